/*
 * Reads launch data for the game from the hosting activity: the "message" extra of its starting
 * intent, and the data Uri of the last intent the custom player activity handled. When the extra,
 * the intent or its Uri is absent, the getters return an empty string rather than null.
 */
package com.britevo.crimsonnative.startingparametersprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.britevo.crimsonnative.CrimsonUnityPlayerActivity;

public class StartingParametersProvider {
    private Context context;
    public StartingParametersProvider(Context context) {
        this.context = context;
    }
    public String getStartingParameters() {
        // The stored context must be an Activity for this cast to succeed.
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();

        if (intent.hasExtra("message")) {
            return intent.getStringExtra("message");
        } else {
            return "";
        }
    }
    
    public String getLastHandledIntentUriData() { 
        // Any other context logs an error and falls through to the empty string.
        if(context instanceof CrimsonUnityPlayerActivity) {
            CrimsonUnityPlayerActivity activity = (CrimsonUnityPlayerActivity) context;
            Intent intent = activity.GetLastHandledIntent();
            
            if (intent == null) {
                return "";
            }
            
            if(intent.getData() == null) {
                return "";
            } 
            
            return intent.getData().toString();
        } else {
            Log.e("GOOGLE_AUTH", "Cannot cast to CrimsonUnityPlayerActivity");
        } 
        
        return "";
    }

    public void dispose() {
        StartingParametersProvider_Commons.crimsonLogs.tryLog("StartingParametersProvider. dispose.");
    }
}

/*
 * Runs the consent flow of Google's User Messaging Platform. CheckConsentInfo requests updated
 * consent information and, when a form is available, calls loadForm, which loads the form and
 * shows it only while consent status is REQUIRED. Each dismissal loads the form again, so a user
 * who closes it without consenting sees it again; once status leaves REQUIRED the reloaded form is
 * stored but not shown. The consentInformation field is set in CheckConsentInfo and read by
 * loadForm's callbacks, so CheckConsentInfo has to run first. Failures are only logged.
 */
package com.britevo.crimsonnative.usermessagingtools;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class UserMessagingTools extends AppCompatActivity {

    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    public void CheckConsentInfo(Activity activity)
    {
        Log.d("UserMessagingPlatform","on consent info check start");
        
        // Set tag for under age of consent. Here false means users are not under age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        // Kept in a field because the form callbacks in loadForm read the consent status from it.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.

                        Log.d("UserMessagingPlatform","on consent info update success");
                        // The SDK reports a form only when one is configured for this app and
                        // user, so without one the flow stops here.
                        if (consentInformation.isConsentFormAvailable()) {
                            
                            Log.d("UserMessagingPlatform","on consent form available");
                            
                            loadForm(activity);
                        } 
                        else
                        {
                            Log.d("UserMessagingPlatform","on consent form not available");
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.d("UserMessagingPlatform","on consent info update failure");
                    }
                });
    }

    /**
     * The activity is captured by the callbacks and reused both to show the form and for each
     * reload.
     */
    public void loadForm(Activity activity)
    {

        UserMessagingPlatform.loadConsentForm(
                activity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {

                        // The latest loaded form replaces any earlier one on every reload.
                        UserMessagingTools.this.consentForm = consentForm;
                        Log.d("UserMessagingPlatform","on consent form load success");

                        // Status is read when the load completes, so a form loaded after consent
                        // was obtained is kept but never shown, which ends the reload loop.
                        if(consentInformation.getConsentStatus()== ConsentInformation.ConsentStatus.REQUIRED){
                            consentForm.show(
                                    activity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        // formError is not checked, so dismissal after an error
                                        // also triggers a reload.
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            
                                            // This check only logs; the reload below runs whatever
                                            // the status is, and the REQUIRED check in the next
                                            // load decides whether the form appears again.
                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {

                                                Log.d("UserMessagingPlatform","consent status is obtained");
                                            }
                                            // Handle dismissal by reloading form.
                                            loadForm(activity);
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.d("UserMessagingPlatform","on consent form load failure");
                    }
                }
        );
    }
}

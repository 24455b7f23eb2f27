/*
 * Extends the Unity activity so it remembers the intent it handled most recently, which callers
 * read through GetLastHandledIntent.
 */
package com.britevo.crimsonnative;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity. It keeps the intent it last handled: the launching one, then each one
 * that arrives through onNewIntent (a deep link while the game runs).
 */
public class CrimsonUnityPlayerActivity extends UnityPlayerActivity {
    private Intent lastHandledIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; before onCreate runs the field is null.
        lastHandledIntent = getIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced, not merged, so a data-less intent clears the uri read later. getIntent() is
        // not updated here and still returns the launch intent with its message.
        lastHandledIntent = intent;
    }

    public Intent GetLastHandledIntent() {
        return lastHandledIntent;
    }
}

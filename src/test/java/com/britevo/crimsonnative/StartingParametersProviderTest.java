/*
 * Checks that StartingParametersProvider reads the launch intent's "message" extra and the data
 * uri of whichever intent the game activity handled last. It must give empty strings, never null,
 * when either is missing or when the activity is not CrimsonUnityPlayerActivity.
 */
package com.britevo.crimsonnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.britevo.crimsonnative.startingparametersprovider.StartingParametersProvider;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartingParametersProviderTest {
    @Test
    public void readsLaunchMessageAndLastDeepLink() {
        ActivityController<CrimsonUnityPlayerActivity> controller = Robolectric.buildActivity(
                CrimsonUnityPlayerActivity.class, new Intent().putExtra("message", "hello")).setup();
        StartingParametersProvider provider = new StartingParametersProvider(controller.get());
        // The activity's onCreate made it the current Unity activity, so the provider and
        // UnityPlayer see the same instance.
        assertSame(controller.get(), UnityPlayer.currentActivity);
        assertEquals("hello", provider.getStartingParameters());
        // The launch intent has no data, so the result is an empty string rather than null.
        assertEquals("", provider.getLastHandledIntentUriData());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mygame://open/42")));
        assertEquals("mygame://open/42", provider.getLastHandledIntentUriData());
        // Still "hello": a new intent changes where the uri comes from, but not where the message
        // comes from.
        assertEquals("hello", provider.getStartingParameters());
        controller.newIntent(new Intent());
        // A data-less intent empties the uri again, because the activity keeps the newest intent,
        // not the last one that had data.
        assertEquals("", provider.getLastHandledIntentUriData());

        provider.dispose();
        assertEquals("StartingParametersProvider. dispose.",
                ShadowLog.getLogsForTag("CrimsonStartingParams").get(0).msg);
    }

    @Test
    public void givesEmptyWithoutMessageOrGameActivity() {
        // A plain Activity has no last handled intent for the provider to read.
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        StartingParametersProvider provider = new StartingParametersProvider(activity);
        assertEquals("", provider.getStartingParameters());
        assertEquals("", provider.getLastHandledIntentUriData());
        // This case must write exactly one line under the "GOOGLE_AUTH" tag.
        assertEquals(1, ShadowLog.getLogsForTag("GOOGLE_AUTH").size());
    }
}

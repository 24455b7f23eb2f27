/*
 * Walks the consent flow through the UMP stubs. CheckConsentInfo must show a form, refusing must
 * bring up a new one, and consenting must leave no dialog showing, with the status OBTAINED. The
 * update, the form load and the re-check all run from the main looper, so each answer idles it
 * before looking for the latest dialog.
 */
package com.britevo.crimsonnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.britevo.crimsonnative.usermessagingtools.UserMessagingTools;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserMessagingToolsTest {
    private static AlertDialog answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs whatever the click posted, so a form shown in answer to it is the latest dialog
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showsFormUntilConsentIsObtained() {
        CrimsonUnityPlayerActivity activity = Robolectric.buildActivity(CrimsonUnityPlayerActivity.class).setup().get();
        new UserMessagingTools().CheckConsentInfo(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());

        AlertDialog second = answer(first, AlertDialog.BUTTON_NEGATIVE);
        assertNotSame(first, second);
        assertTrue(second.isShowing());

        AlertDialog last = answer(second, AlertDialog.BUTTON_POSITIVE);
        // Still the same dialog after consenting: once the status is OBTAINED, no new form is
        // shown.
        assertEquals(second, last);
        assertFalse(last.isShowing());
        // getConsentInformation returns one instance for the whole app, so this reads the status
        // that the Consent button set.
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
    }
}

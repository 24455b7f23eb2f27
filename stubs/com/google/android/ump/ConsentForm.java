// Stand-in for Google's User Messaging Platform (consent service): the form, a plain dialog.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A class here, whereas UMP's ConsentForm is an interface.
 */
public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        new AlertDialog.Builder(activity)
                .setMessage("May the game's ad partners use your data?")
                .setPositiveButton("Consent", (dialog, which) -> info.status = ConsentInformation.ConsentStatus.OBTAINED)
                .setNegativeButton("Not now", null)
                .setOnDismissListener(dialog -> listener.onConsentFormDismissed(null))
                .show();
    }
}

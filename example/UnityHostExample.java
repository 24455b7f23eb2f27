/*
 * Drives the plug-in in order on one Robolectric activity. The launch intent optionally carries a
 * "message" extra, and a later VIEW intent delivered through newIntent becomes the activity's last
 * handled intent; StartingParametersProvider then reports both. Text and then a Base64 image go
 * through ShareController, and each share's activity starts are drained and printed. Last comes
 * the consent check. Work posted to the main looper runs only when the looper is idled, so each
 * step idles it before reading its results.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.britevo.crimsonnative.CrimsonUnityPlayerActivity;
import com.britevo.crimsonnative.share.ShareController;
import com.britevo.crimsonnative.startingparametersprovider.StartingParametersProvider;
import com.britevo.crimsonnative.usermessagingtools.UserMessagingTools;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's scripts: launches the game's activity, then creates the plug-in's objects and
 * calls them with the inputs given as system properties (message, uri, text, image).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to stdout, so the plug-in's log lines and the "Unity"
        // callback lines print among the results.
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN);
        // With no property set, the launch intent has no "message" extra, and
        // StartingParametersProviderTest shows the provider then gives an empty string.
        if (System.getProperty("message") != null) launch.putExtra("message", System.getProperty("message"));
        ActivityController<CrimsonUnityPlayerActivity> controller =
                Robolectric.buildActivity(CrimsonUnityPlayerActivity.class, launch).setup();
        CrimsonUnityPlayerActivity activity = controller.get();
        Intent deepLink = new Intent(Intent.ACTION_VIEW);
        // Even without a uri, the VIEW intent still replaces the activity's last handled intent,
        // so the launch intent is no longer the one read for uri data.
        if (System.getProperty("uri") != null) deepLink.setData(Uri.parse(System.getProperty("uri")));
        controller.newIntent(deepLink);

        StartingParametersProvider provider = new StartingParametersProvider(activity);
        // The quotes make an empty result visible in the output.
        System.out.println("getStartingParameters: \"" + provider.getStartingParameters() + "\"");
        System.out.println("getLastHandledIntentUriData: \"" + provider.getLastHandledIntentUriData() + "\"");

        String text = System.getProperty("text", "");
        ShareController share = new ShareController(activity, "share-guid-1");
        share.shareText(text);
        printStarted(activity);
        // The "image" property is required: unset, Paths.get receives null and the run stops here,
        // after the text share has already been printed.
        byte[] image = Files.readAllBytes(Paths.get(System.getProperty("image")));
        // If the bytes do not decode to an image, no activity starts and only a log line results
        // (see ShareControllerTest), so the next printStarted prints nothing.
        share.shareImageWithText(Base64.encodeToString(image, Base64.DEFAULT), text);
        printStarted(activity);

        // The consent update and form load are posted to the main looper, so a dialog can exist
        // only after idle().
        new UserMessagingTools().CheckConsentInfo(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("consent dialog showing: " + (dialog != null && dialog.isShowing()));

        share.dispose();
        provider.dispose();
    }

    /**
     * Drains every activity start recorded since the last call. Each start is expected to be a
     * chooser carrying the SEND intent in EXTRA_INTENT, so send would be null for any other start.
     */
    private static void printStarted(CrimsonUnityPlayerActivity activity) throws Exception {
        // Idles first so that a start still queued on the main looper is recorded before draining.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
            // For a stored image the flags are FLAG_GRANT_READ_URI_PERMISSION, which prints as
            // 0x1, as ShareControllerTest checks.
            System.out.println("started " + started.getAction() + ": " + send.getAction() + " " + send.getType()
                    + " text=" + send.getStringExtra(Intent.EXTRA_TEXT) + " stream=" + stream
                    + " flags=0x" + Integer.toHexString(send.getFlags()));
            if (stream != null) {
                // Opening the uri through the activity's content resolver shows that it resolves
                // to stored bytes; only their count is printed.
                try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
                    System.out.println("  bytes stored at the stream: " + in.readAllBytes().length);
                }
            }
        }
    }
}

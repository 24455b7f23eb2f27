/*
 * Checks ShareController on a Robolectric activity. Each share must start a chooser wrapping an
 * ACTION_SEND intent and then send the game a callback, which the UnityPlayer stub records as a
 * log line under the "Unity" tag. Stored images are read back through the content resolver to
 * check their size. Input that is not a valid image must start nothing and must log instead.
 */
package com.britevo.crimsonnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.britevo.crimsonnative.share.ShareController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareControllerTest {
    private CrimsonUnityPlayerActivity activity;
    private ShareController share;

    @Before
    public void setUp() {
        // Each test gets a fresh activity and controller; setup() runs the activity through
        // onCreate to onResume.
        activity = Robolectric.buildActivity(CrimsonUnityPlayerActivity.class).setup().get();
        share = new ShareController(activity, "guid-7");
    }

    private Intent sharedIntent() {
        // Takes the oldest recorded start. It is null if nothing was shared, and the assertion
        // after it would then fail.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static String png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Makes a blank ARGB_8888 bitmap and compresses it to PNG. PNG is lossless, so the quality
        // of 100 has no effect; only the width and height are checked later.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    private static String lastUnityMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Returns the newest "Unity" line; if no callback was sent the list is empty and get
        // throws.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void sharesTextAndCallsBack() {
        share.shareText("Look");
        Intent send = sharedIntent();
        assertEquals("text/plain", send.getType());
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        // The data part is empty, so the callback string ends with the separator.
        assertEquals("UnitySendMessage CrimsonNativeCallbacks.HandleBasicCallback(guid-7|shareText|)", lastUnityMessage());
    }

    @Test
    public void sharesStoredImageWithTextAndCallsBack() throws Exception {
        share.shareImageWithText(png(7, 5), "Look");
        Intent send = sharedIntent();
        assertEquals("image/png", send.getType());
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        // The flags must be exactly the read grant, so the app picked from the chooser can open
        // the stream uri.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // Decoding the stored file and getting 7 by 5 shows the image was stored at its given
        // size.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(7, stored.getWidth());
            assertEquals(5, stored.getHeight());
        }
        assertEquals("UnitySendMessage CrimsonNativeCallbacks.HandleBasicCallback(guid-7|shareImageWithText|)", lastUnityMessage());

        share.dispose();
        // get(0) works because a successful share logs nothing under "CrimsonShare", so the
        // dispose line is the first.
        assertEquals("ShareController. dispose.", ShadowLog.getLogsForTag("CrimsonShare").get(0).msg);
    }

    @Test
    public void leavesEmptyTextOut() {
        share.shareText("");
        // Empty text leaves the EXTRA_TEXT extra out altogether instead of sending an empty
        // string.
        assertFalse(sharedIntent().hasExtra(Intent.EXTRA_TEXT));
        share.shareImageWithText(png(3, 3), "");
        Intent send = sharedIntent();
        assertFalse(send.hasExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void sharesNothingForBadImage() {
        share.shareImageWithText("%%not base64%%", "Look");
        // Two failures: a string that is not Base64, then valid Base64 of bytes that are not an
        // image. Each logs one line and starts nothing.
        share.shareImageWithText(Base64.encodeToString("not a png".getBytes(), Base64.DEFAULT), "Look");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, ShadowLog.getLogsForTag("CrimsonShare").size());
        // The first logged line, from the input that is not Base64, still reports a null bitmap.
        assertEquals("ShareController. shareImageWithText. Image Bitmap is null",
                ShadowLog.getLogsForTag("CrimsonShare").get(0).msg);
    }
}

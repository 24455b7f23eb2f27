/*
 * Turns a Base64 image string into a bitmap and opens the system share chooser with that image and
 * optional text, or with plain text alone. On Android Q and later the PNG is inserted into the
 * shared Pictures collection through MediaStore. On older versions it is written to the app's
 * external files directory and passed to the media scanner, whose completion callback supplies the
 * content Uri. Both image paths end in the private Uri overload, which builds the ACTION_SEND
 * intent, starts the chooser and then reports through CallbacksBridge under this controller's
 * guid.
 */
package com.britevo.crimsonnative.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.britevo.crimsonnative.CallbacksBridge;
import com.britevo.crimsonnative.NativeCallbackSender;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShareController extends NativeCallbackSender {
    private final String SCREENSHOT_NAME = "screenshot";
    private final String SHARE_IMAGE_MIME_TYPE = "image/png";

    public ShareController(Context context, String guid)
    {
        super(context, guid);
    }

    public void dispose() {
        Share_Commons.crimsonLogs.tryLog("ShareController. dispose.");
    }

    /**
     * A string that fails Base64 or image decoding gives a null bitmap, so only an error is logged
     * and no callback is sent.
     */
    public void shareImageWithText(String textureBase64Data, final String textToShare) {
        final Bitmap textureBitmap = stringToBitMap(textureBase64Data);
        if (textureBitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                shareImageWithTextNew(textureBitmap, textToShare);
            else
                shareImageWithTextOld(textureBitmap,textToShare);
        } else {
            Share_Commons.crimsonLogs.logError("ShareController. shareImageWithText. Image Bitmap is null");
        }
    }

    /**
     * An empty string still opens the chooser, just without EXTRA_TEXT.
     */
    public void shareText(String textToShare){
        Intent intent = new Intent();
        if (textToShare.length() > 0)
            intent.putExtra(Intent.EXTRA_TEXT, textToShare);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        safedk_Context_startActivity(context,
                Intent.createChooser(intent, "Share message to..."));

        // Sent right after the chooser is launched, not after the user picks a target, so it only
        // signals that sharing started.
        CallbacksBridge.handleBasicCallback(guid,"shareText",null);

    }

    private void shareImageWithTextNew(final Bitmap textureBitmap, final String textToShare) {
        ContentValues values = new ContentValues();
        // The name is screenshot_ followed by the current date and time to the second, so shares
        // in different seconds get separate entries.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, SCREENSHOT_NAME + "_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime()));
        values.put(MediaStore.Images.Media.MIME_TYPE, SHARE_IMAGE_MIME_TYPE);
        // The RELATIVE_PATH column exists only from Q onward, which is why this branch is gated on
        // that version.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();

        Uri uri = null;

        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            final OutputStream outputStream = resolver.openOutputStream(uri);
            textureBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            Share_Commons.crimsonLogs.logError("ShareController. shareImageWithTextNew. " + e.toString());
        }
        // Reached even when inserting or writing failed; a null uri then produces an intent
        // without EXTRA_STREAM and an error log.
        shareImageWithText(uri, textToShare);
    }

    private void shareImageWithTextOld(final Bitmap textureBitmap, final String textToShare) {
        // Fixed file name, so each call overwrites the previous screenshot.png in the app's
        // external files directory.
        String mPath = UnityPlayer.currentActivity.getExternalFilesDir("").getAbsolutePath() + "/" + SCREENSHOT_NAME + ".png";
        File file = new File(mPath);
        try {
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            textureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            Share_Commons.crimsonLogs.logError("ShareController. shareImageWithTextOld. " + e.toString());
        }
        // The chooser is opened from the scan callback, so on this path sharing happens
        // asynchronously once the scanner has indexed the file; a null Uri from the scan is
        // handled by the overload.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        shareImageWithText(uri, textToShare);
                    }
                });
    }

    /**
     * Missing text and a missing Uri are each logged and skipped, so the chooser still opens with
     * whatever is present.
     */
    private void shareImageWithText(final Uri imageTextureUri, final String textToShare) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        if(textToShare != null && !textToShare.isEmpty())  {
            intent.putExtra(Intent.EXTRA_TEXT, textToShare);
        } else {
            Share_Commons.crimsonLogs.tryLog("ShareController. shareImageWithText. Sended text is null or empty!");
        }

        if (imageTextureUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageTextureUri);
        } else {
            Share_Commons.crimsonLogs.logError("ShareController. shareImageWithText. Uri is null!");
        }

        intent.setType(SHARE_IMAGE_MIME_TYPE);
        // Lets the receiving app read the content Uri without holding storage permission itself.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        safedk_Context_startActivity(context, Intent.createChooser(intent, "Share image to..."));

        CallbacksBridge.handleBasicCallback(guid,"shareImageWithText",null);
    }

    /**
     * Any exception from decoding, such as bad Base64, becomes null; decodeByteArray also returns
     * null for bytes that are not an image.
     */
    private Bitmap stringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Logs a debug trace, then starts the activity; a null intent is ignored.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }
}

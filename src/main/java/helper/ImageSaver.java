/*
 * Creates a JPEG entry in the external images collection, then streams the image at the URL into
 * that entry through the content resolver.
 */
package helper;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import util.AdLogger;

/** Saves a page's image into the gallery (called off the main thread). */
public final class ImageSaver {
    private ImageSaver() {
    }

    public static void save(String imageUrl, Activity activity) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps names apart between saves made at different moments.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "ad_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // try-with-resources closes both streams even when the copy fails. Any exception, from the
        // network or the resolver, is only logged.
        try (InputStream in = new URL(imageUrl).openStream();
             OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Copies up to 8192 bytes at a time until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            AdLogger.error("save image failed: " + e, false);
        }
    }
}

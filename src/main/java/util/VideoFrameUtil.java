/*
 * Grabs one frame from a local file or a remote video with MediaMetadataRetriever, and returns
 * null instead of throwing when the source can't be read.
 */
package util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public final class VideoFrameUtil {
    private VideoFrameUtil() {
    }

    /** The video's first frame, or null when it can't be read. */
    public static Bitmap getFrame(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any URL starting with "http", https included, goes through the overload that takes
            // headers, here given none; everything else is passed as a plain path.
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            // Unreadable sources end here as null, and so does a null url, because its
            // NullPointerException is raised inside the try.
            return null;
        } finally {
            // release runs after the return value has been taken, and its own exception is
            // swallowed so it can't replace that result.
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}

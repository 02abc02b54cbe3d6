/*
 * Checks for room before an APK download by asking the external storage root how many bytes are
 * usable.
 */
package util;

import android.content.Context;
import android.os.Environment;

/** Room for an APK download: at least 50 MB free on the download volume. */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static boolean hasEnoughSpace(Context context) {
        // The test is strictly greater than 52,428,800 bytes (50 × 1024 × 1024), so exactly that
        // much free space returns false.
        return Environment.getExternalStorageDirectory().getUsableSpace() > 50L * 1024 * 1024;
    }
}

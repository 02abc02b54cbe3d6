/*
 * Returns true at once on Android 10 and up, or when storage writing is already granted. Otherwise
 * it starts the system request and returns false, so the caller must try again after the answer
 * arrives.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/** Storage permission for APK downloads: asked for when missing (below Android 10, where it is needed). */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean isGranted(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 0; the user's answer goes to the activity's onRequestPermissionsResult.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        return false;
    }
}

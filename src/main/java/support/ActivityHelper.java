/*
 * Asks the system to show the given activity in portrait only.
 */
package support;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Splash screens stand upright. */
    public static void setup(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}

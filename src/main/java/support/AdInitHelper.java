/*
 * Three static steps. prepareWindow makes the window full screen, initialize creates the AdManager
 * singleton if it is not yet made, and applySettings keeps the screen on for an activity.
 */
package support;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import manager.AdManager;

/** Splash set-up: the window, the SDK, the settings. */
public final class AdInitHelper {
    private AdInitHelper() {
    }

    public static void prepareWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void initialize(Context context) {
        // Calling getInstance forces AdManager's class initialization; the context is not used.
        AdManager.getInstance();
    }

    public static void applySettings(Context context) {
        // A context that is not an activity has no window here, so nothing happens for it.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}

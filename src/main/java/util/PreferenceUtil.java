/*
 * Writes a string into the private preferences file ab_ads of the current application.
 */
package util;

import android.app.ActivityThread;
import android.content.Context;

/** The ad SDK's preferences. */
public final class PreferenceUtil {
    private PreferenceUtil() {
    }

    public static void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so the call does not
        // block.
        ActivityThread.currentApplication().getSharedPreferences("ab_ads", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

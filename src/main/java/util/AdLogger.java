/*
 * Static wrappers over android.util.Log at debug, info, warn and error levels. Each level that has
 * an overload without a tag uses the fixed TAG.
 */
package util;

import android.util.Log;

/** The ad SDK's log: each line goes to android.util.Log under the tag "AdSdk" unless a tag is given. */
public final class AdLogger {
    private static final String TAG = "AdSdk";

    private AdLogger() {
    }

    public static void log(String tag, String msg, boolean flag) {
        Log.d(tag, msg);
    }

    /**
     * log and debug both write at debug level.
     */
    public static void log(String msg, boolean flag) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg, boolean flag) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg, boolean flag) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg, boolean flag) {
        Log.w(tag, msg);
    }

    public static void warn(String msg, boolean flag) {
        Log.w(TAG, msg);
    }

    public static void error(String tag, String msg, boolean flag) {
        Log.e(tag, msg);
    }

    public static void error(String msg, boolean flag) {
        Log.e(TAG, msg);
    }
}

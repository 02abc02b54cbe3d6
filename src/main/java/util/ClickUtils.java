/*
 * Process-wide click debounce, synchronized so calls from several threads see one lastClick.
 */
package util;

import android.os.SystemClock;

public final class ClickUtils {
    /**
     * -1 means no click has happened yet, so the first call always returns false.
     */
    private static long lastClick = -1;

    private ClickUtils() {
    }

    /** True when called again within the given milliseconds of the last accepted click. */
    public static synchronized boolean isFastClick(long millis) {
        // uptimeMillis does not jump when the wall clock is changed.
        long now = SystemClock.uptimeMillis();
        // Example with 500: clicks at 1000 and 1300 give false then true. A click at 1600 gives
        // false, since rejected clicks do not move lastClick.
        if (lastClick >= 0 && now - lastClick < millis) {
            return true;
        }
        lastClick = now;
        return false;
    }
}

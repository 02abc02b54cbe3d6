/*
 * Reads the width from the system resources, so it needs no context.
 */
package test.tinyapp.alipay.com.testlibrary.util;

import android.content.res.Resources;

public class ScreenUtil {
    /** The screen width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

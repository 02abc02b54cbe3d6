// Stand-in for the mPaaS framework (not served): runs work off the main thread.
package com.alipay.mobile.beehive.photo.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundTaskUtil {
    private static final ExecutorService NORMAL = Executors.newSingleThreadExecutor();

    public static void executeNormal(Runnable runnable) {
        NORMAL.execute(runnable);
    }
}

// Stand-in for the mPaaS logging (MAS, not served): keeps the log user; logs to android.util.Log.
package com.mpaas.mas.adapter.api;

import android.util.Log;

public class MPLogger {
    private static volatile String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}

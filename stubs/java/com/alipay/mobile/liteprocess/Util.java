// Stand-in for the mPaaS framework (not served): the context micro-apps run in (one process here).
package com.alipay.mobile.liteprocess;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class Util {
    public static Context getMicroAppContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}

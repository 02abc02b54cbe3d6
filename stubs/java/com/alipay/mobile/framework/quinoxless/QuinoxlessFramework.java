// Stand-in for the mPaaS framework (not served): setup keeps the application and the init
// callback, init brings the host up and runs the callback.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class QuinoxlessFramework {
    private static Application application;
    private static IInitCallback initCallback;

    public static void setup(Application app, IInitCallback callback) {
        application = app;
        initCallback = callback;
    }

    public static void init() {
        LauncherApplicationAgent.getInstance().attach(application);
        if (initCallback != null) {
            initCallback.onPostInit();
        }
    }
}

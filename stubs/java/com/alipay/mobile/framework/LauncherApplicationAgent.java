// Stand-in for the mPaaS framework (not served): the process-wide entry to the host.
package com.alipay.mobile.framework;

import android.app.Application;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private Application application;
    private MicroApplicationContextImpl microApplicationContext;

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public void attach(Application application) {
        this.application = application;
        com.alipay.mobile.h5container.service.H5Service.reset();
        microApplicationContext = new MicroApplicationContextImpl(application);
    }

    public Application getApplicationContext() {
        return application;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }
}

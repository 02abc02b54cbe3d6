// Stand-in for the mPaaS framework (not served): external services by interface name.
package com.mpaas.framework.adapter.api;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MPFramework {
    public static <T> T getExternalService(String className) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(className);
    }
}

// Stand-in for the mPaaS upgrade SDK (not served): asked before a forced upgrade exits the app.
package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobile.framework.MicroApplicationContext;

public interface UpgradeForceExitCallback {
    boolean needForceExit(boolean isForce, MicroApplicationContext context);

    void doForceExit(boolean shouldForceExit, MicroApplicationContext context);
}

// Stand-in for the mPaaS framework (not served): services and micro-app lifecycle.
package com.alipay.mobile.framework;

import android.os.Bundle;

import com.alipay.mobile.framework.app.MicroApplication;

public interface MicroApplicationContext {
    <T> T findServiceByInterface(String className);

    void startApp(String sourceAppId, String targetAppId, Bundle params);

    void finishApp(String sourceAppId, String targetAppId, Bundle params);

    MicroApplication findTopRunningApp();
}

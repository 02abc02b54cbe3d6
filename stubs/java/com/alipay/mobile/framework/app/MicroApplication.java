// Stand-in for the mPaaS framework (not served): a running micro-app.
package com.alipay.mobile.framework.app;

public class MicroApplication {
    private final String appId;

    public MicroApplication(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}

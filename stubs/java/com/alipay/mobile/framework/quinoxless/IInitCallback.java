// Stand-in for the mPaaS framework (not served): the callback run once the framework is up.
package com.alipay.mobile.framework.quinoxless;

public interface IInitCallback {
    void onPostInit();
}

// Stand-in for the mPaaS upgrade SDK (not served): the steps of an APK download.
package com.alipay.mobile.android.security.upgrade.download.normal;

public interface UpgradeDownloadCallback {
    void onPrepare();

    void onProgress(int percent);

    void onCancel();

    void onFailed(int errorCode, String message);

    void onFinish(String savePath);
}

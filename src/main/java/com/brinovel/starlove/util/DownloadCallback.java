/*
 * Forwards each step of an upgrade download, as reported by the upgrade SDK, to the dialogs of one
 * UpgradeUtil. Every callback runs its work through runOnUiThread on the activity that UpgradeUtil
 * returns, so the SDK may call from any thread. Prepare shows the progress dialog and progress
 * updates it. Cancel, failure and finish each close it first; failure then adds a toast and finish
 * hands the saved path to downloadFinish.
 */
package com.brinovel.starlove.util;

import android.widget.Toast;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;

/**
 * Drives UpgradeUtil's progress and install dialogs from the upgrade SDK's download steps, on the
 * UI thread.
 */
public class DownloadCallback implements UpgradeDownloadCallback {

    private final UpgradeUtil upgradeUtil;

    public DownloadCallback(UpgradeUtil upgradeUtil) {
        this.upgradeUtil = upgradeUtil;
    }

    @Override
    public void onPrepare() {
        // runOnUiThread runs the work at once when already on the UI thread and otherwise queues
        // it there, so every dialog call stays on the thread that owns the views.
        upgradeUtil.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upgradeUtil.showDownloadProgressDialog();
            }
        });
    }

    @Override
    public void onProgress(final int percent) {
        upgradeUtil.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upgradeUtil.updateDownloadProgressDialog(percent);
            }
        });
    }

    @Override
    public void onCancel() {
        upgradeUtil.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upgradeUtil.cancelDownloadProgressDialog();
            }
        });
    }

    @Override
    public void onFailed(int errorCode, final String message) {
        upgradeUtil.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upgradeUtil.cancelDownloadProgressDialog();
                // Only the SDK's message follows the fixed prefix; errorCode is not shown to the
                // user.
                Toast.makeText(upgradeUtil.getActivity(), "下载失败：" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onFinish(final String savePath) {
        upgradeUtil.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is closed before downloadFinish, so it is gone before
                // anything that call shows.
                upgradeUtil.cancelDownloadProgressDialog();
                upgradeUtil.downloadFinish(savePath);
            }
        });
    }
}

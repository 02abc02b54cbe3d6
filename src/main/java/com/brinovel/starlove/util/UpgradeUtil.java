/*
 * Drives the client upgrade flow for one Activity. checkNewVersion queries MPUpgrade on a
 * background thread and then, on the UI thread, shows toasts or an upgrade prompt built by
 * showDownloadDialog. Confirming the prompt passes the response to MPUpgrade.update with a
 * DownloadCallback that holds this instance. The progress-dialog methods and downloadFinish let
 * the download side show, advance and close the progress bar and then open the install dialog.
 * isForce is shared state: showDownloadDialog sets it and downloadFinish reads it, so a forced
 * upgrade also makes the install dialog impossible to dismiss.
 */
package com.brinovel.starlove.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.android.security.upgrade.util.UpgradeConstants;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;
import com.brinovel.starlove.R;

public class UpgradeUtil {

    private MPUpgrade mMPUpgrade;

    private Dialog mDownloadDialog;

    private ProgressDialog mDownloadProgressDialog;

    private Dialog mInstallDialog;

    /**
     * Used as the context for every dialog, string and toast, and for runOnUiThread.
     */
    private Activity activity;

    /**
     * Reset on every showDownloadDialog call and set to true only for status 203 or 206.
     */
    private boolean isForce;

    /**
     * Stays null until a check finds a new version.
     */
    private ClientUpgradeRes upgradeRes;

    public UpgradeUtil(Activity activity) {
        this.activity = activity;
        this.mMPUpgrade = new MPUpgrade();
        // Created once and reused for every download; it cannot be cancelled, so the back key does
        // not close it mid-download.
        this.mDownloadProgressDialog = new ProgressDialog(activity);
        this.mDownloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.mDownloadProgressDialog.setCancelable(false);
        // The exit callback is installed in the constructor, so it is in place before any check
        // runs.
        fixHuawei10();
    }

    // Disables the upgrade SDK's forced exit of the app
    private void fixHuawei10() {
        this.mMPUpgrade.setForceExitCallback(new UpgradeForceExitCallback() {

            @Override
            public boolean needForceExit(boolean isForce, MicroApplicationContext context) {
                // Returning false reports that no exit is needed, which is why doForceExit has an
                // empty body.
                return false;
            }

            @Override
            public void doForceExit(boolean shouldForceExit, MicroApplicationContext microApplicationContext) {

            }
        });
    }


    /**
     * fastCheckHasNewVersion blocks, so it runs on a new thread, and the dialogs and toasts are
     * posted back to the UI thread. showToast only controls the toasts, while logging happens in
     * every branch; a result matching none of the three constants does nothing.
     */
    public void checkNewVersion(final boolean showToast) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = mMPUpgrade.fastCheckHasNewVersion();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == UpgradeConstants.HAS_NEW_VERSION) {
                            LoggerFactory.getTraceLogger().debug("Starlove", "有新版本");
                            mMPUpgrade.fastCheckNewVersion(activity, activity.getResources().getDrawable(R.mipmap.ic_launcher));
                            // The response is read right after fastCheckNewVersion, and it is kept
                            // in a field so that getUpgradeRes can return it later.
                            upgradeRes = mMPUpgrade.getClientUpgradeRes();
                            showDownloadDialog(upgradeRes);
                            if (showToast) {
                                Toast.makeText(activity, "有新版本可用", Toast.LENGTH_SHORT).show();
                            }
                        } else if (result == UpgradeConstants.HAS_NO_NEW_VERSION) {
                            LoggerFactory.getTraceLogger().debug("Starlove", "当前已是新版");
                            if (showToast) {
                                Toast.makeText(activity, "当前已是最新版", Toast.LENGTH_SHORT).show();
                            }
                        } else if (result == UpgradeConstants.HAS_SOME_ERROR) {
                            LoggerFactory.getTraceLogger().debug("Starlove", "检测新版本发生错误");
                            if (showToast) {
                                Toast.makeText(activity, "检测新版本发生错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Picks the title from resultStatus: 204 gives multi_upgrade, 202 gives single_upgrade, and
     * 203 or 206 gives force_upgrade with isForce set. Any other code, such as 205, gives the
     * unknown_upgrade_state text followed by "205", which means the initial upgrade title is
     * always overwritten.
     */
    public void showDownloadDialog(final ClientUpgradeRes clientUpgradeRes) {
        String dialogTitle = activity.getString(R.string.upgrade);
        this.isForce = false;
        int force = clientUpgradeRes.resultStatus;
        if (force == 204) {
            dialogTitle = activity.getString(R.string.multi_upgrade);
        } else if (force == 202) {
            dialogTitle = activity.getString(R.string.single_upgrade);
        } else if (force == 203 || force == 206) {
            dialogTitle = activity.getString(R.string.force_upgrade);
            this.isForce = true;
        } else {
            dialogTitle = activity.getString(R.string.unknown_upgrade_state) + force;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(dialogTitle)
                .setMessage(clientUpgradeRes.guideMemo)
                .setCancelable(!this.isForce)// 强制升级不能取消
                .setPositiveButton(R.string.upgrade,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Passing this instance lets the callback call back into the
                                // progress and install methods.
                                mMPUpgrade.update(clientUpgradeRes,new DownloadCallback(UpgradeUtil.this));
                            }
                        });
        if (!this.isForce) { // 如果是强制升级，则不显示要取消的按钮,否则可显示取消按钮
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
        }
        // Every call builds a new dialog, and the field keeps only the latest one.
        this.mDownloadDialog = builder.create();
        this.mDownloadDialog.show();
    }

    public void showDownloadProgressDialog() {
        // 下载过程中显示一个dialog
        this.mDownloadProgressDialog.show();
        // Resetting to 0 right after show clears any progress left over from an earlier download.
        this.mDownloadProgressDialog.setProgress(0);
    }

    public void updateDownloadProgressDialog(int percent) {
        // ProgressDialog's default maximum is 100, so a percent of 50 fills half the bar.
        this.mDownloadProgressDialog.setProgress(percent);
    }

    public void cancelDownloadProgressDialog() {
        // Zeroing before cancel means the next show starts from an empty bar.
        this.mDownloadProgressDialog.setProgress(0);
        this.mDownloadProgressDialog.cancel();
    }

    public void downloadFinish(String apkPath) {
        // The install dialog is cancellable or forced depending on the isForce value set by the
        // most recent showDownloadDialog call.
        showInstallDialog(apkPath, this.isForce);
    }

    /**
     * When forceInstall is true, the dialog cannot be cancelled and has no cancel button, leaving
     * install as the only choice; the message shows the apk_path text followed by the file path.
     */
    public void showInstallDialog(final String apkPath, boolean forceInstall) {
        // 安装升级
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.install_new)
                .setMessage(activity.getString(R.string.apk_path) + apkPath)
                .setCancelable(!forceInstall)// 是否强制处理
                .setPositiveButton(R.string.install,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                UpdateUtils.installApk(apkPath);
                            }
                        });
        if (!forceInstall) {
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
        }
        this.mInstallDialog = builder.create();
        this.mInstallDialog.show();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns null if no check has yet found a new version.
     */
    public ClientUpgradeRes getUpgradeRes() {
        return upgradeRes;
    }

}

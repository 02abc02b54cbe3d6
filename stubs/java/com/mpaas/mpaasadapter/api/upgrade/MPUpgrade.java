// Stand-in for the mPaaS upgrade SDK (not served): checks the installed version against the
// upgrade server stand-in (UpgradeServer) and downloads the APK it serves, in steps.
package com.mpaas.mpaasadapter.api.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.util.UpgradeConstants;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MPUpgrade {
    private UpgradeForceExitCallback forceExitCallback;
    private ClientUpgradeRes lastResult;

    public void setForceExitCallback(UpgradeForceExitCallback callback) {
        forceExitCallback = callback;
    }

    /** Blocking: asks the server and compares its latest version code with the installed one. */
    public int fastCheckHasNewVersion() {
        try {
            ClientUpgradeRes res = UpgradeServer.latest();
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            lastResult = res;
            return res.newestVersionCode > installed ? UpgradeConstants.HAS_NEW_VERSION : UpgradeConstants.HAS_NO_NEW_VERSION;
        } catch (IOException | PackageManager.NameNotFoundException e) {
            return UpgradeConstants.HAS_SOME_ERROR;
        }
    }

    /** The answer of the last check that reached the server. */
    public ClientUpgradeRes getClientUpgradeRes() {
        return lastResult;
    }

    /**
     * The activity and icon are ignored and no dialog is shown in this stub, unlike mPaaS, which
     * shows its upgrade prompt to the user; here only the check is run and its answer kept for
     * getClientUpgradeRes.
     */
    public void fastCheckNewVersion(Activity activity, Drawable icon) {
        fastCheckHasNewVersion();
    }

    /** Copies the served APK into the app's cache in steps, reporting progress, then its path. */
    public void update(final ClientUpgradeRes res, final UpgradeDownloadCallback callback) {
        new Thread("upgrade-download") {
            @Override
            public void run() {
                callback.onPrepare();
                File source = new File(res.downloadURL);
                File target = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir(),
                        "upgrade-" + res.newestVersion + ".apk");
                long total = source.length();
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[(int) Math.max(1, total / 10 + 1)];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        callback.onProgress((int) (done * 100 / Math.max(1, total)));
                    }
                } catch (IOException e) {
                    callback.onFailed(-1, e.getMessage());
                    return;
                }
                callback.onFinish(target.getAbsolutePath());
            }
        }.start();
    }
}

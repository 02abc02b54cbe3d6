/*
 * Drives the upgrade check and download against a properties file that serve writes, pointing the
 * upgrade.server system property at it. Each setting gives a version, a status and a memo, and
 * serve appends an apk key for a 300 KB zero-filled file. The app reads the property when it
 * checks, silently on start or through checkNewVersion, and shows toasts or an AlertDialog that
 * prompt polls for. The forced case steps the main looper by hand to watch download progress
 * before the install prompt. The @After method clears the property so a later test starts with no
 * server.
 */
package com.brinovel.starlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The upgrade flow against the upgrade server stand-in's setting. */
public class UpgradeTest extends AppTest {

    private static void serve(String setting) throws IOException {
        File dir = Files.createTempDirectory("upgrade").toFile();
        File apk = new File(dir, "starlove-1.0.9.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The known size of 300 * 1024 bytes lets the forced test confirm the downloaded file
            // is complete.
            out.write(new byte[300 * 1024]);
        }
        File file = new File(dir, "upgrade.properties");
        // The apk line comes after the setting, so every setting gets the same package path.
        Files.write(file.toPath(), (setting + "\napk=" + apk.getPath()).getBytes(StandardCharsets.UTF_8));
        System.setProperty("upgrade.server", file.getPath());
    }

    private static AlertDialog prompt() {
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @After
    public void noServer() {
        System.clearProperty("upgrade.server");
    }

    @Test
    public void checkNewVersionToastsWhatTheCheckFound() throws IOException {
        AppRun.start();
        // Waiting at least 300 ms gives the check made on start time to finish; with no server
        // set, it must show no toast.
        AppRun.waitFor(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return true;
        });
        assertNull("the silent check on open shows no toast", ShadowToast.getLatestToast());

        // versionCode 9 and 1.0.8 match the installed app, so the check reports it is current.
        serve("versionCode=9\nversionName=1.0.8\nresultStatus=202\nmemo=same");
        AppRun.topPage().callJsApi("checkNewVersion", new JSONObject());
        assertEquals(true, AppRun.topPage().bridgeResults.get(0).getBoolean("success"));
        AppRun.waitFor(() -> "当前已是最新版".equals(ShadowToast.getTextOfLatestToast()));

        // A non-numeric versionCode makes the check fail with the error toast.
        serve("versionCode=ten\nversionName=1.0.9\nresultStatus=202");
        AppRun.topPage().callJsApi("checkNewVersion", new JSONObject());
        AppRun.waitFor(() -> "检测新版本发生错误".equals(ShadowToast.getTextOfLatestToast()));

        // versionCode 10 exceeds the installed 9, so a newer version is reported.
        serve("versionCode=10\nversionName=1.0.9\nresultStatus=202\nmemo=new");
        AppRun.topPage().callJsApi("checkNewVersion", new JSONObject());
        AppRun.waitFor(() -> "有新版本可用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void promptTitleFollowsTheStatus() throws IOException {
        // Statuses 202 and 204 have fixed titles, and another unforced status such as 205 gives a
        // title ending in that status; all keep the negative button visible.
        String[][] cases = {{"202", "发现新版本"}, {"204", "发现新版本（多次提醒）"}, {"205", "未知升级状态：205"}};
        for (String[] c : cases) {
            // Resetting drops the previous case's dialog, so prompt waits for the one this start
            // shows.
            ShadowAlertDialog.reset();
            serve("versionCode=10\nversionName=1.0.9\nmemo=修复问题\nresultStatus=" + c[0]);
            AppRun.start();
            AlertDialog dialog = prompt();
            assertEquals(c[1], shadowOf(dialog).getTitle().toString());
            assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
            assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        }
    }

    @Test
    public void forcedUpgradeDownloadsWithProgressAndInstalls() throws IOException {
        // Status 203 forces the upgrade: the dialog cannot be cancelled and the negative button is
        // hidden.
        serve("versionCode=10\nversionName=1.0.9\nmemo=必须升级\nresultStatus=203");
        AppRun.start();
        AlertDialog dialog = prompt();
        assertEquals("发现新版本，需要升级后使用", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The loop runs main-looper tasks one at a time until another alert replaces the prompt
        // and progress dialogs or 10 seconds pass, keeping the highest progress seen; while the
        // looper is idle it yields so the download thread can post more work.
        int most = 0;
        long end = System.currentTimeMillis() + 10000;
        while ((ShadowAlertDialog.getLatestAlertDialog() == dialog || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.yield();
                continue;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (ShadowDialog.getLatestDialog() instanceof ProgressDialog) {
                most = Math.max(most, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
            }
        }
        assertEquals(100, most);
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("安装新版本", shadowOf(install).getTitle().toString());
        // The install message is a fixed prefix followed by the file path, so cutting the prefix
        // leaves the path to check.
        String path = shadowOf(install).getMessage().toString().substring("安装包路径：".length());
        assertEquals(300 * 1024, new File(path).length());
        assertFalse(shadowOf(install).isCancelable());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Confirming must start an ACTION_VIEW intent with the APK MIME type for that same
        // downloaded path.
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().equals(path));
    }
}

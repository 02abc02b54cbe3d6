/*
 * Checks uploadCosFile end to end: each upload goes through the top H5 page's JS bridge and waits
 * for its reply, then the stored copy is read back from a temporary cos.root directory, where a
 * bucket is a folder and a key is a path inside it.
 */
package com.brinovel.starlove;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** uploadCosFile against the signing endpoint and COS stand-ins. */
public class UploadCosTest extends AppTest {

    /**
     * Counting the bridge results before the call lets the reply be picked by index, even if
     * earlier calls left results behind; the helper blocks until one more result arrives and
     * returns that one.
     */
    private static JSONObject upload(String bucket, String key, String filePath, boolean hideLoading) {
        H5PageImpl page = AppRun.topPage();
        int before = page.bridgeResults.size();
        JSONObject params = new JSONObject();
        params.put("bucket", bucket);
        params.put("key", key);
        params.put("filePath", filePath);
        params.put("hideLoading", hideLoading);
        assertTrue(page.callJsApi("uploadCosFile", params));
        AppRun.waitFor(() -> page.bridgeResults.size() > before);
        return page.bridgeResults.get(before);
    }

    @After
    public void noRoot() {
        // Cleared after every test so that a later test does not write into this test's temporary
        // root.
        System.clearProperty("cos.root");
    }

    @Test
    public void uploadStoresTheFilesAndAMissingFileFails() throws IOException {
        File root = Files.createTempDirectory("cos").toFile();
        System.setProperty("cos.root", root.getPath());
        // Only this bucket exists, so the no-such-bucket case below depends on that folder being
        // absent.
        new File(root, "avatars-1250000000").mkdirs();
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        File note = File.createTempFile("note", ".txt");
        Files.write(note.toPath(), "second file".getBytes(StandardCharsets.UTF_8));
        AppRun.start();

        assertEquals(true, upload("avatars-1250000000", "u/1/photo.jpg", "file://" + photo.getPath(), false).getBoolean("success"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof AUProgressDialog);
        AppRun.waitFor(() -> !loading.isShowing());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(root, "avatars-1250000000/u/1/photo.jpg").toPath()));

        assertEquals(true, upload("avatars-1250000000", "u/1/note.txt", note.getPath(), true).getBoolean("success"));
        // With hideLoading true, no new dialog is made, so the latest dialog is still the first
        // one.
        assertEquals(loading, ShadowDialog.getLatestDialog());
        assertArrayEquals(Files.readAllBytes(note.toPath()), Files.readAllBytes(new File(root, "avatars-1250000000/u/1/note.txt").toPath()));

        assertEquals(false, upload("avatars-1250000000", "u/1/gone.jpg", photo.getPath() + ".missing", true).getBoolean("success"));
        // An unknown bucket fails and does not create its folder under the root.
        assertEquals(false, upload("no-such-bucket", "u/1/photo.jpg", photo.getPath(), true).getBoolean("success"));
        assertFalse(new File(root, "no-such-bucket").exists());
    }
}

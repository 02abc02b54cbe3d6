/*
 * Exercises the JS APIs the top H5 page offers to native code, plus the activity's back-key
 * handling. Each test starts the app through AppRun and casts the activity to MyH5Activity where
 * it needs its state. It then calls an API with fastjson parameters and reads the newest
 * bridgeResults entry through reply. Tab pages set by tinyToNative stay in the activity and decide
 * isHomePage. The back-key tests rely on the initial index page counting as a tab page, while the
 * detail page does not.
 */
package com.brinovel.starlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.brinovel.starlove.hook.MyH5Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The page's JS API jobs: tinyToNative, getNativeVersion, disableScreenCapture, and the back key. */
public class PageJobsTest extends AppTest {

    /**
     * Returns the newest bridge result; at least one call must have been made, or the index is -1
     * and get throws.
     */
    private static JSONObject reply(H5PageImpl page) {
        return page.bridgeResults.get(page.bridgeResults.size() - 1);
    }

    @Test
    public void tinyToNativeSetsTabPagesAndTitles() {
        MyH5Activity activity = (MyH5Activity) AppRun.start();
        H5PageImpl page = AppRun.topPage();
        // Before tinyToNative runs, this title is not a tab title.
        assertFalse(activity.isHomePage("发现"));
        assertTrue(page.callJsApi("tinyToNative", JSON.parseObject(
                "{home:{titles:['发现','消息'],pages:['#pages/find/find','#pages/msg/msg']}}")));
        assertEquals(true, reply(page).getBoolean("success"));
        assertTrue(activity.isHomePage("发现"));
        // This title is absent from the given titles yet still counts as home, so the title check
        // does not rely only on the list just set.
        assertTrue(activity.isHomePage("个人"));
        activity.openPage("https://0000000000000002.tinyapp.example/index.html#pages/msg/msg", "消息");
        // With a null title, the answer follows the page currently open: the msg page is in the
        // given pages, and the index page no longer is.
        assertTrue(activity.isHomePage(null));
        activity.openPage("https://0000000000000002.tinyapp.example/index.html#pages/index/index", "首页");
        assertFalse("the given pages replace the built-in ones", activity.isHomePage(null));
    }

    @Test
    public void tinyToNativeWithoutHomeFails() {
        AppRun.start();
        try {
            AppRun.topPage().callJsApi("tinyToNative", JSON.parseObject("{titles:['x']}"));
            fail();
        } catch (NullPointerException expected) {
            assertTrue(AppRun.topPage().bridgeResults.isEmpty());
        }
    }

    @Test
    public void getNativeVersionRepliesInstalledAndMicroAppVersions() {
        AppRun.start();
        H5PageImpl page = AppRun.topPage();
        page.callJsApi("getNativeVersion", new JSONObject());
        JSONObject reply = reply(page);
        // The installed name and code are 1.0.8 and 9, and the micro app version is reported as
        // the render version too.
        assertEquals("1.0.8", reply.getString("appVersionName"));
        assertEquals(9, reply.getIntValue("appVersionCode"));
        assertEquals("1.0.3", reply.getString("microAppVersion"));
        assertEquals("1.0.3", reply.getString("appRenderVersion"));
        assertEquals(true, reply.getBoolean("success"));
    }

    @Test
    public void disableScreenCaptureSetsAndClearsFlagSecure() {
        MyH5Activity activity = (MyH5Activity) AppRun.start();
        H5PageImpl page = AppRun.topPage();
        page.callJsApi("disableScreenCapture", JSON.parseObject("{disabled:true}"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // A successful call replies with an empty message.
        assertEquals("", reply(page).getString("message"));
        // Parameters without disabled clear the flag, the same as disabled:false below.
        page.callJsApi("disableScreenCapture", new JSONObject());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        page.callJsApi("disableScreenCapture", JSON.parseObject("{disabled:true}"));
        page.callJsApi("disableScreenCapture", JSON.parseObject("{disabled:false}"));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void backOnATabPageAsksTwiceThenGoesHome() {
        MyH5Activity activity = (MyH5Activity) AppRun.start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Clearing earlier started activities makes getNextStartedActivity reflect only what the
        // back presses start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // The first press only shows this toast and starts nothing; the second starts an intent
        // with the home category instead of finishing the activity.
        assertEquals("再点击一次返回退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void backOnAnotherPageGoesBackAPage() {
        MyH5Activity activity = (MyH5Activity) AppRun.start();
        activity.openPage("https://0000000000000002.tinyapp.example/index.html#pages/detail/detail", "详情");
        // Down and up both go through dispatchKeyEvent, and on a non-tab page this returns to the
        // index page with no toast and without finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowToast.getLatestToast());
        assertTrue(AppRun.topPage().getUrl().endsWith("#pages/index/index"));
        assertFalse(activity.isFinishing());
    }
}

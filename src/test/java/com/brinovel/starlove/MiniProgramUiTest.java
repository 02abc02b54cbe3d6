/*
 * Checks the container's own UI around mini program pages: the title bar's back button and colour,
 * the capsule with its more and close buttons, and the loading view shown when the main app cannot
 * start. Tests start the app through AppRun, find views by id or by type with find, and compare
 * icons by the drawable resource each ImageView was made from. Two tests remove the main app's
 * version from the shared APPS properties so that the start fails, and put it back afterwards.
 */
package com.brinovel.starlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContextImpl;
import com.alipay.mobile.nebula.tiny.menu.TinyAppActionState;
import com.brinovel.starlove.common.Constants;
import com.brinovel.starlove.hook.MyH5Activity;
import com.brinovel.starlove.tinyapp.TinyNavigationBar;
import com.brinovel.starlove.tinyapp.TinyStartupLoadingView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Title bar, capsule menu and startup loading view, as the container shows them. */
public class MiniProgramUiTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search for the first view of that type, the starting view included; null
        // when there is none.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int iconOf(Activity activity, int id) {
        // Icons are compared by the resource id that the shadow drawable was created from, since
        // each load gives a different Drawable object.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void titleBarHidesBackOnTabPages() {
        MyH5Activity activity = (MyH5Activity) AppRun.start();
        TinyNavigationBar bar = find(activity.getWindow().getDecorView(), TinyNavigationBar.class);
        assertEquals("首页", bar.getTitle());
        // The first page is a tab page, so it has no back button.
        assertEquals(View.GONE, bar.getBackButton().getVisibility());
        // Opening a second page shows back; the JS call then declares that page a tab page under
        // home, which hides it again.
        activity.openPage("https://0000000000000002.tinyapp.example/index.html#pages/topic/topic", "话题");
        assertEquals(View.VISIBLE, bar.getBackButton().getVisibility());
        AppRun.topPage().callJsApi("tinyToNative", JSON.parseObject("{home:{titles:['话题'],pages:['#pages/topic/topic']}}"));
        assertEquals(View.GONE, bar.getBackButton().getVisibility());
        assertEquals(Color.WHITE, bar.getBackgroundColor());
    }

    @Test
    public void optionMenuShowsOnlyWithShowCloseBtn() {
        Activity first = AppRun.start();
        // A start without showCloseBtn keeps the close button hidden.
        assertFalse(first.findViewById(R.id.close).isShown());

        Bundle params = new Bundle();
        params.putBoolean("showCloseBtn", true);
        // Starts the dev app as a new activity with showCloseBtn set.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, Constants.MPAAS_MICRO_APPID_DEV, params);
        MyH5Activity activity = (MyH5Activity) AppRun.settle();
        assertTrue(activity.findViewById(R.id.close).isShown());
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Sizes are dp times density, rounded: at density 2 the capsule is 64 by 160 px and sits
        // 16 px from the bar's right end, and the bar is 96 px high.
        float dp = activity.getResources().getDisplayMetrics().density;
        View capsule = activity.findViewById(R.id.option_bg);
        View titleBar = (View) capsule.getParent();
        View page = find(root, android.webkit.WebView.class);
        assertEquals("the capsule keeps its own height", Math.round(32 * dp), capsule.getHeight());
        assertEquals(Math.round(80 * dp), capsule.getWidth());
        assertEquals("at the bar's right end", titleBar.getWidth() - Math.round(8 * dp), capsule.getRight());
        assertEquals("the title bar keeps its height", Math.round(48 * dp), titleBar.getHeight());
        // The web view gets whatever height the content area leaves below the title bar.
        assertEquals("the page fills the rest", root.findViewById(android.R.id.content).getHeight() - titleBar.getHeight(), page.getMeasuredHeight());
        // On the white bar the close icon is red_close.
        assertEquals(R.drawable.red_close, iconOf(activity, R.id.close));

        TinyNavigationBar bar = find(activity.getWindow().getDecorView(), TinyNavigationBar.class);
        // After the bar turns black, opening a page picks white_close, so the icon follows the bar
        // colour when a page opens.
        bar.setBackgroundColor(Color.BLACK);
        activity.openPage("https://0000000000000003.tinyapp.example/index.html#pages/topic/topic", "话题");
        assertEquals(R.drawable.white_close, iconOf(activity, R.id.close));

        activity.findViewById(R.id.more).performClick();
        assertEquals("Starlove test", ShadowToast.getTextOfLatestToast());
        // A location action state swaps the more icon; null restores icon_more.
        activity.onActionStateChanged(new TinyAppActionState("location"));
        assertEquals(R.drawable.icon_miniprogram_location, iconOf(activity, R.id.more));
        activity.onActionStateChanged(null);
        assertEquals(R.drawable.icon_more, iconOf(activity, R.id.more));

        // Close finishes only the dev app's activity; the first one stays open.
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(first.isFinishing());
    }

    @Test
    public void backClosesTheErrorScreenOfAnAppNotInstalled() {
        // APPS is shared across tests, so the removed version is restored in finally even when an
        // assertion fails; without the version the main app cannot start and the loading view
        // shows its error.
        String version = (String) MicroApplicationContextImpl.APPS.remove(Constants.MPAAS_MICRO_APPID + ".version");
        try {
            Activity loading = AppRun.start();
            // A full back press, down then up, finishes the loading screen.
            loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(loading.isFinishing());
        } finally {
            MicroApplicationContextImpl.APPS.setProperty(Constants.MPAAS_MICRO_APPID + ".version", version);
        }
    }

    @Test
    public void failedStartShowsRetryAndTheLogoStartsTheMainAppAgain() {
        String version = (String) MicroApplicationContextImpl.APPS.remove(Constants.MPAAS_MICRO_APPID + ".version");
        Activity loading = AppRun.start();
        TinyStartupLoadingView view = find(loading.getWindow().getDecorView(), TinyStartupLoadingView.class);
        // The failed start shows the retry text and hides the progress view.
        assertEquals("应用加载失败, 点击图标重试", ((TextView) view.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.progress).getVisibility());

        // The version goes back before the logo click, so the retry can succeed.
        MicroApplicationContextImpl.APPS.setProperty(Constants.MPAAS_MICRO_APPID + ".version", version);
        view.findViewById(R.id.logo).performClick();
        // The logo click finishes the loading screen and starts a new MyH5Activity on the index
        // page.
        assertTrue(loading.isFinishing());
        Activity retried = AppRun.settle();
        assertTrue(retried instanceof MyH5Activity && retried != loading);
        assertTrue(AppRun.topPage().getUrl().endsWith("#pages/index/index"));
    }
}

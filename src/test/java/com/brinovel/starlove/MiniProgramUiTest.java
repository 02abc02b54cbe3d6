package com.brinovel.starlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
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
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void titleBarHidesBackOnTabPages() {
        MyH5Activity activity = (MyH5Activity) AppRun.start();
        TinyNavigationBar bar = find(activity.getWindow().getDecorView(), TinyNavigationBar.class);
        assertEquals("首页", bar.getTitle());
        assertEquals(View.GONE, bar.getBackButton().getVisibility());
        activity.openPage("https://0000000000000002.tinyapp.example/index.html#pages/topic/topic", "话题");
        assertEquals(View.VISIBLE, bar.getBackButton().getVisibility());
        AppRun.topPage().callJsApi("tinyToNative", JSON.parseObject("{home:{titles:['话题'],pages:['#pages/topic/topic']}}"));
        assertEquals(View.GONE, bar.getBackButton().getVisibility());
        assertEquals(Color.WHITE, bar.getBackgroundColor());
    }

    @Test
    public void optionMenuShowsOnlyWithShowCloseBtn() {
        Activity first = AppRun.start();
        assertFalse(first.findViewById(R.id.close).isShown());

        Bundle params = new Bundle();
        params.putBoolean("showCloseBtn", true);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, Constants.MPAAS_MICRO_APPID_DEV, params);
        MyH5Activity activity = (MyH5Activity) AppRun.settle();
        assertTrue(activity.findViewById(R.id.close).isShown());
        assertEquals(R.drawable.red_close, iconOf(activity, R.id.close));

        TinyNavigationBar bar = find(activity.getWindow().getDecorView(), TinyNavigationBar.class);
        bar.setBackgroundColor(Color.BLACK);
        activity.openPage("https://0000000000000003.tinyapp.example/index.html#pages/topic/topic", "话题");
        assertEquals(R.drawable.white_close, iconOf(activity, R.id.close));

        activity.findViewById(R.id.more).performClick();
        assertEquals("Starlove test", ShadowToast.getTextOfLatestToast());
        activity.onActionStateChanged(new TinyAppActionState("location"));
        assertEquals(R.drawable.icon_miniprogram_location, iconOf(activity, R.id.more));
        activity.onActionStateChanged(null);
        assertEquals(R.drawable.icon_more, iconOf(activity, R.id.more));

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(first.isFinishing());
    }

    @Test
    public void failedStartShowsRetryAndTheLogoStartsTheMainAppAgain() {
        String version = (String) MicroApplicationContextImpl.APPS.remove(Constants.MPAAS_MICRO_APPID + ".version");
        Activity loading = AppRun.start();
        TinyStartupLoadingView view = find(loading.getWindow().getDecorView(), TinyStartupLoadingView.class);
        assertEquals("应用加载失败, 点击图标重试", ((TextView) view.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.progress).getVisibility());

        MicroApplicationContextImpl.APPS.setProperty(Constants.MPAAS_MICRO_APPID + ".version", version);
        view.findViewById(R.id.logo).performClick();
        assertTrue(loading.isFinishing());
        Activity retried = AppRun.settle();
        assertTrue(retried instanceof MyH5Activity && retried != loading);
        assertTrue(AppRun.topPage().getUrl().endsWith("#pages/index/index"));
    }
}

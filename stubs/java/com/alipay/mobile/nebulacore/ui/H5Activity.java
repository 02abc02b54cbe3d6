// Stand-in for the mPaaS H5 container (not served): the container screen of a loaded micro-app
// (H5LoadingActivity hands over to it). It shows the page: the registered title bar and capsule
// menu above a WebView on the app's entry URL. A run may open more pages.
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.webkit.WebView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContextImpl;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.provider.TinyOptionMenuViewProvider;
import com.alipay.mobile.nebula.tiny.menu.TinyAppActionState;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.core.H5SessionImpl;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPTinyHelper;

import java.util.Properties;

public class H5Activity extends Activity {
    private H5SessionImpl session;
    private H5TitleView titleView;
    private AbsTinyOptionMenuView optionMenu;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getBundleExtra("params");
        session = new H5SessionImpl(getIntent().getStringExtra("appId"), params == null ? new Bundle() : params);
        H5Service.getInstance().onContainerCreated(this);
        loadApp();
    }

    private void loadApp() {
        final String appId = session.getAppId();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        H5ViewProvider viewProvider = MPNebula.getCustomViewProvider();
        titleView = viewProvider == null ? null : viewProvider.createTitleView(this);
        if (titleView != null) {
            bar.addView(titleView.getContentView());
        }
        TinyOptionMenuViewProvider menuProvider = H5Utils.getProvider(TinyOptionMenuViewProvider.class.getName());
        optionMenu = menuProvider == null ? null : menuProvider.createView(this);
        if (optionMenu != null) {
            optionMenu.setCloseButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().finishApp(null, appId, null);
                }
            });
            optionMenu.setOptionMenuOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(H5Activity.this, MicroApplicationContextImpl.APPS.getProperty(appId + ".name", appId), Toast.LENGTH_SHORT).show();
                }
            });
            // The capsule keeps its layout's own size and margins.
            View menu = optionMenu.getView();
            FrameLayout.LayoutParams menuParams = menu.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                    ? new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) menu.getLayoutParams())
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            bar.addView(menu, menuParams);
        }
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        Properties apps = MicroApplicationContextImpl.APPS;
        String url = "https://" + appId + "." + MPTinyHelper.getInstance().getTinyAppVHost() + "/index.html#"
                + apps.getProperty(appId + ".page");
        openPage(url, apps.getProperty(appId + ".title", appId));
    }

    /** The mini-program moves to another page of its session. */
    public H5Page openPage(String url, String title) {
        H5PageImpl page = new H5PageImpl(this, session, url, title);
        session.pushPage(page);
        render(page);
        return page;
    }

    private void render(H5PageImpl page) {
        webView.loadUrl(page.getUrl());
        if (titleView != null) {
            titleView.setTitle(page.getTitle());
        }
        if (optionMenu != null) {
            optionMenu.setTitleBar(titleView);
            optionMenu.setH5Page(page);
        }
    }

    /** The mini-program starts or ends an action the capsule shows (e.g. "location"); null ends it. */
    public void onActionStateChanged(TinyAppActionState state) {
        if (optionMenu != null) {
            optionMenu.onStateChanged(state);
        }
    }

    @Override
    public void onBackPressed() {
        if (session.popPage()) {
            render((H5PageImpl) session.getTopPage());
        } else {
            super.onBackPressed();
        }
    }

    public H5Session getH5Session() {
        return session;
    }

    @Override
    protected void onDestroy() {
        H5Service.getInstance().onContainerDestroyed(this);
        super.onDestroy();
    }
}

// Stand-in for the mPaaS H5 container (not served): the framework's loading screen of a micro-app.
// It shows the registered loading view; then (posted, as the package would load) it hands over to
// the container activity when the app is installed, or shows the view's error when it is not.
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alipay.mobile.framework.MicroApplicationContextImpl;
import com.alipay.mobile.nebula.provider.H5LoadingViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.nebula.adapter.api.MPTinyBaseIntermediateLoadingView;
import com.mpaas.nebula.adapter.api.MPTinyHelper;

public class H5LoadingActivity extends Activity {
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String appId = getIntent().getStringExtra("appId");
        H5LoadingViewProvider provider = H5Utils.getProvider(H5LoadingViewProvider.class.getName());
        Class<? extends MPTinyBaseIntermediateLoadingView> loadingClass = MPTinyHelper.getInstance().getLoadingViewClass();
        MPTinyBaseIntermediateLoadingView.AppInfo appInfo = new MPTinyBaseIntermediateLoadingView.AppInfo();
        appInfo.appName = MicroApplicationContextImpl.APPS.getProperty(appId + ".name", appId);
        appInfo.appIcon = MicroApplicationContextImpl.APPS.getProperty(appId + ".icon", "");
        if (provider != null) {
            loadingView = provider.getContentView(this, getIntent().getExtras());
            provider.setTitle(appInfo.appName);
            provider.setIcon(appInfo.appIcon);
        } else if (loadingClass != null) {
            try {
                MPTinyBaseIntermediateLoadingView view = loadingClass.getConstructor(Context.class).newInstance(this);
                view.initView(appInfo);
                loadingView = view;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (loadingView != null) {
            setContentView(loadingView);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadApp(appId);
            }
        });
    }

    private void loadApp(String appId) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (!MicroApplicationContextImpl.isInstalled(appId)) {
            if (loadingView instanceof MPTinyBaseIntermediateLoadingView) {
                ((MPTinyBaseIntermediateLoadingView) loadingView).onError();
            }
            return;
        }
        H5LoadingViewProvider provider = H5Utils.getProvider(H5LoadingViewProvider.class.getName());
        if (provider != null) {
            provider.stopLoading(this);
        } else if (loadingView instanceof MPTinyBaseIntermediateLoadingView) {
            ((MPTinyBaseIntermediateLoadingView) loadingView).stop();
        }
        Intent intent = new Intent(getIntent());
        intent.setComponent(new ComponentName(getPackageName(), MicroApplicationContextImpl.CONTAINER_ACTIVITY));
        startActivity(intent);
        finish();
    }
}

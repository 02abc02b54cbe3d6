// Stand-in for the mPaaS mini-program adapter (not served): the view shown while a micro-app loads.
package com.mpaas.nebula.adapter.api;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class MPTinyBaseIntermediateLoadingView extends FrameLayout {
    public static class AppInfo {
        public String appName;
        public String appIcon;
    }

    public MPTinyBaseIntermediateLoadingView(Context context) {
        super(context);
    }

    public MPTinyBaseIntermediateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPTinyBaseIntermediateLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void initView(AppInfo appInfo);

    public abstract void update(AppInfo appInfo);

    public abstract void onError();

    public void stop() {
        setVisibility(View.GONE);
    }

    protected Activity getLoadingActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }
}

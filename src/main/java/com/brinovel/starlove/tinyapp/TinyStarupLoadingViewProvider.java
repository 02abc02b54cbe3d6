/*
 * Supplies the Nebula H5 loading view by building a fresh TinyStartupLoadingView with its progress
 * bar hidden on each getContentView call. It forwards stop, title and icon calls to that view. The
 * view is stored only in getContentView, so the other three methods depend on that call having run
 * first.
 */
package com.brinovel.starlove.tinyapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.nebula.provider.H5LoadingViewProvider;
import com.mpaas.nebula.adapter.api.MPTinyBaseIntermediateLoadingView;

public class TinyStarupLoadingViewProvider implements H5LoadingViewProvider {

    /**
     * Holds the view from the latest getContentView call, and each call replaces it.
     */
    private TinyStartupLoadingView tinyStartupLoadingView;

    @Override
    public View getContentView(Activity activity, Bundle extras) {
        tinyStartupLoadingView = new TinyStartupLoadingView(activity);
        tinyStartupLoadingView.hideProgressBar();
        return tinyStartupLoadingView;
    }

    @Override
    public void stopLoading(Activity activity) {
        tinyStartupLoadingView.stop();
    }

    @Override
    public void setTitle(String title) {
        // The title is wrapped in an AppInfo, but the view's update ignores it and only resets the
        // tip text, as setIcon also finds.
        MPTinyBaseIntermediateLoadingView.AppInfo appInfo = new MPTinyBaseIntermediateLoadingView.AppInfo();
        appInfo.appName = title;
        tinyStartupLoadingView.update(appInfo);
    }

    @Override
    public void setIcon(String icon) {
        MPTinyBaseIntermediateLoadingView.AppInfo appInfo = new MPTinyBaseIntermediateLoadingView.AppInfo();
        appInfo.appIcon = icon;
        tinyStartupLoadingView.update(appInfo);
    }
}

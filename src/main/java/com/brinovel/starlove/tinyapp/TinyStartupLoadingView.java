/*
 * Builds the loading screen shown while a mini app starts, by inflating the activity_loading
 * layout into this view and binding its title bar, logo, progress bar and tip text. Every
 * constructor runs init, so the child views are bound before the base class calls initView, update
 * or onError. initView and update both show a fixed "loading..." tip and do not read the AppInfo
 * they receive. onError swaps the tip for a failure message and removes the progress bar. It also
 * turns the logo into a retry control that finishes the hosting loading activity and starts the
 * mini app again through LauncherActivity.
 */
package com.brinovel.starlove.tinyapp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.mpaas.nebula.adapter.api.MPTinyBaseIntermediateLoadingView;
import com.brinovel.starlove.LauncherActivity;
import com.brinovel.starlove.R;

public class TinyStartupLoadingView extends MPTinyBaseIntermediateLoadingView {

    private AUTitleBar titleBar;

    private TextView tvAppName;
    private ImageView ivLogo;
    private View progressBar;
    private TextView tvTips;

    public TinyStartupLoadingView(Context context) {
        super(context);
        init();
    }

    public TinyStartupLoadingView(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TinyStartupLoadingView(Context context,
                                  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating with attachToRoot set to true makes this view the parent of the layout, which is
     * why the findViewById calls on this view can find the children.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.activity_loading, this, true);

        titleBar = findViewById(R.id.title);
        // The back button is hidden here, but the listener below is still attached, so it finishes
        // the loading activity if the button is ever shown.
        titleBar.setBackButtonGone();

        tvAppName = findViewById(R.id.tv_app);

        ivLogo = findViewById(R.id.logo);
        progressBar = findViewById(R.id.progress);
        tvTips = findViewById(R.id.tv_tips);
        titleBar = findViewById(R.id.title);
        titleBar.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLoadingActivity can return null, and the check skips the finish in that case.
                final Activity activity = getLoadingActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, unlike the GONE used in onError, so the other
     * views do not shift.
     */
    public void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView(AppInfo appInfo) {
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText("loading...");
    }

    @Override
    public void update(AppInfo appInfo) {
        tvTips.setText("loading...");
    }

    @Override
    public void onError() {
        tvTips.setText("应用加载失败, 点击图标重试");
        tvTips.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // A new listener is set each time onError runs and replaces the previous one on the logo.
        ivLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getLoadingActivity();
                if (activity != null) {
                    activity.finish();
                }
                // The loading activity is finished first and the relaunch runs afterwards, and the
                // relaunch runs even when no activity was found.
                LauncherActivity.getInstance().starMicroApp("0000000000000002");
            }
        });
    }

}

/*
 * Shows a full-screen splash ad for a Unity caller. The caller stores the ad and its listener in
 * the static fields splashAd and splashListener, then starts this activity. onCreate closes at
 * once if no ad was stored; otherwise it inflates the container. onAttachedToWindow hands the
 * container to the ad and forwards click, skip and show events to splashListener. A dismiss event
 * closes the activity only while it is resumed; otherwise the dismiss waits in dismissPending
 * until onResume. finish clears both static fields, so each launch needs them set again.
 */
package com.ab.ads.abnativead;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ab.ads.R;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

import z0.AdInteractionListener;

/**
 * 此类为Unity的开屏广告填充容器Activity, 此类中的接口/字段全部仅限Unity开屏广告调用，请勿擅自调用.
 */
public class ABUnitySplashExpressActivity extends AppCompatActivity {

    // 广告容器
    private FrameLayout adContainer;

    // Activity的生命周期状态标识
    public boolean isResumed = false;

    // 是否等待关闭Activity
    public boolean dismissPending = false;

    //是否需要显示广告
    public boolean shouldShowAd = true;

    // SplashAd具体实现类
    public static ABSplashAd splashAd;
    /**
     * Receives the forwarded ad events. Each forward checks it for null because finish sets it to
     * null.
     */
    public static AdInteractionListener splashListener;

    /**
     * Overriding without calling super ignores the back key, so the screen closes through the ad's
     * dismiss callback.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回键.
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //未设置广告时直接关闭.
        if (splashAd == null) {
            // super.onCreate still runs before finish, because an Activity that skips it fails at
            // runtime.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // Window features must be requested before setContentView adds content, so the no-title
        // and full-screen setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unity_splash_express);

        adContainer = findViewById(R.id.splash_container);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldShowAd) {
            splashAd.setInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdClick(View view, ABAdNativeData adNativeData) {
                    if (splashListener != null) {
                        splashListener.onAdClick(view, adNativeData);
                    }
                }

                @Override
                public void onAdSkip() {
                    if (splashListener != null) {
                        splashListener.onAdSkip();
                    }
                }

                @Override
                public void onAdShow() {
                    if (splashListener != null) {
                        splashListener.onAdShow();
                    }
                }

                @Override
                public void onAdDismiss() {
                    // Finishing while paused is put off: onResume picks up the flag and then runs
                    // the same dismiss path.
                    if (isResumed) {
                        requestDismiss(ABUnitySplashExpressActivity.this);
                    } else {
                        dismissPending = true;
                    }
                }
            });
            splashAd.showAd(adContainer);
            // Cleared after the first show so that a later re-attach of the window does not show
            // the ad again.
            shouldShowAd = false;
        }

    }

    public static void requestDismiss(ABUnitySplashExpressActivity activity) {
        activity.dismissAndFinish();
    }

    private void dismissAndFinish() {
        // 关闭广告
        if (splashListener != null) {
            splashListener.onAdDismiss();
        }
        // Runs after the listener call because finish sets splashListener to null.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
        splashAd = null;
        splashListener = null;
    }

    /**
     * 标识当前Activity的生命周期状态.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (dismissPending) {
            dismissPending = false;
            dismissAndFinish();
        }
    }
}

/*
 * Shows a full-screen splash ad. On creation it prepares the window, inflates the layout, binds
 * the ad container and logo views, then reads placement settings from the launching Intent and
 * asks the ad SDK to load a splash ad into the container, with itself as listener. Each load,
 * show, exposure, click and dismiss callback forwards an event, tagged with the placement id,
 * through the shared dispatcher. An error or a dismiss finishes the screen with a fade.
 */
package com.brinovel.flutter_adbright.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.brinovel.flutter_adbright.R;

import java.util.Map;

import events.AdErrorEvent;
import events.AdEvent;
import events.AdEventDispatcher;

import support.ActivityHelper;
import support.AdInitHelper;
import support.PlacementMapParser;

import loading.AdLoadCallback;

import w0.AdPlatform;

import splash.AdSplashListener;

import z0.AdInteractionListener;

public class AdSplashActivity extends AppCompatActivity implements AdSplashListener, AdInteractionListener {

    private final String logTag = AdSplashActivity.class.getSimpleName();

    private String placementId;
    /**
     * Parsed from the Intent's unionPlacementIdMap extra; stays null when that extra is absent,
     * and is passed to the slot either way.
     */
    public Map<AdPlatform, String> unionPlacementMap;

    private AppCompatImageView logoView;
    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AdInitHelper.prepareWindow(this);
        ActivityHelper.setup(this);

        setContentView(R.layout.activity_ad_splash);
        // Must run before loadAd, which uses logoView and adContainer.
        bindViews();
        loadAd();
    }

    private void closeWithFade() {
        finish();
        // Called right after finish so the closing transition uses the platform fade animations.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * getIdentifier returns 0 when no mipmap with that name exists, which loadAd treats as no
     * logo.
     */
    private int getImageResId(String logoName) {
        return getResources().getIdentifier(logoName, "mipmap", getPackageName());
    }

    private void loadAd() {

        Intent intent = getIntent();
        placementId = intent.getStringExtra("placementId");
        Map uniMap = (Map) intent.getSerializableExtra("unionPlacementIdMap");
        if (uniMap != null) {
            unionPlacementMap = PlacementMapParser.parse(uniMap);
        }

        String logoName = intent.getStringExtra("logo");
        // Seconds, defaulting to 3.5; the builder receives milliseconds, so 3.5 becomes 3500, and
        // 2.2505 becomes 2250 because the int cast truncates.
        double timeout = intent.getDoubleExtra("timeout", 3.5);

        //尝试获取 logo 并校验是否存在
        int logoRes = 0;

        boolean hasLogo = !TextUtils.isEmpty(logoName);
        if (hasLogo) {
            logoRes = getImageResId(logoName);
            // Zero means the name was not found, so the logo is dropped.
            if (logoRes > 0) {
                logoView.setVisibility(View.VISIBLE);
                logoView.setImageResource(logoRes);
            } else {
                hasLogo = false;
                Log.e(logTag, "Logo 名称不匹配或不在 mipmap 文件夹下，展示全屏");
            }
        }

        AdInitHelper.initialize(this);
        AdInitHelper.applySettings(this);

        // Hides the logo both when no name was given and when the lookup failed; only a found logo
        // stays visible.
        if (!hasLogo) {
            logoView.setVisibility(View.GONE);
        } else {
            int logoHeight = logoView.getLayoutParams().height;

        }

        // Timeouts are in milliseconds: the caller's timeout (in seconds) overall, and 1500 to
        // 3000 for each platform.
        ABAdSlot slot = new ABAdSlot.Builder()
                .setTimeout((int) (timeout * 1000))
                .setAbPlatformId(placementId)
                .setContext(this)
                .setIsExpress(false)
                .setABTimeout(1500)
                .setTTTimeout(3000)
                .setGDTTimeout(2000)
                .setBDTimeout(2000)
                .setKSTimeout(2000)
                .setContainer(adContainer)
                .setUnionPlacementMap(unionPlacementMap)
                .build();
        // The activity is the load listener, so onAdLoaded or onError follows.
        ABAdSDK.createAdFactory(this).loadSplashAd(slot, this);

    }
    private void bindViews() {
        adContainer = findViewById(R.id.ad_container);
        logoView = findViewById(R.id.logo_view);
    }

    @Override
    public void onError(int code, String message, AdLoadCallback adLoadCallback) {
        Log.e(logTag, "onError code:" + code + " msg:" + message);
        AdEventDispatcher.getInstance().dispatch(new AdErrorEvent(placementId, code, message));
        // A failed load closes the splash at once rather than leaving an empty container.
        closeWithFade();
    }

    @Override
    public void onAdExposure() {
        Log.d(logTag, "onAdExposure");
        AdEventDispatcher.getInstance().dispatch(new AdEvent(placementId, "onAdExposure"));
    }

    @Override
    public void onAdClick(View view, ABAdNativeData adNativeData) {
        Log.d(logTag, "onAdClicked");
        AdEventDispatcher.getInstance().dispatch(new AdEvent(placementId, "onAdClicked"));
    }

    @Override
    public void onAdLoaded(ABSplashAd ab, AdLoadCallback adLoadCallback) {
        Log.d(logTag, "onSplashAdLoad");
        // The interaction listener is set before showAd so show, exposure, click and dismiss
        // callbacks reach this activity.
        ab.setInteractionListener(this);
        ab.showAd();
        AdEventDispatcher.getInstance().dispatch(new AdEvent(placementId, "onAdLoaded"));
    }

    @Override
    public void onAdDismiss() {
        Log.d(logTag, "onAdSkip");
        // A dismissal is reported under the name onAdSkip and ends the screen.
        AdEventDispatcher.getInstance().dispatch(new AdEvent(placementId, "onAdSkip"));
        closeWithFade();
    }

    @Override
    public void onAdShow() {
        Log.d(logTag, "onAdShow");
        // Reported to the dispatcher as onAdPresent, not onAdShow.
        AdEventDispatcher.getInstance().dispatch(new AdEvent(placementId, "onAdPresent"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so Back (and Home, where it is delivered) cannot leave
        // the splash; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

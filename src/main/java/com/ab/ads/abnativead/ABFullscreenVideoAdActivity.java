/*
 * Shows a full-screen video ad. A caller first calls the static show method, which stores the ad,
 * slot, listener and report data in static fields. The activity then reads those fields in
 * onCreate, and finishes at once if no full-screen info was stored. onCreate sets the orientation
 * and the size of the bottom card, inflates the views, and loadAd starts playback;
 * PreparedListener, InfoListener, CompletionListener and ProgressRunnable then drive the rest of
 * playback through the static accessors here. Taps on the skip view first switch to the end card
 * and then close the activity, while taps on ad views go through bindClickArea, which reports the
 * click with its touch coordinates, notifies the listener and opens a landing page or starts a
 * download.
 */
package com.ab.ads.abnativead;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import binder.AdBinder;

import codec.StringDecoder;

import com.ab.ads.R;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ABTextureVideoView;

import adunit.AbAdNativeUnit;
import adunit.AdActionDialog;

import image.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import landing.LandingPageOpener;
import landing.UrlOpener;

import listener.FullScreenAdListener;

import model.ClickArea;
import model.InteractType;

import report.ReportManager;

import report.AdReportCallback;
import track.AdReportData;
import report.ClickInfo;
import t1.ReportEventType;

import util.AdLogger;
import util.ClickUtils;
import util.NetworkUtil;
import util.PreferenceUtil;
import util.ScreenUtils;
import util.StringUtil;

import video.VideoPlayConfig;

public class ABFullscreenVideoAdActivity extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * These static fields hold the ad passed to show() and are shared by every instance and by the
     * listener classes through the static getters. show() must therefore run before the activity
     * is created, and a later call replaces what an open activity reads.
     */
    private static AdReportCallback adCallback;
    private static AbAdNativeUnit abAdNativeUnit;
    private static ABAdNative adNative;
    private static ABAdSlot adSlot;
    private static ABAdDataInfo adDataInfo;
    private static FullScreenAdListener adListener;
    private static ABFullScreenInfo fullScreenInfo;
    private static AdReportData reportInfo;
    /**
     * Raw screen coordinates of the latest touch down and up. They are written by
     * dispatchTouchEvent and by the touch listener that bindClickArea installs, and are read when
     * a click is reported.
     */
    private float downX;

    private float downY;

    /**
     * Set to true by PreparedListener after the exposure is reported, so a second prepare of the
     * same activity does not report it again.
     */
    private boolean exposureReported = false;

    private RelativeLayout topLayout;

    private LinearLayout adMarkLayout;

    private RelativeLayout bottomLayout;

    private LinearLayout bottomBarLayout;

    private ImageView endCardBackground;

    private ImageView endCardIcon;

    private RelativeLayout endCardLayout;

    private Button endCardDownload;

    private TextView endCardDescription;

    private TextView endCardTitle;

    private ImageView endCardImage;

    private ImageView endCardOverlay;
    /**
     * Stays 0 while the video is the main content and becomes 1 once showEndCard has run. The skip
     * handler uses it to choose between showing the end card and closing.
     */
    private int endCardState = 0;
    private RelativeLayout adLayout;
    /**
     * Built in onCreate before any view exists, then applied to adLayout in loadAd: full width (or
     * screen width in landscape), 230 px high.
     */
    private RelativeLayout.LayoutParams layoutParams;

    private TextView titleView;

    private TextView descriptionView;

    private ImageView iconView;

    private Button downloadButton;

    private TextView adMarkText;

    private View adMarkIndicator;

    private TextView countdownView;

    private TextView skipView;

    private ImageView muteButton;

    private ImageView loadingView;

    private ABTextureVideoView videoView;

    /**
     * Lets startVideo set the video source only on its first call; any later call just resumes the
     * view.
     */
    private boolean isVideoStarted = false;
    private boolean isMuted;

    private String videoUrl;
    private VideoPlayConfig videoPlayConfig;
    private ABAdNativeData clickData;

    /**
     * Toggled by the mute button. The current value is passed to setVolume before it is flipped,
     * so the first tap passes false.
     */
    private boolean muted = false;

    private View shadowView;

    private AdBinder loadingDialog;
    private Bitmap touchBitmap;
    /**
     * Tag for the click log in bindClickArea; the two constants below are the key and value that
     * loadAd writes to preferences.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final String PREFERENCE_VALUE = StringDecoder.decode(new byte[]{}, "");
    private static final String PREFERENCE_KEY = StringDecoder.decode(new byte[]{}, "");

    private int viewWidth;

    public static AdReportData getReportInfo() {
        return reportInfo;
    }

    public static ImageView getMuteButton(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        return fullscreenVideoAdActivity.muteButton;
    }

    private float upX;
    private float upY;
    private int viewHeight;
    public static ABAdDataInfo getAdDataInfo() {
        return adDataInfo;
    }

    public static TextView getCountdownView(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        return fullscreenVideoAdActivity.countdownView;
    }

    /**
     * Must run after setContentView because it looks views up in the inflated layout. It reads
     * adDataInfo, so show() must have been called first. This activity is the single click
     * listener for the skip, mute, text, icon, button, ad-layout and end-card views, and onClick
     * tells them apart by id.
     */
    private void initViews() {
        videoView = findViewById(R.id.z);
        loadingView = findViewById(R.id.v);

        topLayout = findViewById(R.id.y);
        topLayout.setOnClickListener(this);

        bottomLayout = findViewById(R.id.A);

        skipView = findViewById(R.id.p);
        skipView.setOnClickListener(this);

        muteButton = findViewById(R.id.B);
        muteButton.setOnClickListener(this);
        countdownView = findViewById(R.id.q);
        iconView = findViewById(R.id.w);
        iconView.setOnClickListener(this);

        titleView = findViewById(R.id.u);
        titleView.setOnClickListener(this);

        descriptionView = findViewById(R.id.r);
        descriptionView.setOnClickListener(this);

        downloadButton = findViewById(R.id.s);
        downloadButton.setOnClickListener(this);

        endCardImage = findViewById(R.id.x);
        adLayout = findViewById(R.id.t);
        adLayout.setOnClickListener(this);
        endCardBackground = findViewById(R.id.a);
        endCardOverlay = findViewById(R.id.b);

        endCardLayout = findViewById(R.id.X);
        endCardLayout.setOnClickListener(this);

        endCardIcon = findViewById(R.id.f);
        endCardIcon.setOnClickListener(this);

        endCardTitle = findViewById(R.id.g);
        endCardTitle.setOnClickListener(this);

        endCardDescription = findViewById(R.id.e);
        endCardDescription.setOnClickListener(this);

        endCardDownload = findViewById(R.id.d);
        endCardDownload.setOnClickListener(this);

        adMarkLayout = findViewById(R.id.H);
        bottomBarLayout = findViewById(R.id.G);

        adMarkText = findViewById(R.id.u2);
        adMarkIndicator = findViewById(R.id.v2);

        shadowView = findViewById(R.id.C);

        // The ad-mark flag decides whether the mark text and its indicator are shown at all.
        if (adDataInfo.isIs_ad_mark()) {
            adMarkText.setVisibility(View.VISIBLE);
            adMarkIndicator.setVisibility(View.VISIBLE);
        } else {
            adMarkText.setVisibility(View.GONE);
            adMarkIndicator.setVisibility(View.GONE);
        }

        // Interact type 2 hides both download buttons, both on the ad layout and on the end card.
        if (adDataInfo.getInteract_type() == 2) {
            endCardDownload.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }
    }

    public static TextView getSkipView(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        return fullscreenVideoAdActivity.skipView;
    }

    /**
     * If the video URL is empty, this returns before playback, before the texts and icon are
     * filled and before the layout params are applied, so the views stay as they were inflated.
     */
    private void loadAd() {
        loadingDialog = new AdBinder(this);
        videoPlayConfig = new VideoPlayConfig();
        videoUrl = adDataInfo.getVideo_url();

        if (StringUtil.isEmpty(videoUrl)) {
            return;
        }

        startVideo();
        videoView.setVolume(true);

        titleView.setText(adDataInfo.getTitle());
        descriptionView.setText(adDataInfo.getDescription());

        ImageLoader.getInstance().load(this,adDataInfo.getIcon_url(),iconView);

        // The button label depends on whether the ad downloads an app; every other interact type
        // gets the second label.
        if (InteractType.getInstance(adDataInfo.getInteract_type()) == InteractType.kDownloadApp) {
            downloadButton.setText(StringDecoder.decode(new byte[]{}, ""));
        } else {
            downloadButton.setText(StringDecoder.decode(new byte[]{}, ""));
        }
        // The bottom and right alignment rules are added to the same params object after it is set
        // on adLayout.
        adLayout.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Stores the fixed preference pair each time an ad with a video URL is loaded.
        PreferenceUtil.put(PREFERENCE_KEY, PREFERENCE_VALUE);
    }

    /**
     * The first call loads the video with its MD5, shows the loading animation and installs the
     * error and prepared listeners. Any later call only resumes playback on the existing source.
     */
    private void startVideo() {
        if (isVideoStarted) {
            videoView.start();
        } else {
            isVideoStarted = true;

            videoView.setVideoPath(videoUrl,adDataInfo.getVideo_md5(),this);

            videoView.requestFocus();
            loadingView.setVisibility(View.VISIBLE);
            // The loading view's background must be an AnimationDrawable, otherwise this cast
            // throws. InfoListener stops the animation once the first frame renders.
            final AnimationDrawable drawable =
                    (AnimationDrawable) loadingView.getBackground();
            drawable.start();
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                // On a player error, the listener receives the what code plus the extra code
                // appended to a text, the end card replaces the video and the spinner is hidden.
                // Both codes are then logged by category.
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    adListener.onError(what,
                            StringDecoder.decode(new byte[]{}, "") + String.valueOf(extra));
                    showEndCardFromError(ABFullscreenVideoAdActivity.this);
                    getLoadingView(ABFullscreenVideoAdActivity.this).setVisibility(View.GONE);
                    switch (what) {
                        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            break;
                        default:
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + what);
                            break;
                    }
                    switch (extra) {
                        case MediaPlayer.MEDIA_ERROR_IO:
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_MALFORMED:
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            break;
                        default:
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + extra);
                            break;
                    }
                    // Returning false tells MediaPlayer the error was not handled, which by its
                    // contract leads on to the completion callback if one is set.
                    return false;
                }

            });

            // The drawable is passed along so the info listener can stop the loading animation at
            // the first rendered frame.
            videoView.setOnPreparedListener(new PreparedListener(this, drawable));
        }
    }

    public static boolean isExposureReported(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        return fullscreenVideoAdActivity.exposureReported;
    }

    public static RelativeLayout getAdLayout(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        return fullscreenVideoAdActivity.adLayout;
    }

    public static VideoPlayConfig getVideoPlayConfig(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        return fullscreenVideoAdActivity.videoPlayConfig;
    }

    /**
     * Slides adLayout up from one full height below its place to its place over 400 ms. It starts
     * 500 ms after the call, and the layout only becomes visible inside the delayed runnable.
     */
    private void showAdLayoutAnimated() {
        final TranslateAnimation animation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);
        adLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ABFullscreenVideoAdActivity.getAdLayout(ABFullscreenVideoAdActivity.this).setVisibility(View.VISIBLE);
                ABFullscreenVideoAdActivity.getAdLayout(ABFullscreenVideoAdActivity.this).startAnimation(animation);
            }
        }, 500);
    }

    /**
     * Sets endCardState to 1 so the next skip tap closes the activity. It hides the playback
     * bottom layout and fills the end card with the title, description, icon and a blurred copy of
     * the icon as background.
     */
    private void showEndCard() {
        endCardState = 1;
        String buttonText = StringDecoder.decode(new byte[]{}, "");
        if (InteractType.getInstance(adDataInfo.getInteract_type()) == InteractType.kDownloadApp) {
            buttonText = StringDecoder.decode(new byte[]{}, "");
        }
        bottomLayout.setVisibility(View.GONE);
        endCardLayout.setVisibility(View.VISIBLE);

        endCardTitle.setText(adDataInfo.getTitle());
        endCardDescription.setText(adDataInfo.getDescription());
        endCardDownload.setText(buttonText);

        endCardBackground.setVisibility(View.VISIBLE);
        endCardOverlay.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().load(this,adDataInfo.getIcon_url(),endCardIcon);
        ImageLoader.getInstance().blur(this,adDataInfo.getIcon_url(),endCardBackground);
    }

    public static void showAdLayout(ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        fullscreenVideoAdActivity.showAdLayoutAnimated();
    }

    public static String getVideoUrl(ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        return fullscreenVideoAdActivity.videoUrl;
    }

    /**
     * These static setters let the listener classes write private state; each returns the value it
     * was given.
     */
    public static float setDownX(ABFullscreenVideoAdActivity fullscreenVideoAdActivity,
                                 float downX) {
        fullscreenVideoAdActivity.downX = downX;
        return downX;
    }

    public static Bitmap setTouchBitmap(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity, Bitmap touchBitmap) {
        fullscreenVideoAdActivity.touchBitmap = touchBitmap;
        return touchBitmap;
    }

    public static FullScreenAdListener getAdListener() {
        return adListener;
    }

    /**
     * Interact type 0 opens the landing URL: URLs with either of the two prefixes go to
     * LandingPageOpener with click info, all others to UrlOpener. Interact type 1 downloads
     * directly when the landing URL is null or ends with the given suffix, and otherwise opens the
     * landing page with the app details attached. Other interact types do nothing. In the type 0
     * branch the landing URL must be non-null.
     */
    private void handleLandingClick(View view) {
        if (adDataInfo.getInteract_type() == 0) {
            ClickInfo data = new ClickInfo();
            data.SetLandingUrl(adDataInfo.getLanding_url());
            data.SetClickUrl(abAdNativeUnit.getClickUrl(adNative.getPlacementId()));

            if (adDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, "")) ||
                    adDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                LandingPageOpener.open(view.getContext(), data);
            } else {
                UrlOpener.open(view.getContext(), adDataInfo.getLanding_url());
            }

        } else if (adDataInfo.getInteract_type() == 1) {
            if (adDataInfo.getLanding_url() == null || adDataInfo.getLanding_url().endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                // When the slot asks for a download dialog, the download starts only from the
                // dialog's negative button; the positive button has no listener.
                if (adSlot.isDownLoadDialog()) {
                    AdActionDialog dialogBuilder = new AdActionDialog(view.getContext()).withDefaults();
                    dialogBuilder.content()
                            .setTitle(StringDecoder.decode(new byte[]{}, ""))
                            .setMessage(StringDecoder.decode(new byte[]{}, ""))
                            .setPositiveButton(StringDecoder.decode(new byte[]{}, ""), null)
                            .setNegativeButton(StringDecoder.decode(new byte[]{}, ""), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Without a network the tap only logs a warning and no
                                    // download service is started.
                                    if (!NetworkUtil.isNetworkAvailable(ABFullscreenVideoAdActivity.this)) {
                                        AdLogger.warn(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
                                    } else {
                                        Intent intent = new Intent(view.getContext(), DownloadService.class);
                                        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adDataInfo.getApp_download_url());
                                        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adDataInfo.getApp_pkg());
                                        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adDataInfo.getApp_name());
                                        view.getContext().startService(intent);
                                    }
                                }
                            });
                    dialogBuilder.show();
                } else {
                    // Without a dialog, the download service starts at once with the same three
                    // extras as the dialog path.
                    Intent intent = new Intent(view.getContext(), DownloadService.class);
                    intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adDataInfo.getApp_download_url());
                    intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adDataInfo.getApp_pkg());
                    intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adDataInfo.getApp_name());
                    view.getContext().startService(intent);
                }
            } else {
                ClickInfo data = new ClickInfo();
                data.SetLandingUrl(adDataInfo.getLanding_url());
                data.SetClickUrl(abAdNativeUnit.getClickUrl(adNative.getPlacementId()));
                data.SetDownloadUrl(adDataInfo.getApp_download_url());
                data.SetIconUrl(adDataInfo.getIcon_url());
                data.SetTitle(adDataInfo.getTitle());
                data.SetDesc(adDataInfo.getDescription());
                data.SetAppName(adDataInfo.getApp_name());
                data.SetPkgName(adDataInfo.getApp_pkg());

                if (adDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, ""))
                        || adDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    LandingPageOpener.open(view.getContext(), data);
                } else {
                    UrlOpener.open(view.getContext(), adDataInfo.getLanding_url());
                }

            }
        }

    }

    public static float setDownY(ABFullscreenVideoAdActivity fullscreenVideoAdActivity,
                                 float downY) {
        fullscreenVideoAdActivity.downY = downY;
        return downY;
    }

    public static ImageView getLoadingView(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        return fullscreenVideoAdActivity.loadingView;
    }

    /**
     * 处理广告点击
     *
     * @param view       当前点击的view
     * @param clickIndex 点击区域
     */
    private void bindClickArea(final View view, ClickArea clickIndex) {
        // A click is dropped when ClickUtils.isFastClick(1000) reports one too soon after the
        // previous click. The map holds only this view, so the loop body runs once.
        if (ClickUtils.isFastClick(1000)) {
            return;
        }
        Map<ClickArea, View> btns = new HashMap<>();
        btns.put(clickIndex, view);
        Iterator iterator = btns.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ClickArea index = (ClickArea) entry.getKey();
            final View btn = (View) entry.getValue();
            // Without an ad unit nothing is reported, notified or opened.
            if (null == abAdNativeUnit) {
                return;
            }

            // This installs a touch listener on the view for later touches only. It returns false
            // so the touch still reaches the view's normal click handling.
            btn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ABFullscreenVideoAdActivity.setDownX(ABFullscreenVideoAdActivity.this, event.getRawX());
                        ABFullscreenVideoAdActivity.setDownY(ABFullscreenVideoAdActivity.this, event.getRawY());

                        AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                        AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        ABFullscreenVideoAdActivity.setUpX(ABFullscreenVideoAdActivity.this, event.getRawX());
                        ABFullscreenVideoAdActivity.setUpY(ABFullscreenVideoAdActivity.this, event.getRawY());

                        AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                        AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
                    }
                    return false;
                }
            });
            // Uses the measured size of the tapped view. For this tap the coordinates come from
            // dispatchTouchEvent and are truncated to int, for example 540.7 becomes 540.
            viewWidth = btn.getMeasuredWidth();
            viewHeight = btn.getMeasuredHeight();
            AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + btn.getMeasuredWidth(), true);
            AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + btn.getMeasuredHeight(), true);
            abAdNativeUnit.reportClick(adNative.getPlacementId(), adCallback, index.getFlag(), viewWidth, viewHeight, (int) downX, (int) downY, (int) upX, (int) upY);
            AdLogger.log(TAG, StringDecoder.decode(new byte[]{}, ""), true);
            clickData = new ABAdNativeData();
            clickData.setLandingUrl(adDataInfo.getLanding_url());
            clickData.setDownloadUrl(adDataInfo.getApp_download_url());
            clickData.setInteractType(adDataInfo.getInteract_type());
            // The host listener receives the landing URL, the download URL and the interact type
            // of the tapped ad.
            adListener.onAdClick(clickData);
            // reportInfo is the single static report object, so setting the click type here
            // overwrites the event type of any earlier report.
            reportInfo.setEventType(ReportEventType.CLICK.getReportType());
            ReportManager.getInstance().getReporter().report(reportInfo, adCallback);
            // When the slot handles URLs itself, the click is reported and notified but nothing is
            // opened here.
            if (adSlot.isHandleUrl()) {
                return;
            }
            handleLandingClick(btn);
        }

    }

    public static AbAdNativeUnit getAbAdNativeUnit() {
        return abAdNativeUnit;
    }

    public static boolean setMuted(ABFullscreenVideoAdActivity fullscreenVideoAdActivity,
                                   boolean isMuted) {
        fullscreenVideoAdActivity.isMuted = isMuted;
        return isMuted;
    }

    /**
     * Only stores the ad for the next activity instance; it does not start the activity. It builds
     * a fresh report with the slot's unique and platform ids and the creative uid, and hands it to
     * the callback's onReport right away.
     */
    public static void show(ABAdNative abAdNative,
                            ABFullScreenInfo abFullScreenInfo, ABAdSlot abAdSlot,
                            FullScreenAdListener fullScreenAdListener, AdReportCallback abReportCallback) {
        adNative = abAdNative;
        adListener = fullScreenAdListener;
        fullScreenInfo = abFullScreenInfo;
        abAdNativeUnit = abAdNative.getAbAdNativeUnit();
        adDataInfo = adNative.getABAdDataInfo();
        adSlot = abAdSlot;
        adCallback = abReportCallback;
        reportInfo = new AdReportData();
        reportInfo.setUniqueId(abAdSlot.getUniqueId());
        reportInfo.setPlatformId(abAdSlot.getAbPlatformId());
        reportInfo.setCreativeUid(abAdNative.getABAdDataInfo().getCreative_uid());
        reportInfo.setAdType(StringDecoder.decode(new byte[]{}, ""));
        adCallback.onReport(reportInfo);
    }

    public static void showEndCardFromError(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        fullscreenVideoAdActivity.showEndCard();
    }

    public static boolean setExposureReported(
            ABFullscreenVideoAdActivity abFullscreenVideoAdActivity,
            boolean isExposureReported) {
        abFullscreenVideoAdActivity.exposureReported = isExposureReported;
        return isExposureReported;
    }

    public static float setUpX(ABFullscreenVideoAdActivity fullscreenVideoAdActivity, float upX) {
        fullscreenVideoAdActivity.upX = upX;
        return upX;
    }

    public static ABAdNative getAdNative() {
        return adNative;
    }

    public static ABTextureVideoView getVideoView(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        return fullscreenVideoAdActivity.videoView;
    }

    public static float setUpY(ABFullscreenVideoAdActivity fullscreenVideoAdActivity, float upY) {
        fullscreenVideoAdActivity.upY = upY;
        return upY;
    }

    /**
     * Returns the ad-mark layout, which PreparedListener makes visible when the video is prepared.
     */
    public static LinearLayout getTopLayout(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        return fullscreenVideoAdActivity.adMarkLayout;
    }

    public static AdReportCallback getAdCallback() {
        return adCallback;
    }

    /**
     * Returns the bottom bar layout, which PreparedListener makes visible when the video is
     * prepared.
     */
    public static LinearLayout getBottomLayoutView(
            ABFullscreenVideoAdActivity fullscreenVideoAdActivity) {
        return fullscreenVideoAdActivity.bottomBarLayout;
    }

    /**
     * 控制画面显示。
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the view id of every view that initViews registered.
        int id = v.getId();

        // First tap during playback: hide the overlays (only the countdown and indicator when the
        // ad mark is on, the whole mark layout otherwise), rewind and stop the video, and show the
        // end card. A tap once the end card is up closes the activity.
        if (id == R.id.p) {
            if (endCardState == 0) {
                if (!adDataInfo.isIs_ad_mark()) {
                    adMarkLayout.setVisibility(View.GONE);
                } else {
                    countdownView.setVisibility(View.GONE);
                    adMarkIndicator.setVisibility(View.GONE);
                }
                muteButton.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
                videoView.seekTo(0);
                adLayout.setVisibility(View.GONE);
                videoView.stopPlayback();
                showEndCard();
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            } else if (endCardState == 1) {
                finish();
                if (adListener != null) {
                    adListener.onAdClose();
                }
            }
        } else if (id == R.id.B) {
            // Toggles the volume, with the icon following the flag; see the field comment for the
            // order.
            videoView.setVolume(muted);
            muteButton.setImageResource(muted ? R.drawable.s : R.drawable.r);
            muted = !muted;
        } else if (id == R.id.u) {
            // Playback-time views and end-card views map onto the same click areas: title,
            // description, download, icon and item.
            bindClickArea(v, ClickArea.TITLE);

        } else if (id == R.id.r) {
            bindClickArea(v, ClickArea.DESCRIPTION);

        } else if (id == R.id.s) {
            bindClickArea(v, ClickArea.DOWNLOAD);

        } else if (id == R.id.w) {
            bindClickArea(v, ClickArea.ICON);

        } else if (id == R.id.t) {
            bindClickArea(v, ClickArea.ITEM);

        } else if (v.getId() == R.id.d) {
            bindClickArea(v, ClickArea.DOWNLOAD);
        } else if (v.getId() == R.id.g) {
            bindClickArea(v, ClickArea.TITLE);
        } else if (v.getId() == R.id.f) {
            bindClickArea(v, ClickArea.ICON);
        } else if (v.getId() == R.id.X) {
            bindClickArea(v, ClickArea.ITEM);
        }
    }

    /** Keeps each touch's raw coordinates before a view gets it, so a click reports those of its own touch. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getRawX();
            upY = event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate still has to run before finish, because Activity throws if a subclass's
        // onCreate skips it.
        if (fullScreenInfo == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // 设置屏幕方向
        if (fullScreenInfo.getOrientation() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 230);
        } else if (fullScreenInfo.getOrientation() == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this), 230);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 230);
        }
        layoutParams.setMargins(20, 0, 20, 30);
        super.onCreate(savedInstanceState);
        //去除状态栏 亦可解决全面屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Android L以上隐藏状态栏
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // The layout must be inflated before initViews looks views up, and initViews must run
        // before loadAd fills them.
        setContentView(R.layout.c);
        initViews();
        loadAd();
    }

}

/*
 * Shows one GDT native ad full screen and reports its clicks and exposures. A caller first stores
 * the ad, listener, slot and ids in static fields through setAdParams, then starts the activity.
 * onCreate picks the orientation and the bottom bar size, inflates the layout, binds the views and
 * then binds the ad. For video ads, ProgressHandler reposts a tick every 500 ms that updates the
 * countdown and the circular progress and slides the bottom bar in once, and skipping or finishing
 * the video switches to the end card. Clicks and exposures each build a fresh AdReportData, and
 * reportEvent adds the page id and platform before passing it to the stats manager.
 */
package com.ab.ads.abnativead;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import binder.AdBinder;

import com.ab.ads.R;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.view.CircularProgressView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import stats.AdStatsManager;

import codec.StringDecoder;

import util.AdLogger;
import util.ScreenUtils;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import report.AdReportCallback;
import track.AdReportData;
import t1.ReportEventType;

import video.VideoPlayConfig;

import platform.AdapterPlatform;

import manager.AdManager;

import listener.FullScreenAdListener;

/**
 * The activity is its own click listener; bindViews registers it on the skip, mute and close
 * views, and onClick tells them apart by view id.
 */
public class ABGdtFullscreenVideoAdActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ABGdtFullscreenVideoAdActivity.class.getSimpleName();
    private NativeAdContainer adContainer;
    private MediaView mediaView;
    private TextView titleText;
    private TextView descText;
    private Button ctaButton;
    private ImageView iconImage;
    private RelativeLayout mainContainer;
    /**
     * The ad is static, so every instance shares it. setAdParams sets it, each ProgressHandler
     * tick reassigns it from the message, and onDestroy destroys it.
     */
    private static NativeUnifiedADData gdtAd;
    /**
     * onCreate must create this before bindViews applies it to the bottom bar.
     */
    private RelativeLayout.LayoutParams bottomBarParams;
    private Button skipButton;
    private ImageView closeButton;
    private TextView endCardTitle;
    private TextView endCardDescription;
    private Button endCardButton;
    private ImageView logoImage;
    private LinearLayout bottomContainer;
    private FrameLayout videoContainer;

    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private LinearLayout imageRow;
    private TextView titleThree;
    private LinearLayout descRow;
    private TextView descThree;
    private ImageView coverImage;
    /**
     * Created during construction, so it runs on the thread that builds the activity, which is the
     * main thread, and its messages may touch views directly.
     */
    private ProgressHandler progressHandler = new ProgressHandler();
    private AdBinder adBinder;

    private AdReportData reportData;
    private AdStatsManager adStatsManager;
    private RelativeLayout bottomBar;
    private CircularProgressView progressView;
    private TextView countdownText;
    /**
     * Total video length in milliseconds, taken from the ad at onVideoStart and used by each tick
     * to compute the seconds left.
     */
    private long videoDuration;
    private ImageView muteButton;
    /**
     * Set by showEndCard and never cleared. It stops the bottom bar slide-in and makes onResume
     * pause the video again.
     */
    private boolean endCardShown = false;
    /**
     * onClick passes the current value to setVideoMute and uses it to pick the icon, then flips
     * it.
     */
    private boolean isMuted = false;
    /**
     * Created in bindViews and read in bindAd, so bindViews has to run first.
     */
    private VideoPlayConfig playConfig;

    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors give the inner handler and the anonymous SDK listeners access to
     * instance fields.
     */
    public static RelativeLayout getBottomBar(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.bottomBar;
    }

    public static long getVideoDuration(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.videoDuration;
    }

    public static long setVideoDuration(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity, long duration) {
        abGdtFullscreenVideoAdActivity.videoDuration = duration;
        return duration;
    }

    public static NativeUnifiedADData getGdtAd() {
        return gdtAd;
    }

    public static CircularProgressView getProgressView(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.progressView;
    }

    public static TextView getCountdownText(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.countdownText;
    }

    public static ProgressHandler getProgressHandler(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.progressHandler;
    }

    public static ImageView getCoverImage(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.coverImage;
    }

    public static MediaView getMediaView(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.mediaView;
    }

    public static Button getCtaButton(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.ctaButton;
    }

    public static Button getEndCardButton(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.endCardButton;
    }

    /**
     * Called on a skip tap and on video completion. The flag is set first so later ticks and
     * onResume treat the video as finished. videoContainer holds the end-card views bound in
     * bindViews.
     */
    private void showEndCard() {
        endCardShown = true;

        gdtAd.pauseVideo(); // 暂停广点通视频

        mainContainer.setVisibility(View.GONE);   // 隐藏主视频区域
        skipButton.setVisibility(View.GONE);      // 隐藏跳过按钮
        muteButton.setVisibility(View.GONE);      // 隐藏静音按钮
        bottomBar.setVisibility(View.GONE);       // 隐藏底部信息区域
        videoContainer.setVisibility(View.VISIBLE); // 显示终局卡片
    }


    /**
     * Static entry point the media listener uses to switch to the end card.
     */
    public static void triggerEndCard(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        abGdtFullscreenVideoAdActivity.showEndCard();
    }

    /**
     * Static wrapper for the one-time bottom bar slide-in.
     */
    public static void showBottomBarOnTick(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        abGdtFullscreenVideoAdActivity.slideInBottomBar();
    }

    /**
     * Static wrapper the listeners use to send a report through this activity.
     */
    public static void reportEventFrom(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity, AdReportData adReportData, AdReportCallback adReportCallback) {
        abGdtFullscreenVideoAdActivity.reportEvent(adReportData, adReportCallback);
    }

    // 按应用状态设置按钮文案
    public static void updateButtonText(Button button, NativeUnifiedADData data) {
        if (!data.isAppAd()) {
            button.setText(StringDecoder.decode(new byte[]{}, ""));
        } else {
            int appStatus = data.getAppStatus();
            switch (appStatus) {
                case 0:
                    button.setText(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 1:
                    button.setText(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 2:
                    button.setText(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 4:
                    // This status puts the ad's current progress number in front of the label
                    // text.
                    button.setText(data.getProgress() + StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 8:
                    button.setText(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 16:
                    button.setText(StringDecoder.decode(new byte[]{}, ""));
                    break;
                default:
                    button.setText(StringDecoder.decode(new byte[]{}, ""));
                    break;
            }
        }
    }

    /**
     * Replaces the shared ad and returns it. The progress tick calls this with the ad carried in
     * each message.
     */
    public static NativeUnifiedADData setGdtAd(NativeUnifiedADData nativeUnifiedADData) {
        gdtAd = nativeUnifiedADData;
        return gdtAd;
    }

    public static ABAdSlot getAdSlot() {
        return adSlot;
    }

    public static String getUnitId() {
        return unitId;
    }

    public static AdReportCallback getReportCallback() {
        return reportCallback;
    }

    public static AdReportData getReportData(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.reportData;
    }

    public static AdReportData setReportData(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity, AdReportData adReportData) {
        abGdtFullscreenVideoAdActivity.reportData = adReportData;
        return adReportData;
    }

    /**
     * Must run before the activity starts, because onCreate, bindAd and the listeners read these
     * statics. The listeners call fullScreenListener and adSlot without null checks, so both must
     * be set before any ad event fires.
     */
    public static void setAdParams(FullScreenAdListener fullScreenListener, NativeUnifiedADData ad, ABFullScreenInfo ABFullScreenInfo, String adSourceId, String pageId2, String adUnitId, ABAdSlot abAdSlot, AdReportCallback adReportCallback) {
        gdtAd = ad;
        fullScreenInfo = ABFullScreenInfo;
        ABGdtFullscreenVideoAdActivity.fullScreenListener = fullScreenListener;
        sourceId = adSourceId;
        pageId = pageId2;
        unitId = adUnitId;
        adSlot = abAdSlot;
        reportCallback = adReportCallback;
    }

    public static FullScreenAdListener getFullScreenListener() {
        return fullScreenListener;
    }

    public static Button getSkipButton(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.skipButton;
    }

    public static ImageView getMuteButton(ABGdtFullscreenVideoAdActivity abGdtFullscreenVideoAdActivity) {
        return abGdtFullscreenVideoAdActivity.muteButton;
    }

    /**
     * Must follow bindViews, because bindAd writes to the views and reads playConfig.
     */
    private void setupAdBinder() {
        adBinder = new AdBinder(this);
        bindAd(gdtAd);
    }

    /**
     * These statics are shared by every instance and overwritten by each setAdParams call, so an
     * open activity sees the values from the latest call.
     */
    private static FullScreenAdListener fullScreenListener;
    private static String sourceId;
    private static String pageId;
    private static String unitId;
    private static ABAdSlot adSlot;
    private static AdReportCallback reportCallback;
    private static ABFullScreenInfo fullScreenInfo;

    /**
     * Must run after setContentView so findViewById can resolve the views, and after onCreate has
     * created bottomBarParams.
     */
    private void bindViews() {
        playConfig = new VideoPlayConfig();
        mediaView = findViewById(R.id.n1);
        coverImage = findViewById(R.id.y1);
        adContainer = findViewById(R.id.b2);
        skipButton = findViewById(R.id.F);
        skipButton.setOnClickListener(this);
        titleText = findViewById(R.id.u);
        descText = findViewById(R.id.r);
        ctaButton = findViewById(R.id.s);
        bottomBar = findViewById(R.id.t);
        iconImage = findViewById(R.id.w);
        progressView = findViewById(R.id.l1);
        countdownText = findViewById(R.id.k1);
        mainContainer = findViewById(R.id.m1);
        muteButton = findViewById(R.id.D);
        muteButton.setOnClickListener(this);
        // The rules are added to the same params object after it is assigned, so they still apply
        // at the next layout pass and pin the bar to the bottom right.
        bottomBar.setLayoutParams(bottomBarParams);
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // endCard视图
        closeButton = findViewById(R.id.N);
        closeButton.setOnClickListener(this);
        logoImage = findViewById(R.id.S);
        endCardTitle = findViewById(R.id.V);
        endCardDescription = findViewById(R.id.O);
        endCardButton = findViewById(R.id.R);
        bottomContainer = findViewById(R.id.Q);
        videoContainer = findViewById(R.id.P);
        // The background color of the end-card bottom area comes from a decoded string parsed by
        // Color.parseColor.
        bottomContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));

        // 组图
        imageOne = findViewById(R.id.u1);
        imageTwo = findViewById(R.id.v1);
        imageThree = findViewById(R.id.w1);
        imageRow = findViewById(R.id.X1);
        titleThree = findViewById(R.id.a2);
        descRow = findViewById(R.id.Y1);
        descThree = findViewById(R.id.Z1);
    }


    /**
     * Checks endCardShown only when called. The animation moves the bar up from one full height
     * below its place to its rest position over 400 ms. The bar is made visible in the same
     * runnable that starts the animation, 500 ms later, so it appears at the bottom edge instead
     * of snapping into place.
     */
    private void slideInBottomBar() {
        if (endCardShown) return;
        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        animate.setDuration(400); // 动画持续时间 ms
        bottomBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.startAnimation(animate);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Skip tells the listener, if one is set, and then shows the end card without reporting
        // video completion.
        if (v.getId() == R.id.F) {
            if (fullScreenListener != null)
                fullScreenListener.onSkippedVideo();
            showEndCard();
        } else if (v.getId() == R.id.N) {
            fullScreenListener.onAdClose();
            finish();
        } else if (v.getId() == R.id.D) {
            gdtAd.setVideoMute(isMuted);
            muteButton.setImageResource(isMuted ? R.drawable.r : R.drawable.s);
            isMuted = !isMuted;
        }
    }

    /**
     * Message 1 swaps the cover image for the media view. Message 2 is a tick that carries the ad
     * in obj and reposts itself every 500 ms. Ticks stop when the media listener or onDestroy
     * calls removeMessages(2), on pause, stop, error, completion or destroy.
     */
    public class ProgressHandler extends Handler {
        /**
         * One-shot flag, so the slide-in runs at most once per handler.
         */
        private boolean bottomBarPending = true;

        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
                case 1:
                    getCoverImage(ABGdtFullscreenVideoAdActivity.this).setVisibility(View.GONE);
                    getMediaView(ABGdtFullscreenVideoAdActivity.this).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    setGdtAd((NativeUnifiedADData) message.obj);
                    // Both values are whole milliseconds, so the division already truncates. For
                    // example, duration 15000 and position 4200 give 10800 / 1000 = 10 seconds
                    // left, and progress 4200 * 100 / 15000 = 28.
                    long secondsLeft = (long) Math.floor((getVideoDuration(ABGdtFullscreenVideoAdActivity.this) - getGdtAd().getVideoCurrentPosition()) / 1000);
                    int progress = getGdtAd().getVideoCurrentPosition() * 100 / getGdtAd().getVideoDuration();
                    getProgressView(ABGdtFullscreenVideoAdActivity.this).setProgress(progress);
                    getCountdownText(ABGdtFullscreenVideoAdActivity.this).setText("" + secondsLeft);
                    int currentSeconds = getGdtAd().getVideoCurrentPosition() / 1000;
                    // Only a tick whose position falls in the third whole second starts the
                    // slide-in. With 500 ms ticks, about two ticks land there, and the flag keeps
                    // the second one from repeating it.
                    if (bottomBarPending && currentSeconds == 3) {
                        slideInBottomBar(); // 动画缓慢弹出底部区域
                        bottomBarPending = false;
                    }
                    // The next tick carries the ad as it is now, read from the static field.
                    Message nextMessage = getProgressHandler(ABGdtFullscreenVideoAdActivity.this).obtainMessage(2, getGdtAd());
                    getProgressHandler(ABGdtFullscreenVideoAdActivity.this).sendMessageDelayed(nextMessage, 500);
                    break;
            }
        }

    }

    /**
     * Every report from this activity gets the static page id and the GDT platform type as a
     * string. It then goes to the stats manager singleton together with the caller's callback.
     */
    private void reportEvent(AdReportData adReportData, AdReportCallback adReportCallback) {
        // 广告事件上报
        adReportData.setPageId(pageId);
        adReportData.setPlatform(AdapterPlatform.GDT.getPlatformType() + "");
        AdManager.getInstance().getStatsManager().report(adReportData, adReportCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adStatsManager = AdManager.getInstance().getStatsManager();

        // With no fullscreen info the activity defaults to portrait. Orientation 1 means portrait
        // and 2 means landscape. In landscape the bar width is the screen width instead of
        // MATCH_PARENT. The height, like the margins below, is in pixels.
        if (fullScreenInfo == null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bottomBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
        } else {
            if (fullScreenInfo.getOrientation() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                bottomBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
            } else if(fullScreenInfo.getOrientation() == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                bottomBarParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this), 230);
            }
        }
        bottomBarParams.setMargins(20, 0, 20, 30);

        // On Lollipop and later the content is laid out under a transparent status bar. This runs
        // before setContentView, so the layout is inflated with these flags already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.setStatusBarColor(Color.TRANSPARENT); // 设置状态栏透明
        }

        // The order matters: inflate first, then look up the views, then bind the ad into them.
        setContentView(R.layout.a);
        bindViews();
        setupAdBinder();
    }

    /**
     * Fills the views by ad pattern type. Types 1 and 2 fill the bottom bar and the end card. Type
     * 3 fills the three-image row. Type 4 loads the large image into the icon view and fills the
     * end-card text. Any other type leaves the views as inflated.
     */
    private void fillAdContent(NativeUnifiedADData ad) {
        switch (ad.getAdPatternType()) {
            case 1:
            case 2:
                titleText.setText(ad.getTitle());
                descText.setText(ad.getDesc());
                ImageLoader.getInstance().load(this, ad.getIconUrl(), iconImage);
                // endCard赋值
                endCardTitle.setText(ad.getTitle());
                endCardDescription.setText(ad.getDesc());
                ImageLoader.getInstance().load(this, ad.getIconUrl(), logoImage);

                break;
            case 3: // 三图
                // The first three entries of the image list are read, so type 3 ads need at least
                // three images.
                ImageLoader.getInstance().load(this, ad.getImgList().get(0), imageOne);
                ImageLoader.getInstance().load(this, ad.getImgList().get(1), imageTwo);
                ImageLoader.getInstance().load(this, ad.getImgList().get(2), imageThree);
                titleThree.setText(ad.getTitle());
                descThree.setText(ad.getDesc());
                break;
            case 4: // 大图
                ImageLoader.getInstance().load(this, ad.getImgUrl(), iconImage);
                // endCard 赋值
                endCardTitle.setText(ad.getTitle());
                endCardDescription.setText(ad.getDesc());

                break;
        }
    }

    private void bindAd(NativeUnifiedADData ad) {
        fillAdContent(ad);
        // 绑定展示视图和点击视图
        List<View> clickViews = new ArrayList<>();
        clickViews.add(ctaButton);
        clickViews.add(titleText);
        clickViews.add(descText);
        clickViews.add(bottomBar);
        clickViews.add(iconImage);
        clickViews.add(logoImage);
        clickViews.add(endCardTitle);
        clickViews.add(endCardDescription);
        clickViews.add(endCardButton);
        ad.bindAdToView(this, adContainer, null, clickViews);
        // Click and exposure each notify the listener first and then report a new record. The
        // record holds the slot's platform id and unique id, the unit id and the event type;
        // reportEvent adds the page id and platform. Ad errors are ignored here.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                getFullScreenListener().onAdClick(new ABAdNativeData());
                setReportData(ABGdtFullscreenVideoAdActivity.this, new AdReportData());
                getReportData(ABGdtFullscreenVideoAdActivity.this).setPlatformId(getAdSlot().getAbPlatformId());
                getReportData(ABGdtFullscreenVideoAdActivity.this).setUniqueId(getAdSlot().getUniqueId());
                getReportData(ABGdtFullscreenVideoAdActivity.this).setUnitId(getUnitId());
                getReportData(ABGdtFullscreenVideoAdActivity.this).setEventType(ReportEventType.CLICK.getReportType());
                reportEventFrom(ABGdtFullscreenVideoAdActivity.this, getReportData(ABGdtFullscreenVideoAdActivity.this), getReportCallback());
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADExposed() {
                getFullScreenListener().onAdShow();
                setReportData(ABGdtFullscreenVideoAdActivity.this, new AdReportData());
                getReportData(ABGdtFullscreenVideoAdActivity.this).setPlatformId(getAdSlot().getAbPlatformId());
                getReportData(ABGdtFullscreenVideoAdActivity.this).setUniqueId(getAdSlot().getUniqueId());
                getReportData(ABGdtFullscreenVideoAdActivity.this).setUnitId(getUnitId());
                getReportData(ABGdtFullscreenVideoAdActivity.this).setEventType(ReportEventType.EXPOSURE.getReportType());
                reportEventFrom(ABGdtFullscreenVideoAdActivity.this, getReportData(ABGdtFullscreenVideoAdActivity.this), getReportCallback());
            }

            @Override
            public void onADStatusChanged() {
                // A change in download or install state refreshes both buttons.
                updateButtonText(getCtaButton(ABGdtFullscreenVideoAdActivity.this), ad);
                updateButtonText(getEndCardButton(ABGdtFullscreenVideoAdActivity.this), ad);
            }

        });


        int adPatternType = ad.getAdPatternType();
        // Pattern type 2 is the video path. Message 1 is handled on a later pass of the main loop,
        // after the current binding work has finished, and it then replaces the cover with the
        // media view.
        if (adPatternType == 2) {// 视频
            progressHandler.sendEmptyMessage(1);
            //视频广告素材的播放参数
            playConfig.progressViewEnable = false;
            VideoOption.Builder builder = new VideoOption.Builder();
            // The SDK takes the auto-play policy as an int, so the enum's ordinal is passed.
            builder.setAutoPlayPolicy(playConfig.autoPlayPolicy.ordinal());
            builder.setAutoPlayMuted(playConfig.videoMuted);
            builder.setNeedCoverImage(playConfig.coverImageEnable);
            builder.setNeedProgressBar(playConfig.progressViewEnable);
            builder.setEnableUserControl(playConfig.userControlEnable);
            VideoOption videoOption = builder.build();
            ad.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                // Removes any pending tick, so the countdown stops changing.
                private void cancelProgressUpdates() {
                    getProgressHandler(ABGdtFullscreenVideoAdActivity.this).removeMessages(2);
                }

                @Override
                public void onVideoClicked() {
                    // A click on the video itself is reported as a click, just like onADClicked.
                    getFullScreenListener().onAdClick(new ABAdNativeData());
                    setReportData(ABGdtFullscreenVideoAdActivity.this, new AdReportData());
                    getReportData(ABGdtFullscreenVideoAdActivity.this).setPlatformId(getAdSlot().getAbPlatformId());
                    getReportData(ABGdtFullscreenVideoAdActivity.this).setUniqueId(getAdSlot().getUniqueId());
                    getReportData(ABGdtFullscreenVideoAdActivity.this).setUnitId(getUnitId());
                    getReportData(ABGdtFullscreenVideoAdActivity.this).setEventType(ReportEventType.CLICK.getReportType());
                    reportEventFrom(ABGdtFullscreenVideoAdActivity.this, getReportData(ABGdtFullscreenVideoAdActivity.this), getReportCallback());
                }

                @Override
                public void onVideoError(AdError error) {
                    // A playback error is passed to the listener with the SDK's code and message,
                    // and the ticks stop.
                    getFullScreenListener().onError(error.getErrorCode(), error.getErrorMsg());
                    cancelProgressUpdates();
                }

                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int i) {
                }

                @Override
                public void onVideoStart() {
                    // 视频开始播放，记录视频总时长
                    setVideoDuration(ABGdtFullscreenVideoAdActivity.this, ad.getVideoDuration());
                    long secondsLeft = (long) Math.floor(getVideoDuration(ABGdtFullscreenVideoAdActivity.this) / 1000);
                    getCountdownText(ABGdtFullscreenVideoAdActivity.this).setText("" + secondsLeft);
                    getProgressView(ABGdtFullscreenVideoAdActivity.this).setProgress(getGdtAd().getProgress());
                    getProgressView(ABGdtFullscreenVideoAdActivity.this).setVisibility(View.VISIBLE);
                    getCountdownText(ABGdtFullscreenVideoAdActivity.this).setVisibility(View.VISIBLE);
                    getSkipButton(ABGdtFullscreenVideoAdActivity.this).setVisibility(View.VISIBLE);
                    getMuteButton(ABGdtFullscreenVideoAdActivity.this).setVisibility(View.VISIBLE);

                    Message message = getProgressHandler(ABGdtFullscreenVideoAdActivity.this).obtainMessage(2, ad);
                    long delayMills = 500;
                    progressHandler.sendMessageDelayed(message, delayMills);
                }

                @Override
                public void onVideoPause() {
                    // Pausing removes pending ticks, so the countdown stays where it is while the
                    // video is paused.
                    getProgressHandler(ABGdtFullscreenVideoAdActivity.this).removeMessages(2);
                }

                @Override
                public void onVideoResume() {
                    AdLogger.log(TAG, StringDecoder.decode(new byte[]{}, ""), true);
                    Message message = getProgressHandler(ABGdtFullscreenVideoAdActivity.this).obtainMessage(2, ad);
                    // Resuming restarts the ticks with no delay, so the countdown catches up at
                    // once.
                    long delayMills = 0;
                    progressHandler.sendMessageDelayed(message, delayMills);
                }

                @Override
                public void onVideoStop() {
                    cancelProgressUpdates();
                }

                @Override
                public void onVideoCompleted() {
                    // Completion notifies the listener, stops the ticks and shows the end card,
                    // just as skip does.
                    getFullScreenListener().onVideoComplete();
                    cancelProgressUpdates();
                    triggerEndCard(ABGdtFullscreenVideoAdActivity.this); // 播放完成后也展示终局卡片
                }
            });
        } else {
            // Non-video ads never tick, so the cover image stays up and the bottom bar is shown at
            // once, without the slide-in.
            if (ad.getImgUrl() != null) {
                ImageLoader.getInstance().load(this, ad.getImgUrl(), coverImage);
            }
            bottomBar.setVisibility(View.VISIBLE);
        }
        // Sets the first label on both buttons; onADStatusChanged updates them later.
        updateButtonText(ctaButton, ad);
        updateButtonText(endCardButton, ad);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared ad is destroyed here, so a new setAdParams call is needed before the activity
        // is shown again.
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        // Drops pending ticks so none of them runs against the destroyed ad after the activity is
        // gone.
        progressHandler.removeMessages(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gdtAd != null) {
            gdtAd.resume();
            // If the end card is already up, the video is paused again after resume so it cannot
            // play behind the card.
            if (endCardShown) {
                gdtAd.pauseVideo();
            }
        }
    }
}

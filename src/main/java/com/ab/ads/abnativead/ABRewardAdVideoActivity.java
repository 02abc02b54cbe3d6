/*
 * Plays a full-screen rewarded video ad and turns taps on it into reported clicks that open a
 * landing page or start a download. The static setup method must run before launch, because
 * onCreate closes the activity when no reward info is stored. onCreate then picks the orientation
 * and card size, and initViews binds the views to the ad parcelled in the intent and starts
 * loading the video. VideoPreparedListener, VideoInfoListener, ProgressUpdateRunnable and
 * VideoCompletionListener use the static accessors at the end of the class to drive exposure, the
 * countdown, the reward and the end screen. rewardStage decides what a tap on the close text does.
 */
package com.ab.ads.abnativead;

import adunit.AbAdNativeUnit;
import adunit.AdActionDialog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import binder.AdBinder;
import c2.ExitDialog;

import com.ab.ads.R;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ABTextureVideoView;

import codec.StringDecoder;

import util.AdLogger;
import util.ClickUtils;
import util.NetworkUtil;
import util.PreferenceUtil;
import util.ScreenUtils;

import image.ImageLoader;

import report.ReportManager;

import java.util.HashMap;
import java.util.Map;

import landing.LandingPageOpener;
import landing.UrlOpener;

import report.ClickInfo;
import report.AdReportCallback;
import track.AdReportData;
import t1.ReportEventType;

import video.VideoPlayConfig;

import model.ClickArea;
import model.InteractType;

import z0.RewardAdListener;

public class ABRewardAdVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private String videoUrl;
    private ABTextureVideoView videoView;
    private ImageView loadingView;
    private RelativeLayout videoContainer;
    private ImageView volumeButton;
    private TextView closeText;
    private TextView countdownText;
    private ImageView endBackground;
    private ImageView endImage;
    private RelativeLayout endLayout;
    private ImageView endIcon;
    private TextView endTitle;
    private TextView endDescription;
    private Button endButton;
    private View overlayView;
    private RelativeLayout infoLayout;
    private LinearLayout bottomPanel;
    private LinearLayout topPanel;
    private TextView adMarkText;
    private View adMarkView;
    private ImageView iconImage;
    private TextView titleText;
    private TextView descriptionText;
    private RelativeLayout cardLayout;
    private AdBinder loadingDialog;
    /**
     * Set by the first playVideo call, so any later call only resumes the player instead of
     * loading the path again.
     */
    private boolean videoStarted = false;
    private ImageView skipImage;
    private int savedPosition;
    /**
     * Holds the state before the next volume tap: onClick passes it to setVolume and only then
     * flips it.
     */
    private boolean muted = false;
    /**
     * Stays true until the end screen shows or the video completes; onResume and the exit dialog's
     * continue action restart the video only while it holds.
     */
    private boolean playbackActive = true;
    private ExitDialog exitDialog;


    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private ABAdNative adNative;
    private ABAdDataInfo adDataInfo;
    private VideoPlayConfig videoPlayConfig;
    private Button downloadButton;
    /**
     * Built in onCreate from the requested orientation and applied to the card in initViews, so
     * onCreate has to create it first.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Set by VideoPreparedListener once exposure has been reported, so a second prepare of the
     * player does not report exposure again.
     */
    private boolean rewarded = false;
    /**
     * Raw screen coordinates of the latest down and up touches, stored by dispatchTouchEvent and
     * by the touch listener trackClick installs, and sent as ints with each click report.
     */
    private float downX;
    private float upX;
    private float downY;
    private float upY;
    private int viewWidth;
    private int viewHeight;
    /**
     * 0 while playing before the reward, 1 once ProgressUpdateRunnable grants the reward, 2 once
     * the end screen is shown; onClick reads it to decide what the close text does.
     */
    private int rewardStage = 0;
    private Bitmap frameBitmap;
    private ABAdNativeData nativeData;

    private static final String trackCategory = StringDecoder.decode(new byte[]{}, "");
    private static final String trackAction = StringDecoder.decode(new byte[]{}, "");
    /**
     * These five static fields are shared by every instance and are written only by setup, so they
     * keep the last values passed in until setup runs again.
     */
    private static ABRewardInfo rewardInfo;
    private static ABAdSlot adSlot;
    private static RewardAdListener adListener;
    private static AbAdNativeUnit abAdNativeUnit;
    private static AdReportCallback reportCallback;

    /**
     * 初始化view
     */
    private void initViews() {
        loadingDialog = new AdBinder(this);
        exitDialog = new ExitDialog(this);
        // The ad arrives as a Parcelable extra; adDataInfo and videoUrl are filled only when it is
        // present, and all the code below reads adDataInfo, so the launching intent has to carry
        // it.
        adNative = getIntent().getParcelableExtra(StringDecoder.decode(new byte[]{}, ""));
        if (adNative != null) {
            adDataInfo = adNative.getABAdDataInfo();
            videoUrl = adDataInfo.getVideo_url();
            AdLogger.log(StringDecoder.decode(new byte[]{}, "") + adDataInfo.getLanding_url(), true);
            AdLogger.log(StringDecoder.decode(new byte[]{}, "") + videoUrl, true);
        }
        videoPlayConfig = new VideoPlayConfig();
        videoView = findViewById(R.id.W);
        loadingView = findViewById(R.id.B2);
        videoContainer = findViewById(R.id.D2);
        volumeButton = findViewById(R.id.F2);
        volumeButton.setOnClickListener(this);
        closeText = findViewById(R.id.w2);
        closeText.setOnClickListener(this);
        countdownText = findViewById(R.id.x2);
        endImage = findViewById(R.id.a);
        endBackground = findViewById(R.id.b);
        endLayout = findViewById(R.id.X);
        endLayout.setOnClickListener(this);
        endIcon = findViewById(R.id.f);
        endIcon.setOnClickListener(this);
        endTitle = findViewById(R.id.g);
        endTitle.setOnClickListener(this);
        endDescription = findViewById(R.id.e);
        endDescription.setOnClickListener(this);
        endButton = findViewById(R.id.d);
        endButton.setOnClickListener(this);
        infoLayout = findViewById(R.id.E2);
        bottomPanel = findViewById(R.id.H);
        topPanel = findViewById(R.id.G);
        adMarkText = findViewById(R.id.u2);
        adMarkView = findViewById(R.id.v2);
        overlayView = findViewById(R.id.G2);
        // The ad mark text and its companion view are shown or hidden together, following the ad's
        // is_ad_mark flag.
        if (!adDataInfo.isIs_ad_mark()) {
            adMarkText.setVisibility(View.GONE);
            adMarkView.setVisibility(View.GONE);
        }else {
            adMarkText.setVisibility(View.VISIBLE);
            adMarkView.setVisibility(View.VISIBLE);
        }
        playVideo();
        videoView.setVolume(true);

        iconImage = findViewById(R.id.T);
        iconImage.setOnClickListener(this);
        titleText = findViewById(R.id.M);
        titleText.setOnClickListener(this);
        descriptionText = findViewById(R.id.J);
        descriptionText.setOnClickListener(this);
        downloadButton = findViewById(R.id.K);
        downloadButton.setOnClickListener(this);
        cardLayout = findViewById(R.id.L);
        skipImage = findViewById(R.id.C2);
        titleText.setText(adDataInfo.getTitle());
        descriptionText.setText(adDataInfo.getDescription());
        ImageLoader.getInstance().load(this, adDataInfo.getIcon_url(), iconImage);
        // The card button's label depends only on whether the interact type maps to kDownloadApp.
        if (InteractType.getInstance(adDataInfo.getInteract_type()) == InteractType.kDownloadApp) {
            downloadButton.setText(StringDecoder.decode(new byte[]{}, ""));
        } else {
            downloadButton.setText(StringDecoder.decode(new byte[]{}, ""));
        }
        // The two rules pin the card to the bottom right of its parent, using the size and margins
        // chosen in onCreate.
        cardLayout.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        PreferenceUtil.put(trackCategory, trackAction);
        // Interact type 2 gets no action button on either the card or the end screen, and
        // handleClick has no branch for it, so a tap on the other areas is only reported.
        if (adDataInfo.getInteract_type() == 2) {
            endButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示卡片动画
     */
    private void showCardWithAnimation() {
        // Slides the card from one of its own heights below its place up to its place over 400 ms;
        // visibility is switched in the same delayed runnable, so the card appears 500 ms after
        // the call, already sliding.
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(400);
        cardLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                cardLayout.setVisibility(View.VISIBLE);
                cardLayout.startAnimation(translateAnimation);
            }
        }, 500);
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // Only the first call loads the video, shows the loading animation and registers the
        // listeners; the flag is set before loading, so a repeated call goes straight to start.
        if (videoStarted) {
            videoView.start();
        } else {
            videoStarted = true;
            videoView.setVideoPath(videoUrl, adDataInfo.getVideo_md5(), this);
            //获取焦点
            videoView.requestFocus();
            loadingView.setVisibility(View.VISIBLE);
            // The loading view's background has to be an AnimationDrawable for this cast to work;
            // the drawable is handed to VideoPreparedListener so that VideoInfoListener can stop
            // it when the first frame renders.
            AnimationDrawable drawable = (AnimationDrawable) loadingView.getBackground();
            drawable.start();
            //错误监听
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // On a playback error the listener receives both codes, and the progress panel
                    // appears. showEndScreen then stops playback and sets stage 2, so the next
                    // close tap finishes the activity. After hiding the loading view, the what and
                    // extra codes are logged case by case.
                    adListener.onVideoError(what, StringDecoder.decode(new byte[]{}, "") + extra);
                    topPanel.setVisibility(View.VISIBLE);
                    showEndScreen();
                    loadingView.setVisibility(View.GONE);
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
                            //文件或网络相关的IO错误。
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_MALFORMED:
                            //比特流编码标准或文件不符合相关规范。
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            //操作超时。
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                            //比特流编码标准或文件符合相关规范，但媒体框架不支持该功能。
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            break;
                        default:
                            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + extra);
                            break;
                    }
                    return false;
                }
            });
            // The prepared listener is the entry to the chain: on prepare it registers the info
            // and completion listeners, which in turn start and stop the progress ticks.
            videoView.setOnPreparedListener(new VideoPreparedListener(this, drawable));
        }
    }

    /**
     * 播放结束，显示卡片
     */
    private void showEndScreen() {
        // Clearing playbackActive keeps onResume and the exit dialog from restarting the stopped
        // video, and stage 2 makes the next close tap finish the activity.
        playbackActive = false;
        rewardStage = 2;
        videoView.stopPlayback();
        // The end button's label is chosen by the same kDownloadApp test as the card button's.
        String buttonText = InteractType.getInstance(adDataInfo.getInteract_type()) == InteractType.kDownloadApp ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");

        cardLayout.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
        volumeButton.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        endLayout.setVisibility(View.VISIBLE);

        endTitle.setText(adDataInfo.getTitle());
        endDescription.setText(adDataInfo.getDescription());
        endButton.setText(buttonText);
        endImage.setVisibility(View.VISIBLE);
        endBackground.setVisibility(View.VISIBLE);
        // The same icon URL fills both the end icon and, blurred, the end background image.
        ImageLoader.getInstance().load(this, adDataInfo.getIcon_url(), endIcon);
        ImageLoader.getInstance().blur(this, adDataInfo.getIcon_url(), endImage);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rewardInfo is set only through setup; without it the activity finishes before choosing
        // an orientation or inflating its layout.
        if (rewardInfo == null) {
            finish();
            return;
        }
        // Orientation 1 forces portrait and 2 forces landscape, and any other value leaves the
        // orientation as it is. In every case the card is 230 px high, with 20 px side margins and
        // a 30 px bottom margin. It matches its parent's width, except in landscape, where its
        // width is set to the screen width.
        if (rewardInfo.getOrientation() == 1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 230);
        } else if (rewardInfo.getOrientation() == 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this), 230);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 230);
        }
        layoutParams.setMargins(20, 0, 20, 30);
        // From API 21 the layout extends under the status bar, which is made transparent, and the
        // window is hardware-accelerated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏的背景颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // The layout must be inflated before initViews, since every view lookup there depends on
        // it.
        setContentView(R.layout.b);
        initViews();
    }


    /**
     * 触发点击事件
     */
    private void handleClick(View view) {
        // Interact type 0 opens the landing URL, and type 1 either downloads the app or opens the
        // landing URL; any other type does nothing here.
        if (adDataInfo.getInteract_type() == 0) {
            ClickInfo adClickInfo = new ClickInfo();
            adClickInfo.SetLandingUrl(adDataInfo.getLanding_url());
            adClickInfo.SetClickUrl(abAdNativeUnit.getClickUrl(adNative.getPlacementId()));
            // A landing URL that starts with either of the two prefixes goes to LandingPageOpener
            // with the whole ClickInfo; any other URL is handed to UrlOpener on its own.
            if (adDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, "")) || adDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                LandingPageOpener.open(view.getContext(), adClickInfo);
            } else {
                UrlOpener.open(view.getContext(), adDataInfo.getLanding_url());
            }
        } else if (adDataInfo.getInteract_type() == 1) {
            // For type 1, a null landing URL or one ending with the checked suffix means a direct
            // download through DownloadService, using the intent that createDownloadIntent builds.
            if (adDataInfo.getLanding_url() == null || adDataInfo.getLanding_url().endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                // When the slot asks for a dialog, the download starts only from the positive
                // button; the negative button has no listener, so it just closes the dialog.
                if (adSlot.isDownLoadDialog()) {
                    AdActionDialog downLoadDialog = new AdActionDialog(view.getContext()).withDefaults();
                    downLoadDialog.content().setTitle(StringDecoder.decode(new byte[]{}, "")).setMessage(StringDecoder.decode(new byte[]{}, "")).setNegativeButton(StringDecoder.decode(new byte[]{}, ""), null).setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a network only a warning is logged and no service is
                            // started, so the user has to tap again later.
                            if (!NetworkUtil.isNetworkAvailable(ABRewardAdVideoActivity.this)) {
                                AdLogger.warn(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
                                return;
                            }
                            Intent intent = createDownloadIntent(view);
                            view.getContext().startService(intent);
                        }
                    });
                    downLoadDialog.show();
                } else {
                    Intent intent = createDownloadIntent(view);
                    view.getContext().startService(intent);
                }
            } else {
                // For any other landing URL, the ClickInfo also carries the download URL, icon,
                // title, description, app name and package.
                ClickInfo adClickInfo = new ClickInfo();
                adClickInfo.SetLandingUrl(adDataInfo.getLanding_url());
                adClickInfo.SetClickUrl(abAdNativeUnit.getClickUrl(adNative.getPlacementId()));
                adClickInfo.SetDownloadUrl(adDataInfo.getApp_download_url());
                adClickInfo.SetIconUrl(adDataInfo.getIcon_url());
                adClickInfo.SetTitle(adDataInfo.getTitle());
                adClickInfo.SetDesc(adDataInfo.getDescription());
                adClickInfo.SetAppName(adDataInfo.getApp_name());
                adClickInfo.SetPkgName(adDataInfo.getApp_pkg());
                if (adDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, "")) || adDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    LandingPageOpener.open(view.getContext(), adClickInfo);
                } else {
                    UrlOpener.open(view.getContext(), adDataInfo.getLanding_url());
                }
            }
        }
    }

    /**
     * 简化点击操作
     */
    private void trackClick(final View view, ClickArea flag) {
        // A click that ClickUtils.isFastClick(1000) flags is dropped before anything is reported,
        // notified or opened.
        if (ClickUtils.isFastClick(1000)) {
            return;
        }
        // The map only ever holds the one area and view passed in, so the loop body runs once.
        Map<ClickArea, View> viewMap = new HashMap<>();
        viewMap.put(flag, view);
        for (Map.Entry<ClickArea, View> entry : viewMap.entrySet()) {
            final View view1 = entry.getValue();
            // Reporting, the onAdClick callback, the click event and URL handling all happen only
            // when setup supplied a native unit.
            if (abAdNativeUnit != null) {
                // The listener is installed on the tapped view and only records coordinates for
                // its later touches; this click uses the ones dispatchTouchEvent already stored.
                // Returning false lets the view go on handling the touch and its click.
                view1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = event.getRawX();
                            downY = event.getRawY();
                            AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                            AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            upX = event.getRawX();
                            upY = event.getRawY();
                            AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                            AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
                        }
                        return false;
                    }
                });
                // The view's measured size is reported with the area flag and the down and up
                // coordinates, each truncated to int.
                viewWidth = view1.getMeasuredWidth();
                viewHeight = view1.getMeasuredHeight();
                AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + view1.getMeasuredWidth(), true);
                AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + view1.getMeasuredHeight(), true);
                abAdNativeUnit.reportClick(adNative.getPlacementId(),
                        reportCallback,
                        entry.getKey().getFlag(),
                        viewWidth,
                        viewHeight,
                        (int) downX, (int) downY, (int) upX, (int) upY);
                AdLogger.log(TAG, StringDecoder.decode(new byte[]{}, ""), true);
                // The ad listener receives the landing URL, the download URL and the interact type
                // of the clicked ad.
                nativeData = new ABAdNativeData();
                nativeData.setLandingUrl(adDataInfo.getLanding_url());
                nativeData.setDownloadUrl(adDataInfo.getApp_download_url());
                nativeData.setInteractType(adDataInfo.getInteract_type());
                adListener.onAdClick(nativeData);
                reportEvent(ReportEventType.CLICK.getReportType());
                // handleClick runs only when the slot's isHandleUrl is false; otherwise this
                // method stops after reporting and notifying.
                if (!adSlot.isHandleUrl()) {
                    handleClick(view1);
                }
            }
        }
    }

    /**
     * Must be called before the activity is started; the values go into static fields, so they are
     * shared by every instance and read both here and by the listener classes.
     */
    public static void setup(RewardAdListener adListener, ABRewardInfo rewardInfo, AbAdNativeUnit abAdNativeUnit, ABAdSlot adSlot, AdReportCallback reportCallback) {
        ABRewardAdVideoActivity.adListener = adListener;
        ABRewardAdVideoActivity.rewardInfo = rewardInfo;
        ABRewardAdVideoActivity.abAdNativeUnit = abAdNativeUnit;
        ABRewardAdVideoActivity.adSlot = adSlot;
        ABRewardAdVideoActivity.reportCallback = reportCallback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back key events are consumed before dispatch, so the back key never closes the activity;
        // leaving goes through the close text or the exit dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * @param v 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // A close tap moves through the stages: at stage 1 it shows the end screen, at stage 2 it
        // notifies the close and finishes, and at stage 0 it pauses the video and asks the user.
        if (v.getId() == R.id.w2) {
            if (rewardStage == 1) {
                showEndScreen();
            } else if (rewardStage == 2) {
                adListener.onAdClose();
                videoView.stopPlayback();
                finish();
            } else if (rewardStage == 0) {
                savedPosition = videoView.getCurrentPosition();
                videoView.pause();
                // The dialog cannot be cancelled by back or by an outside tap, so the user has to
                // pick continue or exit.
                exitDialog.setCancelable(false);
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setExitListener(new ExitDialog.ExitListener() {
                    @Override
                    public void onContinue() {
                        exitDialog.dismiss();
                        if (playbackActive)
                            videoView.start();
                    }

                    @Override
                    public void onExit() {
                        //close
                        adListener.onAdClose();
                        exitDialog.dismiss();
                        videoView.stopPlayback();
                        finish();
                    }
                }).show();
            }

        } else if (v.getId() == R.id.F2) {
            // The flag passed to setVolume is the state before the tap. Starting from false, the
            // first tap calls setVolume(false), shows icon r and sets muted to true; the next tap
            // calls setVolume(true), shows icon s and sets it back to false.
            videoView.setVolume(muted);
            volumeButton.setImageResource(muted ? R.drawable.s : R.drawable.r);
            muted = !muted;
        } else if (v.getId() == R.id.T) {
            // Card and end-screen views share the same four click areas (icon, title, description,
            // download), and a tap on the end layout itself reports ITEM.
            trackClick(v, ClickArea.ICON);
        } else if (v.getId() == R.id.M) {
            trackClick(v, ClickArea.TITLE);
        } else if (v.getId() == R.id.J) {
            trackClick(v, ClickArea.DESCRIPTION);
        } else if (v.getId() == R.id.K) {
            trackClick(v, ClickArea.DOWNLOAD);
        } else if (v.getId() == R.id.d) {
            trackClick(v, ClickArea.DOWNLOAD);
        } else if (v.getId() == R.id.e) {
            trackClick(v, ClickArea.DESCRIPTION);
        } else if (v.getId() == R.id.g) {
            trackClick(v, ClickArea.TITLE);
        } else if (v.getId() == R.id.f) {
            trackClick(v, ClickArea.ICON);
        } else if (v.getId() == R.id.X) {
            trackClick(v, ClickArea.ITEM);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause records the position and pauses the player; onResume starts it again only
        // while playbackActive, so an ad that already reached its end screen stays there.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playbackActive)
            videoView.start();
    }

    @NonNull
    private Intent createDownloadIntent(View view) {
        Intent intent = new Intent(view.getContext(), DownloadService.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adDataInfo.getApp_download_url());
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adDataInfo.getApp_pkg());
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adDataInfo.getApp_name());
        return intent;
    }

    /**
     * These static getters give the listener classes the values stored by setup.
     */
    public static AbAdNativeUnit getAbAdNativeUnit() {
        return abAdNativeUnit;
    }

    public static RewardAdListener getAdListener() {
        return adListener;
    }

    public static ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public static AdReportCallback getReportCallback() {
        return reportCallback;
    }

    /**
     * Builds the same record reportEvent sends, but returns it unsent; VideoPreparedListener
     * attaches it to the report callback before reporting exposure.
     */
    private AdReportData buildReportInfo(int event) {
        AdReportData reportData = new AdReportData();
        reportData.setRewardInfo(ABRewardAdVideoActivity.getRewardInfo());
        reportData.setPlatformId(adSlot.getAbPlatformId());
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setEventType(event);
        reportData.setCreativeUid(adDataInfo.getCreative_uid());
        reportData.setLabel(StringDecoder.decode(new byte[]{}, ""));
        return reportData;
    }

    /**
     * The event is tagged with the reward info, the slot's platform and unique ids and the
     * creative uid, then sent by ReportManager's reporter together with the callback from setup.
     */
    private void reportEvent(int reportType) {
        AdReportData reportData = new AdReportData();
        reportData.setRewardInfo(ABRewardAdVideoActivity.getRewardInfo());
        reportData.setPlatformId(adSlot.getAbPlatformId());
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setEventType(reportType);
        reportData.setCreativeUid(adDataInfo.getCreative_uid());
        reportData.setLabel(StringDecoder.decode(new byte[]{}, ""));
        ReportManager.getInstance().getReporter().report(reportData, ABRewardAdVideoActivity.getReportCallback());
    }

    /**
     * These static accessors let the listener classes in this package read and change the private
     * state of a given activity; each setter returns the value it stored.
     */
    public static VideoPlayConfig getVideoPlayConfig(ABRewardAdVideoActivity activity) {
        return activity.videoPlayConfig;
    }


    public static TextView getCountdownText(ABRewardAdVideoActivity activity) {
        return activity.countdownText;
    }

    public static boolean isRewarded(ABRewardAdVideoActivity activity) {
        return activity.rewarded;
    }

    public static ImageView getVolumeButton(ABRewardAdVideoActivity activity) {
        return activity.volumeButton;
    }

    public static ExitDialog getExitDialog(ABRewardAdVideoActivity activity) {
        return activity.exitDialog;
    }

    public static LinearLayout getBottomPanel(ABRewardAdVideoActivity activity) {
        return activity.bottomPanel;
    }

    public static LinearLayout getProgressLayout(ABRewardAdVideoActivity activity) {
        return activity.topPanel;
    }

    public static RelativeLayout getCardLayout(ABRewardAdVideoActivity activity) {
        return activity.cardLayout;
    }

    public static ABAdNative getAdNative(ABRewardAdVideoActivity activity) {
        return activity.adNative;
    }

    public static boolean isPlaybackActive(ABRewardAdVideoActivity activity) {
        return activity.playbackActive;
    }

    public static ImageView getLoadingView(ABRewardAdVideoActivity activity) {
        return activity.loadingView;
    }

    public static ABTextureVideoView getVideoView(ABRewardAdVideoActivity activity) {
        return activity.videoView;
    }

    public static void triggerEndScreen(ABRewardAdVideoActivity activity) {
        activity.showEndScreen();
    }

    public static AdReportData buildReportInfoFor(ABRewardAdVideoActivity activity, int reportType) {
        return activity.buildReportInfo(reportType);
    }

    public static void startCardAnimation(ABRewardAdVideoActivity activity) {
        activity.showCardWithAnimation();
    }

    /**
     * Stage values: 0 before the reward, 1 after it, 2 on the end screen, as read by onClick.
     */
    public static int setRewardStage(ABRewardAdVideoActivity activity, int value) {
        activity.rewardStage = value;
        return value;
    }

    public static boolean setRewarded(ABRewardAdVideoActivity activity, boolean value) {
        activity.rewarded = value;
        return value;
    }

    public static void reportEventFor(ABRewardAdVideoActivity activity, int reportType) {
        activity.reportEvent(reportType);
    }

    public static String getVideoUrl(ABRewardAdVideoActivity activity) {
        return activity.videoUrl;
    }

    public static Intent createDownloadIntentFor(ABRewardAdVideoActivity activity, View view) {
        return activity.createDownloadIntent(view);
    }

    public static boolean setPlaybackActive(ABRewardAdVideoActivity activity, boolean value) {
        activity.playbackActive = value;
        return value;
    }

    public static float setDownX(ABRewardAdVideoActivity activity, float value) {
        activity.downX = value;
        return value;
    }

    public static float setUpY(ABRewardAdVideoActivity activity, float value) {
        activity.upY = value;
        return value;
    }

    public static float setDownY(ABRewardAdVideoActivity activity, float value) {
        activity.downY = value;
        return value;
    }

    public static Bitmap setFrameBitmap(ABRewardAdVideoActivity activity, Bitmap bitmap) {
        activity.frameBitmap = bitmap;
        return bitmap;
    }

    public static float setUpX(ABRewardAdVideoActivity activity, float value) {
        activity.upX = value;
        return value;
    }

}

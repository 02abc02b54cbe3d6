/*
 * Shows an ad video inside a layout that adds a cover image, a loading animation, a progress bar
 * and a play/pause overlay. Construction inflates the layout, applies the VideoPlayConfig (cover,
 * progress bar, autoplay policy), then either starts playback or leaves the overlay showing. The
 * first play() sets the video source and listeners; its prepared callback reports exposure,
 * notifies the bound listener, seeks, sets the volume and wires up completion and first-frame
 * handling. Click handlers and setUserPlay flip the shared flags controlsShown and overlayClicked
 * together with overlay visibility. Lifecycle callbacks reach the view through a headless fragment
 * added to the hosting Activity on first play.
 */
package com.ab.ads.view;

import adunit.AbAdNativeUnit;
import lifecycle.LifecycleFragment;
import lifecycle.LifecycleListener;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ab.ads.R;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.entity.ABAdDataInfo;

import codec.StringDecoder;

import model.AdItem;

import util.AdLogger;

import image.ImageLoader;

import util.NetworkUtil;

import report.AdReportCallback;
import track.AdReportData;
import t1.ReportEventType;

import report.ReportManager;

import video.VideoPlayConfig;

import listener.AdEventListener;

public class ADVideoView extends RelativeLayout implements LifecycleListener {

    /**
     * Parsed into a Uri only on the first play(), so changing it later has no effect on playback.
     */
    private String videoUrl;

    private ABTextureVideoView videoView;

    private ProgressBar progressBar;

    /**
     * Supplies both the cover picture URL and the width/height ratio that onMeasure uses to size
     * the view.
     */
    private Image coverImageInfo;

    private VideoPlayConfig config;

    private ImageView loadingImage;

    private ImageView coverImageView;

    /**
     * Set by the first play(); after that, play() only resumes the player instead of setting the
     * source and listeners again.
     */
    private boolean started = false;

    private boolean playRequested = false;

    /**
     * Millisecond offset sought to once the player is prepared; 0 means playback starts from the
     * beginning.
     */
    private int seekPosition = 0;

    private Context context;

    private View overlayView;

    private ImageView playIcon;

    private ImageView pauseIcon;

    private ImageView playBgImage;

    private boolean visible = true;

    /**
     * Toggle state for the tap handler installed by setVideoViewClick: true while a tap has paused
     * playback.
     */
    private boolean overlayClicked = false;

    /**
     * True while the overlay controls are shown and playback is paused; flipped by overlay taps
     * and by setUserPlay.
     */
    public boolean controlsShown = false;

    private AdEventListener eventListener;

    private AdItem adInfo;

    private AdReportData trackInfo;

    private AdReportCallback reportCallback;

    private AbAdNativeUnit abAdNativeUnit;

    private String adId;

    /**
     * Makes the unit's exposure report fire at most once, even if the prepared callback runs
     * again.
     */
    private boolean exposureReported = false;

    /**
     * Set by setPlayViewBg; decides whether a tap pause shows the background image or the
     * play/pause icons.
     */
    private boolean playViewBgSet = false;

    /**
     * Tag for the error logged when attaching to the Activity fails.
     */
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");


    /**
     * Builds the view from an explicit URL, cover image and start offset.
     */
    public ADVideoView(Activity activity,
                       String videoUrl,
                       Image imageInfo,
                       int seekPosition,
                       VideoPlayConfig config) {

        super(activity);

        this.videoUrl = videoUrl;
        this.coverImageInfo = imageInfo;
        this.config = config;
        this.seekPosition = seekPosition;

        // A null config is replaced with defaults before init, because init and the listeners read
        // config fields directly.
        if (config == null) {
            this.config = new VideoPlayConfig();
        }

        init(activity);
    }


    /**
     * Builds the view from ad data; seekPosition stays 0 here, so playback starts at the
     * beginning.
     */
    public ADVideoView(Context context, ABAdDataInfo adInfo, VideoPlayConfig config) {
        super((context));

        this.context = context;

        videoUrl = adInfo.getVideo_url();

        // With a null or empty image list there is no cover, so onMeasure falls back to the normal
        // layout measurement.
        if (adInfo.getImages() != null && adInfo.getImages().size() > 0)
        {
            coverImageInfo = adInfo.getImages().get(0);
        }

        this.config = config;

        if (config == null)
        {
            this.config = new VideoPlayConfig();
        }

        init(context);
    }


    /**
     * Binds the inflated child views, applies the config and decides whether to start playing
     * right away.
     */
    private void init(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.ad_video_view, this, true);

        videoView = view.findViewById(R.id.video_view);
        progressBar = view.findViewById(R.id.progress_bar);
        loadingImage = view.findViewById(R.id.loading_image);
        coverImageView = view.findViewById(R.id.cover_image);
        overlayView = view.findViewById(R.id.overlay_view);
        playBgImage = view.findViewById(R.id.play_bg_image);
        playIcon = view.findViewById(R.id.play_icon);
        pauseIcon = view.findViewById(R.id.pause_icon);

        // The controller is attached but made invisible; the overlay views carry the play/pause UI
        // instead.
        MediaController controller = new MediaController(context);
        controller.setVisibility(View.INVISIBLE);
        videoView.setMediaController(controller);

        if (config != null)
        {
            if (this.config.coverImageEnable)
            {
                coverImageView.setVisibility(View.VISIBLE);

                // The cover view becomes visible even without a URL; it simply stays empty until
                // the first frame hides it.
                if (coverImageInfo != null && coverImageInfo.getUrl() != null)
                {
                    ImageLoader.getInstance().load(context, coverImageInfo.getUrl(), coverImageView);
                }
            }

            if (!this.config.progressViewEnable)
            {
                progressBar.setVisibility(View.GONE);
            }
        }

        // Callback When a control button is clicked.
        overlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With user control on, taps alternate between pausing with controls shown and
                // playing; without it, every tap plays and hides the overlay.
                if (config.userControlEnable) {
                    if (controlsShown) {
                        controlsShown = false;
                        play();
                        overlayView.setVisibility(View.INVISIBLE);
                        playIcon.setVisibility(View.GONE);
                        pauseIcon.setVisibility(View.GONE);
                        playBgImage.setVisibility(View.GONE);
                    } else {
                        controlsShown = true;
                        overlayView.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.VISIBLE);
                        pauseIcon.setVisibility(View.VISIBLE);

                        playBgImage.setVisibility(View.GONE);
                        videoView.pause();
                    }
                } else {
                    play();
                    overlayView.setVisibility(View.INVISIBLE);
                    playIcon.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.GONE);

                    playBgImage.setVisibility(View.GONE);
                }
            }
        });

        // Defaults to autoplay: Wifi decides by the current network, Never turns it off, Always
        // keeps it, and any other policy value leaves it on.
        boolean autoPlay = true;

        if (config != null)
        {
            VideoPlayConfig.AutoPlayPolicy playPolicy = config.autoPlayPolicy;

            if (playPolicy == VideoPlayConfig.AutoPlayPolicy.Wifi)
            {
                autoPlay = NetworkUtil.isWifi(getContext());
            }
            else if (playPolicy == VideoPlayConfig.AutoPlayPolicy.Never)
            {
                autoPlay = false;
            }
            else if (playPolicy == VideoPlayConfig.AutoPlayPolicy.Always)
            {
                autoPlay = true;
            }
        }

        if (autoPlay)
        {
            play();
        }
        else
        {
            // Without autoplay, play() is not called, so the video source is not set until the
            // user taps the overlay.
            overlayView.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Looks up the headless lifecycle fragment by tag and adds one if none exists;
     * commitAllowingStateLoss lets the add go through even after the Activity has saved its state.
     */
    private LifecycleFragment getOrCreateFragment(final FragmentManager fragmentManager) {
        LifecycleFragment fragment =
                (LifecycleFragment) fragmentManager.findFragmentByTag(StringDecoder.decode(new byte[]{}, ""));
        if (fragment == null) {
            fragment = new LifecycleFragment();
            fragmentManager
                    .beginTransaction()
                    .add(fragment, StringDecoder.decode(new byte[]{}, ""))
                    .commitAllowingStateLoss();
        }
        return fragment;
    }

    private LifecycleFragment getFragment(Activity activity) {
        return getOrCreateFragment(activity.getFragmentManager());
    }

    /**
     * Registers this view with the fragment so it receives the LifecycleListener callbacks such as
     * pausePlayback and reset.
     */
    private void attachToActivity(Activity activity) {
        LifecycleFragment fragment = getFragment(activity);
        fragment.addListener(this);
    }

    @Override
    public void onDetach() {

    }

    /**
     * Pauses the player without changing the overlay or the control flags.
     */
    @Override
    public void pausePlayback()
    {
        videoView.pause();
    }

    @Override
    public void onRelease() {
    }

    /**
     * When enabled, the overlay stops taking clicks and taps on the video alternate between pause
     * and play through overlayClicked; passing false changes nothing.
     */
    public void setVideoViewClick(boolean enable)
    {

        final ADVideoView thisAppView = this;

        if (enable) {

            overlayView.setClickable(false);

            videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!overlayClicked) {
                        overlayClicked = true;
                        overlayView.setVisibility(View.VISIBLE);
                        videoView.pause();
                        // A bitmap set through setPlayViewBg replaces the play/pause icons while
                        // paused.
                        if (thisAppView.playViewBgSet) {
                            playBgImage.setVisibility(View.VISIBLE);
                            pauseIcon.setVisibility(View.GONE);
                            playIcon.setVisibility(View.GONE);
                        } else {
                            playBgImage.setVisibility(View.GONE);
                            pauseIcon.setVisibility(View.VISIBLE);
                            playIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        overlayClicked = false;
                        play();
                        overlayView.setVisibility(View.GONE);
                        playBgImage.setVisibility(View.GONE);
                        pauseIcon.setVisibility(View.GONE);
                        playIcon.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    /**
     * Sets the paused background image and makes tap pauses show it instead of the icons.
     */
    public void setPlayViewBg(Bitmap bitmap)
    {
        playViewBgSet = true;
        playBgImage.setImageBitmap(bitmap);
    }


    /**
     * true pauses and shows the controls, false hides them and plays; it keeps controlsShown in
     * step so the next overlay tap toggles correctly.
     */
    public void setUserPlay(boolean enable)
    {
        if (enable) {
            overlayView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.VISIBLE);
            playBgImage.setVisibility(View.GONE);

            controlsShown = true;

            videoView.pause();
        }
        else
        {
            controlsShown = false;

            play();

            overlayView.setVisibility(View.INVISIBLE);
            playIcon.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.GONE);
            playBgImage.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the mute flag on to the video view; a null check guards the call.
     */
    public void setVolume(boolean mute)
    {
        if (videoView != null) {
            videoView.setVolume(mute);
        }
    }

    /**
     * Stores the reporting collaborators that the prepared callback reads; if bind runs after
     * preparation, that preparation reports nothing.
     */
    public void bind(AdEventListener eventListener,
                     AdItem adInfoReal,
                     AbAdNativeUnit abAdNativeUnit,
                     String adId,
                     AdReportData trackInfo,
                     AdReportCallback reportCallback)
    {
        this.eventListener = eventListener;
        this.adInfo = adInfoReal;
        this.abAdNativeUnit = abAdNativeUnit;
        this.adId = adId;
        this.trackInfo = trackInfo;
        this.reportCallback = reportCallback;
    }

    /**
     * Resumes the player and hides the overlay, but leaves controlsShown and overlayClicked as
     * they were.
     */
    @Override
    public void reset()
    {
        videoView.resume();
        overlayView.setVisibility(View.INVISIBLE);
        playIcon.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.GONE);
        playBgImage.setVisibility(View.GONE);
    }

    /**
     * Playback position in milliseconds, as reported by the video view.
     */
    public int getCurrentPosition()
    {
        return videoView.getCurrentPosition();
    }

    /**
     * On the first call, sets up the source, the listeners and the Activity attachment; later
     * calls only start the player.
     */
    private void play() {
        if (started) {
            videoView.start();
            return;
        } else {
            started = true;
        }

        // Returning false means the MediaPlayer also calls the completion listener after an error.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AdLogger.error(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + what, false);
                return false;
            }
        });

        Uri videoUri = Uri.parse(videoUrl);
        videoView.setVideoURI(videoUri);

        videoView.requestFocus();

        loadingImage.setVisibility(View.VISIBLE);

        // The cast requires the loading image's background in the layout to be an
        // AnimationDrawable.
        final AnimationDrawable animation = (AnimationDrawable) loadingImage.getBackground();
        animation.start();

        // Runs once the source is ready; it hides the overlay, reports, starts playback and
        // installs the completion and info listeners.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                overlayView.setVisibility(View.INVISIBLE);
                playIcon.setVisibility(View.GONE);
                pauseIcon.setVisibility(View.GONE);
                playBgImage.setVisibility(View.GONE);

                if (abAdNativeUnit != null
                        && adId != null
                        && !exposureReported) {
                    abAdNativeUnit.reportExposure(null, adId, reportCallback);
                    exposureReported = true;
                }

                // Unlike the unit report above, this listener notification and exposure report run
                // every time the player is prepared.
                if (eventListener != null
                        && adInfo != null
                        && trackInfo != null)
                {
                    AdLogger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), true);

                    eventListener.onAdShow(adInfo);

                    trackInfo.setEventType(ReportEventType.EXPOSURE.getReportType());
                    ReportManager.getInstance().getReporter().report(trackInfo, reportCallback);
                }

                videoView.start();

                // The seek comes right after start, so a seekPosition of 5000 starts playback 5
                // seconds in.
                if (seekPosition != 0) {
                    videoView.seekTo(seekPosition);
                }

                // The config's mute setting is applied directly to the MediaPlayer on each
                // preparation.
                if (config != null) {
                    if (config.videoMuted) {
                        mp.setVolume(0.0f, 0.0f);
                    } else  {
                        mp.setVolume(1.0f, 1.0f);
                    }
                }

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // autoReplay rewinds and plays again; otherwise the video rewinds and the
                        // overlay shows, with the icons left as they were.
                        if (config.autoReplay) {
                            videoView.seekTo(0);
                            videoView.start();
                        } else {
                            videoView.seekTo(0);
                            overlayView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer m, int what, int extra) {
                        // On the first rendered frame, the cover is hidden through a posted
                        // runnable and the loading animation is stopped.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            //First Frame logic.
                            ADVideoView.this.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    coverImageView.setVisibility(INVISIBLE);
                                }
                            });

                            loadingImage.setVisibility(View.GONE);

                            animation.stop();

                            // Polls every 100 ms: percent = position*100/duration, so 4500 ms of a
                            // 15000 ms video gives 30. The loop reschedules itself until an
                            // exception, such as division by a zero duration, removes it.
                            if (ADVideoView.this.config != null && config.progressViewEnable) {
                                final int duration = m.getDuration();

                                final Handler handler = new Handler();

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            int position = m.getCurrentPosition();
                                            int completePercent = position * 100 / duration;
                                            progressBar.setProgress(completePercent);

                                            // Post to runnable once more after 100ms.
                                            handler.postDelayed(this, 100);
                                        } catch (Exception e) {
                                            AdLogger.warn(StringDecoder.decode(new byte[]{}, ""), true);
                                            handler.removeCallbacks(this);
                                        }
                                    }
                                });
                            }

                            else if (ADVideoView.this.config == null) {
                                final int duration = m.getDuration();

                                final Handler handler = new Handler();

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            int position = m.getCurrentPosition();
                                            int completePercent = position * 100 / duration;
                                            progressBar.setProgress(completePercent);

                                            // Post to runnable once more after 100ms.
                                            handler.postDelayed(this, 100);
                                        } catch (Exception e) {
                                            AdLogger.warn(StringDecoder.decode(new byte[]{}, ""), true);
                                            handler.removeCallbacks(this);
                                        }
                                    }
                                });
                            }
                        }

                        return false;
                    }
                });
            }
        });

        // The cast fails when the view's context is not an Activity; the failure is logged and
        // lifecycle callbacks are never registered.
        try {
            Activity activity = (Activity)getContext();
            attachToActivity(activity);
        }catch(Exception ex) {
            AdLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""), true);
        }
    }

    /**
     * Hides the progress bar; the polling loop keeps updating it while hidden.
     */
    public void hideProgress()
    {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Height comes from the measured width and the cover ratio: width 1080 with a 1280x720 cover
     * gives 1080*720/1280 = 607, applied as an EXACTLY spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without cover image dimensions the aspect ratio is unknown.
        if (coverImageInfo == null || coverImageInfo.getWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int imgWidth = coverImageInfo.getWidth();
        int imageHeight = coverImageInfo.getHeight();
        int height = specWidth * imageHeight / imgWidth;

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

/*
 * Reacts to the player becoming ready: it starts playback, shows the panels, volume button and
 * countdown, and reports exposure. It then registers fresh completion and info listeners on the
 * player. It also holds the handler and progress runnable that VideoInfoListener creates and
 * VideoCompletionListener removes, so those three classes share their state through it.
 */
package com.ab.ads.abnativead;

import static com.ab.ads.abnativead.ABRewardAdVideoActivity.buildReportInfoFor;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getAdListener;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getAdNative;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getAbAdNativeUnit;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getBottomPanel;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getCountdownText;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getProgressLayout;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getReportCallback;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getVideoView;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getVolumeButton;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.isRewarded;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.setRewarded;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.startCardAnimation;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import t1.ReportEventType;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ABRewardAdVideoActivity activity;
    /**
     * Set true at construction and cleared after the first card animation, so the card slides in
     * only once for this listener.
     */
    public boolean firstPlay;
    public final AnimationDrawable drawable;
    /**
     * Filled by VideoInfoListener only when progress is enabled, so both stay null until then.
     */
    private Handler handler;

    private Runnable progressRunnable;

    public static Handler getHandler(VideoPreparedListener listener) {
        return listener.handler;
    }

    public static Handler setHandler(VideoPreparedListener listener, Handler handler) {
        listener.handler = handler;
        return handler;
    }

    public static Runnable setProgressRunnable(VideoPreparedListener listener, Runnable progressRunnable) {
        listener.progressRunnable = progressRunnable;
        return progressRunnable;
    }

    public static Runnable getProgressRunnable(VideoPreparedListener listener) {
        return listener.progressRunnable;
    }

    public VideoPreparedListener(ABRewardAdVideoActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
        firstPlay = true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 开始播放
        getVideoView(activity).start();

        // The bottom panel, progress panel, volume button and countdown become visible once the
        // player is ready.
        getBottomPanel(activity).setVisibility(View.VISIBLE);
        getProgressLayout(activity).setVisibility(View.VISIBLE);
        getVolumeButton(activity).setVisibility(View.VISIBLE);
        getCountdownText(activity).setVisibility(View.VISIBLE);
        // Exposure is reported only while the activity's flag is unset, a native unit exists and
        // the ad has a placement id; the flag is set right after, so a later prepare skips all of
        // this.
        if (!isRewarded(activity) && getAbAdNativeUnit() != null && getAdNative(activity).getPlacementId() != null) {
            getAdListener().onAdShow();
            // The exposure record is attached to the report callback before reportExposure is
            // called with that same callback.
            getReportCallback().setReportData(buildReportInfoFor(activity, ReportEventType.EXPOSURE.getReportType()));
            getAbAdNativeUnit().reportExposure(null, getAdNative(activity).getPlacementId(), getReportCallback());
            setRewarded(activity, true);
            if (firstPlay) {
                startCardAnimation(activity);
                firstPlay = false;
            }
        }
        // The duration read here goes to VideoInfoListener and from there to
        // ProgressUpdateRunnable, which counts down a short video with it.
        int duration = mp.getDuration();
        //当视频播放结束后调用（注意：循环播放时，循环开始会调用onCompletion）
        mp.setOnCompletionListener(new VideoCompletionListener(this));
        mp.setOnInfoListener(new VideoInfoListener(this, duration));
    }
}

/*
 * Runs when the video is prepared. It starts playback, shows the top, bottom, mute, countdown and
 * skip views, and reports the exposure once per activity. It then installs the completion and info
 * listeners, giving the latter the duration in milliseconds. It also holds the progress handler
 * and runnable that InfoListener creates and that CompletionListener and ProgressRunnable cancel.
 */
package com.ab.ads.abnativead;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import report.ReportManager;

import t1.ReportEventType;

public class PreparedListener implements MediaPlayer.OnPreparedListener {

    public final ABFullscreenVideoAdActivity activity;
    public final AnimationDrawable drawable;
    private Handler progressHandler;
    private Runnable progressRunnable;
    /**
     * Starts as true. ProgressRunnable clears it after it first slides in the ad layout at the
     * five-second mark, so that happens once.
     */
    public boolean autoShowEndCard;

    public PreparedListener(ABFullscreenVideoAdActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
        this.autoShowEndCard = true;
    }

    public static Handler getProgressHandler(PreparedListener preparedListener) {
        return preparedListener.progressHandler;
    }

    public static Handler setProgressHandler(PreparedListener preparedListener, Handler progressHandler) {
        preparedListener.progressHandler = progressHandler;
        return progressHandler;
    }

    public static Runnable setProgressRunnable(PreparedListener preparedListener, Runnable progressRunnable) {
        preparedListener.progressRunnable = progressRunnable;
        return progressRunnable;
    }

    public static Runnable getProgressRunnable(PreparedListener preparedListener) {
        return preparedListener.progressRunnable;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ABFullscreenVideoAdActivity.getVideoView(activity).start();
        ABFullscreenVideoAdActivity.getTopLayout(activity).setVisibility(View.VISIBLE);
        ABFullscreenVideoAdActivity.getBottomLayoutView(activity).setVisibility(View.VISIBLE);
        ABFullscreenVideoAdActivity.getMuteButton(activity).setVisibility(View.VISIBLE);
        ABFullscreenVideoAdActivity.getCountdownView(activity).setVisibility(View.VISIBLE);
        ABFullscreenVideoAdActivity.getSkipView(activity).setVisibility(View.VISIBLE);
        // The exposure flag keeps a repeated prepare from reporting the exposure twice.
        if (!ABFullscreenVideoAdActivity.isExposureReported(activity)) {
            // Without an ad unit or a placement id there is no onAdShow and no exposure report.
            // The flag also stays false, so a later prepare tries again.
            if (ABFullscreenVideoAdActivity.getAbAdNativeUnit() != null && ABFullscreenVideoAdActivity.getAdNative().getPlacementId() != null) {
                ABFullscreenVideoAdActivity.getAdListener().onAdShow();
                ABFullscreenVideoAdActivity.getAbAdNativeUnit().reportExposure(null, ABFullscreenVideoAdActivity.getAdNative().getPlacementId(), ABFullscreenVideoAdActivity.getAdCallback());
                ABFullscreenVideoAdActivity.getReportInfo().setEventType(ReportEventType.EXPOSURE.getReportType());
                ReportManager.getInstance().getReporter().report(
                        ABFullscreenVideoAdActivity.getReportInfo(),
                        ABFullscreenVideoAdActivity.getAdCallback()
                );
                ABFullscreenVideoAdActivity.setExposureReported(activity,true);
            }
        }
        int duration = mp.getDuration();
        mp.setOnCompletionListener(new CompletionListener(this));

        mp.setOnInfoListener(new InfoListener(this, duration));
    }

}

/*
 * Handles the end of playback for the full-screen video activity. It rewinds the video, clears the
 * activity's mute flag, hides the ad layout, stops the per-second progress loop, stops playback
 * and shows the end card. When a host listener is set, it also notifies it, sets the countdown
 * text and reports a video-complete event through the shared report object.
 */
package com.ab.ads.abnativead;

import android.media.MediaPlayer;
import android.view.View;

import codec.StringDecoder;

import report.ReportManager;

import t1.ReportEventType;

public class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final PreparedListener preparedListener;

    public CompletionListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        ABFullscreenVideoAdActivity.getVideoView(preparedListener.activity).seekTo(0);
        ABFullscreenVideoAdActivity.setMuted(preparedListener.activity,false);
        ABFullscreenVideoAdActivity.getAdLayout(preparedListener.activity).setVisibility(View.GONE);
        // The handler and runnable exist only when InfoListener started the progress loop, so both
        // are checked before the pending tick is removed.
        if (PreparedListener.getProgressHandler(preparedListener) != null && PreparedListener.getProgressRunnable(preparedListener) != null) {
            PreparedListener.getProgressHandler(preparedListener).removeCallbacks(PreparedListener.getProgressRunnable(preparedListener));
        }
        ABFullscreenVideoAdActivity.getVideoView(preparedListener.activity).stopPlayback();
        ABFullscreenVideoAdActivity.showEndCardFromError(preparedListener.activity);
        // Without a listener, neither the completion callback nor the video-complete report is
        // sent.
        if (ABFullscreenVideoAdActivity.getAdListener() != null) {
            ABFullscreenVideoAdActivity.getAdListener().onVideoComplete();
            ABFullscreenVideoAdActivity.getCountdownView(preparedListener.activity).setText(StringDecoder.decode(new byte[]{}, ""));
            ABFullscreenVideoAdActivity.getReportInfo().setEventType(ReportEventType.VIDEO_COMPLETE.getReportType());
            ReportManager.getInstance().getReporter().report(
                    ABFullscreenVideoAdActivity.getReportInfo(),
                    ABFullscreenVideoAdActivity.getAdCallback()
            );
        }

    }

}

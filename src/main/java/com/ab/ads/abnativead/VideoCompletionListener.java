/*
 * Handles the end of the ad video: it notifies the ad listener, reports VIDEO_COMPLETE, rewinds
 * the player and clears playbackActive so onResume will not restart it. It then hides the card,
 * stops the progress ticks if they were started, and switches the activity to its end screen.
 */
package com.ab.ads.abnativead;

import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getAdListener;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getCardLayout;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getVideoView;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.reportEventFor;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.setPlaybackActive;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.triggerEndScreen;

import android.media.MediaPlayer;
import android.view.View;

import t1.ReportEventType;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPreparedListener preparedListener;

    public VideoCompletionListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        getAdListener().onVideoComplete();
        reportEventFor(preparedListener.activity, ReportEventType.VIDEO_COMPLETE.getReportType());
        getVideoView(preparedListener.activity).seekTo(0);
        setPlaybackActive(preparedListener.activity, false);
        getCardLayout(preparedListener.activity).setVisibility(View.GONE);
        // The handler and runnable exist only if rendering started while progressViewEnable was
        // set, so both are checked before removing the ticks.
        if (VideoPreparedListener.getHandler(preparedListener) != null && VideoPreparedListener.getProgressRunnable(preparedListener) != null) {
            VideoPreparedListener.getHandler(preparedListener).removeCallbacks(VideoPreparedListener.getProgressRunnable(preparedListener));
        }
        triggerEndScreen(preparedListener.activity);
    }
}

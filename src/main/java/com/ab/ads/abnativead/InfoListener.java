/*
 * Waits for the first rendered video frame, then hides and stops the loading animation. If the
 * play config enables the progress view, it creates a handler on the current thread, stores it and
 * a ProgressRunnable in the PreparedListener, and posts the first tick at once. The duration is
 * the player's duration in milliseconds, taken when the video was prepared.
 */
package com.ab.ads.abnativead;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

public class InfoListener implements MediaPlayer.OnInfoListener {

    public final int duration;

    public final PreparedListener preparedListener;

    public InfoListener(PreparedListener preparedListener, int duration) {
        this.preparedListener = preparedListener;
        this.duration = duration;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            ABFullscreenVideoAdActivity.getLoadingView(preparedListener.activity).setVisibility(View.GONE);
            preparedListener.drawable.stop();
            if (ABFullscreenVideoAdActivity.getVideoPlayConfig(preparedListener.activity).progressViewEnable) {
                PreparedListener.setProgressHandler(preparedListener, new Handler());
                PreparedListener.setProgressRunnable(preparedListener, new ProgressRunnable(this, player));
                PreparedListener.getProgressHandler(preparedListener).post(PreparedListener.getProgressRunnable(preparedListener));
            }

        }
        // Returning false leaves the info event unhandled.
        return false;
    }

}

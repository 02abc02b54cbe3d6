/*
 * Waits for the player to report that the first video frame has rendered, then hides the loading
 * animation and, when the activity's play config enables progress, starts the once-a-second
 * ProgressUpdateRunnable. The duration read at prepare time is kept here for that runnable's
 * countdown.
 */
package com.ab.ads.abnativead;

import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getLoadingView;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getVideoPlayConfig;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

public class VideoInfoListener implements MediaPlayer.OnInfoListener {
    public final VideoPreparedListener preparedListener;
    public final int duration;

    public VideoInfoListener(VideoPreparedListener preparedListener, int duration) {
        this.preparedListener = preparedListener;
        this.duration = duration;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only the rendering-start event acts, and every event returns false.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { //视频加载完成
            getLoadingView(preparedListener.activity).setVisibility(View.GONE);
            preparedListener.drawable.stop();
            if (getVideoPlayConfig(preparedListener.activity).progressViewEnable) {
                // The new Handler runs on the looper of the thread calling onInfo. It and the
                // runnable are stored in VideoPreparedListener so the completion listener can
                // remove them, and the first tick is posted at once.
                VideoPreparedListener.setHandler(preparedListener, new Handler());
                VideoPreparedListener.setProgressRunnable(preparedListener, new ProgressUpdateRunnable(this, mp));
                VideoPreparedListener.getHandler(preparedListener).post(VideoPreparedListener.getProgressRunnable(preparedListener));
            }
        }
        return false;
    }
}

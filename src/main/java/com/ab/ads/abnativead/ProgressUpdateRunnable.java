/*
 * Ticks once a second while the ad video plays, updating the countdown text and granting the
 * reward at most once per instance. VideoInfoListener creates it with itself and the MediaPlayer
 * and posts it on the handler kept in VideoPreparedListener. Each tick reposts itself, and
 * VideoCompletionListener removes it when playback ends.
 */
package com.ab.ads.abnativead;

import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getAdListener;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getCountdownText;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getRewardInfo;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.getVideoUrl;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.reportEventFor;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.setFrameBitmap;
import static com.ab.ads.abnativead.ABRewardAdVideoActivity.setRewardStage;

import android.media.MediaPlayer;

import codec.StringDecoder;

import util.AdLogger;
import util.VideoFrameUtil;

import t1.ReportEventType;

public class ProgressUpdateRunnable implements Runnable {
    public final VideoInfoListener infoListener;
    public final MediaPlayer player;
    /** The reward is granted once, however long playback stays in its second (e.g. paused). */
    private boolean rewardGranted;

    public ProgressUpdateRunnable(VideoInfoListener infoListener, MediaPlayer player) {
        this.infoListener = infoListener;
        this.player = player;
    }

    @Override
    public void run() {
        try {
            // The position is in milliseconds; integer division by 1000 turns it into whole
            // seconds for every check below.
            int position = this.player.getCurrentPosition();
            try {
                // A tick landing in second 1 (1000 to 1999 ms) captures a frame of the video URL
                // into the activity's frameBitmap.
                if (position / 1000 == 1)
                    setFrameBitmap(this.infoListener.preparedListener.activity, VideoFrameUtil.getFrame(getVideoUrl(this.infoListener.preparedListener.activity)));
                // Only a video longer than 30 whole seconds gets the 30-second rule: 45000 ms
                // gives 45 and qualifies, while 30999 ms gives 30 and takes the short-video
                // branch.
                if (this.player.getDuration() / 1000 > 30) {
                    if (position / 1000 >= 30) {
                        getCountdownText(this.infoListener.preparedListener.activity).setText(StringDecoder.decode(new byte[]{}, ""));
                        // Only a tick landing in second 30 can grant the reward; later ticks just
                        // keep the final text.
                        if (position / 1000 == 30 && !rewardGranted) {
                            rewardGranted = true;
                            setRewardStage(this.infoListener.preparedListener.activity, 1);
                            getRewardInfo().setTransId(StringDecoder.decode(new byte[]{}, ""));
                            getAdListener().onRewardVerify(true, getRewardInfo());
                            reportEventFor(this.infoListener.preparedListener.activity, ReportEventType.REWARD.getReportType());
                        }
                    } else {
                        // Counts down to the 30-second mark: at a position of 12500 ms, 12 seconds
                        // have passed and 18 is shown.
                        getCountdownText(this.infoListener.preparedListener.activity).setText((30 - position / 1000) + StringDecoder.decode(new byte[]{}, ""));
                    }
                } else if ((this.infoListener.duration - position) / 1000 == 0 && !rewardGranted) {
                    rewardGranted = true;
                    getCountdownText(this.infoListener.preparedListener.activity).setText(StringDecoder.decode(new byte[]{}, ""));
                    setRewardStage(this.infoListener.preparedListener.activity, 1);
                    getRewardInfo().setTransId(StringDecoder.decode(new byte[]{}, ""));
                    getAdListener().onRewardVerify(true, getRewardInfo());
                    reportEventFor(this.infoListener.preparedListener.activity, ReportEventType.REWARD.getReportType());
                } else {
                    // Otherwise the remaining whole seconds are shown: 15000 minus 6300 is 8700
                    // ms, shown as 8.
                    getCountdownText(this.infoListener.preparedListener.activity).setText(((this.infoListener.duration - position) / 1000) + StringDecoder.decode(new byte[]{}, ""));
                }
            } catch (Exception e) {
                VideoPreparedListener.getHandler(this.infoListener.preparedListener).removeCallbacks(this);
            }
            // Reposting with a 1000 ms delay keeps the ticks going until the completion listener
            // or the outer catch removes this runnable.
            VideoPreparedListener.getHandler(this.infoListener.preparedListener).postDelayed(this, 1000);
        } catch (Exception e) {
            AdLogger.error(StringDecoder.decode(new byte[]{}, ""), false);
            VideoPreparedListener.getHandler(this.infoListener.preparedListener).removeCallbacks(this);
        }
    }
}

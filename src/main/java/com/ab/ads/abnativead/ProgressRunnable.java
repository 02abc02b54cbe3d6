/*
 * Each tick shows the remaining whole seconds of the video in the countdown and reschedules itself
 * 1000 ms later on the handler kept by PreparedListener. During the fifth second it slides in the
 * ad layout once. During the first second it stores a frame taken from the video URL as the
 * activity's touch bitmap.
 */
package com.ab.ads.abnativead;

import android.media.MediaPlayer;

import codec.StringDecoder;

import util.AdLogger;
import util.VideoFrameUtil;

public class ProgressRunnable implements Runnable {

    public final InfoListener infoListener;

    public final MediaPlayer player;

    public ProgressRunnable(InfoListener infoListener, MediaPlayer player) {
        this.infoListener = infoListener;
        this.player = player;
    }

    @Override
    public void run() {
        try {
            int cursor = player.getCurrentPosition();
            // Positions are in milliseconds. With a duration of 15000 and a cursor of 5200, the
            // countdown shows 9 and cursor / 1000 is 5, so the ad layout is shown. A duration of 0
            // throws here and goes to the outer catch, which logs and stops the loop.
            int progress = 100 * cursor / infoListener.duration;
            try{
                ABFullscreenVideoAdActivity.getCountdownView(infoListener.preparedListener.activity).setText(String.valueOf((infoListener.duration - cursor) / 1000) + StringDecoder.decode(new byte[]{}, ""));
                if (cursor / 1000 == 5 && infoListener.preparedListener.autoShowEndCard){
                    ABFullscreenVideoAdActivity.showAdLayout(infoListener.preparedListener.activity);
                    infoListener.preparedListener.autoShowEndCard = false;
                }
                if (cursor / 1000 == 1){
                    ABFullscreenVideoAdActivity.setTouchBitmap(infoListener.preparedListener.activity,VideoFrameUtil.getFrame(ABFullscreenVideoAdActivity.getVideoUrl(infoListener.preparedListener.activity)));
                }
            }catch (Exception e){
                // This removes pending ticks, but the postDelayed below still runs, so the loop
                // goes on after a failed UI update.
                PreparedListener.getProgressHandler(infoListener.preparedListener).removeCallbacks(this);
            }

            PreparedListener.getProgressHandler(infoListener.preparedListener).postDelayed(this, 1000);
        }catch (Exception e){
            AdLogger.error(StringDecoder.decode(new byte[]{}, ""), false);
            PreparedListener.getProgressHandler(infoListener.preparedListener).removeCallbacks(this);
        }
    }

}

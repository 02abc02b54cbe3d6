// Stand-in for the GDT ad SDK (an ad service, not served): one native ad with the data a run gives
// it. Binding really calls back: clicks on the bound views, exposure when the container is on
// screen, and the video (pattern 2) plays in the media view through Android's MediaPlayer.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeUnifiedADData {
    private final int patternType;
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imgUrl;
    private final List<String> imgList;
    private final String videoUrl;
    private final boolean appAd;
    private int appStatus;
    private int progress;
    private NativeADEventListener eventListener;
    private MediaPlayer player;
    private boolean muted;

    public NativeUnifiedADData(int patternType, String title, String desc, String iconUrl, String imgUrl,
                               List<String> imgList, String videoUrl, boolean appAd) {
        this.patternType = patternType;
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.imgList = imgList;
        this.videoUrl = videoUrl;
        this.appAd = appAd;
    }

    public int getAdPatternType() {
        return patternType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventListener.onADClicked();
                }
            });
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onADExposed();
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        muted = option.autoPlayMuted;
        listener.onVideoInit();
        // No surface or display is attached, so the MediaPlayer plays only the sound and draws
        // nothing in mediaView, whose context alone is used; the GDT SDK shows the video inside
        // the MediaView.
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onVideoLoaded(mp.getDuration());
                listener.onVideoReady();
                setVideoMute(muted);
                // Playback starts on every prepare, whatever option.autoPlayPolicy says; the GDT
                // SDK holds it back under NEVER, and under WIFI when the device is not on Wi-Fi.
                mp.start();
                listener.onVideoStart();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onVideoCompleted();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onVideoError(new AdError(what, "video error " + extra));
                return true;
            }
        });
        try {
            listener.onVideoLoading();
            player.setDataSource(mediaView.getContext(), Uri.parse(videoUrl));
            player.prepareAsync();
        } catch (Exception e) {
            listener.onVideoError(new AdError(-1, String.valueOf(e)));
        }
    }

    public void setVideoMute(boolean mute) {
        muted = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public int getVideoCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getVideoDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public void pauseVideo() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void destroy() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

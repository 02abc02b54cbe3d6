/*
 * Keeps two separate lifecycles in step. The MediaPlayer is replaced on each setVideoURI and freed
 * by stopPlayback. The Surface is created and released with the view's SurfaceTexture. Whichever
 * of the two arrives second attaches the surface to the player. The prepared flag gates every
 * player call, and a start before preparation only records startWhenPrepared for onPrepared to
 * honour.
 */
package com.ab.ads.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * A video view on a TextureView: it plays through Android's MediaPlayer, which is prepared as soon
 * as the source is set (the picture joins when the surface is there), and hands on the player's
 * prepared and error events (completion and info go on the player that onPrepared receives).
 */
public class ABTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer player;
    private Surface surface;
    /**
     * True only from onPrepared until the next stopPlayback; every call that needs a prepared
     * player checks it.
     */
    private boolean prepared;
    /**
     * Set by start before preparation and cleared by pause or stopPlayback, so a pause while
     * loading cancels the pending start.
     */
    private boolean startWhenPrepared;
    private boolean muted;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;

    public ABTextureVideoView(Context context) {
        this(context, null);
    }

    public ABTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Plays the video at the URL (the md5 names the cached copy; none is kept here). */
    public void setVideoPath(String url, String md5, Context context) {
        setVideoURI(Uri.parse(url));
    }

    public void setVideoURI(Uri uri) {
        // Releases any previous player first, so only one player exists and both flags start
        // fresh.
        stopPlayback();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Volume is applied here because setVolume before preparation only stores the
                // muted flag.
                applyVolume();
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                // The listener runs before the deferred start, so it may seek or start on its own;
                // the isPlaying check avoids starting twice.
                if (startWhenPrepared && !mp.isPlaying()) {
                    mp.start();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // With no listener this returns false, and MediaPlayer treats the error as
                // unhandled.
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) {
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public void setMediaController(MediaController controller) {
        // Ads play without the system controls.
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void start() {
        if (prepared) {
            // start on an unprepared view waits for onPrepared instead of touching the player.
            if (!player.isPlaying()) {
                player.start();
            }
        } else {
            startWhenPrepared = true;
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int millis) {
        if (prepared) {
            player.seekTo(millis);
        }
    }

    public int getCurrentPosition() {
        // Reports 0 until prepared, e.g. while a new URI is still loading.
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    /** true mutes the sound. */
    public void setVolume(boolean mute) {
        muted = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (prepared) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        // surface was set in onSurfaceTextureAvailable; returning true lets the view release the
        // SurfaceTexture as well.
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

/*
 * Starts a splash request in which a main-thread timeout races a background AdServer lookup. An
 * AtomicBoolean lets only the first to finish report, so the listener hears exactly once, always
 * on the main looper.
 */
package com.ab.ads.abadinterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ab.ads.abadinterface.entity.ABAdSlot;

import java.util.concurrent.atomic.AtomicBoolean;

import adserver.AdServer;
import splash.AdSplashListener;

/** The ad SDK's entry for publishers. */
public final class ABAdSDK {
    public static final int ERROR_NO_FILL = 20001;
    public static final int ERROR_TIMEOUT = 20002;

    private ABAdSDK() {
    }

    /**
     * The context is unused; each call returns a fresh AdFactory that holds no state.
     */
    public static AdFactory createAdFactory(Context context) {
        return new AdFactory();
    }

    public static class AdFactory {
        /** Asks the ad server for the placement's splash ad; no answer within the slot's timeout is an error. */
        public void loadSplashAd(final ABAdSlot slot, final AdSplashListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            final AtomicBoolean answered = new AtomicBoolean();
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Wins only if the lookup has not answered yet; a later lookup then sees true
                    // and drops its result.
                    if (answered.compareAndSet(false, true)) {
                        listener.onError(ERROR_TIMEOUT, "timeout", null);
                    }
                }
            }, slot.getTimeout());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread; null means no ad, otherwise index 0 is the image
                    // URL and 1 the landing URL, the order ABSplashAd's constructor takes.
                    final String[] ad = AdServer.get().splashFor(slot.getAbPlatformId());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Doing this check on the main looper puts both racers and the
                            // listener call on one thread; if the lookup wins, the timeout still
                            // runs later but finds the flag set.
                            if (!answered.compareAndSet(false, true)) {
                                return;
                            }
                            if (ad == null) {
                                listener.onError(ERROR_NO_FILL, "no fill", null);
                            } else {
                                listener.onAdLoaded(new ABSplashAd(slot, ad[0], ad[1]), null);
                            }
                        }
                    });
                }
            }).start();
        }
    }
}

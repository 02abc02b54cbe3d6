/*
 * Renders a loaded splash into a FrameLayout: a full-size image loaded by ImageLoader, a skip
 * label in the top end corner, and a five-second timer that dismisses. Showing records an exposure
 * in AdServer and fires onAdShow, then onAdExposure. Skip and the timer both go through dismiss,
 * whose flag reports onAdDismiss once. Every path calls the listener without a check, so
 * setInteractionListener must come before showAd.
 */
package com.ab.ads.abadinterface;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;

import adserver.AdServer;
import image.ImageLoader;
import z0.AdInteractionListener;

/** A loaded splash ad: its image fills the container for five seconds, with a skip control. */
public class ABSplashAd {
    static final int SHOW_MILLIS = 5000;

    private final ABAdSlot slot;
    private final String imageUrl;
    private final String landingUrl;
    /**
     * Main-looper handler that holds only the dismiss timer, so clearing all its callbacks cancels
     * exactly that timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private boolean dismissed;

    ABSplashAd(ABAdSlot slot, String imageUrl, String landingUrl) {
        this.slot = slot;
        this.imageUrl = imageUrl;
        this.landingUrl = landingUrl;
    }

    public void setInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad in the slot's container. */
    public void showAd() {
        // The slot's container must be a FrameLayout, or the cast throws.
        showAd((FrameLayout) slot.getContainer());
    }

    public void showAd(FrameLayout container) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().load(container.getContext(), imageUrl, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ABAdNativeData data = new ABAdNativeData();
                data.setLandingUrl(landingUrl);
                // Logs the clicked view's size after the placement id, e.g. "p1 1080 1920".
                AdServer.get().clicks.add(slot.getAbPlatformId() + " " + v.getWidth() + " " + v.getHeight());
                listener.onAdClick(v, data);
            }
        });
        TextView skip = new TextView(container.getContext());
        skip.setText("跳过");
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdSkip();
                dismiss();
            }
        });
        // The image is added first so the skip label, added after it, draws on top.
        container.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        listener.onAdShow();
        AdServer.get().exposures.add(slot.getAbPlatformId());
        listener.onAdExposure();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            // Cancels the pending five-second runnable, so after a skip it never runs.
            handler.removeCallbacksAndMessages(null);
            listener.onAdDismiss();
        }
    }
}

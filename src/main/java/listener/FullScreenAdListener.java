/*
 * Callbacks across a full-screen ad's life: shown, clicked, video skipped or completed, closed, or
 * failed with a code and message.
 */
package listener;

import com.ab.ads.abadinterface.entity.ABAdNativeData;

public interface FullScreenAdListener {
    void onAdShow();

    void onAdClick(ABAdNativeData adNativeData);

    void onSkippedVideo();

    void onVideoComplete();

    void onAdClose();

    void onError(int code, String message);
}

/*
 * Splash callbacks where click, show and dismiss must be implemented, while skip and exposure
 * default to doing nothing so implementers may leave them out.
 */
package z0;

import android.view.View;

import com.ab.ads.abadinterface.entity.ABAdNativeData;

/** A splash ad's interaction callbacks. */
public interface AdInteractionListener {
    void onAdClick(View view, ABAdNativeData adNativeData);

    void onAdShow();

    void onAdDismiss();

    default void onAdSkip() {
    }

    default void onAdExposure() {
    }
}

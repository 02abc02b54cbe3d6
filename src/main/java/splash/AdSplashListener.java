/*
 * The result of a splash load: either the loaded ad or an error code and message, each passed with
 * the load's AdLoadCallback.
 */
package splash;

import com.ab.ads.abadinterface.ABSplashAd;

import loading.AdLoadCallback;

public interface AdSplashListener {
    void onAdLoaded(ABSplashAd splashAd, AdLoadCallback callback);

    void onError(int code, String message, AdLoadCallback callback);
}

/*
 * Callbacks for a click on an ad view with its native data, and for the end of binding.
 */
package listener;

import android.view.View;

import com.ab.ads.abadinterface.entity.ABAdNativeData;

public interface InteractionListener {
    void onAdClick(View view, ABAdNativeData adNativeData);

    void onBindFinished(Object result);
}

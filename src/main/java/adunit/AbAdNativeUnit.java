/*
 * Records one placement's ad events in the shared AdServer's click and exposure collections, and
 * sends nothing further from here. bind either reports the exposure at once or waits until the
 * container is attached to a window. Both paths end in reportExposure.
 */
package adunit;

import android.view.View;
import android.view.ViewGroup;

import adserver.AdServer;
import report.AdReportCallback;

/** One placement's tracking: its click-tracking URL, click reports with geometry, exposures. */
public class AbAdNativeUnit {
    private final String clickUrl;

    public AbAdNativeUnit(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * Returns the one URL given to the constructor, whatever placementId is passed.
     */
    public String getClickUrl(String placementId) {
        return clickUrl;
    }

    public void reportClick(String placementId, AdReportCallback callback, int flag, int width, int height,
                            int downX, int downY, int upX, int upY) {
        // Packs the flag, the size and both touch points into one space-separated line, e.g. "p1 0
        // 320 50 10 20 12 22"; the callback is never called.
        AdServer.get().clicks.add(placementId + " " + flag + " " + width + " " + height + " "
                + downX + " " + downY + " " + upX + " " + upY);
    }

    /** Reports the exposure once the container is on screen. */
    public void bind(final ViewGroup container, final String placementId, final AdReportCallback callback) {
        if (container.isAttachedToWindow()) {
            reportExposure(container, placementId, callback);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself first, so a later detach and re-attach does not
                // report the exposure a second time.
                container.removeOnAttachStateChangeListener(this);
                reportExposure(container, placementId, callback);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void reportExposure(View view, String placementId, AdReportCallback callback) {
        AdServer.get().exposures.add(placementId);
    }
}

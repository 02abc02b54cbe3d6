// Stand-in for the ad server behind the ad SDK (an ad service that can't be had here): it keeps
// what it is sent (reports, click and exposure tracking, click-URL hits, named events) in order,
// where a run reads them. It has no splash ad to give (no fill) unless a test's own call puts one.
package adserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer {
    private static final AdServer INSTANCE = new AdServer();

    /** Reports as sent (the SDK's AdReportData as JSON). */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** "placementId flag width height downX downY upX upY" per click. */
    public final List<String> clicks = new CopyOnWriteArrayList<>();
    /** Placement ids whose ad was seen. */
    public final List<String> exposures = new CopyOnWriteArrayList<>();
    /** Click-tracking URLs that were hit. */
    public final List<String> clickUrls = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** placementId -> {image URL, landing URL} of its splash ad. */
    private final Map<String, String[]> splashAds = new ConcurrentHashMap<>();

    public static AdServer get() {
        return INSTANCE;
    }

    public void putSplash(String placementId, String imageUrl, String landingUrl) {
        splashAds.put(placementId, new String[]{imageUrl, landingUrl});
    }

    /** The splash ad for the placement, or null (no fill). */
    public String[] splashFor(String placementId) {
        return placementId == null ? null : splashAds.get(placementId);
    }

    public void clear() {
        splashAds.clear();
        reports.clear();
        clicks.clear();
        exposures.clear();
        clickUrls.clear();
        events.clear();
    }
}

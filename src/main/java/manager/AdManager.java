/*
 * Process-wide singleton that holds one ClickReporter, one Config and one AdStatsManager. Each is
 * created along with it, and the same object is returned on every call.
 */
package manager;

import adserver.AdServer;
import stats.AdStatsManager;
import z0.ShareListener;

/** The ad SDK's singleton: its click-URL reporter, its config and its stats. */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final ClickReporter clickReporter = new ClickReporter();
    private final Config config = new Config();
    /**
     * A separate instance from the AdStatsManager that ReportManager holds; AdStatsManager keeps
     * no fields, so the two share nothing but AdServer.
     */
    private final AdStatsManager statsManager = new AdStatsManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public ClickReporter getClickReporter() {
        return clickReporter;
    }

    public Config getConfig() {
        return config;
    }

    public AdStatsManager getStatsManager() {
        return statsManager;
    }

    /** Fires an ad's click-tracking URL. */
    public static class ClickReporter {
        public void report(String clickUrl) {
            AdServer.get().clickUrls.add(clickUrl);
        }
    }

    public static class Config {
        private ShareListener shareListener;

        public ShareListener getShareListener() {
            return shareListener;
        }
    }
}

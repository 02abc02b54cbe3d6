/*
 * Singleton that owns one AdStatsManager, a different instance from AdManager's, and hands it out
 * through getReporter.
 */
package report;

import stats.AdStatsManager;

public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private final AdStatsManager reporter = new AdStatsManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public AdStatsManager getReporter() {
        return reporter;
    }
}

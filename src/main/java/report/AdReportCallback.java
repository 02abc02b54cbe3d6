/*
 * Serializable holder of the latest AdReportData. setReportData and onReport both replace it, and
 * onReport is what AdStatsManager calls after each report.
 */
package report;

import java.io.Serializable;

import track.AdReportData;

/** An ad's report parameters: the last report data given, told of each report sent. */
public class AdReportCallback implements Serializable {
    private AdReportData reportData;

    public void setReportData(AdReportData reportData) {
        this.reportData = reportData;
    }

    public void onReport(AdReportData reportData) {
        this.reportData = reportData;
    }
}

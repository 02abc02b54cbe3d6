/*
 * Serializes the report data to a JSON string with fastjson and appends it to AdServer's reports.
 * It then passes the same data object to the callback.
 */
package stats;

import com.alibaba.fastjson.JSON;

import adserver.AdServer;
import report.AdReportCallback;
import track.AdReportData;

/** Sends ad reports to the ad server and tells the report's callback. */
public class AdStatsManager {
    public void report(AdReportData data, AdReportCallback callback) {
        AdServer.get().reports.add(JSON.toJSONString(data));
        // A null callback is allowed; the report is still queued.
        if (callback != null) {
            callback.onReport(data);
        }
    }
}

/*
 * Serializable report record with public fields and a setter for each. AdStatsManager serializes
 * it to JSON and passes it on to the report's AdReportCallback. Every field starts null or zero
 * until set.
 */
package track;

import com.ab.ads.abadinterface.entity.ABRewardInfo;

import java.io.Serializable;

/** One report to the ad server. */
public class AdReportData implements Serializable {
    public String uniqueId;
    public String platformId;
    public String creativeUid;
    public String adType;
    /**
     * Stays 0 when never set, a value no ReportEventType uses.
     */
    public int eventType;
    /**
     * When set, it must be serializable too, since the whole record is Serializable.
     */
    public ABRewardInfo rewardInfo;
    public String label;
    public String unitId;
    public String pageId;
    public String platform;

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setCreativeUid(String creativeUid) {
        this.creativeUid = creativeUid;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setRewardInfo(ABRewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}

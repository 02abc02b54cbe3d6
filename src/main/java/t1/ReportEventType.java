/*
 * Report event kinds with their codes: exposure 1, click 2, video complete 3 and reward 4.
 */
package t1;

public enum ReportEventType {
    EXPOSURE(1), CLICK(2), VIDEO_COMPLETE(3), REWARD(4);

    private final int reportType;

    ReportEventType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportType() {
        return reportType;
    }
}

/*
 * Plain bean for one download, holding a URL, package name and title. All three start null and
 * change only through the setters.
 */
package task;

/** One APK download in progress. */
public class DownloadTask {
    private String url;
    private String packageName;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

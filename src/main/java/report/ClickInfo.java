/*
 * A serializable bag of one clicked ad's data, passed whole as an intent extra to the landing
 * page. It holds three groups: the landing and click URLs, the video (its policy, URL, position
 * and cover), and the app (download URL, icon, title, description, name and package). Each field
 * has a capitalized Set and Get pair and stays null or zero until set. When the Image and
 * VideoPlayConfig fields are set, they must also be serializable, or writing the extra fails.
 */
package report;

import com.ab.ads.abadinterface.entity.Image;

import java.io.Serializable;

import video.VideoPlayConfig;

/** What a click on an ad hands to its landing page (and to the download service). */
public class ClickInfo implements Serializable {
    private String landingUrl;
    private String clickUrl;
    private String showImgUrl;
    private VideoPlayConfig videoPolicy;
    private String videoUrl;
    /**
     * Stays 0 when SetVideoPos is never called.
     */
    private int videoPos;
    private Image coverImage;
    private String downloadUrl;
    private String iconUrl;
    private String title;
    private String desc;
    private String appName;
    private String pkgName;

    public void SetLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String GetLandingUrl() {
        return landingUrl;
    }

    public void SetClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String GetClickUrl() {
        return clickUrl;
    }

    public void SetShowImgUrl(String showImgUrl) {
        this.showImgUrl = showImgUrl;
    }

    public String GetShowImgUrl() {
        return showImgUrl;
    }

    public void SetVideoPolicy(VideoPlayConfig videoPolicy) {
        this.videoPolicy = videoPolicy;
    }

    public VideoPlayConfig GetVideoPolicy() {
        return videoPolicy;
    }

    public void SetVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String GetVideoUrl() {
        return videoUrl;
    }

    public void SetVideoPos(int videoPos) {
        this.videoPos = videoPos;
    }

    public int GetVideoPos() {
        return videoPos;
    }

    public void SetCoverImage(Image coverImage) {
        this.coverImage = coverImage;
    }

    /**
     * The getter is named GetCoverImg while its setter is SetCoverImage; both use the coverImage
     * field.
     */
    public Image GetCoverImg() {
        return coverImage;
    }

    public void SetDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String GetDownloadUrl() {
        return downloadUrl;
    }

    public void SetIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String GetIconUrl() {
        return iconUrl;
    }

    public void SetTitle(String title) {
        this.title = title;
    }

    public String GetTitle() {
        return title;
    }

    public void SetDesc(String desc) {
        this.desc = desc;
    }

    public String GetDesc() {
        return desc;
    }

    public void SetAppName(String appName) {
        this.appName = appName;
    }

    public String GetAppName() {
        return appName;
    }

    public void SetPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String GetPkgName() {
        return pkgName;
    }
}

/*
 * Holds a clicked ad's landing URL, download URL and interaction type; a splash click fills only
 * the landing URL, so the others stay null and 0.
 */
package com.ab.ads.abadinterface.entity;

/** What a publisher learns of a clicked ad. */
public class ABAdNativeData {
    private String landingUrl;
    private String downloadUrl;
    private int interactType;

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public int getInteractType() {
        return interactType;
    }
}

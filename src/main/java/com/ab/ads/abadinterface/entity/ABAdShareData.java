/*
 * A write-only holder: the four share fields have setters but no getters here, so nothing in this
 * class reads them back.
 */
package com.ab.ads.abadinterface.entity;

/** What a landing page shares. */
public class ABAdShareData {
    private String title;
    private String desc;
    private String imgUrl;
    private String landingUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}

/*
 * Ad data model for one ad: tracking links, type codes, text, media and app download details,
 * frequency result, faker results and identifiers. Getters and setters are named after the
 * snake_case fields. It implements Serializable, and Parcelable through writeToParcel, the Parcel
 * constructor and CREATOR. The write and read methods must list fields in the same order with the
 * same types, because a Parcel stores only values in sequence.
 */
package com.ab.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ab.ads.abadinterface.entity.Image;

import java.io.Serializable;
import java.util.List;

import u1.AdBean;

/**
 * The deprecated ABAdData points callers here. Unlike that class, expiry is a primitive long, and
 * the AdBean is held as mExpressAdBean.
 */
public class ABAdDataInfo implements Parcelable, Serializable {

    //基础信息
    private String impression_link;
    private String click_link;
    private int ad_type;
    private int interact_type;
    private int creative_type;
    private String title;
    private String description;
    private String icon_url;
    private List<Image> images;
    private String landing_url;
    /**
     * A primitive long, so an unset expiry reads as 0 rather than null. It is parceled as a bare
     * long with no presence byte.
     */
    private long expiry_time;
    private String creative_uid;
    private int count_down;
    private int ad_style;
    private String imp_id;
    private boolean ad_get;
    private ABAdFrequencyResult frequency_result;
    private boolean is_splash_full_screen;
    private String logoUrl;
    /**
     * True for objects made by the no-arg constructor. The Parcel constructor replaces it with the
     * stored byte.
     */
    private boolean is_ad_mark = true;

    //AB系列
    private String video_md5;
    private String app_download_url;
    private String audio_url;
    private String tmp_url;
    private String video_url;
    /**
     * These defaults hold only for objects from the no-arg constructor. The Parcel constructor
     * overwrites them with whatever was written, which is null if a setter stored null.
     */
    private String app_name = "";
    private String app_pkg = "";
    private List<ABAdFakerResult> faker_result;
    private String placementId;
    private String act_id;//ABSDK自己的Act_id
    private String label;

    private String ad_name;

    /**
     * Not written by writeToParcel or read by the Parcel constructor, so a copy made through a
     * Parcel has it null.
     */
    private AdBean mExpressAdBean;

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public AdBean getExpressAdBean() {
        return mExpressAdBean;
    }

    public void setExpressAdBean(AdBean expressAdBean) {
        mExpressAdBean = expressAdBean;
    }

    public String getAct_id() {
        return act_id;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_pkg() {
        return app_pkg;
    }

    public void setApp_pkg(String app_pkg) {
        this.app_pkg = app_pkg;
    }

    public String getTmp_url() {
        return tmp_url;
    }

    public void setTmp_url(String tmp_url) {
        this.tmp_url = tmp_url;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getVideo_md5() {
        return video_md5;
    }

    public void setVideo_md5(String video_md5) {
        this.video_md5 = video_md5;
    }

    public List<ABAdFakerResult> getFaker_result() {
        return faker_result;
    }

    public void setFaker_result(List<ABAdFakerResult> faker_result) {
        this.faker_result = faker_result;
    }

    public boolean isIs_ad_mark() {
        return is_ad_mark;
    }

    public void setIs_ad_mark(boolean is_ad_mark) {
        this.is_ad_mark = is_ad_mark;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    //以下是get/set方法
    public String getImpression_link() {
        return impression_link;
    }

    public void setImpression_link(String impression_link) {
        this.impression_link = impression_link;
    }

    public String getClick_link() {
        return click_link;
    }

    public void setClick_link(String click_link) {
        this.click_link = click_link;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getInteract_type() {
        return interact_type;
    }

    public void setInteract_type(int interact_type) {
        this.interact_type = interact_type;
    }

    public int getCreative_type() {
        return creative_type;
    }

    public void setCreative_type(int creative_type) {
        this.creative_type = creative_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    public long getExpiry_time() {
        return expiry_time;
    }

    public void setExpiry_time(long expiry_time) {
        this.expiry_time = expiry_time;
    }

    public String getCreative_uid() {
        return creative_uid;
    }

    public void setCreative_uid(String creative_uid) {
        this.creative_uid = creative_uid;
    }

    public int getCount_down() {
        return count_down;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public int getAd_style() {
        return ad_style;
    }

    public void setAd_style(int ad_style) {
        this.ad_style = ad_style;
    }

    public String getImp_id() {
        return imp_id;
    }

    public void setImp_id(String imp_id) {
        this.imp_id = imp_id;
    }

    public boolean isAd_get() {
        return ad_get;
    }

    public void setAd_get(boolean ad_get) {
        this.ad_get = ad_get;
    }

    public ABAdFrequencyResult getFrequency_result() {
        return frequency_result;
    }

    public void setFrequency_result(ABAdFrequencyResult frequency_result) {
        this.frequency_result = frequency_result;
    }

    public boolean isIs_splash_full_screen() {
        return is_splash_full_screen;
    }

    public void setIs_splash_full_screen(boolean is_splash_full_screen) {
        this.is_splash_full_screen = is_splash_full_screen;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    //Parcelable
    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors.
        return 0;
    }

    /**
     * Leaves fields at their declared defaults for the setters to fill in.
     */
    public ABAdDataInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format and matches the Parcel constructor slot by slot. For
        // example, images is the ninth value, between icon_url and landing_url. Reading it
        // anywhere else would misread every later field.
        dest.writeString(this.impression_link);
        dest.writeString(this.click_link);
        dest.writeInt(this.ad_type);
        dest.writeInt(this.interact_type);
        dest.writeInt(this.creative_type);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.icon_url);
        // A null list is written as a length of -1, which the reader's createTypedArrayList
        // returns as null.
        dest.writeTypedList(this.images);
        dest.writeString(this.landing_url);
        // Written as a bare long, so the reader must read exactly one long at this point.
        dest.writeLong(this.expiry_time);
        dest.writeString(this.creative_uid);
        dest.writeInt(this.count_down);
        dest.writeInt(this.ad_style);
        dest.writeString(this.imp_id);
        // Booleans are written as single bytes: 1 for true, 0 for false.
        dest.writeByte((byte) (this.ad_get ? 1 : 0));
        // writeParcelable stores the class name before the contents, or a null marker when
        // frequency_result is null.
        dest.writeParcelable(this.frequency_result, flags);
        dest.writeByte((byte) (this.is_splash_full_screen ? 1 : 0));
        dest.writeString(this.logoUrl);
        dest.writeByte((byte) (this.is_ad_mark ? 1 : 0));
        dest.writeString(this.video_md5);
        dest.writeString(this.app_download_url);
        dest.writeString(this.audio_url);
        dest.writeString(this.tmp_url);
        dest.writeString(this.video_url);
        dest.writeString(this.app_name);
        dest.writeString(this.app_pkg);
        // Elements are written without their class names, so the reader must rebuild them with
        // ABAdFakerResult.CREATOR.
        dest.writeTypedList(this.faker_result);
        dest.writeString(this.placementId);
        dest.writeString(this.act_id);
        dest.writeString(this.label);
        // ad_name is the last value written and the last one read. A field appended here has to be
        // read after ad_name in the constructor.
        dest.writeString(this.ad_name);
    }

    public ABAdDataInfo(Parcel in) {
        // Mirrors writeToParcel with one call per field. A mismatch in order or type shifts every
        // later read.
        this.impression_link = in.readString();
        this.click_link = in.readString();
        this.ad_type = in.readInt();
        this.interact_type = in.readInt();
        this.creative_type = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.icon_url = in.readString();
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.landing_url = in.readString();
        // Reads the bare long written for expiry_time; no presence byte comes before it.
        this.expiry_time = in.readLong();
        this.creative_uid = in.readString();
        this.count_down = in.readInt();
        this.ad_style = in.readInt();
        this.imp_id = in.readString();
        // Any non-zero byte reads as true.
        this.ad_get = in.readByte() != 0;
        // Uses ABAdFrequencyResult's class loader to find the class named in the Parcel.
        this.frequency_result = in.readParcelable(ABAdFrequencyResult.class.getClassLoader());
        this.is_splash_full_screen = in.readByte() != 0;
        this.logoUrl = in.readString();
        this.is_ad_mark = in.readByte() != 0;
        this.video_md5 = in.readString();
        this.app_download_url = in.readString();
        this.audio_url = in.readString();
        this.tmp_url = in.readString();
        this.video_url = in.readString();
        this.app_name = in.readString();
        this.app_pkg = in.readString();
        // Builds each element with ABAdFakerResult.CREATOR, matching writeTypedList on the writing
        // side.
        this.faker_result = in.createTypedArrayList(ABAdFakerResult.CREATOR);
        this.placementId = in.readString();
        this.act_id = in.readString();
        this.label = in.readString();
        this.ad_name = in.readString();
    }


    /**
     * Android looks up this static field by name to rebuild ABAdDataInfo objects. createFromParcel
     * hands the Parcel to the constructor above.
     */
    public static final Creator<ABAdDataInfo> CREATOR = new Creator<ABAdDataInfo>() {
        @Override
        public ABAdDataInfo createFromParcel(Parcel source) {
            return new ABAdDataInfo(source);
        }

        @Override
        public ABAdDataInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ABAdDataInfo[size];
        }
    };

}

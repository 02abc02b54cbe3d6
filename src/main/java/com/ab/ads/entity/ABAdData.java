/*
 * Older ad data model that points callers to ABAdDataInfo. Plain getters and setters hold one ad's
 * text, media URLs, app info, timing and flags. writeToParcel and the Parcel constructor move an
 * instance across a Parcel, and CREATOR builds instances on the reading side. The two methods must
 * handle fields in the same order and with the same types, because a Parcel holds only values in
 * sequence, not field names.
 */
package com.ab.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ab.ads.abadinterface.entity.Image;

import java.io.Serializable;
import java.util.List;

import report.AdReportCallback;

import u1.AdBean;

/**
 * 已弃用，请使用{@link ABAdDataInfo}
 */
@Deprecated
public class ABAdData implements Parcelable, Serializable {
    /**
     * Fixed version id for Java serialization. Changing it makes copies serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8626151810972841570L;

    private String title;
    private String description;
    private String iconUrl;
    private List<Image> images;
    private int interactType;
    private int creativeType;
    /**
     * Boxed so it can be null when no expiry is set. The Parcel code writes a presence byte for
     * this case.
     */
    private Long expiryTime;
    private String creativeUid;
    private String videoUrl;
    private String landingUrl;
    private String appDownloadUrl;
    private String appName;
    private String appPkg;
    private String tmpUrl;
    private String audioUrl;
    private String videoMd5;
    private int countdown;
    private int platformType;
    private String impId;
    private String placementId;
    private boolean agGet;
    private boolean isSplashFullscreen;
    /**
     * Like mAdBean below, it is skipped by writeToParcel and the Parcel constructor, so it stays
     * null on a copy read from a Parcel.
     */
    private AdReportCallback mAdExtra;
    private AdBean mAdBean;
    private ABAdFrequencyResult frequencyResultVO;
    /**
     * Starts true for new objects. The Parcel constructor overwrites it with the stored byte.
     */
    private boolean isAdMark = true;
    private List<ABAdFakerResult> mABAdFakerResults;

    /**
     * Parcelable方式反序列化
     */
    public static final Creator<ABAdData> CREATOR = new Creator<ABAdData>() {
        @Override
        public ABAdData createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads fields in the order writeToParcel
            // wrote them.
            return new ABAdData(in);
        }

        @Override
        public ABAdData[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ABAdData[size];
        }
    };

    public List<ABAdFakerResult> getABAdFakerResults() {
        return mABAdFakerResults;
    }

    public void setABAdFakerResults(List<ABAdFakerResult> mABAdFakerResults) {
        this.mABAdFakerResults = mABAdFakerResults;
    }

    /**
     * 获取过期时间
     *
     * @return 过期时间戳
     */
    public Long getExpiryTime() {
        // Returns null when no expiry was set, and unboxing that to a long throws
        // NullPointerException.
        return expiryTime;
    }

    /**
     * 保存广告过期时间
     *
     * @param expiryTime 过期时间戳
     */
    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public AdBean getAdBean() {

        return mAdBean;
    }

    public void setAdBean(AdBean adBean) {
        mAdBean = adBean;
    }

    public AdReportCallback getAdExtra() {
        return mAdExtra;
    }

    public void setAdExtra(AdReportCallback adExtra) {
        mAdExtra = adExtra;
    }

    public void setAdMark(boolean isAdMark) {
        this.isAdMark = isAdMark;
    }

    public boolean isSplashFullscreen() {
        return isSplashFullscreen;
    }

    /**
     * @param splashFullscreen 开屏广告是否为全屏显示
     */
    public void setSplashFullscreen(boolean splashFullscreen) {
        isSplashFullscreen = splashFullscreen;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 获取图片
     *
     * @return 图片列表
     */
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    /**
     * 获取广告交互样式
     *
     * @return 交互类型
     */
    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public String getCreativeUid() {
        return creativeUid;
    }

    public void setCreativeUid(String creativeUid) {
        this.creativeUid = creativeUid;
    }

    /**
     * 获取视频广告的视频Url
     *
     * @return 视频Url
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public String getTmpUrl() {
        return tmpUrl;
    }

    public void setTmpUrl(String tmpUrl) {
        this.tmpUrl = tmpUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    /**
     * 获取倒计时
     *
     * @return 倒计时
     */
    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public boolean isAgGet() {
        return agGet;
    }

    public void setAgGet(boolean agGet) {
        this.agGet = agGet;
    }

    public ABAdFrequencyResult getFrequencyResultVO() {
        return frequencyResultVO;
    }

    public void setFrequencyResultVO(ABAdFrequencyResult frequencyResultVO) {
        this.frequencyResultVO = frequencyResultVO;
    }

    public boolean isAdMark() {
        return isAdMark;
    }

    /**
     * Zero means the written data holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its default, with isAdMark true.
     */
    public ABAdData() {
    }

    /**
     * 写入序列化
     *
     * @param out   Parcel
     * @param flags int
     */
    public void writeToParcel(Parcel out, int flags) {
        // The field order here is the wire format. Any field added, removed or moved must change
        // the Parcel constructor at the same place, or every later read picks up the wrong bytes.
        out.writeString(title);
        out.writeString(description);
        out.writeString(iconUrl);
        out.writeInt(interactType);
        out.writeInt(creativeType);
        // A presence byte guards the nullable Long. Null writes just 0, while 1500 writes 1 and
        // then the long 1500, and the reader checks the byte before reading a long.
        if (expiryTime == null) {
            out.writeByte((byte) 0);
        } else {
            out.writeByte((byte) 1);
            out.writeLong(expiryTime);
        }
        out.writeString(creativeUid);
        out.writeString(videoUrl);
        out.writeString(landingUrl);
        out.writeString(appDownloadUrl);
        out.writeString(appName);
        out.writeString(appPkg);
        out.writeInt(platformType);
        out.writeString(tmpUrl);
        out.writeString(placementId);
        out.writeInt(countdown);
        out.writeString(audioUrl);
        out.writeString(videoMd5);
        out.writeString(impId);
        // Booleans go out as one byte each: 1 for true, 0 for false.
        out.writeByte((byte) (agGet ? 1 : 0));
        out.writeByte((byte) (isSplashFullscreen ? 1 : 0));
        out.writeByte((byte) (isAdMark ? 1 : 0));
        // Writes the object's class name and contents, or a null marker, so a null frequency
        // result reads back as null.
        out.writeParcelable(frequencyResultVO, flags);
        // A null list is written as a length of -1, which createTypedArrayList reads back as null
        // rather than as an empty list.
        out.writeTypedList(images);
        out.writeTypedList(mABAdFakerResults);
    }

    /**
     * 反序列化
     *
     * @param in Parcel
     */
    public ABAdData(Parcel in) {
        // Reads in exactly the order writeToParcel writes: three strings, two ints, the expiry
        // block, and so on up to the two typed lists at the end.
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        interactType = in.readInt();
        creativeType = in.readInt();
        // Byte 0 means no expiry was written, so no long follows and the field stays null.
        if (in.readByte() == 0) {
            expiryTime = null;
        } else {
            expiryTime = in.readLong();
        }
        creativeUid = in.readString();
        videoUrl = in.readString();
        landingUrl = in.readString();
        appDownloadUrl = in.readString();
        appName = in.readString();
        appPkg = in.readString();
        platformType = in.readInt();
        tmpUrl = in.readString();
        placementId = in.readString();
        countdown = in.readInt();
        audioUrl = in.readString();
        videoMd5 = in.readString();
        impId = in.readString();
        // Any non-zero byte counts as true.
        agGet = in.readByte() != 0;
        isSplashFullscreen = in.readByte() != 0;
        isAdMark = in.readByte() != 0;
        // Passes the class loader of ABAdFrequencyResult so the class named in the Parcel can be
        // found when the object is rebuilt.
        frequencyResultVO = in.readParcelable(ABAdFrequencyResult.class.getClassLoader());
        // Each list element is rebuilt through its type's CREATOR.
        images = in.createTypedArrayList(Image.CREATOR);
        mABAdFakerResults = in.createTypedArrayList(ABAdFakerResult.CREATOR);
    }
}

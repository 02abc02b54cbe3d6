/*
 * Bundles the identifiers for one report (union data, union app and placement ids, app and
 * placement ids, platform type, ad type, os) with a flag reportDataIsExist. Every value except the
 * flag is a string. An instance is filled either through the no-argument constructor and setters
 * or from a Parcel, and it can cross component boundaries as a Parcelable or be stored with Java
 * serialization.
 */
package com.ab.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ABReportData implements Parcelable, Serializable {
    private String union_data;
    private String union_app_id;
    private String union_place_id;
    private String app_id;
    private String placement_id;
    private String platform_type;
    private String ad_type;
    private String os;
    /**
     * Defaults to false for an instance built with the no-argument constructor, until
     * setReportDataIsExist changes it.
     */
    private boolean reportDataIsExist;

    /**
     * Leaves every string null and the flag false, so callers must set each value they need before
     * the object is written or read.
     */
    public ABReportData() {

    }

    public String getAd_type() {
        return ad_type;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getOs() {
        return os;
    }

    public String getPlacement_id() {
        return placement_id;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public String getUnion_app_id() {
        return union_app_id;
    }

    public String getUnion_data() {
        return union_data;
    }

    public String getUnion_place_id() {
        return union_place_id;
    }

    public boolean isReportDataIsExist() {
        return reportDataIsExist;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    public void setReportDataIsExist(boolean reportDataIsExist) {
        this.reportDataIsExist = reportDataIsExist;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public void setUnion_data(String union_data) {
        this.union_data = union_data;
    }

    public void setUnion_place_id(String union_place_id) {
        this.union_place_id = union_place_id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight strings, then one byte for the flag, in a fixed order that the Parcel
     * constructor reads back. Null strings are accepted by writeString and return as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.union_data);
        dest.writeString(this.union_app_id);
        dest.writeString(this.union_place_id);
        dest.writeString(this.app_id);
        dest.writeString(this.placement_id);
        dest.writeString(this.platform_type);
        dest.writeString(this.ad_type);
        dest.writeString(this.os);
        // The flag is stored as 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (this.reportDataIsExist ? 1 : 0));
    }

    /**
     * Must read the nine values in the same order writeToParcel wrote them; for example, swapping
     * app_id and placement_id here alone would silently exchange the two ids after every round
     * trip.
     */
    public ABReportData(Parcel in) {
        this.union_data = in.readString();
        this.union_app_id = in.readString();
        this.union_place_id = in.readString();
        this.app_id = in.readString();
        this.placement_id = in.readString();
        this.platform_type = in.readString();
        this.ad_type = in.readString();
        this.os = in.readString();
        this.reportDataIsExist = in.readByte() != 0;
    }

    /**
     * Parcel calls createFromParcel to rebuild instances through the constructor above; newArray
     * returns an array of null slots.
     */
    public static final Creator<ABReportData> CREATOR = new Creator<ABReportData>() {
        @Override
        public ABReportData createFromParcel(Parcel source) {
            return new ABReportData(source);
        }

        @Override
        public ABReportData[] newArray(int size) {
            return new ABReportData[size];
        }
    };
}

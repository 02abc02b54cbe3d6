/*
 * Carries a placement's frequency answer: app and placement ids, a funnel flag, an impression
 * flag, a total remaining impression count and a list of per-platform entries with their own
 * remaining counts. Instances travel through a Parcel via writeToParcel and the Parcel
 * constructor, which must agree on field order, or through Java serialization. The nested entry
 * type is Serializable, which lets the list go into a Parcel as well as into an object stream.
 */
package com.ab.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ABAdFrequencyResult implements Parcelable, Serializable {
    private String app_id;
    private String placement_id;
    private boolean funnel;
    private boolean impression_flag;
    /**
     * Total across all platforms, kept separately from the per-entry counts; nothing here checks
     * that it equals their sum.
     */
    private int total_remain_impression_count;
    private List<PlatformTypeSort> platform_type_sort;

    public ABAdFrequencyResult() {

    }

    /**
     * One list entry pairing an int platform type with its remaining impression count. It is
     * Serializable but not Parcelable, so when writeList stores the list, each entry is written
     * into the parcel with Java serialization.
     */
    public static class PlatformTypeSort implements Serializable {
        private int platform_type;
        private int remain_impression_count;

        public int getPlatform_type() {
            return platform_type;
        }

        public int getRemain_impression_count() {
            return remain_impression_count;
        }

        public void setPlatform_type(int platform_type) {
            this.platform_type = platform_type;
        }

        public void setRemain_impression_count(int remain_impression_count) {
            this.remain_impression_count = remain_impression_count;
        }
    }

    /**
     * Mirrors writeToParcel field for field: two strings, two flag bytes where nonzero means true,
     * one int, then the list. The class loader passed to readArrayList resolves PlatformTypeSort
     * while the entries are deserialized, and a list written as null comes back as null.
     */
    public ABAdFrequencyResult(Parcel in) {
        this.app_id = in.readString();
        this.placement_id = in.readString();
        this.funnel = in.readByte() != 0;
        this.impression_flag = in.readByte() != 0;
        this.total_remain_impression_count = in.readInt();
        this.platform_type_sort = in.readArrayList(PlatformTypeSort.class.getClassLoader());
    }

    public String getApp_id() {
        return app_id;
    }

    public String getPlacement_id() {
        return placement_id;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object and
     * in anything later parceled from it.
     */
    public List<PlatformTypeSort> getPlatform_type_sort() {
        return platform_type_sort;
    }

    public int getTotal_remain_impression_count() {
        return total_remain_impression_count;
    }

    public boolean isFunnel() {
        return funnel;
    }

    public boolean isImpression_flag() {
        return impression_flag;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setFunnel(boolean funnel) {
        this.funnel = funnel;
    }

    public void setImpression_flag(boolean impression_flag) {
        this.impression_flag = impression_flag;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * here.
     */
    public void setPlatform_type_sort(List<PlatformTypeSort> platform_type_sort) {
        this.platform_type_sort = platform_type_sort;
    }

    public void setTotal_remain_impression_count(int total_remain_impression_count) {
        this.total_remain_impression_count = total_remain_impression_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order written here (app id, placement id, funnel, impression flag, total count, list) is
     * the order the Parcel constructor reads back. Adding a field means inserting it at the same
     * position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.app_id);
        dest.writeString(this.placement_id);
        dest.writeByte((byte) (this.funnel ? 1 : 0));
        dest.writeByte((byte) (this.impression_flag ? 1 : 0));
        dest.writeInt(this.total_remain_impression_count);
        // writeList accepts a null list and writes a marker for it, so the reading side gets null
        // rather than an empty list.
        dest.writeList(this.platform_type_sort);
    }

    /**
     * Parcel uses this to rebuild instances; newArray returns an array of null slots.
     */
    public static final Creator<ABAdFrequencyResult> CREATOR = new Creator<ABAdFrequencyResult>() {
        @Override
        public ABAdFrequencyResult createFromParcel(Parcel source) {
            return new ABAdFrequencyResult(source);
        }

        @Override
        public ABAdFrequencyResult[] newArray(int size) {
            return new ABAdFrequencyResult[size];
        }
    };
}

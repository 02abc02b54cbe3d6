/*
 * Holds one placement outcome (a union placement id, a platform type string and a boolean result)
 * so it can cross Android component boundaries as a Parcelable or be stored through Java
 * serialization. writeToParcel and the Parcel constructor must keep the same field order, and
 * CREATOR is what Parcel calls to rebuild instances.
 */
package com.ab.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ABAdFakerResult implements Parcelable, Serializable {
    private String union_place_id;
    private String platform_type;
    private boolean result;

    public ABAdFakerResult() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value. The flag comes back from a byte, and any nonzero byte reads as
     * true.
     */
    public ABAdFakerResult(Parcel in) {
        this.union_place_id = in.readString();
        this.platform_type = in.readString();
        this.result = in.readByte() != 0;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public String getUnion_place_id() {
        return union_place_id;
    }

    public boolean isResult() {
        return result;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setUnion_place_id(String union_place_id) {
        this.union_place_id = union_place_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(union_place_id);
        dest.writeString(platform_type);
        // The flag is stored as one byte, 1 for true and 0 for false, which the Parcel constructor
        // turns back into a boolean.
        dest.writeByte((byte) (result ? 1 : 0));
    }

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<ABAdFakerResult> CREATOR = new Parcelable.Creator<ABAdFakerResult>() {
        @Override
        public ABAdFakerResult createFromParcel(Parcel in) {
            return new ABAdFakerResult(in);
        }

        @Override
        public ABAdFakerResult[] newArray(int size) {
            return new ABAdFakerResult[size];
        }
    };
}

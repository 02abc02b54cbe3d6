/*
 * An immutable image descriptor that can travel both as a Parcelable and as a Serializable.
 * writeToParcel and CREATOR must keep the same field order: url, then width, then height.
 */
package com.ab.ads.abadinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** One of an ad's images. */
public class Image implements Parcelable, Serializable {
    private final String url;
    private final int width;
    private final int height;

    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the order the fields
            // were written; reordering the constructor parameters would mismatch them.
            return new Image(in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}

/*
 * Holds a single image URL as a Parcelable. The URL is written and read as the one string in the
 * parcel.
 */
package com.hd.restful.model.check.list;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageDesc implements Parcelable {

    public String imageUrl;

    public ImageDesc() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
    }

    protected ImageDesc(Parcel in) {
        this.imageUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ImageDesc> CREATOR = new Creator<ImageDesc>() {
        @Override
        public ImageDesc createFromParcel(Parcel source) {
            return new ImageDesc(source);
        }

        @Override
        public ImageDesc[] newArray(int size) {
            return new ImageDesc[size];
        }
    };
}

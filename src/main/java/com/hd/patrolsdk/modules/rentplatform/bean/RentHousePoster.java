/*
 * Carries one house picture between screens as a Parcelable: writeToParcel flattens its four
 * fields and CREATOR rebuilds a copy through the Parcel constructor.
 */
package com.hd.patrolsdk.modules.rentplatform.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc: 房源图片; flag 1 marks the thumbnail
 */
public class RentHousePoster implements Parcelable {
    private String url;
    private int flag;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public RentHousePoster() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (url, flag, width, height); adding or
     * reordering a field on one side only shifts every later value into the wrong field.
     */
    protected RentHousePoster(Parcel in) {
        url = in.readString();
        flag = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(flag);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the class, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<RentHousePoster> CREATOR = new Creator<RentHousePoster>() {
        @Override
        public RentHousePoster createFromParcel(Parcel in) {
            return new RentHousePoster(in);
        }

        @Override
        public RentHousePoster[] newArray(int size) {
            return new RentHousePoster[size];
        }
    };
}

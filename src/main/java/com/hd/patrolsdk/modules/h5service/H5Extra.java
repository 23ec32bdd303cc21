/*
 * Carries the parameters for opening an H5 service window (title, url, inline html, an integer
 * type defaulting to 0, and a chosen court id) and makes them Parcelable so they can travel
 * between Android components. The fluent setters build an instance on the sending side.
 * writeToParcel flattens the fields, and CREATOR rebuilds them through the Parcel constructor on
 * the receiving side. Those two methods must keep the same field order and types.
 */
package com.hd.patrolsdk.modules.h5service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 启动h服务窗需要的传参
 */
public class H5Extra implements Parcelable {
    private String title;
    private String url;
    private String html;
    private int type = 0;
    private String chooseCourtId;

    public H5Extra() {
        //default constructor
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: string, string, string, int,
     * string. Adding or reordering a field in only one place shifts every later read.
     */
    protected H5Extra(Parcel in) {
        title = in.readString();
        url = in.readString();
        html = in.readString();
        type = in.readInt();
        chooseCourtId = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel H5Extra, for example
     * from Intent extras.
     */
    public static final Creator<H5Extra> CREATOR = new Creator<H5Extra>() {
        @Override
        public H5Extra createFromParcel(Parcel in) {
            return new H5Extra(in);
        }

        @Override
        public H5Extra[] newArray(int size) {
            return new H5Extra[size];
        }
    };

    public String getTitle() {
        return title;
    }

    /**
     * Each setter returns this, so calls can be chained, as in new
     * H5Extra().setTitle(t).setUrl(u).
     */
    public H5Extra setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public H5Extra setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getHtml() {
        return html;
    }

    public H5Extra setHtml(String html) {
        this.html = html;
        return this;
    }

    public int getType() {
        return type;
    }

    public H5Extra setType(int type) {
        this.type = type;
        return this;
    }

    public String getChooseCourtId() {
        return chooseCourtId;
    }

    public H5Extra setChooseCourtId(String chooseCourtId) {
        this.chooseCourtId = chooseCourtId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(html);
        dest.writeInt(type);
        dest.writeString(chooseCourtId);
    }
}

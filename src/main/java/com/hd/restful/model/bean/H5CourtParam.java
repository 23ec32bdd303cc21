/*
 * Bundles device details and court identifiers into a Parcelable so they can be passed between
 * Android components. The device fields are filled from Build when the object is created, and the
 * court fields are filled through the setters. The object is written to a Parcel as nine strings
 * and rebuilt from one through CREATOR.
 */
package com.hd.restful.model.bean;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class H5CourtParam implements Parcelable {

    protected String appVersion = "";
    /**
     * Holds the SDK level as a decimal string, for example 30 becomes "30".
     */
    protected String client_version = String.valueOf(Build.VERSION.SDK_INT);
    protected String terminal_name = "Android";
    /**
     * Formats as release, then brand and model in parentheses, for example "Android 11(brand
     * model)".
     */
    protected String terminal_type = String.format("Android %s(%s %s)", Build
            .VERSION.RELEASE, Build.BRAND, Build.MODEL);
    protected String courtId;
    protected String courtName;
    protected String courtUuid;
    protected String erpId;
    protected String company;

    public H5CourtParam() {
        // Sets appVersion to the same empty string as its initializer. The other device fields
        // keep their initializer values, and the court fields stay null until their setters are
        // called.
        appVersion = "";
    }

    public void setCourtId(String courtId) {
        this.courtId = courtId;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public void setErpId(String erpId) {
        this.erpId = erpId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. The two orders must stay
     * identical.
     */
    protected H5CourtParam(Parcel in) {
        // These assignments replace the field initializers, so a rebuilt object carries the
        // sender's device details, not the receiving process's Build values.
        appVersion = in.readString();
        client_version = in.readString();
        terminal_name = in.readString();
        terminal_type = in.readString();
        courtId = in.readString();
        courtName = in.readString();
        courtUuid = in.readString();
        erpId = in.readString();
        company = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine strings are written, and the reading constructor depends on this exact order.
        dest.writeString(appVersion);
        dest.writeString(client_version);
        dest.writeString(terminal_name);
        dest.writeString(terminal_type);
        dest.writeString(courtId);
        dest.writeString(courtName);
        dest.writeString(courtUuid);
        dest.writeString(erpId);
        dest.writeString(company);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<H5CourtParam> CREATOR = new Creator<H5CourtParam>() {
        @Override
        public H5CourtParam createFromParcel(Parcel in) {
            return new H5CourtParam(in);
        }

        @Override
        public H5CourtParam[] newArray(int size) {
            return new H5CourtParam[size];
        }
    };
}

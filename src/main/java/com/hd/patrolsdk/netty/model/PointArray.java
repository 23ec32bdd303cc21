/*
 * Carries one patrol point both as a Gson model and between screens: the SerializedName alternates
 * let one class read two JSON spellings, and writeToParcel with the Parcel constructor flatten and
 * rebuild all eleven fields. It also implements Serializable, so it can go into an Intent or
 * Bundle either way. The public no-arg constructor lets Gson create it, so keys missing from the
 * JSON leave their fields at null or 0.
 */
package com.hd.patrolsdk.netty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 任务点位实体: one point of a TaskArray, filled by Gson from the server's patrol history points.
 */
public class PointArray implements Parcelable, Serializable {

    private String uuid;
    private String pointName;
    private int interval;
    private int orderNo;
    /**
     * Gson reads the value from either "longitude" or "lng" and always writes "longitude".
     */
    @SerializedName(value = "longitude", alternate = {"lng"})
    private double longitude;
    /**
     * Same for latitude: read from "latitude" or "lat", written as "latitude".
     */
    @SerializedName(value = "latitude", alternate = {"lat"})
    private double latitude;
    private String cardNumber;
    /**
     * JSON using either "resultType" or "historyPointStatus" fills this field; it is written as
     * "resultType".
     */
    @SerializedName(value = "resultType", alternate = {"historyPointStatus"})
    private String resultType;
    /**
     * pointTime and planTime stay 0 when the JSON has no such key.
     */
    private long pointTime;
    private long planTime;
    private int gpsPrecision;

    public PointArray() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; the two lists of eleven fields must stay in
     * step, or each later value lands in the wrong field or is read as the wrong type.
     */
    protected PointArray(Parcel in) {
        uuid = in.readString();
        pointName = in.readString();
        interval = in.readInt();
        orderNo = in.readInt();
        longitude = in.readDouble();
        latitude = in.readDouble();
        cardNumber = in.readString();
        resultType = in.readString();
        pointTime = in.readLong();
        planTime = in.readLong();
        gpsPrecision = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(pointName);
        dest.writeInt(interval);
        dest.writeInt(orderNo);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(cardNumber);
        dest.writeString(resultType);
        dest.writeLong(pointTime);
        dest.writeLong(planTime);
        dest.writeInt(gpsPrecision);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild points from a Parcel, including arrays of
     * them through newArray.
     */
    public static final Creator<PointArray> CREATOR = new Creator<PointArray>() {
        @Override
        public PointArray createFromParcel(Parcel source) {
            return new PointArray(source);
        }

        @Override
        public PointArray[] newArray(int size) {
            return new PointArray[size];
        }
    };

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public long getPointTime() {
        return pointTime;
    }

    public void setPointTime(long pointTime) {
        this.pointTime = pointTime;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public int getGpsPrecision() {
        return gpsPrecision;
    }

    public void setGpsPrecision(int gpsPrecision) {
        this.gpsPrecision = gpsPrecision;
    }
}

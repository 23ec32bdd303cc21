/*
 * Parking-space record passed between Android components as a Parcelable, with constants for its
 * status codes. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. getValidCarportNumber exposes the code only when the status is usable.
 */
package com.hd.restful.model.app;

import android.os.Parcel;
import android.os.Parcelable;

public class CarportInfoDtos implements Parcelable {
    /**
     * The status constants are not declared in numeric order: 0 is usable, 1 is not yet in effect,
     * 2 is expired and 3 is unpaid.
     */
    public final static int STATUS_CODE_VALID = 0;//车位状态: 可用
    public final static int SATUS_CODE_OVERDUE = 2;//车位状态: 过期
    public final static int STATUS_CDOE_NOTSTART = 1;//车位状态: 未生效
    public final static int STATUS_CODE_NOTPAID = 3;//车位状态: 未缴费

    private String carportCode;     //产权车位编号
    private int carportStatus;      //产权车位状态 (0: 可用,1:未生效, 2:已过期, 3:未缴费)
    private String ownerId;         //产权车位所属人id
    private long vaildStartTime;    //产权有效期开始时间
    private long validEndTime;      //产权有效期结束时间

    /**
     * Reads code, status, owner, start time and end time in that fixed order. Adding or reordering
     * a field means changing writeToParcel the same way, or later values are read into the wrong
     * fields.
     */
    protected CarportInfoDtos(Parcel in) {
        carportCode = in.readString();
        carportStatus = in.readInt();
        ownerId = in.readString();
        vaildStartTime = in.readLong();
        validEndTime = in.readLong();
    }

    /**
     * Required by the Parcelable contract, and Android uses it to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<CarportInfoDtos> CREATOR = new Creator<CarportInfoDtos>() {
        @Override
        public CarportInfoDtos createFromParcel(Parcel in) {
            return new CarportInfoDtos(in);
        }

        @Override
        public CarportInfoDtos[] newArray(int size) {
            return new CarportInfoDtos[size];
        }
    };

    public void setCarportCode(String carportCode) {
        this.carportCode = carportCode;
    }

    public void setCarportStatus(int carportStatus) {
        this.carportStatus = carportStatus;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setVaildStartTime(long vaildStartTime) {
        this.vaildStartTime = vaildStartTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public String getCarportCode() {
        return carportCode;
    }

    public int getCarportStatus() {
        return carportStatus;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public long getVaildStartTime() {
        return vaildStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    /**
     * 获取productCarport状态正常的车位
     */
    public String getValidCarportNumber() {
        // For example, status 0 with code "A-12" returns "A-12", while status 2 returns "".
        // Callers therefore can't tell an expired space from one with an empty code.
        if (carportStatus == STATUS_CODE_VALID) {
            return carportCode;
        } else {
            return "";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carportCode);
        dest.writeInt(carportStatus);
        dest.writeString(ownerId);
        dest.writeLong(vaildStartTime);
        dest.writeLong(validEndTime);
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors, since only strings, ints and longs
        // are written.
        return 0;
    }
}

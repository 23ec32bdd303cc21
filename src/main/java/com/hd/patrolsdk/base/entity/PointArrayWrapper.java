/*
 * Wraps one patrol point from the network model with local flags for lateness, NFC use, signing
 * and upload success, plus a display name. It can be passed both as a Parcelable and as a
 * Serializable. writeToParcel and the Parcel constructor must stay in step: both handle the point
 * first, then isBeLate, isSign, isNFC and isUploadSuccess as one byte each, then the name.
 */
package com.hd.patrolsdk.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.patrolsdk.netty.model.PointArray;

import java.io.Serializable;

/**
 * 点的包装类
 * <p>
 * 主要用于记录上传等操作，是否迟到，是否签到，是否UHF/NFC，判断点是否提出
 */

public class PointArrayWrapper implements Parcelable, Serializable {
    private PointArray pointArray;
    private boolean isBeLate = false;      //true——我们是否上报该迟到异常（同时判断逐个点开始时间和整个任务开始时间） 是否为迟到，如果是的话，会上报迟到异常，对应 isUpload
    private boolean isNFC = false;
    private boolean isSign = false;        //是否Sign，如果是的话，为老点，否则，为新点 是否点被签收 ,true——状态（已签收还是未签收）
    private boolean isUploadSuccess = false;//上报（每个点上报的状态）
    private String pointNameM;              //点名字

    public PointArrayWrapper() {
    }


    protected PointArrayWrapper(Parcel in) {
        pointArray = in.readParcelable(PointArray.class.getClassLoader());
        // Each flag is read as a byte, and any non-zero value means true. This order differs from
        // the field declarations, with isSign before isNFC, and it must match writeToParcel
        // exactly or flags land in the wrong field.
        isBeLate = in.readByte() != 0;
        isSign = in.readByte() != 0;
        isNFC = in.readByte() != 0;
        isUploadSuccess = in.readByte() != 0;
        pointNameM = in.readString();
    }


    public String getPointNameM() {
        return pointNameM;
    }

    public void setPointNameM(String pointNameM) {
        this.pointNameM = pointNameM;
    }


    public boolean isUploadSuccess() {
        return isUploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        isUploadSuccess = uploadSuccess;
    }

    public PointArray getPointArray() {
        return pointArray;
    }

    public void setPointArray(PointArray pointArray) {
        this.pointArray = pointArray;
    }

    public boolean isBeLate() {
        return isBeLate;
    }

    public void setBeLate(boolean beLate) {
        isBeLate = beLate;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public boolean isNFC() {
        return isNFC;
    }

    public void setNFC(boolean NFC) {
        isNFC = NFC;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the point's class name along with its data, so reading it back
        // needs PointArray's class loader, as used in the constructor.
        dest.writeParcelable(pointArray, flags);
        dest.writeByte(isBeLate ? (byte) 1 : (byte) 0);
        dest.writeByte(isSign ? (byte) 1 : (byte) 0);
        dest.writeByte(isNFC ? (byte) 1 : (byte) 0);
        dest.writeByte(isUploadSuccess ? (byte) 1 : (byte) 0);
        dest.writeString(pointNameM);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild wrappers, including the ones
     * inside TaskArrayWrapper's typed lists.
     */
    public static final Creator<PointArrayWrapper> CREATOR = new Creator<PointArrayWrapper>() {

        @Override
        public PointArrayWrapper createFromParcel(Parcel source) {
            return new PointArrayWrapper(source);
        }

        @Override
        public PointArrayWrapper[] newArray(int size) {
            return new PointArrayWrapper[size];
        }
    };


}

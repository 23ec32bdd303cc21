/*
 * Viewing appointment record with the same nine fields as the edit request, made Parcelable so it
 * can be placed in an Intent or Bundle and rebuilt on the other side. It has no getters or
 * setters, so its fields are filled by the Parcel constructor or by code in the same package or a
 * subclass.
 */
package com.hd.patrolsdk.modules.rentplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

public class RentHouseVisitEditResp implements Parcelable {


    /** 出租带看id　新增:null，编辑:当初服务器创建的uuid */
    protected String uuid;
    /** 出租信息id */
    protected String rentInfoId;
    /** 邀约人名称 */
    protected String inviterName;
    /** 访客名称 */
    protected String visitorName;
    /** 带看时间 */
    protected long   visitTime;
    /** 访客手机号 */
    protected String visitorPhone;
    /** 来访来源,0-其他，1-微信群或朋友圈广告，2-园区广告，3-门岗拦截，4-线上广告，5-电话邀约 */
    protected String visitorSource;
    /** 访客群类型,0-其他,1-新客户，2-员工亲友，3-原租客，4-租客亲友，5-业主自住，6-业主亲友，7-合作单位 */
    protected String visitorType;
    /** 备注 */
    protected String remark;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor: eight strings and one long
        // in exactly this sequence. Adding a field means adding it at the same position in both
        // places.
        dest.writeString(this.uuid);
        dest.writeString(this.rentInfoId);
        dest.writeString(this.inviterName);
        dest.writeString(this.visitorName);
        dest.writeLong(this.visitTime);
        dest.writeString(this.visitorPhone);
        dest.writeString(this.visitorSource);
        dest.writeString(this.visitorType);
        dest.writeString(this.remark);
    }

    public RentHouseVisitEditResp() {
    }

    protected RentHouseVisitEditResp(Parcel in) {
        this.uuid = in.readString();
        this.rentInfoId = in.readString();
        this.inviterName = in.readString();
        this.visitorName = in.readString();
        // visitTime is read as a long in fifth place, mirroring writeLong; reading any other type
        // here would shift every later field.
        this.visitTime = in.readLong();
        this.visitorPhone = in.readString();
        this.visitorSource = in.readString();
        this.visitorType = in.readString();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<RentHouseVisitEditResp> CREATOR = new Parcelable.Creator<RentHouseVisitEditResp>() {
        @Override
        public RentHouseVisitEditResp createFromParcel(Parcel source) {
            return new RentHouseVisitEditResp(source);
        }

        @Override
        public RentHouseVisitEditResp[] newArray(int size) {
            return new RentHouseVisitEditResp[size];
        }
    };
}

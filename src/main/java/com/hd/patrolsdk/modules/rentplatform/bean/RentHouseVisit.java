/*
 * Holds one visit entry for a rental listing and offers readable forms of its coded values.
 * getVisitorSourceName and getVisitorTypeName look up the stored ids in the VisitorSource and
 * VisitorType enums, and getVisitDateStr formats visitTime through TimeUtils. Each of these three
 * getters caches its result in a private field. Only the nine protected fields are parcelled, so
 * the cached names and date are rebuilt after an instance is restored.
 */
package com.hd.patrolsdk.modules.rentplatform.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hd.patrolsdk.modules.rentplatform.protocol.VisitorSource;
import com.hd.patrolsdk.modules.rentplatform.protocol.VisitorType;
import com.hd.patrolsdk.utils.time.TimeUtils;

/**
 * Desc: 出租房 带看请求
 */

public class RentHouseVisit implements Parcelable {


    protected String uuid; //主键
    protected String rentInfoId; //房源信息ID
    protected String inviterName; //邀请人
    protected String visitorName; //来访者
    protected long visitTime; //带看时间
    protected String visitorPhone; //来访者电话
    protected String visitorSource; //来源
    protected String visitorType; //类型
    protected String remark; //备注

    /**
     * Cache for getVisitDateStr. It stays null when formatting fails, so the next call tries
     * again.
     */
    private String visitDate; //带看时间

    /**
     * Caches for the two name getters; like visitDate, they are not parcelled.
     */
    private String visitorSourceName; //来源名字
    private String visitorTypeName; //类型名字


    public String getUuid() {
        return uuid;
    }

    public String getRentInfoId() {
        return rentInfoId;
    }

    public String getInviterName() {
        return inviterName;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public String getVisitorPhone() {
        return visitorPhone;
    }

    public String getVisitorSource() {
        return visitorSource;
    }

    /**
     * Matches visitorSource against each VisitorSource id with TextUtils.equals, so a null id
     * matches only a constant whose id is also null. When nothing matches, or the match has an
     * empty name, the name of VisitorSource.other is used. Only an empty cache triggers the
     * lookup, so a later change to visitorSource is not reflected.
     */
    public String getVisitorSourceName() {

        if(TextUtils.isEmpty(visitorSourceName)){
            for(VisitorSource visitorSource : VisitorSource.values()){
                if(TextUtils.equals(this.visitorSource,visitorSource.getId())){
                    visitorSourceName = visitorSource.getName();
                    break;
                }
            }
            if(TextUtils.isEmpty(visitorSourceName)){
                visitorSourceName = VisitorSource.other.getName();
            }

        }
        return visitorSourceName;
    }

    public String getVisitorType() {
        return visitorType;
    }

    /**
     * Uses the same lookup as getVisitorSourceName, but over VisitorType and falling back to
     * VisitorType.other.
     */
    public String getVisitorTypeName() {

        if(TextUtils.isEmpty(visitorTypeName)){

            for(VisitorType visitorType : VisitorType.values()){
                if(TextUtils.equals(this.visitorType,visitorType.getId())){
                    visitorTypeName = visitorType.getName();
                    break;
                }
            }
            if(TextUtils.isEmpty(visitorTypeName)){
                visitorTypeName = VisitorType.other.getName();
            }

        }
        return visitorTypeName;
    }

    public String getRemark() {
        return remark;
    }

    public String getVisitDateStr() {
        if (TextUtils.isEmpty(visitDate)) {
            // Formatting needs exactly three parts from TimeUtils, which are joined with dots, so
            // parts a, b and c give "a.b.c". Any other result leaves visitDate null, and the
            // method returns null.
            String array[] = TimeUtils.getDateFormatArray(visitTime);
            if (array != null && array.length == 3) {
                visitDate = String.format("%s.%s.%s", array[0], array[1], array[2]);
            }
        }
        return visitDate;
    }





    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor field by field; the derived name and date fields
     * are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    public RentHouseVisit() {
    }

    protected RentHouseVisit(Parcel in) {
        this.uuid = in.readString();
        this.rentInfoId = in.readString();
        this.inviterName = in.readString();
        this.visitorName = in.readString();
        this.visitTime = in.readLong();
        this.visitorPhone = in.readString();
        this.visitorSource = in.readString();
        this.visitorType = in.readString();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<RentHouseVisit> CREATOR = new Parcelable.Creator<RentHouseVisit>() {
        @Override
        public RentHouseVisit createFromParcel(Parcel source) {
            return new RentHouseVisit(source);
        }

        @Override
        public RentHouseVisit[] newArray(int size) {
            return new RentHouseVisit[size];
        }
    };
}

/*
 * Android Parcelable model of one identity-card record tied to a house and court, with review
 * status, work-time values, contact phones and a list of member portraits. writeToParcel writes
 * every field into a Parcel, and the protected Parcel constructor reads them back in exactly the
 * same order; CREATOR calls that constructor when the system rebuilds an instance. The nested
 * MemberPortrait follows the same write/read pairing for its two fields and is used for
 * familyList. The remaining methods are plain accessors, plus a toString that prints every field.
 */
package com.hd.restful.model.idcard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IdCardResp implements Parcelable {

    /**
     * SMART_VILLAGE and STATUS_PASS are both 0, so an int on its own cannot show which of the two
     * constants a caller meant.
     */
    public static final int SMART_VILLAGE = 0;
    /**
     * Values for the status field: 0 passed, 1 failed, 2 waiting, 3 under review; the field's own
     * comment does not list 3.
     */
    public static final int STATUS_PASS = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_WAITING = 2;
    public static final int STATUS_REVIEWING = 3;

    /**
     * Required by Parcelable: createFromParcel passes the Parcel to the protected constructor, and
     * newArray returns an array of the given size with every slot null.
     */
    public static final Creator<IdCardResp> CREATOR = new Creator<IdCardResp>() {
        @Override
        public IdCardResp createFromParcel(Parcel in) {
            return new IdCardResp(in);
        }

        @Override
        public IdCardResp[] newArray(int size) {
            return new IdCardResp[size];
        }
    };
    private String uuid;           //证件UUID
    private String houseUuid;      //房间UUID
    private String accountUuid;    //用户UUID
    private String houseName;      //证件名称
    private String courtName;      //小区名称
    private String unitName;       //楼栋名称
    private String houseNum;    //房间号
    private String courtUuid;     //小区UUID
    private String courtPhone;    //联系电话
    private String userUuid;
    /**
     * Held separately from the single courtPhone; neither is filled from the other in this class.
     */
    private List<String> courtPhones;
    private int courtType;        //小区类型
    private int defaultFlag;        //默认选择标志
    private int editFlag;         //是否可以编辑
    private int deleteFlag;         //是否可以删除
    private int userType;         //用户类型
    /**
     * Starts at -1, outside the 0..3 STATUS_ range, so an instance built with the no-arg
     * constructor matches none of the STATUS_ constants until a status is set; -1 also survives a
     * parcel round trip unchanged.
     */
    private int status = -1;           //审核状态 0审核通过 1 审核失败 2审核等待中
    private int familyNeedAudit = 0;

    private String idenType;
    private String idenTypeDesc;
    private String idenNum;
    /**
     * Four long values that travel through the parcel as longs, in this order: workTimeOne,
     * workOffTimeOne, workTimeTwo, workOffTimeTwo.
     */
    private long workTimeOne;
    private long workOffTimeOne;
    private long workTimeTwo;
    private long workOffTimeTwo;
    private String city;

    private String image;
    /**
     * Written with writeTypedList and read back through MemberPortrait.CREATOR, so each entry is
     * flattened by MemberPortrait's own writeToParcel.
     */
    private List<MemberPortrait> familyList;
    private String name;
    private String houseErpId;
    private String qrCode;
    private String sex;
    private String phone;

    /**
     * Leaves every field at its initializer: status -1, familyNeedAudit 0, the other numbers 0,
     * and all references null.
     */
    public IdCardResp() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, because a Parcel holds no field
     * names. If one side is moved or extended without the other, every later read is shifted; for
     * example, reading courtType before courtPhones would take the list's length prefix as the
     * court type.
     */
    protected IdCardResp(Parcel in) {
        uuid = in.readString();
        houseUuid = in.readString();
        accountUuid = in.readString();
        houseName = in.readString();
        courtName = in.readString();
        unitName = in.readString();
        houseNum = in.readString();
        courtUuid = in.readString();
        courtPhone = in.readString();
        userUuid = in.readString();
        // Pairs with writeStringList; a null list was written as a negative length, and reading it
        // back gives null, not an empty list.
        courtPhones = in.createStringArrayList();
        courtType = in.readInt();
        defaultFlag = in.readInt();
        editFlag = in.readInt();
        deleteFlag = in.readInt();
        userType = in.readInt();
        status = in.readInt();
        familyNeedAudit = in.readInt();
        idenType = in.readString();
        idenTypeDesc = in.readString();
        idenNum = in.readString();
        workTimeOne = in.readLong();
        workOffTimeOne = in.readLong();
        workTimeTwo = in.readLong();
        workOffTimeTwo = in.readLong();
        city = in.readString();
        image = in.readString();
        // Pairs with writeTypedList; each element is rebuilt through MemberPortrait(Parcel), and a
        // null list comes back as null.
        familyList = in.createTypedArrayList(MemberPortrait.CREATOR);
        name = in.readString();
        houseErpId = in.readString();
        qrCode = in.readString();
        // sex and phone are the last two entries on both the read side and the write side, so they
        // must stay in this position, in this order.
        sex=in.readString();
        phone=in.readString();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHouseUuid() {
        return houseUuid;
    }

    public void setHouseUuid(String houseUuid) {
        this.houseUuid = houseUuid;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getCourtUuid() {
        return courtUuid;
    }

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public String getCourtPhone() {
        return courtPhone;
    }

    public void setCourtPhone(String courtPhone) {
        this.courtPhone = courtPhone;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object and in its next parcel.
     */
    public List<String> getCourtPhones() {
        return courtPhones;
    }

    /**
     * Stores the caller's list reference as is; null is accepted and parcels as null.
     */
    public void setCourtPhones(List<String> courtPhones) {
        this.courtPhones = courtPhones;
    }

    public int getCourtType() {
        return courtType;
    }

    public void setCourtType(int courtType) {
        this.courtType = courtType;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public int getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(int editFlag) {
        this.editFlag = editFlag;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Returns -1 when no status has been set or parcelled in.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFamilyNeedAudit() {
        return familyNeedAudit;
    }

    public void setFamilyNeedAudit(int familyNeedAudit) {
        this.familyNeedAudit = familyNeedAudit;
    }

    public String getIdenType() {
        return idenType;
    }

    public void setIdenType(String idenType) {
        this.idenType = idenType;
    }

    public String getIdenTypeDesc() {
        return idenTypeDesc;
    }

    public void setIdenTypeDesc(String idenTypeDesc) {
        this.idenTypeDesc = idenTypeDesc;
    }

    public String getIdenNum() {
        return idenNum;
    }

    public void setIdenNum(String idenNum) {
        this.idenNum = idenNum;
    }

    public long getWorkTimeOne() {
        return workTimeOne;
    }

    public void setWorkTimeOne(long workTimeOne) {
        this.workTimeOne = workTimeOne;
    }

    public long getWorkOffTimeOne() {
        return workOffTimeOne;
    }

    public void setWorkOffTimeOne(long workOffTimeOne) {
        this.workOffTimeOne = workOffTimeOne;
    }

    public long getWorkTimeTwo() {
        return workTimeTwo;
    }

    public void setWorkTimeTwo(long workTimeTwo) {
        this.workTimeTwo = workTimeTwo;
    }

    public long getWorkOffTimeTwo() {
        return workOffTimeTwo;
    }

    public void setWorkOffTimeTwo(long workOffTimeTwo) {
        this.workOffTimeTwo = workOffTimeTwo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored list itself; editing it changes what writeToParcel later writes.
     */
    public List<MemberPortrait> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(List<MemberPortrait> familyList) {
        this.familyList = familyList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHouseErpId() {
        return houseErpId;
    }

    public void setHouseErpId(String houseErpId) {
        this.houseErpId = houseErpId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(houseUuid);
        dest.writeString(accountUuid);
        dest.writeString(houseName);
        dest.writeString(courtName);
        dest.writeString(unitName);
        dest.writeString(houseNum);
        dest.writeString(courtUuid);
        dest.writeString(courtPhone);
        dest.writeString(userUuid);
        // A null courtPhones is written as a negative length and read back as null by
        // createStringArrayList.
        dest.writeStringList(courtPhones);
        dest.writeInt(courtType);
        dest.writeInt(defaultFlag);
        dest.writeInt(editFlag);
        dest.writeInt(deleteFlag);
        dest.writeInt(userType);
        dest.writeInt(status);
        dest.writeInt(familyNeedAudit);
        dest.writeString(idenType);
        dest.writeString(idenTypeDesc);
        dest.writeString(idenNum);
        dest.writeLong(workTimeOne);
        dest.writeLong(workOffTimeOne);
        dest.writeLong(workTimeTwo);
        dest.writeLong(workOffTimeTwo);
        dest.writeString(city);
        dest.writeString(image);
        // Calls writeToParcel on each MemberPortrait in turn, so its field order must match the
        // MemberPortrait(Parcel) constructor.
        dest.writeTypedList(familyList);
        dest.writeString(name);
        dest.writeString(houseErpId);
        dest.writeString(qrCode);
        dest.writeString(sex);
        dest.writeString(phone);
    }

    /**
     * One family member's user type and image. The fields are protected and have no setters, so
     * code outside this package or its subclasses can only get values in through the Parcel
     * constructor.
     */
    public static class MemberPortrait implements Parcelable {
        protected int userType;
        protected String image;

        public int getUserType() {
            return userType;
        }

        public String getImage() {
            return image;
        }

        /**
         * Returns 0 because the parcelled content is only an int and a string, with no file
         * descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // userType then image; MemberPortrait(Parcel) reads them back in this order.
            dest.writeInt(this.userType);
            dest.writeString(this.image);
        }

        public MemberPortrait() {
        }

        protected MemberPortrait(Parcel in) {
            this.userType = in.readInt();
            this.image = in.readString();
        }

        /**
         * Referenced by IdCardResp's Parcel constructor so that createTypedArrayList can rebuild
         * each list entry.
         */
        public static final Creator<MemberPortrait> CREATOR = new Creator<MemberPortrait>() {
            @Override
            public MemberPortrait createFromParcel(Parcel source) {
                return new MemberPortrait(source);
            }

            @Override
            public MemberPortrait[] newArray(int size) {
                return new MemberPortrait[size];
            }
        };

    }

    /**
     * Returns 0 because no field holds a file descriptor; all content is strings, numbers and
     * Parcelable lists.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints every field, including idenNum, phone and qrCode. familyList appears as the
        // list's own toString, where each MemberPortrait shows Object's default
        // class-name-and-hash form because MemberPortrait does not override toString.
        return "IdCardResp{" +
                "uuid='" + uuid + '\'' +
                ", houseUuid='" + houseUuid + '\'' +
                ", accountUuid='" + accountUuid + '\'' +
                ", houseName='" + houseName + '\'' +
                ", courtName='" + courtName + '\'' +
                ", unitName='" + unitName + '\'' +
                ", houseNum='" + houseNum + '\'' +
                ", courtUuid='" + courtUuid + '\'' +
                ", courtPhone='" + courtPhone + '\'' +
                ", userUuid='" + userUuid + '\'' +
                ", courtPhones=" + courtPhones +
                ", courtType=" + courtType +
                ", defaultFlag=" + defaultFlag +
                ", editFlag=" + editFlag +
                ", deleteFlag=" + deleteFlag +
                ", userType=" + userType +
                ", status=" + status +
                ", familyNeedAudit=" + familyNeedAudit +
                ", idenType='" + idenType + '\'' +
                ", idenTypeDesc='" + idenTypeDesc + '\'' +
                ", idenNum='" + idenNum + '\'' +
                ", workTimeOne=" + workTimeOne +
                ", workOffTimeOne=" + workOffTimeOne +
                ", workTimeTwo=" + workTimeTwo +
                ", workOffTimeTwo=" + workOffTimeTwo +
                ", city='" + city + '\'' +
                ", image='" + image + '\'' +
                ", familyList=" + familyList +
                ", name='" + name + '\'' +
                ", houseErpId='" + houseErpId + '\'' +
                ", sex='" + sex + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}

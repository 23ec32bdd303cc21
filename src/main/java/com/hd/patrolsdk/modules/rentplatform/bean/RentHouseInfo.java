/*
 * Holds one rental listing with null-safe getters and a few values derived on demand. The plain
 * String getters map null and "" to "", while the numeric getters return the raw field.
 * getHouseType builds its text from the room counts once and caches it. The poster getters all
 * call initRentHousePoster, which parses the poster JSON into posters, a URL list and a thumbnail
 * URL and keeps them. writeToParcel and the Parcel constructor must process fields in the same
 * order; the cached house type and thumbnail travel with the parcel, but the URL list does not.
 */
package com.hd.patrolsdk.modules.rentplatform.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.hd.patrolsdk.utils.app.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class RentHouseInfo implements Parcelable {
    protected String uuid;
    protected String houseUuid; //房源id
    protected String userUuid; //用户id
    protected String houseAddress; //房源地址
    protected String houseNo; //房源号码
    protected String contactName; //联系人姓名
    protected String contactPhone; //联系人电话
    protected int rentPrice; //租金
    /**
     * JSON text that initRentHousePoster parses into RentHousePoster entries; it is also parcelled
     * as plain text.
     */
    protected String poster; //租房海报
    protected String title; //租房标题
    protected int status; //状态
    protected long checkinDate; //入住日期
    protected float areaSize; //建筑面积
    protected int roomNum; //室
    protected int parlorNum; //厅
    protected int toiletNum; //卫
    protected int floorTotal; //总楼层
    protected String floorLevel; //所在楼层
    protected int elevatorFlag; //电梯标识
    protected int liveFlag; //居住标识
    protected int keysFlag; //钥匙标识
    protected String orientation; //朝向
    protected String info; //详情
    protected String furniture; //房屋家具信息
    protected String provinceCode; //省编码
    protected String cityCode; //市编码
    /**
     * isResidentAuthed turns this into a boolean that is true only for the value 1.
     */
    protected int isResidentAuthed; //是否居民端已认证 1已认证
    protected String courtUuid;//小区id
    protected String courtName;//小区名字
    /**
     * pageSize and pageNo have only getters here and are carried through the Parcel like the
     * listing fields.
     */
    protected int pageSize;   //每页条数
    protected int pageNo;   //页码




    /**
     * Returning "" for both null and empty strings lets callers use the result without a null
     * check. The other String getters here follow the same rule, and the field itself is left
     * unchanged.
     */
    public String getUuid() {
        if (TextUtils.isEmpty(uuid)){
            return "";
        }else {
            return uuid;
        }
    }

    public String getHouseUuid() {
        if (TextUtils.isEmpty(houseUuid)){
            return "";
        }else {
            return houseUuid;
        }
    }

    public String getUserUuid() {
        if (TextUtils.isEmpty(userUuid)){
            return "";
        }else {
            return userUuid;
        }
    }

    public String getHouseAddress() {
        if (TextUtils.isEmpty(houseAddress)){
            return "";
        }else {
            return houseAddress;
        }
    }

    public String getHouseNo() {
        if (TextUtils.isEmpty(houseNo)){
            return "";
        }else {
            return houseNo;
        }
    }

    public String getContactName() {
        if (TextUtils.isEmpty(contactName)){
            return "";
        }else {
            return contactName;
        }
    }

    public String getContactPhone() {
        if (TextUtils.isEmpty(contactPhone)){
            return "";
        }else {
            return contactPhone;
        }
    }

    /**
     * The numeric getters have no default handling, so an unset field reads as 0.
     */
    public int getRentPrice() {
        return rentPrice;
    }

    public String getPoster() {
        if (TextUtils.isEmpty(poster)){
            return "";
        }else {
            return poster;
        }
    }

    public String getTitle() {
        if (TextUtils.isEmpty(title)){
            return "";
        }else {
            return title;
        }
    }

    public int getStatus() {
        return status;
    }

    public float getAreaSize() {
        return areaSize;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public int getParlorNum() {
        return parlorNum;
    }

    public int getToiletNum() {
        return toiletNum;
    }

    public int getFloorTotal() {
        return floorTotal;
    }

    public String getFloorLevel() {
        if(TextUtils.isEmpty(floorLevel)){
            return "";
        }else {
            return floorLevel;
        }
    }

    public int getElevatorFlag() {
        return elevatorFlag;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    public int getKeysFlag() {
        return keysFlag;
    }

    public String getOrientation() {
        if(TextUtils.isEmpty(orientation)){
            return "";
        }else {
            return orientation;
        }
    }

    public String getInfo() {
        if(TextUtils.isEmpty(info)){
            return "";
        }else {
            return info;
        }
    }

    public String getFurniture() {
        if (TextUtils.isEmpty(furniture)){
            return "";
        }else {
            return furniture;
        }
    }

    public String getProvinceCode() {
        if (TextUtils.isEmpty(provinceCode)){
            return "";
        }else {
            return provinceCode;
        }
    }

    public String getCityCode() {
        if (TextUtils.isEmpty(cityCode)){
            return "";
        }else {
            return cityCode;
        }
    }

    public String getCourtName() {
        if (TextUtils.isEmpty(courtName)){
            return "";
        }else {
            return courtName;
        }    
    }

    public String getCourtUuid() {
        if (TextUtils.isEmpty(courtUuid)){
            return "";
        }else {
            return courtUuid;
        } 
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public long getCheckinDate() {
        return checkinDate;
    }

    public void setCheckinDate(long checkinDate) {
        this.checkinDate = checkinDate;
    }

    /**
     * Any stored value other than 1, including the default 0 or a value such as 2, gives false.
     */
    public boolean isResidentAuthed() {
        return isResidentAuthed == 1 ? true : false;
    }

    /**
     * Caches the text built by getHouseType. It is also written to and read from the Parcel, so a
     * restored instance keeps the value built before parcelling.
     */
    private String houseTypeStr;

    /**
     * Built on the first call from roomNum, parlorNum and toiletNum, each number followed by its
     * unit character; for counts 3, 2 and 1 the text holds 3, 2 and 1 in that order. Only an empty
     * cache triggers a rebuild, so later changes to the counts do not show up here.
     */
    public String getHouseType() {
        if(TextUtils.isEmpty(houseTypeStr)){
            houseTypeStr = String.format("%d\u5ba4%d\u5385%d\u536b",roomNum,parlorNum,toiletNum);
        }
        return houseTypeStr;
    }

    /*** roomPoster 相关的 ***/
    protected List<RentHousePoster> mRentHousePosters;
    /**
     * Set by initRentHousePoster to the URL of the first poster whose flag is 1, or otherwise to
     * the first non-empty poster URL.
     */
    protected String mThumbnailUrl;//列表图
    /**
     * Holds the non-empty poster URLs in list order; it is not parcelled.
     */
    protected List<String> mPostersUrls;

    /**
     * Each of the three poster getters runs initRentHousePoster first, so any of them can be the
     * one that parses poster; after that they return the same cached objects.
     */
    public List<RentHousePoster> getRentHousePoster() {
        initRentHousePoster();
        return mRentHousePosters;
    }

    public List<String> getPostersUrls() {
        initRentHousePoster();
        return mPostersUrls;
    }

    public String getThumbnailUrl() {
        initRentHousePoster();
        return mThumbnailUrl;
    }

    /**
     * Parses poster once; the null checks on mRentHousePosters and mPostersUrls are the cache guard, so later changes
     * to poster are not reflected.
     */
    private void initRentHousePoster() {
        if(mRentHousePosters == null || mPostersUrls == null){
            mPostersUrls = new ArrayList<>();
            // The GsonUtil result is checked for null both in the next line and after the loops,
            // so a null result ends up as an empty list rather than a null one.
            mRentHousePosters =   GsonUtil.jsonToListObject(poster,new TypeToken<List<RentHousePoster>>(){});
            if(mRentHousePosters != null && mRentHousePosters.size() > 0){
                for (RentHousePoster bean: mRentHousePosters) {
                    // Null entries and entries with an empty URL are skipped, so for posters A, a
                    // null entry and C the list gets A and C.
                    if(bean == null || TextUtils.isEmpty(bean.getUrl())){
                        continue;
                    }
                    mPostersUrls.add(bean.getUrl());
                }
                // The first poster with flag 1 wins and the loop stops there; for posters with
                // flags 0, 1, 1 the thumbnail is the second poster's URL. If that poster's URL is
                // empty, the thumbnail becomes empty and the fallback below still applies.
                for (RentHousePoster bean: mRentHousePosters) {
                    if(bean.getFlag() == 1){
                        mThumbnailUrl = bean.getUrl();
                        break;
                    }
                }
                // With no flagged poster, the first collected URL is used, so for flags 0, 0 the
                // thumbnail is the first poster's URL; with no usable URL at all it becomes "". A
                // thumbnail that is already present, such as one restored from a Parcel, is kept
                // unless a flag-1 poster replaces it.
                String largeUrl = "";
                if(mPostersUrls.size() > 0){
                    largeUrl = mPostersUrls.get(0);
                }
                if(TextUtils.isEmpty(mThumbnailUrl)){
                    mThumbnailUrl = largeUrl;
                }
            }
            // After this step getRentHousePoster never returns null. An empty or missing poster
            // list leaves mThumbnailUrl untouched, so it stays null unless the Parcel set it.
            if(mRentHousePosters == null){
                mRentHousePosters = new ArrayList<>();
            }

        }
    }




    @Override
    public int describeContents() {
        return 0;
    }

    public RentHouseInfo() {
    }

    /**
     * This sequence is the wire format: the Parcel constructor reads the same fields with the same
     * types in the same order, so adding or moving a field needs the same change there. The cached
     * thumbnail and house-type text are written too, while mPostersUrls is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.courtUuid);
        dest.writeString(this.courtName);
        dest.writeString(this.houseUuid);
        dest.writeString(this.userUuid);
        dest.writeString(this.houseAddress);
        dest.writeString(this.houseNo);
        dest.writeString(this.contactName);
        dest.writeString(this.contactPhone);
        dest.writeInt(this.rentPrice);
        dest.writeString(this.poster);
        dest.writeString(this.title);
        dest.writeInt(this.status);
        dest.writeLong(this.checkinDate);
        dest.writeFloat(this.areaSize);
        dest.writeInt(this.roomNum);
        dest.writeInt(this.parlorNum);
        dest.writeInt(this.toiletNum);
        dest.writeInt(this.floorTotal);
        dest.writeString(this.floorLevel);
        dest.writeInt(this.elevatorFlag);
        dest.writeInt(this.liveFlag);
        dest.writeInt(this.keysFlag);
        dest.writeString(this.orientation);
        dest.writeString(this.info);
        dest.writeString(this.furniture);
        dest.writeString(this.provinceCode);
        dest.writeString(this.cityCode);
        dest.writeInt(this.isResidentAuthed);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNo);
        // writeTypedList writes each RentHousePoster through its own writeToParcel, and
        // createTypedArrayList with RentHousePoster.CREATOR reads them back.
        dest.writeTypedList(this.mRentHousePosters);
        dest.writeString(this.mThumbnailUrl);
        dest.writeString(this.houseTypeStr);
    }

    /**
     * Reads the fields in exactly the order that writeToParcel writes them.
     */
    protected RentHouseInfo(Parcel in) {
        this.uuid = in.readString();
        this.courtUuid = in.readString();
        this.courtName = in.readString();
        this.houseUuid = in.readString();
        this.userUuid = in.readString();
        this.houseAddress = in.readString();
        this.houseNo = in.readString();
        this.contactName = in.readString();
        this.contactPhone = in.readString();
        this.rentPrice = in.readInt();
        this.poster = in.readString();
        this.title = in.readString();
        this.status = in.readInt();
        this.checkinDate = in.readLong();
        this.areaSize = in.readFloat();
        this.roomNum = in.readInt();
        this.parlorNum = in.readInt();
        this.toiletNum = in.readInt();
        this.floorTotal = in.readInt();
        this.floorLevel = in.readString();
        this.elevatorFlag = in.readInt();
        this.liveFlag = in.readInt();
        this.keysFlag = in.readInt();
        this.orientation = in.readString();
        this.info = in.readString();
        this.furniture = in.readString();
        this.provinceCode = in.readString();
        this.cityCode = in.readString();
        this.isResidentAuthed = in.readInt();
        this.pageSize = in.readInt();
        this.pageNo = in.readInt();
        // A restored list is non-null but mPostersUrls is null after unparcelling, so
        // initRentHousePoster parses poster again.
        this.mRentHousePosters = in.createTypedArrayList(RentHousePoster.CREATOR);
        // The restored thumbnail stays when initRentHousePoster runs again, because that method
        // replaces it only for a flag-1 poster or when it is empty.
        this.mThumbnailUrl = in.readString();
        // A restored non-empty value means getHouseType returns it without rebuilding from the
        // counts.
        this.houseTypeStr = in.readString();
    }

    public static final Parcelable.Creator<RentHouseInfo> CREATOR = new Parcelable.Creator<RentHouseInfo>() {
        @Override
        public RentHouseInfo createFromParcel(Parcel source) {
            return new RentHouseInfo(source);
        }

        @Override
        public RentHouseInfo[] newArray(int size) {
            return new RentHouseInfo[size];
        }
    };
}

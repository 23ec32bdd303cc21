/*
 * Holds a person's name, phone, ID type and number, car numbers, carport entries and house list,
 * filled from a HouseOwnerResponse by copyFromResponse. The getShow* getters pass raw values
 * through Utils helpers for display and leave the stored values untouched. getIdName maps the ID
 * type code to a localized label. The object is Parcelable, so the Parcel constructor and
 * writeToParcel must handle the same fields in the same order.
 */
package com.hd.patrolsdk.modules.owner.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.utils.app.Utils;
import com.hd.restful.model.app.CarportInfoDtos;
import com.hd.restful.model.app.HouseOwnerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主信息对象
 */
public class HouseOwner implements Parcelable {

    public static final String TYPE_OWNER = "1";            //是否是业主
    public static final String TYPE_FAMILY = "2";           //是否是业主家属
    public static final String TYPE_RENTER = "3";           //是否是租客
    public static final String TYPE_RENTER_FAMILY = "31";   //是否是租客家庭成员

    private String name;                        //业主名字
    private String phone;                       //业主电话
    private List<String> carNumberList;         //业主车牌号列表
    private List<CarportInfoDtos> carportInfoDtos;//业主车位号列表
    private String idenType;                    //证件类型
    private String idenNum;                     //证件号码
    private List<HouseOwnerResponse.HouseListEntity> houseList;  //房屋列表

    public HouseOwner() {

    }

    /**
     * Maps idenType to a label, where five known codes each have their own string and null or any
     * other code falls back to R.string.commer_other_id. For example "414" gives
     * R.string.commer_passport.
     */
    public String getIdName(Context context){
        String str ;
        if(idenType== null){
            str = context.getResources().getString(R.string.commer_other_id);
        }else {
            switch (idenType) {
                case "111":
                    str = context.getResources().getString(R.string.commer_id);
                    break;
                case "114":
                    str = context.getResources().getString(R.string.commer_jgz);
                    break;
                case "414":
                    str = context.getResources().getString(R.string.commer_passport);
                    break;
                case "133":
                    str = context.getResources().getString(R.string.commer_hxz);
                    break;
                case "335":
                    str = context.getResources().getString(R.string.commer_tbz);
                    break;
                default:
                    str = context.getResources().getString(R.string.commer_other_id);
                    break;
            }
        }
        return str;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return Utils.showName(name);
    }

    /**
     * Passes idenType along with idenNum to Utils.showIDNumber, so formatting can depend on the ID
     * type.
     */
    public String getShowIdNumber() {
        return Utils.showIDNumber(idenNum,idenType);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getShowPhone() {
        return Utils.showPhoneNumber(phone);
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getCarNumberList() {
        return carNumberList;
    }

    public void setCarNumberList(List<String> carNumberList) {
        this.carNumberList = carNumberList;
    }

    /**
     * Returns null, not an empty list, when carNumberList is null. Otherwise it builds a new list
     * of the same size with each entry passed through Utils.showCarNumber, and the stored list is
     * left unchanged.
     */
    public List<String> getShowCarNumberList() {
        if (carNumberList == null) {
            return null;
        }
        List<String> showlist = new ArrayList<>();
        for (int i = 0; i < carNumberList.size(); i++) {
            showlist.add(Utils.showCarNumber(carNumberList.get(i)));
        }
        return showlist;
    }

    public List<CarportInfoDtos> getCarportInfoDtos() {
        return carportInfoDtos;
    }

    public void setCarportInfoDtos(List<CarportInfoDtos> carportInfoDtos) {
        this.carportInfoDtos = carportInfoDtos;
    }

    public String getIdenType() {
        return idenType;
    }

    public void setIdenType(String idenType) {
        this.idenType = idenType;
    }

    public String getIdenNum() {
        return idenNum;
    }

    public void setIdenNum(String idenNum) {
        this.idenNum = idenNum;
    }

    public List<HouseOwnerResponse.HouseListEntity> getHouseList() {
        return houseList;
    }

    public void setHouseList(List<HouseOwnerResponse.HouseListEntity> houseList) {
        this.houseList = houseList;
    }

    /**
     * Returns null for a null response. Otherwise each value goes to its setter as the response
     * returns it, and the lists are not copied here.
     */
    public static HouseOwner copyFromResponse(HouseOwnerResponse res) {
        if (res == null) {
            return null;
        }
        HouseOwner owner = new HouseOwner();
        owner.setIdenType(res.getIdenType());
        owner.setIdenNum(res.getIdenNum());
        owner.setName(res.getName());
        owner.setPhone(res.getPhone());
        owner.setCarNumberList(res.getCarNumList());
        owner.setCarportInfoDtos(res.getCarportList());
        owner.setHouseList(res.getHouseList());
        return owner;
    }

    // parcel

    protected HouseOwner(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. Adding or reordering a
        // field on only one side shifts every later value.
        name = in.readString();
        phone = in.readString();
        carNumberList = in.createStringArrayList();
        // Rebuilds carport entries with CarportInfoDtos.CREATOR, matching writeTypedList on the
        // write side.
        carportInfoDtos = in.createTypedArrayList(CarportInfoDtos.CREATOR);
        idenType = in.readString();
        idenNum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        // writeStringList and createStringArrayList carry a null list through as null.
        dest.writeStringList(carNumberList);
        dest.writeTypedList(carportInfoDtos);
        dest.writeString(idenType);
        dest.writeString(idenNum);
    }

    public static final Creator<HouseOwner> CREATOR = new Creator<HouseOwner>() {
        @Override
        public HouseOwner createFromParcel(Parcel source) {
            return new HouseOwner(source);
        }

        @Override
        public HouseOwner[] newArray(int size) {
            return new HouseOwner[size];
        }
    };
}

/*
 * Carries twelve integer values, one per furniture or appliance item, and moves them between
 * components through Android's Parcel. writeToParcel and the Parcel constructor handle the fields
 * in the same order, and CREATOR lets the framework rebuild instances. equals compares all twelve
 * values.
 */
package com.hd.patrolsdk.modules.rentplatform.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RentHouseFurniture implements Parcelable {
    /**
     * The shown code only compares and parcels these values, so whoever fills them decides what a
     * number such as 0 or 1 means.
     */
    protected int bed; //床
    protected int wardrobe; // 衣柜
    protected int sofa; // 沙发
    protected int desksAndChairs; // 桌椅
    protected int wifi; // 无线网络
    protected int tv; // 电视
    protected int airConditioner; // 空调
    protected int washer; // 洗衣机
    protected int refrigerator; // 冰箱
    protected int waterHeater; // 热水器
    protected int gasStoves; // 燃气灶
    protected int heating; // 暖气

    /**
     * Returns false for null, and otherwise true only when every one of the twelve values is
     * equal. Its parameter type is RentHouseFurniture, so it overloads rather than overrides
     * Object.equals, and a call through an Object reference uses identity instead.
     */
    public boolean equals(RentHouseFurniture object){
        if(object == null){
            return  false;
        }

       return bed ==object.bed&&
               wardrobe ==object.wardrobe&&
               sofa ==object.sofa&&
               desksAndChairs ==object.desksAndChairs&&
               wifi ==object.wifi&&
               tv ==object.tv&&
               airConditioner ==object.airConditioner&&
               washer ==object.washer&&
               refrigerator ==object.refrigerator&&
               waterHeater ==object.waterHeater&&
               gasStoves ==object.gasStoves&&
               heating ==object.heating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeInt here must line up with the readInt at the same position in the Parcel
        // constructor, because a Parcel holds no field names; inserting a field in one list alone
        // shifts every value after it.
        dest.writeInt(this.bed);
        dest.writeInt(this.wardrobe);
        dest.writeInt(this.sofa);
        dest.writeInt(this.desksAndChairs);
        dest.writeInt(this.wifi);
        dest.writeInt(this.tv);
        dest.writeInt(this.airConditioner);
        dest.writeInt(this.washer);
        dest.writeInt(this.refrigerator);
        dest.writeInt(this.waterHeater);
        dest.writeInt(this.gasStoves);
        dest.writeInt(this.heating);
    }

    /**
     * Kept alongside the Parcel constructor so that plain instances can still be created.
     */
    public RentHouseFurniture() {
    }

    protected RentHouseFurniture(Parcel in) {
        this.bed = in.readInt();
        this.wardrobe = in.readInt();
        this.sofa = in.readInt();
        this.desksAndChairs = in.readInt();
        this.wifi = in.readInt();
        this.tv = in.readInt();
        this.airConditioner = in.readInt();
        this.washer = in.readInt();
        this.refrigerator = in.readInt();
        this.waterHeater = in.readInt();
        this.gasStoves = in.readInt();
        this.heating = in.readInt();
    }

    public static final Parcelable.Creator<RentHouseFurniture> CREATOR = new Parcelable.Creator<RentHouseFurniture>() {
        @Override
        public RentHouseFurniture createFromParcel(Parcel source) {
            return new RentHouseFurniture(source);
        }

        @Override
        public RentHouseFurniture[] newArray(int size) {
            return new RentHouseFurniture[size];
        }
    };
}

/*
 * Gson-mapped node of an address or organisation tree. It is used both as an item of a flat list
 * and, through subList, as a nested tree. Several fields accept alternative JSON keys, so
 * responses that name a house, customer or mobile phone differently still fill the same fields.
 */
package com.hd.patrolsdk.modules.car.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AddressBook {

    public String orgParentUuid;
    public String orgType;
    public String gender;
    public int treeType;
    public String courtUuid;
    public String customerID;
    public String customerTypeName;
    public boolean isChoice;
    public String isArrears;
    /**
     * Any of the three keys fills this field. If more than one is present, Gson keeps the last one
     * it reads. Serialising writes the key "address".
     */
    @SerializedName(value = "address",alternate = {"houseName", "fullName"})
    public String address;
    public String uuid;
    @SerializedName(value = "name",alternate = {"customerName"})
    public String name;
    public int userNum;
    public int carportType;
    public String carportCode;
    public String userType;
    @SerializedName(value = "phone",alternate = "mobilePhone")
    public String phone;
    public List<AddressBook> subList;
    /**
     * 头像
     */
    public String avatar;
    /**
     * AddressBookPresent.parseData sets this to true when the response node has a non-empty
     * itemList.
     */
    public boolean isChildNode;

    @SerializedName(value = "erpId",alternate = "houseID")
    public String erpId;
    @Override
    public String toString() {
        return "AddressBook{" +
                "uuid=" + uuid +
                ", orgParentUuid='" + orgParentUuid + '\'' +
                ", orgType='" + orgType + '\'' +
                ", name='" + name + '\'' +
                ", userType=" + userType +
                ", userNum='" + userNum + '\'' +
                ", address=" + address +
                ", phone=" + phone +
                ", avatar='" + avatar + '\'' +
                ", isChildNode=" + isChildNode +
                ", isChoice='" + isChoice + '\'' +
                '}';
    }

}

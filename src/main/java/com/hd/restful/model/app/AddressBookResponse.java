/*
 * Address-book entry deserialized from the server. Its itemList holds child entries of the same
 * type, so the entries form a tree.
 */
package com.hd.restful.model.app;

import java.util.List;

/**
 * describe: 通讯录
 */

public class AddressBookResponse {

    public String uuid;
    public String orgParentUuid;
    public String orgType;
    public String name;
    public String userType;
    public int userNum;
    public String address;
    public String phone;
    public String avatar;
    public boolean isChoice;

    public String erpUserUuid;
    public String erpHouseUuid;

    public List<AddressBookResponse> itemList;

    @Override
    public String toString() {
        // isChoice, erpUserUuid, erpHouseUuid and itemList are left out, so logged output does not
        // show an entry's children. userNum is printed inside quotes even though it is an int.
        return "AddressBookResponse{" +
                "uuid=" + uuid +
                ", orgParentUuid='" + orgParentUuid + '\'' +
                ", orgType='" + orgType + '\'' +
                ", name='" + name + '\'' +
                ", userType=" + userType +
                ", userNum='" + userNum + '\'' +
                ", address=" + address +
                ", phone=" + phone +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}

/*
 * Public-field record of one entry, made of identifying strings, a member count and a nested list
 * of AddressBookResponse items; toString prints every field, including the nested list.
 */
package com.hd.restful.model.app;

import java.util.List;

public class SearchInfos {

    public String uuid;
    public String orgParentUuid;
    public String orgType;
    public String name;
    public String address;
    public String phone;
    public String userType;
    public String avatar;
    /**
     * An int, so it reads 0 when never assigned, while the other fields start null.
     */
    public int userNum;

    public List<AddressBookResponse> itemList;

    @Override
    public String toString() {
        return "RoleInfo{" +
                "uuid='" + uuid + '\'' +
                "orgParentUuid='" + orgParentUuid + '\'' +
                "orgType='" + orgType + '\'' +
                "name='" + name + '\'' +
                "address='" + address + '\'' +
                "phone='" + phone + '\'' +
                "userType='" + userType + '\'' +
                "avatar='" + avatar + '\'' +
                "userNum='" + userNum + '\'' +
                "itemList='" + itemList + '\'' +
                '}';
    }
}

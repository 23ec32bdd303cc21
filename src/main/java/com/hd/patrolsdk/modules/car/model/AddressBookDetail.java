package com.hd.patrolsdk.modules.car.model;

import java.util.List;

/**
 * A tree node. itemList holds child nodes of the same type.
 */
public class AddressBookDetail {
    public String uuid;
    public String name; // 节点名称
    public String orgParentUuid; //上级组织uuid
    public String orgType; //组织类型{YF=物业,FW=房屋(收费),HO=组织(人IM),RO=组织(角色IM)}
    //中间组织时，表示子集个数
    //用户时，表示：0-正常已确认开门人，1-已填写未确认开门人
    public int userNum;

    //用户类型：1-业主，2-租客，3-工作人员
    public String userType;

    public String erpHouseUuid; //楼房ERP UUID
    public String erpUserUuid;  //用户开门人ERP UUID

    public List<AddressBookDetail> itemList;
}

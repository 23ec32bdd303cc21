/*
 * Holds an owner's basic profile and contact numbers, and builds the API 2008 request for one
 * owner by customer ID.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 业主基本信息(2008)
 */
public class BOwnerInfoQuery extends BBase implements Serializable {
    public Long ID;
    public String CustomerName;
    public Integer HouseID;
    public String HouseName;
    public String DisplayPhone;
    public String HomePhone;
    public String WorkPhone;
    public String BirthDay;
    public String IDNumber;
    public String LinkMan;
    public String HurryPhone;

    public HashMap<String, String> getReqData(Integer ownerId) {
        APICode = "2008";
        HashMap<String, String> data = super.getReqData();
        // A null ownerId reaches the map as the text "null" rather than failing.
        data.put("CustomerID", "" + ownerId);
        return data;
    }
}

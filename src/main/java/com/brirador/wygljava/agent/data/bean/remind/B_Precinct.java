/*
 * Holds one management area choice and builds two requests from BBase.getReqData: one lists the
 * selectable areas (4007) and one sets the default area (9907).
 */
package com.brirador.wygljava.agent.data.bean.remind;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 管理处(小区)
 */
public class B_Precinct extends BBase {
    public int HouseID;
    public String HouseName;
    public int PrecinctID;
    public String PrecinctName;

    /** 取当前用户可选的管理处 */
    public HashMap<String, String> getPrecinctReqData(String type) {
        APICode = "4007";
        HashMap<String, String> map = super.getReqData();
        // Type and PrecinctID are added after the base map is built, as the caller's strings
        // unchanged.
        map.put("Type", type);
        return map;
    }

    /** 设置默认管理处 */
    public HashMap<String, String> setDefautlPrecinctReqData(String precinctID) {
        APICode = "9907";
        HashMap<String, String> map = super.getReqData();
        map.put("PrecinctID", precinctID);
        return map;
    }
}

/*
 * Describes one colleague from the address book and builds the colleague-list request, which can
 * be filtered by department or by a search text.
 */
package com.brirador.wygljava.agent.data.bean.colleague;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 同事(通讯录的一人); 请求同事列表时每人以本类一条回来
 */
public class BColleagueInfo extends BBase implements Serializable {
    public int UserId;
    public String UserName;
    public String Account;
    public String MobilePhone;
    public String DepartmentID;
    public String DepartmentName;
    public String PhotoUrl;
    public int IsHidePhone;

    /** 同事列表: 某部门(departmentID)的人员, 或姓名、账号、电话含 searchKey 的人员; 空值不作条件 */
    public HashMap<String, String> getReqData(String departmentID, String searchKey) {
        APICode = "252019";
        HashMap<String, String> map = getReqData();
        // Both filters are always sent. A null value becomes empty text rather than leaving the
        // key out of the map.
        map.put("DepartmentID", departmentID == null ? "" : departmentID);
        map.put("SearchKey", searchKey == null ? "" : searchKey);
        return map;
    }
}

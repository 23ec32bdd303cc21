/*
 * Requests a user's birthday and work anniversary popup content, adding userId as text; the reply
 * fills birthday, workdate and URL.
 */
package com.brirador.wygljava.agent.data.bean.system;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 特殊弹框(生日/周年)的内容
 */
public class B_SpecialMessage extends BBase {
    public String birthday;
    public String workdate;
    public String URL;

    public HashMap<String, String> getSpecialUrlByUserId(int userId) {
        APICode = "HR_StaffSelfService_getAnniversaryByUserId";
        HashMap<String, String> map = super.getReqData();
        map.put("userId", String.valueOf(userId));
        return map;
    }
}

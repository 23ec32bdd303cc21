/*
 * Builds the request parameters for switching the device bound to the signed-in user. It sets the
 * inherited APICode, adds the device fields to the base map from getReqData and returns that map
 * for the caller to send.
 */
package com.brirador.wygljava.agent.data.bean.signIn;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;

/**
 * 账号Bean
 */

public class AccountSwitchBean extends BBase {
    /**
     * 切换当前用户绑定的设备信息
     */
    public HashMap<String, String> getAccountSwitch(String DeviceID, int MonthSwitchNum, int IsFacial, String OrgDeviceId, String OrgDeviceInfo) {
        APICode = "HR_changeDeviceInfo";

        HashMap<String, String> map = super.getReqData();
        map.put("DeviceID", DeviceID);
        // The user id is read from LocalStoreSingleton at call time instead of being passed in.
        // The int arguments become decimal text through concatenation with an empty string.
        map.put("UserID", "" + LocalStoreSingleton.getInstance().getUserId());
        map.put("MonthSwitchNum", "" + MonthSwitchNum);
        map.put("IsFacial", "" + IsFacial);
        map.put("OrgDeviceId", OrgDeviceId);
        map.put("OrgDeviceInfo", OrgDeviceInfo);
        return map;
    }
}

/*
 * Holds one device record of a user, with its audit, file and monthly switch-count fields. It also
 * builds the request that looks up the user's face-recognition device by device id.
 */
package com.brirador.wygljava.agent.data.bean.signIn;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;

public class DeviceBean extends BBase {
    public int AuditStatus;
    public String CreateDateTime;
    public int CreateUserID;
    public String CreateUserName;
    public String DeviceID;
    public String DeviceInfo;
    public long FileID;
    public String FileUpdateTime;
    public long ID;
    public int MonthSwitchNum;
    public String Remark;
    public String UpdateDateTime;
    public int UpdateUserID;
    public String UpdateUserName;
    public int UserID;
    public int Approximation;
    /**
     *  * 16、新版本签到（云图）获取开启人脸识别的设备id
     *  * 根据用户id获取设备信息，多个设备以@@为分割。
     *  * 对应接口 104062
     */
    public HashMap<String, String> getArcFaceInfo(String DeviceID) {
        // Like the other beans, this sets the inherited APICode before building the map from
        // getReqData.
        APICode = "104062";

        HashMap<String, String> map = super.getReqData();
        // The user id comes from LocalStoreSingleton, not from this bean's own UserID field, so
        // filling that field has no effect on the request.
        map.put("UserID", "" + LocalStoreSingleton.getInstance().getUserId());
        map.put("DeviceID", DeviceID);
        return map;
    }

}

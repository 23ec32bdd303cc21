/*
 * Holds what a user needs to check in today: the check items, the allowed places and Wi-Fi, and
 * rule flags.
 */
package com.brirador.wygljava.agent.data.entity.signIn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤信息: 当天的打卡项、可打卡的地点与 WIFI, 以及考勤规则(是否禁止外勤、是否限制设备)
 */
public class CheckE implements Serializable {
    public long AppID;             // 应用身份ID
    public int IsAdmin;            // 1 为考勤管理员
    /**
     * A String flag, unlike the int flags beside it, so compare with "1".
     */
    public String IsForbiddenOut;  // "1" 禁止外勤打卡
    public int IsLimitDevice;      // 1 只允许在绑定设备上打卡
    public String UserDeviceID;    // 绑定的设备ID
    /**
     * True when the items only mark the clock-in times of a rest day, not real checks.
     */
    public boolean isEmpty;
    public List<CheckInfoE> CheckInfoList = new ArrayList<>();
    /**
     * Declared as ArrayList, not List.
     */
    public ArrayList<PlaceE> LocationList = new ArrayList<>();
    public List<WifiE> WifiList = new ArrayList<>();
}

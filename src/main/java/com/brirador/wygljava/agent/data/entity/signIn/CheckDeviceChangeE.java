/*
 * Request to rebind a user's check-in device, carrying both new and original device data.
 */
package com.brirador.wygljava.agent.data.entity.signIn;

import java.io.Serializable;

/**
 * 修改用户绑定的签到设备(HR_changeDeviceInfo 的请求体)
 */
public class CheckDeviceChangeE implements Serializable {
    public long UserID;
    public String DeviceID;        // 新设备ID
    public int MonthSwitchNum;     // 本月已切换次数
    public int IsFacial;           // 是否人脸验证
    public String OrgDeviceId;     // 原设备ID
    public String OrgDeviceInfo;   // 原设备信息
}

/*
 * One Wi-Fi entry tied to an app by AppID, with SSID and MAC as text.
 */
package com.brirador.wygljava.agent.data.entity.signIn;

import java.io.Serializable;

/**
 * 考勤 WIFI: 以 MAC 地址识别
 */
public class WifiE implements Serializable {
    public long AppID;
    public String WifiSsid;
    public String WifiMacAddress;
}

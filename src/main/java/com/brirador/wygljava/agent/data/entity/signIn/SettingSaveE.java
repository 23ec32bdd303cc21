/*
 * Save request; both lists start empty, so a new instance never holds null lists.
 */
package com.brirador.wygljava.agent.data.entity.signIn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到设置保存实体(HR_saveWorkRule 的请求体): 应用的签到地点与 WIFI
 */
public class SettingSaveE implements Serializable {
    public long AppID;
    public List<PlaceE> LocationList = new ArrayList<>();
    public List<WifiE> WifiList = new ArrayList<>();
}

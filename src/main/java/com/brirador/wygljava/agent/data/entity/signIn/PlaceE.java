/*
 * With Offset 200, points within 200 m of CheckLat/CheckLng, which are text, count as inside.
 */
package com.brirador.wygljava.agent.data.entity.signIn;

import java.io.Serializable;

/**
 * 考勤地点: 坐标与允许的打卡半径 Offset(米)
 */
public class PlaceE implements Serializable {
    public long AppID;
    public String CheckPlace;
    public String CheckLat;
    public String CheckLng;
    public int Offset;
}

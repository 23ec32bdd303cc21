/*
 * One check-in slot: server fields come first, then the Local fields worked out on the device.
 */
package com.brirador.wygljava.agent.data.entity.signIn;

import java.io.Serializable;

/**
 * 一个打卡项: 服务端的班次与打卡结果, 以及本机定位/WIFI 得出的 *Local 字段(本地打卡结果)
 */
public class CheckInfoE implements Serializable {
    public long ID;
    public int InOff;              // 1 上班签到, 0 下班签退
    public String CheckDate;       // 考勤日期
    public String SystemDate;      // 服务器当前时间
    public String WorkTime;        // 上/下班时间 HH:mm
    public int WorkTimeType;       // 1 次日, 0 当日, -1 前一日
    /**
     * E.g. WorkTime "02:00" with WorkTimeType 1 means 02:00 on the day after CheckDate.
     */
    public String WorkTimeBegin;   // 可打卡开始时间
    public String WorkTimeEnd;     // 可打卡结束时间
    public String Slogan;
    public int CheckResult;        // 0 正常 1 迟到 2 早退 3 缺卡
    public String CheckTime;
    public int LocationType;       // 1 WIFI 2 地点 3 外勤
    public String CheckAddress;
    public String WifiSsid;
    public String Remark;
    public long CheckFileID;

    /**
     * Same codes as CheckResult plus -1, so a switch over it needs a case beyond 0 to 3.
     */
    public int CheckResultLocal;   // -1 不在打卡时间内, 其余同 CheckResult
    public int LocationTypeLocal;
    public double LatitudeLocal;
    public double LongitudeLocal;
    public String CheckAddressLocal;
    public String CheckPlaceLocal;
    public String CheckWIFILocal;
    public String CheckWIFIIPLocal;
}

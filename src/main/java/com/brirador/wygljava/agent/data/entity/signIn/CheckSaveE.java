package com.brirador.wygljava.agent.data.entity.signIn;

import java.io.Serializable;

/**
 * 考勤保存实体
 * 
 *
 */
public class CheckSaveE implements Serializable {
	/**
	 * Plain public fields with no defaults: ID and CheckFileID start at 0, strings at null, and
	 * IsEmpty at false until set.
	 */
	public long ID;
	public long AppID;	 // 应用身份ID
 	public String DeviceId;  // 设备ID
 	public int    CheckResult; // 签到结果  0- 失败
 	public int 	  CheckResultLocal; // 签到结果  0- 失败
 	public String CheckTime; // 签到时间
 	public String CheckAddress;
 	public String CheckPlace;// 坐标
 	public String CheckLat;// 坐标
 	public String CheckLng;// 坐标
 	public String CheckWIFI; // 签到WIFI
 	public String CheckWIFIIP; // 签到 WIFI IP
 	public String Remark; 	 //备注
 	public String DeviceInfo;// 设备信息
 	public int PhoneType;   // KEY _ 手机ID  1- android/面向消费者 2- Android/面向企业客户 3- windows/面向消费者 4- windows/面向企业客户
 	public int InOff;	//0-Off 签退； 1-In 签到
 	public int LocationType;//  定位置 1-gps 2-LBS 3-AGPS
 	public long CheckFileID;	 // 签到附件ID
	/**
	 * When true, the record carries a clock-in location marking workday versus rest day, not a
	 * real check.
	 */
	public boolean IsEmpty;	 // 是否是伪数据，用于标记打卡位置区分工作日和休息日
	public int IsFacial;	 //是否是人脸签到
}

/*
 * Serializable record for one plan entry, held in public fields that the caller fills in directly.
 * Only ItemList and MaterialList start as empty lists, so every other object field is null until
 * set. The toString override renders every field on one line.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * There is no constructor or validation, so any mix of values, including nulls, can be held.
 */
public class MaintainPlanE implements Serializable {
	/*
	 * "ID":6678219, "EquipID":7818, "EquipCode":7818,
	 * 
	 * "Location":"设备名称", 设备名称 "ClassCycName":"月", 保养周期名称 "ClassCycValue":"月",
	 * 保养周期值
	 * 
	 * "ChargeUserID":00526, 负责人ID "ChargeUserName":"机电主管", 负责人名称
	 * "HouseID":7813, 所属房屋ID "HouseName", 所属房屋名称
	 * "AncestorName":"C12#101", 上级设备名称 "Comment":"保养内容:", 保养内容描述
	 * 
	 * "Remark":"月保养,物业人员完成", 备注 "CompletedDate":"", 完成时间 "BeginDate":"20111214",
	 * 开始时间 "Status":"未完成", 状态 "FinishStatus":null, 完成情况 "CheckerName":null,
	 * 检测人员 "UnusualFinishReason":"月保养" 计划名称
	 * 
	 * "ServiceID":57484 对应服务ID
	 */
	public long ID;
	/**
	 * EquipID is numeric while EquipCode below is a String, even though the sample above gives
	 * both the same value.
	 */
	public long EquipID;
	public String EquipName;
	public String EquipCode;
	/** 保养，维修 */
	public String TypeName;
	public String Location;
	/** 周期名称 **/
	public String ClassCycName;
	/** 周期值 **/
	public String ClassCycValue;
	/**
	 * Person and house references pair a long ID with a separate display name, and nothing here
	 * keeps the two in step.
	 */
	public long ChargeUserID;
	public String ChargeUserName;
	public long HouseID;
	public String HouseName;
	public String AncestorName;

	/**
	 * Free-text fields like this one are stored as given, with no length or format checks.
	 */
	public String Comment;
	/* 备注 */
	public String Remark;
	/**
	 * Dates are kept as Strings. The sample shows BeginDate as eight digits and CompletedDate as
	 * an empty string, so readers must handle an empty value as well as null.
	 */
	public String CompletedDate;
	public String BeginDate;
	/** 完成/未完成（已过期：日期比当前日期早且未完成 **/
	public String Status;
	// 保养情况 正常、异常
	public String FinishStatus;
	/**
	 * The sample shows CheckerName and FinishStatus arriving as null, so code that reads them must
	 * allow for that.
	 */
	public String CheckerName;
	/* 异常原因 */
	public String UnusualFinishReason;

	/** 不知道什么计划 **/
	public String PlanName;

	/*** 服务类型ID **/
	public long ServiceID;

	/** 机电操作--保养计划--增加工时字段，取后台计算的值 解释：工时（对应后台ManHour字段） **/
	public double ManHour;

	/** 机电操作--保养计划--增加维修项目字段**/
	public ArrayList<MaintainPlanItemE> ItemList = new ArrayList<MaintainPlanItemE>();

	/**机电操作--保养计划--增加维修材料字段**/
	public ArrayList<MaintainPlanMaterialE> MaterialList = new ArrayList<MaintainPlanMaterialE>();

	/**执行人ID**/
	public long MaintainUserID;
	/**执行人名称**/
	public String MaintainUserName;
	/**保养内容(执行内容）**/
	public String MaintainContent;
	/**附件ID**/
	public long FileID;
	/**执行附件个数**/
	public int FileCount;
	/**是否完成并提交保养计划服务(0 未完成,1完成)**/
	public short IsUpload;
	/** 保养计划状态 **/
	public String StatusName;
	/** 保养计划周期分类名称 **/
	public String CycClassName;
	/** 设备状态 **/
	public short EquipStatus;
	/**监测人id**/
	public long MonitorUserID;
	/**监测人名称**/
	public String MonitorUserName;
	/**监测内容**/
	public String MonitorContent;
	/**监测日期**/
	public String MonitorDate;
	/**是否整改通过 -1 未整改 0 不通过  1 通过**/
	public int IsReCheckPass;
	/**整改状态 0 待整改 1 已整改 2 已复验**/
	public int ReCheckStatus;
	/**整改附件个数**/
	public int ReCheckFileCount;
	/**整改附件ID**/
	public long ReCheckFileID;


	/**
	 * Builds one line naming every declared field; Strings are wrapped in single quotes, while
	 * numbers and lists are not.
	 */
	@Override
	public String toString() {
		// Fields appear in declaration order except ServiceID, which comes after CycClassName, and
		// TypeName, which comes last. Lists print through ArrayList.toString and so rely on their
		// element types' toString, and a null String shows as 'null' inside quotes.
		return "MaintainPlanE{" +
				"ID=" + ID +
				", EquipID=" + EquipID +
				", EquipName='" + EquipName + '\'' +
				", EquipCode='" + EquipCode + '\'' +
				", Location='" + Location + '\'' +
				", ClassCycName='" + ClassCycName + '\'' +
				", ClassCycValue='" + ClassCycValue + '\'' +
				", ChargeUserID=" + ChargeUserID +
				", ChargeUserName='" + ChargeUserName + '\'' +
				", HouseID=" + HouseID +
				", HouseName='" + HouseName + '\'' +
				", AncestorName='" + AncestorName + '\'' +
				", Comment='" + Comment + '\'' +
				", Remark='" + Remark + '\'' +
				", CompletedDate='" + CompletedDate + '\'' +
				", BeginDate='" + BeginDate + '\'' +
				", Status='" + Status + '\'' +
				", FinishStatus='" + FinishStatus + '\'' +
				", CheckerName='" + CheckerName + '\'' +
				", UnusualFinishReason='" + UnusualFinishReason + '\'' +
				", PlanName='" + PlanName + '\'' +
				", ManHour=" + ManHour +
				", ItemList=" + ItemList +
				", MaterialList=" + MaterialList +
				", MaintainUserID=" + MaintainUserID +
				", MaintainUserName='" + MaintainUserName + '\'' +
				", MaintainContent='" + MaintainContent + '\'' +
				", FileID=" + FileID +
				", FileCount=" + FileCount +
				", IsUpload=" + IsUpload +
				", StatusName='" + StatusName + '\'' +
				", CycClassName='" + CycClassName + '\'' +
				", ServiceID=" + ServiceID +
				", EquipStatus=" + EquipStatus +
				", MonitorUserID=" + MonitorUserID +
				", MonitorUserName='" + MonitorUserName + '\'' +
				", MonitorContent='" + MonitorContent + '\'' +
				", MonitorDate='" + MonitorDate + '\'' +
				", IsReCheckPass=" + IsReCheckPass +
				", ReCheckStatus=" + ReCheckStatus +
				", ReCheckFileCount=" + ReCheckFileCount +
				", ReCheckFileID=" + ReCheckFileID +
				", TypeName='" + TypeName + '\'' +
				'}';
	}
}

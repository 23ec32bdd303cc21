/*
 * Joins plan, equipment and precinct display fields with the result and recheck columns that
 * CheckItemInspectE_Save carries under the same names and types, so a result can be copied field
 * by field into the save form.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * 设备巡检的一个检查项及其结果: ItemResult 1 正常, 2 异常; 复检状态与说明
 */
public class CheckItemInspectE implements Serializable {
	public String PrecinctName;
	public long PrecinctID;
	public String OpUserName;
	public long ID;
	public long ClientID;
	public String ItemRemark;
	public long InspectPlanID;
	public int RecheckStatus;
	public long RecheckUserID;
	public String RecheckRemark;
	public int InputType;
	public int ItemResult;
	public String EquipCode;
	public String EquipName;
	public String Location;
	public String DeviationBegin;
	public String DeviationEnd;
	public int PlanStatus;
	public long CycleTypeID;
	public String CycleName;
	public String ItemName;
	public String ItemContent;
	public long OpUserID;
	public String OpDate;
	public long CheckItemID;
	/**
	 * The numeric result is a float while MinValue and MaxValue are strings, so a range check must
	 * parse them first.
	 */
	public float ItemValue;
	public String MinValue;
	public String MaxValue;
	public String ValueUnit;
	public long EquipID;
	public String ItemStrValue;
	public long FileID;
	public long RecheckFileID;
	public String RecheckDate;
	public int IsReport;
	public long ServicesID;
}

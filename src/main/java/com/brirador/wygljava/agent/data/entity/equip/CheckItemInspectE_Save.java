/*
 * Holds only the result and recheck columns, each with the same name and type as in
 * CheckItemInspectE, and no display fields such as equipment names.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;

/**
 * 上传的巡检项结果 (本地检查项表的列)
 */
public class CheckItemInspectE_Save implements Serializable {
	public long ID;
	public long ClientID;
	public long InspectPlanID;
	public long CheckItemID;
	public int ItemResult;
	public float ItemValue;
	public String ItemStrValue;
	public String ItemRemark;
	public long OpUserID;
	public String OpDate;
	public int RecheckStatus;
	public long RecheckUserID;
	public String RecheckRemark;
	public String RecheckDate;
	public int IsReport;
	public long FileID;
}

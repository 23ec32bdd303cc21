/*
 * Upload form of QualityPlanE: check fields only, with details as QualityPlanDetailE_Save.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传的检查结果: 计划的检查信息和各检查内容结果
 */
public class QualityPlanE_Save implements Serializable {
	/**
	 * A long here, while QualityPlanE.ID is an int.
	 */
	public long ID;
	public int IsChecked;
	public long CheckUserID;
	public String CheckDate;
	public String CheckStart;
	public String CheckEnd;
	public String CheckRemark;
	public float CheckScore;
	public int NoPassCount;
	public int IsImprove;
	public String AddrStr;
	public String Pointlat;
	public String Pointlng;
	public String UserIDMac;
	/**
	 * Typed and empty at start, unlike the Object list of QualityPlanE.
	 */
	public List<QualityPlanDetailE_Save> PlanDetailList = new ArrayList<QualityPlanDetailE_Save>();
}

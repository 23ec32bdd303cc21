/*
 * Carries a check plan together with its outcome, so the same object serves listing and recording
 * a check; scores are floats and the location is kept as text.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品质检查计划: 某检查点某检查项在 PlanDate~PlanEndDate 间要做的一次检查, 及其检查结果
 * (IsChecked, CheckScore/ItemScore, NoPassCount, 定位); PlanDetailList 为下载或检查时的明细
 */
public class QualityPlanE implements Serializable {
	public int ID;
	public long PrecinctID;
	public int PointID;
	public String PointName;
	public String HouseName;
	public long ItemID;
	public String ItemName;
	public int ItemCount;
	public float ItemScore;
	public int CycleType;
	public String CycleName;
	public String SchduleRule;
	public String PlanDate;
	public String PlanEndDate;
	public long PlanUserID;
	public int IsChecked;
	public long CheckUserID;
	public String CheckUserName;
	public String CheckDate;
	public String CheckStart;
	public String CheckEnd;
	public String CheckRemark;
	public float CheckScore;
	public int NoPassCount;
	public int IsImprove;
	public int IsUpload;
	public String AddrStr;
	/**
	 * Coordinates as Strings, unlike the doubles of HxCheckPoint; parse before use.
	 */
	public String Pointlat;
	public String Pointlng;
	public String UserIDMac;
	public String UpdateDate;
	public String ReviseUserName;
	public String ReviseDate;
	/**
	 * Typed as Object, so callers must cast each element; starts empty, never null on a new
	 * instance.
	 */
	public List<Object> PlanDetailList = new ArrayList<Object>();
}

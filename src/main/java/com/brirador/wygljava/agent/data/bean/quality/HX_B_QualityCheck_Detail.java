/*
 * Holds one check record of a quality task as a serializable bean with public fields.
 * Hx_B_QualityPlan_Sql stores the whole object as JSON in Hx_Quality_Detail. It also copies ID,
 * QualityTaskID, CheckContentID, PointID, IsChecked, IsPass and IsImprove into separate columns
 * used for filtering and counting.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import java.io.Serializable;

/**
 * 核查任务的一条检查记录: 某检查点 (Guid/PointGuid) 按某检查内容 (CheckContentID) 的结果;
 * 不合格且要整改时 IsRevise=1, 整改人与期限; PlanProblemList 为所选问题 ID (逗号分隔)
 */
public class HX_B_QualityCheck_Detail implements Serializable {
	public long ID;
	/**
	 * Primary key of the local detail row, so saving another record with the same Guid replaces
	 * this one.
	 */
	public String Guid;
	public long QualityTaskID;
	public long PlanID;
	public int ItemID;
	public int CheckContentID;
	public String CheckContent;
	public long PointID;
	public String PointGuid;
	public String PointName;
	public int PointType;
	public String Pointlat;
	public String Pointlng;
	public String AddrStr;
	public String LocationTime;
	public int IsChecked;
	public int IsPass;
	public int IsRevise;
	public int IsImprove;
	public int IsDelay;
	public int ReviseType;
	public long ReviseUserID;
	public String ReviseUserName = "";
	public String ReviseLimit;
	public int DeadlineDays;
	public long ReviewUserID;
	public String ReviewUserName = "";
	public String CheckRemark;
	public String CheckStateStr;
	public String ReviseStateStr;
	public String PlanProblemList = "";
	public String FileID;
	public int FileCount;
	public String UserIDMac;
	public long UpdateUserID;
	public String UpdateDate;
}

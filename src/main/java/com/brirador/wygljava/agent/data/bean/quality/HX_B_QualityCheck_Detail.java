package com.brirador.wygljava.agent.data.bean.quality;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
/**
 * HX_B_QualityCheck_Detail
 */
public class HX_B_QualityCheck_Detail extends BBase implements Serializable {
	public int QualityTaskID;
	public int ItemID;
	public String PlanProblemList;
	public long ID;
	public String Guid;
	public int FileCount;
	public String PointName;
	public String Pointlat;
	public String Pointlng;
	public String LocationTime;
	public int IsChecked;
	public int IsPass;
	public int IsRevise;
	public int ReviseType;
	public String ReviewUserName;
	public long ReviewUserID;
	public String ReviseLimit;
	public int DeadlineDays;
	public String AddrStr;
	public String CheckRemark;
	public String ReviseUserName;
	public String UserIDMac;
	public long UpdateUserID;
	public String UpdateDate;
	public String CheckStateStr;
	public int IsImprove;
	public String ReviseStateStr;
	public long FileID;
	public int ReviseUserID;
	public long PointID;
	public String CheckContent;
	public int PlanID;
	public int CheckContentID;
	public int IsDelay;
	public int PointType;
	public String PointGuid;
}

package com.brirador.wygljava.agent.data.entity.quality;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlanID;

import java.io.Serializable;
import java.util.List;
/**
 * QualityPlanE
 */
public class QualityPlanE implements Serializable {
	public int IsImprove;
	public String SchduleRule;
	public String CheckRemark;
	public String CheckEnd;
	public String CheckDate;
	public int ItemCount;
	public int IsChecked;
	public int IsUpload;
	public long CheckUserID;
	public String AddrStr;
	public String ItemName;
	public float CheckScore;
	public String ItemScore;
	public long ID;
	public long PointID;
	public long ItemID;
	public String PlanDate;
	public int CycleType;
	public String CycleName;
	public String CheckStart;
	public List PlanDetailList;
	public int NoPassCount;
	public String Pointlat;
	public String Pointlng;
	public String UserIDMac;
	public String PointName;
	public String HouseName;
	public String PlanEndDate;
	public String Photo;
	public String quality;
	public long PrecinctID;
	public B_QualityPlanID t;
	public String Data;
	public String UpdateDate;
	public String Altitude;
	public String Latitude;
	public String Longitude;
	public String Province;
	public String City;
	public String CityCode;
	public String District;
	public String Street;
	public String StreetNumber;
	public String Time;
	public String CheckUserName;
	public String ReviseUserName;
	public String ReviseDate;
}

package com.brirador.wygljava.agent.data.bean.quality;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.List;
/**
 * HX_B_QualityCheck
 */
public class HX_B_QualityCheck extends BBase implements Serializable {
	public List ItemProblemList;
	public int IsChecked;
	public String HouseName;
	public List CheckContentList;
	public String SchduleRule;
	public String ItemName;
	public String ItemCode;
	public int CheckCount;
	public int ItemCount;
	public double PassRate;
	public double CoverRate;
	public int NoPassCount;
	public int IsUpload;
	public long ItemID;
	public long PrecinctID;
	public long ID;
	public String CheckEnd;
	public int ReviseCount;
	public String CheckStart;
	public int IsImprove;
	public int IsPass;
	public int IsRevise;
	public String PlanDate;
	public String UpdateDate;
	public String UserIDMac;
	public String Altitude;
	public String Latitude;
	public String Longitude;
	public String AddrStr;
	public String Province;
	public String City;
	public String CityCode;
	public String District;
	public String Street;
	public String StreetNumber;
	public String Time;
	public String CheckUserName;
	public String CheckDate;
	public String ReviseUserName;
	public String ReviseDate;
}

/*
 * Data holder for one quality-verification task. It carries schedule fields, progress flags,
 * counts and rates, the checker and the reviser, and the location where the check took place. Its
 * three lists hold the check contents, the selectable problems and the points, and each starts
 * empty rather than null. The class and its nested ItemProblem implement Serializable, so a task
 * can be serialized whole provided HxCheckContent and HxCheckPoint are serializable too.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckContent;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品质核查任务: 某项目某检查项的一次核查 (IsChecked 0 未检查, 2 检查中, 1 已检查);
 * CheckContentList 为检查内容, ItemProblemList 为可选问题
 */
public class HX_B_QualityCheck extends BBase implements Serializable {

	/** 检查项的一个可选问题 */
	public static class ItemProblem implements Serializable {
		public int ProblemID;
		public String ProblemName;
	}

	public int ID;
	public long ItemID;
	public String ItemName;
	public String ItemCode;
	public long PrecinctID;
	public String HouseName;
	public String SchduleRule;
	public int CycleType;
	public String PlanDate;
	public int IsChecked;
	public int IsUpload;
	public int IsImprove;
	public int IsPass;
	public int IsRevise;
	public int IsDelay;
	/**
	 * The counts are whole numbers, while PassRate and CoverRate below are held as doubles.
	 */
	public int CheckCount;
	public int ItemCount;
	public int NoPassCount;
	public int ReviseCount;
	public double PassRate;
	public double CoverRate;
	public String CheckStart;
	public String CheckEnd;
	public long CheckUserID;
	public String CheckUserName;
	public String CheckDate;
	public String ReviseUserName;
	public String ReviseDate;
	public String UpdateDate;
	public String UserIDMac;
	/**
	 * The position is held as three doubles, with the address split into the text parts that
	 * follow.
	 */
	public double Altitude;
	public double Latitude;
	public double Longitude;
	public String AddrStr;
	public String Province;
	public String City;
	public String CityCode;
	public String District;
	public String Street;
	public String StreetNumber;
	public String Time;
	/**
	 * CheckContentList is declared as ArrayList, while the other two lists are declared as List.
	 */
	public ArrayList<HxCheckContent> CheckContentList = new ArrayList<HxCheckContent>();
	public List<ItemProblem> ItemProblemList = new ArrayList<ItemProblem>();
	public List<HxCheckPoint> PointList = new ArrayList<HxCheckPoint>();
}

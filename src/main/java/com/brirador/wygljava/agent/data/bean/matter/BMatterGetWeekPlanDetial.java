package com.brirador.wygljava.agent.data.bean.matter;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
/**
 * BMatterGetWeekPlanDetial
 */
public class BMatterGetWeekPlanDetial extends BBase implements Serializable {
	public long PlanningID;
	public long ID;
	public long UserID;
	public String Topic;
	public String CreateUserName;
	public String BeginDate;
	public String EndDate;
	public String RealBeginDate;
	public String RealEndDate;
	public int Status;
	public String PercentRate;
	public String Remark;
}

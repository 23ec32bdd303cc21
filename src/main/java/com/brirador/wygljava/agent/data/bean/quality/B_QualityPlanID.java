package com.brirador.wygljava.agent.data.bean.quality;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
/**
 * B_QualityPlanID
 */
public class B_QualityPlanID extends BBase implements Serializable {
	public String lnlTopBack;
	public String btnTopMore;
	public String txvTopTitle;
	public String lnlTopTitle;
	public String lnlDown;
	public String top_button_LL;
	public String topScan_llyt;
	public String txvScan;
	public String txvReport;
	public String lnlUp;
	public int txvDownCount;
	public int txvUpCount;
	public int txvItemCount;
	public String rdgIsCheck;
	public String rb0;
	public String rb1;
	public String ctbOrderBy;
	public String ctbCondition;
	public String quality_none_result;
	public String quality_plan_list;
	public long ID;

	public IDEntity isEmpty() {
		return null;
	}

	public void substring(int p0, Object p1) {
	}

	public void length() {
	}

	public HashMap<String, Object> getReqData() {
		return null;
	}

	public HashMap<String, Object> getReqData_Down(String p0) {
		return null;
	}

	public BaseRequestBean Save(Intent p0) {
		return null;
	}
}

package com.brirador.wygljava.agent.data.bean.quality;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
/**
 * Hx_B_QualityPlan_Sql
 */
public class Hx_B_QualityPlan_Sql extends DatabaseHelperBase {

	public HX_B_QualityCheck_Detail GetPlanDetailSignalByQueryID(String p0, ReturnCodeE p1) {
		return null;
	}

	public HX_B_QualityCheck GetPlanByQueryID(Object p0, Object p1, ReturnCodeE p2) {
		return null;
	}

	public ReturnCodeE updateHX_B_QualityDetailCheck(HX_B_QualityCheck_Detail p0, ReturnCodeE p1) {
		return null;
	}

	public static Hx_B_QualityPlan_Sql getInstance(Context p0) {
		return null;
	}

	public HX_B_QualityCheck GetPlanByQueryID(int p0, ReturnCodeE p1) {
		return null;
	}

	public List<HX_B_QualityCheck_Detail> GetPlanDetailByQueryID(int p0, ReturnCodeE p1) {
		return null;
	}

	public void updateHX_B_QualityCheck(HX_B_QualityCheck p0, ReturnCodeE p1) {
	}

	public ReturnCodeE deleteDetailPlan(String p0, Object p1) {
		return null;
	}

	public ArrayList<HxCheckPoint> getPointListByPointID(Object p0, Object p1, int p2, ReturnCodeE p3) {
		return null;
	}

	public ReturnCodeE Save_DownPlanDetailFromLocal(List<HX_B_QualityCheck_Detail> p0, ReturnCodeE p1) {
		return null;
	}

	public List<HX_B_QualityCheck> GetPlanLocalByParams(Object p0, int p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, int p8, ReturnCodeE p9) {
		return null;
	}

	public int getUploadCount(ReturnCodeE p0) {
		return 0;
	}

	public int getLocalCount(ReturnCodeE p0) {
		return 0;
	}

	public void Save_DownPlanFromLocal(HX_B_QualityCheck p0, ReturnCodeE p1) {
	}

	public void getReviseCountByTaskID(Object p0, ReturnCodeE p1) {
	}

	public void getUnCheckedCount(long p0, ReturnCodeE p1) {
	}

	public QualityPlanE GetLastPlanLocal(ReturnCodeE p0, long p1) {
		return null;
	}

	public int GetByQueryCount(GetListByQueryE p0, ReturnCodeE p1) {
		return 0;
	}

	public HX_B_QualityReviseAndReview GetLastPlanLocal(ReturnCodeE p0) {
		return null;
	}

	public void getUnCheckedReviseCount(int p0, ReturnCodeE p1) {
	}

	public void getUnCheckedReviewCount(int p0, ReturnCodeE p1) {
	}
}

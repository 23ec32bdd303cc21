package com.brirador.wygljava.agent.data.bean.quality;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import android.content.Intent;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import android.content.Context;
import java.util.List;
/**
 * B_QualityPlan_Sql
 */
public class B_QualityPlan_Sql extends DatabaseHelperBase {

	public List<QualityPlanE> GetByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public ReturnCodeE Update(QualityPlanE p0, List<QualityPlanDetailE> p1) {
		return null;
	}

	public int GetByQueryCount(GetListByQueryE p0, ReturnCodeE p1) {
		return 0;
	}

	public List<QualityPlanDetailE> GetByQueryDetail(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public static B_QualityPlan_Sql getInstance(Context p0) {
		return null;
	}

	public int getPlanCount(ReturnCodeE p0) {
		return 0;
	}

	public List getByQuery_Upload(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public Object Callback_Upload(Intent p0) {
		return null;
	}

	public List getPlan(ReturnCodeE p0, int p1, int p2) {
		return null;
	}

	public void deletePlan() {
	}

	public Object Save_DownPlan(List<QualityPlanE> p0, ReturnCodeE p1) {
		return null;
	}

	public ReturnCodeE Update_IsImprove(Object p0) {
		return null;
	}

	public void getUnCheckedCount(long p0, ReturnCodeE p1) {
	}

	public QualityPlanE GetLastPlanLocal(ReturnCodeE p0, long p1) {
		return null;
	}

	public HX_B_QualityReviseAndReview GetLastPlanLocal(ReturnCodeE p0) {
		return null;
	}

	public void getUnCheckedReviseCount(int p0, ReturnCodeE p1) {
	}

	public void getUnCheckedReviewCount(int p0, ReturnCodeE p1) {
	}
}

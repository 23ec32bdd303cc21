package com.brirador.wygljava.agent.data.bean.equipBuild;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE_Save;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Sum;
import com.brirador.wygljava.agent.data.entity.equipBuild.InspectTaskE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE_Sum;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import java.util.Date;
import java.util.List;
/**
 * B_InspectTask_Sql
 */
public class B_InspectTask_Sql extends DatabaseHelperBase {

	public int plan_GetUpCount(ReturnCodeE p0) {
		return 0;
	}

	public ReturnCodeE task_DeleteAll(Date p0, long p1) {
		return null;
	}

	public int plan_GetTotalCount(String p0, ReturnCodeE p1) {
		return 0;
	}

	public Object task_Save(List<InspectTaskE> p0) {
		return null;
	}

	public ReturnCodeE plan_Save(List<InspectPlanE> p0, List<CheckItemInspectE_Save> p1) {
		return null;
	}

	public InspectTaskE_Sum task_GetSumInfo(Object p0, long p1, ReturnCodeE p2) {
		return null;
	}

	public InspectPlanE_Sum plan_GetSumInfo(Object p0, long p1, ReturnCodeE p2) {
		return null;
	}

	public List EquipInspect_Upload(Object p0) {
		return null;
	}

	public Object UploadCallback(List p0, List<BaseResponseData> p1) {
		return null;
	}

	public int plan_GetCountByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return 0;
	}

	public InspectPlanE plan_GetByEquipID(long p0, ReturnCodeE p1) {
		return null;
	}

	public ReturnCodeE SaveResult(List<CheckItemInspectE> p0, InspectPlanE p1) {
		return null;
	}

	public List<InspectPlanE> plan_GetByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public List<CheckItemInspectE> item_GetByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public ReturnCodeE SaveReCheck(CheckItemInspectE p0, Object p1) {
		return null;
	}
}

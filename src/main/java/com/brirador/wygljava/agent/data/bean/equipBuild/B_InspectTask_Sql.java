package com.brirador.wygljava.agent.data.bean.equipBuild;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Sum;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE_Sum;
import com.brirador.wygljava.agent.data.entity.equipBuild.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equipBuild.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equipBuild.InspectPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equipBuild.InspectTaskE;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 楼宇巡检的本地库: 与设备巡检同一套表, 由 equip.B_InspectTask_Sql 读写, 结果转成楼宇巡检的实体
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class B_InspectTask_Sql {

	private final com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql off;

	public B_InspectTask_Sql(Context context) {
		off = new com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql(context);
	}

	private static <T> List<T> as(List<?> list, Class<T> type) {
		return list == null ? new ArrayList<T>() : JSON.parseArray(JSON.toJSONString(list), type);
	}

	public int plan_GetUpCount(ReturnCodeE returnCode) {
		return off.plan_GetUpCount(returnCode);
	}

	public int plan_GetTotalCount(String condition, ReturnCodeE returnCode) {
		return off.plan_GetTotalCount(condition, returnCode);
	}

	public int plan_GetCountByQuery(GetListByQueryE queryE, ReturnCodeE returnCode) {
		return off.plan_GetCountByQuery(queryE, returnCode);
	}

	public ReturnCodeE task_DeleteAll(Date beginDate, long precinctID) {
		return off.task_DeleteAll(beginDate, precinctID);
	}

	public ReturnCodeE task_Save(List<InspectTaskE> lstTaskE) {
		return off.task_Save((List) lstTaskE);
	}

	public ReturnCodeE plan_Save(List<InspectPlanE> lstPlans, List<CheckItemInspectE> lstItems) {
		return off.plan_Save((List) lstPlans, (List) lstItems);
	}

	public InspectTaskE_Sum task_GetSumInfo(String taskDate, long userID, ReturnCodeE returnCode) {
		return off.task_GetSumInfo(taskDate, userID, returnCode);
	}

	public InspectPlanE_Sum plan_GetSumInfo(String taskDate, long userID, ReturnCodeE returnCode) {
		return off.plan_GetSumInfo(taskDate, userID, returnCode);
	}

	public InspectPlanE plan_GetByEquipID(long equipID, ReturnCodeE returnCode) {
		Object plan = off.plan_GetByEquipID(equipID, returnCode);
		return plan == null ? null : JSON.parseObject(JSON.toJSONString(plan), InspectPlanE.class);
	}

	public List<InspectPlanE> plan_GetByQuery(GetListByQueryE queryE, ReturnCodeE returnCode) {
		return as(off.plan_GetByQuery(queryE, returnCode), InspectPlanE.class);
	}

	public List<CheckItemInspectE> item_GetByQuery(GetListByQueryE queryE, ReturnCodeE returnCode) {
		return as(off.item_GetByQuery(queryE, returnCode), CheckItemInspectE.class);
	}

	public ReturnCodeE SaveResult(List<CheckItemInspectE> items, InspectPlanE plan) {
		return off.SaveResult((List) items, plan);
	}

	public ReturnCodeE SaveReCheck(CheckItemInspectE checkItem, List<String> lstFilePath) {
		return off.SaveReCheck(checkItem, lstFilePath);
	}

	public List<InspectPlanE_Save> EquipInspect_Upload(GetListByQueryE queryE) {
		return as(off.EquipInspect_Upload(queryE), InspectPlanE_Save.class);
	}

	public ReturnCodeE UploadCallback(List<InspectPlanE_Save> lstSave, List<BaseResponseData> lstResponseData) {
		return off.UploadCallback((List) lstSave, lstResponseData);
	}
}

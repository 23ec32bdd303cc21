/*
 * Lets building inspection reuse the equipment inspection store unchanged. Every call goes to a
 * wrapped equip.B_InspectTask_Sql whose Context renames its database file, and results are
 * converted into the building entity types. On the way in, building values are copied into the
 * equipment fields. On the way out, plans get their building code, name and status from the
 * equipment fields. Query conditions on a.BuildID are rewritten to a.EquipID.
 */
package com.brirador.wygljava.agent.data.bean.equipBuild;

import android.content.Context;
import android.content.ContextWrapper;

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
import com.brirador.wygljava.application.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 楼宇巡检的本地库: 与设备巡检同样的表与语句 (equip.B_InspectTask_Sql), 存于楼宇巡检自己的库文件 build_task.db,
 * 两个模块的下载互不清除。计划的楼宇 (BuildID, BuildCode, BuildName, BuildStatus) 存在设备列
 * (EquipID, EquipCode, EquipName, EquipStatus) 中。
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class B_InspectTask_Sql {

	public static final String DB_NAME = "build_task.db";

	private final com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql off;

	public B_InspectTask_Sql(final Context context) {
		// Only getDatabasePath is overridden. The wrapped helper opens build_task.db whenever it
		// asks for the equipment task file, and any other name passes through.
		off = new com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql(new ContextWrapper(context) {
			@Override
			public File getDatabasePath(String name) {
				return super.getDatabasePath(dbName(name));
			}
		});
	}

	/** 楼宇巡检界面打开的库名: 设备巡检的库换成楼宇巡检的 */
	public static String dbName(String name) {
		// Example: if ALL_Sqlite_DB maps "equip_task" to the equipment file name, that exact name
		// yields "build_task.db"; every other name is returned unchanged.
		return Constants.ALL_Sqlite_DB.get("equip_task").equals(name) ? DB_NAME : name;
	}

	private static <T> List<T> as(List<?> list, Class<T> type) {
		// The JSON round trip copies matching properties into new objects of the given type, so
		// the caller never gets the wrapped helper's instances. A null list becomes an empty one.
		return list == null ? new ArrayList<T>() : JSON.parseArray(JSON.toJSONString(list), type);
	}

	/** 楼宇取自计划的设备列 */
	private static List<InspectPlanE> build(List<InspectPlanE> plans) {
		for (InspectPlanE p : plans) {
			p.BuildCode = p.EquipCode;
			p.BuildName = p.EquipName;
			// The equipment status is narrowed to short for BuildStatus.
			p.BuildStatus = (short) p.EquipStatus;
		}
		return plans;
	}

	private static GetListByQueryE byBuild(GetListByQueryE queryE) {
		// This changes the caller's query object in place, and Condition must not be null.
		queryE.Condition = queryE.Condition.replace("a.BuildID", "a.EquipID");
		return queryE;
	}

	public int plan_GetUpCount(ReturnCodeE returnCode) {
		return off.plan_GetUpCount(returnCode);
	}

	public int plan_GetTotalCount(String condition, ReturnCodeE returnCode) {
		return off.plan_GetTotalCount(condition, returnCode);
	}

	public int plan_GetCountByQuery(GetListByQueryE queryE, ReturnCodeE returnCode) {
		return off.plan_GetCountByQuery(byBuild(queryE), returnCode);
	}

	public ReturnCodeE task_DeleteAll(Date beginDate, long precinctID) {
		return off.task_DeleteAll(beginDate, precinctID);
	}

	public ReturnCodeE task_Save(List<InspectTaskE> lstTaskE) {
		// The raw List cast passes the building tasks to the equipment helper as they are; writes
		// are never converted.
		return off.task_Save((List) lstTaskE);
	}

	public ReturnCodeE plan_Save(List<InspectPlanE> lstPlans, List<CheckItemInspectE> lstItems) {
		for (InspectPlanE p : lstPlans) {
			// The building code and name fill the equipment columns only when those are still
			// null, so values already set are kept.
			if (p.EquipCode == null) p.EquipCode = p.BuildCode;
			if (p.EquipName == null) p.EquipName = p.BuildName;
		}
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
		// The single plan is wrapped in a list so it can share the list conversion and the
		// building copy.
		return plan == null ? null : build(as(java.util.Collections.singletonList(plan), InspectPlanE.class)).get(0);
	}

	public List<InspectPlanE> plan_GetByQuery(GetListByQueryE queryE, ReturnCodeE returnCode) {
		return build(as(off.plan_GetByQuery(byBuild(queryE), returnCode), InspectPlanE.class));
	}

	public List<CheckItemInspectE> item_GetByQuery(GetListByQueryE queryE, ReturnCodeE returnCode) {
		return as(off.item_GetByQuery(queryE, returnCode), CheckItemInspectE.class);
	}

	public ReturnCodeE SaveResult(List<CheckItemInspectE> items, InspectPlanE plan) {
		// The building status is copied into EquipStatus, so the status set on the building
		// reaches the field the wrapped helper receives.
		plan.EquipStatus = plan.BuildStatus;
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

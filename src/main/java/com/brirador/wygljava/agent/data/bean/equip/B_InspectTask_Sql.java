/*
 * Keeps a local SQLite copy of equipment inspection work in three linked tables: tasks, plans
 * (joined to a task by TaskID) and check items (joined to a plan by InspectPlanID). Rows saved
 * from downloaded lists are written with IsUpLoad=1; recording results or rechecks clears the flag
 * to 0 on the item, plan and task, which marks them as pending. EquipInspect_Upload gathers
 * pending plans with their items, and the callbacks set the flags back to 1 and store server IDs.
 * Most queries paste a caller Condition after "where 1=1", so it must begin with " and", and page
 * with limit PageSize offset PageSize*PageIndex.
 */
package com.brirador.wygljava.agent.data.bean.equip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Sum;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE_Sum;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class B_InspectTask_Sql extends DatabaseHelperBase {

	/**
	 * Schema version handed to the helper base; onUpgrade has an empty body, so raising this
	 * number runs no migration.
	 */
	private final static int version = 1;
	/**
	 * Database file name comes from the shared lookup keyed "equip_task".
	 */
	private final static String DB_NAME = Constants.ALL_Sqlite_DB.get("equip_task");

	/**
	 * Writable handle opened by the first constructor; SaveResult runs its transaction on it. The
	 * second constructor leaves this, bllPhoto and CONTEXT null.
	 */
	SQLiteDatabase db = null;

	/**
	 * Photo helper whose own db field UploadCallback writes to directly when relinking photos to
	 * server IDs.
	 */
	B_Photo_Sql bllPhoto;

	Context CONTEXT = null;

	/**
	 * CONTEXT is assigned before getWritableDatabase because that call runs onCreate on first
	 * open, and onCreate uses CONTEXT to show its error toast.
	 */
	public B_InspectTask_Sql(Context context) {
		super(context, DB_NAME, null, version);
		CONTEXT = context;
		bllPhoto = new B_Photo_Sql(context);
		db = super.getWritableDatabase();
	}

	/**
	 * Passes its arguments straight to the base and sets none of the fields, so methods using db,
	 * bllPhoto or CONTEXT cannot be used on an instance built this way.
	 */
	public B_InspectTask_Sql(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The schema script is read from the assets and split on ";", and exeSQL runs each piece
		// as its own statement; a Code of zero or less shows the Summary text as a long toast.
		String sql = getFromAssets("equip_inspect_task.sql");

		ReturnCodeE returnCode = exeSQL(db, sql.split(";"));
		if (returnCode.Code <= 0) {
			Toast.makeText(CONTEXT, returnCode.Summary, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	/**
	 * 根据主键ID，返回指定实体对象
	 * 
	 * @param ID
	 * @param returnCode
	 * @return
	 */
	public InspectTaskE task_GetById(long ID, ReturnCodeE returnCode) {

		// Loads one task row by primary key through the base helper, mapped onto InspectTaskE.
		return (InspectTaskE) super.getEntity(ID, returnCode, "Wygl_Equip_EquipInspectTask", InspectTaskE.class);
	}

	/**
	 * 查询列表
	 * 
	 * @param queryE
	 * @param returnCode
	 * @return
	 */
	public List<InspectTaskE> task_GetByQuery(GetListByQueryE queryE, ReturnCodeE returnCode) {

		// Generic paged query on the task table through the base helper, using the same Condition
		// rules as the other queries.
		return getByQuery(queryE, returnCode, "Wygl_Equip_EquipInspectTask", InspectTaskE.class);
	}

	/**
	 * 探测实体总数
	 * 
	 * @param queryE
	 * @param returnCode
	 * @return
	 */
	public int task_GetCountByQuery(GetListByQueryE queryE, ReturnCodeE returnCode) {

		// Counts task rows matching queryE.Condition through the base helper.
		int count = getCountByQuery(queryE, returnCode, "Wygl_Equip_EquipInspectTask");

		return count;
	}

	/**
	 * 分页获取巡检计划总数
	 * 
	 * @param queryE
	 * @param returnCode
	 * @return
	 */
	public int plan_GetCountByQuery(GetListByQueryE queryE, ReturnCodeE returnCode) {
		// OrderStr is read with length(), so it must be non-null here; an empty value becomes "
		// a.ID asc".
		if (queryE.OrderStr.length() <= 0) {
			queryE.OrderStr = " a.ID asc";
		}

		int iCount = 0;

		// The count covers all matching plans, whatever the page. Condition is pasted in as is
		// and must start with " and".
		String SQL = String.format(
				"select count(*) Count from Wygl_Equip_EquipInspectPlan a  \n" + "           join Wygl_Equip_EquipInspectTask b on a.TaskID=b.ID\n"
						+ "    where 1=1 %s order by %s ",
				queryE.Condition, queryE.OrderStr);

		Cursor cursor = rawQuery(SQL, returnCode);

		if (returnCode.Code > 0 && cursor != null) {

			// count(*) returns exactly one row, so a single moveToNext reaches it; when the query
			// fails the method returns 0.
			cursor.moveToNext();
			iCount = cursor.getInt(0);
			cursor.close();
		}

		return iCount;
	}

	/**
	 * 删除全部相关巡检任务数据
	 * 
	 * @param beginDate
	 * @param PrecinctID
	 * @return
	 */
	public ReturnCodeE task_DeleteAll(Date beginDate, long PrecinctID) {

		// The statements ignore beginDate and PrecinctID, so every row in all three tables is
		// removed.
		String sqlDelete[] = { "Delete from Wygl_Equip_EquipInspectTask;", "Delete from Wygl_Equip_EquipInspectPlan;",
				"Delete from Wygl_Equip_EquipCheckItemInspect ;" };

		return exeSQL(sqlDelete);
	}

	/**
	 * 保存任务信息
	 * 
	 * @param lstTaskE
	 * @return
	 */
	public ReturnCodeE task_Save(List<InspectTaskE> lstTaskE) {
		// One ContentValues per task is built, then the whole list goes to the base insert in a
		// single call; an empty list passes an empty list.
		List<ContentValues> cvList = new ArrayList<ContentValues>();

		for (InspectTaskE task : lstTaskE) {
			// Overwrites the caller's TaskUserID with the signed-in user before mapping, so stored
			// tasks always belong to that user; the summary queries filter on this column.
			task.TaskUserID = LocalStoreSingleton.getInstance().getUserId();
			ContentValues cv = new ContentValues();
			cv.put("ID", task.ID);
			cv.put("PrecinctID", task.PrecinctID);
			cv.put("PrecinctName", task.PrecinctName);
			cv.put("TaskName", task.TaskName);
			cv.put("TaskNo", task.TaskNo);
			// Date fields go through DataUtils.getDateTimeFormatLong before storage, so the
			// columns hold its output format rather than Date objects.
			cv.put("TaskDate", DataUtils.getDateTimeFormatLong(task.TaskDate));
			cv.put("BeginHour", DataUtils.getDateTimeFormatLong(task.BeginHour));
			cv.put("EndHour", DataUtils.getDateTimeFormatLong(task.EndHour));
			cv.put("InspectStatus", task.InspectStatus);
			cv.put("InspectStartDate", DataUtils.getDateTimeFormatLong(task.InspectStartDate));
			cv.put("InspectEndDate", DataUtils.getDateTimeFormatLong(task.InspectEndDate));
			cv.put("TaskUserID", task.TaskUserID);
			cv.put("TaskUserName", task.TaskUserName);
			cv.put("FirstUserID", task.FirstUserID);
			cv.put("SecondUserID", task.SecondUserID);
			cv.put("IsSend", task.IsSend);
			cv.put("EquipCount", task.EquipCount);
			cv.put("CompCount", task.CompCount);
			// Downloaded tasks start as not pending; SaveResult later sets this to 0 when a plan
			// in the task is recorded.
			cv.put("IsUpLoad", 1);
			cv.put("CycleCount", task.CycleCount);
			cv.put("CycleTypeID", task.CycleTypeID);
			cv.put("CycleValue", task.CycleValue);
			cv.put("CycleName", task.CycleName);

			cvList.add(cv);
		}

		return insert("Wygl_Equip_EquipInspectTask", cvList);
	}

	/**
	 * 工单首页获取所有任单信息
	 * 
	 * @param taskDate
	 * @param userID
	 * @return
	 */
	public InspectTaskE_Sum task_GetSumInfo(String taskDate, long userID, ReturnCodeE returnCode) {

		InspectTaskE_Sum taskSummary = null;

		// Status 0 or null counts as not started, 1 as in progress, 2 as completed. Rows are
		// limited to the user, the date part of TaskDate equal to the escaped taskDate string, and
		// the current precinct. For statuses null, 1, 2, 2 the result is UnComp 1, Doing 1, Comp
		// 2, Total 4.
		String SQL = "select sum(case when ifnull(a.InspectStatus,0)=0 " + " then 1 else 0 end) UnCompCount,\n"
				+ "        sum(case when a.InspectStatus =1 " + " then 1 else 0 end) DoingCount,\n"
				+ "            sum(case when a.InspectStatus =2 " + " then 1 else 0 end) CompCount,\n"
				+ "            count(*) TotalCount\n" + "        from Wygl_Equip_EquipInspectTask a\n"
				+ "        where a.TaskUserID=" + userID + " and Date(a.TaskDate)=" + DatabaseUtils.sqlEscapeString(String.valueOf(taskDate)) + " and a.PrecinctID="
				+ LocalStoreSingleton.getInstance().getPrecinctID();

		taskSummary = (InspectTaskE_Sum) getEntity(SQL, returnCode, InspectTaskE_Sum.class);

		return taskSummary;
	}

	/**
	 * 根据主键ID，返回指定实体对象
	 * 
	 * @param ID
	 * @param returnCode
	 * @return
	 */
	public InspectPlanE plan_GetById(long ID, ReturnCodeE returnCode) {

		return (InspectPlanE) super.getEntity(ID, returnCode, "Wygl_Equip_EquipInspectPlan", InspectPlanE.class);
	}

	/**
	 * 
	 * 根据设备ID 返回一个计划实体
	 * 
	 * 
	 * 
	 * 
	 * 
	 * 
	 * @param EquipID
	 * @param returnCode
	 * @return
	 */
	public InspectPlanE plan_GetByEquipID(long EquipID, ReturnCodeE returnCode) {

		// EquipID is a long, so the concatenated value is always numeric.
		String SQL = "select * from Wygl_Equip_EquipInspectPlan where EquipID = " + EquipID;

		Cursor cursor = rawQuery(SQL, returnCode);

		List<InspectPlanE> lstResults = new ArrayList<InspectPlanE>();

		if (returnCode.Code > 0 && cursor != null) {

			lstResults = ConvertHelper.cursor2VOList(cursor, InspectPlanE.class);
		}

		// Returns the first matching plan, or null when none match or the query failed.
		if (lstResults.size() == 0) {
			return null;
		} else {
			return lstResults.get(0);
		}

	}

	/**
	 * 查询列表
	 * 
	 * @param queryE
	 * @param returnCode
	 * @return
	 */
	public List<InspectPlanE> plan_GetByQuery(GetListByQueryE queryE, ReturnCodeE returnCode) {
		if (queryE.OrderStr.length() <= 0) {
			queryE.OrderStr = " a.ID asc";
		}

		List<InspectPlanE> lstResults = new ArrayList<InspectPlanE>();

		// Plans are joined to their task so Condition can filter on task columns through alias b.
		// With PageSize 20 and PageIndex 2 this reads limit 20 offset 40.
		String SQL = String.format(
				"select a.* from Wygl_Equip_EquipInspectPlan a  \n" + "           join Wygl_Equip_EquipInspectTask b on a.TaskID=b.ID\n"
						+ "    where 1=1 %s order by %s limit %s offset %s ",
				queryE.Condition, queryE.OrderStr, queryE.PageSize, queryE.PageSize * queryE.PageIndex);

		Cursor cursor = rawQuery(SQL, returnCode);

		if (returnCode.Code > 0 && cursor != null) {
			lstResults = ConvertHelper.cursor2VOList(cursor, InspectPlanE.class);
		}

		return lstResults;
	}

	/**
	 * 上传计划数据
	 * 
	 * @param queryE
	 * @param returnCode
	 * @return
	 */
	public List<InspectPlanE_Save> plan_GetByQuery_Upload(GetListByQueryE queryE, ReturnCodeE returnCode) {
		// Same table as plan_GetByQuery, but through the base query without the task join, mapped
		// onto the upload shape.
		return getByQuery(queryE, returnCode, "Wygl_Equip_EquipInspectPlan", InspectPlanE_Save.class);
	}

	/**
	 * 序列化巡检计划数据到SqlLite
	 * 
	 * @param lstPlans
	 * @return
	 */
	private List<ContentValues> plan_getContentValues(List<InspectPlanE> lstPlans) {

		// Column names here must match the plan table built by the asset script; IsUpLoad is
		// forced to 1 because these rows come from a download.
		List<ContentValues> cvList = new ArrayList<ContentValues>();

		for (InspectPlanE plan : lstPlans) {
			ContentValues cv = new ContentValues();
			cv.put("ID", plan.ID);
			cv.put("EquipID", plan.EquipID);
			cv.put("ScheduleID", plan.ScheduleID);
			cv.put("TaskID", plan.TaskID);
			cv.put("PlanStatus", plan.PlanStatus);
			cv.put("EquipStatus", plan.EquipStatus);
			cv.put("CompleteCount", plan.CompleteCount);
			cv.put("CheckItemCount", plan.CheckItemCount);
			cv.put("Seconds", plan.Seconds);
			cv.put("CycErrBeginDate", DataUtils.getDateTimeFormatLong(plan.CycErrBeginDate));
			cv.put("CycErrEndDate", DataUtils.getDateTimeFormatLong(plan.CycErrEndDate));
			cv.put("OpUserID", plan.OpUserID);
			cv.put("OpStartTime", DataUtils.getDateTimeFormatLong(plan.OpStartTime));
			cv.put("OpEndTime", DataUtils.getDateTimeFormatLong(plan.OpEndTime));
			cv.put("ClassID", plan.ClassID);
			cv.put("EquipName", plan.EquipName);
			cv.put("EquipCode", plan.EquipCode);
			cv.put("ImageUrl", plan.ImageUrl);
			cv.put("Location", plan.Location);
			cv.put("PlanIndex", plan.PlanIndex);
			cv.put("CycleTypeID", plan.CycleTypeID);
			cv.put("ParentID", plan.ParentID);
			cv.put("IsUpLoad", 1);

			cv.put("OperationType", plan.OperationType);
			cv.put("DeviationBegin", plan.DeviationBegin);
			cv.put("DeviationEnd", plan.DeviationEnd);
			cv.put("Interval", plan.Interval);

			cv.put("CycleCount", plan.CycleCount);
			cv.put("CycleValue", plan.CycleValue);
			cv.put("CycleName", plan.CycleName);

			cvList.add(cv);
		}

		return cvList;
	}

	/**
	 * 保存巡检计划列表到sqlLite
	 * 
	 * @param lstPlans
	 * @return
	 */
	public ReturnCodeE plan_Save(List<InspectPlanE> lstPlans) {

		// Inserts plans only; check items are saved separately through item_Save.
		return insert("Wygl_Equip_EquipInspectPlan", plan_getContentValues(lstPlans));
	}

	/**
	 * 保存巡检计划以及计划项到sqlLite
	 * 
	 * @param lstPlans
	 * @param lstItems
	 * @return
	 */
	public ReturnCodeE plan_Save(List<InspectPlanE> lstPlans, List<CheckItemInspectE> lstItems) {

		// Inserts plans and their check items through the two-table form of the base insert.
		return insert("Wygl_Equip_EquipInspectPlan", plan_getContentValues(lstPlans), "Wygl_Equip_EquipCheckItemInspect", item_getContentValues(lstItems));

	}

	/**
	 * 上传计划数据后更新本地数据库
	 * 
	 * @param planSave
	 * @return
	 */
	public ReturnCodeE plan_UploadCallBack(InspectPlanE_Save planSave) {

		// Both updates sit in one string handed to exeSQL; they mark the plan and every check item
		// of that plan as uploaded.
		String Sql = "Update Wygl_Equip_EquipInspectPlan set IsUpload=1 where ID in(" + planSave.ID + ");"
				+ "Update Wygl_Equip_EquipCheckItemInspect set IsUpload=1 where InspectPlanID in(" + planSave.ID + ");";

		return exeSQL(Sql);

	}

	/**
	 * 任务首页统计数据
	 * 
	 * @param taskDate
	 * @param userID
	 * @param returnCode
	 * @return
	 */
	public InspectPlanE_Sum plan_GetSumInfo(String taskDate, long userID, ReturnCodeE returnCode) {
		InspectPlanE_Sum planSummary = null;

		// First pass counts check items with ItemResult 2 as BugCount and, among those, items with
		// RecheckStatus 1 as ReCheckCount, for the user's tasks on the date in the current
		// precinct.
		String bugSQL = "select sum(case when a.ItemResult=2 then 1 else 0 end) BugCount" + "                ,sum(case when a.ItemResult=2 and a.RecheckStatus=1 then 1 else 0 end) ReCheckCount"
				+ "        from Wygl_Equip_EquipCheckItemInspect a"
				+ "        join Wygl_Equip_EquipInspectPlan b  on a.InspectPlanID=b.ID"
				+ "        join Wygl_Equip_EquipInspectTask c on b.TaskID=c.ID" + "        where c.TaskUserID=" + userID
				+ " and Date(c.TaskDate)=" + DatabaseUtils.sqlEscapeString(String.valueOf(taskDate)) + " and c.PrecinctID=" + LocalStoreSingleton.getInstance().getPrecinctID();

		planSummary = (InspectPlanE_Sum) getEntity(bugSQL, returnCode, InspectPlanE_Sum.class);

		// getEntity can yield null, so an empty summary is used instead and the plan counts can
		// still be filled in.
		if (planSummary == null) {
			planSummary = new InspectPlanE_Sum();
		}
		// Plan counts are computed only if the bug query succeeded, and returnCode then carries
		// the second query's outcome.
		if (returnCode.Code > 0) {
			// PlanStatus 0 or null counts as not done, 1 or 2 as done, IsUpload 0 or null as
			// waiting to upload. For plans with status 0, 1, 2 and IsUpload 0, 1, 1 this yields
			// UnComp 1, Comp 2, Up 1, Total 3.
			String SQL = "select sum(case when ifnull(a.PlanStatus,0)=0 "
					+ " then 1 else 0 end) UnCompCount," + "            sum(case when ifnull(a.PlanStatus,0)=2"
					+ " or ifnull(a.PlanStatus,0)=1 "
					+ " then 1 else 0 end) CompCount," + "                sum(case when ifnull(a.IsUpload,0)=0 "
					+ " then 1 else 0 end) UpCount," + "                sum(1) TotalCount,Sum(a.Seconds) Seconds"
					+ "            from Wygl_Equip_EquipInspectPlan a"
					+ "            join Wygl_Equip_EquipInspectTask b on a.TaskID=b.ID" + "            where b.TaskUserID=" + userID
					+ " and Date(b.TaskDate)=" + DatabaseUtils.sqlEscapeString(String.valueOf(taskDate)) + " and b.PrecinctID=" + LocalStoreSingleton.getInstance().getPrecinctID();

			InspectPlanE_Sum inspectPlanE_Sum = (InspectPlanE_Sum) getEntity(SQL, returnCode, InspectPlanE_Sum.class);

			if (inspectPlanE_Sum == null) {

				inspectPlanE_Sum = new InspectPlanE_Sum();
			}

			// Only these five fields are copied, so the bug and recheck counts from the first
			// query stay in planSummary.
			planSummary.TotalCount = inspectPlanE_Sum.TotalCount;

			planSummary.UnCompCount = inspectPlanE_Sum.UnCompCount;

			planSummary.CompCount = inspectPlanE_Sum.CompCount;

			planSummary.UpCount = inspectPlanE_Sum.UpCount;

			planSummary.Seconds = inspectPlanE_Sum.Seconds;
		}

		return planSummary;
	}

	/**
	 * 获取上传计划数
	 * 
	 * @param returnCode
	 * @return
	 */
	public int plan_GetUpCount(ReturnCodeE returnCode) {

		// Counts plans still pending upload across all tasks, with no user, date or precinct
		// filter.
		String upCountSql = "select count(*) count from Wygl_Equip_EquipInspectPlan a where ifnull(a.IsUpload,0)=0";

		// Integer.parseInt throws when the scalar text is not a number.
		int upCount = Integer.parseInt(exeScalar(upCountSql, returnCode));
		return upCount;

	}

	/**
	 * 获取指定条件下所有巡检任务数
	 * 
	 * @param condition
	 * @param returnCode
	 * @return
	 */
	public int plan_GetTotalCount(String condition, ReturnCodeE returnCode) {

		// Counts task rows, not plans, matching the caller's condition within the current
		// precinct; condition must begin with " and".
		String totalCountSql = "select count(*) count from Wygl_Equip_EquipInspectTask a where 1=1 " + condition + " and a.PrecinctID="
				+ LocalStoreSingleton.getInstance().getPrecinctID();

		return Integer.parseInt(exeScalar(totalCountSql, returnCode));
	}

	/**
	 * 巡检项实体
	 * 
	 * @param ID
	 * @param returnCode
	 * @return
	 */
	public CheckItemInspectE item_GetById(long ID, ReturnCodeE returnCode) {

		// Loads one check item by primary key through the base helper.
		return (CheckItemInspectE) super.getEntity(ID, returnCode, "Wygl_Equip_EquipCheckItemInspect", CheckItemInspectE.class);
	}

	/**
	 * 巡检项列表
	 * 
	 * @param queryE
	 * @param returnCode
	 * @return
	 */
	public List<CheckItemInspectE> item_GetByQuery(GetListByQueryE queryE, ReturnCodeE returnCode) {

		// Generic paged query on the check item table through the base helper.
		return getByQuery(queryE, returnCode, "Wygl_Equip_EquipCheckItemInspect", CheckItemInspectE.class);
	}

	/**
	 * 序列化巡检项数据到sqlLite
	 * 
	 * @param lstItems
	 * @return
	 */
	private List<ContentValues> item_getContentValues(List<CheckItemInspectE> lstItems) {

		// Column names must match the check item table; IsUpLoad is forced to 1 for downloaded
		// items and ClientID is not written here.
		List<ContentValues> cvList = new ArrayList<ContentValues>();

		for (CheckItemInspectE item : lstItems) {

			ContentValues cv = new ContentValues();
			cv.put("ID", item.ID);
			cv.put("EquipID", item.EquipID);
			cv.put("InspectPlanID", item.InspectPlanID);
			cv.put("CheckItemID", item.CheckItemID);
			cv.put("ItemResult", item.ItemResult);
			cv.put("ItemValue", item.ItemValue);
			cv.put("ItemStrValue", item.ItemStrValue);
			cv.put("ItemRemark", item.ItemRemark);
			cv.put("FileID", item.FileID);
			cv.put("OpUserID", item.OpUserID);
			cv.put("OpDate", DataUtils.getDateTimeFormatLong(item.OpDate));
			cv.put("RecheckStatus", item.RecheckStatus);
			cv.put("RecheckFileID", item.RecheckFileID);
			cv.put("RecheckRemark", item.RecheckRemark);
			cv.put("RecheckUserID", item.RecheckUserID);
			cv.put("RecheckDate", DataUtils.getDateTimeFormatLong(item.RecheckDate));
			cv.put("ItemName", item.ItemName);
			cv.put("ItemContent", item.ItemContent);
			cv.put("InputType", item.InputType);
			cv.put("MinValue", item.MinValue);
			cv.put("MaxValue", item.MaxValue);
			cv.put("ValueUnit", item.ValueUnit);
			cv.put("IsReport", item.IsReport);
			cv.put("IsUpLoad", 1);
			cv.put("ServicesID", item.ServicesID);

			cvList.add(cv);
		}

		return cvList;
	}

	/**
	 * 保存巡检项到sqlLite
	 * 
	 * @param lstItems
	 * @return
	 */
	public ReturnCodeE item_Save(List<CheckItemInspectE> lstItems) {

		// Inserts the mapped items in one call to the base insert.
		return insert("Wygl_Equip_EquipCheckItemInspect", item_getContentValues(lstItems));

	}

	/**
	 * 保存巡检结果
	 * 
	 * @param items
	 * @param plan
	 * @return
	 */
	public ReturnCodeE SaveResult(List<CheckItemInspectE> items, InspectPlanE plan) {
		// All steps share the transaction on db; any exception skips setTransactionSuccessful, so
		// endTransaction rolls back the changes made through db and -1 is returned.
		try {
			db.beginTransaction();

			for (CheckItemInspectE item : items) {
				ContentValues values = new ContentValues();
				values.put("ItemResult", item.ItemResult);
				values.put("ItemValue", item.ItemValue);
				values.put("ItemStrValue", item.ItemStrValue);
				values.put("ItemRemark", item.ItemRemark);
				values.put("FileID", item.FileID);
				values.put("OpUserID", item.OpUserID);
				values.put("OpDate", item.OpDate);
				values.put("IsUpLoad", 0);

				// Items are matched on both ID and ClientID, so an item whose server ID differs
				// from the stored one is not updated.
				String[] whereValue = { String.valueOf(item.ID), String.valueOf(item.ClientID) };

				// Setting IsUpLoad to 0 marks each recorded item as pending for the next upload.
				db.update("Wygl_Equip_EquipCheckItemInspect", values, "ID=? and ClientID=?", whereValue);
			}

			// The plan is forced to PlanStatus 2 and pending upload; the four bound values are
			// passed as strings, while the counts and ID are pasted into the text.
			String updatePlanSQL = "update Wygl_Equip_EquipInspectPlan set OpUserID=?,IsUpload=0,PlanStatus=2,EquipStatus=?,OpStartTime=?,OpEndTime=?,Seconds=" + plan.Seconds
					+ ",CompleteCount=" + plan.CompleteCount + ",CheckItemCount=" + plan.CheckItemCount + " where ID=" + plan.ID + ";";

			db.execSQL(updatePlanSQL, new Object[] { plan.OpUserID, String.valueOf(plan.EquipStatus), String.valueOf(plan.OpStartTime),
					String.valueOf(plan.OpEndTime) });

			// Recomputes the task from all its plans: CompCount counts plans with status 2,
			// EquipCount counts every plan, and the start and end dates take the earliest
			// OpStartTime and latest OpEndTime.
			String updateTaskSql = "update Wygl_Equip_EquipInspectTask set IsUpLoad=0 ,CompCount = " + "(select count( *)" + "from Wygl_Equip_EquipInspectPlan "
					+ "where PlanStatus = 2 and TaskID = " + plan.TaskID + " )," + "EquipCount = (select count( *)from Wygl_Equip_EquipInspectPlan"
					+ " where TaskID = " + plan.TaskID + " )," + "InspectStartDate = (select min(OpStartTime) " + "from Wygl_Equip_EquipInspectPlan "
					+ "where TaskID = " + plan.TaskID + " ), InspectEndDate = (select max(OpEndTime) " + "from Wygl_Equip_EquipInspectPlan "
					+ "where TaskID = " + plan.TaskID + " )" + "where ID = " + plan.TaskID + ";";

			exeSQL(updateTaskSql);

			// Must run after the count update, since it reads the counts just written. With 5
			// plans and 3 done the status becomes 1; with 5 of 5 done it becomes 2.
			String updateTaskStatusSql = "update Wygl_Equip_EquipInspectTask set InspectStatus= case when EquipCount>CompCount then 1 else 2 end where ID = "
					+ plan.TaskID + ";";

			exeSQL(updateTaskStatusSql);

			db.setTransactionSuccessful();
			return new ReturnCodeE(1);
		} catch (Exception ex) {
			return new ReturnCodeE(-1);
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * 缺陷工单列表
	 * 
	 * @param queryE
	 * @return
	 */
	public List<CheckItemInspectE> Bug_GetByQuery(GetListByQueryE queryE) {
		// A null or empty OrderStr defaults to " a.ID "; Condition can filter on item alias a,
		// plan alias b or task alias c.
		if (queryE.OrderStr == null || queryE.OrderStr.isEmpty()) {
			queryE.OrderStr = " a.ID ";
		}

		// Adds equipment fields from the plan and precinct fields from the task; the task's
		// TaskUserName is exposed as OpUserName.
		String SQL = String.format("select a.*,b.EquipName,b.EquipCode,b.Location,b.ImageUrl,c.TaskUserName OpUserName,c.PrecinctID,"
				+ "c.PrecinctName from Wygl_Equip_EquipCheckItemInspect a join Wygl_Equip_EquipInspectPlan b on a.InspectPlanID=b.ID "
				+ "join Wygl_Equip_EquipInspectTask c on b.TaskID=c.ID " + "where 1=1 %s order by %s limit %s offset %s", queryE.Condition, queryE.OrderStr,
				queryE.PageSize, queryE.PageSize * queryE.PageIndex);

		// A fresh return code is used, so the caller cannot tell a failed query from an empty
		// page; both give an empty list.
		ReturnCodeE returnCode = new ReturnCodeE();
		Cursor cursor = rawQuery(SQL, returnCode);

		List<CheckItemInspectE> lstResult = new ArrayList<CheckItemInspectE>();
		if (returnCode.Code > 0 && cursor != null) {
			lstResult = ConvertHelper.cursor2VOList(cursor, CheckItemInspectE.class);
		}

		return lstResult;
	}

	/**
	 * 复检工单列表
	 * 
	 * @param queryE
	 * @return
	 */
	public List<CheckItemInspectE> ReCheck_GetByQuery(GetListByQueryE queryE) {
		if (queryE.OrderStr == null || queryE.OrderStr.isEmpty()) {
			queryE.OrderStr = " a.ID ";
		}

		// Same join and paging as Bug_GetByQuery, without the precinct columns.
		String SQL = String.format("select a.*,b.EquipName,b.EquipCode,b.Location,b.ImageUrl,c.TaskUserName OpUserName from Wygl_Equip_EquipCheckItemInspect a "
				+ "join Wygl_Equip_EquipInspectPlan b on a.InspectPlanID=b.ID join Wygl_Equip_EquipInspectTask c on b.TaskID=c.ID " + "where 1=1 %s order by %s "
				+ "limit %s offset %s", queryE.Condition, queryE.OrderStr, queryE.PageSize, queryE.PageSize * queryE.PageIndex);

		// Failure is hidden from the caller here too and yields an empty list.
		ReturnCodeE returnCode = new ReturnCodeE();
		Cursor cursor = rawQuery(SQL, returnCode);

		List<CheckItemInspectE> lstResult = new ArrayList<CheckItemInspectE>();
		if (returnCode.Code > 0 && cursor != null) {
			lstResult = ConvertHelper.cursor2VOList(cursor, CheckItemInspectE.class);
		}

		return lstResult;
	}

	/**
	 * 设置上报标志位
	 * 
	 * @param checkItem
	 * @param returnCode
	 */
	public ReturnCodeE SaveIsReport(CheckItemInspectE checkItem, ReturnCodeE returnCode) {

		// Matches on ClientID alone and sets IsUpLoad to 1, so the item is not counted as pending
		// after this.
		String SQL = String.format(" Update Wygl_Equip_EquipCheckItemInspect set IsReport=%s, ServicesID=%s, IsUpLoad=1 " + "where ClientID=%s;",
				checkItem.IsReport, checkItem.ServicesID, checkItem.ClientID);

		exeSQL(SQL);

		// The result of exeSQL is discarded; the caller's returnCode comes back unchanged.
		return returnCode;
	}

	/**
	 * Records a recheck: photos are stored first, then the item gets the recheck fields and the
	 * current local time, and the item and its plan are both marked pending so the next upload
	 * picks them up.
	 */
	public ReturnCodeE SaveReCheck(CheckItemInspectE checkItem, List<String> lstFilePath) {
		PhotoE photo = new PhotoE();
		photo.ClientTableID = checkItem.ClientID;
		photo.ServerTableID = checkItem.ID;
		photo.IsUpLoad = 0;
		// Photos saved here use FileKind 11, while UploadCallback relinks only FileKind 10 photos
		// to server IDs.
		photo.FileKind = 11;

		// The returned code reflects only this photo save; the two updates below run whatever it
		// returns.
		ReturnCodeE returnCode = new B_Photo_Sql(CONTEXT).Save(photo, lstFilePath);

		// single quotes in the remark are doubled so the SQL literal stays intact
		String remark = checkItem.RecheckRemark == null ? null : checkItem.RecheckRemark.replace("'", "''");

		String SQL = String.format(" Update Wygl_Equip_EquipCheckItemInspect set RecheckStatus=%s,RecheckRemark='%s',RecheckUserID=%s,RecheckDate=datetime('now', 'localtime'),IsUpLoad=0 " + "where ID=%s and ClientID=%s;",
				checkItem.RecheckStatus, remark, checkItem.RecheckUserID, checkItem.ID, checkItem.ClientID);

		exeSQL(SQL);

		// Marking the plan pending is what lets EquipInspect_Upload, which starts from plans, send
		// this item again.
		String sql = " Update Wygl_Equip_EquipInspectPlan set IsUpLoad = 0 where ID = " + checkItem.InspectPlanID + ";";

		exeSQL(sql);

		return returnCode;
	}

	/**
	 * 获取待上传的巡检信息集合
	 * 
	 * @param queryE
	 * @return
	 */
	public List<InspectPlanE_Save> EquipInspect_Upload(GetListByQueryE queryE) {
		// Null or empty OrderStr defaults to " a.ID ", and that order is used for both the plans
		// and their items.
		if (queryE.OrderStr == null || queryE.OrderStr.isEmpty()) {
			queryE.OrderStr = " a.ID ";
		}

		// Selects one page of plans joined to their tasks; Condition decides which plans count as
		// pending.
		String SQL = String.format("select a.* from Wygl_Equip_EquipInspectPlan a join Wygl_Equip_EquipInspectTask b on a.TaskID=b.ID where 1=1 %s order by %s " + "limit %s offset %s",
				queryE.Condition, queryE.OrderStr, queryE.PageSize, queryE.PageSize * queryE.PageIndex);

		ReturnCodeE returnCode = new ReturnCodeE();
		Cursor cursor = rawQuery(SQL, returnCode);

		List<InspectPlanE_Save> lstResult = new ArrayList<InspectPlanE_Save>();
		if (returnCode.Code > 0 && cursor != null) {
			lstResult = ConvertHelper.cursor2VOList(cursor, InspectPlanE_Save.class);
		}

		// Each plan gets all of its check items attached. The item query reuses the plan query's
		// order.
		for (InspectPlanE_Save inspectPlanE_Save : lstResult) {
			String strCondition = " and a.InspectPlanID=" + inspectPlanE_Save.ID;

			String LIST_SQL = String.format(
					"select a.*,b.EquipName,b.Location,b.ImageUrl,c.TaskUserName OpUserName " + "from Wygl_Equip_EquipCheckItemInspect a  "
							+ "join Wygl_Equip_EquipInspectPlan b on a.InspectPlanID=b.ID join Wygl_Equip_EquipInspectTask c on b.TaskID=c.ID "
							+ "where 1=1 %s order by %s",
					strCondition, queryE.OrderStr);

			// Each plan's items are loaded with a separate query, so a page of N plans runs N + 1
			// queries.
			Cursor checkItemList = rawQuery(LIST_SQL, returnCode);

			List<CheckItemInspectE_Save> saveList = new ArrayList<CheckItemInspectE_Save>();
			// Items are appended to lstCheck_Save rather than replacing it; a failed item query
			// leaves the list as it was.
			if (returnCode.Code > 0 && checkItemList != null) {
				saveList = ConvertHelper.cursor2VOList(checkItemList, CheckItemInspectE_Save.class);
				inspectPlanE_Save.lstCheck_Save.addAll(saveList);
			}

			// Every RecheckDate is parsed and reformatted with the same "yyyy-MM-dd HH:mm:ss"
			// pattern before sending.
			for (CheckItemInspectE_Save save : inspectPlanE_Save.lstCheck_Save) {
				String date = DataUtils.getDateStrFormat(DataUtils.getDate(save.RecheckDate, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
				save.RecheckDate = date;
			}

		}

		return lstResult;
	}

	/**
	 * 处理巡检数据上传回调
	 * 
	 * @param lstSave
	 * @param lstResponseData
	 * @return
	 */
	public ReturnCodeE UploadCallback(List<InspectPlanE_Save> lstSave, List<BaseResponseData> lstResponseData) {
		// No transaction is used, so when an exception stops the loop the updates already made
		// stay and -1 is returned.
		try {
			// Every plan that was sent is marked uploaded by its ID, whatever the response records
			// contain.
			for (InspectPlanE_Save planE_Save : lstSave) {

				String Sql = "Update Wygl_Equip_EquipInspectPlan set IsUpload=1 where ID=" + planE_Save.ID + ";";

				exeSQL(Sql);

			}

			for (BaseResponseData data : lstResponseData) {
				// Each response record is read as a fastjson JSONObject holding the server ID and
				// the item's ClientID.
				List lst = data.Record;

				for (int i = 0; i < lst.size(); i++) {
					// getInteger returns an Integer that is unboxed here, so a missing key throws
					// and lands in the catch.
					int ID = ((JSONObject) lst.get(i)).getInteger("ID");
					int ClientID = ((JSONObject) lst.get(i)).getInteger("ClientID");
					// The server ID is written over the local ID of the item found by ClientID,
					// which is why later item updates match on ID and ClientID together.
					String SQL = "Update Wygl_Equip_EquipCheckItemInspect set  ID=" + ID + ",IsUpload=1 where ClientID=" + ClientID + ";";

					exeSQL(SQL);

					// Photos of that item with FileKind 10 get the server ID, so their upload can
					// refer to the server record.
					String strBllPhoto = "update Mobile_System_Photo set ServerTableID=" + ID + "  where  " + "ID IN ( select ID from  Mobile_System_Photo "
							+ "where ClientTableID=" + ClientID + " and FileKind=10);";

					// Runs on the photo helper's own database handle, since the photo table is
					// reached through B_Photo_Sql.
					bllPhoto.db.execSQL(strBllPhoto);

				}
			}

			return new ReturnCodeE(1);
		} catch (Exception ex) {
			return new ReturnCodeE(-1);
		}
	}
}

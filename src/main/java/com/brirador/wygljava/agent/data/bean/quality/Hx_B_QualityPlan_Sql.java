/*
 * Keeps quality-check tasks and their check records for the signed-in user in a local SQLite file.
 * Each row holds the entity's full JSON, which every read parses back. A few copied columns serve
 * only WHERE and ORDER BY, so an entity must be saved whole for the JSON and those columns to
 * agree. Task rows are stamped with the current user ID, and most task reads filter on it. Detail
 * rows belong to a task through QualityTaskID, and all methods share one writable database opened
 * when the singleton is built.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 品质核查的本地库: 任务表 Hx_Quality_Task 与检查记录表 Hx_Quality_Detail。每行存实体的 JSON,
 * 另存用于查询的列; 检查记录以 Guid 为键。
 */
public class Hx_B_QualityPlan_Sql extends SQLiteOpenHelper {

	private static final String TASK = "Hx_Quality_Task";
	private static final String DETAIL = "Hx_Quality_Detail";

	/**
	 * Built once by getInstance on the application context, so the helper does not keep an
	 * Activity alive.
	 */
	private static Hx_B_QualityPlan_Sql instance;
	private final SQLiteDatabase db;

	public static synchronized Hx_B_QualityPlan_Sql getInstance(Context context) {
		if (instance == null) {
			instance = new Hx_B_QualityPlan_Sql(context.getApplicationContext());
		}
		return instance;
	}

	private Hx_B_QualityPlan_Sql(Context context) {
		super(context, "wygl_hx_quality.db", null, 1);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ID is an INTEGER PRIMARY KEY, so it is the rowid, and a REPLACE save with the same ID
		// overwrites the whole task row.
		db.execSQL("create table if not exists " + TASK + " (ID integer primary key, UserID integer, PrecinctID integer, ItemID integer,"
				+ " IsChecked integer, IsUpload integer, CycleType integer, IsDelay integer, PlanDate text, CheckDate text, Json text)");
		// Guid is the key for check records; ID is a plain column here and need not be unique.
		db.execSQL("create table if not exists " + DETAIL + " (Guid text primary key, ID integer, QualityTaskID integer, CheckContentID integer,"
				+ " PointID integer, IsChecked integer, IsPass integer, IsImprove integer, Json text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Parses column 0 of every row as JSON into the given type and closes the cursor after the
	 * last row, so every query passed in must select Json first.
	 */
	private static <T> List<T> rows(Cursor c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		while (c.moveToNext()) {
			list.add(JSON.parseObject(c.getString(0), type));
		}
		c.close();
		return list;
	}

	private long user() {
		return LocalStoreSingleton.getInstance().getUserId();
	}

	private ContentValues task(HX_B_QualityCheck t) {
		ContentValues cv = new ContentValues();
		cv.put("ID", t.ID);
		// The owner comes from the current login rather than the entity, so a task saved while
		// another user is signed in is filed under that user.
		cv.put("UserID", user());
		cv.put("PrecinctID", t.PrecinctID);
		cv.put("ItemID", t.ItemID);
		cv.put("IsChecked", t.IsChecked);
		cv.put("IsUpload", t.IsUpload);
		cv.put("CycleType", t.CycleType);
		cv.put("IsDelay", t.IsDelay);
		cv.put("PlanDate", t.PlanDate);
		cv.put("CheckDate", t.CheckDate);
		cv.put("Json", JSON.toJSONString(t));
		return cv;
	}

	private ContentValues detail(HX_B_QualityCheck_Detail d) {
		ContentValues cv = new ContentValues();
		cv.put("Guid", d.Guid);
		cv.put("ID", d.ID);
		cv.put("QualityTaskID", d.QualityTaskID);
		cv.put("CheckContentID", d.CheckContentID);
		cv.put("PointID", d.PointID);
		cv.put("IsChecked", d.IsChecked);
		cv.put("IsPass", d.IsPass);
		cv.put("IsImprove", d.IsImprove);
		cv.put("Json", JSON.toJSONString(d));
		return cv;
	}

	/**
	 * 本人任务分页: isChecked 1 为已检查, 其他为未完成 (未检查或检查中); cycleType -99、isDelay -1、
	 * dateBefore -99、dateAfter -1 为不限; dateBefore/dateAfter 为计划日在今天前/后 N 天内; precinctID 0 为全部项目;
	 * orderBy 1 按计划日倒序, 其余按计划日
	 */
	public List<HX_B_QualityCheck> GetPlanLocalByParams(int orderBy, int isChecked, int cycleType, int isDelay, int dateBefore, int dateAfter,
			int pageSize, int pageIndex, long precinctID, ReturnCodeE rc) {
		// Worked example: isChecked 0, cycleType -99, isDelay -1, dateBefore 7, dateAfter 3,
		// precinctID 0 keeps this user's tasks whose IsChecked is not 1 (NULL counts as 0). It
		// also limits PlanDate to between seven days ago and three days ahead, in local time.
		StringBuilder where = new StringBuilder(" where UserID=").append(user());
		where.append(isChecked == 1 ? " and IsChecked=1" : " and ifnull(IsChecked,0)<>1");
		if (cycleType != -99) where.append(" and CycleType=").append(cycleType);
		if (isDelay != -1) where.append(" and IsDelay=").append(isDelay);
		if (dateBefore != -99 && dateBefore > 0) where.append(" and date(PlanDate)>=date('now','localtime','-").append(dateBefore).append(" day')");
		if (dateAfter != -1 && dateAfter > 0) where.append(" and date(PlanDate)<=date('now','localtime','+").append(dateAfter).append(" day')");
		if (precinctID > 0) where.append(" and PrecinctID=").append(precinctID);
		// ID breaks ties between equal plan dates, so consecutive pages neither overlap nor skip
		// rows.
		String order = orderBy == 1 ? " order by PlanDate desc, ID" : " order by PlanDate, ID";
		rc.Code = 1;
		// pageIndex is zero-based: pageSize 20 and pageIndex 2 give offset 40, that is rows 41 to
		// 60.
		return rows(db.rawQuery("select Json from " + TASK + where + order + " limit " + pageSize + " offset " + pageSize * pageIndex, null),
				HX_B_QualityCheck.class);
	}

	/** 已检查待上传 (IsUpload=1) 的任务数 */
	public int getUploadCount(ReturnCodeE rc) {
		return count("select count(*) from " + TASK + " where UserID=" + user() + " and IsChecked=1 and IsUpload=1", rc);
	}

	/** 本地任务数 */
	public int getLocalCount(ReturnCodeE rc) {
		return count("select count(*) from " + TASK + " where UserID=" + user(), rc);
	}

	/** 未完成的任务数; precinctID 0 为全部项目 */
	public int getUnCheckedCount(long precinctID, ReturnCodeE rc) {
		return count("select count(*) from " + TASK + " where UserID=" + user() + " and ifnull(IsChecked,0)<>1"
				+ (precinctID > 0 ? " and PrecinctID=" + precinctID : ""), rc);
	}

	/** 任务下要整改的检查记录数 */
	public int getReviseCountByTaskID(long taskID, ReturnCodeE rc) {
		return count("select count(*) from " + DETAIL + " where QualityTaskID=" + taskID + " and IsImprove=1", rc);
	}

	private int count(String sql, ReturnCodeE rc) {
		Cursor c = db.rawQuery(sql, null);
		// count(*) always returns exactly one row, so moveToFirst succeeds even when nothing
		// matches and the result is 0.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		rc.Code = 1;
		return n;
	}

	/** 最近检查完的任务, 没有时为 null */
	public HX_B_QualityCheck GetLastPlanLocal(ReturnCodeE rc) {
		// CheckDate is a text column, so the latest task is the greatest string; this matches time
		// order only while all dates share one sortable format such as yyyy-MM-dd HH:mm:ss.
		List<HX_B_QualityCheck> list = rows(db.rawQuery("select Json from " + TASK + " where UserID=" + user() + " and IsChecked=1 order by CheckDate desc limit 1", null),
				HX_B_QualityCheck.class);
		rc.Code = 1;
		return list.isEmpty() ? null : list.get(0);
	}

	public HX_B_QualityCheck GetPlanByQueryID(long ID, ReturnCodeE rc) {
		List<HX_B_QualityCheck> list = rows(db.rawQuery("select Json from " + TASK + " where ID=?", new String[] { String.valueOf(ID) }), HX_B_QualityCheck.class);
		rc.Code = 1;
		return list.isEmpty() ? null : list.get(0);
	}

	/** 任务 (taskID) 中检查项为 itemID 的任务; 检查项不符时为 null */
	public HX_B_QualityCheck GetPlanByQueryID(long taskID, long itemID, ReturnCodeE rc) {
		HX_B_QualityCheck t = GetPlanByQueryID(taskID, rc);
		// itemID 0 or less accepts any task; otherwise it must equal the task's ItemID or some
		// CheckContentID in its CheckContentList. Example: itemID 8 against ItemID 3 with contents
		// 5 and 8 returns the task.
		return t != null && (itemID <= 0 || t.ItemID == itemID || hasContent(t, itemID)) ? t : null;
	}

	private boolean hasContent(HX_B_QualityCheck t, long contentID) {
		if (t.CheckContentList != null) {
			for (com.brirador.wygljava.agent.data.entity.quality.HxCheckContent c : t.CheckContentList) {
				if (c.CheckContentID == contentID) return true;
			}
		}
		return false;
	}

	public void Save_DownPlanFromLocal(HX_B_QualityCheck t, ReturnCodeE rc) {
		// REPLACE deletes any row with the same ID and inserts the new one; insertWithOnConflict
		// returns -1 on failure, which becomes Code -1.
		rc.Code = db.insertWithOnConflict(TASK, null, task(t), SQLiteDatabase.CONFLICT_REPLACE) >= 0 ? 1 : -1;
	}

	public void updateHX_B_QualityCheck(HX_B_QualityCheck t, ReturnCodeE rc) {
		Save_DownPlanFromLocal(t, rc);
	}

	public List<HX_B_QualityCheck_Detail> GetPlanDetailByQueryID(long taskID, ReturnCodeE rc) {
		rc.Code = 1;
		// Orders by rowid, which is insertion order. A REPLACE save deletes and re-inserts the
		// row, so an edited record can get a new rowid and move to the end.
		return rows(db.rawQuery("select Json from " + DETAIL + " where QualityTaskID=? order by rowid", new String[] { String.valueOf(taskID) }),
				HX_B_QualityCheck_Detail.class);
	}

	public HX_B_QualityCheck_Detail GetPlanDetailSignalByQueryID(String guid, ReturnCodeE rc) {
		List<HX_B_QualityCheck_Detail> list = rows(db.rawQuery("select Json from " + DETAIL + " where Guid=?", new String[] { guid }),
				HX_B_QualityCheck_Detail.class);
		rc.Code = 1;
		return list.isEmpty() ? null : list.get(0);
	}

	/** 保存检查记录; 成功时 Code 为 100, 失败时 -100 */
	public ReturnCodeE updateHX_B_QualityDetailCheck(HX_B_QualityCheck_Detail d, ReturnCodeE rc) {
		// Uses 100 and -100, unlike the 1 and -1 of the task saves.
		rc.Code = db.insertWithOnConflict(DETAIL, null, detail(d), SQLiteDatabase.CONFLICT_REPLACE) >= 0 ? 100 : -100;
		return rc;
	}

	/** 新增检查记录; 成功时 Code 为 100 */
	public ReturnCodeE Save_DownPlanDetailFromLocal(List<HX_B_QualityCheck_Detail> details, ReturnCodeE rc) {
		// All records are written in one transaction. An exception rolls every insert back and
		// sets Code -1 with its message, and an empty list still yields 100.
		db.beginTransaction();
		try {
			for (HX_B_QualityCheck_Detail d : details) {
				db.insertWithOnConflict(DETAIL, null, detail(d), SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
			rc.Code = 100;
		} catch (Exception e) {
			rc.Code = -1;
			rc.Summary = e.getMessage();
		} finally {
			db.endTransaction();
		}
		return rc;
	}

	/** 删除检查记录 (Guid); 成功时 Code 为 100 */
	public ReturnCodeE deleteDetailPlan(String guid, ReturnCodeE rc) {
		// Code is 100 whether or not a row with that Guid existed.
		db.delete(DETAIL, "Guid=?", new String[] { guid });
		rc.Code = 100;
		return rc;
	}

	/** 任务可选的检查点中, 编号或上级为 pointID 的 */
	public ArrayList<HxCheckPoint> getPointListByPointID(long taskID, long itemID, int pointID, ReturnCodeE rc) {
		ArrayList<HxCheckPoint> result = new ArrayList<HxCheckPoint>();
		HX_B_QualityCheck t = GetPlanByQueryID(taskID, rc);
		if (t != null && t.PointList != null) {
			for (HxCheckPoint p : t.PointList) {
				// A point matches when either its CheckPointID or its PointID equals pointID, so
				// both the point itself and points listed under it are returned.
				if (p.CheckPointID == pointID || p.PointID == pointID) result.add(p);
			}
		}
		return result;
	}

	/** 任务已上传: 清除其检查记录 */
	public void deleteTask(long taskID) {
		// Records are deleted before the task that owns them; neither delete filters on the
		// current user.
		db.delete(DETAIL, "QualityTaskID=?", new String[] { String.valueOf(taskID) });
		db.delete(TASK, "ID=?", new String[] { String.valueOf(taskID) });
	}
}

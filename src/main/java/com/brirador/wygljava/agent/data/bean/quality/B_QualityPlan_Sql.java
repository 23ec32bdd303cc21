/*
 * Local SQLite store for quality-inspection plans and their check items, shared through one
 * process-wide instance. Plans downloaded from the server go in through Save_DownPlan. They are
 * listed and counted for the current user, filled in through Update, collected by
 * getByQuery_Upload and marked uploaded by Callback_Upload. Filters are SQL fragments starting
 * with " and " over the plan alias a. The user part comes from LocalStoreSingleton on each call,
 * so one file can hold plans for several users.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE_Save;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE_Save;
import com.brirador.wygljava.agent.helper.EntitySql;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 品质检查计划的本地库: 计划表 Wygl_Quality_Plan (别名 a) 与检查内容表 Wygl_Quality_PlanDetail (PlanID 归属计划)。
 * 检查结果存为 IsChecked=1, IsUpload=0, 上传回调后 IsUpload=1。
 */
public class B_QualityPlan_Sql extends SQLiteOpenHelper {

	public static final String PLAN = "Wygl_Quality_Plan";
	public static final String DETAIL = "Wygl_Quality_PlanDetail";

	private static B_QualityPlan_Sql instance;
	private final SQLiteDatabase db;

	/**
	 * The method is synchronized, so two threads cannot each build a helper. Keeping the
	 * application context avoids holding on to the caller's context.
	 */
	public static synchronized B_QualityPlan_Sql getInstance(Context context) {
		if (instance == null) {
			instance = new B_QualityPlan_Sql(context.getApplicationContext());
		}
		return instance;
	}

	private B_QualityPlan_Sql(Context context) {
		super(context, "wygl_quality_plan.db", null, 1);
		// The writable database is opened once here and used by every method.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		EntitySql.createTable(db, PLAN, QualityPlanE.class);
		EntitySql.createTable(db, DETAIL, QualityPlanDetailE.class);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<QualityPlanE> GetByQuery(GetListByQueryE queryE, ReturnCodeE rc) {
		return EntitySql.query(db, PLAN, queryE.Condition, queryE.OrderStr, queryE.PageIndex, queryE.PageSize, QualityPlanE.class, rc);
	}

	public int GetByQueryCount(GetListByQueryE queryE, ReturnCodeE rc) {
		return EntitySql.count(db, PLAN, queryE.Condition, rc);
	}

	public List<QualityPlanDetailE> GetByQueryDetail(GetListByQueryE queryE, ReturnCodeE rc) {
		return EntitySql.query(db, DETAIL, queryE.Condition, " a.ID", queryE.PageIndex, queryE.PageSize, QualityPlanDetailE.class, rc);
	}

	private String mine() {
		// The user ID is concatenated into the SQL on each call, so the filter follows whoever is
		// logged in at that moment.
		return " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId();
	}

	/** 本人全部本地计划数 */
	public int getPlanCount(ReturnCodeE rc) {
		return EntitySql.count(db, PLAN, mine(), rc);
	}

	/**
	 * 本人的计划: isChecked 为 0/1; type 0 全部, 10 有不合格项的, 11 有不合格项且未发起整改的,
	 * 其他为该检查频次 (CycleType)
	 */
	public List<QualityPlanE> getPlan(ReturnCodeE rc, int isChecked, int type) {
		String cond = mine() + " and ifnull(a.IsChecked,0)=" + isChecked;
		// For example, isChecked 1 with type 11 adds " and a.NoPassCount>0 and
		// ifnull(a.IsImprove,0)=0" after the user and IsChecked parts. Type 3 adds " and
		// a.CycleType=3". Type 0 or a negative type adds nothing.
		if (type == 10) {
			cond += " and a.NoPassCount>0";
		} else if (type == 11) {
			cond += " and a.NoPassCount>0 and ifnull(a.IsImprove,0)=0";
		} else if (type > 0) {
			cond += " and a.CycleType=" + type;
		}
		// Results are sorted by PlanDate, then by ID.
		return EntitySql.query(db, PLAN, cond, " a.PlanDate, a.ID", 0, 0, QualityPlanE.class, rc);
	}

	/** 未检查的计划数; precinctID 为 0 时不分项目 */
	public int getUnCheckedCount(long precinctID, ReturnCodeE rc) {
		// A precinctID of 0 or below adds no project filter, so 0 counts the user's unchecked
		// plans across all projects.
		return EntitySql.count(db, PLAN, mine() + " and ifnull(a.IsChecked,0)=0" + (precinctID > 0 ? " and a.PrecinctID=" + precinctID : ""), rc);
	}

	/** 最近一次检查的计划, 没有时为 null */
	public QualityPlanE GetLastPlanLocal(ReturnCodeE rc, long precinctID) {
		// Takes the single row with the newest CheckDate. This uses a.IsChecked=1 directly, where
		// the other queries wrap IsChecked in ifnull.
		List<QualityPlanE> list = EntitySql.query(db, PLAN, mine() + " and a.IsChecked=1" + (precinctID > 0 ? " and a.PrecinctID=" + precinctID : ""),
				" a.CheckDate desc", 0, 1, QualityPlanE.class, rc);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 删除全部本地计划 */
	public void deletePlan() {
		// Details are deleted before plans. Neither delete is filtered by user, so every user's
		// local plans are cleared.
		db.delete(DETAIL, null, null);
		db.delete(PLAN, null, null);
	}

	/** 保存下载的计划及其检查内容 (PlanDetailList); 下载的计划无待上传结果 (IsUpload=1) */
	public ReturnCodeE Save_DownPlan(List<QualityPlanE> plans, ReturnCodeE rc) {
		// All plans and their details are saved in one transaction, so a failure partway through
		// keeps none of them.
		db.beginTransaction();
		try {
			for (QualityPlanE plan : plans) {
				// Every downloaded plan is stamped with the current user, which is the value that
				// mine() later matches.
				plan.PlanUserID = LocalStoreSingleton.getInstance().getUserId();
				plan.IsUpload = 1;
				EntitySql.save(db, PLAN, plan);
				if (plan.PlanDetailList != null) {
					// PlanDetailList is round-tripped through JSON into QualityPlanDetailE so it
					// is stored in the detail table's layout. Each detail gets its PlanID from the
					// owning plan.
					for (QualityPlanDetailE d : JSON.parseArray(JSON.toJSONString(plan.PlanDetailList), QualityPlanDetailE.class)) {
						d.PlanID = plan.ID;
						EntitySql.save(db, DETAIL, d);
					}
				}
			}
			// This line is reached only if every save ran without throwing. Otherwise
			// endTransaction rolls everything back and rc carries the exception message.
			db.setTransactionSuccessful();
			rc.Code = 1;
		} catch (Exception e) {
			rc.Code = -1;
			rc.Summary = e.getMessage();
		} finally {
			db.endTransaction();
		}
		return rc;
	}

	/** 保存检查结果: 计划记为已检查待上传, 检查内容逐条覆盖 */
	public ReturnCodeE Update(QualityPlanE plan, List<QualityPlanDetailE> items) {
		ReturnCodeE rc = new ReturnCodeE();
		db.beginTransaction();
		try {
			// The plan is flagged as checked and pending upload before it is saved, which makes it
			// visible to getByQuery_Upload. Each item is then pointed at the plan's ID.
			plan.IsChecked = 1;
			plan.IsUpload = 0;
			EntitySql.save(db, PLAN, plan);
			for (QualityPlanDetailE d : items) {
				d.PlanID = plan.ID;
				EntitySql.save(db, DETAIL, d);
			}
			db.setTransactionSuccessful();
			rc.Code = 1;
		} catch (Exception e) {
			rc.Code = -1;
			rc.Summary = e.getMessage();
		} finally {
			db.endTransaction();
		}
		return rc;
	}

	/** 记为已发起整改 */
	public ReturnCodeE Update_IsImprove(QualityPlanE plan) {
		ReturnCodeE rc = new ReturnCodeE();
		ContentValues cv = new ContentValues();
		cv.put("IsImprove", 1);
		// A row count of 0 means no plan has this ID. The in-memory plan is changed only when the
		// row itself was updated.
		rc.Code = db.update(PLAN, cv, "ID=?", new String[] { String.valueOf(plan.ID) }) > 0 ? 1 : -1;
		if (rc.Code > 0) plan.IsImprove = 1;
		else rc.Summary = "计划不存在";
		return rc;
	}

	/** 待上传的检查结果 */
	public List<QualityPlanE_Save> getByQuery_Upload(GetListByQueryE queryE, ReturnCodeE rc) {
		List<QualityPlanE_Save> result = new ArrayList<QualityPlanE_Save>();
		// " and a.IsChecked=1" is appended to the caller's condition. Filtering on IsUpload is
		// left to that condition.
		for (QualityPlanE plan : EntitySql.query(db, PLAN, queryE.Condition + " and a.IsChecked=1", " a.ID", queryE.PageIndex, queryE.PageSize,
				QualityPlanE.class, rc)) {
			// Each plan is copied into the save shape through JSON. Its details are then loaded by
			// PlanID as QualityPlanDetailE_Save.
			QualityPlanE_Save save = JSON.parseObject(JSON.toJSONString(plan), QualityPlanE_Save.class);
			save.PlanDetailList = EntitySql.query(db, DETAIL, " and a.PlanID=" + plan.ID, " a.ID", 0, 0, QualityPlanDetailE_Save.class, rc);
			result.add(save);
		}
		return result;
	}

	/** 上传成功的计划记为已上传 */
	public ReturnCodeE Callback_Upload(List plans) {
		ReturnCodeE rc = new ReturnCodeE();
		ContentValues cv = new ContentValues();
		cv.put("IsUpload", 1);
		for (Object o : plans) {
			// Each element is cast to QualityPlanE_Save, the type getByQuery_Upload returns. rc is
			// set to 1 whatever the update counts are.
			db.update(PLAN, cv, "ID=?", new String[] { String.valueOf(((QualityPlanE_Save) o).ID) });
		}
		rc.Code = 1;
		return rc;
	}
}

/*
 * Stores quality check records locally in three EntitySql tables: records, parent check items
 * keyed by RecordID and ParentID, and detail rows linked by that pair. Downloads first clear a
 * record's parents and details with Parent_DownDelete, then save fresh ones with IsUpload 1
 * through Parent_DownSave. Local edits go through Parent_Update with the caller's IsUpload value.
 * Detail_GetByQuery_Save reads pending details through their parent's flag, and
 * Parent_UploadCallback sets it back to 1.
 */
package com.brirador.wygljava.agent.data.bean.qualityRecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.helper.EntitySql;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.Date;
import java.util.List;

/**
 * 品质检查记录的本地库: 检查记录、上级检查项 (RecordID+ParentID) 和检查内容 (RecordID+ParentID 归属);
 * 检查后上级项 IsUpload=0, 上传回调后为 1
 */
public class B_QualityRecord_Sql extends SQLiteOpenHelper {

	private static final String RECORD = "Wygl_Quality_Record";
	private static final String PARENT = "Wygl_Quality_RecordParent";
	private static final String DETAIL = "Wygl_Quality_RecordDetail";

	/**
	 * Opened writable in the constructor and used by every method of this instance.
	 */
	private final SQLiteDatabase db;

	public B_QualityRecord_Sql(Context context) {
		super(context, "wygl_quality_record.db", null, 1);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		EntitySql.createTable(db, RECORD, QualityRecordE.class);
		EntitySql.createTable(db, PARENT, QualityRecordDetailParentE.class, "RecordID, ParentID");
		EntitySql.createTable(db, DETAIL, QualityRecordDetailE.class);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Wraps work in one transaction. An exception skips setTransactionSuccessful, so
	 * endTransaction rolls back and Code -1 carries the message; otherwise Code is 1.
	 */
	private ReturnCodeE run(Runnable work) {
		ReturnCodeE rc = new ReturnCodeE();
		db.beginTransaction();
		try {
			work.run();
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

	/** 保存检查记录 */
	public ReturnCodeE Save(final List<QualityRecordE> list) {
		return run(new Runnable() {
			@Override
			public void run() {
				for (QualityRecordE e : list) EntitySql.save(db, RECORD, e);
			}
		});
	}

	/** 记录的提交状态 */
	public ReturnCodeE Update_SubmitStatus(QualityRecordE e) {
		ReturnCodeE rc = new ReturnCodeE();
		ContentValues cv = new ContentValues();
		cv.put("SubmitStatus", e.SubmitStatus);
		// Only the SubmitStatus column is updated, not the stored entity, so later reads see the
		// new status only where that column is used.
		db.update(RECORD, cv, "ID=?", new String[] { String.valueOf(e.ID) });
		rc.Code = 1;
		return rc;
	}

	/** 本地检查记录, 按提交状态、部门和检查日期区间 (为空时不限) 分页 */
	public List<QualityRecordE> getRecord(int submitStatus, String departmentID, Date beginDate, Date endDate, int pageSize, int pageIndex) {
		// NULL SubmitStatus counts as 0, so records never given a status match submitStatus 0.
		String cond = " and ifnull(a.SubmitStatus,0)=" + submitStatus;
		// Single quotes in the department ID are doubled so the value stays one SQL string
		// literal.
		if (departmentID != null && !departmentID.isEmpty()) cond += " and a.DepartmentID='" + departmentID.replace("'", "''") + "'";
		// Both sides are reduced to yyyy-MM-dd through date(), so the time of day is ignored and
		// endDate includes its whole day.
		if (beginDate != null) cond += " and date(a.CheckDate)>=date('" + DataUtils.getDateStrFormat(beginDate, "yyyy-MM-dd") + "')";
		if (endDate != null) cond += " and date(a.CheckDate)<=date('" + DataUtils.getDateStrFormat(endDate, "yyyy-MM-dd") + "')";
		// Passes pageIndex before pageSize, the order EntitySql.query takes in the other calls;
		// the ReturnCodeE is created here and dropped, so callers receive no status.
		return EntitySql.query(db, RECORD, cond, " a.CheckDate desc", pageIndex, pageSize, QualityRecordE.class, new ReturnCodeE());
	}

	/** 下载前清除记录的上级项和检查内容 */
	public ReturnCodeE Parent_DownDelete(final long recordID) {
		return run(new Runnable() {
			@Override
			public void run() {
				db.delete(DETAIL, "RecordID=?", new String[] { String.valueOf(recordID) });
				db.delete(PARENT, "RecordID=?", new String[] { String.valueOf(recordID) });
			}
		});
	}

	/** 保存下载的上级项及其检查内容: 下载的项无待上传结果 (IsUpload=1) */
	public ReturnCodeE Parent_DownSave(List<QualityRecordDetailParentE> list) {
		// Changes the caller's objects: every parent is set to IsUpload 1 before the shared save
		// path runs.
		for (QualityRecordDetailParentE p : list) p.IsUpload = 1;
		return Parent_Update(list);
	}

	/** 保存上级项及其检查内容 */
	public ReturnCodeE Parent_Update(final List<QualityRecordDetailParentE> list) {
		return run(new Runnable() {
			@Override
			public void run() {
				for (QualityRecordDetailParentE p : list) {
					EntitySql.save(db, PARENT, p);
					if (p.RecordDetailList != null) {
						for (QualityRecordDetailE d : p.RecordDetailList) {
							// Each detail takes its parent's RecordID and ParentID, so it stays
							// linked to that parent; the caller's objects are changed as well.
							d.RecordID = p.RecordID;
							d.ParentID = p.ParentID;
							EntitySql.save(db, DETAIL, d);
						}
					}
				}
			}
		});
	}

	public List<QualityRecordDetailParentE> Parent_GetByQuery(GetListByQueryE q, ReturnCodeE rc) {
		return EntitySql.query(db, PARENT, q.Condition, " a.ParentID", q.PageIndex, q.PageSize, QualityRecordDetailParentE.class, rc);
	}

	public int Parent_GetCountByQuery(GetListByQueryE q, ReturnCodeE rc) {
		return EntitySql.count(db, PARENT, q.Condition, rc);
	}

	/** 记录的上级项; isChecked 0 未检查, 1 已检查 */
	public List<QualityRecordDetailParentE> Parent_GetByRecordID(long recordID, int isChecked, ReturnCodeE rc) {
		// A NULL IsChecked counts as 0, so parents never marked appear in the unchecked list.
		return EntitySql.query(db, PARENT, " and a.RecordID=" + recordID + " and ifnull(a.IsChecked,0)=" + isChecked, " a.ParentID", 0, 0,
				QualityRecordDetailParentE.class, rc);
	}

	public List<QualityRecordDetailE> Detail_GetByParentID(QualityRecordDetailE.QualityRecordDetailE_GetParentByID p, ReturnCodeE rc) {
		// The request's QualityRecordID is matched against the RecordID column.
		return EntitySql.query(db, DETAIL, " and a.RecordID=" + p.QualityRecordID + " and a.ParentID=" + p.ParentID, " a.ID", 0, 0,
				QualityRecordDetailE.class, rc);
	}

	/** 待上传的检查内容; 条件中的 a.IsUpload 取自其上级项 */
	public List<QualityRecordDetailE> Detail_GetByQuery_Save(GetListByQueryE q, ReturnCodeE rc) {
		// Example: " and a.RecordID=3 and a.IsUpload=0" tests the IsUpload of each detail's parent
		// row instead, returning details of parents still waiting for upload. Every occurrence of
		// the text a.IsUpload is replaced.
		String cond = q.Condition.replace("a.IsUpload", "(select p.IsUpload from " + PARENT + " p where p.RecordID=a.RecordID and p.ParentID=a.ParentID)");
		return EntitySql.query(db, DETAIL, cond, " a.ID", 0, 0, QualityRecordDetailE.class, rc);
	}

	/** 上级项 parentIDs (逗号分隔) 记为已上传 */
	public ReturnCodeE Parent_UploadCallback(long recordID, String parentIDs) {
		ReturnCodeE rc = new ReturnCodeE();
		ContentValues cv = new ContentValues();
		cv.put("IsUpload", 1);
		// Only digits and commas survive in parentIDs, so "4, 9" becomes "4,9" inside the IN list.
		// Code is 1 even when no row changes.
		db.update(PARENT, cv, "RecordID=" + recordID + " and ParentID in (" + parentIDs.replaceAll("[^0-9,]", "") + ")", null);
		rc.Code = 1;
		return rc;
	}
}

/*
 * Stores quality spot-check data in three tables through EntitySql: sheets, parent check items
 * keyed by ReCheckID and ParentID, and detail rows linked by the same pair. Multi-row writes go
 * through run, so they commit or roll back together. Upload state lives on the parent rows.
 * Downloads save it as 1, local edits save whatever the caller set, and Parent_UploadCallback sets
 * it back to 1.
 */
package com.brirador.wygljava.agent.data.bean.qualityReCheck;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckE;
import com.brirador.wygljava.agent.helper.EntitySql;

import java.util.List;

/**
 * 品质抽查的本地库: 抽查单、上级检查项 (ReCheckID+ParentID) 和检查内容; 保存抽查后上级项 IsUpload=0, 上传回调后为 1
 */
public class B_QualityReCheck_Sql extends SQLiteOpenHelper {

	private static final String RECHECK = "Wygl_Quality_ReCheck";
	private static final String PARENT = "Wygl_Quality_ReCheckParent";
	private static final String DETAIL = "Wygl_Quality_ReCheckDetail";

	/**
	 * Opened writable in the constructor; every new instance is a separate helper on the same
	 * database file.
	 */
	private final SQLiteDatabase db;

	public B_QualityReCheck_Sql(Context context) {
		super(context, "wygl_quality_recheck.db", null, 1);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		EntitySql.createTable(db, RECHECK, QualityReCheckE.class);
		EntitySql.createTable(db, PARENT, QualityReCheckDetailParentE.class, "ReCheckID, ParentID");
		EntitySql.createTable(db, DETAIL, QualityReCheckDetailE.class);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Runs work in one transaction. If it throws, setTransactionSuccessful is skipped,
	 * endTransaction rolls everything back and Code -1 carries the message; otherwise Code is 1.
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

	/** 保存抽查单 */
	public ReturnCodeE Save(final List<QualityReCheckE> list) {
		return run(new Runnable() {
			@Override
			public void run() {
				for (QualityReCheckE e : list) EntitySql.save(db, RECHECK, e);
			}
		});
	}

	/** 下载前清除该抽查单的上级项和检查内容 */
	public ReturnCodeE Parent_DownDelete(final long reCheckID) {
		return run(new Runnable() {
			@Override
			public void run() {
				// Both deletes share one transaction, so a failure leaves the old parents and
				// details in place.
				db.delete(DETAIL, "ReCheckID=?", new String[] { String.valueOf(reCheckID) });
				db.delete(PARENT, "ReCheckID=?", new String[] { String.valueOf(reCheckID) });
			}
		});
	}

	/** 保存下载的上级项及其检查内容: 下载的项无待上传结果 (IsUpload=1) */
	public ReturnCodeE Parent_DownSave(List<QualityReCheckDetailParentE> list) {
		// Changes the caller's objects: every parent is set to IsUpload 1 before the shared save
		// path runs.
		for (QualityReCheckDetailParentE p : list) p.IsUpload = 1;
		return Parent_Update(list);
	}

	/** 保存抽查后的上级项及其检查内容 */
	public ReturnCodeE Parent_Update(final List<QualityReCheckDetailParentE> list) {
		return run(new Runnable() {
			@Override
			public void run() {
				for (QualityReCheckDetailParentE p : list) {
					EntitySql.save(db, PARENT, p);
					if (p.ReCheckDetailList != null) {
						for (QualityReCheckDetailE d : p.ReCheckDetailList) {
							// Each detail takes its parent's ReCheckID and ParentID, so it stays
							// linked even if the downloaded detail lacked them; this also changes
							// the caller's objects.
							d.ReCheckID = p.ReCheckID;
							d.ParentID = p.ParentID;
							EntitySql.save(db, DETAIL, d);
						}
					}
				}
			}
		});
	}

	public List<QualityReCheckDetailParentE> Parent_GetByQuery(GetListByQueryE q, ReturnCodeE rc) {
		// q.Condition is a SQL fragment over alias a that begins with and, such as the one
		// Parent_GetByReCheckID builds.
		return EntitySql.query(db, PARENT, q.Condition, " a.ParentID", q.PageIndex, q.PageSize, QualityReCheckDetailParentE.class, rc);
	}

	public int Parent_GetCountByQuery(GetListByQueryE q, ReturnCodeE rc) {
		return EntitySql.count(db, PARENT, q.Condition, rc);
	}

	public List<QualityReCheckDetailParentE> Parent_GetByReCheckID(long reCheckID, ReturnCodeE rc) {
		return EntitySql.query(db, PARENT, " and a.ReCheckID=" + reCheckID, " a.ParentID", 0, 0, QualityReCheckDetailParentE.class, rc);
	}

	public List<QualityReCheckDetailE> Detail_GetByParentID(QualityReCheckDetailE.QualityReCheckDetailE_ParentID p, ReturnCodeE rc) {
		return EntitySql.query(db, DETAIL, " and a.ReCheckID=" + p.ReCheckID + " and a.ParentID=" + p.ParentID, " a.ID", 0, 0, QualityReCheckDetailE.class, rc);
	}

	/** 待上传的检查内容; 条件中的 a.IsUpload 取自其上级项 */
	public List<QualityReCheckDetailE> Detail_GetByQuery_Save(GetListByQueryE q, ReturnCodeE rc) {
		// Example: " and a.ReCheckID=5 and a.IsUpload=0" becomes a test on the matching parent
		// row's IsUpload, so details of parents still waiting for upload are returned. Every
		// occurrence of the text a.IsUpload is replaced.
		String cond = q.Condition.replace("a.IsUpload", "(select p.IsUpload from " + PARENT + " p where p.ReCheckID=a.ReCheckID and p.ParentID=a.ParentID)");
		return EntitySql.query(db, DETAIL, cond, " a.ID", 0, 0, QualityReCheckDetailE.class, rc);
	}

	/** 上级项 parentIDs (逗号分隔) 记为已上传 */
	public ReturnCodeE Parent_UploadCallback(long reCheckID, String parentIDs) {
		ReturnCodeE rc = new ReturnCodeE();
		ContentValues cv = new ContentValues();
		cv.put("IsUpload", 1);
		// Everything but digits and commas is dropped before the ID list enters the SQL, so "12,
		// 15" becomes "12,15". Code is 1 even when no row changes.
		db.update(PARENT, cv, "ReCheckID=" + reCheckID + " and ParentID in (" + parentIDs.replaceAll("[^0-9,]", "") + ")", null);
		rc.Code = 1;
		return rc;
	}
}

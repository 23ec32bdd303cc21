/*
 * Stores downloaded rectification sheets and their items through EntitySql and tracks which items
 * still need uploading. A download saves the sheet and items in one transaction with IsUpload 1,
 * and a local edit saves the item with IsUpload 0. The upload callbacks set it back to 1 and, once
 * the whole sheet is done, delete the sheet and its items. Reads take SQL condition fragments over
 * alias a.
 */
package com.brirador.wygljava.agent.data.bean.qualityRecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyE;
import com.brirador.wygljava.agent.helper.EntitySql;

import java.util.List;

/**
 * 整改单及其整改项的本地库: 项以 RecordID 归属单据; 下载的项 IsUpload=1, 本地改过的 IsUpload=0
 */
public class B_QualityRecord_Recitfy_Sql extends SQLiteOpenHelper {

	private static final String RECORD = "Wygl_Quality_Rectify";
	private static final String DETAIL = "Wygl_Quality_RectifyDetail";

	/**
	 * getInstance shares one helper built on the application context; the public constructor
	 * creates separate ones.
	 */
	private static B_QualityRecord_Recitfy_Sql instance;
	private final SQLiteDatabase db;

	public static synchronized B_QualityRecord_Recitfy_Sql getInstance(Context context) {
		if (instance == null) {
			instance = new B_QualityRecord_Recitfy_Sql(context.getApplicationContext());
		}
		return instance;
	}

	public B_QualityRecord_Recitfy_Sql(Context context) {
		super(context, "wygl_quality_rectify.db", null, 1);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		EntitySql.createTable(db, RECORD, QualityRecordRectifyE.class);
		EntitySql.createTable(db, DETAIL, QualityRecordRectifyDetailE.class);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存下载的单据和项 */
	public ReturnCodeE saveQualityRecordRectifyDetail(List<QualityRecordRectifyDetailE> details, QualityRecordRectifyE record, ReturnCodeE rc) {
		db.beginTransaction();
		try {
			EntitySql.save(db, RECORD, record);
			for (QualityRecordRectifyDetailE d : details) {
				// Items get the sheet's ID and IsUpload 1 here, changing the caller's objects; an
				// exception rolls back the sheet and all items together.
				d.RecordID = record.ID;
				d.IsUpload = 1;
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

	/** 清除单据的全部项 */
	public ReturnCodeE deleteQualityRectify(long recordID, ReturnCodeE rc) {
		// Only the items are deleted; the sheet row stays.
		db.delete(DETAIL, "RecordID=?", new String[] { String.valueOf(recordID) });
		rc.Code = 1;
		return rc;
	}

	public List<QualityRecordRectifyE> GetByQuery(GetListByQueryE q, ReturnCodeE rc) {
		return EntitySql.query(db, RECORD, q.Condition, " a.ID desc", 0, 0, QualityRecordRectifyE.class, rc);
	}

	public List<QualityRecordRectifyDetailE> GetByQueryDetail(GetListByQueryE q, ReturnCodeE rc) {
		return EntitySql.query(db, DETAIL, q.Condition, " a.ID", 0, 0, QualityRecordRectifyDetailE.class, rc);
	}

	public int getRectifyDetailCountByQuery(GetListByQueryE q, ReturnCodeE rc) {
		return EntitySql.count(db, DETAIL, q.Condition, rc);
	}

	public QualityRecordRectifyDetailE GetQualityRectifyDetail(long ID, ReturnCodeE rc) {
		// Returns the first match, or null when none exists.
		List<QualityRecordRectifyDetailE> list = EntitySql.query(db, DETAIL, " and a.ID=" + ID, null, 0, 1, QualityRecordRectifyDetailE.class, rc);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 保存本地改过的项, 待上传; 成功时 Code 为 100, 失败时 -100 */
	public ReturnCodeE updateQualityRectifyDetail(QualityRecordRectifyDetailE detail, ReturnCodeE rc) {
		detail.IsUpload = 0;
		// IsUpload 0 marks the item as a local change until Callback_Upload sets it back to 1.
		rc.Code = EntitySql.save(db, DETAIL, detail) >= 0 ? 100 : -100;
		return rc;
	}

	/** 上传成功的项记为已上传 */
	public ReturnCodeE Callback_Upload(List list) {
		ReturnCodeE rc = new ReturnCodeE();
		ContentValues cv = new ContentValues();
		cv.put("IsUpload", 1);
		for (Object o : list) {
			try {
				// Reads the public field ID of any element class by reflection. getLong also
				// accepts int, short, byte and char fields, so each element needs such a field
				// named ID.
				long id = o.getClass().getField("ID").getLong(o);
				db.update(DETAIL, cv, "ID=?", new String[] { String.valueOf(id) });
			} catch (Exception e) {
				// Runs without a transaction: items updated before the failing one stay marked
				// uploaded, and the rest keep their state.
				rc.Code = -1;
				rc.Summary = e.getMessage();
				return rc;
			}
		}
		rc.Code = 1;
		return rc;
	}

	/** 全部项都已完成时上传: 单据完成, 从本地清除 */
	public ReturnCodeE Callback_Upload(List list, QualityRecordRectifyE record) {
		ReturnCodeE rc = Callback_Upload(list);
		if (rc.Code > 0) {
			// The sheet is removed only after every item update succeeded; its items are deleted
			// first, then the sheet.
			db.delete(DETAIL, "RecordID=?", new String[] { String.valueOf(record.ID) });
			db.delete(RECORD, "ID=?", new String[] { String.valueOf(record.ID) });
		}
		return rc;
	}
}

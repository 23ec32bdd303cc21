/*
 * Keeps family report drafts on the device, each stored as one JSON text under its GUID in a
 * single table. save writes or overwrites a draft, and read and readAll parse the JSON back into
 * FamilyDetailAll. delete removes one draft by GUID. The database is opened for writing in the
 * constructor and kept in db.
 */
package com.brirador.wygljava.agent.data.bean.familyReport;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭关系申报的本地暂存: 以 GUID 存整份申报(JSON)
 */
public class FamilyReportAbout_Sql extends DatabaseHelperBase {

	private final static int version = 1;
	private final static String DB_NAME = "wygl_family_report.db";
	private final static String TABLE = "Mobile_FamilyReport";

	public SQLiteDatabase db;

	public FamilyReportAbout_Sql(Context context) {
		super(context, DB_NAME, null, version);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE + " (GUID text primary key, Data text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ReturnCodeE save(FamilyDetailAll familyDetailAll) {
		ReturnCodeE rc = new ReturnCodeE();
		try {
			ContentValues cv = new ContentValues();
			cv.put("GUID", familyDetailAll.GUID);
			cv.put("Data", JSON.toJSONString(familyDetailAll));
			// GUID is the primary key, so saving a draft whose GUID already exists replaces it.
			// SQLite's replace deletes the old row and inserts a new one, so the draft also gets a
			// new rowid.
			db.replaceOrThrow(TABLE, null, cv);
			rc.Code = 1;
		} catch (Exception e) {
			rc.Code = -1;
			rc.Summary = e.getMessage();
		}
		return rc;
	}

	/**
	 * null when no draft has this GUID
	 */
	public FamilyDetailAll read(String guid) {
		Cursor c = db.rawQuery("select Data from " + TABLE + " where GUID = ?", new String[]{guid});
		try {
			return c.moveToFirst() ? JSON.parseObject(c.getString(0), FamilyDetailAll.class) : null;
		} finally {
			// The cursor is closed in finally, so it is released even when JSON parsing throws.
			c.close();
		}
	}

	/**
	 * every draft, the newest first
	 */
	public List<FamilyDetailAll> readAll() {
		List<FamilyDetailAll> list = new ArrayList<>();
		// Ordering by rowid descending lists the most recently saved drafts first, including a
		// draft that was saved again.
		Cursor c = db.rawQuery("select Data from " + TABLE + " order by rowid desc", null);
		try {
			while (c.moveToNext()) {
				list.add(JSON.parseObject(c.getString(0), FamilyDetailAll.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public ReturnCodeE delete(String guid) {
		ReturnCodeE rc = new ReturnCodeE();
		// A null GUID is bound as empty text, since Android bind arguments may not be null.
		db.delete(TABLE, "GUID = ?", new String[]{guid == null ? "" : guid});
		// Code is 1 even when no row matched.
		rc.Code = 1;
		return rc;
	}
}

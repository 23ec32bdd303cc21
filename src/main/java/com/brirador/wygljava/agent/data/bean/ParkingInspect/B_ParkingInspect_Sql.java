/*
 * Local SQLite store keyed by inspection item ID, holding one attachment count per item. The
 * database opens writable on construction, which creates the table on first use.
 */
package com.brirador.wygljava.agent.data.bean.ParkingInspect;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;

/**
 * 车场巡检的本地库: 各检查项的附件数(附件本身在照片库, 以检查项ID归属)
 */
public class B_ParkingInspect_Sql extends DatabaseHelperBase {

	private final static int version = 1;
	private final static String DB_NAME = "wygl_parkinginspect.db";
	private final static String TABLE = "Mobile_ParkingInspect_Item";

	public SQLiteDatabase db;

	public B_ParkingInspect_Sql(Context context) {
		super(context, DB_NAME, null, version);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ID is the item's own ID, not generated, so each item owns at most one row.
		db.execSQL("create table if not exists " + TABLE + " (ID integer primary key, FileCount integer default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 记录检查项的附件数
	 */
	public ReturnCodeE updateParkingInspectItemFileCount(long itemID, int fileCount, ReturnCodeE rc) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("ID", itemID);
			cv.put("FileCount", fileCount);
			// Replace removes any row with the same ID first, so saving item 7 with 3 and then
			// with 5 leaves a single row holding 5.
			db.replaceOrThrow(TABLE, null, cv);
			rc.Code = 1;
		} catch (Exception e) {
			rc.Code = -1;
			rc.Summary = e.getMessage();
		}
		return rc;
	}
}

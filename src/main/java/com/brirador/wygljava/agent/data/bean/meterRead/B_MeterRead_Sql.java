/*
 * Local SQLite store for meter readings. It keeps one database file with two tables of the same
 * MeterReadE layout. The tableType passed to the constructor fixes which table every method reads
 * and writes. Downloaded meters are saved with IsUpload 1 and readings entered later with IsUpload
 * 0. getUpload() collects the rows still at 0, and Callback_Upload() sets them to 1 once they have
 * been sent.
 */
package com.brirador.wygljava.agent.data.bean.meterRead;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE;
import com.brirador.wygljava.agent.helper.EntitySql;

import java.util.List;

/**
 * 抄表的本地库: tableType 0 为户表, 1 为公共表 (带单位), 各存一张表; 保存读数后待上传 (IsUpload=0)
 */
public class B_MeterRead_Sql extends SQLiteOpenHelper {

	private final String table;
	private final SQLiteDatabase db;

	public B_MeterRead_Sql(Context context, int tableType) {
		super(context, "wygl_meter_read.db", null, 1);
		// tableType 1 selects the public-meter table. Any other value, not only 0, falls back to
		// the household table.
		table = tableType == 1 ? "Wygl_Meter_PublicRead" : "Wygl_Meter_Read";
		db = getWritableDatabase();
		// onCreate is also called directly, so EntitySql.createTable runs for both tables on every
		// construction, not only when SQLiteOpenHelper first creates the file.
		onCreate(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		EntitySql.createTable(db, "Wygl_Meter_Read", MeterReadE.class);
		EntitySql.createTable(db, "Wygl_Meter_PublicRead", MeterReadE.class);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<MeterReadE> GetByQuery(GetListByQueryE queryE, ReturnCodeE rc) {
		// The condition, ordering and paging come straight from the query entity into
		// EntitySql.query against the selected table.
		return EntitySql.query(db, table, queryE.Condition, queryE.OrderStr, queryE.PageIndex, queryE.PageSize, MeterReadE.class, rc);
	}

	/** 保存下载的仪表: 下载的仪表无待上传结果 (IsUpload=1) */
	public ReturnCodeE Save(List<MeterReadE> meters) {
		ReturnCodeE rc = new ReturnCodeE();
		for (MeterReadE m : meters) {
			// Each downloaded meter is marked IsUpload 1 before saving, so it is not picked up by
			// getUpload(). The returned ReturnCodeE is newly made and is not set from the saves.
			m.IsUpload = 1;
			EntitySql.save(db, table, m);
		}
		return rc;
	}

	/** 下载前清除项目的仪表 */
	public void deleteByPrecinct(long precinctID) {
		// Removes every row of the selected table with this PrecinctID, passing the value as a
		// bound argument.
		db.delete(table, "PrecinctID=?", new String[] { String.valueOf(precinctID) });
	}

	/** 待上传的抄表结果 */
	public List<MeterReadE> getUpload(ReturnCodeE rc) {
		// ifnull counts a missing IsUpload as 0, so rows with no flag are also treated as pending.
		// The rows are ordered by ID.
		return EntitySql.query(db, table, " and ifnull(a.IsUpload,0)=0", " a.ID", 0, 0, MeterReadE.class, rc);
	}

	/** 上传成功的抄表结果记为已上传 */
	public ReturnCodeE Callback_Upload(List<MeterReadE> meters) {
		ContentValues cv = new ContentValues();
		cv.put("IsUpload", 1);
		// Runs one update per meter, keyed by ID, outside any transaction.
		for (MeterReadE m : meters) db.update(table, cv, "ID=?", new String[] { String.valueOf(m.ID) });
		return new ReturnCodeE();
	}

	/** 保存抄表结果; isUpload 0 为待上传 */
	public ReturnCodeE updateMeter(MeterReadE meter, int isUpload, ReturnCodeE rcFile) {
		ReturnCodeE rc = new ReturnCodeE();
		meter.IsUpload = isUpload;
		// The code is 1 when EntitySql.save returns 0 or more, and -1 otherwise.
		rc.Code = EntitySql.save(db, table, meter) >= 0 ? 1 : -1;
		return rc;
	}
}

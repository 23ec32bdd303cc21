/*
 * One shared local store for asset check details, built from the application context so it
 * outlives any screen. Downloads are merged in without touching rows whose IsNeedUpLoad is 1.
 * Saving a result sets that flag, GetUploadList collects the flagged rows, and Callback_Upload
 * clears the flag after upload. DeleteUploaded removes the unflagged rows before a fresh download.
 */
package com.brirador.wygljava.agent.data.bean.assets;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.entity.assets.AssetsListDetailE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.EntitySql;

import java.util.List;

/**
 * 资产盘点的本地库: 盘点明细一张表; 盘点结果保存后 IsNeedUpLoad 为 1, 待上传
 */
public class AssetsCheck_Sql extends SQLiteOpenHelper {

	private static final String TABLE = "Wygl_Assets_Check_Detail";
	private static AssetsCheck_Sql instance;
	private final SQLiteDatabase db;

	private AssetsCheck_Sql(Context context) {
		super(context, "wygl_assets_check.db", null, 1);
		db = getWritableDatabase();
	}

	/**
	 * Synchronized so that two threads starting at the same time still create a single instance.
	 */
	public static synchronized AssetsCheck_Sql getInstance(Context context) {
		if (instance == null) {
			instance = new AssetsCheck_Sql(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		EntitySql.createTable(db, TABLE, AssetsListDetailE.class);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存下载的盘点明细; 本地已盘点待上传的不覆盖 */
	public ReturnCodeE Save(List<AssetsListDetailE> lst) {
		ReturnCodeE rc = new ReturnCodeE();
		for (AssetsListDetailE e : lst) {
			// Looks up the stored row by ID to protect local results; the ID is cast to int for
			// the lookup.
			AssetsListDetailE local = getOne("ID", (int) e.ID, new ReturnCodeE());
			if (local == null || local.IsNeedUpLoad != 1) EntitySql.save(db, TABLE, e);
		}
		// Code is always 100 here, whatever each save returned.
		rc.Code = 100;
		return rc;
	}

	/** 重新下载前清掉已上传(无待上传结果)的明细 */
	public void DeleteUploaded() {
		db.delete(TABLE, "IsNeedUpLoad = ?", new String[]{"0"});
	}

	/** 已盘点待上传的明细 */
	public List<AssetsListDetailE> GetUploadList() {
		return EntitySql.list(db.query(TABLE, null, "IsNeedUpLoad = ?", new String[]{"1"}, null, null, "ID"), AssetsListDetailE.class);
	}

	/** 上传成功后回写: 不再待上传 */
	public ReturnCodeE Callback_Upload(List<AssetsListDetailE> lst) {
		ReturnCodeE rc = new ReturnCodeE();
		for (AssetsListDetailE e : lst) {
			e.IsNeedUpLoad = 0;
			// Code is set only on failure; when every save succeeds it keeps ReturnCodeE's initial
			// value. The entries passed in are changed in place.
			if (EntitySql.save(db, TABLE, e) < 0) rc.Code = -100;
		}
		return rc;
	}

	/** 全部盘点明细, 未盘点的在前 */
	public List<AssetsListDetailE> GetPlanDetailList() {
		return EntitySql.list(db.query(TABLE, null, null, null, null, null, "Status, ID"), AssetsListDetailE.class);
	}

	private AssetsListDetailE getOne(String column, int value, ReturnCodeE rc) {
		List<AssetsListDetailE> lst = EntitySql.list(db.query(TABLE, null, column + " = ?", new String[]{"" + value}, null, null, null),
				AssetsListDetailE.class);
		// First match only; Code is -100 when nothing matches and 100 otherwise.
		rc.Code = lst.isEmpty() ? -100 : 100;
		return lst.isEmpty() ? null : lst.get(0);
	}

	public AssetsListDetailE GetPlanDetailSignalByQueryID(int id, ReturnCodeE rc) {
		return getOne("ID", id, rc);
	}

	public AssetsListDetailE GetPlanDetailSignalByQueryAssetsID(int assetsID, ReturnCodeE rc) {
		return getOne("AssetsID", assetsID, rc);
	}

	/** 保存盘点结果, 成功 Code 100, 失败 -100 */
	public ReturnCodeE updateAssetsDetailCheck(AssetsListDetailE e, ReturnCodeE rc) {
		// The flag is set on the caller's object before saving, so it stays 1 even if the save
		// fails.
		e.IsNeedUpLoad = 1;
		rc.Code = EntitySql.save(db, TABLE, e) >= 0 ? 100 : -100;
		return rc;
	}
}

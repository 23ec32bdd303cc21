/*
 * Keeps offline service orders in four SQLite tables through one writable handle opened in the
 * constructor. saveService writes a downloaded order's detail, current steps, list item and
 * process as JSON and clears IsEdit; updateServiceDetail marks the row as edited, and the getters
 * parse the JSON back. Drafts waiting to be submitted get local numbers in their own table, and
 * search keywords keep their last use time. Most methods report through ReturnCodeE: 1 on success,
 * 0 when a row is missing, and -1 with the exception message on failure.
 */
package com.brirador.wygljava.agent.data.bean.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceCommitE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceProcessE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工单离线库: 下载到本地的工单(详情、当前环节、处理过程、列表项, 以 JSON 存放, IsEdit=1 为本地已修改)、
 * 字段参数字典、离线保存待提交的工单与搜索关键字历史
 */
public class B_Service_Sql extends DatabaseHelperBase {

	private final static int version = 1;
	private final static String DB_NAME = "wygl_service.db";
	private final static String TABLE = "Mobile_Service";
	private final static String TABLE_DIC = "Mobile_Service_DataDic";
	private final static String TABLE_COMMIT = "Mobile_Service_Commit";
	private final static String TABLE_KEYWORD = "Mobile_Service_KeyWord";

	/**
	 * Opened once per instance in the constructor and shared by every method; nothing in this
	 * class closes it.
	 */
	public SQLiteDatabase db;

	public B_Service_Sql(Context context) {
		super(context, DB_NAME, null, version);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The detail table is keyed by ServiceID, so saving an order again replaces it. The
		// dictionary table holds one row with ID 1. The keyword table is keyed by the keyword
		// itself, so repeating a search replaces its row.
		db.execSQL("create table if not exists " + TABLE + " (ServiceID integer primary key, Detail text, StepNow text,"
				+ " Service text, Process text, IsEdit integer default 0)");
		db.execSQL("create table if not exists " + TABLE_DIC + " (ID integer primary key, Data text)");
		db.execSQL("create table if not exists " + TABLE_COMMIT + " (ServiceID integer primary key, Data text)");
		db.execSQL("create table if not exists " + TABLE_KEYWORD + " (KeyWord text primary key, SearchDate text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Sets Code to -1 and copies the exception message into Summary; each caller then returns its
	 * own fallback, such as null, an empty list or -1.
	 */
	private static ReturnCodeE fail(ReturnCodeE rc, Exception e) {
		rc.Code = -1;
		rc.Summary = e.getMessage();
		return rc;
	}

	/**
	 * 下载工单到本地; 已有的同一工单被整体替换, 本地修改标记清除
	 */
	public ReturnCodeE saveService(ServiceDetailE sdE, List<ServiceStepNowE> lstSsnE, List<DataDicE> lstDdE, ServiceE sE,
			List<ServiceProcessE> lstProcess, ReturnCodeE rc) {
		try {
			// Both replacements run in one transaction. replaceOrThrow throws on failure, which
			// skips setTransactionSuccessful, so endTransaction rolls back both tables. A null
			// lstDdE keeps the stored dictionary, a null sE or lstProcess stores NULL, and a null
			// sdE fails with -1.
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put("ServiceID", sdE.ServiceID);
			cv.put("Detail", JSON.toJSONString(sdE));
			cv.put("StepNow", JSON.toJSONString(lstSsnE));
			cv.put("Service", sE == null ? null : JSON.toJSONString(sE));
			cv.put("Process", lstProcess == null ? null : JSON.toJSONString(lstProcess));
			cv.put("IsEdit", 0);
			db.replaceOrThrow(TABLE, null, cv);
			if (lstDdE != null) {
				ContentValues dic = new ContentValues();
				dic.put("ID", 1);
				dic.put("Data", JSON.toJSONString(lstDdE));
				db.replaceOrThrow(TABLE_DIC, null, dic);
			}
			db.setTransactionSuccessful();
			rc.Code = 1;
		} catch (Exception e) {
			fail(rc, e);
		} finally {
			db.endTransaction();
		}
		return rc;
	}

	private String getColumn(String column, long serviceID) {
		Cursor c = db.rawQuery("select " + column + " from " + TABLE + " where ServiceID = ?", new String[]{String.valueOf(serviceID)});
		try {
			// Gives null both when the order is not stored and when the column is NULL; the column
			// names come only from the fixed names the getters pass in.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public ServiceDetailE getServiceDetail(long serviceID, ReturnCodeE rc) {
		try {
			String json = getColumn("Detail", serviceID);
			// 0 means the order was not downloaded, which callers can tell apart from -1 on a
			// parse failure.
			rc.Code = json == null ? 0 : 1;
			return json == null ? null : JSON.parseObject(json, ServiceDetailE.class);
		} catch (Exception e) {
			fail(rc, e);
			return null;
		}
	}

	public List<ServiceStepNowE> getServiceStepNow(long serviceID, ReturnCodeE rc) {
		try {
			String json = getColumn("StepNow", serviceID);
			rc.Code = 1;
			// Missing steps still report Code 1, with an empty list.
			return json == null ? new ArrayList<ServiceStepNowE>() : JSON.parseArray(json, ServiceStepNowE.class);
		} catch (Exception e) {
			fail(rc, e);
			return new ArrayList<ServiceStepNowE>();
		}
	}

	public List<DataDicE> getDataDicE(ReturnCodeE rc) {
		Cursor c = null;
		try {
			c = db.rawQuery("select Data from " + TABLE_DIC + " where ID = 1", null);
			rc.Code = 1;
			return c.moveToFirst() ? JSON.parseArray(c.getString(0), DataDicE.class) : new ArrayList<DataDicE>();
		} catch (Exception e) {
			fail(rc, e);
			return new ArrayList<DataDicE>();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * 本地详情被修改过(离线处理后尚未提交)
	 */
	public boolean isEdit(long serviceID) {
		Cursor c = db.rawQuery("select IsEdit from " + TABLE + " where ServiceID = ?", new String[]{String.valueOf(serviceID)});
		try {
			return c.moveToFirst() && c.getInt(0) == 1;
		} finally {
			c.close();
		}
	}

	public ReturnCodeE updateServiceDetail(ServiceDetailE sdE, ReturnCodeE rc) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("Detail", JSON.toJSONString(sdE));
			// IsEdit 1 makes isEdit true until a later saveService replaces the row; an order that
			// is not yet stored is not inserted and gives Code 0 with a message.
			cv.put("IsEdit", 1);
			int rows = db.update(TABLE, cv, "ServiceID = ?", new String[]{String.valueOf(sdE.ServiceID)});
			rc.Code = rows > 0 ? 1 : 0;
			if (rows == 0) {
				rc.Summary = "本地没有该工单";
			}
		} catch (Exception e) {
			fail(rc, e);
		}
		return rc;
	}

	public ReturnCodeE updateServiceStepNow(List<ServiceStepNowE> lstSsnE, ReturnCodeE rc) {
		try {
			// The target ServiceID is taken from the first step, so all steps must belong to one
			// order; a null or empty list writes nothing but still returns 1.
			if (lstSsnE != null && !lstSsnE.isEmpty()) {
				ContentValues cv = new ContentValues();
				cv.put("StepNow", JSON.toJSONString(lstSsnE));
				db.update(TABLE, cv, "ServiceID = ?", new String[]{String.valueOf(lstSsnE.get(0).ServiceID)});
			}
			rc.Code = 1;
		} catch (Exception e) {
			fail(rc, e);
		}
		return rc;
	}

	public ReturnCodeE deleteService(long serviceID, ReturnCodeE rc) {
		try {
			// Removes only the downloaded order; drafts in the commit table are kept.
			db.delete(TABLE, "ServiceID = ?", new String[]{String.valueOf(serviceID)});
			rc.Code = 1;
		} catch (Exception e) {
			fail(rc, e);
		}
		return rc;
	}

	public ReturnCodeE deleteServiceProcess(long serviceID, ReturnCodeE rc) {
		try {
			ContentValues cv = new ContentValues();
			// Clears only the process JSON; detail, steps and IsEdit stay as they are.
			cv.putNull("Process");
			db.update(TABLE, cv, "ServiceID = ?", new String[]{String.valueOf(serviceID)});
			rc.Code = 1;
		} catch (Exception e) {
			fail(rc, e);
		}
		return rc;
	}

	/**
	 * 1 已下载, 0 未下载, 负数 查询出错
	 */
	public int getServiceCountFromList(long serviceID, ReturnCodeE rc) {
		Cursor c = null;
		try {
			// ServiceID is the primary key, so the count is 0 or 1.
			c = db.rawQuery("select count(*) from " + TABLE + " where ServiceID = ?", new String[]{String.valueOf(serviceID)});
			c.moveToFirst();
			rc.Code = 1;
			return c.getInt(0);
		} catch (Exception e) {
			fail(rc, e);
			return -1;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * 离线保存一条待提交的报事 (暂存列表的一行); ServiceID 为本地草稿号, 不大于 0 时取新号
	 */
	public ReturnCodeE saveServiceCommit(ServiceCommitE e, ReturnCodeE rc) {
		try {
			if (e.ServiceID <= 0) {
				// The new draft number is the largest stored number plus one, or 1 for an empty
				// table. With drafts 1, 2 and 5 stored, the next is 6, and if 6 is then deleted
				// that number is handed out again. The number is written back into e, so the
				// caller sees it.
				Cursor c = db.rawQuery("select ifnull(max(ServiceID), 0) + 1 from " + TABLE_COMMIT, null);
				try {
					c.moveToFirst();
					e.ServiceID = c.getInt(0);
				} finally {
					c.close();
				}
			}
			ContentValues cv = new ContentValues();
			cv.put("ServiceID", e.ServiceID);
			cv.put("Data", JSON.toJSONString(e));
			// Saving a draft under an existing number replaces its row.
			db.replaceOrThrow(TABLE_COMMIT, null, cv);
			rc.Code = 1;
		} catch (Exception ex) {
			fail(rc, ex);
		}
		return rc;
	}

	public ServiceCommitE getServiceCommit(long serviceID) {
		Cursor c = db.rawQuery("select Data from " + TABLE_COMMIT + " where ServiceID = ?", new String[]{String.valueOf(serviceID)});
		try {
			return c.moveToFirst() ? JSON.parseObject(c.getString(0), ServiceCommitE.class) : null;
		} finally {
			c.close();
		}
	}

	public List<ServiceCommitE> getServiceCommitEList() {
		List<ServiceCommitE> list = new ArrayList<ServiceCommitE>();
		// Sorted by draft number, which follows creation order for numbers assigned by
		// saveServiceCommit.
		Cursor c = db.rawQuery("select Data from " + TABLE_COMMIT + " order by ServiceID", null);
		try {
			while (c.moveToNext()) {
				list.add(JSON.parseObject(c.getString(0), ServiceCommitE.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * @param ids 逗号分隔的 ServiceID
	 */
	public ReturnCodeE deleteServiceCommit(String ids, ReturnCodeE rc) {
		try {
			// "3, 5" deletes drafts 3 and 5; numbers with no row are ignored, and a null ids fails
			// with -1.
			for (String id : ids.split(",")) {
				db.delete(TABLE_COMMIT, "ServiceID = ?", new String[]{id.trim()});
			}
			rc.Code = 1;
		} catch (Exception e) {
			fail(rc, e);
		}
		return rc;
	}

	/**
	 * 记录一次搜索关键字; 已有的关键字只更新搜索时间
	 */
	public ReturnCodeE storeKeyHistory(String keyWord) {
		ReturnCodeE rc = new ReturnCodeE();
		try {
			ContentValues cv = new ContentValues();
			cv.put("KeyWord", keyWord);
			// Millisecond timestamp in a fixed, sortable format; replacing an existing keyword
			// refreshes this time and moves the keyword to the front in getKeyWords.
			cv.put("SearchDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date()));
			db.replaceOrThrow(TABLE_KEYWORD, null, cv);
			rc.Code = 1;
		} catch (Exception e) {
			fail(rc, e);
		}
		return rc;
	}

	/**
	 * 最近的关键字, 条数为 query.PageSize, 最新的在前
	 */
	public List<String> getKeyWords(GetListByQueryE query, ReturnCodeE rc) {
		List<String> keys = new ArrayList<String>();
		Cursor c = null;
		try {
			// PageSize is bound as the LIMIT value, so 10 returns the ten most recent keywords and
			// 0 returns none.
			c = db.rawQuery("select KeyWord from " + TABLE_KEYWORD + " order by SearchDate desc limit ?",
					new String[]{String.valueOf(query.PageSize)});
			while (c.moveToNext()) {
				keys.add(c.getString(0));
			}
			rc.Code = 1;
		} catch (Exception e) {
			fail(rc, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return keys;
	}

	public void deleteAllCommonKeyWord() {
		// Clears the whole history and reports no result.
		db.delete(TABLE_KEYWORD, null, null);
	}
}

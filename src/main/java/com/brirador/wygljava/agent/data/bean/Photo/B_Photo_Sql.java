/*
 * Local photo table tied to business rows by ClientTableID and FileKind, with Guid as an optional
 * further key and ServerTableID for rows already on the server. The readers return rows or file
 * names ordered by FileIndex. Both Save methods replace a row's whole photo set inside one
 * transaction, deleting and then inserting, so a failure leaves the previous set in place. Every
 * method uses the writable handle opened in the constructor.
 */
package com.brirador.wygljava.agent.data.bean.Photo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地照片表 Mobile_System_Photo: 每行一张待上传或已上传的照片, 以 ClientTableID + FileKind 归属业务行,
 * IsUpload=0 为待上传
 */
public class B_Photo_Sql extends DatabaseHelperBase {

	private final static int version = 1;
	private final static String DB_NAME = "wygl_photo.db";
	private final static String TABLE = "Mobile_System_Photo";

	public SQLiteDatabase db;

	public B_Photo_Sql(Context context) {
		super(context, DB_NAME, null, version);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ID autoincrements and values() never writes it, so each insert gets a fresh ID even when
		// the same file is saved again.
		db.execSQL("create table if not exists " + TABLE + " (ID integer primary key autoincrement, ClientTableID integer,"
				+ " ServerTableID integer, Guid text, FileKind integer, FileIndex integer, FileName text, PhotoType text,"
				+ " IsUpload integer default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @param condition 以 " and" 开头的条件, 表别名 a
	 */
	public List<PhotoE> GetByQuery(String condition, ReturnCodeE rc) {
		List<PhotoE> list = new ArrayList<PhotoE>();
		Cursor c = null;
		try {
			// where 1=1 lets condition be appended as is; null adds nothing and returns every row,
			// while " and a.FileKind=2" keeps kind 2 only.
			c = db.rawQuery("select a.* from " + TABLE + " a where 1=1 " + (condition == null ? "" : condition)
					+ " order by a.ClientTableID, a.FileIndex", null);
			while (c.moveToNext()) {
				PhotoE p = new PhotoE();
				p.ID = c.getLong(c.getColumnIndexOrThrow("ID"));
				p.ClientTableID = c.getLong(c.getColumnIndexOrThrow("ClientTableID"));
				p.ServerTableID = c.getLong(c.getColumnIndexOrThrow("ServerTableID"));
				p.Guid = c.getString(c.getColumnIndexOrThrow("Guid"));
				p.FileKind = c.getShort(c.getColumnIndexOrThrow("FileKind"));
				p.FileIndex = c.getInt(c.getColumnIndexOrThrow("FileIndex"));
				p.FileName = c.getString(c.getColumnIndexOrThrow("FileName"));
				p.PhotoType = c.getString(c.getColumnIndexOrThrow("PhotoType"));
				p.IsUpLoad = c.getInt(c.getColumnIndexOrThrow("IsUpload"));
				list.add(p);
			}
			rc.Code = 1;
		} catch (Exception e) {
			rc.Code = -1;
			rc.Summary = e.getMessage();
		} finally {
			if (c != null) c.close();
		}
		return list;
	}

	/** 业务行的照片文件名, 按 FileIndex 排序 */
	public List<String> GetPhotoNameList(long clientTableID, int fileKind) {
		List<String> names = new ArrayList<String>();
		// A throwaway ReturnCodeE is passed, so a query failure shows up only as a short or empty
		// list.
		for (PhotoE p : GetByQuery(" and a.ClientTableID=" + clientTableID + " and a.FileKind=" + fileKind, new ReturnCodeE())) {
			names.add(p.FileName);
		}
		return names;
	}

	/** 本地行 clientTableID 或 (已上传后) 服务器行 serverTableID 的照片 */
	public List<String> GetPhotoNameList(long clientTableID, long serverTableID, int fileKind) {
		List<String> names = new ArrayList<String>();
		// Example: client 5 and server 120 give " and (a.ClientTableID=5 or a.ServerTableID=120)";
		// a server ID of 0 or less falls back to the client ID alone.
		String cond = serverTableID > 0 ? " and (a.ClientTableID=" + clientTableID + " or a.ServerTableID=" + serverTableID + ")"
				: " and a.ClientTableID=" + clientTableID;
		for (PhotoE p : GetByQuery(cond + " and a.FileKind=" + fileKind, new ReturnCodeE())) {
			names.add(p.FileName);
		}
		return names;
	}

	/** 以 Guid 区分同一 ID 下的不同记录 */
	public List<String> GetPhotoNameList(long clientTableID, String guid, int fileKind) {
		List<String> names = new ArrayList<String>();
		// ifnull maps a stored null Guid to "", and a null guid argument is sent as "", so null
		// and empty Guids match each other.
		Cursor c = db.rawQuery("select FileName from " + TABLE + " where ClientTableID=? and ifnull(Guid,'')=? and FileKind=? order by FileIndex",
				new String[] { String.valueOf(clientTableID), guid == null ? "" : guid, String.valueOf(fileKind) });
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	/**
	 * 用 fileNames 替换 template 所指业务行 (ClientTableID + FileKind, 有 Guid 时再加 Guid) 的照片
	 */
	public ReturnCodeE Save(PhotoE template, List<String> fileNames) {
		ReturnCodeE rc = new ReturnCodeE();
		db.beginTransaction();
		try {
			// Without a Guid, every photo of that ClientTableID and FileKind is removed, whatever
			// Guid those rows carry.
			if (template.Guid == null) {
				db.delete(TABLE, "ClientTableID=? and FileKind=?", new String[] { String.valueOf(template.ClientTableID), String.valueOf(template.FileKind) });
			} else {
				db.delete(TABLE, "ClientTableID=? and Guid=? and FileKind=?",
						new String[] { String.valueOf(template.ClientTableID), template.Guid, String.valueOf(template.FileKind) });
			}
			// A null list only deletes, which clears the row's photos.
			if (fileNames != null) {
				for (int i = 0; i < fileNames.size(); i++) {
					PhotoE p = new PhotoE();
					p.ClientTableID = template.ClientTableID;
					p.ServerTableID = template.ServerTableID;
					p.Guid = template.Guid;
					p.FileKind = template.FileKind;
					p.PhotoType = template.PhotoType;
					p.IsUpLoad = template.IsUpLoad;
					// FileIndex is renumbered from list order, 0 to n-1, so the readers return
					// names in the order passed in.
					p.FileIndex = i;
					p.FileName = fileNames.get(i);
					db.insert(TABLE, null, values(p));
				}
			}
			// Reached only when every step succeeded; an exception skips it, and endTransaction
			// then rolls back the delete as well.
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

	/**
	 * 用 files 替换业务行 businessID 在 kinds (逗号分隔的 FileKind) 下的全部照片
	 */
	public ReturnCodeE Save(List<PhotoE> files, Long businessID, String kinds) {
		ReturnCodeE rc = new ReturnCodeE();
		db.beginTransaction();
		try {
			// Only digits and commas are kept, so kinds "1, 3" becomes "1,3" inside the in list.
			db.delete(TABLE, "ClientTableID=? and FileKind in (" + kinds.replaceAll("[^0-9,]", "") + ")", new String[] { String.valueOf(businessID) });
			// Rows are inserted as given: their ClientTableID and FileIndex are not reset to
			// businessID or to list order.
			for (PhotoE p : files) {
				db.insert(TABLE, null, values(p));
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

	public ReturnCodeE delete(long clientTableID, int fileKind, ReturnCodeE rc) {
		try {
			// A single statement, run outside any transaction.
			db.delete(TABLE, "ClientTableID=? and FileKind=?", new String[] { String.valueOf(clientTableID), String.valueOf(fileKind) });
			rc.Code = 1;
		} catch (Exception e) {
			rc.Code = -1;
			rc.Summary = e.getMessage();
		}
		return rc;
	}

	private ContentValues values(PhotoE p) {
		ContentValues cv = new ContentValues();
		cv.put("ClientTableID", p.ClientTableID);
		cv.put("ServerTableID", p.ServerTableID);
		cv.put("Guid", p.Guid);
		cv.put("FileKind", p.FileKind);
		cv.put("FileIndex", p.FileIndex);
		cv.put("FileName", p.FileName);
		cv.put("PhotoType", p.PhotoType);
		cv.put("IsUpload", p.IsUpLoad);
		return cv;
	}
}

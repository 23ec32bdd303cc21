/*
 * Keeps three tables in one local SQLite file: a parameter dictionary, per-type search history and
 * recently contacted colleagues. One shared instance comes from getInstance. The dictionary is
 * replaced item by item inside a single transaction. Search history and contacts use
 * delete-then-insert, so each keyword or person keeps one row, and CreateDate marks its latest
 * use. Readers sort by CreateDate descending, so the newest entries come first.
 */
package com.brirador.wygljava.agent.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地库: 参数字典、搜索历史、常用联系人
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and guarded by that method's class lock.
     */
    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        // Uses the application context, so the helper kept in the static field doesn't hold on to
        // an activity.
        super(context.getApplicationContext(), "brirador_local.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because getParamTypeFromNative reads columns 0, 1 and 2 by
        // position. ParamType has no key, so each type/value pair stays unique only because
        // storeParamTypeToNative deletes before it inserts.
        db.execSQL("CREATE TABLE ParamType (ParamTypeCode TEXT, ParamValue TEXT, ParamValueName TEXT)");
        db.execSQL("CREATE TABLE SearchHistory (ID INTEGER PRIMARY KEY AUTOINCREMENT, Keyword TEXT, SearchType INTEGER, CreateDate INTEGER)");
        db.execSQL("CREATE TABLE CommonContact (ID INTEGER PRIMARY KEY AUTOINCREMENT, UserId INTEGER, UserName TEXT, "
                + "DepartmentID TEXT, DepartmentName TEXT, Account TEXT, MobilePhone TEXT, PhotoUrl TEXT, IsHidePhone INTEGER, CreateDate INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 以服务器返回的字典替换同类型的本地字典 */
    public void storeParamTypeToNative(List<B_ParamType> list) {
        if (list == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // One transaction covers the whole list: if anything throws, endTransaction runs without
        // setTransactionSuccessful and rolls back every delete and insert. If the list repeats a
        // type/value pair, the later item wins, because each item first deletes its pair.
        db.beginTransaction();
        try {
            for (B_ParamType p : list) {
                db.delete("ParamType", "ParamTypeCode=? AND ParamValue=?", new String[]{"" + p.ParamTypeCode, "" + p.ParamValue});
                ContentValues v = new ContentValues();
                v.put("ParamTypeCode", p.ParamTypeCode);
                v.put("ParamValue", p.ParamValue);
                v.put("ParamValueName", p.ParamValueName);
                db.insert("ParamType", null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 取某类型的字典, code 不为空时只取该值 */
    public List<B_ParamType> getParamTypeFromNative(String parentCode, String code, boolean isOrderByDesc) {
        String where = "ParamTypeCode=?";
        String[] args = new String[]{parentCode};
        // A null code returns every value of the type; a non-null code narrows the result to that
        // one value.
        if (code != null) {
            where += " AND ParamValue=?";
            args = new String[]{parentCode, code};
        }
        // ParamValue is a TEXT column, so the order is textual: ascending puts "10" before "9".
        Cursor c = getReadableDatabase().query("ParamType", null, where, args, null, null,
                "ParamValue" + (isOrderByDesc ? " DESC" : " ASC"));
        List<B_ParamType> list = new ArrayList<B_ParamType>();
        while (c.moveToNext()) {
            B_ParamType p = new B_ParamType();
            p.ParamTypeCode = c.getString(0);
            p.ParamValue = c.getString(1);
            p.ParamValueName = c.getString(2);
            list.add(p);
        }
        c.close();
        return list;
    }

    public void addSearchHistory(String keyword, int type) {
        // Deleting the same keyword and type first means a repeated search keeps a single row and
        // moves to the front with a fresh CreateDate.
        getWritableDatabase().delete("SearchHistory", "Keyword=? AND SearchType=?", new String[]{keyword, "" + type});
        ContentValues v = new ContentValues();
        v.put("Keyword", keyword);
        v.put("SearchType", type);
        v.put("CreateDate", System.currentTimeMillis());
        getWritableDatabase().insert("SearchHistory", null, v);
    }

    /** 最近的搜索在前 */
    public List<String> getSearchHistory(int type) {
        // Returns only the keywords, newest first, or an empty list when the type has none.
        Cursor c = getReadableDatabase().query("SearchHistory", new String[]{"Keyword"}, "SearchType=?",
                new String[]{"" + type}, null, null, "CreateDate DESC");
        List<String> list = new ArrayList<String>();
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    public void delSearchHistory(int type) {
        // Clears every keyword of one search type and keeps the other types.
        getWritableDatabase().delete("SearchHistory", "SearchType=?", new String[]{"" + type});
    }

    /** 常用联系人, 最近联系的在前 */
    public List<Map<String, Object>> getCommonContact(boolean isUserSelect) {
        // Each row becomes a map, and some keys are renamed: DepartmentName goes under
        // txvDescribe, MobilePhone under txvPhone and PhotoUrl under imvUrl. The local row ID is
        // included so callers can pass it to updateCreateDate and delete.
        Cursor c = getReadableDatabase().query("CommonContact", null, null, null, null, null, "CreateDate DESC");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        while (c.moveToNext()) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("ID", c.getInt(c.getColumnIndex("ID")));
            m.put("UserId", c.getInt(c.getColumnIndex("UserId")));
            m.put("UserName", c.getString(c.getColumnIndex("UserName")));
            m.put("DepartmentID", c.getString(c.getColumnIndex("DepartmentID")));
            m.put("txvDescribe", c.getString(c.getColumnIndex("DepartmentName")));
            m.put("Account", c.getString(c.getColumnIndex("Account")));
            m.put("txvPhone", c.getString(c.getColumnIndex("MobilePhone")));
            m.put("imvUrl", c.getString(c.getColumnIndex("PhotoUrl")));
            m.put("IsHidePhone", c.getInt(c.getColumnIndex("IsHidePhone")));
            list.add(m);
        }
        c.close();
        return list;
    }

    /** 记入常用联系人(同一人只留一行), 联系时间为现在 */
    public void addCommonContact(BColleagueInfo info) {
        // Deleting by UserId before inserting keeps one row per person. The new row gets a new
        // local ID, so IDs taken from an earlier getCommonContact no longer match.
        getWritableDatabase().delete("CommonContact", "UserId=?", new String[]{"" + info.UserId});
        ContentValues v = new ContentValues();
        v.put("UserId", info.UserId);
        v.put("UserName", info.UserName);
        v.put("DepartmentID", info.DepartmentID);
        v.put("DepartmentName", info.DepartmentName);
        v.put("Account", info.Account);
        v.put("MobilePhone", info.MobilePhone);
        v.put("PhotoUrl", info.PhotoUrl);
        v.put("IsHidePhone", info.IsHidePhone);
        v.put("CreateDate", System.currentTimeMillis());
        getWritableDatabase().insert("CommonContact", null, v);
    }

    /**
     * Moves an existing contact to the front of getCommonContact by stamping the current time, and
     * keeps its local ID.
     */
    public void updateCreateDate(int id) {
        ContentValues v = new ContentValues();
        v.put("CreateDate", System.currentTimeMillis());
        getWritableDatabase().update("CommonContact", v, "ID=?", new String[]{"" + id});
    }

    /**
     * Takes the local row ID, not UserId, and returns the number of rows removed, which is 0 if
     * none matched.
     */
    public int delete(int id) {
        return getWritableDatabase().delete("CommonContact", "ID=?", new String[]{"" + id});
    }
}

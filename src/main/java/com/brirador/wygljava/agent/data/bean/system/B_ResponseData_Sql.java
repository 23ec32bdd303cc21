/*
 * Caches the last response string for each user and API code in a SQLite table, through one
 * process-wide instance. SaveSingle replaces the row for the same pair, and GetSingle builds a new
 * ResponseDataE from that row.
 */
package com.brirador.wygljava.agent.data.bean.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.entity.system.ResponseDataE;

/**
 * 接口返回串的本地缓存: 每个用户每个接口保留最后一次返回
 */
public class B_ResponseData_Sql extends SQLiteOpenHelper {

    private static B_ResponseData_Sql instance;

    private B_ResponseData_Sql(Context context) {
        // Uses the application context, so the singleton keeps no caller Context alive; the
        // database name and version are fixed.
        super(context.getApplicationContext(), "response_data.db", null, 1);
    }

    public static synchronized B_ResponseData_Sql getInstance(Context context) {
        if (instance == null) {
            instance = new B_ResponseData_Sql(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key makes each user and API code pair unique, which lets the
        // replace in SaveSingle overwrite the earlier response.
        db.execSQL("CREATE TABLE ResponseData (UserID INTEGER, ApiCode TEXT, ResponeseString TEXT, PRIMARY KEY (UserID, ApiCode))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void SaveSingle(ResponseDataE e) {
        ContentValues values = new ContentValues();
        values.put("UserID", e.UserID);
        values.put("ApiCode", e.ApiCode);
        values.put("ResponeseString", e.ResponeseString);
        // The returned row id is ignored, so a failed write is not reported to the caller.
        getWritableDatabase().insertWithOnConflict("ResponseData", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 该用户该接口保存的返回, 没有时为 null */
    public ResponseDataE GetSingle(int userId, String apiCode) {
        // Only ResponeseString is selected; UserID and ApiCode are copied from the arguments into
        // the new object.
        Cursor c = getReadableDatabase().query("ResponseData", new String[]{"ResponeseString"}, "UserID=? AND ApiCode=?",
                new String[]{"" + userId, apiCode}, null, null, null);
        ResponseDataE e = null;
        if (c.moveToFirst()) {
            e = new ResponseDataE();
            e.UserID = userId;
            e.ApiCode = apiCode;
            e.ResponeseString = c.getString(0);
        }
        c.close();
        return e;
    }
}

/*
 * Keeps a local SQLite history of the accounts that have logged in on this device, with one row
 * per account. A single shared helper records each login with the current time, lists the rows
 * newest first and deletes rows by account. Every method reports its outcome by setting Code on
 * the ReturnCodeE the caller passes in.
 */
package com.brirador.wygljava.agent.data.bean.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.entity.common.AccountE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的账号, 最近登录的在前
 */
public class B_SystemAccount_Sql extends SQLiteOpenHelper {

    private static B_SystemAccount_Sql instance;

    /**
     * Takes the application context, so the process-wide singleton does not keep an activity
     * alive; the schema is version 1.
     */
    private B_SystemAccount_Sql(Context context) {
        super(context.getApplicationContext(), "system_account.db", null, 1);
    }

    public static synchronized B_SystemAccount_Sql getInstance(Context context) {
        if (instance == null) {
            instance = new B_SystemAccount_Sql(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Account is the primary key, so the table can never hold two rows for the same account.
        db.execSQL("CREATE TABLE AccountHistory (Account TEXT PRIMARY KEY, UserID INTEGER, UserName TEXT, LoginTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveAccountToHistory(String account, int userId, String userName, ReturnCodeE rc) {
        ContentValues v = new ContentValues();
        v.put("Account", account);
        v.put("UserID", userId);
        v.put("UserName", userName);
        v.put("LoginTime", System.currentTimeMillis());
        // CONFLICT_REPLACE makes a repeat login overwrite the old row, refreshing LoginTime and
        // the names. Code becomes 1 on a positive row ID and -1 otherwise, since
        // insertWithOnConflict returns -1 on failure.
        long id = getWritableDatabase().insertWithOnConflict("AccountHistory", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        rc.Code = id > 0 ? 1 : -1;
    }

    public List<AccountE> getAccountHistory(ReturnCodeE rc) {
        List<AccountE> list = new ArrayList<AccountE>();
        Cursor c = getReadableDatabase().query("AccountHistory", new String[]{"Account", "UserID", "UserName"},
                null, null, null, null, "LoginTime DESC");
        while (c.moveToNext()) {
            AccountE e = new AccountE();
            e.Account = c.getString(0);
            e.UserID = c.getInt(1);
            e.UserName = c.getString(2);
            list.add(e);
        }
        c.close();
        // Code carries the row count, so 0 means an empty history, not an error.
        rc.Code = list.size();
        return list;
    }

    public void deleteAccount(String account, ReturnCodeE rc) {
        // Code is the number of rows deleted, which is 0 when the account was never stored.
        rc.Code = getWritableDatabase().delete("AccountHistory", "Account=?", new String[]{account});
    }
}

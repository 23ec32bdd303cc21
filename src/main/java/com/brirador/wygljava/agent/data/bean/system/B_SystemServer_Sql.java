/*
 * Keeps a local SQLite list of servers, with each row tagged by the lowercased package name of the
 * app that wrote it. The one helper opens its database in a shared folder when that folder is
 * writable, and otherwise by bare name in the app's own database area. Saves, updates and counts
 * always use this app's package name, while the list query takes the package name as an argument.
 * Two further methods count and rewrite the rows that still use the old http web address.
 */
package com.brirador.wygljava.agent.data.bean.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.application.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存的服务器列表(按应用包名区分)
 */
public class B_SystemServer_Sql extends SQLiteOpenHelper {

    private static final String LC_HTTP = "http://www3.customer-b.example/";
    private static final String LC_HTTPS = "https://www3.customer-b.example/";
    private static B_SystemServer_Sql instance;
    private final String packageName;

    private B_SystemServer_Sql(Context context, String path) {
        super(context.getApplicationContext(), path, null, 1);
        // The name is lowercased here, so getAllByPackageName finds this app's rows only when it
        // is given the lowercased name too.
        packageName = context.getPackageName().toLowerCase();
    }

    public static synchronized B_SystemServer_Sql getInstance(Context context) {
        if (instance == null) {
            File dir = new File(Constants.PARENT_PATH + "BriraDor");
            dir.mkdirs();
            // mkdirs can fail without an error, so canWrite decides the path; a bare name is
            // resolved inside the app's private databases folder.
            String path = dir.canWrite() ? new File(dir, Constants.ALL_Sqlite_DB.get("system_server")).getPath()
                    : Constants.ALL_Sqlite_DB.get("system_server");
            instance = new B_SystemServer_Sql(context, path);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE SystemServer (ID INTEGER PRIMARY KEY AUTOINCREMENT, PackageName TEXT, "
                + "ServerName TEXT, ServerAddress TEXT, WyglAddress TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ServerE> getAllByPackageName(String pkg, ReturnCodeE rc) {
        List<ServerE> list = new ArrayList<ServerE>();
        try {
            Cursor c = getReadableDatabase().query("SystemServer", new String[]{"ServerName", "ServerAddress", "WyglAddress"},
                    "PackageName=?", new String[]{pkg}, null, null, "ID");
            while (c.moveToNext()) {
                list.add(new ServerE(c.getString(0), c.getString(1), c.getString(2)));
            }
            c.close();
            rc.Code = list.size();
        } catch (Exception e) {
            rc.Code = -1;
            rc.Summary = e.getMessage();
        }
        return list;
    }

    /** 同一接口地址的记录数 */
    public int getCount(ServerE e) {
        // Matches on the same two columns that update uses, so a count of 0 means update would
        // change no row.
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM SystemServer WHERE PackageName=? AND ServerAddress=?",
                new String[]{packageName, e.ServerAddress});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private ContentValues values(ServerE e) {
        ContentValues v = new ContentValues();
        v.put("PackageName", packageName);
        v.put("ServerName", e.ServerName);
        v.put("ServerAddress", e.ServerAddress);
        v.put("WyglAddress", e.WyglAddress);
        return v;
    }

    public ReturnCodeE save(ServerE e) {
        long id = getWritableDatabase().insert("SystemServer", null, values(e));
        // There is no duplicate check here; getCount shows whether this app already has a row for
        // the address.
        return id > 0 ? new ReturnCodeE(1) : new ReturnCodeE(-1, "保存服务器失败");
    }

    public ReturnCodeE update(ServerE e) {
        int n = getWritableDatabase().update("SystemServer", values(e), "PackageName=? AND ServerAddress=?",
                new String[]{packageName, e.ServerAddress});
        // Code is the number of rows changed, or -1 with a message when no row matched.
        return n > 0 ? new ReturnCodeE(n) : new ReturnCodeE(-1, "更新服务器失败");
    }

    /** 仍使用旧 http 地址的记录数 */
    public int getCountForLC() {
        // This is not filtered by package, so old-address rows of every package in this database
        // are counted here and rewritten by updateForLC.
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM SystemServer WHERE WyglAddress=?", new String[]{LC_HTTP});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** 旧 http 地址改为 https */
    public void updateForLC() {
        ContentValues v = new ContentValues();
        v.put("WyglAddress", LC_HTTPS);
        getWritableDatabase().update("SystemServer", v, "WyglAddress=?", new String[]{LC_HTTP});
    }
}

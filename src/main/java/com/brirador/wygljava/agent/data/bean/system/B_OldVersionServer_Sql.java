/*
 * Reads the server settings that an older install left in its SQLite file, so they can be carried
 * over on first run.
 */
package com.brirador.wygljava.agent.data.bean.system;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.application.Constants;

import java.io.File;

/**
 * 旧版本留下的服务器设置, 首次运行时迁入
 */
public class B_OldVersionServer_Sql {
    private final File file;

    public B_OldVersionServer_Sql(Context context) {
        // The path is fixed at construction from Constants, under the BriraDor folder.
        file = new File(Constants.PARENT_PATH + "BriraDor" + File.separator + Constants.ALL_Sqlite_DB.get("old_version_server"));
    }

    /** 旧库中的第一个服务器, 读不到时为 null */
    public ServerE getOldVersionServer() {
        if (!file.exists()) {
            return null;
        }
        SQLiteDatabase db = null;
        try {
            // Opened read-only and always closed in finally; only the first SystemServer row is
            // read.
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor c = db.rawQuery("SELECT ServerName, ServerAddress, WyglAddress FROM SystemServer LIMIT 1", null);
            ServerE e = c.moveToFirst() ? new ServerE(c.getString(0), c.getString(1), c.getString(2)) : null;
            c.close();
            return e;
        } catch (Exception ex) {
            // A missing table, or any other error while opening or reading, gives null, the same
            // as a missing file or an empty table.
            return null;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}

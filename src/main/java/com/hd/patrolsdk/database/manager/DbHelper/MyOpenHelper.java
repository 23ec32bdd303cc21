/*
 * Opens the greenDAO database through DaoMaster.OpenHelper and, on any schema version change,
 * calls MigrationHelper with CurrentUserDBDao as the only DAO class, ignoring both version
 * numbers.
 */
package com.hd.patrolsdk.database.manager.DbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hd.patrolsdk.database.greendao.CurrentUserDBDao;
import com.hd.patrolsdk.database.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.getInstance().migrate(db, CurrentUserDBDao.class);
    }


}

/*
 * Stores the user's chosen work menus in a local SQLite table keyed on MenuID, through one shared
 * helper. Saving replaces the whole set inside a single transaction, and reading returns the rows
 * ordered by rowid. A non-zero row count tells callers that the user has customised the list.
 */
package com.brirador.wygljava.agent.data.bean.system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.EntitySql;

import java.util.List;

/**
 * 本机保存的"常用"工作菜单(要事页顶部), 按保存顺序
 */
public class B_SystemCustomModule_Sql extends SQLiteOpenHelper {
    private static final String TABLE = "System_CustomModule";
    private static B_SystemCustomModule_Sql instance;

    private B_SystemCustomModule_Sql(Context context) {
        super(context.getApplicationContext(), "wygl_custom_module.db", null, 1);
    }

    public static synchronized B_SystemCustomModule_Sql getInstance(Context context) {
        if (instance == null) {
            instance = new B_SystemCustomModule_Sql(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is built from WorkMenuE, with MenuID passed in as the key column.
        EntitySql.createTable(db, TABLE, WorkMenuE.class, "MenuID");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 是否已保存过常用菜单 */
    public boolean getMatterWorkMenusIsCustom(ReturnCodeE rc) {
        // The empty filter counts every row, and any saved menu at all counts as customised.
        return EntitySql.count(getReadableDatabase(), TABLE, "", rc) > 0;
    }

    public List<WorkMenuE> getMatterWorkMenus(ReturnCodeE rc) {
        return EntitySql.query(getReadableDatabase(), TABLE, "", "rowid", 0, 0, WorkMenuE.class, rc);
    }

    /** 以 lst 替换已保存的常用菜单 */
    public ReturnCodeE saveMatterWorkMenus(List<WorkMenuE> lst, ReturnCodeE rc) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The table is cleared inside the same transaction, so a failure part-way through
            // rolls back to the previous set instead of leaving a partial list.
            db.delete(TABLE, null, null);
            for (WorkMenuE e : lst) {
                EntitySql.save(db, TABLE, e);
            }
            // This is reached only when every save has succeeded; without it, endTransaction rolls
            // back the delete as well.
            db.setTransactionSuccessful();
            rc.Code = 1;
        } catch (Exception e) {
            // On failure Code is -1 and Summary holds the exception message, and the same rc
            // object is returned.
            rc.Code = -1;
            rc.Summary = e.getMessage();
        } finally {
            db.endTransaction();
        }
        return rc;
    }
}

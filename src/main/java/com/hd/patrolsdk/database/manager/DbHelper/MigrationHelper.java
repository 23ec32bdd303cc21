/*
 * Rebuilds each given DAO's table in its current schema while keeping data: the existing table is
 * renamed to its _TEMP name, the DAO's static createTable makes the new table, columns present in
 * both are copied across, and the copy is dropped. A table that does not exist yet is only
 * created.
 */
package com.hd.patrolsdk.database.manager.DbHelper;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrades tables to the current schema keeping their rows: each table is copied aside, created anew
 * and refilled with the columns both versions have.
 */
public class MigrationHelper {
    private static final MigrationHelper INSTANCE = new MigrationHelper();

    public static MigrationHelper getInstance() {
        return INSTANCE;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig takes the table name from the DAO class, so UserDBDao gives USER_DB and a
            // copy named USER_DB_TEMP.
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            List<String> oldColumns = columns(db, table);
            // Removes a copy left by an earlier run that stopped midway, so the rename below
            // cannot hit an existing name.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            if (!oldColumns.isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            // Called with false, without IF NOT EXISTS: the name is free here because the old
            // table was either renamed or never existed.
            invoke(daoClass, "createTable", db, false);
            if (oldColumns.isEmpty()) continue;
            // Copied into an ArrayList because columns can return a fixed-size Arrays.asList list,
            // on which retainAll throws when it must remove. Old columns _id, A, B and new _id, A,
            // C give _id, A: B's data is dropped and C starts empty.
            List<String> common = new ArrayList<>(columns(db, table));
            common.retainAll(oldColumns);
            if (!common.isEmpty()) {
                // For common _id and A this gives INSERT INTO "T" ("_id","A") SELECT "_id","A"
                // FROM "T_TEMP".
                String cols = "\"" + android.text.TextUtils.join("\",\"", common) + "\"";
                db.execSQL("INSERT INTO \"" + table + "\" (" + cols + ") SELECT " + cols + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    /**
     * Checks sqlite_master first because selecting from a missing table would throw; LIMIT 0 then
     * returns the column names without reading any rows.
     */
    private static List<String> columns(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (!exists) return new ArrayList<>();
        cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    private static void invoke(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            // getDeclaredMethod finds only a static createTable(Database, boolean) declared on
            // that class itself; any failure, including one thrown inside createTable, surfaces as
            // IllegalStateException.
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot " + name + " for " + daoClass.getSimpleName(), e);
        }
    }
}

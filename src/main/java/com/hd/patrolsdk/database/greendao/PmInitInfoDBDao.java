/*
 * Maps PmInitInfoDB objects to PM_INIT_INFO_DB, a two-column table holding an auto-assigned _id
 * and one nullable INFO text column. bindValues writes the pair as parameters 1 and 2, and
 * readEntity reads them back from cursor columns offset and offset + 1. updateKeyAfterInsert
 * stores the new rowid in the entity once an insert completes. The session is passed only to the
 * base class, so entities here are never given one.
 */
package com.hd.patrolsdk.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hd.patrolsdk.database.model.pm.PmInitInfoDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PM_INIT_INFO_DB".
*/
public class PmInitInfoDBDao extends AbstractDao<PmInitInfoDB, Long> {

    public static final String TABLENAME = "PM_INIT_INFO_DB";

    /**
     * Properties of entity PmInitInfoDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1, which makes it statement parameter 2 and cursor column offset + 1.
         */
        public final static Property Info = new Property(1, String.class, "info", false, "INFO");
    }

    public PmInitInfoDBDao(DaoConfig config) {
        super(config);
    }

    public PmInitInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of the create
        // statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PM_INIT_INFO_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INFO\" TEXT);"); // 1: info
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PM_INIT_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PmInitInfoDB entity) {
        // Clears earlier bindings so that a null id or info is stored as NULL and not as a value
        // left from the previous row.
        stmt.clearBindings();

 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so AUTOINCREMENT assigns the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(2, info);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PmInitInfoDB entity) {
        stmt.clearBindings();

 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(2, info);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PmInitInfoDB readEntity(Cursor cursor, int offset) {
        // With offset 0 this reads columns 0 and 1. A NULL INFO stays null and does not become an
        // empty string.
        PmInitInfoDB entity = new PmInitInfoDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // info
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PmInitInfoDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(PmInitInfoDB entity, long rowId) {
        // After an insert, the rowid SQLite returns, for example 3, becomes the entity's id, since
        // _id is an alias of the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PmInitInfoDB entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PmInitInfoDB entity) {
        // True only after the entity has been inserted or loaded, since only then is its id set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


}

/*
 * Maps RecentCallDB objects to the RECENT_CALL_DB table: an auto-assigned _id, a nullable UUID
 * text column, and CALL_DATE and CALL_TYPE, which are both NOT NULL integers. bindValues writes
 * the four values as parameters 1 to 4, and readEntity reads them back from cursor columns offset
 * to offset + 3. After an insert, updateKeyAfterInsert copies the new rowid into the entity, after
 * which hasKey and getKey report it. The session is handed only to the base class.
 */
package com.hd.patrolsdk.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hd.patrolsdk.database.model.contracts.RecentCallDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECENT_CALL_DB".
*/
public class RecentCallDBDao extends AbstractDao<RecentCallDB, Long> {

    public static final String TABLENAME = "RECENT_CALL_DB";

    /**
     * Properties of entity RecentCallDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        /**
         * A long stored in an INTEGER column and read back with getLong, so the full 64-bit range
         * survives a round trip.
         */
        public final static Property CallDate = new Property(2, long.class, "callDate", false, "CALL_DATE");
        public final static Property CallType = new Property(3, int.class, "callType", false, "CALL_TYPE");
    }

    public RecentCallDBDao(DaoConfig config) {
        super(config);
    }

    public RecentCallDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_CALL_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"CALL_DATE\" INTEGER NOT NULL," + // 2: callDate
                "\"CALL_TYPE\" INTEGER NOT NULL);"); // 3: callType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_CALL_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentCallDB entity) {
        // Clears the previous row's bindings so that a null id or uuid is stored as NULL.
        stmt.clearBindings();

 
        Long id = entity.getId();
        // Leaving a null id unbound lets AUTOINCREMENT assign a new key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        // Both primitives are always bound, so unset fields store 0 and never violate NOT NULL.
        stmt.bindLong(3, entity.getCallDate());
        stmt.bindLong(4, entity.getCallType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentCallDB entity) {
        stmt.clearBindings();

 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        stmt.bindLong(3, entity.getCallDate());
        stmt.bindLong(4, entity.getCallType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecentCallDB readEntity(Cursor cursor, int offset) {
        // With offset 2, id comes from column 2 and callType from column 5. Only the nullable
        // columns get isNull checks.
        RecentCallDB entity = new RecentCallDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.getLong(offset + 2), // callDate
            cursor.getInt(offset + 3) // callType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecentCallDB entity, int offset) {
        // Overwrites all four fields of an existing instance with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCallDate(cursor.getLong(offset + 2));
        entity.setCallType(cursor.getInt(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(RecentCallDB entity, long rowId) {
        // The insert's rowid, for example 10, becomes the entity's id, since _id aliases the
        // rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecentCallDB entity) {
        // Returns null for a null entity and for one that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentCallDB entity) {
        // True only when an id is present, that is after an insert or a load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


}

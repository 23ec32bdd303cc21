/*
 * Maps PatrolTaskDB objects to rows of the PATROL_TASK_DB SQLite table through greenDAO's
 * AbstractDao, which calls the hooks overridden here to insert, load, refresh and look up keys.
 * Writes go through bindValues, which fills the 13 statement parameters in column order. Reads go
 * through readEntity, which takes the same 13 columns back from a cursor, starting at an offset
 * the caller chooses. One column order is shared by the Properties ordinals, the createTable
 * column list, the bind indexes (ordinal + 1) and the cursor positions (offset + ordinal), so
 * changing one of them means changing all of them. Entities that pass through attachEntity also
 * receive the DaoSession kept by the two-argument constructor.
 */
package com.hd.patrolsdk.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hd.patrolsdk.database.model.PatrolTaskDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PATROL_TASK_DB".
*/
public class PatrolTaskDBDao extends AbstractDao<PatrolTaskDB, Long> {

    /**
     * Must stay equal to the quoted table name in the createTable and dropTable SQL, because those
     * statements spell the name out instead of using this constant.
     */
    public static final String TABLENAME = "PATROL_TASK_DB";

    /**
     * Properties of entity PatrolTaskDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property whose fourth argument is true, marking it as the primary key. It is a
         * boxed Long so an unsaved entity can hold null and let the database assign the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The first argument is the column ordinal. Primitive Java types such as long here pair
         * with NOT NULL columns, and String properties pair with nullable TEXT columns.
         */
        public final static Property StartTimeMillis = new Property(1, long.class, "startTimeMillis", false, "START_TIME_MILLIS");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property TaskId = new Property(4, String.class, "taskId", false, "TASK_ID");
        public final static Property TaskName = new Property(5, String.class, "taskName", false, "TASK_NAME");
        public final static Property TaskStatus = new Property(6, String.class, "taskStatus", false, "TASK_STATUS");
        public final static Property StartTime = new Property(7, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, long.class, "endTime", false, "END_TIME");
        public final static Property AbnormalReason = new Property(9, String.class, "abnormalReason", false, "ABNORMAL_REASON");
        /**
         * The three upload tags are plain int fields, so they are always written and are read back
         * with getInt. A row can never hold NULL for them.
         */
        public final static Property StartUploadTag = new Property(10, int.class, "startUploadTag", false, "START_UPLOAD_TAG");
        public final static Property MiddleUploadTag = new Property(11, int.class, "middleUploadTag", false, "MIDDLE_UPLOAD_TAG");
        public final static Property EndUploadTag = new Property(12, int.class, "endUploadTag", false, "END_UPLOAD_TAG");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands that null
     * to every entity.
     */
    private DaoSession daoSession;

    public PatrolTaskDBDao(DaoConfig config) {
        super(config);
    }

    public PatrolTaskDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "PATROL_TASK_DB"
        // (...), so running it on an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PATROL_TASK_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME_MILLIS\" INTEGER NOT NULL," + // 1: startTimeMillis
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"TASK_ID\" TEXT," + // 4: taskId
                "\"TASK_NAME\" TEXT," + // 5: taskName
                "\"TASK_STATUS\" TEXT," + // 6: taskStatus
                "\"START_TIME\" INTEGER NOT NULL," + // 7: startTime
                "\"END_TIME\" INTEGER NOT NULL," + // 8: endTime
                "\"ABNORMAL_REASON\" TEXT," + // 9: abnormalReason
                "\"START_UPLOAD_TAG\" INTEGER NOT NULL," + // 10: startUploadTag
                "\"MIDDLE_UPLOAD_TAG\" INTEGER NOT NULL," + // 11: middleUploadTag
                "\"END_UPLOAD_TAG\" INTEGER NOT NULL);"); // 12: endUploadTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; with true
        // it passes silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATROL_TASK_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PatrolTaskDB entity) {
        // Resets every parameter to NULL first, so a nullable field skipped below is stored as
        // NULL and never keeps a value left from an earlier row bound to the same statement.
        stmt.clearBindings();

 
        // A null id leaves parameter 1 as NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column
        // receives a fresh rowid; a non-null id is written exactly as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Statement parameters are 1-based, so the property with ordinal 1 binds at index 2.
        // Primitive getters are bound with no null check, which matches their NOT NULL columns.
        stmt.bindLong(2, entity.getStartTimeMillis());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(5, taskId);
        }
 
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(6, taskName);
        }
 
        String taskStatus = entity.getTaskStatus();
        if (taskStatus != null) {
            stmt.bindString(7, taskStatus);
        }
        // startTime and endTime are primitive longs, so an entity that never set them writes 0,
        // not NULL.
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
 
        String abnormalReason = entity.getAbnormalReason();
        if (abnormalReason != null) {
            stmt.bindString(10, abnormalReason);
        }
        stmt.bindLong(11, entity.getStartUploadTag());
        stmt.bindLong(12, entity.getMiddleUploadTag());
        stmt.bindLong(13, entity.getEndUploadTag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PatrolTaskDB entity) {
        stmt.clearBindings();

 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStartTimeMillis());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(5, taskId);
        }
 
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(6, taskName);
        }
 
        String taskStatus = entity.getTaskStatus();
        if (taskStatus != null) {
            stmt.bindString(7, taskStatus);
        }
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
 
        String abnormalReason = entity.getAbnormalReason();
        if (abnormalReason != null) {
            stmt.bindString(10, abnormalReason);
        }
        stmt.bindLong(11, entity.getStartUploadTag());
        stmt.bindLong(12, entity.getMiddleUploadTag());
        stmt.bindLong(13, entity.getEndUploadTag());
    }

    @Override
    protected final void attachEntity(PatrolTaskDB entity) {
        // The base hook runs first. The entity is then handed the session held in daoSession,
        // which is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset. A NULL there gives null instead of the 0 that
        // getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PatrolTaskDB readEntity(Cursor cursor, int offset) {
        // The offset lets the same mapping read this entity's 13 columns from the middle of a
        // wider row: with offset 5, id comes from column 5 and endUploadTag from column 17.
        // Columns declared NOT NULL are read directly, without isNull checks.
        PatrolTaskDB entity = new PatrolTaskDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // startTimeMillis
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // taskId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // taskName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // taskStatus
            cursor.getLong(offset + 7), // startTime
            cursor.getLong(offset + 8), // endTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // abnormalReason
            cursor.getInt(offset + 10), // startUploadTag
            cursor.getInt(offset + 11), // middleUploadTag
            cursor.getInt(offset + 12) // endUploadTag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PatrolTaskDB entity, int offset) {
        // Overwrites every field of an existing instance, id included, so any unsaved in-memory
        // change to it is replaced by the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTimeMillis(cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTaskId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTaskName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTaskStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartTime(cursor.getLong(offset + 7));
        entity.setEndTime(cursor.getLong(offset + 8));
        entity.setAbnormalReason(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStartUploadTag(cursor.getInt(offset + 10));
        entity.setMiddleUploadTag(cursor.getInt(offset + 11));
        entity.setEndUploadTag(cursor.getInt(offset + 12));
     }

    @Override
    protected final Long updateKeyAfterInsert(PatrolTaskDB entity, long rowId) {
        // After an insert, copies SQLite's rowid into the entity. Because _id is an INTEGER
        // PRIMARY KEY, the rowid and _id are the same value: an insert with a null id that lands
        // at rowid 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PatrolTaskDB entity) {
        // A null entity yields null instead of throwing, and so does an entity that was never
        // inserted, since its id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PatrolTaskDB entity) {
        // An entity counts as keyed only once its id is set, either by updateKeyAfterInsert or by
        // being read from the table.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that instances may be refreshed in place through the
        // three-argument readEntity.
        return true;
    }


}

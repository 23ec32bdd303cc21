/*
 * Maps PatrolPointDB entities to rows of one SQLite table for greenDAO and resolves the list of
 * points that belong to a patrol task. Writing goes through bindValues and reading through readKey
 * and the two readEntity methods. All of them depend on one column order shared with the
 * Properties ordinals and createTable. Numeric and boolean fields are primitives stored in NOT
 * NULL columns, while text fields may be NULL. The task-to-points lookup builds one query template
 * on first use and gives each thread its own copy to bind the task id into.
 */
package com.hd.patrolsdk.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hd.patrolsdk.database.model.PatrolPointDB;

import java.util.List;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PATROL_POINT_DB".
*/
public class PatrolPointDBDao extends AbstractDao<PatrolPointDB, Long> {

    /**
     * Table name used by generated SQL; it must match the literal in createTable and dropTable.
     */
    public static final String TABLENAME = "PATROL_POINT_DB";

    /**
     * Properties of entity PatrolPointDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal equals the cursor offset and is one less than the bind index. Id maps to
         * "_id", the only primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TaskId is the column the task-to-points query filters on.
         */
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property TaskPointId = new Property(2, String.class, "taskPointId", false, "TASK_POINT_ID");
        public final static Property PointName = new Property(3, String.class, "pointName", false, "POINT_NAME");
        /**
         * Primitive int properties map to NOT NULL INTEGER columns and are always written.
         */
        public final static Property Interval = new Property(4, int.class, "interval", false, "INTERVAL");
        public final static Property OrderNo = new Property(5, int.class, "orderNo", false, "ORDER_NO");
        /**
         * Longitude and latitude are primitive doubles in REAL columns, so they are never NULL.
         */
        public final static Property Longitude = new Property(6, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(7, double.class, "latitude", false, "LATITUDE");
        public final static Property CardNumber = new Property(8, String.class, "cardNumber", false, "CARD_NUMBER");
        public final static Property ResultType = new Property(9, String.class, "resultType", false, "RESULT_TYPE");
        public final static Property PointTime = new Property(10, long.class, "pointTime", false, "POINT_TIME");
        public final static Property PlanTime = new Property(11, long.class, "planTime", false, "PLAN_TIME");
        /**
         * Booleans are stored as INTEGER 0 or 1.
         */
        public final static Property IsSign = new Property(12, boolean.class, "isSign", false, "IS_SIGN");
        public final static Property IsBeLate = new Property(13, boolean.class, "isBeLate", false, "IS_BE_LATE");
        public final static Property IsNFC = new Property(14, boolean.class, "isNFC", false, "IS_NFC");
        public final static Property PointNameM = new Property(15, String.class, "pointNameM", false, "POINT_NAME_M");
        public final static Property UploadStatusTag = new Property(16, int.class, "uploadStatusTag", false, "UPLOAD_STATUS_TAG");
        public final static Property GpsPrecision = new Property(17, int.class, "gpsPrecision", false, "GPS_PRECISION");
    }

    public PatrolPointDBDao(DaoConfig config) {
        super(config);
    }

    public PatrolPointDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone; with false, the statement fails
        // if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the indices in bindValues and
        // readEntity. Only the String fields may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PATROL_POINT_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"TASK_POINT_ID\" TEXT," + // 2: taskPointId
                "\"POINT_NAME\" TEXT," + // 3: pointName
                "\"INTERVAL\" INTEGER NOT NULL," + // 4: interval
                "\"ORDER_NO\" INTEGER NOT NULL," + // 5: orderNo
                "\"LONGITUDE\" REAL NOT NULL," + // 6: longitude
                "\"LATITUDE\" REAL NOT NULL," + // 7: latitude
                "\"CARD_NUMBER\" TEXT," + // 8: cardNumber
                "\"RESULT_TYPE\" TEXT," + // 9: resultType
                "\"POINT_TIME\" INTEGER NOT NULL," + // 10: pointTime
                "\"PLAN_TIME\" INTEGER NOT NULL," + // 11: planTime
                "\"IS_SIGN\" INTEGER NOT NULL," + // 12: isSign
                "\"IS_BE_LATE\" INTEGER NOT NULL," + // 13: isBeLate
                "\"IS_NFC\" INTEGER NOT NULL," + // 14: isNFC
                "\"POINT_NAME_M\" TEXT," + // 15: pointNameM
                "\"UPLOAD_STATUS_TAG\" INTEGER NOT NULL," + // 16: uploadStatusTag
                "\"GPS_PRECISION\" INTEGER NOT NULL);"); // 17: gpsPrecision
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATROL_POINT_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PatrolPointDB entity) {
        // Cleared first so that a null field binds NULL instead of keeping a value from the
        // statement's previous use.
        stmt.clearBindings();

 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, and SQLite then picks the next AUTOINCREMENT id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String taskPointId = entity.getTaskPointId();
        if (taskPointId != null) {
            stmt.bindString(3, taskPointId);
        }
 
        String pointName = entity.getPointName();
        if (pointName != null) {
            stmt.bindString(4, pointName);
        }
        // Primitive fields are bound without null checks. interval, property 4, goes to slot 5
        // because bind indices start at 1.
        stmt.bindLong(5, entity.getInterval());
        stmt.bindLong(6, entity.getOrderNo());
        // Longitude and latitude go in as doubles, matching the REAL columns.
        stmt.bindDouble(7, entity.getLongitude());
        stmt.bindDouble(8, entity.getLatitude());
 
        String cardNumber = entity.getCardNumber();
        if (cardNumber != null) {
            stmt.bindString(9, cardNumber);
        }
 
        String resultType = entity.getResultType();
        if (resultType != null) {
            stmt.bindString(10, resultType);
        }
        stmt.bindLong(11, entity.getPointTime());
        stmt.bindLong(12, entity.getPlanTime());
        // Booleans become 1 or 0; for example, isSign true binds 1 to slot 13.
        stmt.bindLong(13, entity.getIsSign() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsBeLate() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsNFC() ? 1L: 0L);
 
        String pointNameM = entity.getPointNameM();
        if (pointNameM != null) {
            stmt.bindString(16, pointNameM);
        }
        stmt.bindLong(17, entity.getUploadStatusTag());
        // gpsPrecision is the last column: property 17 in slot 18.
        stmt.bindLong(18, entity.getGpsPrecision());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PatrolPointDB entity) {
        // Same binding as the DatabaseStatement version, for the framework SQLiteStatement; a
        // change to one must be made in the other.
        stmt.clearBindings();

 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String taskPointId = entity.getTaskPointId();
        if (taskPointId != null) {
            stmt.bindString(3, taskPointId);
        }
 
        String pointName = entity.getPointName();
        if (pointName != null) {
            stmt.bindString(4, pointName);
        }
        stmt.bindLong(5, entity.getInterval());
        stmt.bindLong(6, entity.getOrderNo());
        stmt.bindDouble(7, entity.getLongitude());
        stmt.bindDouble(8, entity.getLatitude());
 
        String cardNumber = entity.getCardNumber();
        if (cardNumber != null) {
            stmt.bindString(9, cardNumber);
        }
 
        String resultType = entity.getResultType();
        if (resultType != null) {
            stmt.bindString(10, resultType);
        }
        stmt.bindLong(11, entity.getPointTime());
        stmt.bindLong(12, entity.getPlanTime());
        stmt.bindLong(13, entity.getIsSign() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsBeLate() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsNFC() ? 1L: 0L);
 
        String pointNameM = entity.getPointNameM();
        if (pointNameM != null) {
            stmt.bindString(16, pointNameM);
        }
        stmt.bindLong(17, entity.getUploadStatusTag());
        stmt.bindLong(18, entity.getGpsPrecision());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PatrolPointDB readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Text columns are checked for NULL, while primitives are
        // read directly because their columns are NOT NULL. Booleans are read as getShort != 0, so
        // the 1 bound for true reads back as true.
        PatrolPointDB entity = new PatrolPointDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskPointId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pointName
            cursor.getInt(offset + 4), // interval
            cursor.getInt(offset + 5), // orderNo
            cursor.getDouble(offset + 6), // longitude
            cursor.getDouble(offset + 7), // latitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cardNumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // resultType
            cursor.getLong(offset + 10), // pointTime
            cursor.getLong(offset + 11), // planTime
            cursor.getShort(offset + 12) != 0, // isSign
            cursor.getShort(offset + 13) != 0, // isBeLate
            cursor.getShort(offset + 14) != 0, // isNFC
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // pointNameM
            cursor.getInt(offset + 16), // uploadStatusTag
            cursor.getInt(offset + 17) // gpsPrecision
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PatrolPointDB entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting text fields to null
        // where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskPointId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPointName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInterval(cursor.getInt(offset + 4));
        entity.setOrderNo(cursor.getInt(offset + 5));
        entity.setLongitude(cursor.getDouble(offset + 6));
        entity.setLatitude(cursor.getDouble(offset + 7));
        entity.setCardNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResultType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPointTime(cursor.getLong(offset + 10));
        entity.setPlanTime(cursor.getLong(offset + 11));
        // A stored 0 reads as false and any other value as true.
        entity.setIsSign(cursor.getShort(offset + 12) != 0);
        entity.setIsBeLate(cursor.getShort(offset + 13) != 0);
        entity.setIsNFC(cursor.getShort(offset + 14) != 0);
        entity.setPointNameM(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUploadStatusTag(cursor.getInt(offset + 16));
        entity.setGpsPrecision(cursor.getInt(offset + 17));
     }

    @Override
    protected final Long updateKeyAfterInsert(PatrolPointDB entity, long rowId) {
        // Writes the row id from the insert into the entity, so later calls can address the row by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PatrolPointDB entity) {
        // A null entity has no key and gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PatrolPointDB entity) {
        // A point with a null id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Points can be changed and written back with update.
        return true;
    }


    /**
     * Query template for the task-to-points relation. It is built once on first use and then
     * shared by all threads.
     */
    private Query<PatrolPointDB> patrolTaskDB_PatrolPointListQuery;

    /** Internal query to resolve the "patrolPointList" to-many relationship of PatrolTaskDB. */
    public List<PatrolPointDB> _queryPatrolTaskDB_PatrolPointList(String taskId) {
        // The lock on this DAO ensures that only one thread builds and stores the template.
        synchronized (this) {
            if (patrolTaskDB_PatrolPointListQuery == null) {
                QueryBuilder<PatrolPointDB> queryBuilder = queryBuilder();
                // eq(null) puts in a placeholder parameter; each call later binds the real task id
                // as parameter 0.
                queryBuilder.where(Properties.TaskId.eq(null));
                // Points come back in ascending ORDER_NO, where T is the alias greenDAO gives this
                // table in its queries. For points with orderNo 3, 1 and 2 under one task, the
                // list comes back as 1, 2, 3.
                queryBuilder.orderRaw("T.'ORDER_NO' ASC");
                patrolTaskDB_PatrolPointListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so binding the parameter here
        // cannot disturb the same query on another thread.
        Query<PatrolPointDB> query = patrolTaskDB_PatrolPointListQuery.forCurrentThread();
        query.setParameter(0, taskId);
        // Runs this thread's copy and returns the points whose TASK_ID equals taskId.
        return query.list();
    }

}

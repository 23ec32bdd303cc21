/*
 * Maps CurrentUserDB entities to rows of one SQLite table for greenDAO. The table definition, the
 * Properties ordinals, the bind indices in both bindValues methods and the cursor offsets in the
 * readers all share one column order, with id first and loginTime last. A column change must
 * therefore be made in all of them together. Writes go through bindValues and reads through
 * readKey and readEntity. After an insert, updateKeyAfterInsert stores the new row id back into
 * the entity.
 */
package com.hd.patrolsdk.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hd.patrolsdk.database.model.login.CurrentUserDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CURRENT_USER_DB".
*/
public class CurrentUserDBDao extends AbstractDao<CurrentUserDB, Long> {

    /**
     * Table name used by greenDAO for generated SQL; it must match the literal in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "CURRENT_USER_DB";

    /**
     * Properties of entity CurrentUserDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It equals the cursor offset in readEntity and
         * is one less than the bind index in bindValues. Only Id is the primary key, and it maps
         * to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Uuid = new Property(4, String.class, "uuid", false, "UUID");
        public final static Property FacePic = new Property(5, String.class, "facePic", false, "FACE_PIC");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property DeviceId = new Property(7, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        /**
         * loginTime is a primitive long, so its column is NOT NULL and it is always bound and read
         * without a null check.
         */
        public final static Property LoginTime = new Property(10, long.class, "loginTime", false, "LOGIN_TIME");
    }

    public CurrentUserDBDao(DaoConfig config) {
        super(config);
    }

    public CurrentUserDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is; with false, the statement
        // fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except LOGIN_TIME may hold NULL, because the other fields are object types.
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENT_USER_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"USER_ID\" TEXT," + // 2: userId
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"UUID\" TEXT," + // 4: uuid
                "\"FACE_PIC\" TEXT," + // 5: facePic
                "\"NAME\" TEXT," + // 6: name
                "\"DEVICE_ID\" TEXT," + // 7: deviceId
                "\"PHONE\" TEXT," + // 8: phone
                "\"STATUS\" TEXT," + // 9: status
                "\"LOGIN_TIME\" INTEGER NOT NULL);"); // 10: loginTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENT_USER_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CurrentUserDB entity) {
        // Bindings are cleared first so that a statement used for an earlier entity does not keep
        // that entity's value in a slot whose field is now null.
        stmt.clearBindings();

 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT row
            // id.
            stmt.bindLong(1, id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }
 
        String facePic = entity.getFacePic();
        if (facePic != null) {
            stmt.bindString(6, facePic);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(8, deviceId);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        // Bind indices are 1-based: loginTime, property 10, goes to slot 11.
        stmt.bindLong(11, entity.getLoginTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CurrentUserDB entity) {
        // Same binding as the DatabaseStatement version, for the framework SQLiteStatement; the
        // two must be kept in step.
        stmt.clearBindings();

 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }
 
        String facePic = entity.getFacePic();
        if (facePic != null) {
            stmt.bindString(6, facePic);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(8, deviceId);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        stmt.bindLong(11, entity.getLoginTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this table's first column in the cursor, so the key is read at
        // offset + 0. A NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CurrentUserDB readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Each nullable column is checked with isNull
        // first, so NULL becomes null rather than a converted value.
        CurrentUserDB entity = new CurrentUserDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uuid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // facePic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.getLong(offset + 10) // loginTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CurrentUserDB entity, int offset) {
        // Fills an existing entity from the row and overwrites every field, setting it to null
        // wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFacePic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLoginTime(cursor.getLong(offset + 10));
     }

    @Override
    protected final Long updateKeyAfterInsert(CurrentUserDB entity, long rowId) {
        // Copies the row id from the insert into the entity, so later updates and deletes can find
        // the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CurrentUserDB entity) {
        // A null entity has no key and gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CurrentUserDB entity) {
        // An entity counts as stored only once its id is set; one with a null id is treated as not
        // yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this DAO can be changed and written back with update.
        return true;
    }


}

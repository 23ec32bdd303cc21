/*
 * Maps PermitThroughDB objects to rows of the PERMIT_THROUGH_DB SQLite table through greenDAO's
 * AbstractDao, with the _id column as the Long key. createTable and dropTable manage the schema:
 * 34 columns plus a descending index on OPEN_TIME. On insert or update, the bindValues overloads
 * copy entity fields into statement parameters 1 to 34, and updateKeyAfterInsert writes the new
 * row id back into the entity. On load, readKey and both readEntity variants read the same columns
 * back from a cursor at offset plus 0 to 33. Column order is shared by Properties ordinals, the
 * CREATE TABLE list, the bind indexes (ordinal + 1) and the cursor offsets (ordinal), so adding or
 * reordering a column means editing all four in step.
 */
package com.hd.patrolsdk.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hd.patrolsdk.database.model.PermitThroughDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PERMIT_THROUGH_DB".
*/
public class PermitThroughDBDao extends AbstractDao<PermitThroughDB, Long> {

    /**
     * Same name as the quoted identifier in createTable and dropTable, but those methods spell it
     * out as a literal rather than using this constant. A rename therefore has to touch all three
     * places.
     */
    public static final String TABLENAME = "PERMIT_THROUGH_DB";

    /**
     * Properties of entity PermitThroughDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal. That ordinal is the cursor offset in
         * readEntity and is one less than its parameter index in bindValues. The true flag marks
         * Id as the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PostAddress = new Property(1, String.class, "postAddress", false, "POST_ADDRESS");
        public final static Property PostUuid = new Property(2, String.class, "postUuid", false, "POST_UUID");
        public final static Property HouseAddr = new Property(3, String.class, "houseAddr", false, "HOUSE_ADDR");
        public final static Property DeviceId = new Property(4, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property TrackGateType = new Property(5, String.class, "trackGateType", false, "TRACK_GATE_TYPE");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property VisitorPhone = new Property(7, String.class, "visitorPhone", false, "VISITOR_PHONE");
        public final static Property PicLocalUrl = new Property(8, String.class, "picLocalUrl", false, "PIC_LOCAL_URL");
        public final static Property PicUrl = new Property(9, String.class, "picUrl", false, "PIC_URL");
        /**
         * Declared with primitive int.class, so the column is NOT NULL and readEntity reads it
         * without an isNull check.
         */
        public final static Property VisitorCnt = new Property(10, int.class, "visitorCnt", false, "VISITOR_CNT");
        public final static Property PersonId = new Property(11, String.class, "personId", false, "PERSON_ID");
        public final static Property PersonName = new Property(12, String.class, "personName", false, "PERSON_NAME");
        public final static Property AudioLocalUrl = new Property(13, String.class, "audioLocalUrl", false, "AUDIO_LOCAL_URL");
        public final static Property AudioServerUrl = new Property(14, String.class, "audioServerUrl", false, "AUDIO_SERVER_URL");
        public final static Property Callid = new Property(15, String.class, "callid", false, "CALLID");
        public final static Property PersonConfirm = new Property(16, String.class, "personConfirm", false, "PERSON_CONFIRM");
        public final static Property VisitorUuid = new Property(17, String.class, "visitorUuid", false, "VISITOR_UUID");
        public final static Property CourtUuid = new Property(18, String.class, "courtUuid", false, "COURT_UUID");
        public final static Property OpenType = new Property(19, String.class, "openType", false, "OPEN_TYPE");
        /**
         * OpenTime is a primitive long backing the NOT NULL OPEN_TIME column. That column is the
         * one covered by the descending index built in createTable.
         */
        public final static Property OpenTime = new Property(20, long.class, "openTime", false, "OPEN_TIME");
        public final static Property CloseTime = new Property(21, long.class, "closeTime", false, "CLOSE_TIME");
        public final static Property Create_user = new Property(22, String.class, "create_user", false, "CREATE_USER");
        public final static Property Create_time = new Property(23, String.class, "create_time", false, "CREATE_TIME");
        /**
         * The boolean is stored in an INTEGER column as 1 for true and 0 for false. The conversion
         * is done by bindValues and readEntity, not by SQLite.
         */
        public final static Property IsUpload = new Property(24, boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property Uuid = new Property(25, String.class, "uuid", false, "UUID");
        public final static Property VisitorType = new Property(26, String.class, "visitorType", false, "VISITOR_TYPE");
        /**
         * FROM and TO are SQL keywords. createTable only works because it wraps every column name
         * in double quotes, so any hand-written SQL against these two columns must quote them too.
         */
        public final static Property From = new Property(27, String.class, "from", false, "FROM");
        public final static Property To = new Property(28, String.class, "to", false, "TO");
        public final static Property InviteTime = new Property(29, long.class, "inviteTime", false, "INVITE_TIME");
        public final static Property TalkTime = new Property(30, int.class, "talkTime", false, "TALK_TIME");
        public final static Property Answer = new Property(31, int.class, "answer", false, "ANSWER");
        public final static Property Lock = new Property(32, int.class, "lock", false, "LOCK");
        public final static Property HouseId = new Property(33, String.class, "houseId", false, "HOUSE_ID");
    }


    /**
     * Builds the DAO without a session; the base class gets its table metadata from config.
     */
    public PermitThroughDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning DaoSession to the base class along with the config.
     */
    public PermitThroughDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Shared by both statements below, so the table and its index are either both created
        // conditionally or both unconditionally. For example, ifNotExists=true yields CREATE TABLE
        // IF NOT EXISTS "PERMIT_THROUGH_DB" (...). The trailing space in the literal keeps the
        // keywords apart from the next token.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order 0 to 33, matching Properties and the cursor offsets.
        // Primitive-typed fields become INTEGER NOT NULL columns. VISITOR_UUID is UNIQUE, so
        // inserting a second row with the same non-null visitorUuid fails with a constraint error,
        // while SQLite allows any number of NULLs there. With AUTOINCREMENT, SQLite does not reuse
        // the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"PERMIT_THROUGH_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POST_ADDRESS\" TEXT," + // 1: postAddress
                "\"POST_UUID\" TEXT," + // 2: postUuid
                "\"HOUSE_ADDR\" TEXT," + // 3: houseAddr
                "\"DEVICE_ID\" TEXT," + // 4: deviceId
                "\"TRACK_GATE_TYPE\" TEXT," + // 5: trackGateType
                "\"NAME\" TEXT," + // 6: name
                "\"VISITOR_PHONE\" TEXT," + // 7: visitorPhone
                "\"PIC_LOCAL_URL\" TEXT," + // 8: picLocalUrl
                "\"PIC_URL\" TEXT," + // 9: picUrl
                "\"VISITOR_CNT\" INTEGER NOT NULL ," + // 10: visitorCnt
                "\"PERSON_ID\" TEXT," + // 11: personId
                "\"PERSON_NAME\" TEXT," + // 12: personName
                "\"AUDIO_LOCAL_URL\" TEXT," + // 13: audioLocalUrl
                "\"AUDIO_SERVER_URL\" TEXT," + // 14: audioServerUrl
                "\"CALLID\" TEXT," + // 15: callid
                "\"PERSON_CONFIRM\" TEXT," + // 16: personConfirm
                "\"VISITOR_UUID\" TEXT UNIQUE ," + // 17: visitorUuid
                "\"COURT_UUID\" TEXT," + // 18: courtUuid
                "\"OPEN_TYPE\" TEXT," + // 19: openType
                "\"OPEN_TIME\" INTEGER NOT NULL ," + // 20: openTime
                "\"CLOSE_TIME\" INTEGER NOT NULL ," + // 21: closeTime
                "\"CREATE_USER\" TEXT," + // 22: create_user
                "\"CREATE_TIME\" TEXT," + // 23: create_time
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 24: isUpload
                "\"UUID\" TEXT," + // 25: uuid
                "\"VISITOR_TYPE\" TEXT," + // 26: visitorType
                "\"FROM\" TEXT," + // 27: from
                "\"TO\" TEXT," + // 28: to
                "\"INVITE_TIME\" INTEGER NOT NULL ," + // 29: inviteTime
                "\"TALK_TIME\" INTEGER NOT NULL ," + // 30: talkTime
                "\"ANSWER\" INTEGER NOT NULL ," + // 31: answer
                "\"LOCK\" INTEGER NOT NULL ," + // 32: lock
                "\"HOUSE_ID\" TEXT);"); // 33: houseId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PERMIT_THROUGH_DB_OPEN_TIME_DESC" +
                " ON \"PERMIT_THROUGH_DB\"" +
                " (\"OPEN_TIME\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists=false, dropping a missing table makes execSQL throw. SQLite drops the
        // OPEN_TIME index together with the table, so no separate DROP INDEX is issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERMIT_THROUGH_DB\"";
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's Database-level statement wrapper. The SQLiteStatement overload
     * below performs the same mapping, and the two must be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PermitThroughDB entity) {
        // The statement may be reused across entities, and null fields are skipped rather than
        // bound. Clearing first makes every skipped parameter NULL. Without it, if entity A had
        // name "x" and entity B had a null name, B's row would silently get "x".
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns a fresh _id on insert. A
        // non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String postAddress = entity.getPostAddress();
        if (postAddress != null) {
            stmt.bindString(2, postAddress);
        }
 
        String postUuid = entity.getPostUuid();
        if (postUuid != null) {
            stmt.bindString(3, postUuid);
        }
 
        String houseAddr = entity.getHouseAddr();
        if (houseAddr != null) {
            stmt.bindString(4, houseAddr);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
 
        String trackGateType = entity.getTrackGateType();
        if (trackGateType != null) {
            stmt.bindString(6, trackGateType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String visitorPhone = entity.getVisitorPhone();
        if (visitorPhone != null) {
            stmt.bindString(8, visitorPhone);
        }
 
        String picLocalUrl = entity.getPicLocalUrl();
        if (picLocalUrl != null) {
            stmt.bindString(9, picLocalUrl);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(10, picUrl);
        }
        // Primitive fields have no null branch: they are always bound. A default 0 is stored as 0,
        // not NULL, which keeps the NOT NULL constraint satisfied.
        stmt.bindLong(11, entity.getVisitorCnt());
 
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(12, personId);
        }
 
        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(13, personName);
        }
 
        String audioLocalUrl = entity.getAudioLocalUrl();
        if (audioLocalUrl != null) {
            stmt.bindString(14, audioLocalUrl);
        }
 
        String audioServerUrl = entity.getAudioServerUrl();
        if (audioServerUrl != null) {
            stmt.bindString(15, audioServerUrl);
        }
 
        String callid = entity.getCallid();
        if (callid != null) {
            stmt.bindString(16, callid);
        }
 
        String personConfirm = entity.getPersonConfirm();
        if (personConfirm != null) {
            stmt.bindString(17, personConfirm);
        }
 
        // Binding a visitorUuid already held by another row makes the insert fail because of the
        // UNIQUE column. A null visitorUuid stays NULL and never conflicts.
        String visitorUuid = entity.getVisitorUuid();
        if (visitorUuid != null) {
            stmt.bindString(18, visitorUuid);
        }
 
        String courtUuid = entity.getCourtUuid();
        if (courtUuid != null) {
            stmt.bindString(19, courtUuid);
        }
 
        String openType = entity.getOpenType();
        if (openType != null) {
            stmt.bindString(20, openType);
        }
        // Both times are bound unconditionally as longs, so an unset value is stored as 0.
        stmt.bindLong(21, entity.getOpenTime());
        stmt.bindLong(22, entity.getCloseTime());
 
        String create_user = entity.getCreate_user();
        if (create_user != null) {
            stmt.bindString(23, create_user);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(24, create_time);
        }
        // Encodes the boolean as 1L or 0L. readEntity turns any non-zero value back into true.
        stmt.bindLong(25, entity.getIsUpload() ? 1L: 0L);
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(26, uuid);
        }
 
        String visitorType = entity.getVisitorType();
        if (visitorType != null) {
            stmt.bindString(27, visitorType);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(28, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(29, to);
        }
        // The last four primitive fields occupy parameters 30 to 33. The three ints are widened to
        // long by bindLong.
        stmt.bindLong(30, entity.getInviteTime());
        stmt.bindLong(31, entity.getTalkTime());
        stmt.bindLong(32, entity.getAnswer());
        stmt.bindLong(33, entity.getLock());
 
        // houseId is the final parameter, 34, matching ordinal 33 and the last column in
        // createTable.
        String houseId = entity.getHouseId();
        if (houseId != null) {
            stmt.bindString(34, houseId);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's own SQLiteStatement; the
     * base class picks whichever statement type it holds. Any change to indexes or null handling
     * has to be mirrored in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PermitThroughDB entity) {
        // Resets leftovers from the previous entity so that skipped null fields are written as
        // NULL, exactly as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String postAddress = entity.getPostAddress();
        if (postAddress != null) {
            stmt.bindString(2, postAddress);
        }
 
        String postUuid = entity.getPostUuid();
        if (postUuid != null) {
            stmt.bindString(3, postUuid);
        }
 
        String houseAddr = entity.getHouseAddr();
        if (houseAddr != null) {
            stmt.bindString(4, houseAddr);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
 
        String trackGateType = entity.getTrackGateType();
        if (trackGateType != null) {
            stmt.bindString(6, trackGateType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String visitorPhone = entity.getVisitorPhone();
        if (visitorPhone != null) {
            stmt.bindString(8, visitorPhone);
        }
 
        String picLocalUrl = entity.getPicLocalUrl();
        if (picLocalUrl != null) {
            stmt.bindString(9, picLocalUrl);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(10, picUrl);
        }
        // visitorCnt is always bound, so parameter 11 is never NULL.
        stmt.bindLong(11, entity.getVisitorCnt());
 
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(12, personId);
        }
 
        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(13, personName);
        }
 
        String audioLocalUrl = entity.getAudioLocalUrl();
        if (audioLocalUrl != null) {
            stmt.bindString(14, audioLocalUrl);
        }
 
        String audioServerUrl = entity.getAudioServerUrl();
        if (audioServerUrl != null) {
            stmt.bindString(15, audioServerUrl);
        }
 
        String callid = entity.getCallid();
        if (callid != null) {
            stmt.bindString(16, callid);
        }
 
        String personConfirm = entity.getPersonConfirm();
        if (personConfirm != null) {
            stmt.bindString(17, personConfirm);
        }
 
        String visitorUuid = entity.getVisitorUuid();
        if (visitorUuid != null) {
            stmt.bindString(18, visitorUuid);
        }
 
        String courtUuid = entity.getCourtUuid();
        if (courtUuid != null) {
            stmt.bindString(19, courtUuid);
        }
 
        String openType = entity.getOpenType();
        if (openType != null) {
            stmt.bindString(20, openType);
        }
        stmt.bindLong(21, entity.getOpenTime());
        stmt.bindLong(22, entity.getCloseTime());
 
        String create_user = entity.getCreate_user();
        if (create_user != null) {
            stmt.bindString(23, create_user);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(24, create_time);
        }
        // Stores true as 1 and false as 0 in IS_UPLOAD.
        stmt.bindLong(25, entity.getIsUpload() ? 1L: 0L);
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(26, uuid);
        }
 
        String visitorType = entity.getVisitorType();
        if (visitorType != null) {
            stmt.bindString(27, visitorType);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(28, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(29, to);
        }
        stmt.bindLong(30, entity.getInviteTime());
        stmt.bindLong(31, entity.getTalkTime());
        stmt.bindLong(32, entity.getAnswer());
        stmt.bindLong(33, entity.getLock());
 
        String houseId = entity.getHouseId();
        if (houseId != null) {
            stmt.bindString(34, houseId);
        }
    }

    /**
     * Called after an insert with the row id SQLite produced. The id is stored on the entity so
     * later updates and deletes can find the row by key. Example: inserting an entity with a null
     * id that SQLite assigns row 42 leaves getId() == 42, and 42 is also returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(PermitThroughDB entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates a null entity by returning a null key instead of dereferencing it.
     */
    @Override
    public Long getKey(PermitThroughDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true when the entity carries an id, either from an earlier insert via
     * updateKeyAfterInsert or one set explicitly. Unlike getKey, it calls getId on the argument
     * directly.
     */
    @Override
    public boolean hasKey(PermitThroughDB entity) {
        return entity.getId() != null;
    }

    /**
     * Always true; the base class consults this flag when handling entity instances, and returning
     * true reports that instances of this type can be updated in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads only the _id column at the given offset. It gives null when that column is NULL,
     * otherwise a boxed long.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public PermitThroughDB readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the row, reading column ordinal n at offset + n. A non-zero
        // offset lets the entity's columns start partway through a wider row. Nullable columns are
        // checked with isNull so that NULL becomes a Java null. The primitive columns, all NOT
        // NULL, are read directly. IS_UPLOAD is decoded with getShort(...) != 0, so a stored 1
        // gives true and 0 gives false.
        PermitThroughDB entity = new PermitThroughDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // postAddress
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // postUuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // houseAddr
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // trackGateType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // visitorPhone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // picLocalUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // picUrl
            cursor.getInt(offset + 10), // visitorCnt
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // personId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // personName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // audioLocalUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // audioServerUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // callid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // personConfirm
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // visitorUuid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // courtUuid
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // openType
            cursor.getLong(offset + 20), // openTime
            cursor.getLong(offset + 21), // closeTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // create_user
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // create_time
            cursor.getShort(offset + 24) != 0, // isUpload
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // uuid
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // visitorType
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // from
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // to
            cursor.getLong(offset + 29), // inviteTime
            cursor.getInt(offset + 30), // talkTime
            cursor.getInt(offset + 31), // answer
            cursor.getInt(offset + 32), // lock
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // houseId
        );
        // The returned object is new on each call; nothing here reuses or caches entities.
        return entity;
    }
     
    /**
     * Overwrites each of the 34 mapped fields of an existing entity from the row, with the same
     * offsets and null handling as the constructor-based readEntity. Callers can refresh an object
     * in place instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, PermitThroughDB entity, int offset) {
        // The id is reset as well, so after this call the entity carries whatever key the cursor
        // row holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPostUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHouseAddr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTrackGateType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVisitorPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPicLocalUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPicUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Read with getInt and no isNull check, as the column is declared NOT NULL.
        entity.setVisitorCnt(cursor.getInt(offset + 10));
        entity.setPersonId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPersonName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAudioLocalUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAudioServerUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCallid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPersonConfirm(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVisitorUuid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCourtUuid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOpenType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOpenTime(cursor.getLong(offset + 20));
        entity.setCloseTime(cursor.getLong(offset + 21));
        entity.setCreate_user(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCreate_time(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Any non-zero stored value becomes true, mirroring the 1/0 encoding in bindValues.
        entity.setIsUpload(cursor.getShort(offset + 24) != 0);
        entity.setUuid(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVisitorType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setFrom(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTo(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setInviteTime(cursor.getLong(offset + 29));
        entity.setTalkTime(cursor.getInt(offset + 30));
        entity.setAnswer(cursor.getInt(offset + 31));
        entity.setLock(cursor.getInt(offset + 32));
        // houseId is the last column, ordinal 33, and gets the same null check as the other text
        // columns.
        entity.setHouseId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
}

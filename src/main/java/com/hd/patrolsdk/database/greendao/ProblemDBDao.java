/*
 * Maps ProblemDB objects to the nine-column PROBLEM_DB table. The text fields are nullable, while
 * the two int sort fields and the boolean result are NOT NULL. The boolean is stored as INTEGER 1
 * or 0 when written and turned back into a boolean by a non-zero test when read. The Properties
 * ordinals, the createTable column order, the bind indexes (ordinal + 1) and the cursor positions
 * (offset + ordinal) all follow one order and must change together. The session is passed only to
 * the base class and is never attached to entities.
 */
package com.hd.patrolsdk.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hd.patrolsdk.database.model.problem.ProblemDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROBLEM_DB".
*/
public class ProblemDBDao extends AbstractDao<ProblemDB, Long> {

    public static final String TABLENAME = "PROBLEM_DB";

    /**
     * Properties of entity ProblemDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProblemId = new Property(1, String.class, "problemId", false, "PROBLEM_ID");
        public final static Property Source = new Property(2, String.class, "source", false, "SOURCE");
        /**
         * An int column that is always written, so an entity that never set it stores 0.
         */
        public final static Property SourceSort = new Property(3, int.class, "sourceSort", false, "SOURCE_SORT");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property TypeSort = new Property(5, int.class, "typeSort", false, "TYPE_SORT");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        /**
         * Declared boolean.class, but SQLite has no boolean type, so the column is INTEGER NOT
         * NULL and bindValues and readEntity do the conversion.
         */
        public final static Property Result = new Property(8, boolean.class, "result", false, "RESULT");
    }

    public ProblemDBDao(DaoConfig config) {
        super(config);
    }

    public ProblemDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing PROBLEM_DB is kept as it is and no SQL error is
        // raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROBLEM_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROBLEM_ID\" TEXT," + // 1: problemId
                "\"SOURCE\" TEXT," + // 2: source
                "\"SOURCE_SORT\" INTEGER NOT NULL," + // 3: sourceSort
                "\"TYPE\" TEXT," + // 4: type
                "\"TYPE_SORT\" INTEGER NOT NULL," + // 5: typeSort
                "\"TITLE\" TEXT," + // 6: title
                "\"CONTENT\" TEXT," + // 7: content
                "\"RESULT\" INTEGER NOT NULL);"); // 8: result
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROBLEM_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProblemDB entity) {
        // Clears earlier bindings so that every nullable string skipped below is stored as NULL.
        stmt.clearBindings();

 
        // A null id leaves parameter 1 as NULL, so AUTOINCREMENT picks the next key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String problemId = entity.getProblemId();
        if (problemId != null) {
            stmt.bindString(2, problemId);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(3, source);
        }
        // Primitive ints are bound with no null check, which matches their NOT NULL columns.
        stmt.bindLong(4, entity.getSourceSort());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        stmt.bindLong(6, entity.getTypeSort());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        // Writes true as 1 and false as 0 into the INTEGER column.
        stmt.bindLong(9, entity.getResult() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProblemDB entity) {
        stmt.clearBindings();

 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String problemId = entity.getProblemId();
        if (problemId != null) {
            stmt.bindString(2, problemId);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(3, source);
        }
        stmt.bindLong(4, entity.getSourceSort());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        stmt.bindLong(6, entity.getTypeSort());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        stmt.bindLong(9, entity.getResult() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProblemDB readEntity(Cursor cursor, int offset) {
        // Reads nine consecutive columns starting at offset: with offset 0, result is column 8;
        // with offset 9, it is column 17.
        ProblemDB entity = new ProblemDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // problemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // source
            cursor.getInt(offset + 3), // sourceSort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.getInt(offset + 5), // typeSort
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.getShort(offset + 8) != 0 // result
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProblemDB entity, int offset) {
        // Replaces every field of the given instance, id included, with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProblemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSourceSort(cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeSort(cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero stored value reads as true: 1 gives true, 0 gives false, and a stray 2
        // would also give true.
        entity.setResult(cursor.getShort(offset + 8) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(ProblemDB entity, long rowId) {
        // The rowid returned by the insert equals _id because _id is an INTEGER PRIMARY KEY, so
        // the entity's id matches its row from now on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProblemDB entity) {
        // A null entity or a never-inserted one both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProblemDB entity) {
        // True once the entity carries an id from an insert or a load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class refresh existing instances in place through the three-argument
        // readEntity.
        return true;
    }


}

/*
 * Base for SQLite helpers that run raw SQL strings and report errors through a ReturnCodeE instead
 * of throwing. The list, count and entity reads build their SQL from a table name and
 * GetListByQueryE pieces, run it through rawQuery, and map rows to objects with
 * ConvertHelper.cursor2VOList. Writes run inside a transaction, so a failure rolls back the whole
 * batch, and insert replaces rows that clash on a key. Subclasses supply onCreate and onUpgrade
 * and can load script text through getFromAssets.
 */
package com.brirador.wygljava.agent.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.util.ConvertHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地 SQLite 库的基类: 执行脚本与语句, 按查询条件取列表/数量/实体, 批量插入与按 ID 更新.
 * 表在查询中的别名为 a; GetListByQueryE.Condition 以 " and" 开头, PageIndex 从 0 开始.
 * 结果写入 ReturnCodeE: Code 大于 0 为成功, 失败时 Code 为 -1, Summary 为原因.
 */
public abstract class DatabaseHelperBase extends SQLiteOpenHelper {
    /**
     * Stored as passed, so getFromAssets can reach the asset manager.
     */
    protected Context context;

    public DatabaseHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /** assets 中的文本文件(如建表脚本) */
    public String getFromAssets(String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until read returns -1 at the end of the stream. The bytes are decoded as UTF-8
            // in one go at the end, so a multi-byte character split across buffers still decodes
            // correctly.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset or read error gives an empty string; exeSQL skips an empty
            // statement, so nothing runs.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Marks rc as failed with the exception message, which may be null, and returns the same
     * object.
     */
    private static ReturnCodeE fail(ReturnCodeE rc, Exception e) {
        rc.Code = -1;
        rc.Summary = e.getMessage();
        return rc;
    }

    /** 在一个事务中执行多条语句; 空语句跳过 */
    public ReturnCodeE exeSQL(SQLiteDatabase db, String[] sqls) {
        ReturnCodeE rc = new ReturnCodeE();
        // Any exception skips setTransactionSuccessful, so endTransaction rolls back the
        // statements already run in this batch. rc then carries -1 and the message, and nothing is
        // thrown.
        db.beginTransaction();
        try {
            for (String sql : sqls) {
                if (sql != null && sql.trim().length() > 0) {
                    db.execSQL(sql);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            fail(rc, e);
        } finally {
            db.endTransaction();
        }
        return rc;
    }

    public ReturnCodeE exeSQL(String[] sqls) {
        return exeSQL(getWritableDatabase(), sqls);
    }

    public ReturnCodeE exeSQL(String sql) {
        return exeSQL(new String[]{sql});
    }

    /** 首行首列的值; 无结果或失败为 "0" */
    public String exeScalar(String sql, ReturnCodeE rc) {
        // A failed query leaves cursor null and rc marked by fail. The value then stays "0", so
        // callers must check rc to tell a failure from a real zero.
        Cursor cursor = rawQuery(sql, rc);
        String value = "0";
        if (cursor != null) {
            // A NULL in the first cell also yields "0", for example max() over an empty table.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                value = cursor.getString(0);
            }
            cursor.close();
        }
        return value;
    }

    public Cursor rawQuery(String sql, ReturnCodeE rc) {
        try {
            return getReadableDatabase().rawQuery(sql, null);
        } catch (Exception e) {
            fail(rc, e);
            return null;
        }
    }

    public <T> List<T> getByQuery(GetListByQueryE queryE, ReturnCodeE rc, String table, Class<T> cls) {
        // Condition and OrderStr are pasted into the SQL as they are. Paging example: PageSize 20
        // with PageIndex 2 gives limit 20 offset 40, the third page. A PageSize of 0 gives limit 0
        // and therefore no rows.
        String sql = "select a.* from " + table + " a where 1=1 " + queryE.Condition
                + (queryE.OrderStr == null || queryE.OrderStr.trim().length() == 0 ? "" : " order by " + queryE.OrderStr)
                + " limit " + queryE.PageSize + " offset " + queryE.PageSize * queryE.PageIndex;
        Cursor cursor = rawQuery(sql, rc);
        List<T> list = new ArrayList<T>();
        if (cursor != null) {
            // On a failed query the empty list is returned and rc shows the error.
            list = ConvertHelper.cursor2VOList(cursor, cls);
            cursor.close();
        }
        return list;
    }

    public int getCountByQuery(GetListByQueryE queryE, ReturnCodeE rc, String table) {
        // Uses the same alias and Condition as getByQuery, so the count matches the rows being
        // paged. A failed query makes exeScalar return "0", so this method returns 0.
        return Integer.parseInt(exeScalar("select count(*) from " + table + " a where 1=1 " + queryE.Condition, rc));
    }

    /** 按主键 ID 取一行; 没有时为 null */
    public Object getEntity(long id, ReturnCodeE rc, String table, Class<?> cls) {
        Cursor cursor;
        try {
            // The id is bound as a parameter; only the table name is concatenated into the SQL.
            cursor = getReadableDatabase().rawQuery("select a.* from " + table + " a where a.ID=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            fail(rc, e);
            return null;
        }
        return first(cursor, cls);
    }

    /** 查询结果的第一行; 没有时为 null */
    public Object getEntity(String sql, ReturnCodeE rc, Class<?> cls) {
        return first(rawQuery(sql, rc), cls);
    }

    /**
     * Closes every non-null cursor. It maps all rows, though only the first is kept.
     */
    private static Object first(Cursor cursor, Class<?> cls) {
        if (cursor == null) {
            return null;
        }
        List<?> list = ConvertHelper.cursor2VOList(cursor, cls);
        cursor.close();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A single row goes through the same transactional path as a batch.
     */
    public ReturnCodeE insert(String table, ContentValues values) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        list.add(values);
        return insert(table, list);
    }

    /** 在一个事务中插入(同主键则替换) */
    public ReturnCodeE insert(String table, List<ContentValues> list) {
        return insert(new String[]{table}, list);
    }

    /** 两张表在同一事务中插入 */
    public ReturnCodeE insert(String table1, List<ContentValues> list1, String table2, List<ContentValues> list2) {
        // Both lists commit or roll back together, so a failure in table2 also undoes table1's
        // rows.
        return insert(new String[]{table1, table2}, list1, list2);
    }

    @SafeVarargs
    private final ReturnCodeE insert(String[] tables, List<ContentValues>... lists) {
        ReturnCodeE rc = new ReturnCodeE();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < tables.length; i++) {
                for (ContentValues cv : lists[i]) {
                    if (db.insertWithOnConflict(tables[i], null, cv, SQLiteDatabase.CONFLICT_REPLACE) < 0) {
                        throw new IllegalStateException("insert into " + tables[i] + " failed");
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            fail(rc, e);
        } finally {
            db.endTransaction();
        }
        return rc;
    }

    public ReturnCodeE update(String table, ContentValues values, long id) {
        ReturnCodeE rc = new ReturnCodeE();
        try {
            // Code is the number of rows changed. Zero means no row has this ID: Summary says so,
            // but Code stays 0 rather than -1.
            rc.Code = getWritableDatabase().update(table, values, "ID=?", new String[]{String.valueOf(id)});
            if (rc.Code == 0) {
                rc.Summary = "没有要更新的记录";
            }
        } catch (Exception e) {
            fail(rc, e);
        }
        return rc;
    }

    public ReturnCodeE deleteAll(String table) {
        // Removes all rows through exeSQL's transaction; the table itself remains.
        return exeSQL("delete from " + table);
    }
}

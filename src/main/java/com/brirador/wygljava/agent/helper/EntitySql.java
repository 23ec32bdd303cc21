/*
 * Maps plain objects to SQLite tables by reflection. createTable builds columns from a class's
 * public fields, values and save write an object as a row, and list, query and count read rows
 * back into new instances. Column names equal field names, so a class and its table must change
 * together. createTable uses if not exists, so it won't add columns to a table that already
 * exists. query and count report the outcome in a ReturnCodeE instead of throwing.
 */
package com.brirador.wygljava.agent.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体与本地表的对应: 表的列即实体的公有简单字段 (数字、文本、布尔), ID 为主键; 保存为按 ID 覆盖
 */
public class EntitySql {

	/**
	 * Only public instance fields become columns, and only those of primitive, String, Number
	 * subclass or Boolean type. Static fields, non-public fields and other object types are
	 * ignored.
	 */
	private static boolean simple(Field f) {
		int m = f.getModifiers();
		if (Modifier.isStatic(m) || !Modifier.isPublic(m)) return false;
		Class<?> t = f.getType();
		return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
	}

	public static void createTable(SQLiteDatabase db, String table, Class<?> type) {
		createTable(db, table, type, "ID");
	}

	/** key: 主键列, 如 "ReCheckID, ParentID" */
	public static void createTable(SQLiteDatabase db, String table, Class<?> type, String key) {
		// An ID integer column always comes first, even if the class has no ID field. A field
		// named ID is skipped below so the column isn't declared twice.
		StringBuilder sb = new StringBuilder("create table if not exists ").append(table).append(" (ID integer");
		for (Field f : type.getFields()) {
			if (simple(f) && !"ID".equals(f.getName())) {
				Class<?> t = f.getType();
				// String maps to text; float and double, boxed or not, map to real; everything
				// else, including boolean, maps to integer.
				String col = t == String.class ? "text" : (t == float.class || t == double.class || t == Float.class || t == Double.class) ? "real" : "integer";
				sb.append(", ").append(f.getName()).append(' ').append(col);
			}
		}
		// With the default key, ID alone is the primary key. A composite key makes save replace
		// only rows that match all of its columns.
		db.execSQL(sb.append(", primary key (").append(key).append("))").toString());
	}

	public static ContentValues values(Object e) {
		ContentValues cv = new ContentValues();
		for (Field f : e.getClass().getFields()) {
			if (!simple(f)) continue;
			try {
				Object v = f.get(e);
				// Booleans are stored as 1 or 0, floats and doubles as double, other numbers as
				// long, and null wrapper or String fields as SQL NULL.
				if (v == null) cv.putNull(f.getName());
				else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
				else if (v instanceof String) cv.put(f.getName(), (String) v);
				else if (v instanceof Double || v instanceof Float) cv.put(f.getName(), ((Number) v).doubleValue());
				else cv.put(f.getName(), ((Number) v).longValue());
			} catch (IllegalAccessException ignored) {
			}
		}
		return cv;
	}

	/** 按 ID 覆盖保存 */
	public static long save(SQLiteDatabase db, String table, Object e) {
		// Returns the new row ID, or -1 on failure. A row that clashes on the primary key is
		// deleted and replaced in full; old and new columns are not merged.
		return db.insertWithOnConflict(table, null, values(e), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static <T> List<T> list(Cursor c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		try {
			while (c.moveToNext()) {
				// Needs a public no-argument constructor. Each column is matched to a public field
				// by exact name; a column with no matching field, or a NULL value, leaves the
				// field at its default.
				T e = type.newInstance();
				for (int i = 0; i < c.getColumnCount(); i++) {
					Field f;
					try {
						f = type.getField(c.getColumnName(i));
					} catch (NoSuchFieldException ex) {
						continue;
					}
					if (!simple(f) || c.isNull(i)) continue;
					Class<?> t = f.getType();
					if (t == String.class) f.set(e, c.getString(i));
					else if (t == int.class || t == Integer.class) f.set(e, c.getInt(i));
					else if (t == long.class || t == Long.class) f.set(e, c.getLong(i));
					else if (t == short.class || t == Short.class) f.set(e, c.getShort(i));
					else if (t == double.class || t == Double.class) f.set(e, c.getDouble(i));
					else if (t == float.class || t == Float.class) f.set(e, c.getFloat(i));
					else if (t == boolean.class || t == Boolean.class) f.set(e, c.getInt(i) != 0);
				}
				list.add(e);
			}
		} catch (Exception e) {
			// Reflection failures are rethrown unchecked, and the cursor is closed either way.
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** select a.* from table a where 1=1 condition [order by] [limit] */
	public static <T> List<T> query(SQLiteDatabase db, String table, String condition, String order, int pageIndex, int pageSize, Class<T> type,
			ReturnCodeE rc) {
		try {
			// A pageSize of 0 or less drops limit and offset and returns every row. Otherwise
			// pageIndex counts from 0, so pageSize 10 with pageIndex 3 gives offset 30.
			String sql = "select a.* from " + table + " a where 1=1 " + (condition == null ? "" : condition)
					+ (order == null || order.trim().isEmpty() ? "" : " order by " + order)
					+ (pageSize > 0 ? " limit " + pageSize + " offset " + pageSize * pageIndex : "");
			List<T> list = list(db.rawQuery(sql, null), type);
			// Code 1 marks success even when no rows match.
			rc.Code = 1;
			return list;
		} catch (Exception e) {
			rc.Code = -1;
			rc.Summary = e.getMessage();
			return new ArrayList<T>();
		}
	}

	public static int count(SQLiteDatabase db, String table, String condition, ReturnCodeE rc) {
		Cursor c = null;
		try {
			// Uses the same alias a as query, so one condition string serves both.
			c = db.rawQuery("select count(*) from " + table + " a where 1=1 " + (condition == null ? "" : condition), null);
			c.moveToFirst();
			rc.Code = 1;
			return c.getInt(0);
		} catch (Exception e) {
			rc.Code = -1;
			rc.Summary = e.getMessage();
			// Returns 0 on failure, so rc.Code is the only way to tell an error from an empty
			// table.
			return 0;
		} finally {
			if (c != null) c.close();
		}
	}
}

/*
 * Stores and reads single values in one private SharedPreferences file whose name is read again on
 * every call. saveData picks the typed putter from the runtime class of the value. getData picks
 * the typed getter from the class of the default. So a key must be read back with a default of the
 * same kind it was written with.
 */
package com.brirador.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences in one file named at init (the app name); a value is read back with the type of
 * the default given.
 */
public class SPUtil {

    /**
     * Used until init supplies a name; since each call reads it afresh, calling init later moves
     * all further reads and writes to another file.
     */
    private static String mFileName = "sp_data";

    public static void init(String fileName) {
        if (fileName != null && !fileName.isEmpty()) {
            mFileName = fileName;
        }
    }

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double 1.5, is kept as its text "1.5" and must be read
            // back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a getData right
        // after already sees the new value.
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return sp.getString(key, (String) defValue);
    }
}

/*
 * Gives one cached wrapper per preferences file name, and every file is opened in private mode
 * from the Application taken when the class loads. Reads return 0 or an empty string for missing
 * keys. Writes go through apply, which updates memory at once and saves to disk in the background.
 */
package com.hd.patrolsdk.modules.chat.tool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.hd.patrolsdk.base.app.ApplicationProxy;

import java.util.HashMap;

public final class SpHelper {
    private static Application mCtx = ApplicationProxy.getInstance();
    private static HashMap<String, SpHelper> mMap = new HashMap<>();

    private SharedPreferences mSp;

    private SpHelper(String fileName) {
        mSp = mCtx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 获得 或 创建文件
     */
    public static SpHelper get(String fileName) {
        // The same file name always returns the same wrapper, because the static map never drops
        // an entry.
        SpHelper temp = mMap.get(fileName);
        if (temp == null) {
            temp = new SpHelper(fileName);
            mMap.put(fileName, temp);
        }
        return temp;
    }

    /**
     * get long
     */
    public long getLong(String name) {
        return mSp.getLong(name, 0L);
    }

    /**
     * put long
     */
    public void putLong(String name, long val) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putLong(name, val);
        editor.apply();
    }

    /**
     * get text
     */
    public String getText(String name) {
        // An empty string comes back both for a missing key and for a stored empty value, so
        // contains is needed to tell them apart.
        return mSp.getString(name, "");
    }

    /**
     * put text
     */
    public void putText(String name, String val) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(name, val);
        editor.apply();
    }

    /**
     * 移除 key
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.remove(key);
        editor.apply();
    }


    /**
     * 是否存在 key
     */
    public boolean contains(String key) {
        return mSp.contains(key);
    }
}

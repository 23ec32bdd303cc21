/*
 * Holds app-wide settings: folders under external storage, HTTP timeouts in milliseconds, a
 * default screen width, debug server roots taken from Config, and a map from logical database
 * names to SQLite file names that a static block fills once.
 */
package com.brirador.wygljava.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.brirador.wygljava.activity.matter.MessageCenter;
import com.brirador.wygljava.activity.yazhushou.YazhushouQrCodeActivity;
import com.brirador.wygljava.agent.data.entity.common.ServerE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局常量: 本地目录、数据库文件名、网络超时
 */
public class Constants {
    /** 外部存储根目录, 以"/"结尾 */
    public static String PARENT_PATH = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * These folder strings are built once at class load from PARENT_PATH, so a later change to
     * PARENT_PATH does not reach them.
     */
    public static String CACHE_PIC = PARENT_PATH + "BriraDor/Cache";
    public static String Head_PIC = PARENT_PATH + "BriraDor/Head";
    public static String APK_SAVE = PARENT_PATH + "BriraDor/Apk";
    public static String APK_CRASH_LOG = PARENT_PATH + "BriraDor/Log";

    /**
     * Both values are in milliseconds: 15 * 1000 is 15000 and 30 * 1000 is 30000.
     */
    public static final int HTTP_CONNECT_OUT_TIME = 15 * 1000;
    public static final int HTTP_OUT_TIME = 30 * 1000;

    /** 屏幕宽度(像素), 启动页取得实际值前的默认值 */
    public static int WINDOWS_WIDTH_PX = 720;

    /** 其他按钮也交给监听处理的弹出框类型 */
    public static final List<Integer> POP_TYPE = new ArrayList<Integer>();

    public static final List<ServerE> ALL_DEBUG_SERVER_ROOT = Config.ALL_DEBUG_SERVER_ROOT;

    /**
     * Keys are logical database names and values are file names; the static block below fills this
     * map once when the class loads.
     */
    public static final Map<String, String> ALL_Sqlite_DB = new HashMap<String, String>();

    static {
        ALL_Sqlite_DB.put("equip_maintain", "equip_maintain.db");
        ALL_Sqlite_DB.put("equip_task", "equip_task.db");
        ALL_Sqlite_DB.put("system_server", "system_server.db");
        ALL_Sqlite_DB.put("old_version_server", "old_version_server.db");
    }

    /** 当前用户数据库目录, 以"/"结尾 */
    public static String getDB_PATH() {
        // Every caller gets the same folder, and the trailing slash lets a file name from
        // ALL_Sqlite_DB be appended directly.
        return PARENT_PATH + "BriraDor/DB/";
    }

    /** 运营消息 */
    public static Intent getOperationalMsg(Context context) {
        return new Intent(context, MessageCenter.class);
    }

    /** 访客二维码 */
    public static Intent gotoVisitor(Activity activity) {
        return new Intent(activity, YazhushouQrCodeActivity.class);
    }
}

/*
 * Keeps app settings and objects in SharedPreferences through two separate stores. put, get,
 * remove and clear use the private file SP_FILE_NAME and pick the typed SharedPreferences call
 * from the runtime type of the value or of the default. putObject, getObject, putDataList and
 * getDataList use the default preferences instead, so a key written by one group is not seen by
 * the other. Objects are stored as Base64 text of Java serialization and lists as Gson JSON.
 * List2String and String2List do the same Base64 round trip for lists but store nothing
 * themselves.
 */
package com.hd.patrolsdk.utils.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SPUtils {


    public static final String USER_ACCOUNT = "user_account";//用户账号 key
    public static final String NEXT_POINT_NAME = "next_point_name";//判断是否有下一个点位key
    public static final String CHARGE_SEARCH_RECENTLY = "charge_search_recently";//搜索历史key
    public static final String CHARGE_SEARCH_HISTORY = "charge_search_history";//搜索记录key
    //设置项目
    public static final String CHARGE_CHOOSE_PROJECT = "charge_choose_project";


    public static final String UP_DATA_SP_KEY = "上报事件数据";

    /** 存放app 的  SharedPreferences 名称 */
    public static final String SP_FILE_NAME = "com_hd_patrol_sp_file_name";
    /** 供电IP 存在 SharedPreferences 对应的 key */
    public static final String SP_KEY_SAVE_IP = "com_hd_patrol_sp_key_save_ip";
    /** 供电 port 存在 SharedPreferences 对应的 key */
    public static final String SP_KEY_SAVE_PORT = "com_hd_patrol_sp_key_save_port";
    /** 供电请求超限的距离 单位 米 */
    public static final String SP_KEY_HIT_LIMIT_DISTANCE = "patrol_hit_limit_distance";
    /** 地图 IP 存在 SharedPreferences 对应的 key */
    public static final String SP_KEY_SHOW_IP = "com_hd_patrol_sp_key_show_ip";
    /** 地图 port 存在 SharedPreferences 对应的 key */
    public static final String SP_KEY_SHOW_PORT = "com_hd_patrol_sp_key_show_port";
    /** 地图定位API key */
    public static final String SP_KEY_LOCATION_IS_BIDU = "location_api";
    /** 视图库端 IP 存在 SharedPreferences 对应的 key */
    public static final String SP_KEY_HOST_IP = "com_hd_patrol_sp_key_host_ip";
    /** 视图库端 port 存在 SharedPreferences 对应的 key */
    public static final String SP_KEY_HOST_PORT = "com_hd_patrol_sp_key_host_port";
    /** RestFul IP 存在 SharedPreferences 对应的 key */
    public static final String SP_KEY_RESTFUL_IP = "com_hd_patrol_sp_key_restful_ip";
    /** RestFul Port 存在 SharedPreferences 对应的 key */
    public static final String SP_KEY_RESTFUL_PORT = "com_hd_patrol_sp_key_restful_port";

    public static final String HAS_SPLASH= "has_splash";

    private SPUtils() {
        //工具类，构造方法私有
    }

    /**
     * Writes every entry in one editor and one commit, so all values land together; a null map or
     * context returns false and writes nothing.
     */
    public static boolean put(Context context, Map<String, Object> values) {
        if (values == null || context == null) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            // A null value is stored as an empty string rather than removing the key, so a later
            // get with a String default returns "" and not the default.
            if (value == null) {
                value = "";
            }
            if (value instanceof String) {
                editor.putString(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Double) {
                // A Double is kept as its IEEE bit pattern in a long, so it can only be read back
                // through get with a Double default and then Double.longBitsToDouble.
                editor.putLong(entry.getKey(), Double.doubleToLongBits((Double) value));
            } else {
                // Any other type is stored as its toString text, so it comes back as a String and
                // not as the original type.
                editor.putString(entry.getKey(), value.toString());
            }
        }
        // commit writes synchronously and returns whether the write reached storage, which is what
        // the caller receives.
        return editor.commit();
    }

    /**
     * 存放一个值
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean put(Context context, String key, Object value) {
        // Unlike the map form, context is used without a null check, so it must not be null; the
        // type rules match the map form.
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value == null) {
            value = "";
        }
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            editor.putLong(key, Double.doubleToLongBits((Double) value));
        } else {
            editor.putString(key, value.toString());
        }
        return editor.commit();
    }

    /**
     * 获取保存的数据
     *
     * @param context
     * @param key
     * @param defaultObject 默认值
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter, so it must match the type the key was written with;
        // SharedPreferences throws ClassCastException on a mismatch.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Double) {
            // Returns the stored bits as a Long, not a Double; for example a stored 1.0 comes back
            // as the Long whose bits are those of 1.0, to be turned back by
            // Double.longBitsToDouble.
            return sp.getLong(key, Double.doubleToLongBits((Double) defaultObject));
        }
        // A null default, or one of any type not handled above, reads nothing and returns null.
        return null;
    }


    /**
     * 移除指定数据
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 清除所有数据
     *
     * @param context
     * @return
     */
    public static boolean clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * 将List集合转为String类型数据
     * @param list
     * @return
     * @throws IOException
     */
    public static String List2String(List list) throws IOException {
        // 实例化一个ByteArrayOutputStream对象
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 实例化ObjectOutputStream对象，将对象序列化
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        // 转换成字节数组，将字节数组进行Base64编码
        objectOutputStream.writeObject(list);
        // The Base64 text is made with Base64.DEFAULT, which may contain line breaks; String2List
        // decodes with the same flag, so the two must stay paired.
        String str = new String(Base64.encode(byteArrayOutputStream.
                toByteArray(), Base64.DEFAULT));
        objectOutputStream.close();
        return str;
    }

    /**
     * 将String类型数据转为List集合
     * @param str
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static List String2List(String str) throws IOException, ClassNotFoundException {
        // 对Base64格式的字符串进行解码
        List list;
        // The text must come from List2String; every element class must still be present and
        // Serializable, or readObject throws ClassNotFoundException or IOException.
        byte[] base64Bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream objectInputStream = null;
        objectInputStream = new ObjectInputStream(byteArrayInputStream);
        list = (List) objectInputStream.readObject();
        objectInputStream.close();
        return list;
    }

    //存obj
    public static boolean putObject(Context context, Object clazz, String tag) {
        // Uses the default preferences file, not SP_FILE_NAME, so get and remove cannot see these
        // keys.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 创建一个输出字节流缓冲区
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 将字节缓冲区转换为输出流
        ObjectOutputStream oos = null;
        String oAuth2AccessToken_Base64 = null;
        if (clazz == null) {
            // Passing null removes the tag, so putObject(context, null, tag) serves as a delete.
            return sharedPreferences.edit().remove(tag).commit();
        }
        try {
            // 使用字节序列化流，可写入对象
            oos = new ObjectOutputStream(baos);
            // 将对象转换为流形式
            oos.writeObject(clazz);
            // 将字节数组转换为字符串
            oAuth2AccessToken_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
            // Serializing fails with an IOException, for example when the object is not
            // Serializable; false is returned and the old stored value stays.
            return false;
        }
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(tag, oAuth2AccessToken_Base64);
        return editor.commit();
    }


    public static Object getObject(Context context, String tag) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // A missing key reads as "" and so gives null, the same result as a failed read.
            String objBase64 = sharedPreferences.getString(tag, "");
            if (objBase64.equals("")) {
                return null;
            }
            byte[] base64 = Base64.decode(objBase64.getBytes(), Base64.DEFAULT);
            // 读取字节
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            // 封装到流
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 再次读取并转换为对象
            Object obj = ois.readObject();
            bais.close();
            ois.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     *  保存List<T> 集合
     * @param tag
     * @param list
     * @param <T>
     */
    public static <T> void putDataList(Context con, String tag, List<T> list) {
        // A null context, null list or empty list writes nothing, so an old value under the tag
        // stays; an empty list cannot clear a saved list.
        if(con!=null && list!=null && list.size()>0) {
            SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(con).edit();
            Gson gson = new Gson();
            //转换成json数据，再保存
            String strJson = gson.toJson(list);
            sp.putString(tag, strJson);
            // The commit result is not returned, so callers cannot tell whether the save worked.
            sp.commit();
        }
    }

    /**
     *  获取 List<T> 集合数据
     * @return
     * @param <T>
     */
    public static <T> List<T> getDataList(Context con, String tag, Type type) {
        if(con!=null && tag!=null){
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(con);;
            List<T> datalist = new ArrayList<T>();
            String strJson = sharedPreferences.getString(tag, null);
            if (null == strJson) {
                // A missing tag gives a new empty ArrayList, never null.
                return datalist;
            }
            Gson gson = new Gson();
            // type must be the full generic type, for example new
            // TypeToken<List<Foo>>(){}.getType(); with only List.class Gson builds its own map
            // objects in place of Foo.
            datalist= gson.fromJson(strJson, type);
            return datalist;
        }else{
            return new ArrayList<T>();
        }
    }
}

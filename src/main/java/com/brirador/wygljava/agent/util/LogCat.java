/*
 * Writes a titled payload to the info log under the tag "LogCat": a String as it is, null as
 * "null", an org.json object by toString, and anything else as fastjson JSON.
 */
package com.brirador.wygljava.agent.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

public class LogCat {
    private static final String TAG = "LogCat";

    /**
     * 记录支付终端的交易数据(标题与内容, 内容非字符串时转为 JSON). 没有日志上报接口, 写入本机日志
     */
    public static void logOnServer(Context context, String title, Object content) {
        String text = content == null || content instanceof String ? (String) content : content instanceof org.json.JSONObject
                ? content.toString() : JSON.toJSONString(content);
        Log.i(TAG, title + ": " + text);
    }
}

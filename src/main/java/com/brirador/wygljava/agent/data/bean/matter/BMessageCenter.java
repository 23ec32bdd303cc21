/*
 * Builds the message-center requests: the paged list, marking one message or all messages read,
 * the unread count, and the push switch. Each method sets APICode and then calls
 * super.getReqData() for the base map.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 消息中心: 列表(48)、单条已读(49)、全部已读(9905)、未读数(251301)与推送开关(47)
 */
public class BMessageCenter extends BBase {

    public HashMap<String, String> getMessageList(int pageSize, int pageIndex, int type) {
        APICode = "48";
        HashMap<String, String> map = super.getReqData();
        // Numbers are turned into text by concatenating them with an empty string. This gives the
        // same result as String.valueOf.
        map.put("PageSize", "" + pageSize);
        map.put("PageIndex", "" + pageIndex);
        map.put("Type", "" + type);
        return map;
    }

    /**
     * Reuses the three-argument overload, which has already set the code, and adds IsRead only
     * when one is given. When isRead is null, the map is identical to the plain list request and
     * carries no IsRead key.
     */
    public HashMap<String, String> getMessageList(int pageSize, int pageIndex, int type, Integer isRead) {
        HashMap<String, String> map = getMessageList(pageSize, pageIndex, type);
        if (isRead != null) {
            map.put("IsRead", "" + isRead);
        }
        return map;
    }

    /**
     * Adds the long msgID as text under MsgID. No other key is added.
     */
    public HashMap<String, String> setMessageReaded(Context context, long msgID) {
        APICode = "49";
        HashMap<String, String> map = super.getReqData();
        map.put("MsgID", "" + msgID);
        return map;
    }

    public HashMap<String, String> setMessageAllReaded() {
        APICode = "9905";
        return super.getReqData();
    }

    /** 未读推送消息数(UnReadPushMsgCount), 要事页以 251301 接收 */
    public HashMap<String, String> setMessageUnReadedCount() {
        APICode = "251301";
        return super.getReqData();
    }

    /**
     * The flag is sent as "1" for true and "0" for false.
     */
    public HashMap<String, String> setIsPushNotify(boolean isPushNotify) {
        APICode = "47";
        HashMap<String, String> map = super.getReqData();
        map.put("IsPushNotify", isPushNotify ? "1" : "0");
        return map;
    }
}

/*
 * One message-center row from the list response, with its parsed content attached afterwards.
 */
package com.hd.patrolsdk.modules.msgcenter.model;

import com.hd.patrolsdk.database.model.InsTask;

public class MessageBody {
    public String uuid;
    public String userId;
    public String registrationId;
    public String source;
    public String readFlag;
    public long logTime;
    public String eventType;
    public String data;     //消息jsonString
    public long createTime;
    public String createUser;
    public long updateTime;
    public String updateUser;
    public String tag;

    /**
     * The presenter fills these: entity is parsed from data, and dbData is built from entity.
     */
    public transient MsgEntity entity;
    public transient InsTask dbData;
}

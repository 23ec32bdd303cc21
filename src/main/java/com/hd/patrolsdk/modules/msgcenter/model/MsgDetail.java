/*
 * Message detail whose payload carries the event fields that MessageCenterPresent copies into an
 * InsTask record.
 */
package com.hd.patrolsdk.modules.msgcenter.model;

import java.util.List;

public class MsgDetail {
    public String messageId;
    public String eventTypeID;
    public Payload payload;

    public static class Payload {
        public String eventId;
        public String content;
        public String eventType;
        public String eventTypeDetail;
        /**
         * The presenter keeps only the first entry of finishPicArr.
         */
        public List<String> finishPicArr;
        public String courtUuid;
        public long eventTime;
        public String msgType;
        public String picUrl;
        public boolean updateWeb;
        public String eventAddr;
    }
}

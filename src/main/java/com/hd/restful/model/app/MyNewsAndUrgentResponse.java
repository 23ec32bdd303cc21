/*
 * One page of news and urgent messages for a user: total over all pages plus the rows of this
 * page. Each Row carries the message text, the event it relates to, its media links, who joined or
 * assisted, and how and when it was finished, all through getter and setter pairs.
 */
package com.hd.restful.model.app;

import java.util.List;

public class MyNewsAndUrgentResponse {

    /**
     * Counts all matches over every page, so it can be larger than rows.size().
     */
    private int total;
    private List<Row> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    /**
     * Mixes message fields with event fields; in a row, unset object fields read null and numeric
     * ones 0.
     */
    public static class Row {
        private String uuid;
        private String content;
        private String deviceId;
        private String eventAddr;
        private String eventType;
        private String picUrl;
        private String videoUrl;
        /**
         * eventTime is a long while createTime is a string, so the two times need different
         * handling when shown or compared.
         */
        private long eventTime;
        private String createTime;
        private String userId;
        /**
         * A separate value from uuid; one must not stand in for the other.
         */
        private String eventId;
        /**
         * msgStatus is text while msgType is an int, so one is compared as a string and the other
         * as a number.
         */
        private String msgStatus;
        /**
         * joinPerson and assistPerson are single strings; if one holds several people, splitting
         * them is left to the reader.
         */
        private String joinPerson;
        private String assistPerson;
        /**
         * Reads 0 when unset, so 0 should not be shown as a date.
         */
        private long finishTime;
        /**
         * finishPicUrl and finishVideoUrl are kept apart from picUrl and videoUrl, so a row can
         * carry both sets.
         */
        private String finishPicUrl;
        private String finishVideoUrl;
        /**
         * Free text stored exactly as given.
         */
        private String handleDetail;
        /**
         * An int with default 0, so a row without msgType cannot be told apart from type 0.
         */
        private int msgType;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getEventAddr() {
            return eventAddr;
        }

        public void setEventAddr(String eventAddr) {
            this.eventAddr = eventAddr;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public long getEventTime() {
            return eventTime;
        }

        public void setEventTime(long eventTime) {
            this.eventTime = eventTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getMsgStatus() {
            return msgStatus;
        }

        public void setMsgStatus(String msgStatus) {
            this.msgStatus = msgStatus;
        }

        public String getJoinPerson() {
            return joinPerson;
        }

        public void setJoinPerson(String joinPerson) {
            this.joinPerson = joinPerson;
        }

        public String getAssistPerson() {
            return assistPerson;
        }

        public void setAssistPerson(String assistPerson) {
            this.assistPerson = assistPerson;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(long finishTime) {
            this.finishTime = finishTime;
        }

        public String getFinishPicUrl() {
            return finishPicUrl;
        }

        public void setFinishPicUrl(String finishPicUrl) {
            this.finishPicUrl = finishPicUrl;
        }

        public String getFinishVideoUrl() {
            return finishVideoUrl;
        }

        public void setFinishVideoUrl(String finishVideoUrl) {
            this.finishVideoUrl = finishVideoUrl;
        }

        public String getHandleDetail() {
            return handleDetail;
        }

        public void setHandleDetail(String handleDetail) {
            this.handleDetail = handleDetail;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }
    }
}

/*
 * One page of a user's events: total gives the count over all pages and rows holds this page, each
 * row an event's uuid, name, address, status and time.
 */
package com.hd.restful.model.app;

import java.util.List;

public class MyEventResponse {

    /**
     * Counts all matches, not rows.size(); e.g. 45 events with page size 20 give total 45 and at
     * most 20 rows, so 3 pages.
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

    public static class Row {
        private String uuid;
        private String eventName;
        private String eventAddr;
        /**
         * Status is text, so compare it as a string.
         */
        private String eventStatus;
        /**
         * A number, unlike the text dates of HistoricalTaskRequest; it reads 0 when unset.
         */
        private long eventTime;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public String getEventAddr() {
            return eventAddr;
        }

        public void setEventAddr(String eventAddr) {
            this.eventAddr = eventAddr;
        }

        public String getEventStatus() {
            return eventStatus;
        }

        public void setEventStatus(String eventStatus) {
            this.eventStatus = eventStatus;
        }

        public long getEventTime() {
            return eventTime;
        }

        public void setEventTime(long eventTime) {
            this.eventTime = eventTime;
        }
    }
}

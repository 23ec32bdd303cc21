/*
 * Carries an event type code and, for the unread-count type, a count, with a toString that prints
 * both fields.
 */
package com.brirador.wygljava.hd;

public class EventBean {
    //未读数量
    public static final int TYPE_UNREAD_COUNT = 0x01;
    public int Type;
    public int UnReadCount;

    public EventBean(int type) {
        Type = type;
    }

    @Override
    public String toString() {
        return "EventBean{" +
                "Type=" + Type +
                ", UnReadCount=" + UnReadCount +
                '}';
    }
}

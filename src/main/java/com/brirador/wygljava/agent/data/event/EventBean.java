/*
 * Carries an int type code and a payload of any type T.
 */
package com.brirador.wygljava.agent.data.event;

public class EventBean<T> {

    public EventBean(int type, T value) {
        this.type = type;
        this.value = value;
    }

    public int type;

    public T value;



}

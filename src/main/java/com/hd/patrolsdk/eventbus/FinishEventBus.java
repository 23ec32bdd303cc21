/*
 * Event object that carries a single text message, fixed when the event is constructed.
 */
package com.hd.patrolsdk.eventbus;

/**
 * 关闭页面事件: posted when a patrol task ends, so the screens showing it close.
 */
public class FinishEventBus {

    /**
     * There is no setter, so the message cannot change after construction.
     */
    private String message;

    public FinishEventBus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

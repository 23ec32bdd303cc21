/*
 * Event object that carries one card id string, fixed at construction.
 */
package com.hd.patrolsdk.eventbus;

/**
 * NFC 刷卡事件: the uid of the card a reader has just read, as a hex string.
 */
public class NfcEventBus {

    private String id;

    public NfcEventBus(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Wraps the id in quotes so that an empty id stays visible in log output; a null id prints as
     * null.
     */
    @Override
    public String toString() {
        return "NfcEventBus{id='" + id + "'}";
    }
}

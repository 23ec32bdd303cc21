/*
 * Adds nothing to Card; only the class tells which card kind was found.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.card;

/**
 * FeliCa found by the reader.
 */
public class FeliCa extends Card {

    public FeliCa(byte[] uid) {
        super(uid);
    }
}

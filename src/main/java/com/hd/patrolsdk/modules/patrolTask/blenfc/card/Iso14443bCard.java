/*
 * Adds nothing to Card; only the class tells which card kind was found.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.card;

/**
 * Iso14443bCard found by the reader.
 */
public class Iso14443bCard extends Card {

    public Iso14443bCard(byte[] uid) {
        super(uid);
    }
}

/*
 * Adds nothing to Card; only the class tells which card kind was found.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.card;

/**
 * Iso15693Card found by the reader.
 */
public class Iso15693Card extends Card {

    public Iso15693Card(byte[] uid) {
        super(uid);
    }
}

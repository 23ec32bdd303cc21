/*
 * Adds nothing to Card; only the class tells which card kind was found.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.card;

/**
 * CpuCard found by the reader.
 */
public class CpuCard extends Card {

    public CpuCard(byte[] uid) {
        super(uid);
    }
}

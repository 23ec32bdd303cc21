/*
 * Adds Mifare commands to Card; every one ends in CardNoResponseException through noAnswer, so
 * callers always see a card that did not answer.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.card;

import com.hd.patrolsdk.modules.patrolTask.blenfc.Exception.CardNoResponseException;

/**
 * Mifare card: key authentication and 16-byte blocks.
 */
public class Mifare extends Card {

    public Mifare(byte[] uid) {
        super(uid);
    }

    public boolean authenticate(byte block, byte keyType, byte[] key) throws CardNoResponseException {
        // noAnswer throws, so the false below is never returned.
        noAnswer();
        return false;
    }

    public boolean write(byte block, byte[] data) throws CardNoResponseException {
        noAnswer();
        return false;
    }

    public byte[] read(byte block) throws CardNoResponseException {
        return noAnswer();
    }
}

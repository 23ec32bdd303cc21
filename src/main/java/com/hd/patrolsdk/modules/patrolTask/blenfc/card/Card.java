/*
 * Base class for the card kinds the reader reports; it holds the uid and gives subclasses
 * noAnswer, which ends any command with CardNoResponseException.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.card;

import com.hd.patrolsdk.modules.patrolTask.blenfc.Exception.CardNoResponseException;
import com.hd.patrolsdk.modules.patrolTask.blenfc.Tool.StringTool;

/**
 * A card found in the reader's field, known by its uid. Commands go through the reader; while no
 * reader is connected a command gets no answer.
 */
public class Card {

    protected final byte[] uid;

    public Card(byte[] uid) {
        // The array is kept, not copied, so later changes to it show in uidToString.
        this.uid = uid;
    }

    public String uidToString() {
        return StringTool.byteHexToSting(uid);
    }

    /**
     * Always throws; the byte[] return type lets a read be written as return noAnswer().
     */
    protected byte[] noAnswer() throws CardNoResponseException {
        throw new CardNoResponseException("card no response");
    }
}

/*
 * Adds page reads to Card; both end in CardNoResponseException through noAnswer.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.card;

import com.hd.patrolsdk.modules.patrolTask.blenfc.Exception.CardNoResponseException;

/**
 * Ntag21x (Ultralight) card: 4-byte pages.
 */
public class Ntag21x extends Card {

    /**
     * Listener for the progress of a long read; nothing in this class calls it.
     */
    public interface onReceiveScheduleListener {
        void onReceiveSchedule(int schedule);
    }

    public Ntag21x(byte[] uid) {
        super(uid);
    }

    public byte[] read(byte page) throws CardNoResponseException {
        return noAnswer();
    }

    public byte[] longReadWithScheduleCallback(byte startPage, byte endPage, onReceiveScheduleListener listener)
            throws CardNoResponseException {
        // The schedule listener is not called before the throw, so it never hears any progress.
        return noAnswer();
    }
}

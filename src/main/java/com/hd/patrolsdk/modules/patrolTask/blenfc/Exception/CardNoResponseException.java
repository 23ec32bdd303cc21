/*
 * A checked exception, so every card command that throws it must be caught or declared.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.Exception;

/**
 * The reader did not answer a command in time.
 */
public class CardNoResponseException extends java.lang.Exception {

    public CardNoResponseException(String message) {
        super(message);
    }
}

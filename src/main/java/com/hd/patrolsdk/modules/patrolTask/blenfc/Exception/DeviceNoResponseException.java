/*
 * Checked, so every reader command call must catch it or pass it on.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.Exception;

/**
 * The reader did not answer a command in time.
 */
public class DeviceNoResponseException extends java.lang.Exception {

    public DeviceNoResponseException(String message) {
        super(message);
    }
}

/*
 * Event holding one phone number, set once at construction.
 */
package com.hd.patrolsdk.modules.delivery;

public class CallPhoneEvent {

    public String phone;

    public CallPhoneEvent(String phone) {
        this.phone = phone;
    }
}

/*
 * Callback that asks the host to call the given phone number.
 */
package com.hd.patrolsdk.modules.delivery.interfaces;

public interface CallPhoneListener {

    void doCall(String phone);
}

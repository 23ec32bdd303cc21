/*
 * Contract for one bridge call: it receives the call's data string and a CallBackFunction to reply
 * through.
 */
package com.hd.commonlib.hdjsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}

/*
 * Empty event type with no fields; only its class carries meaning.
 */
package com.hd.patrolsdk.eventbus;

public class NetConnectedEvent {
    public NetConnectedEvent() {
    }

}

/*
 * Empty class with no fields, so only its type carries meaning.
 */
package com.hd.patrolsdk.modules.delivery;

public class DeliveredEvent {
}

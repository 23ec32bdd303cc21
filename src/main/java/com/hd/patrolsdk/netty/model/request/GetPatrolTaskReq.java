/*
 * Declares a request type with no fields or methods of its own.
 */
package com.hd.patrolsdk.netty.model.request;

public class GetPatrolTaskReq {
}

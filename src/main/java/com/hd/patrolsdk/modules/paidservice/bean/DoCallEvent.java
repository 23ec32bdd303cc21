/*
 * Event object that carries a phone number in a public field for a call request.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 拨打电话事件
 */

public class DoCallEvent {

    public String phone;
}

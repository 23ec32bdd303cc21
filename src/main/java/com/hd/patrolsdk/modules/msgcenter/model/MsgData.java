/*
 * Inner message object of MsgEntity: a type and its detail.
 */
package com.hd.patrolsdk.modules.msgcenter.model;

public class MsgData {

    public String type;

    public MsgDetail msgContent;

}

/*
 * Parsed form of MessageBody.data: a title, a subtitle and nested data.
 */
package com.hd.patrolsdk.modules.msgcenter.model;

public class MsgEntity {

    public String title;

    public String subTitle;

    public MsgData data;
}

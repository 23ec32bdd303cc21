/*
 * IsRead is an integer flag, the sender photo comes both as FromUserPhotoID and as a ready URL,
 * and BusinessKindName labels BusinessKind.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;
/**
 * 消息中心的一条消息: 发送人、标题、内容, 已读标志, 以及所关联的业务 (BusinessKind, BusinessID, BusinessUrl)
 */
public class MessageE implements Serializable {
	public int IsRead;
	public String Title;
	public String Text;
	public String PushDateDisplayStr;
	public long FromUserPhotoID;
	public String FromUserPhotoUrl;
	public String FromUserName;
	public int BusinessKind;
	public long BusinessID;
	public long ID;
	public String BusinessUrl;
	public String BusinessKindName;
}

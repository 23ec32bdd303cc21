package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;
/**
 * MessageE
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

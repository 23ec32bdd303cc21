/*
 * FileKind is a short; FileIndex, Guid, FileName and PhotoType describe each file beside the two
 * table IDs.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 本地照片/附件记录: ClientTableID 为本地业务行, ServerTableID 为服务器业务行, IsUpLoad 为 0 时待上传
 */
public class PhotoE implements Serializable {
	public long ID;
	public long ClientTableID;
	public long ServerTableID;
	public String Guid;
	public short FileKind;
	public int FileIndex;
	public String FileName;
	public String PhotoType;
	public int IsUpLoad;
}

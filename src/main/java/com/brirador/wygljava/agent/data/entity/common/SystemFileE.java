/*
 * Server file record: ID, file name and URL.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 服务器上的系统文件记录
 */
public class SystemFileE implements Serializable {
	public long ID;
	public String FileName;
	public String FileUrl;
}

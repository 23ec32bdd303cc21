/*
 * All step texts are Strings; FILE_KIND, FileID and FileCount are numeric.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;
/**
 * 整改/复查单的一个处理步骤: 步骤名 (title)、状态 (type)、时间、处理人、说明, 及附件 (FileID, FILE_KIND 的照片)
 */
public class HxReviseAndReviewProcessE implements Serializable {
	public String title;
	/**
	 * Status as text, not a code.
	 */
	public String type;
	public String date;
	public String name;
	public String mark;
	public int FILE_KIND;
	public long ID;
	public long FileID;
	public int FileCount;
}

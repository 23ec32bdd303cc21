package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;
/**
 * HxReviseAndReviewProcessE
 */
public class HxReviseAndReviewProcessE implements Serializable {
	public String title;
	public String type;
	public String date;
	public String name;
	public String mark;
	public int FILE_KIND;
	public long ID;
	public long FileID;
	public int FileCount;
}

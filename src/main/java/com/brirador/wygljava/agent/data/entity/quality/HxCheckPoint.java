/*
 * Same fields as HxCheckDetailMapPointE, in another order, so one can be copied to the other field
 * by field.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;
/**
 * 可添加到核查任务的检查点 (CheckPointID, PointGuid), 及其所属位置 (PointID) 与检查状态
 */
public class HxCheckPoint implements Serializable {
	public long PointID;
	public String PointName;
	public String CheckContent;
	public int IsPass;
	public String CheckStateStr;
	public String UpdateDate;
	public String LocationTime;
	public String Tag;
	public double PointLat;
	public double PointLng;
	public long CheckPointID;
	public String CheckPointName;
	public int PointType;
	/**
	 * Text identifier beside the numeric CheckPointID.
	 */
	public String PointGuid;
}

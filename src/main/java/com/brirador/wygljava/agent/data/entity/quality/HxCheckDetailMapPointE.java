/*
 * One map point; latitude and longitude are doubles, ready for placing a marker, while times stay
 * text.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;
/**
 * 地图上的一个检查点: 坐标、名称和检查状态
 */
public class HxCheckDetailMapPointE implements Serializable {
	public String LocationTime;
	public long PointID;
	public String PointName;
	public String CheckContent;
	/**
	 * Int pass flag beside the CheckStateStr text.
	 */
	public int IsPass;
	public String CheckStateStr;
	public String UpdateDate;
	public String Tag;
	public double PointLat;
	public double PointLng;
	public long CheckPointID;
	public String CheckPointName;
	public int PointType;
	public String PointGuid;
}

package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;
/**
 * QualityPlanDetailE
 */
public class QualityPlanDetailE implements Serializable {
	public long ID;
	public String CheckRemark;
	public int IsChecked;
	public int IsPass;
	public String ItemScore;
	public int CheckScore;
	public String ItemName;
	public String CheckMethod;
	public double CheckValue;
	public String MaxValue;
	public String MinValue;
	public int InputType;
}

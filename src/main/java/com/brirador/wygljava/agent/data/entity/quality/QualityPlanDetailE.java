/*
 * One check line of a plan; with InputType 1, MinValue 10 and MaxValue 20, a CheckValue of 20
 * passes and 10 fails.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;

/**
 * 检查计划的一条检查内容: InputType 0 为是否通过, 1 为填数值 (在 (MinValue, MaxValue] 内通过);
 * 通过得 ItemScore
 */
public class QualityPlanDetailE implements Serializable {
	public int ID;
	public long PlanID;
	public String ItemName;
	public String CheckMethod;
	public int InputType;
	public double MinValue;
	public double MaxValue;
	public double CheckValue;
	public float ItemScore;
	public float CheckScore;
	public int IsChecked;
	public int IsPass;
	public String CheckRemark;
}

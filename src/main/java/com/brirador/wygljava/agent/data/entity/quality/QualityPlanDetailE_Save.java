/*
 * Upload form of QualityPlanDetailE: keeps only its id, plan id and result fields.
 */
package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;

/**
 * 上传的检查内容结果
 */
public class QualityPlanDetailE_Save implements Serializable {
	public int ID;
	public long PlanID;
	public double CheckValue;
	public float CheckScore;
	public int IsChecked;
	public int IsPass;
	public String CheckRemark;
}

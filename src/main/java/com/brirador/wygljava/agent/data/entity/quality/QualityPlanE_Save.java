package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;
import java.util.List;
/**
 * QualityPlanE_Save
 */
public class QualityPlanE_Save implements Serializable {
	public List<QualityPlanDetailE_Save> PlanDetailList;
}

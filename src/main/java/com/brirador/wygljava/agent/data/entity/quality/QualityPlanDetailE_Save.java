package com.brirador.wygljava.agent.data.entity.quality;

import java.io.Serializable;
/**
 * QualityPlanDetailE_Save
 */
public class QualityPlanDetailE_Save implements Serializable {
	public long ID;
}

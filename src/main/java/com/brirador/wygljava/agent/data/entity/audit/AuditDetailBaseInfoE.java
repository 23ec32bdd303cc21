/*
 * Serializable holder for an audit's opinion, correction and delay texts, plus the integer flags
 * IsPass and IsTemp.
 */
package com.brirador.wygljava.agent.data.entity.audit;

import java.io.Serializable;

public class AuditDetailBaseInfoE implements Serializable {
	public String AuditedBodyOpinion;
	public String CorrectionFinishDelivery;
	public String CorrectionFinishRemark;
	public String DelayReason;
	public int IsPass;
	public int IsTemp;
}

/*
 * Payload for commenting on a correction: delivery, remark and an IsPass flag.
 */
package com.brirador.wygljava.agent.data.entity.audit;

import java.io.Serializable;

public class AuditActionCommentE implements Serializable {
	public String CorrectionFinishDelivery;
	public String CorrectionFinishRemark;
	public int IsPass;
}

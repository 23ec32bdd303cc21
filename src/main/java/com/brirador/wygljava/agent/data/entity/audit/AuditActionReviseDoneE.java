/*
 * Payload marking a correction as done: the audited party's opinion and the finish date, both as
 * text.
 */
package com.brirador.wygljava.agent.data.entity.audit;

import java.io.Serializable;

public class AuditActionReviseDoneE implements Serializable {
	public String AuditedBodyOpinion;
	public String CorrectionFinishDate;
}

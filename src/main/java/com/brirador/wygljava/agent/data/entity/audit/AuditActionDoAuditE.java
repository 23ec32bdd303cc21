/*
 * Audit step payload: the creation remark and two approval remarks, the target IDs in one string,
 * and OpType.
 */
package com.brirador.wygljava.agent.data.entity.audit;

import java.io.Serializable;

public class AuditActionDoAuditE implements Serializable {
	public String CreateAuditRemark;
	public String Evaluate1ApprovalRemark;
	public String Evaluate2ApprovalRemark;
	public String IDs;
	public int OpType;
}

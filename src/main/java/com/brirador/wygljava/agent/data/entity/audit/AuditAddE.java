/*
 * A new audit record: the item, problem and suggestion; their kind, type and level codes; the
 * auditor, leader and correction-owner user IDs; the department; the planned dates; the
 * deliverables; and the document number.
 */
package com.brirador.wygljava.agent.data.entity.audit;

import java.io.Serializable;

public class AuditAddE implements Serializable {
	public String AuditItem;
	public int AuditKind;
	public long AuditLeaderUserID;
	public String AuditObjectDepartmentID;
	public String AuditProblem;
	public String AuditSuggestion;
	public int AuditSuggestionType;
	public long AuditUserID;
	public String CorrectionPlanDate;
	public long CorrectionUserID;
	public String CreateAuditDate;
	public String Deliverables;
	public String DocNumber;
	public long ID;
	public int MeasureType;
	public int ProblemLevel;
}

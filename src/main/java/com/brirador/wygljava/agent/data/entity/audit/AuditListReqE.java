/*
 * Audit list query with department, suggestion, measure and problem-level filters, a keyword, menu
 * kind, a string plan-date range, the user, and paging fields that start at 0.
 */
package com.brirador.wygljava.agent.data.entity.audit;

import java.io.Serializable;

public class AuditListReqE implements Serializable {
	public int AuditKind;
	public long AuditObjectDepartmentID;
	public String AuditObjectDepartmentName;
	public int AuditSuggestionType;
	public String Keyword;
	public int MeasureType;
	public int MenuKind;
	public int PageIndex;
	public int PageSize;
	public String PlanDateBegin;
	public String PlanDateEnd;
	public int ProblemLevel;
	public long UserID;
}

/*
 * One audit list row: ID, item, audited department and status name.
 */
package com.brirador.wygljava.agent.data.entity.audit;

import java.io.Serializable;

public class AuditListE implements Serializable {
	public long ID;
	public String AuditItem;
	public String AuditObjectDepartmentName;
	public String StatusName;
}

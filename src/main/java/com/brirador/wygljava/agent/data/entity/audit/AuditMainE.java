/*
 * Audit menu entry with its name and record count.
 */
package com.brirador.wygljava.agent.data.entity.audit;

import java.io.Serializable;

public class AuditMainE implements Serializable {
	public String MenuName;
	public int RecordCount;
}

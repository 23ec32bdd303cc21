/*
 * Payload for delaying an audit item: the number of delay days and the reason.
 */
package com.brirador.wygljava.agent.data.entity.audit;

import java.io.Serializable;

public class AuditActionDelayE implements Serializable {
	public int DelayDays;
	public String DelayReason;
}

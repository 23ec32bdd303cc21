/*
 * A single text field naming the flow category.
 */
package com.brirador.wygljava.agent.data.entity.matter;

import java.io.Serializable;
/**
 * 待办流程的流程类别
 */
public class OAFlowTodoTypeE implements Serializable {
	public String ProcessName;
}

package com.brirador.wygljava.agent.data.entity.matter;

import java.io.Serializable;
/**
 * OAFlowTodoTypeE
 */
public class OAFlowTodoTypeE implements Serializable {
	public String ProcessName;
}

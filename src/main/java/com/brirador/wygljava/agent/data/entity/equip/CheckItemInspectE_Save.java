package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * CheckItemInspectE_Save
 */
public class CheckItemInspectE_Save implements Serializable {
	public String RecheckDate;
}

package com.brirador.wygljava.agent.data.entity.matter;

import java.io.Serializable;
/**
 * OATodoE
 */
public class OATodoE implements Serializable {
	public String URL;
	public long ID;
	public int Flag;
	public int IsNewMobile;
	public String NewMobileUrl;
}

package com.brirador.wygljava.agent.data.bean;

import com.brirador.wygljava.agent.data.bean.BBase;

public class CheckParamBean extends BBase {
	public double ParamValue;
	public long ParamValueID;
}

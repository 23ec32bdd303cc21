/*
 * ParamValueID is an int, while ParamTypeID and ParamValue are strings.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 参数字典项
 */
public class ParamDicE implements Serializable {
	public String ParamTypeID;
	public int ParamValueID;
	public String ParamValue;
	public String ParamValueName;
	public String ParamFlag;
}

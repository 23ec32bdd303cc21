/*
 * Serializable place record; longitude and latitude are Strings, so they must be parsed before use
 * as numbers.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

public class LocationE implements Serializable {
	
	/**地址*/
	public String Addr;
	/**小区名称*/
	public String Name;
	/** 经度*/
	public String longitude;
	/** 纬度*/
	public String latitude;

	public String projectName;

	public String functionName;

}

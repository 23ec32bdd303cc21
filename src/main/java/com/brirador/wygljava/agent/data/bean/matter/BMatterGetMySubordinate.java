package com.brirador.wygljava.agent.data.bean.matter;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
/**
 * BMatterGetMySubordinate
 */
public class BMatterGetMySubordinate extends BBase implements Serializable {
	public String UserName;
	public long UserID;
}

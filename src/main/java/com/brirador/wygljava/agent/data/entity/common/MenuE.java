/*
 * Menu entry with a string ID, a display name and a web URL.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 菜单项: 打开网页时用 WebURL
 */
public class MenuE implements Serializable {
	public String MenuID;
	public String MenuName;
	public String WebURL;
}

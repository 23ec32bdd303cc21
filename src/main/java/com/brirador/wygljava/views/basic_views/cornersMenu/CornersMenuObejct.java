/*
 * A serializable menu entry holding a title, a numeric id and a selected flag.
 */
package com.brirador.wygljava.views.basic_views.cornersMenu;

import java.io.Serializable;

/**
 * 顶部下拉菜单的一项
 */
public class CornersMenuObejct implements Serializable {
	public String title;
	public int titleId;
	public boolean isSelect;

	public String getTitle() {
		return title;
	}

	public int getTitleId() {
		return titleId;
	}
}

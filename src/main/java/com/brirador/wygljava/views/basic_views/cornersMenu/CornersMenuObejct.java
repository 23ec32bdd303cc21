package com.brirador.wygljava.views.basic_views.cornersMenu;


/**
 * CornersMenuObejct
 */
public class CornersMenuObejct {
	public String title;
	public int titleId;
	public boolean isSelect;

	public int getTitleId() {
		return 0;
	}

	public String getTitle() {
		return null;
	}
}

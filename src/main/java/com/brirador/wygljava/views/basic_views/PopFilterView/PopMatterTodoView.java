package com.brirador.wygljava.views.basic_views.PopFilterView;


/**
 * PopMatterTodoView
 */
public class PopMatterTodoView {
	public String DataBean;
}

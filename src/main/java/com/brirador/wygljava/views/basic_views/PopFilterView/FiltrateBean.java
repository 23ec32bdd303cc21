package com.brirador.wygljava.views.basic_views.PopFilterView;

import java.io.Serializable;
import java.util.List;
/**
 * FiltrateBean
 */
public class FiltrateBean {
	public int itemId;
	public String Children;

	public void setTypeName(String p0) {
	}

	public void setChildren(List<FiltrateBean.Children> p0) {
	}

	public List<FiltrateBean.Children> getChildren() {
		return null;
	}

	public static void Children() {
	}

	public class Children implements Serializable {
	}
}

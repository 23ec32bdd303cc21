/*
 * Data for one filter group: a title, an itemId and a list of Children whose isSelected flags
 * FlowPopWindow flips in place.
 */
package com.brirador.wygljava.views.basic_views.PopFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选窗里的一组选项: itemId 区分组, children 为组内可选项 (单选)
 */
public class FiltrateBean {
	public int itemId;
	private String typeName;
	/**
	 * Starts as an empty list, so a new bean can be iterated without a null check.
	 */
	private List<Children> children = new ArrayList<Children>();

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<Children> getChildren() {
		return children;
	}

	public void setChildren(List<Children> children) {
		this.children = children;
	}

	public static class Children {
		public int id;
		public String value;
		public boolean isSelected;

		public void setId(int id) {
			this.id = id;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}

/*
 * List view that measures tall enough to show every row, for use inside a ScrollView; only the
 * height measurement differs from ListView.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部行的 ListView, 用在 ScrollView 中
 */
public class FullSizeListView extends ListView {

	public FullSizeListView(Context context) {
		super(context);
	}

	public FullSizeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullSizeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large size lets the list report the full height of all rows.
		// The size is shifted right by two so it fits the size bits of a MeasureSpec, whose top
		// two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

/*
 * Supplies twelve month cells for a grid, each a TextView labelled "1月" to "12月". The cell whose
 * zero-based position equals the index given at construction gets white text on blue; all others
 * get dark text on transparent. getItem returns the one-based month number.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 选月份的九宫格: 1~12 月, 当前选中的月 (从 0 起) 高亮
 */
public class MatterMyPopWindowGridADapter extends BaseAdapter {

	private final Context context;
	private final int selected;

	public MatterMyPopWindowGridADapter(Context context, int selectedMonthIndex) {
		this.context = context;
		this.selected = selectedMonthIndex;
	}

	@Override
	public int getCount() {
		return 12;
	}

	@Override
	public Object getItem(int position) {
		return position + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Converts 12dp to pixels; for example, density 2.0 gives 24px of top and bottom padding.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setText((position + 1) + "月");
		// Both colours are set on every call, so a recycled cell never keeps an old highlight.
		tv.setTextColor(position == selected ? Color.WHITE : Color.parseColor("#FF333333"));
		tv.setBackgroundColor(position == selected ? Color.parseColor("#FF2D8CF0") : Color.TRANSPARENT);
		return tv;
	}
}

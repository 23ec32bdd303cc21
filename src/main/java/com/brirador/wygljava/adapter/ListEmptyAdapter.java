/*
 * Stands in for an empty list with a single disabled row reading "暂无数据", centered with 40dp above
 * and below.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 空列表占位: 一行 "暂无数据"
 */
public class ListEmptyAdapter extends BaseAdapter {

	private final Context context;

	public ListEmptyAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Always exactly one row, whatever the data.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabled so the placeholder cannot be tapped or selected.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new view on each call; convertView is not reused.
		TextView tv = new TextView(context);
		tv.setText("暂无数据");
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (40 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		return tv;
	}
}

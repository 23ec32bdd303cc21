/*
 * Lists week plans as two-line rows: the topic on top, and below it the status name plus a
 * completion percentage. Rows come from the platform two-line layout and are reused when the list
 * view passes one back.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.entity.matter.WeekPlanE;
import java.util.ArrayList;
import java.util.List;

/**
 * 周计划列表
 */
public class MatterMyWeekPlanADapter extends BaseAdapter {

	protected final Context context;
	protected List<WeekPlanE> list;

	public MatterMyWeekPlanADapter(Context context, List<WeekPlanE> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		final WeekPlanE item = list.get(position);
		// A null StatusName shows as empty and a null PercentRate as "0", so a plan with neither
		// reads "  完成 0%".
		String[] lines = new String[] { item.Topic, (item.StatusName == null ? "" : item.StatusName) + "  完成 " + (item.PercentRate == null ? "0" : item.PercentRate) + "%" };
		((TextView) v.findViewById(android.R.id.text1)).setText(lines[0]);
		((TextView) v.findViewById(android.R.id.text2)).setText(lines[1]);

		return v;
	}
}

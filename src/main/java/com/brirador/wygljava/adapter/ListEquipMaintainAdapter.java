/*
 * Lists equipment maintenance plans as two-line rows: equipment name and code, then cycle, status
 * and begin date.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备保养计划列表
 */
public class ListEquipMaintainAdapter extends BaseAdapter {

	protected final Context context;
	protected List<MaintainPlanE> list;

	public ListEquipMaintainAdapter(Context context, List<MaintainPlanE> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses any recycled row, since every row uses the same platform two-line layout.
		View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		MaintainPlanE item = list.get(position);
		// Status "2" always reads "已完成", overriding StatusName; otherwise StatusName shows. Null
		// parts become empty but keep their single-space separators. For example, a null
		// ClassCycName with Status "2" gives " 已完成 " followed by the date.
		String[] lines = new String[] { item.EquipName + " " + (item.EquipCode == null ? "" : item.EquipCode), (item.ClassCycName == null ? "" : item.ClassCycName) + " " + ("2".equals(item.Status) ? "已完成" : item.StatusName == null ? "" : item.StatusName) + " " + com.brirador.wygljava.agent.util.DataUtils.getDateTimeFormatShort(item.BeginDate) };
		((TextView) v.findViewById(android.R.id.text1)).setText(lines[0]);
		((TextView) v.findViewById(android.R.id.text2)).setText(lines[1]);
		return v;
	}
}

/*
 * Lists the check points of one quality check as two-line rows: point name with content, then
 * result. The second line reads "未检查" while IsChecked is 0. Otherwise it shows pass or fail,
 * followed by "需整改" when IsRevise is 1.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import java.util.ArrayList;
import java.util.List;

/**
 * 品质核查明细 (检查点) 列表
 */
public class HXQualityCheckListDetailViewAdapter extends BaseAdapter {

	protected final Context context;
	protected List<HX_B_QualityCheck_Detail> list;

	public HXQualityCheckListDetailViewAdapter(Context context, List<HX_B_QualityCheck_Detail> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Takes the caller's list as is, without copying, and redraws.
	 */
	public void update(List<HX_B_QualityCheck_Detail> list) {
		this.list = list;
		notifyDataSetChanged();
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
		final HX_B_QualityCheck_Detail item = list.get(position);
		// Example: IsChecked 1, IsPass 0, IsRevise 1 gives "不合格  需整改". A null CheckContent shows
		// as empty text.
		String[] lines = new String[] { item.PointName + "  " + (item.CheckContent == null ? "" : item.CheckContent), item.IsChecked == 0 ? "未检查" : (item.IsPass == 1 ? "合格" : "不合格") + (item.IsRevise == 1 ? "  需整改" : "") };
		((TextView) v.findViewById(android.R.id.text1)).setText(lines[0]);
		((TextView) v.findViewById(android.R.id.text2)).setText(lines[1]);

		return v;
	}
}

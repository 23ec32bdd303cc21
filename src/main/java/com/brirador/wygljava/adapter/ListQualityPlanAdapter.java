/*
 * Lists quality check plans as two-line rows: item with cycle, then check point with score once
 * checked. A long press reports a button type to OnClickListenerBtn. It reports 1 for a plan whose
 * IsChecked is not 1, and 2 for any checked plan, whatever its score.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import java.util.ArrayList;
import java.util.List;

/**
 * 品质检查计划列表: 长按未检查的计划扫码检查, 长按已检查且有不合格项的计划发起整改
 */
public class ListQualityPlanAdapter extends BaseAdapter {

	protected final Context context;
	protected List<QualityPlanE> list;

	public interface OnClickListenerBtn {
		/** btnType 1 扫码检查, 2 发起整改 */
		void onClickActionBtn(int btnType, QualityPlanE bean);
	}

	/**
	 * Called on every long press without a null check, so it must be set.
	 */
	private final OnClickListenerBtn listener;

	public ListQualityPlanAdapter(Context context, List<QualityPlanE> list, OnClickListenerBtn listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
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
		final QualityPlanE item = list.get(position);
		// A checked plan shows its score as CheckScore/ItemScore, e.g. "  已检查  得分 8/10".
		String[] lines = new String[] { item.ItemName + "  " + (item.CycleName == null ? "" : item.CycleName), (item.PointName == null ? "" : item.PointName) + (item.IsChecked == 1 ? "  已检查  得分 " + item.CheckScore + "/" + item.ItemScore : "  未检查") };
		((TextView) v.findViewById(android.R.id.text1)).setText(lines[0]);
		((TextView) v.findViewById(android.R.id.text2)).setText(lines[1]);
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				listener.onClickActionBtn(item.IsChecked == 1 ? 2 : 1, item);
				// Returning true consumes the long press so no ordinary click follows it.
				return true;
			}
		});
		return v;
	}
}

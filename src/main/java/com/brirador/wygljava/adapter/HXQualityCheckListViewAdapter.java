package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import java.util.ArrayList;
import java.util.List;

/**
 * 品质核查任务列表: 点未完成的任务开始或继续检查, 点已检查且有整改项的任务看整改; 长按检查中的任务提交
 */
public class HXQualityCheckListViewAdapter extends BaseAdapter {

	protected final Context context;
	protected List<HX_B_QualityCheck> list;

	public interface OnClickListener {
		/** type 0 检查, 1 整改, 2 提交 */
		void onClickAction(int type, HX_B_QualityCheck obj);
	}

	private final OnClickListener listener;

	public HXQualityCheckListViewAdapter(Context context, List<HX_B_QualityCheck> list, OnClickListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	public void update(List<HX_B_QualityCheck> list) {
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
		final HX_B_QualityCheck item = list.get(position);
		String[] lines = new String[] { item.ItemName + "  (" + item.CheckCount + "/" + item.ItemCount + ")", (item.HouseName == null ? "" : item.HouseName) + (item.IsChecked == 1 ? "  已检查" : item.IsChecked == 2 ? "  检查中" : "  未检查") };
		((TextView) v.findViewById(android.R.id.text1)).setText(lines[0]);
		((TextView) v.findViewById(android.R.id.text2)).setText(lines[1]);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (item.IsChecked != 1) {
					listener.onClickAction(0, item);
				} else if (item.ReviseCount > 0 || item.NoPassCount > 0) {
					listener.onClickAction(1, item);
				}
			}
		});
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (item.IsChecked == 2) listener.onClickAction(2, item);
				return true;
			}
		});
		return v;
	}
}

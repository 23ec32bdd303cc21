/*
 * Shows quality check tasks, each with checked-over-total progress, project and plan date, status,
 * and one action button. The button's type is derived from IsChecked and passed with the task to
 * the OnClickListener. The host uses it to start a check, submit one in progress, or open the
 * revise items.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.util.DataUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 品质核查任务列表: 行内按钮开始检查、提交检查中的任务、看已检查任务的整改项; 点行由列表页打开检查
 */
public class HXQualityCheckListViewAdapter extends BaseAdapter {

	protected final Context context;
	protected List<HX_B_QualityCheck> list;

	public interface OnClickListener {
		/** type 0 检查, 1 整改, 2 提交 */
		void onClickAction(int type, HX_B_QualityCheck obj);
	}

	/**
	 * Called unconditionally from the button, so it must not be null.
	 */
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
		View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.basic_list_item_hx_quality_check, parent, false);
		final HX_B_QualityCheck item = list.get(position);
		((TextView) v.findViewById(R.id.txvItemName)).setText(item.ItemName + "  (" + item.CheckCount + "/" + item.ItemCount + ")");
		((TextView) v.findViewById(R.id.txvHouse)).setText("项目：" + (item.HouseName == null ? "" : item.HouseName) + "  计划日：" + DataUtils.getDateTimeFormatShort(item.PlanDate));
		((TextView) v.findViewById(R.id.txvState)).setText(item.IsChecked == 1 ? "已检查" + (item.ReviseCount > 0 ? "  整改项 " + item.ReviseCount : "") : item.IsChecked == 2 ? "检查中" : "未检查");
		// 未检查: 开始检查; 检查中: 提交 (点行继续检查); 已检查且有整改项: 整改
		final int type = item.IsChecked == 0 ? 0 : item.IsChecked == 2 ? 2 : 1;
		TextView action = (TextView) v.findViewById(R.id.txvAction);
		// IsChecked 0 gives type 0 and 2 gives type 2. Any other value, including 1, gives type 1.
		action.setText(type == 0 ? "开始检查" : type == 2 ? "提交" : "整改");
		// The button hides only for type 1 with no revise items, e.g. IsChecked 1 with ReviseCount
		// 0. Unchecked and in-progress tasks always show it.
		action.setVisibility(type != 1 || item.ReviseCount > 0 ? View.VISIBLE : View.GONE);
		// Rebound on each call so a recycled row reports its current task and type.
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClickAction(type, item);
			}
		});
		return v;
	}
}

/*
 * Lists quality revise or review records as two-line rows chosen by type. The first line is the
 * item and its check remark. For type 0 the second line shows the revise deadline and whether
 * ReviseStatus is 2. For any other type it shows the reviser and whether ReviewStatus is 2.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import java.util.ArrayList;
import java.util.List;

/**
 * 品质整改/复查列表
 */
public class HXQualityReviseAndReviewListViewAdapter extends BaseAdapter {

	protected final Context context;
	protected List<HX_B_QualityReviseAndReview> list;

	private final int type;

	/** type 0 整改列表, 1 复查列表 */
	public HXQualityReviseAndReviewListViewAdapter(Context context, List<HX_B_QualityReviseAndReview> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	/**
	 * Keeps the caller's list reference, without copying, and redraws.
	 */
	public void update(List<HX_B_QualityReviseAndReview> list) {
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
		final HX_B_QualityReviseAndReview item = list.get(position);
		// Any status other than 2 reads as pending, e.g. ReviseStatus 1 shows "待整改". A null
		// CheckRemark shows as empty.
		String[] lines = new String[] { item.ItemName + "  " + (item.CheckRemark == null ? "" : item.CheckRemark), type == 0 ? "整改期限 " + com.brirador.wygljava.agent.util.DataUtils.getDateTimeFormatShort(item.ReviseLimit) + (item.ReviseStatus == 2 ? "  已整改" : "  待整改") : "整改人 " + item.ReviseUserName + (item.ReviewStatus == 2 ? "  已复查" : "  待复查") };
		((TextView) v.findViewById(android.R.id.text1)).setText(lines[0]);
		((TextView) v.findViewById(android.R.id.text2)).setText(lines[1]);

		return v;
	}
}

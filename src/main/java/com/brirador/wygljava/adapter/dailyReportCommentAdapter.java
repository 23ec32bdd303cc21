/*
 * Shows at most one row: the RecordMarking text of the daily report passed to update, in a padded
 * TextView. Before any update, or with a null record or an empty marking, the count is zero and
 * the list is empty.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.dailyReport.WorkProjectRecordE;

/**
 * 日报的评论: 日报的 RecordMarking 为一条评论, 没有时为空列表
 */
public class dailyReportCommentAdapter extends BaseAdapter {

	private final Context context;
	private String comment;

	public dailyReportCommentAdapter(Context context) {
		this.context = context;
	}

	public void update(WorkProjectRecordE record) {
		comment = record == null ? null : record.RecordMarking;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return TextUtils.isEmpty(comment) ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Position is ignored because there is at most one item.
		return comment;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Pads 10dp on every side; for example, density 3.0 gives 30px.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setText(comment);
		return tv;
	}
}

/*
 * Shows news and notice items as two-line rows from the platform simple_list_item_2 layout. The
 * title gets a "● " prefix when IsRead is 0, and the second line holds the creator name and
 * summary. update replaces the whole list, stores senders and tells the list view to redraw.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNewsQueryList;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻公告列表, 未读的标圆点
 */
public class MatterListuQeryAdapter extends BaseAdapter {

	protected final Context context;
	protected List<BMatterNewsQueryList> list;

	private List<String> senders = new ArrayList<String>();

	public MatterListuQeryAdapter(Context context, List<BMatterNewsQueryList> list) {
		this.context = context;
		this.list = list;
	}

	/** senders: 列表中出现的发布人 */
	public void update(List<BMatterNewsQueryList> list, List<String> senders) {
		this.list = list;
		this.senders = senders;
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
		// A recycled row is reused when one is given; the inflated layout always has text1 and
		// text2, which the two setText calls below rely on.
		View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		final BMatterNewsQueryList item = list.get(position);
		// For example, IsRead 0 and Title "A" give "● A". A null Summary becomes an empty string,
		// so the second line is just the name plus two spaces.
		String[] lines = new String[] { (item.IsRead == 0 ? "● " : "") + item.Title, item.CreateUserName + "  " + (item.Summary == null ? "" : item.Summary) };
		((TextView) v.findViewById(android.R.id.text1)).setText(lines[0]);
		((TextView) v.findViewById(android.R.id.text2)).setText(lines[1]);

		return v;
	}
}

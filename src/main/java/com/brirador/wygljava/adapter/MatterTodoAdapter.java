/*
 * Shows to-do entries as two-line rows: the process name, then the creator, task state and
 * creation date separated by two spaces. The adapter is built empty and filled through
 * setMatterTodoAdapter, which returns the adapter so the call can be chained. getCount and getView
 * read list, so that setter must run before the adapter is attached.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.entity.matter.OATodoE;
import java.util.ArrayList;
import java.util.List;

/**
 * 统一待办列表
 */
public class MatterTodoAdapter extends BaseAdapter {

	protected final Context context;
	protected List<OATodoE> list;

	/**
	 * The final context field stays null; rows are inflated with ctx, which setMatterTodoAdapter
	 * sets.
	 */
	public MatterTodoAdapter() {
		this.context = null;
	}

	private Context ctx;

	public MatterTodoAdapter setMatterTodoAdapter(Context context, List<OATodoE> list) {
		this.ctx = context;
		this.list = list;
		return this;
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
		View v = convertView != null ? convertView : LayoutInflater.from(ctx).inflate(android.R.layout.simple_list_item_2, parent, false);
		final OATodoE item = list.get(position);
		// Every null field becomes an empty string, so a missing value leaves only its separating
		// spaces.
		String[] lines = new String[] { item.ProcessName == null ? "" : item.ProcessName, (item.CreateUserName == null ? "" : item.CreateUserName) + "  " + (item.TaskStateName == null ? "" : item.TaskStateName) + "  " + (item.CreateDate == null ? "" : item.CreateDate) };
		((TextView) v.findViewById(android.R.id.text1)).setText(lines[0]);
		((TextView) v.findViewById(android.R.id.text2)).setText(lines[1]);

		return v;
	}
}

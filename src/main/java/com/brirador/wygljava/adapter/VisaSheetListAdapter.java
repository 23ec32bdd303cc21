/*
 * Lists maintenance visa sheets as two-line rows: customer room and service content on top, and
 * below it the service state with a short-format creation date. The list given at construction is
 * used directly, and nothing here replaces it.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.entity.maintenanceVisaSheet.MaintenanceVisaSheetListData;
import java.util.ArrayList;
import java.util.List;

/**
 * 维修签证单列表
 */
public class VisaSheetListAdapter extends BaseAdapter {

	protected final Context context;
	protected List<MaintenanceVisaSheetListData> list;

	public VisaSheetListAdapter(Context context, List<MaintenanceVisaSheetListData> list) {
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
		final MaintenanceVisaSheetListData item = list.get(position);
		// Null room, content or state names become empty strings, leaving only the two-space
		// separators; the date is always passed through DataUtils.getDateTimeFormatShort.
		String[] lines = new String[] { (item.CustomerRoomName == null ? "" : item.CustomerRoomName) + "  " + (item.ServiceContent == null ? "" : item.ServiceContent), (item.ServiceStateName == null ? "" : item.ServiceStateName) + "  " + com.brirador.wygljava.agent.util.DataUtils.getDateTimeFormatShort(item.CreateDate) };
		((TextView) v.findViewById(android.R.id.text1)).setText(lines[0]);
		((TextView) v.findViewById(android.R.id.text2)).setText(lines[1]);

		return v;
	}
}

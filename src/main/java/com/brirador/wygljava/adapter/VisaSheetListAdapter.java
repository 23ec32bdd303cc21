package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * VisaSheetListAdapter
 */
public class VisaSheetListAdapter extends BaseAdapter {
	public String VisaSheetListAdapter;

	public void notifyDataSetChanged() {
	}
}

package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * MatterTodoAdapter
 */
public class MatterTodoAdapter extends BaseAdapter {
	public String MatterTodoAdapter;

	public void notifyDataSetChanged() {
	}
}

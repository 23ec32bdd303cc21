package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * HXQualityProjectCheckListViewAdapter
 */
public class HXQualityProjectCheckListViewAdapter extends BaseAdapter {
	public String GridImageAdapter;
	public String HXQualityProjectCheckListViewAdapter;

	public void update(String p0) {
	}
}

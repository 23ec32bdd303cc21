package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * BuildMaintainRecheckAdapter
 */
public class BuildMaintainRecheckAdapter extends BaseAdapter {
	public String BuildMaintainRecheckAdapter;
	public String ListEmptyAdapter;
}

package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * ListQualityPlanAdapter
 */
public class ListQualityPlanAdapter extends BaseAdapter {
	public String OnClickListenerBtn;

	public int getCount() {
		return 0;
	}
}

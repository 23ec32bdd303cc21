package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;
import com.brirador.wygljava.views.basic_views.ClickableGridView;


/**
 * GridHttpImgAdapter
 */
public class GridHttpImgAdapter extends BaseAdapter {

	public void setOnItemClickCommonListener(ClickableGridView p0) {
	}

	public void RemoveOneItem(int p0) {
	}

	public void notifyDataSetChanged() {
	}
}

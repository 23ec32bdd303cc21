package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;

import java.util.List;
/**
 * HXQualityCheckListViewAdapter
 */
public class HXQualityCheckListViewAdapter extends BaseAdapter {
	public String HXQualityCheckListViewAdapter;
	public String OnClickListener;

	public void update(List<HX_B_QualityCheck> p0) {
	}
}

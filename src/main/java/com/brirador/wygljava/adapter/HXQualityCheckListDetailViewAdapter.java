package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;

import java.util.List;
/**
 * HXQualityCheckListDetailViewAdapter
 */
public class HXQualityCheckListDetailViewAdapter extends BaseAdapter {

	public void update(List<HX_B_QualityCheck_Detail> p0) {
	}
}

package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;

import java.util.List;
/**
 * HXQualityReviseAndReviewListViewAdapter
 */
public class HXQualityReviseAndReviewListViewAdapter extends BaseAdapter {
	public String HXQualityReviseAndReviewListViewAdapter;

	public void update(List<HX_B_QualityReviseAndReview> p0) {
	}
}

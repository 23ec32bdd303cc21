package com.brirador.wygljava.fragment.QualityReview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

/**
 * 品质复查单 (宿主 extra ID) 的整改详情
 */
public class HxQualityReviewDetailFragment extends Fragment {

	private TextView txvInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		txvInfo = new TextView(getActivity());
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		txvInfo.setPadding(pad, pad, pad, pad);
		txvInfo.setLineSpacing(0, 1.4f);
		scroll.addView(txvInfo);
		initFileView();
		return scroll;
	}

	private static String v(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** 重新读取并显示 */
	public void initFileView() {
		if (txvInfo == null) return;
		HX_B_QualityReviseAndReview d = Hx_B_QualityPlanReview_Sql.getInstance(getActivity()).GetRevisePlanByQueryID(getActivity().getIntent().getIntExtra("ID", -1), new ReturnCodeE());
		txvInfo.setText(d == null ? "无复查信息" : detail(d));
	}

	private static String detail(HX_B_QualityReviseAndReview d) {
		return com.brirador.wygljava.fragment.QualtyRevise.HxQualityReviseDetailFragment.detail(d);
	}
}

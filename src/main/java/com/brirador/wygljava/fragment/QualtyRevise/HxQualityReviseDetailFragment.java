package com.brirador.wygljava.fragment.QualtyRevise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

/**
 * 品质整改单 (宿主 extra ID) 的详情
 */
public class HxQualityReviseDetailFragment extends Fragment {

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

	static String v(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** 重新读取并显示 */
	public void initFileView() {
		if (txvInfo == null) return;
		HX_B_QualityReviseAndReview d = Hx_B_QualityPlanRevise_Sql.getInstance(getActivity()).GetRevisePlanByQueryID(getActivity().getIntent().getIntExtra("ID", -1), new ReturnCodeE());
		txvInfo.setText(d == null ? "无整改信息" : HxQualityReviseDetailFragment.detail(d));
	}

	/** 整改单的检查、整改与复查信息 */
	public static String detail(HX_B_QualityReviseAndReview d) {
		return "检查项: " + v(d.ItemName) + "\n检查人: " + v(d.CheckUserName) + "  " + v(d.CheckDate) + "\n问题: " + v(d.CheckRemark)
				+ "\n整改期限: " + v(d.ReviseLimit) + "\n整改人: " + v(d.ReviseUserName) + "  " + v(d.ReviseDate) + "\n整改原因: " + v(d.ReviseReason)
				+ "\n整改措施: " + v(d.ReviseSolution) + "\n复查人: " + v(d.ReviewUserName) + "  " + v(d.ReviewDate) + "\n复查结果: " + v(d.ReviewResult);
	}
}

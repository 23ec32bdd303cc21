/*
 * Shows the check details of one review item as read-only text. The item is read from the static
 * field QualityRecordReviewItemMainActivity.reviewDetailE, not from the database. The host must
 * set that field before this fragment creates its view or calls initFileView, or the placeholder
 * text appears. Layout and padding are built in code, as in the other item fragments.
 */
package com.brirador.wygljava.fragment.QualityReview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordReviewItemMainActivity;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewDetailE;

/**
 * 复查项的检查信息 (复查项为宿主的 reviewDetailE)
 */
public class QualityReviewItemCheckFragment extends Fragment {

	private TextView txvInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		txvInfo = new TextView(getActivity());
		// 12 dp in pixels, e.g. 36 px at a density of 3.0.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		txvInfo.setPadding(pad, pad, pad, pad);
		txvInfo.setLineSpacing(0, 1.4f);
		scroll.addView(txvInfo);
		initFileView();
		return scroll;
	}

	/**
	 * Turns null into an empty string so missing fields print blank.
	 */
	private static String v(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** 重新读取并显示 */
	public void initFileView() {
		// Guards calls that arrive before onCreateView.
		if (txvInfo == null) return;
		// Reads a static field, so this shows whatever item the host stored there last.
		QualityRecordReviewDetailE d = QualityRecordReviewItemMainActivity.reviewDetailE;
		if (d == null) {
			txvInfo.setText("无检查信息");
			return;
		}
		// The score prints as CheckScore/ItemScore, e.g. 8/10; any IsPass other than 1 shows as
		// not passed.
		txvInfo.setText("检查项: " + v(d.AncestorName) + " " + v(d.ItemName) + "\n检查方法: " + v(d.CheckMethod) + "\n得分: " + d.CheckScore + "/" + d.ItemScore
				+ "\n检查结果: " + (d.IsPass == 1 ? "通过" : "不通过") + "\n检查说明: " + v(d.CheckRemark) + "\n整改要求: " + v(d.ReviseRequirement));
	}
}

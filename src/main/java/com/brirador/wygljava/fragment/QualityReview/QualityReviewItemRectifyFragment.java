/*
 * Shows the rectification fields of one review item as read-only text: deadline, plan, measure and
 * corrective measure. It reads the same static QualityRecordReviewItemMainActivity.reviewDetailE
 * as the check fragment, so the two tabs always describe the same item.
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
 * 复查项的整改信息 (复查项为宿主的 reviewDetailE)
 */
public class QualityReviewItemRectifyFragment extends Fragment {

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
		// Shared static state; it must be set before this view is created or refreshed.
		QualityRecordReviewDetailE d = QualityRecordReviewItemMainActivity.reviewDetailE;
		if (d == null) {
			txvInfo.setText("无整改信息");
			return;
		}
		// Each value is printed raw through v on its own line, with no date formatting of the
		// deadline.
		txvInfo.setText("整改期限: " + v(d.ReviseLimit) + "\n整改计划: " + v(d.RevisePlan) + "\n整改措施: " + v(d.ReviseMeasure) + "\n纠正措施: " + v(d.CorrectMeasure));
	}
}

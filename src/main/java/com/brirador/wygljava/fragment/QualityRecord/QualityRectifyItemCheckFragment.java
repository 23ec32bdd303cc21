/*
 * Shows the check details behind one rectification item as read-only text. The item ID comes from
 * the host activity's long "ID" extra and is looked up through the rectify SQL bean. The result is
 * written as labelled lines into a padded TextView inside a ScrollView built in code, with no
 * layout file. The host may call initFileView again to re-read the item; until onCreateView has
 * built the TextView, that call does nothing.
 */
package com.brirador.wygljava.fragment.QualityRecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Recitfy_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE;

/**
 * 整改项的检查信息 (整改项 ID 为宿主的 extra ID)
 */
public class QualityRectifyItemCheckFragment extends Fragment {

	private TextView txvInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		txvInfo = new TextView(getActivity());
		// Converts 12 dp to pixels, so on a display density of 2.0 each side gets 24 px of
		// padding.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		txvInfo.setPadding(pad, pad, pad, pad);
		txvInfo.setLineSpacing(0, 1.4f);
		scroll.addView(txvInfo);
		initFileView();
		return scroll;
	}

	private static String v(Object o) {
		// Turns null fields into empty strings so the text never shows the word "null".
		return o == null ? "" : String.valueOf(o);
	}

	/** 重新读取并显示 */
	public void initFileView() {
		// Guards calls that arrive before onCreateView has created the TextView.
		if (txvInfo == null) return;
		// The ID extra defaults to 0 when absent; the ReturnCodeE passed in is not read
		// afterwards.
		QualityRecordRectifyDetailE d = B_QualityRecord_Recitfy_Sql.getInstance(getActivity()).GetQualityRectifyDetail(getActivity().getIntent().getLongExtra("ID", 0), new ReturnCodeE());
		if (d == null) {
			txvInfo.setText("无检查信息");
			return;
		}
		// CheckScore is appended directly rather than through v; IsPass 1 shows as passed and
		// every other value, including 0, shows as not passed.
		txvInfo.setText("检查项: " + v(d.AncestorName) + " " + v(d.ItemName) + "\n检查方法: " + v(d.CheckMethod) + "\n得分: " + d.CheckScore + "\n检查结果: "
				+ (d.IsPass == 1 ? "通过" : "不通过") + "\n检查说明: " + v(d.CheckRemark) + "\n整改要求: " + v(d.ReviseRequirement) + "\n整改期限: " + v(d.ReviseLimit));
	}
}

/*
 * Loads one task from the local plan database, lists its check points except those already added,
 * and returns the chosen ones together with a content ID. points and names are filled in step, so
 * one list position indexes both. The choice mode is single or multiple, depending on
 * isMultiSelect.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 为核查任务 (extra ID, 详情页以 int 传入) 添加检查点: 列出任务中尚未添加的检查点 (已添加的 PointGuid 在 existPointGuids),
 * 选好后以 RESULT_OK 回传 Points 与 CheckContentID (未给出时为任务的第一项检查内容)
 */
public class HxQualityAddPointActivity extends BaseActivity {

	private final List<HxCheckPoint> points = new ArrayList<HxCheckPoint>();
	/**
	 * Taken from the CheckContentID extra. Only when that extra is 0 and the task has contents
	 * does it fall back to the ID of the task's first content; otherwise it stays 0.
	 */
	private int contentID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HX_B_QualityCheck task = Hx_B_QualityPlan_Sql.getInstance(this).GetPlanByQueryID(getIntent().getIntExtra("ID", 0), new ReturnCodeE());
		String exist = getIntent().getStringExtra("existPointGuids");
		contentID = getIntent().getIntExtra("CheckContentID", 0);
		if (contentID == 0 && task != null && task.CheckContentList != null && !task.CheckContentList.isEmpty()) {
			contentID = task.CheckContentList.get(0).CheckContentID;
		}
		List<String> names = new ArrayList<String>();
		if (task != null && task.PointList != null) {
			for (HxCheckPoint p : task.PointList) {
				// existPointGuids is a string of quoted GUIDs, matched by substring including the
				// quotes. For example, 'a1','b2' hides a1 and b2 but not a point named a. A null
				// string hides nothing.
				if (exist == null || !exist.contains("'" + p.PointGuid + "'")) {
					points.add(p);
					names.add(p.CheckPointName);
				}
			}
		}
		boolean multi = getIntent().getBooleanExtra("isMultiSelect", false);
		setContentView(R.layout.a_hx_quality_add_point);
		mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle("添加检查点");
		final ListView list = (ListView) findViewById(R.id.lsvPoint);
		list.setEmptyView(findViewById(R.id.empty_txt));
		list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_single_choice, names));
		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<HxCheckPoint> chosen = new ArrayList<HxCheckPoint>();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < points.size(); i++) {
					// Walks every index and keeps the checked points in list order. If checked is
					// null, nothing is chosen.
					if (checked != null && checked.get(i)) chosen.add(points.get(i));
				}
				Intent data = new Intent();
				data.putExtra("Points", chosen);
				data.putExtra("CheckContentID", contentID);
				// RESULT_OK is sent even when nothing was picked, in which case Points is an empty
				// list.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}

/*
 * Shows a single-choice list of plan status names and returns the tapped one. The intent's type
 * picks which list is shown. If type_name matches a name in that list, that row starts checked.
 */
package com.brirador.wygljava.activity.matter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.Arrays;
import java.util.List;

/**
 * 计划状态选择: type 1 列全部 8 个状态, type 2 列提交时可选的 5 个; 选中后以结果码 2 回传
 * type (所列表中的序号) 和 type_name
 */
public class MatterPlanStatusPicker extends Activity {

	static final String[] ALL = { "新建", "续前", "插入", "完成", "待续", "撤销", "延期", "其他" };
	static final String[] SIMPLE = { "新建", "续前", "插入", "待续", "其他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any type other than 2, including a missing one, gives the full list.
		final List<String> names = Arrays.asList(getIntent().getIntExtra("type", 1) == 2 ? SIMPLE : ALL);
		setContentView(R.layout.a_matter_plan_status_picker);
		HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);
		titleBar.setCenterTitle("选择状态");
		ListView list = (ListView) findViewById(R.id.lsvPlanStatus);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		// indexOf returns -1 for a null or unknown name, so nothing is preselected.
		int current = names.indexOf(getIntent().getStringExtra("type_name"));
		if (current >= 0) list.setItemChecked(current, true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The returned type is the position in the list shown, so one value means
				// different statuses in the two lists: position 3 is "完成" in ALL but "待续" in
				// SIMPLE.
				data.putExtra("type", position);
				data.putExtra("type_name", names.get(position));
				// The result code is 2 rather than RESULT_OK, so callers must check for 2.
				setResult(2, data);
				finish();
			}
		});
	}
}

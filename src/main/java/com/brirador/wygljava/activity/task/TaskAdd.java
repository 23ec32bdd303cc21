/*
 * Opens the task add screen with its content and house fields filled in from the TaskName,
 * TaskContent and HouseName extras.
 */
package com.brirador.wygljava.activity.task;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.R;

/**
 * 由不合格检查发起整改任务: 新增任务页, 任务内容和房屋预先填入 (extra TaskName、TaskContent、HouseName)
 */
public class TaskAdd extends HXTaskAddAndModifyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("TaskName");
		String content = getIntent().getStringExtra("TaskContent");
		// The view is looked up after super.onCreate has set the layout, and it is null-checked in
		// case that layout lacks it.
		EditText edtContent = (EditText) findViewById(R.id.edtContent);
		if (edtContent != null) {
			// The name takes its own first line; for example, name "A" and content "B" give
			// "A\nB", and a missing content gives "A\n".
			edtContent.setText((name == null ? "" : name + "\n") + (content == null ? "" : content));
		}
		TextView txvHouse = (TextView) findViewById(R.id.txvHouse);
		// The house text is replaced only when the HouseName extra is present.
		if (txvHouse != null && getIntent().getStringExtra("HouseName") != null) {
			txvHouse.setText(getIntent().getStringExtra("HouseName"));
		}
	}
}

/*
 * Lists the current user's subordinates so one can be picked. onCreate sets up a ListView over
 * names, then asks the server for the subordinates of LocalStoreSingleton's user. onHttpSuccess
 * parses the reply into users and rebuilds names from it. A tap returns the matching
 * BMatterGetMySubordinate in the result intent with RESULT_OK.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.matter.BMatterGetMySubordinate;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选下属看其周计划: 列出我的下属, 选中后以 RESULT_OK 回传 "BMatterGetMySubordinate"
 */
public class MatterMySubordinate extends BaseActivity {

	/**
	 * Parsed subordinates. Index i matches row i of names, and the click handler relies on that.
	 */
	private final List<BMatterGetMySubordinate> users = new ArrayList<BMatterGetMySubordinate>();
	/**
	 * Row labels that back the adapter, filled in the same order as users.
	 */
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_matter_my_subordinate);
		mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle("我的下属");
		ListView list = (ListView) findViewById(R.id.lsvSubordinate);
		list.setEmptyView(findViewById(R.id.txvSubordinateEmpty));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("BMatterGetMySubordinate", users.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		showLoadingMessage();
		BaseRequestBean<BMatterGetMySubordinate> request = new BaseRequestBean<BMatterGetMySubordinate>();
		request.t = new BMatterGetMySubordinate();
		request.Data = request.t.getReqData(LocalStoreSingleton.getInstance().getUserId());
		mHttpTask.doRequest(request);
	}

	@Override
	public void onHttpSuccess(BaseResponseData result, String requestCode) {
		super.onHttpSuccess(result, requestCode);
		// A reply under another code, or with a null Record, leaves the previous list in place.
		if ("10051505".equals(requestCode) && result.Record != null) {
			// Both lists are cleared together so their indexes stay aligned.
			users.clear();
			names.clear();
			// Record is turned back into JSON text and parsed by fastjson into the bean type.
			users.addAll(JSON.parseArray(result.Record.toString(), BMatterGetMySubordinate.class));
			for (BMatterGetMySubordinate u : users) {
				// The department follows two spaces only when present; a user with no department
				// shows just the name.
				names.add(u.UserName + (u.DepartmentName == null ? "" : "  " + u.DepartmentName));
			}
			// The adapter wraps the names list itself, so a notify is enough to refresh the rows.
			adapter.notifyDataSetChanged();
		}
	}
}

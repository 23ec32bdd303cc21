/*
 * Shows the rectification orders from fitment inspections for the user's selected projects and
 * opens one in FitmentReorganizeDetail when it is tapped. load() sends the request built by
 * B_FitmentInspect from LocalStoreSingleton's precinct IDs through the base class's mHttpTask.
 * onHttpSuccess replaces the whole list for replies with code 770701. The top-right button simply
 * calls load() again, and there is no paging.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.B_FitmentInspect;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectReorganizeE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修巡检: 所选项目 (LocalStoreSingleton.getResPrecinctIDs) 的装修巡查整改单, 点开进入整改详情 (跟进记录与巡查信息)
 */
public class FitmentInspectActivity extends BaseActivity {

	/**
	 * Backs the adapter and is replaced in full on each matching reply, so list positions always
	 * index straight into it.
	 */
	private final List<FitmentInspectReorganizeE> rows = new ArrayList<FitmentInspectReorganizeE>();
	private ArrayAdapter<FitmentInspectReorganizeE> adapter;
	private TextView txvEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_inspect_item_list);
		((TextView) findViewById(R.id.txvTopTitle)).setText("装修巡检");
		((TextView) findViewById(R.id.txvTopOp)).setText("刷新");
		txvEmpty = (TextView) findViewById(R.id.txvEmpty);
		findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.lnlTopOp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		adapter = new ArrayAdapter<FitmentInspectReorganizeE>(this, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				FitmentInspectReorganizeE e = getItem(position);
				((TextView) v.findViewById(android.R.id.text1)).setText(e.HouseName + "  " + (e.ReorganizeStateName == null ? "" : e.ReorganizeStateName));
				((TextView) v.findViewById(android.R.id.text2)).setText(e.ProblemContent + "\n整改期限：" + e.ReorganizeLimitDate);
				return v;
			}
		};
		ListView list = (ListView) findViewById(R.id.lsvItem);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The record itself travels in the intent under FitmentInspectReorganize. The
				// position maps directly to rows, since this list has no header row.
				startActivity(new Intent(FitmentInspectActivity.this, FitmentReorganizeDetail.class).putExtra("FitmentInspectReorganize", rows.get(position)));
			}
		});
		load();
	}

	private void load() {
		showLoadingMessage();
		mHttpTask.doRequest(new B_FitmentInspect().getReorganizeList(LocalStoreSingleton.getInstance().getResPrecinctIDs()));
	}

	@Override
	public void onHttpSuccess(BaseResponseData result, String code) {
		super.onHttpSuccess(result, code);
		// Replies with any other code are left to the base class.
		if (!"770701".equals(code)) return;
		rows.clear();
		// A null Record empties the list and brings up the empty text.
		if (result.Record != null) rows.addAll(JSON.parseArray(result.Record.toString(), FitmentInspectReorganizeE.class));
		adapter.notifyDataSetChanged();
		txvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}
}

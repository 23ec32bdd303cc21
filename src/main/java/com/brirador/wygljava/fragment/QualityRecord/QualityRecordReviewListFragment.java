/*
 * Shows a list of quality check records. Each onResume requests the list by apiCode, parses the
 * reply into records and mirrors it as text in rows. Tapping a row opens
 * QualityRecordReviewDetailList with that record. Subclasses change the request code and add
 * intent extras by overriding apiCode and decorate.
 */
package com.brirador.wygljava.fragment.QualityRecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordReviewDetailList;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待我复查的检查记录; 点开进入复查明细
 */
public class QualityRecordReviewListFragment extends Fragment implements HttpTask.HttpTaskImplements {

	/**
	 * records and rows run in parallel: row i is the text of records.get(i), which the click
	 * handler relies on.
	 */
	private final List<QualityRecordReviewE> records = new ArrayList<QualityRecordReviewE>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/** 列表接口 */
	protected String apiCode() {
		return "6401";
	}

	/** 打开明细前补充 extra */
	protected void decorate(Intent intent) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_qualityrecord_review_list, container, false);
		ListView list = (ListView) view.findViewById(R.id.lsvReview);
		list.setEmptyView(view.findViewById(R.id.txvNoReview));
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), QualityRecordReviewDetailList.class);
				// The record is passed whole under the key QualityRecordReviewE; decorate runs
				// afterwards, so a subclass can add extras.
				intent.putExtra("QualityRecordReviewE", records.get(position));
				decorate(intent);
				// On return, onResume runs again and reloads the list.
				startActivityForResult(intent, 1);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		BBase t = new BBase();
		// The code is read from apiCode on every resume, so a subclass override takes effect here.
		t.APICode = apiCode();
		BaseRequestBean<BBase> request = new BaseRequestBean<BBase>();
		request.t = t;
		request.Data = t.getReqData();
		new HttpTask(getActivity(), this).doRequest(request, false);
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String code) {
		// Both lists are cleared first, so each reply replaces the previous one, and a null Record
		// leaves them empty.
		records.clear();
		rows.clear();
		if (responseData.Record != null) {
			records.addAll(JSON.parseArray(responseData.Record.toString(), QualityRecordReviewE.class));
		}
		for (QualityRecordReviewE r : records) {
			// A missing standard or reviser name prints empty instead of null; a null
			// DepartmentName still prints null.
			rows.add(r.DepartmentName + "  " + (r.QualityCheckStandardName == null ? "" : r.QualityCheckStandardName) + "\n"
					+ DataUtils.getDateTimeFormatShort(r.CheckDate) + "  整改人: " + (r.ReviseUserName == null ? "" : r.ReviseUserName));
		}
		// Guarded because adapter exists only once onCreateView has run.
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	@Override
	public void onHttpFailure(BaseResponseData responseData, String code) {
	}

	@Override
	public void onHttpFinish() {
	}
}

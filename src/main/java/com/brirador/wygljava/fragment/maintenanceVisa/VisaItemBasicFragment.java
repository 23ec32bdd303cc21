/*
 * Fetches one maintenance visa record, with its ID taken from the host activity's intent extra,
 * and fills the basic fields of the inflated layout. The request is sent from onCreateView. The
 * HttpTask then calls back onHttpSuccess or onHttpFailure, and both write into the view kept in
 * the field.
 */
package com.brirador.wygljava.fragment.maintenanceVisa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.HashMap;

/**
 * 维修签证单 (宿主 extra ID) 的基本信息: 详情中报事内容以外的各项
 */
public class VisaItemBasicFragment extends Fragment implements HttpTask.HttpTaskImplements {

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.a_visa_item_basic, container, false);
		BBase t = new BBase();
		// This is the same API code the content fragment uses, so each of the two fragments
		// requests the same record on its own.
		t.APICode = "604003";
		HashMap<String, String> params = t.getReqData();
		// A missing extra sends ID 0.
		params.put("ID", String.valueOf(getActivity().getIntent().getLongExtra("ID", 0)));
		BaseRequestBean<BBase> request = new BaseRequestBean<BBase>();
		request.t = t;
		request.Data = params;
		new HttpTask(getActivity(), this).doRequest(request, false);
		return view;
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String code) {
		// A reply without records leaves the layout as it was inflated; only the first record is
		// used.
		if (responseData.Record == null || responseData.Record.isEmpty()) return;
		JSONObject record = (JSONObject) responseData.Record.get(0);
		((TextView) view.findViewById(R.id.tv_visa_room)).setText(record.getString("CustomerRoomName"));
		((TextView) view.findViewById(R.id.tv_visa_state)).setText(record.getString("ServiceStateName"));
		((TextView) view.findViewById(R.id.tv_visa_amount)).setText(record.getString("VisaAmount"));
		((TextView) view.findViewById(R.id.tv_visa_date)).setText(DataUtils.getDateTimeFormatNormal(record.getString("CreateDate")));
	}

	/**
	 * A failure shows in the state field: the reply's NWErrMsg, or 加载失败 when there is no reply at
	 * all.
	 */
	@Override
	public void onHttpFailure(BaseResponseData responseData, String code) {
		((TextView) view.findViewById(R.id.tv_visa_state)).setText(responseData == null ? "加载失败" : responseData.NWErrMsg);
	}

	@Override
	public void onHttpFinish() {
	}
}

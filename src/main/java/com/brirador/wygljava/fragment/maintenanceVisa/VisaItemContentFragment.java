package com.brirador.wygljava.fragment.maintenanceVisa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

import java.util.HashMap;

/**
 * 维修签证单 (宿主 extra ID) 的报事内容
 */
public class VisaItemContentFragment extends Fragment implements HttpTask.HttpTaskImplements {

	private TextView txvInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		txvInfo = new TextView(getActivity());
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		txvInfo.setPadding(pad, pad, pad, pad);
		txvInfo.setLineSpacing(0, 1.4f);
		scroll.addView(txvInfo);
		BBase t = new BBase();
		t.APICode = "604003";
		HashMap<String, String> params = t.getReqData();
		params.put("ID", String.valueOf(getActivity().getIntent().getLongExtra("ID", 0)));
		BaseRequestBean<BBase> request = new BaseRequestBean<BBase>();
		request.t = t;
		request.Data = params;
		new HttpTask(getActivity(), this).doRequest(request, false);
		return scroll;
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String code) {
		if (txvInfo == null || responseData.Record == null || responseData.Record.isEmpty()) return;
		JSONObject record = (JSONObject) responseData.Record.get(0);
		StringBuilder sb = new StringBuilder();
		for (String key : record.keySet()) {
			if (key.contains("Content")) sb.append(key).append(": ").append(record.get(key)).append('\n');
		}
		txvInfo.setText(sb.toString());
	}

	@Override
	public void onHttpFailure(BaseResponseData responseData, String code) {
		if (txvInfo != null) txvInfo.setText(responseData == null ? "加载失败" : responseData.NWErrMsg);
	}

	@Override
	public void onHttpFinish() {
	}
}

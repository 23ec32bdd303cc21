package com.brirador.wygljava.activity.maintain;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.HashMap;

/**
 * 保养详情 (extra_maintain_id): 显示保养单各项; "完成保养" 提交完成, 成功后以 RESULT_OK 返回
 */
public class MaintainDetailActivity extends BaseActivity {

	private static final String API_DETAIL = "203031";
	private static final String API_FINISH = "203032";

	private TextView txvInfo;
	private long maintainID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maintainID = getIntent().getLongExtra("extra_maintain_id", 0);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		txvInfo = new TextView(this);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		txvInfo.setPadding(pad, pad, pad, pad);
		scroll.addView(txvInfo);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button finish = new Button(this);
		finish.setText("完成保养");
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingMessage();
				mHttpTask.doRequest(request(API_FINISH));
			}
		});
		root.addView(finish);
		setContentView(root);
		showLoadingMessage();
		mHttpTask.doRequest(request(API_DETAIL));
	}

	private BaseRequestBean request(String code) {
		BBase t = new BBase();
		t.APICode = code;
		HashMap<String, String> params = t.getReqData();
		params.put("ID", String.valueOf(maintainID));
		BaseRequestBean<BBase> request = new BaseRequestBean<BBase>();
		request.t = t;
		request.Data = params;
		return request;
	}

	@Override
	public void onHttpSuccess(BaseResponseData result, String requestCode) {
		super.onHttpSuccess(result, requestCode);
		if (API_DETAIL.equals(requestCode) && result.Record != null && !result.Record.isEmpty()) {
			JSONObject record = (JSONObject) result.Record.get(0);
			StringBuilder sb = new StringBuilder();
			for (String key : record.keySet()) {
				sb.append(key).append(": ").append(record.get(key)).append('\n');
			}
			txvInfo.setText(sb.toString());
		} else if (API_FINISH.equals(requestCode)) {
			setResult(RESULT_OK);
			finish();
		}
	}
}

package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.service.ServiceCommitE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 报修 (流程 W): 以传入的设备与异常信息填好报修内容, 提交成工单, 以 RESULT_OK 回传 BusinessID (工单 ID)
 */
public class ServiceAddFlowstyleW extends BaseActivity {

	private EditText edtContent;

	/** 报修页的类 */
	public static Class<?> getCls() {
		return ServiceAddFlowstyleW.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		edtContent = new EditText(this);
		edtContent.setMinLines(6);
		edtContent.setHint("报修内容");
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("ErrorInfo") != null) {
			edtContent.setText(extras.getString("ErrorInfo"));
		}
		Button btnSave = new Button(this);
		btnSave.setText("提交");
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		root.addView(edtContent);
		root.addView(btnSave);
		setContentView(root);
	}

	private void submit() {
		String content = edtContent.getText().toString().trim();
		if (content.isEmpty()) {
			toastShow("请输入报修内容", Toast.LENGTH_SHORT);
			return;
		}
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		ServiceCommitE e = new ServiceCommitE();
		e.ServiceID = 1;
		e.Content = content;
		e.StyleID = extras.getString("FlowStyleID", "w");
		e.ServiceKind = extras.getInt("ServiceKind", getIntent().getIntExtra("ServiceKind", 0));
		e.PrecinctID = extras.getLong("PrecinctID", LocalStoreSingleton.getInstance().getPrecinctID());
		e.PrecinctName = extras.getString("PrecinctName");
		e.ReceptionDate = new Date();
		e.ReceptionUserID = LocalStoreSingleton.getInstance().getUserId();
		List<ServiceCommitE> datas = new ArrayList<ServiceCommitE>();
		datas.add(e);
		showLoadingMessage();
		mHttpTask.doRequest(new B_Service().addService(datas));
	}

	@Override
	public void onHttpSuccess(BaseResponseData result, String requestCode) {
		super.onHttpSuccess(result, requestCode);
		if ("2520".equals(requestCode)) {
			Intent data = new Intent();
			if (result.Record != null && !result.Record.isEmpty()) {
				data.putExtra("BusinessID", ((com.alibaba.fastjson.JSONObject) result.Record.get(0)).getLongValue("ServiceID"));
			}
			setResult(RESULT_OK, data);
			finish();
		}
	}
}

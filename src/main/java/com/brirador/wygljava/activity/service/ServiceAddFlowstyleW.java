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
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceCommitE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 报修 (流程 W): 以传入的设备与异常信息填好报修内容, 提交成工单, 以 RESULT_OK 回传 BusinessID (工单 ID);
 * 暂存则存入离线库待提交 (数据同步 - 暂存列表), 从暂存列表打开时 ServiceID 为草稿号, 提交后删去草稿
 */
public class ServiceAddFlowstyleW extends BaseActivity {

	private EditText edtContent;
	private B_Service_Sql bllOff;
	/** 暂存列表打开的草稿, 新报修为 null */
	private ServiceCommitE draft;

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
		bllOff = new B_Service_Sql(this);
		if (getIntent().getIntExtra("ServiceID", 0) > 0) {
			draft = bllOff.getServiceCommit(getIntent().getIntExtra("ServiceID", 0));
			if (draft != null) {
				edtContent.setText(draft.Content);
			}
		}
		Button btnStore = new Button(this);
		btnStore.setText("暂存");
		btnStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				store();
			}
		});
		Button btnSave = new Button(this);
		btnSave.setText("提交");
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		root.addView(edtContent);
		root.addView(btnStore);
		root.addView(btnSave);
		setContentView(root);
	}

	/** 报修单; 草稿已有的项目、类型等保留 */
	private ServiceCommitE build(String content) {
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		ServiceCommitE e = draft;
		if (e == null) {
			e = new ServiceCommitE();
			e.StyleID = extras.getString("FlowStyleID", "w");
			e.ServiceKind = extras.getInt("ServiceKind", getIntent().getIntExtra("ServiceKind", 0));
			e.PrecinctID = extras.getLong("PrecinctID", LocalStoreSingleton.getInstance().getPrecinctID());
			e.PrecinctName = extras.getString("PrecinctName");
		}
		e.ServiceID = 1;
		e.Content = content;
		e.ReceptionDate = new Date();
		e.ReceptionUserID = LocalStoreSingleton.getInstance().getUserId();
		return e;
	}

	private void submit() {
		String content = edtContent.getText().toString().trim();
		if (content.isEmpty()) {
			toastShow("请输入报修内容", Toast.LENGTH_SHORT);
			return;
		}
		List<ServiceCommitE> datas = new ArrayList<ServiceCommitE>();
		datas.add(build(content));
		showLoadingMessage();
		mHttpTask.doRequest(new B_Service().addService(datas));
	}

	private void store() {
		String content = edtContent.getText().toString().trim();
		if (content.isEmpty()) {
			toastShow("请输入报修内容", Toast.LENGTH_SHORT);
			return;
		}
		int draftID = draft == null ? 0 : draft.ServiceID;
		ServiceCommitE e = build(content);
		e.ServiceID = draftID;
		e.SaveDate = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm");
		if (e.ContactAddress == null) {
			e.ContactAddress = e.PrecinctName == null ? LocalStoreSingleton.getInstance().getPrecinctName() : e.PrecinctName;
		}
		if (bllOff.saveServiceCommit(e, new ReturnCodeE()).Code < 0) {
			toastShow("暂存失败", Toast.LENGTH_SHORT);
			return;
		}
		toastShow("已暂存, 可在数据同步中提交", Toast.LENGTH_SHORT);
		finish();
	}

	@Override
	public void onHttpSuccess(BaseResponseData result, String requestCode) {
		super.onHttpSuccess(result, requestCode);
		if ("2520".equals(requestCode)) {
			if (draft != null) {
				bllOff.deleteServiceCommit(String.valueOf(getIntent().getIntExtra("ServiceID", 0)), new ReturnCodeE());
			}
			Intent data = new Intent();
			if (result.Record != null && !result.Record.isEmpty()) {
				data.putExtra("BusinessID", ((com.alibaba.fastjson.JSONObject) result.Record.get(0)).getLongValue("ServiceID"));
			}
			setResult(RESULT_OK, data);
			finish();
		}
	}
}

/*
 * Edits one service record passed in the "ServiceEdit" extra: it shows the current content, type,
 * site and pay flag, lets the user change each, and sends the result through B_Service. The type
 * comes from ServiceGetType via onActivityResult, while site and pay flag come from list dialogs
 * that write straight into serviceEdit. Saving trims and requires the content, sends the request,
 * and closes with RESULT_OK once the response for action "2565" arrives.
 */
package com.brirador.wygljava.activity.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

public class ServiceEditActivity extends BaseActivity {
	
	/**
	 * Built once when the class loads, so the labels follow the company ID stored at that moment.
	 * Site values are 1-based indexes into this array: Site 1 maps to element 0.
	 */
	public static final String[] arrSiteName = "197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? new String[] { "公区", "室内" } : new String[] { "公共", "业主" };
	/**
	 * IsChargePay values are 0-based indexes into this array.
	 */
	public static final String[] arrChargePayName = new String[] { "无偿", "有偿" };
	
	// control
	private LinearLayout lnlTopBack;
	private TextView btnTopMore;
	
	private EditText edtContent;
	
	private TextView txvServiceTypeName;
	private TextView txvSiteName;
	private TextView txvIsChargePay;
	
	// member
	private B_Service bllOn;
	/**
	 * The record being edited; every picker and the save button mutate this same object, which is
	 * then sent as it stands.
	 */
	private ServiceEditE serviceEdit;
	
	private final int CHOOSE_SERVICE_TYPE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_service_edit);
		
		// initView must come first because initData writes into the views; initListener still runs
		// when initData has called finish on a missing extra.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		btnTopMore = (TextView) findViewById(R.id.btnTopMore);
		
		edtContent = (EditText) findViewById(R.id.edtContent);
		
		txvServiceTypeName = (TextView) findViewById(R.id.txvServiceTypeName);
		txvSiteName = (TextView) findViewById(R.id.txvSiteName);
		txvIsChargePay = (TextView) findViewById(R.id.txvIsChargePay);
	}
	
	private void initData() {
		bllOn = new B_Service();
		
		serviceEdit = (ServiceEditE) getIntent().getSerializableExtra("ServiceEdit");
		// Without the extra there is nothing to edit, so the screen closes.
		if(serviceEdit == null) {
			finish();
			return;
		}
		
		edtContent.setText(serviceEdit.Content);
		// Places the cursor after the existing text.
		edtContent.setSelection(edtContent.getText().toString().length());
		
		txvServiceTypeName.setText(serviceEdit.ServiceTypeName);
		// Out-of-range values show empty instead of throwing: Site 2 shows arrSiteName[1], while
		// Site 0 or 3 shows nothing.
		txvSiteName.setText(serviceEdit.Site > 0 && serviceEdit.Site <= arrSiteName.length ? arrSiteName[serviceEdit.Site - 1] : "");
		txvIsChargePay.setText(serviceEdit.IsChargePay >= 0 && serviceEdit.IsChargePay < arrChargePayName.length ? arrChargePayName[serviceEdit.IsChargePay] : "");
	}
	
	private void initListener() {
		lnlTopBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnTopMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				// Trimmed content must be non-empty, otherwise a toast is shown and nothing is
				// sent; the trimmed text replaces Content before the request is built.
				String content = edtContent.getText().toString().trim();
				if(TextUtils.isEmpty(content)){
					toastShow("请输入详细情况描述", Toast.LENGTH_SHORT);
					return;
				}
				
				serviceEdit.Content = content;
				runRunnableDoServiceEdit();
			}
		});
		
		txvServiceTypeName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ServiceEditActivity.this, ServiceGetType.class);
				// StyleID is handed to the type picker, whose answer is handled in
				// onActivityResult under CHOOSE_SERVICE_TYPE.
				intent.putExtra("StyleID", serviceEdit.StyleID);
				startActivityForResult(intent, CHOOSE_SERVICE_TYPE);
			}
		});
		
		txvSiteName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showItemDialog(arrSiteName, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Converts the 0-based list position back to the 1-based Site value, so
						// choosing the second label stores 2.
						serviceEdit.Site = which + 1;
						txvSiteName.setText(arrSiteName[which]);
					}
				});
			}
		});
		
		txvIsChargePay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showItemDialog(arrChargePayName, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						serviceEdit.IsChargePay = which;
						txvIsChargePay.setText(arrChargePayName[which]);
					}
				});
			}
		});
	}
	
	/**
	 * Shows the loading indicator and sends the payload built by doServiceEdit from the current
	 * serviceEdit; the reply arrives in onHttpSuccess.
	 */
	private void runRunnableDoServiceEdit() {
		showLoadingMessage();
		BaseRequestBean<B_Service> baseRequest = new BaseRequestBean<B_Service>();
		baseRequest.t = bllOn;
		baseRequest.Data = bllOn.doServiceEdit(serviceEdit);
		mHttpTask.doRequest(baseRequest);
	}
	
	@Override
	public void onHttpSuccess(BaseResponseData result, String Action) {
		super.onHttpSuccess(result, Action);
		
		// Only the edit action "2565" closes the screen with RESULT_OK; other responses are left
		// to the base class.
		if(Action.equals("2565")) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * Forwards the chosen position unchanged, so each caller maps it onto its own field.
	 */
	private void showItemDialog(String[] arrItemName, final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ServiceEditActivity.this);
		builder.setTitle("请选择");
		builder.setItems(arrItemName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(dialog, which);
			}
		});
		builder.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
			case CHOOSE_SERVICE_TYPE:
				if(resultCode == RESULT_OK) {
					// A missing ServiceTypeID extra stores 0; a cancelled pick leaves the record
					// unchanged.
					serviceEdit.ServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
					serviceEdit.ServiceTypeName = data.getStringExtra("ServiceTypeName");
					txvServiceTypeName.setText(serviceEdit.ServiceTypeName);
				}
				break;
		}
	}
}

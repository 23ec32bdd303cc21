/*
 * Edits either the invoice header or the bill push contact for a customer, depending on the
 * IsPushMode extra. In header mode, the fields are prefilled from a passed ChargeBillAndPushE,
 * onViewClicked validates them, and the 5171 reply closes the screen with RESULT_OK. In push mode,
 * initData requests the current push mode, and the 5173 reply checks the matching box and fills
 * the contact field. Saving in push mode sends the new phone or email through the same request
 * method. onCheckedChanged keeps each checkbox pair mutually exclusive, and onViewClicked enforces
 * that one of each needed pair is chosen.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeBillAndPushE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class ChargeAddOrEditBillActivity extends ChargeBaseActivity {
	// 标题栏
	@BindView(R.id.titleBar)
	HomeTitleBar titleBar;
	@BindView(R.id.cb_company)
	CheckBox cbCompany;
	@BindView(R.id.cb_personal)
	CheckBox cbPersonal;
	@BindView(R.id.et_bill_title)
	EditText etBillTitle;
	@BindView(R.id.ll_taxCode)
	LinearLayout llTaxCode;
	@BindView(R.id.tv_pushMode)
	TextView tvPushMode;
	@BindView(R.id.et_phoneNumber)
	EditText etPhoneNumber;
	@BindView(R.id.cb_short_message)
	CheckBox cbShortMessage;
	@BindView(R.id.cb_email)
	CheckBox cbEmail;
	@BindView(R.id.et_taxCode)
	EditText etTaxCode;
	@BindView(R.id.cv_billInfo)
	CardView cvBillInfo;
	@BindView(R.id.cv_pushMode)
	CardView cvPushMode;

	/**
	 * Read from the EditOrAdd extra; 1 means add, and any other value, including the -1 default,
	 * shows the edit title.
	 */
	private int editOrAdd = -1;
	// 编辑的时候必须传入
	private long BillID = 0L;
	// 客户ID
	private long CustomerID;
	// 开票标题
	private String BillTitle;
	// 税号
	private String CustomerTaxCode;
	// 手机号或邮箱
	private String MobilePhoneOrEmail;
	// 推送方式信息
	private ChargeBillAndPushE billInfoE;
	// 是否是推送方式
	private Boolean IsPushMode = false;

	// BLL
	private B_Charge bllOn;


	@Override
	protected void initView() {

		editOrAdd = getIntent().getIntExtra("EditOrAdd", -1);
		if (editOrAdd == 1) {
			titleBar.setCenterTitle("新增发票");
		} else {
			titleBar.setCenterTitle("编辑发票");
		}
	}

	@Override
	protected void initData() {

		// -1 when the CustomerID extra is missing.
		CustomerID = getIntent().getLongExtra("CustomerID", -1);
		billInfoE = (ChargeBillAndPushE) getIntent().getSerializableExtra("ChargeBillAndPushE");
		IsPushMode = getIntent().getBooleanExtra("IsPushMode", false);
		// Push mode needs an object because runRunnableGetOrModifyPushMode and onCheckedChanged
		// write MobilePhone, Email and PushType into it.
		if (billInfoE == null && IsPushMode) {
			billInfoE = new ChargeBillAndPushE();
		}

		bllOn = new B_Charge();

		if (IsPushMode) {
			cvBillInfo.setVisibility(View.GONE);
			cvPushMode.setVisibility(View.VISIBLE);
			// Fetches with an empty value; which branch the request takes depends on the push
			// checkboxes' state at this point.
			runRunnableGetOrModifyPushMode("");
		}

		// In header mode, a passed bill means editing: its BillID is kept for the save request,
		// and a non-empty tax code selects company, otherwise personal. Without a bill, BillID
		// stays 0.
		if (billInfoE != null && !IsPushMode) {
			BillID = billInfoE.BillID;
			etBillTitle.setText(billInfoE.BillTitle);
			if (!TextUtils.isEmpty(billInfoE.CustomerTaxCode)) {
				etTaxCode.setText(billInfoE.CustomerTaxCode);
				cbCompany.setChecked(true);
			} else {
				cbPersonal.setChecked(true);
			}
		}
	}

	/**
	 * 新增或修改账单
	 */
	private void runRunnableAddOrEditBill(long billId, String billTitle, String customerTaxCode) {
		showLoadingMessage();

		BaseRequestBean baseRequestBean = new BaseRequestBean();
		baseRequestBean.t = bllOn;
		baseRequestBean.Data = bllOn.addoreditBillInfo(CustomerID, billId, billTitle, customerTaxCode);
		mHttpTask.doRequest(baseRequestBean);

	}

	/**
	 * 获取账单推送方式
	 */
	private void runRunnableGetOrModifyPushMode(String MobileOrEmail) {
		showLoadingMessage();

		BaseRequestBean baseRequestBean = new BaseRequestBean();
		baseRequestBean.t = bllOn;
		// The checked box decides which slot carries the value, and the other slot is sent empty;
		// with neither checked, both are empty. The value is also stored in billInfoE so it can be
		// handed back to the caller after the reply.
		if (cbShortMessage.isChecked()) {
			billInfoE.MobilePhone = MobileOrEmail;
			baseRequestBean.Data = bllOn.getOrModifyPushMode(CustomerID, MobileOrEmail, "");
		} else if (cbEmail.isChecked()) {
			billInfoE.Email = MobileOrEmail;
			baseRequestBean.Data = bllOn.getOrModifyPushMode(CustomerID, "", MobileOrEmail);
		} else {
			baseRequestBean.Data = bllOn.getOrModifyPushMode(CustomerID, "", "");
		}
		mHttpTask.doRequest(baseRequestBean);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected int getContentView() {
		return R.layout.activity_charge_addoredit_bill;
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String taskName) {
		super.onHttpSuccess(responseData, taskName);
		// Reply to the add-or-edit request; success closes the screen with RESULT_OK.
		if (taskName.equals("5171")) {
			setResult(RESULT_OK);
			finish();
		}
		// 获取唯一推送方式
		else if (taskName.equals("5173")) {
			List<Object> objectList = responseData.Record;
			if (objectList != null && !objectList.isEmpty()) {
				// Only the first record is read.
				ChargeBillAndPushE chargeBillAndPushE = JSON.parseObject(((JSONObject) objectList.get(0)).toString(),
						ChargeBillAndPushE.class);
				// When the contact field holds text, billInfoE, carrying the contact stored by
				// runRunnableGetOrModifyPushMode, is returned as the result and the activity
				// finishes.
				if (!TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
					// 修改成功，返回结果
					Intent intent = new Intent();
					intent.putExtra("ChargeBillAndPushE", billInfoE);
					setResult(RESULT_OK, intent);
					finish();
				}
				if (billInfoE != null) {
					// 推送类型：0默认，1短信，2电子邮件
					switch (chargeBillAndPushE.PushType) {
					case 0:
						etPhoneNumber.setText("");
						break;
					case 1:
						// 短信
						cbShortMessage.setChecked(true);
						if (!TextUtils.isEmpty(chargeBillAndPushE.MobilePhone)) {
							etPhoneNumber.setText(chargeBillAndPushE.MobilePhone);
						}
						break;
					case 2:
						// 邮箱
						cbEmail.setChecked(true);
						if (!TextUtils.isEmpty(chargeBillAndPushE.Email)) {
							etPhoneNumber.setText(chargeBillAndPushE.Email);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Checking a box unchecks its partner. Unchecking is not handled, so both boxes of a pair can
	 * end up unchecked, which onViewClicked then rejects. Switching the push type relabels the
	 * contact field and clears its text.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_personal://个人
			if (isChecked) {
				cbCompany.setChecked(false);
				llTaxCode.setVisibility(View.GONE);
			}
			break;
		case R.id.cb_company://公司
			if (isChecked) {
				cbPersonal.setChecked(false);
				llTaxCode.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.cb_short_message://短信
			if (isChecked) {
				billInfoE.PushType=1;
				cbEmail.setChecked(false);
				tvPushMode.setText("手机号");
				etPhoneNumber.setText("");
			}
			break;
		case R.id.cb_email://邮箱
			if (isChecked) {
				billInfoE.PushType=2;
				cbShortMessage.setChecked(false);
				tvPushMode.setText("邮箱地址");
				etPhoneNumber.setText("");
			}
			break;
		}
	}

	@OnClick(R.id.tv_save)
	public void onViewClicked() {
		if (!IsPushMode) {
			// 验证是否已经选择抬头类型
			if (!cbCompany.isChecked() && !cbPersonal.isChecked()) {
				toastShow("请选择抬头类型", Toast.LENGTH_SHORT);
				return;
			}
			// 抬头名称不能为空
			if (TextUtils.isEmpty(etBillTitle.getText().toString().trim())) {
				toastShow("请输入抬头名称", Toast.LENGTH_SHORT);
				return;
			}
			// 选择的是公司时抬头税号不能为空
			if (cbCompany.isChecked() && TextUtils.isEmpty(etTaxCode.getText().toString().trim())) {
				toastShow("请输入税号", Toast.LENGTH_SHORT);
				return;
			}
			BillTitle = etBillTitle.getText().toString().trim();
			// In personal mode the tax code is sent empty, whatever text is left in its hidden
			// field.
			CustomerTaxCode = cbCompany.isChecked() ? etTaxCode.getText().toString().trim() : "";
			// BillID is 0 for a new bill and the passed bill's id when editing.
			runRunnableAddOrEditBill(BillID, BillTitle, CustomerTaxCode);
		} else {
			// 手机号和邮箱，必须选一个
			if (!cbShortMessage.isChecked() && !cbEmail.isChecked()) {
				toastShow("请选择推送方式",Toast.LENGTH_SHORT);
				return;
			}
			// 选择短信方式的时候手机号不能为空
			if (cbShortMessage.isChecked() && TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
				toastShow("请输入手机号", Toast.LENGTH_SHORT);
				return;
			}
			// 选择邮箱方式的时候邮箱地址不能为空
			if (cbEmail.isChecked() && TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
				toastShow("请输入邮箱地址", Toast.LENGTH_SHORT);
				return;
			}
			MobilePhoneOrEmail = etPhoneNumber.getText().toString().trim();
			// The trimmed text goes into billInfoE under the checked type before the request is
			// sent.
			runRunnableGetOrModifyPushMode(MobilePhoneOrEmail);
		}

	}
}

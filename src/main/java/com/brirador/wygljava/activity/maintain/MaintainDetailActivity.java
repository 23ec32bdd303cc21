/*
 * Shows one maintenance record and lets the user finish it. onCreate wires the back and finish
 * buttons, then sends the detail request for maintainID. BaseActivity's HTTP task answers through
 * onHttpSuccess, which either binds the first record or, after a finish, closes the screen with
 * RESULT_OK. Both requests are built the same way: a fresh MaintainBean becomes request.t, one of
 * its methods supplies request.Data, and loading is shown before the send.
 */
package com.brirador.wygljava.activity.maintain;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.maintain.MaintainBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;

/**
 * 保养详情 (extra_maintain_id): 设备、保养类别、负责人、计划日期、状态和保养内容; 待保养的可选正常/异常完成并填写说明,
 * "完成保养" 提交成功后以 RESULT_OK 返回
 */
public class MaintainDetailActivity extends BaseActivity {

	/**
	 * Record id from the extra_maintain_id extra, or 0 when the extra is absent; both the detail
	 * and the finish request use it.
	 */
	private long maintainID;
	/**
	 * Panel holding the status choice, the remark box and the finish button; bind hides it once
	 * the record is finished.
	 */
	private View lnlFinish;
	private RadioGroup rdgFinishStatus;
	private EditText txtRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_maintain_detail);
		maintainID = getIntent().getLongExtra("extra_maintain_id", 0);
		((TextView) findViewById(R.id.txvTopTitle)).setText("保养详情");
		lnlFinish = findViewById(R.id.lnlFinish);
		rdgFinishStatus = (RadioGroup) findViewById(R.id.rdgFinishStatus);
		txtRemark = (EditText) findViewById(R.id.txtRemark);
		findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the error button maps to FINISH_STATUS_ERROR. Any other checked id,
				// including -1 when nothing is checked, counts as normal.
				int finishStatus = rdgFinishStatus.getCheckedRadioButtonId() == R.id.rbFinishError ? MaintainListActivity.FINISH_STATUS_ERROR
						: MaintainListActivity.FINISH_STATUS_NORMAL;
				MaintainBean bean = new MaintainBean();
				BaseRequestBean<MaintainBean> request = new BaseRequestBean<MaintainBean>();
				request.t = bean;
				// The remark is trimmed, so a remark of only spaces is sent as empty.
				request.Data = bean.finishMaintain(maintainID, finishStatus, txtRemark.getText().toString().trim());
				showLoadingMessage();
				mHttpTask.doRequest(request);
			}
		});
		MaintainBean bean = new MaintainBean();
		BaseRequestBean<MaintainBean> request = new BaseRequestBean<MaintainBean>();
		request.t = bean;
		request.Data = bean.getMaintainDetail(maintainID);
		showLoadingMessage();
		// The detail request goes out last, after the view fields are found, because bind uses
		// those fields when the reply arrives.
		mHttpTask.doRequest(request);
	}

	/**
	 * Fills the read-only rows from the record; DataUtils formats BeginDate as yyyy-MM-dd.
	 */
	private void bind(MaintainBean m) {
		((TextView) findViewById(R.id.tv_equip_name)).setText(m.EquipName);
		((TextView) findViewById(R.id.tv_equip_code)).setText(m.EquipCode);
		((TextView) findViewById(R.id.tv_address)).setText(m.Location);
		((TextView) findViewById(R.id.tv_class_name)).setText(m.ClassCycName);
		((TextView) findViewById(R.id.tv_charge_user_name)).setText(m.ChargeUserName);
		((TextView) findViewById(R.id.tv_date)).setText(DataUtils.getDateStrFormat(m.BeginDate, "yyyy-MM-dd"));
		((TextView) findViewById(R.id.tv_status)).setText(m.FinishStatusName);
		((TextView) findViewById(R.id.tv_content)).setText(m.MaintainContent);
		// 已完成的保养只看不改
		boolean done = String.valueOf(MaintainListActivity.STATUS_FINISH).equals(m.Status);
		// The status is compared as text: STATUS_FINISH is turned into its string and matched
		// against m.Status. A null Status therefore counts as not finished and leaves the panel
		// visible.
		lnlFinish.setVisibility(done ? View.GONE : View.VISIBLE);
		if (done) {
			((TextView) findViewById(R.id.tv_remark)).setText(m.Remark);
		}
	}

	@Override
	public void onHttpSuccess(BaseResponseData result, String requestCode) {
		super.onHttpSuccess(result, requestCode);
		// A detail reply with null or empty records leaves the screen unbound; only records.get(0)
		// is ever shown.
		if ("203031".equals(requestCode) && result.records != null && !result.records.isEmpty()) {
			bind((MaintainBean) result.records.get(0));
		} else if ("203032".equals(requestCode)) {
			toastShow("保养已完成", Toast.LENGTH_SHORT);
			// Lets the caller tell a finished record from a plain back press, which sets no
			// result.
			setResult(RESULT_OK);
			finish();
		}
	}
}

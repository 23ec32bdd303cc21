/*
 * Shows a quality-check dashboard with counts of pending checks, rectifications, rechecks,
 * completed items, rectifications waiting to be raised, and a completion rate, and opens
 * QualityRecordMainActivity for the tapped category. onCreate binds the views and may hide some
 * tiles based on an app setting. Each onResume requests the overview through the inherited
 * mHttpTask. onHttpSuccess parses the first returned record and writes its counts into the text
 * views.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordOverViewE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

public class QualityRecordMainNewActivity extends BaseActivity implements View.OnClickListener {
	private HomeTitleBar titleBar;
	private TextView tv_record_undo;        // 未完成任务（待检查）
	private TextView tv_record_undo1;        // 待检查
	private TextView tv_revise_undo;        // 待整改
	private TextView tv_recheck_undo;        // 待复查
	private TextView tv_record_done;        // 已完成
	private TextView tv_record_rate;        // 完成率
	private LinearLayout lylt_record_undo1;
	private LinearLayout lylt_record_undo;
	private LinearLayout lylt_record_done;
	private LinearLayout lylt_recheck_undo;
	private LinearLayout lylt_revise_undo;
	//发起整改
	private View llInitiateRectify;
	private TextView tvInitiateRectifyUndo;
	
	private boolean isFirst = true;
	/**
	 * Read once in initView from app setting index 52; any value other than 1 leaves every tile
	 * visible.
	 */
	private int mFlag = 0;// 1 时隐藏整改、复查和发起整改

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.a_quality_record_new);
		this.initView();
	}

	private void initView() {
		titleBar = this.findViewById(R.id.titleBar);
		titleBar.setCenterTitle("品质核查");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);

		tv_record_undo = this.findViewById(R.id.tv_record_undo);
		tv_revise_undo = this.findViewById(R.id.tv_revise_undo);
		tv_recheck_undo = this.findViewById(R.id.tv_recheck_undo);
		tv_record_undo1 = this.findViewById(R.id.tv_record_undo1);
		tv_record_done = this.findViewById(R.id.tv_record_done);
		tv_record_rate = this.findViewById(R.id.tv_record_rate);
		lylt_record_undo1 = this.findViewById(R.id.lylt_record_undo1);
		lylt_record_undo = this.findViewById(R.id.lylt_record_undo);
		lylt_record_done = this.findViewById(R.id.lylt_record_done);
		lylt_recheck_undo = this.findViewById(R.id.lylt_recheck_undo);
		lylt_revise_undo = this.findViewById(R.id.lylt_revise_undo);

		//发起整改模块
		llInitiateRectify = this.findViewById(R.id.ll_initiate_rectify);
		tvInitiateRectifyUndo = this.findViewById(R.id.tv_initiate_rectify_undo);
		
		lylt_record_undo1.setOnClickListener(this);
		lylt_record_undo.setOnClickListener(this);
		lylt_record_done.setOnClickListener(this);
		lylt_recheck_undo.setOnClickListener(this);
		lylt_revise_undo.setOnClickListener(this);
		llInitiateRectify.setOnClickListener(this);

		// Reading the setting after the click listeners are attached is harmless, because hidden
		// (GONE) tiles cannot be tapped.
		mFlag = LocalStoreSingleton.getInstance().getAppSettingByIndex(52);
		//设置发起整改显示或隐藏
		if(mFlag == 1){
			lylt_revise_undo.setVisibility(View.GONE);
			lylt_recheck_undo.setVisibility(View.GONE);
			llInitiateRectify.setVisibility(View.GONE);
		}
	}

	/**
	 * Every count is turned into text by concatenating it with an empty string, and both
	 * pending-check views show the same CheckUnCompCount.
	 */
	private void setData(QualityRecordOverViewE overviewE) {
		tv_record_undo.setText(overviewE.CheckUnCompCount + "");
		tv_record_undo1.setText(overviewE.CheckUnCompCount + "");
		tv_revise_undo.setText(overviewE.ReviseUnCompCount + "");
		tv_recheck_undo.setText(overviewE.ReCheckUnCompCount + "");
		tv_record_done.setText(overviewE.CheckCompCount + "");

		// 发起整改
		tvInitiateRectifyUndo.setText(overviewE.ReviseCreateUnCompCount + "");

		// CheckRate is multiplied by 100 and passed to Utils.getRound with 2 before "%" is
		// appended, so a rate of 0.5 becomes 50.0 and is shown with a percent sign.
		tv_record_rate.setText(Utils.getRound(overviewE.CheckRate * 100.0F, 2) + "%");
	}

	/**
	 * Clears isFirst, so only the first resume passes true here.
	 */
	private void initData(boolean paramBoolean) {
		isFirst = false;
		if (paramBoolean) {
			this.showLoadingMessage();
		}
		// Because true is always passed, runRunnableGetData shows the loading message on every
		// resume, whatever paramBoolean was.
		this.runRunnableGetData(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the counts on each return to the screen, so changes made in the opened list
		// screen show up here.
		this.initData(isFirst);
	}

	// 检查 等于1
	// 已完成 等于2
	// 复查 等于3
	// 整改 等于4
	// 发起整改 等于5
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, QualityRecordMainActivity.class);
		// The value -1 marks an unmatched view id, and the check below then starts nothing.
		int type = -1;
		switch (v.getId()) {
			case R.id.lylt_record_undo:
				type = 1;
				break;
			// Both pending-check tiles open the same list type.
			case R.id.lylt_record_undo1:
				type = 1;
				break;
			case R.id.lylt_record_done:
				type = 2;
				break;
			case R.id.lylt_recheck_undo:
				type = 3;
				break;
			case R.id.lylt_revise_undo:
				type = 4;
				break;
			case R.id.ll_initiate_rectify:
				type = 5;
				break;
		}
		if (type != -1) {
			// The receiving activity reads "TYPE" to pick its category, using the numbering listed
			// above this method.
			intent.putExtra("TYPE", type);
			startActivity(intent);
		}
	}

	private void runRunnableGetData(boolean paramBoolean) {
		if (paramBoolean) {
			this.showLoadingMessage();
		}
		BaseRequestBean<B_QualityRecord> requestBean = new BaseRequestBean<B_QualityRecord>();
		B_QualityRecord b_getQualityRecord = new B_QualityRecord();
		// The request payload comes from the bean's own overview builder, and the bean itself
		// rides along in t.
		requestBean.Data = b_getQualityRecord.getQualityRecordOverview();
		requestBean.t = b_getQualityRecord;
		mHttpTask.doRequest(requestBean);
	}

	@Override
	public void onHttpSuccess(BaseResponseData response, String requestUrl) {
		super.onHttpSuccess(response, requestUrl);
		// Responses to other requests fall through to the base handling only.
		if (requestUrl.equals("6308")) {
			List list = response.Record;
			// A null or empty record list leaves the previously shown counts unchanged.
			if (list != null && !list.isEmpty()) {
				// Only the first record is used; the cast assumes fastjson delivered it as a
				// JSONObject.
				JSONObject obj = (JSONObject) list.get(0);
				QualityRecordOverViewE overviewE = JSON.parseObject(obj.toString(),
						QualityRecordOverViewE.class);
				setData(overviewE);
			}
		}
	}

	/**
	 * Only delegates to the base class; this screen takes nothing back from the activities it
	 * starts.
	 */
	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
	}
}

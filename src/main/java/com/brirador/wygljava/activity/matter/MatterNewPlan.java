/*
 * Opens MatterModifyPlan's plan editor for a new weekly plan. onCreate turns millisecond week
 * bounds in the intent into date strings before the parent reads them. rundata then fills a blank
 * plan instead of fetching one, and calls setData.
 */
package com.brirador.wygljava.activity.matter;

import android.os.Bundle;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.Date;

/**
 * 新建/提交周计划: 计划编辑页, 没有已有计划要取; 周的起止日 (毫秒) 转成编辑页读的日期串
 */
public class MatterNewPlan extends MatterModifyPlan {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getStringExtra gives null when the dates were put as longs or not put at all; in that
		// case they are rewritten in place as strings.
		if (getIntent().getStringExtra("BeginDate") == null) {
			// With no BeginDate the week starts now, and a missing EndDate takes the begin value.
			long begin = getIntent().getLongExtra("BeginDate", System.currentTimeMillis());
			long end = getIntent().getLongExtra("EndDate", begin);
			getIntent().putExtra("BeginDate", DataUtils.getDateTimeFormatLong(new Date(begin)));
			getIntent().putExtra("EndDate", DataUtils.getDateTimeFormatLong(new Date(end)));
		}
		// Runs after the rewrite, so the parent only ever sees string dates.
		super.onCreate(savedInstanceState);
	}

	/** 新计划不取详情: 以所选周的起止日、当前用户、状态"新建"、进度 0 填入编辑页 */
	@Override
	void rundata() {
		// Keeps a UserID already set on the screen; otherwise uses the logged-in user.
		bMatterGetWeekPlanDetial.UserID = UserID == null ? LocalStoreSingleton.getInstance().getUserId() : UserID;
		bMatterGetWeekPlanDetial.CreateUserName = LocalStoreSingleton.getInstance().getUserName();
		bMatterGetWeekPlanDetial.BeginDate = bMatterGetWeekPlanDetial.RealBeginDate = getIntent().getStringExtra("BeginDate");
		bMatterGetWeekPlanDetial.EndDate = bMatterGetWeekPlanDetial.RealEndDate = getIntent().getStringExtra("EndDate");
		bMatterGetWeekPlanDetial.Status = 1;
		bMatterGetWeekPlanDetial.PercentRate = "0";
		setData();
	}
}

/*
 * Runs the dashboard for building-equipment inspection. It shows counts of the day's tasks, plans,
 * defects and rechecks, read from the local store, and it drives a two-level download of tasks,
 * then their plans and check items, plus an upload of inspection results. The base class's
 * mHttpUpload runs both jobs and calls back into the Down_* and Upload_* methods in a fixed order.
 * lstItem carries check items from Down_GetList_Child to Down_Save_Child. lstItemS carries server
 * replies from Upload_Do to Upload_GetFileList and Upload_CallBack. bind refreshes every counter
 * after each job and on resume.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.RecognitionForRFIDActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_InspectTask;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Sum;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE_Sum;
import com.brirador.wygljava.agent.data.entity.equipBuild.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equipBuild.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equipBuild.InspectPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equipBuild.InspectTaskE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.circleProgress.DonutProgress;
import com.soldatix.saoma.MipcaActivityCapture;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles the dashboard tile clicks itself and acts as the DownloadImplementsChild, so the upload
 * helper can fetch plans and check items for each batch of downloaded tasks.
 */
public class EquipBuildInspectDesk extends BaseActivityUpload implements View.OnClickListener,
		UploadTask.DownloadImplementsChild {

	LinearLayout lnlTopTitle;
	LinearLayout lylt_ss;
	LinearLayout fmlScan;
	LinearLayout lnlTopBack;
	TextView txvTopTitle;
	TextView txvDownCount;
	TextView txvUpCount;

	LinearLayout lnlUnCompTask;				// 今日未完成巡检任务 - 按钮
	LinearLayout lnlCompTask;				// 今日已完成巡检任务 - 按钮
	LinearLayout lnlDoingTask;				// 今日进行中巡检任务 - 按钮
	LinearLayout lnlUnCompEquip;			// 今日未巡检设备 - 按钮
	LinearLayout lnlBugEquip;				// 缺陷设备 - 按钮
	LinearLayout lnlReCheckEquip;			// 复检设备 - 按钮	
	LinearLayout lnlDown;					// 下载巡检数据 - 按钮
	LinearLayout lnlUp;						// 上传巡检结果 - 按钮
	LinearLayout lnlStat;					// 巡检统计 - 按钮
	
	
	TextView txvTaskUnCompCount;			// 今日未完成巡检任务数量
	TextView txvTaskCompCount;				// 今日已完成巡检任务数量
	TextView txvTaskDoingCount;				// 今日进行中巡检任务数量
	TextView txvEquipUnCompCount;			// 今日未巡检设备数量
	TextView txvEquipBugCount;				// 缺陷设备数量
	TextView txvEquipReCheckCount;			// 复检设备数量
	
	DonutProgress prgBar;					// 环形进度条
	
	/**
	 * USER is fetched once in onCreate; every query below filters by its user id.
	 */
	LocalStoreSingleton USER;				// 用户信息
	DatePickerDialog dpg;
	/**
	 * Only assigned in onCreate, so all counts, downloads and list screens use the moment this
	 * screen was created, formatted as yyyy-MM-dd.
	 */
	Date TASKDATE;
	/**
	 * Request codes for startActivityForResult; the static scan handler reuses
	 * WIN_MODEL_REQUEST_In for the screens it opens.
	 */
	private static int WIN_MODEL_REQUEST_QR = 565;
	private static int WIN_MODEL_REQUEST_In = 566;
	private static int WIN_MODEL_REQUEST_ReCheck = 567;
	B_InspectTask_Sql bllOff;
	B_InspectTask bllOn;
	B_Photo_Sql bllFile;
	/**
	 * Cleared at the start of each Upload_Do, then read by Upload_GetFileList for ClientIDs and
	 * handed to UploadCallback, so it always holds only the current batch's replies.
	 */
	List<BaseResponseData> lstItemS = new ArrayList<BaseResponseData>(); //Action返回的对象（为取得图片信息）
	
	private static final int TITLECODE = 2;		//选择小区Code
	/**
	 * Passed to runRunnableUpload as the file kind of the upload job.
	 */
	private static int FILE_KIND = 1101;//上传文件类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_equip_build_inspect_desk);
		USER = LocalStoreSingleton.getInstance();
		TASKDATE = new Date();
		bllOff = new B_InspectTask_Sql(this);
		bllOn = new B_InspectTask();
		bllFile = new B_Photo_Sql(this);
		// initView must run first, because initData calls bind, which writes into the views found
		// here.
		initView();
		initData();
	}
	
	private void initView() {
		lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);
		lylt_ss = (LinearLayout) findViewById(R.id.lylt_ss);
		fmlScan = (LinearLayout) findViewById(R.id.fmlScan);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
		
		txvTaskUnCompCount = (TextView) findViewById(R.id.txvTaskUnCompCount);
		txvTaskCompCount = (TextView) findViewById(R.id.txvTaskCompCount);
		txvTaskDoingCount = (TextView) findViewById(R.id.txvTaskDoingCount);
		txvEquipUnCompCount = (TextView) findViewById(R.id.txvEquipUnCompCount);
		txvEquipBugCount = (TextView) findViewById(R.id.txvEquipBugCount);
		txvEquipReCheckCount = (TextView) findViewById(R.id.txvEquipReCheckCount);
		
		lnlUnCompTask = (LinearLayout) findViewById(R.id.lnlUnCompTask);
		lnlCompTask = (LinearLayout) findViewById(R.id.lnlCompTask);
		lnlDoingTask = (LinearLayout) findViewById(R.id.lnlDoingTask);
		lnlUnCompEquip = (LinearLayout) findViewById(R.id.lnlUnCompEquip);
		lnlBugEquip = (LinearLayout) findViewById(R.id.lnlBugEquip);
		lnlReCheckEquip = (LinearLayout) findViewById(R.id.lnlReCheckEquip);
		lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
		lnlStat = (LinearLayout) findViewById(R.id.lnlStat);
		
		prgBar = (DonutProgress) findViewById(R.id.prgBar);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes counters after returning from list screens without firing the server check; on
		// first open this runs right after the bind(true) in initData.
		bind(false);
		// Registers this activity as the callback target of mHttpUpload each time it comes back to
		// the foreground.
		mHttpUpload.setDownloadImplementsChild(this);
	}

	private void initData() {
		// Only this first bind may ask the server for task IDs, and only when no local tasks exist
		// for TASKDATE.
		bind(true);
		txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
		// 点击返回按钮
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lnlTopTitle.setOnClickListener(this);
		fmlScan.setOnClickListener(this);
		lnlUnCompTask.setOnClickListener(this);
		lnlDoingTask.setOnClickListener(this);
		lnlCompTask.setOnClickListener(this);
		lnlUnCompEquip.setOnClickListener(this);
		lnlBugEquip.setOnClickListener(this);
		lnlReCheckEquip.setOnClickListener(this);
		lnlStat.setOnClickListener(this);
		lnlUp.setOnClickListener(this);
		lnlDown.setOnClickListener(this);
		lylt_ss.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.lylt_ss:
				intent = new Intent(this,RecognitionForRFIDActivity.class);
				// Opens the RFID recognition screen with request code 66; onActivityResult rebinds
				// on any result for that code.
				intent.putExtra("type", 2);
				intent.putExtra("ISRFID",true);
				startActivityForResult(intent, 66);
				break;
			case R.id.fmlScan:
				intent = new Intent(this, MipcaActivityCapture.class);
				startActivityForResult(intent, WIN_MODEL_REQUEST_QR);
				break;
			case R.id.lnlUnCompTask: // 今日未完成巡检任务
			case R.id.lnlCompTask: // 今日已完成巡检任务
			case R.id.lnlDoingTask: // 今日进行中巡检任务

				intent = new Intent(this, EquipBuildInspectTaskListActivity.class);
				// Status passed to the task list: doing maps to 1, completed to 2, and uncompleted
				// to 0.
				if (v.getId() == R.id.lnlDoingTask) {
					intent.putExtra("extra_inspect_status", 1);
				} else if (v.getId() == R.id.lnlCompTask) {
					intent.putExtra("extra_inspect_status", 2);
				} else {
					intent.putExtra("extra_inspect_status", 0);
				}
				intent.putExtra("extra_task_date",new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
				startActivity(intent);
				break;
			case R.id.lnlUnCompEquip: // 今日未巡检设备

				intent = new Intent(this, EquipBuildInspectEquipList.class);
				intent.putExtra("PlanStatus", (short) 0);
				intent.putExtra("InspectStatus", (short) 0);
				intent.putExtra("TASKDATE", new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
				startActivity(intent);
				break;
			case R.id.lnlBugEquip: // 缺陷设备

				intent = new Intent(this, EquipBuildInspectEquipListBug.class);
				intent.putExtra("InspectStatus", (short) 0);
				intent.putExtra("TASKDATE", new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
				startActivity(intent);
				break;
			case R.id.lnlReCheckEquip: // 复检设备

				intent = new Intent(this, EquipBuildInspectEquipListRecheck.class);
				intent.putExtra("ReCheckStatus", (short) 1);
				intent.putExtra("TASKDATE", new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
				startActivity(intent);
				break;
			case R.id.lnlUp: // 上传

				ReturnCodeE rrr = new ReturnCodeE();
				// plan_GetUpCount gives the number of local results waiting to upload; at zero or
				// below a toast is shown instead of starting the upload job.
				int ucount = bllOff.plan_GetUpCount(rrr);

				if (ucount > 0) {

					mHttpUpload.runRunnableUpload("\u6b63\u5728\u4e0a\u4f20\u5de1\u68c0\u7ed3\u679c", 1, FILE_KIND);

				} else {
					toastShow("\u60a8\u6ca1\u6709\u9700\u8981\u4e0a\u4f20\u7684\u5de1\u68c0\u9879\u76ee", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.lnlDown: // 下载

				downTask();

				break;
			case R.id.lnlStat: // 巡检统计

				Intent statIntent = MenuUtils.GetWebviewIntent(EquipBuildInspectDesk.this,
						MenuUtils.GetOAMenuUrl(32));
				startActivity(statIntent);
				break;
			case R.id.lnlTopTitle: // 选择小区

				intent = new Intent(this, SettingPrecinctActivity.class);
				// onActivityResult rebinds with the server check unless the picker was cancelled,
				// since the new precinct may have no local tasks.
				startActivityForResult(intent, TITLECODE);

				break;
			
			
		}
	}

	/**
	 * Compares the yyyy-MM-dd form of TASKDATE with DataUtils.getNowToFormatShort(); on a match it
	 * returns a fixed label, otherwise month and day in the pattern shown.
	 */
	private String getTaskDate() {
		return DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd").equals(
				DataUtils.getNowToFormatShort()) ? "\u4eca\u5929" : new SimpleDateFormat("MM\u6708dd\u65e5")
				.format(TASKDATE);
	}

	/**
	 * A download first deletes the local tasks for TASKDATE and the user. It is therefore refused
	 * while results are still waiting, and the pending count is shown on txvUpCount instead.
	 */
	private void downTask() {

			
		ReturnCodeE rrr = new ReturnCodeE();

		int ucounts = bllOff.plan_GetUpCount(rrr);
		if (ucounts > 0) {
			toastShow("\u4f60\u6709" + ucounts + "\u6761\u5de1\u68c0\u7ed3\u679c\u9700\u4e0a\u4f20\uff0c\u8bf7\u5148\u4e0a\u4f20\u518d\u4e0b\u8f7d\uff01", 500);
			txvUpCount.setVisibility(View.VISIBLE);
			txvUpCount.setText("" + ucounts);
			return;
		}

		ReturnCodeE result = bllOff.task_DeleteAll(TASKDATE, USER.getUserId());
		// Codes of zero or below mean failure here and in bind.
		if (result.Code <= 0) {
			showOpErr(result);
			return;
		}
		// Blocks a second download while one runs; onDown_Succ and onDown_Err turn it back on.
		lnlDown.setEnabled(false);
		// Drops check items left from an earlier run, so they are not saved with this download's
		// plans.
		lstItem.clear();
		mHttpUpload.runRunnableDownload("\u4e0b\u8f7d\u4efb\u52a1", 1);
		
	}
	
	@Override
	public void onHttpSuccess(BaseResponseData httpResponseData, String tag) {
		super.onHttpSuccess(httpResponseData, tag);
		// Handles only the asynchronous reply tagged Build203101. It compares the server's record
		// count with the local plan count for TASKDATE: for example, 5 from the server and 3
		// locally shows badge 5 and a prompt to download, while 3 and 3 hides the badge.
		if (tag.equals("Build203101")) {
			String whereSql = " and Date(a.TaskDate)='"+ DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd") +"'";
			
			int count = bllOff.plan_GetTotalCount(whereSql, new ReturnCodeE());
			int ucount = httpResponseData.Record.size();
			if (txvDownCount != null && ucount > count) {
				txvDownCount.setText("" + ucount);
				txvDownCount.setVisibility(View.VISIBLE);
				toastShow("\u4f60\u6709" + ucount + "\u6761\u5de1\u68c0\u4efb\u52a1\uff0c\u8bf7\u4e0b\u8f7d\u5de1\u68c0\u4efb\u52a1\uff01", Toast.LENGTH_SHORT);
			} else {
				txvDownCount.setVisibility(View.GONE);
				toastShow("\u4f60\u6ca1\u6709\u5de1\u68c0\u4efb\u52a1\uff01", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 下载实现 - 主项列表
	 */
	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE result) {
		// First download step: a synchronous request for the task IDs of the user at TASKDATE,
		// with the time of day included.
		BaseRequestBean httpBaseRequest = bllOn.task_GetIDList(USER.getUserId(),
				DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd HH:mm:ss"));
		BaseResponseData httpResponseData = mHttpTask.doSyncRequest(httpBaseRequest);
		// On failure the code is set to -9010 with the network message. Record is returned either
		// way, so result.Code is the failure signal.
		if (!httpResponseData.isSuccess()) {
			result.Code = -9010;
			result.Summary = httpResponseData.NWErrMsg;
		}
		return httpResponseData.Record;
	}

	/**
	 * 下载实现 - 获取主项详情
	 */
	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> Record, ReturnCodeE result) {
		List<IDEntity> lstID;
		try {
			// Any parse failure leaves an empty ID list instead of throwing.
			lstID = JSON.parseArray(Record.toString(), IDEntity.class);
		} catch (Exception ex) {
			lstID = new ArrayList<IDEntity>();
		}
		String IDStr = "";
		// Joins IDs with commas: 4, 7, 9 become "4,7,9" for the in() clause below.
		for (IDEntity id : lstID) {
			IDStr = IDStr + (IDStr.length() > 0 ? "," : "") + id.ID;
		}

		// Task details are limited to the listed IDs and to the precinct currently selected in
		// LocalStoreSingleton.
		BaseRequestBean httpBaseRequest = bllOn.task_GetByQuery(new GetListByQueryE(
				" and a.ID in(" + IDStr + ")" + " and a.PrecinctID="
						+ LocalStoreSingleton.getInstance().getPrecinctID()));
		BaseResponseData httpResponseData = mHttpTask.doSyncRequest(httpBaseRequest);
		if (!httpResponseData.isSuccess()) {
			result.Code = -9010;
			result.Summary = httpResponseData.NWErrMsg;
		}
		return httpResponseData.Record;
	}

	/**
	 * 下载实现 - 保存
	 */
	@Override
	public ReturnCodeE Down_Save(List<JSONObject> Record) {

		// Saves the task rows returned by Down_GetList into the local store through task_Save.
		List<InspectTaskE> lstTask = JSON.parseArray(Record.toString(), InspectTaskE.class);

		return bllOff.task_Save(lstTask);

	}

	/**
	 * 下载实现 - 通信成功
	 */
	@Override
	public void onDown_Succ(String msg) {
		
		// Rebinds without the server check, since local tasks now exist, then closes the progress
		// dialog and re-enables the button.
		bind(false);
		toastShow(msg, 500);
		dialogDismiss();
		lnlDown.setEnabled(true);

	}

	/**
	 * 下载实现 - 失败
	 */
	@Override
	public void onDown_Err(String msg) {
		// The base class reports the error; this override only re-enables the download button.
		super.onDown_Err(msg);
		lnlDown.setEnabled(true);
	}

	/**
	 * Check items fetched by Down_GetList_Child stay here until Down_Save_Child stores them with
	 * their plans and clears the list.
	 */
	List<CheckItemInspectE> lstItem = new ArrayList<CheckItemInspectE>();

	/**
	 * 下载 - 下载子项
	 */
	@Override
	public List<JSONObject> Down_GetList_Child(List<JSONObject> Record, ReturnCodeE result) {
		List<IDEntity> lstID;
		try {
			lstID = JSON.parseArray(Record.toString(), IDEntity.class);
		} catch (Exception ex) {
			lstID = new ArrayList<IDEntity>();
		}
		String IDStr = "";
		for (IDEntity id : lstID) {
			IDStr = IDStr + (IDStr.length() > 0 ? "," : "") + id.ID;
		}

		// Two synchronous requests for the same task IDs: plans first, then check items; only the
		// plans are returned to the caller.
		BaseRequestBean httpBaseRequest = bllOn.plan_GetByQuery(new GetListByQueryE(" and a.TaskID in("
				+ IDStr + ")"));
		BaseResponseData httpResponseData = mHttpTask.doSyncRequest(httpBaseRequest);
		if (!httpResponseData.isSuccess()) {
			result.Code = -9010;
			result.Summary = httpResponseData.NWErrMsg;
			// A failed plan request stops before any items are fetched.
			return httpResponseData.Record;
		}

		// 子项
		BaseRequestBean itemRequest = bllOn.item_GetByQuery(new GetListByQueryE(" and a.TaskID in(" + IDStr
				+ ")"));
		BaseResponseData itemResponseData = mHttpTask.doSyncRequest(itemRequest);
		if (itemResponseData.isSuccess()) {
			List<CheckItemInspectE> Items;
			try {
				Items = JSON.parseArray(itemResponseData.Record.toString(),
						CheckItemInspectE.class);
			} catch (Exception ex) {
				Items = new ArrayList<CheckItemInspectE>();
			}
			// Items are appended rather than replaced, and Down_Save_Child writes them together
			// with the plans.
			lstItem.addAll(Items);
		} else {
			// Failure of the item request is also reported as -9010, even though the plan request
			// succeeded.
			result.Code = -9010;
			result.Summary = itemResponseData.NWErrMsg;
			return httpResponseData.Record;
		}

		return httpResponseData.Record;
	}

	/**
	 * 下载实现 - 保存
	 */
	@Override
	public ReturnCodeE Down_Save_Child(List<JSONObject> Record) {
		List<InspectPlanE> lstPlan;
		try {
			lstPlan = JSON.parseArray(Record.toString(), InspectPlanE.class);
		} catch (Exception ex) {
			lstPlan = new ArrayList<InspectPlanE>();
		}
		// Plans and the items gathered for them are saved together; clearing afterwards starts the
		// next batch empty.
		ReturnCodeE result = bllOff.plan_Save(lstPlan, lstItem);
		lstItem.clear();
		return result;
	}

	@Override
	public void onDown_Progress_Child(String msg, int taskPageIndex, int taskPageSize,
			int taskSumRow, int planPageIndex, int planPageSize, int planSumRow) {
		// A zero total would divide by zero below, so no message is shown.
		if (taskSumRow <= 0)
			return;
		// Pages done times page size is capped at the total: page 3 of size 20 with 50 rows gives
		// min(60, 50) = 50, so 100%; page 1 gives 20 * 100 / 50 = 40%, using integer division.
		msg += "\uff0c\u5171" + taskSumRow + "\u6761\uff0c\u5df2\u5b8c\u6210" + (taskPageIndex * taskPageSize > taskSumRow ? taskSumRow	: (taskPageIndex * taskPageSize)) * 100 / taskSumRow + "%";
		msg += "\n\u4e0b\u8f7d\u8ba1\u5212\uff0c\u5df2\u5b8c\u6210";
		msg += (planPageIndex * planPageSize > taskSumRow ? taskSumRow : (planPageIndex * planPageSize)) * 100
				/ taskSumRow + "%";
		// Updates the loading dialog text in place.
		showLoadingMessage(msg, false, false);

	}
	
	/**
	 * Reads the task and plan summaries for TASKDATE and the user, fills the counters, progress
	 * ring and upload badge. With isAutoDown it also sends an asynchronous task-ID request that
	 * onHttpSuccess answers.
	 */
	private void bind(boolean isAutoDown) {
		ReturnCodeE result = new ReturnCodeE();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// 巡检任务
		InspectTaskE_Sum taskSum = bllOff.task_GetSumInfo(sdf.format(TASKDATE), USER.getUserId(), result);
		if (result.Code <= 0) {
			toastShow("\u4efb\u52a1\u6570\u636e\u8bfb\u53d6\u5931\u8d25\uff01\u539f\u56e0\uff1a" + result.Summary, 500);
		}
		// A missing summary is replaced by a fresh one, so the counters show its default values
		// instead of failing.
		if (taskSum == null)
			taskSum = new InspectTaskE_Sum();
		txvTaskUnCompCount.setText(taskSum.UnCompCount + "");
		txvTaskCompCount.setText(taskSum.CompCount + "");
		txvTaskDoingCount.setText(taskSum.DoingCount + "");
		// A total of zero or less means nothing is stored locally for TASKDATE, which is the only
		// case where the server is asked.
		if (taskSum.TotalCount <= 0) {
			if (isAutoDown) {
				BaseRequestBean httpBaseRequest = bllOn.task_GetIDList(
						USER.getUserId(),
						DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd HH:mm:ss"));
				mHttpTask.doRequest(httpBaseRequest);
			}
		} else {
			// Once tasks exist locally, the download badge is hidden.
			txvDownCount.setVisibility(View.GONE);
		}
		// 巡检计划
		InspectPlanE_Sum planSum = bllOff.plan_GetSumInfo(sdf.format(TASKDATE), USER.getUserId(),result);
		if (result.Code <= 0) {
			toastShow("\u4efb\u52a1\u6570\u636e\u8bfb\u53d6\u5931\u8d25\uff01\u539f\u56e0\uff1a" + result.Summary, 500);
		}
		if (planSum == null)
			planSum = new InspectPlanE_Sum();
		txvEquipUnCompCount.setText("" + (planSum.UnCompCount)); // 待巡设备数
		txvEquipReCheckCount.setText("" + (planSum.ReCheckCount));// 复巡设备数
		txvEquipBugCount.setText("" + (planSum.BugCount)); // 缺陷设备数
		prgBar.setMax(100);
		// Rounds half up: 7 done of 9 gives 77.78, shown as 78%. A total of zero yields 0
		// directly, because dividing by it gives NaN, which BigDecimal's double constructor
		// rejects with an exception.
		int percent = (planSum.TotalCount == 0) ? 0
				: new BigDecimal(planSum.CompCount * 100f / planSum.TotalCount).setScale(0,
						BigDecimal.ROUND_HALF_UP).intValue();
		prgBar.setProgress(percent);
		prgBar.setText(percent + "%");
		// 上传数量
		int ucount = bllOff
				.plan_GetUpCount(result);
		if (ucount > 0) {
			txvUpCount.setVisibility(View.VISIBLE);
			txvUpCount.setText(ucount > 100 ? "99" : (ucount + ""));
		} else {
			txvUpCount.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 上传实现 - 获取需要上传的内容
	 */
	@Override
	public List Upload_GetList(ReturnCodeE result) {
		// Selects local plans not yet uploaded (IsUpLoad=0) whose task belongs to the current
		// user.
		GetListByQueryE p = new GetListByQueryE();
		p.Condition = " and a.IsUpLoad=0 and b.TaskUserID="
				+ LocalStoreSingleton.getInstance().getUserId();
		List lstPlans = bllOff.EquipInspect_Upload(p);

		return lstPlans;
	}
	
	/**
	 * 上传实现 - 提交给服务器
	 */
	@Override
	public BaseResponseData Upload_Do(List Uploads) {

		lstItemS.clear();
		// This local list shadows the lstItem field, so download state is left untouched.
		List<CheckItemInspectE_Save> lstItem = new ArrayList<CheckItemInspectE_Save>();
		for (Object p : Uploads) {

			// Entries from Upload_GetList must be InspectPlanE_Save, as this cast assumes.
			InspectPlanE_Save ps = (InspectPlanE_Save) p;

			for (CheckItemInspectE_Save cs : ps.lstCheck_Save) {
				lstItem.add(cs);
			}
		}
		// Check items are sent before plans. The item reply is kept in lstItemS for the ClientID
		// lookup that follows, and only the plan reply is returned.
		BaseRequestBean httpBaseRequest = bllOn.item_Save(lstItem);
		lstItemS.add(mHttpTask.doSyncRequest(httpBaseRequest));
		httpBaseRequest = bllOn.plan_Save(Uploads);
		BaseResponseData httpResponseData = mHttpTask.doSyncRequest(httpBaseRequest);
		return httpResponseData;

	}
	
	/**
	 * 上传实现 - 获取需要上传的文件
	 */
	@Override
	public List<PhotoE> Upload_GetFileList(List Uploads, int clientIDIndex, ReturnCodeE result) {

		String clientIDLst = "";

		// Builds a leading-comma list from every ClientID in the stored replies: records 12 and 15
		// give ",12,15".
		for (BaseResponseData obj : lstItemS) {

			List<JSONObject> res = obj.Record;

			if (res != null && res.size() > 0) {

				for (int i = 0; i < res.size(); i++) {
					clientIDLst += "," + res.get(i).getInteger("ClientID");
				}
			}

		}

		List<PhotoE> lstFiles = new ArrayList<PhotoE>();

		// A length above one means at least one ID was added; the substring drops the leading
		// comma, giving "12,15".
		if (clientIDLst.length() > 1) {
			clientIDLst = clientIDLst.substring(1, clientIDLst.length());

			// Picks local photos tied to those client rows, of file kind 1001 or 1101, that are
			// not yet uploaded.
			lstFiles = bllFile.GetByQuery(" and ClientTableID in(" + clientIDLst + ") and FileKind in(1001,1101) and IsUpload=0 ", result);
		} else {
			// No IDs come back when the item save returned no records, and that is reported as a
			// failure with code -1.
			result.Code = -1;
			result.Summary = "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01";
		}

		return lstFiles;

	}
	
	/**
	 * 上传实现 - 回调
	 */
	@Override
	public ReturnCodeE Upload_CallBack(List Uploads) {
		// Hands the uploaded plans and the server replies to UploadCallback, so the local store
		// can update the rows they cover.
		return bllOff.UploadCallback(Uploads, lstItemS);

	}

	/**
	 * 上传实现 - 成功
	 */
	@Override
	public void onUpload_Succ(String msg) {
		toastShow(msg, 500);
		// Refreshes the counters after a successful upload, so the pending badge reflects what is
		// left.
		bind(false);
		dialogDismiss();

	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == WIN_MODEL_REQUEST_QR && resultCode == Activity.RESULT_OK) {
			// Only a successful scan is handled; a cancelled scan does nothing.
			doAfterScanQrCode(this, data, bllOff, TASKDATE);
		}
		if (requestCode == TITLECODE && resultCode!=RESULT_CANCELED) {
			txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
			bind(true);
		}
		// Any result from the RFID screen, cancelled or not, triggers a rebind with the server
		// check.
		if (requestCode == 66) {
			bind(true);
		}
	}
	
	/**
	 * 扫描二维码之后
	 */
	public static void doAfterScanQrCode(Activity activity, Intent data, B_InspectTask_Sql bllOff, Date inspectTaskDate) {
		String res = data.getStringExtra("result");
		String[] resArr = res.split("\u221d");
		if (resArr.length == 5 && "@3".equals(resArr[0])) {
			long deviceId = 0;
			try {
				// A non-numeric id shows the format toast with the raw text and stops.
				deviceId = Long.valueOf(resArr[1]);
			} catch (Exception e) {
				Toast.makeText(activity, "\u4e8c\u7ef4\u7801\u683c\u5f0f\u4e0d\u6b63\u786e:"+res, Toast.LENGTH_SHORT).show();
				return;
			}
			
			String inspectDateStr = DataUtils.getDateStrFormat(inspectTaskDate, "yyyy-MM-dd");
			GetListByQueryE sqlPrm = new GetListByQueryE();
			// 判断当前用户、当前日期是否有此设备下属的巡检计划
			sqlPrm.Condition = " and Date(b.TaskDate)='"+inspectDateStr+"' and b.TaskUserID="+LocalStoreSingleton.getInstance().getUserId() +" and a.ParentID="+deviceId;
			int count = bllOff.plan_GetCountByQuery(sqlPrm, new ReturnCodeE());
			Intent intent = new Intent();
			InspectPlanE inspectPlanE = bllOff.plan_GetByEquipID(deviceId, new ReturnCodeE());
			// No plan of its own means the device is handled as an equipment house: its child list
			// opens when child plans exist, otherwise a toast is shown.
			if (inspectPlanE == null) {
				// 有下属计划时跳转至设备房设备列表
				if (count > 0) {
					intent.setClass(activity, EquipBuildInspectEquipHouseList.class);
					intent.putExtra("EquipHouseID", deviceId);// 主项id
					intent.putExtra("TASKDATE", inspectDateStr);// 日期
					activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);
				} else {
					Toast.makeText(activity, "\u4f60\u5c1a\u672a\u4e0b\u8f7d\u5de1\u68c0\u4efb\u52a1\u6216\u6b64\u8bbe\u5907\u6682\u4e0d\u9700\u5de1\u68c0\uff01", Toast.LENGTH_SHORT).show();
				}
			} else {
				// 此设备有巡检计划，直接跳转详情页
				intent.setClass(activity, EquipBuildInspectItemList.class);
				intent.putExtra("EquipID", deviceId);// 主项id
				intent.putExtra("EquipCode", inspectPlanE.BuildCode);// 设备编号
				intent.putExtra("EquipName", inspectPlanE.BuildName);// 设备名称
				intent.putExtra("TASKDATE", inspectDateStr);// 日期
				intent.putExtra("OperationType", inspectPlanE.OperationType);// 操作类型
				activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);
			}
		} else {
			// Any other field count or prefix is rejected with the raw scan text in the toast.
			Toast.makeText(activity, "\u4e8c\u7ef4\u7801\u683c\u5f0f\u4e0d\u6b63\u786e:"+res, Toast.LENGTH_SHORT).show();
		}
	}
}

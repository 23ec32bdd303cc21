/*
 * Quality-check dashboard that shows counts of locally stored inspection plans and starts the
 * related screens, scans and sync jobs. On start it asks the server for the current plan list, and
 * onHttpSuccess compares that list (event "6101") with the local plan count to show how many plans
 * are waiting for download. bindDate rereads the local database on every resume and after child
 * screens return, filling the checked, unchecked and unqualified counts, the completion percentage
 * and the pending-upload badge. The Upload_* and Down_* overrides are the hooks that the base
 * class's mHttpUpload helper uses to read, send, fetch and save plans. The shared rc object
 * collects result codes from most database calls.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlanID;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE_Save;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE_Save;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.soldatix.saoma.MipcaActivityCapture;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QualityMainActivity extends BaseActivityUpload {
	/**
	 * Count labels, the title, and the badges for pending uploads and pending downloads.
	 */
	private TextView checkedNum_tv, unCheckedNum_tv, uncheck_tv,
			unqualified_tv, undocheck_tv, txvTopTitle_tv, upCount_tv,
			downCount_tv;
	private B_QualityPlan_Sql qPlanDB;
	private TextView complete_tv;
	private LinearLayout down_lylt;
	private LinearLayout up_lylt;
	private LinearLayout chart_rlyt, unchecked_llyt, checked_llyt,lylt_ss;
	private LinearLayout uncheck_rlyt, unqualified_rlyt, undocheck_rlyt;
	private ImageView btnTopMore_iv;

	private LinearLayout lnlTopBack_llyt;
	/**
	 * Request codes for the QR scan, precinct selection and check screen. The RFID screen uses the
	 * literal 66 instead.
	 */
	private static final int REQUESTCODE = 1;
	private static final int WIN_MODEL_REQUEST_CHECK = 3;
	private static final int TITLECODE = 2;
	/**
	 * Passed to runRunnableUpload when an upload starts.
	 */
	private final short FILE_KIND = 60;
	/**
	 * Used only by Upload_Do to build the save request for the plans being uploaded.
	 */
	private B_QualityPlanID BQ = new B_QualityPlanID();
	/**
	 * Replaced with the server's record list each time a "6101" response arrives.
	 */
	private List<B_QualityPlanID> qInfo = new ArrayList<B_QualityPlanID>();
	/**
	 * Shared result holder passed to most qPlanDB calls and to Down_Save. bindDate's upload count
	 * uses its own holder instead.
	 */
	private ReturnCodeE rc = new ReturnCodeE();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_quality_mian);
		// The database handle must exist before onResume calls bindDate, which runs right after
		// onCreate.
		qPlanDB = B_QualityPlan_Sql.getInstance(this);
		// initView has to run before setData, because setData writes to the title, the more button
		// and the RFID row.
		initView();
		setData();
	}

	private void initView() {
		complete_tv = (TextView) findViewById(R.id.complete_tv);

		checkedNum_tv = (TextView) findViewById(R.id.checkedNum_tv);
		unCheckedNum_tv = (TextView) findViewById(R.id.unCheckedNum_tv);
		uncheck_tv = (TextView) findViewById(R.id.uncheck_tv);
		unqualified_tv = (TextView) findViewById(R.id.unqualified_tv);
		undocheck_tv = (TextView) findViewById(R.id.undocheck_tv);

		txvTopTitle_tv = (TextView) findViewById(R.id.txvTopTitle);

		upCount_tv = (TextView) findViewById(R.id.upCount_tv);
		downCount_tv = (TextView) findViewById(R.id.downCount_tv);

		down_lylt = (LinearLayout) findViewById(R.id.down_lylt);
		up_lylt = (LinearLayout) findViewById(R.id.up_lylt);

		unchecked_llyt = (LinearLayout) findViewById(R.id.unchecked_llyt);
		checked_llyt = (LinearLayout) findViewById(R.id.checked_llyt);
		lylt_ss = (LinearLayout) findViewById(R.id.lylt_ss);

		uncheck_rlyt = (LinearLayout) findViewById(R.id.uncheck_rlyt);
		unqualified_rlyt = (LinearLayout) findViewById(R.id.unqualified_rlyt);
		undocheck_rlyt = (LinearLayout) findViewById(R.id.undocheck_rlyt);

		chart_rlyt = (LinearLayout) findViewById(R.id.chart_rlyt);

		btnTopMore_iv = (ImageView) findViewById(R.id.btnTopMore);

		lnlTopBack_llyt = (LinearLayout) findViewById(R.id.lnlTopBack);

	}

	private void setData() {
		// A positive precinct ID means a precinct has been chosen, so its name becomes the title.
		// Otherwise the default title is shown.
		txvTopTitle_tv
				.setText(LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? LocalStoreSingleton
						.getInstance().getPrecinctName() : "品质检查");

		btnTopMore_iv.setVisibility(View.VISIBLE);// 更多
		btnTopMore_iv.setImageResource(R.drawable.equip_qr_2);// 二维码
		lylt_ss.setVisibility(View.VISIBLE);
		runRunnable();
	}

	private void runRunnable() {

		// Builds the same plan-list request as Down_GetIDList, but sends it asynchronously, so the
		// reply comes back through onHttpSuccess.
		BaseRequestBean rb = new BaseRequestBean();
		B_QualityPlanID planID = new B_QualityPlanID();
		rb.t = planID;
		rb.Data = planID.getReqData();
		mHttpTask.doRequest(rb, false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts are refreshed and every listener is reattached on each resume, replacing the
		// listeners set earlier.
		bindDate();

		unchecked_llyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent();

				it.setClass(QualityMainActivity.this, QualityActivity.class);
				// ISCHECK/TYPE pairs sent by the listeners: unchecked 0/0, checked 1/0,
				// unqualified total 2/10, unqualified without rectification 2/11.
				it.putExtra("ISCHECK", 0);
				it.putExtra("TITLE", "品质检查");
				it.putExtra("TYPE", 0);
				QualityMainActivity.this.startActivity(it);

			}
		});
		checked_llyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent();
				it.setClass(QualityMainActivity.this, QualityActivity.class);
				it.putExtra("ISCHECK", 1);

				it.putExtra("TITLE", "品质检查");
				it.putExtra("TYPE", 0);
				QualityMainActivity.this.startActivity(it);

			}
		});
		// Opens the same list as unchecked_llyt, with the same extras.
		uncheck_rlyt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(QualityMainActivity.this, QualityActivity.class);
				it.putExtra("ISCHECK", 0);
				it.putExtra("TITLE", "品质检查");
				it.putExtra("TYPE", 0);
				QualityMainActivity.this.startActivity(it);
			}
		});
		unqualified_rlyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent();
				it.setClass(QualityMainActivity.this, QualityActivity.class);
				it.putExtra("ISCHECK", 2);
				it.putExtra("TITLE", "不合格数量(总数)");
				it.putExtra("TYPE", 10);
				QualityMainActivity.this.startActivity(it);

			}
		});
		undocheck_rlyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(QualityMainActivity.this, QualityActivity.class);
				it.putExtra("ISCHECK", 2);
				it.putExtra("TITLE", "不合格数量(未发起整改)");
				it.putExtra("TYPE", 11);
				QualityMainActivity.this.startActivity(it);

			}
		});
		chart_rlyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// MenuUtils turns the relative report path into a full URL. NoTopBar=1 is part of
				// the query string sent to the page.
				String url = MenuUtils
						.GetAccessUrl("Mobile/PropertyManagement/Quality/Report/QualityReportIndex.aspx?NoTopBar=1");

				Intent it = new Intent(QualityMainActivity.this,
						WebViewActivity.class);
				it.putExtra("matterUrl", url);
				it.putExtra("matterTitle", "品质检查统计");
				startActivity(it);
			}
		});

		btnTopMore_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QualityMainActivity.this,
						MipcaActivityCapture.class);
				// The scanned text comes back in onActivityResult under REQUESTCODE.
				startActivityForResult(intent, REQUESTCODE);
			}
		});
		lylt_ss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(QualityMainActivity.this, RecognitionForRFIDActivity.class);
				it.putExtra("type", 3);
				it.putExtra("ISRFID", true);
				// Result code 66 is handled in the second switch of onActivityResult, so counts
				// refresh whatever result the RFID screen returns.
				startActivityForResult(it, 66);
			}
		});
		lnlTopBack_llyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QualityMainActivity.this.finish();
			}
		});

		down_lylt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GetListByQueryE qe = new GetListByQueryE();
				// Counts results for the current user and precinct that have not been uploaded.
				// The download path calls deletePlan after fetching IDs, so downloading is refused
				// while any such results remain.
				qe.Condition = " and a.PlanUserID="
						+ LocalStoreSingleton.getInstance().getUserId()
						+ " and a.IsUpLoad=0 and PrecinctID= "
						+ LocalStoreSingleton.getInstance().getPrecinctID();
				int count = qPlanDB.GetByQueryCount(qe, rc);
				if (count > 0) {
					toastShow("你有" + count + "条结果需上传，请上传后再下载！",
							Toast.LENGTH_SHORT);
				} else {
					// Disabled until onDown_Succ or onDown_Err turns it back on, so only one
					// download runs at a time.
					down_lylt.setEnabled(false);
					mHttpUpload.runRunnableDownload("正在下载", 20);
				}

			}
		});

		up_lylt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetListByQueryE qe = new GetListByQueryE();
				qe.Condition = " and a.PlanUserID="
						+ LocalStoreSingleton.getInstance().getUserId()
						+ " and a.IsUpLoad=0 and PrecinctID= "
						+ LocalStoreSingleton.getInstance().getPrecinctID();
				int count = qPlanDB.GetByQueryCount(qe, rc);
				// An upload starts only when the same user-and-precinct count is positive.
				if (count <= 0) {
					toastShow("你没有需要上传的结果！",
							Toast.LENGTH_SHORT);
				} else {
					mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
				}
			}
		});

		txvTopTitle_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it = new Intent(QualityMainActivity.this,
						SettingPrecinctActivity.class);
				// On return, the TITLECODE case rereads the precinct name and repeats the
				// plan-list request.
				startActivityForResult(it, TITLECODE);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both RESULT_OK and the literal 1 count as success for the first switch.
		if (resultCode == RESULT_OK || resultCode == 1) {
			switch (requestCode) {
			case REQUESTCODE:// 二维码
				String result = data.getStringExtra("result");
				// The scanned text is split on the "∝" character. For example, "@1∝15∝a∝b" gives
				// four parts, the tag "@1" and point ID 15, which passes every check below.
				String[] strs = result.split("\u221d");
				// At least four parts and the leading "@1" tag are required. Otherwise the raw
				// text is shown in an error toast.
				if (strs.length <= 3) {
					toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
					return;
				}
				if (!strs[0].equals("@1")) {
					toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
					return;
				}
				int fromID;
				try {
					fromID = Integer.parseInt(strs[1]);
				} catch (NumberFormatException e) {
					toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
					return;
				}
				// A parsed ID of zero or less ends the handling without a toast.
				if (fromID <= 0) {
					return;
				}
				// 默认选择日期为当前日期
				if (strs.length >= 4) {
					// The check screen is opened for the scanned point, with the plan date set to
					// today in year-month-day form.
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					String date1 = dateFormat.format(new Date());
					Intent it = new Intent(QualityMainActivity.this,
							QualityItems.class);
					it.putExtra("PointID", fromID);
					it.putExtra("PlanDate", date1);
					startActivityForResult(it, WIN_MODEL_REQUEST_CHECK);
				}
				break;

			case TITLECODE:
				String mTitle = LocalStoreSingleton.getInstance()
						.getPrecinctName();
				txvTopTitle_tv.setText(mTitle);
				runRunnable();
				break;

			case WIN_MODEL_REQUEST_CHECK:
				// The loading message is closed again by dialogDismiss at the end of bindDate.
				showLoadingMessage();
				bindDate();
				break;
			default:
				break;
			}
		}
		// This switch runs whatever the result code was, so the RFID return always refreshes
		// counts.
		switch (requestCode) {
		case 66:
			bindDate();
			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpSuccess(BaseResponseData resLogin, String pevent) {
		super.onHttpSuccess(resLogin, pevent);

		// Compares the server's plan list with the plans stored locally to decide what the
		// download badge and toast show.
		if (pevent.equals("6101")) {

			qInfo = resLogin.records;
			boolean isSameDate = true;
			// A stored date of 0 means no download has been recorded, so the same-day branch is
			// used.
			if (LocalStoreSingleton.getInstance().getStart_NeeddoCheck_Date() != 0) {
				isSameDate = DataUtils.isSameDate(
						new Date(),
						new Date(LocalStoreSingleton.getInstance()
								.getStart_NeeddoCheck_Date()));
			}
			int count = qPlanDB.getPlanCount(rc);

			if (isSameDate) {
				// On the same day only the difference is pending. For example, 12 server plans and
				// 9 local plans show a badge of 3 and the toast "3". If the local count is equal
				// or greater, the badge is hidden.
				if (count < qInfo.size() && qInfo.size() != 0) {
					downCount_tv.setText(String.valueOf(qInfo.size() - count));
					downCount_tv.setVisibility(View.VISIBLE);
				} else {
					downCount_tv.setVisibility(View.GONE);
				}
				if (qInfo.size() - count > 0) {
					toastShow("你有" + (qInfo.size() - count) + "条检查，请下载！",
							Toast.LENGTH_SHORT);
				} else {
					if (count == 0) {
						qInfo.size();
					}
				}
			} else {
				// When the last download was on an earlier day, every server plan is reported as
				// pending, whatever the local count.
				downCount_tv.setText(String.valueOf(qInfo.size()));
				downCount_tv.setVisibility(View.VISIBLE);
				toastShow("你有" + qInfo.size() + "条检查，请下载！", Toast.LENGTH_SHORT);
			}
		}
	}

	// ==============================================回调方法实现====================================================
	@Override
	public List Upload_GetList(ReturnCodeE rc) {

		GetListByQueryE ge = new GetListByQueryE();
		// ifnull treats a missing IsUpload value as 0. A page size of 9999 fetches all matches in
		// one page.
		ge.Condition = " and ifnull(a.IsUpload,0)=0 ";
		ge.PageIndex = 0;
		ge.PageSize = 9999;

		List qPlan = qPlanDB.getByQuery_Upload(ge, rc);
		return qPlan;
	}
	@Override
	public BaseResponseData Upload_Do(List listBUpload) {
		// doSyncRequest returns the response directly, so the caller gets the server's reply
		// without going through onHttpSuccess.
		BaseRequestBean rb = BQ.Save(listBUpload);
		return mHttpTask.doSyncRequest(rb);
	}

	// 获取需要上传的文件
	@Override
	public List<PhotoE> Upload_GetFileList(List listBUpload, int pPageIndex,
			ReturnCodeE rc) {
		// Builds a comma-separated list of detail-row IDs from every plan. For example, details 4,
		// 7 and 9 give "4,7,9". Each element is cast to QualityPlanE_Save, so the list must hold
		// that type.
		String ids = "";
		for (Object obj : listBUpload) {
			QualityPlanE_Save qs = (QualityPlanE_Save) obj;
			for (QualityPlanDetailE_Save b : qs.PlanDetailList) {
				ids = ids + (ids.length() > 0 ? "," : "") + b.ID;
			}
		}
		B_Photo_Sql photosql = new B_Photo_Sql(this);
		// Selects photos that are not yet uploaded, belong to those detail rows and whose FileKind
		// equals pPageIndex.
		List<PhotoE> list = photosql.GetByQuery(
				" and a.IsUpload=0 and a.ClientTableID In(" + ids
						+ ") and FileKind=" + pPageIndex, rc);
		return list;
	}

	// 上传回调
	@Override
	public ReturnCodeE Upload_CallBack(List listBUpload) {
		// The database marks the uploaded plans using the list that was sent.
		return qPlanDB.Callback_Upload(listBUpload);
	}

	@Override
	public void onUpload_Succ(String msg) {
		toastShow(msg, 500);
		// After a successful upload the pending-upload badge is hidden without recounting.
		upCount_tv.setVisibility(View.GONE);
		dialogDismiss();
	}

	// ----------------------------------下载实现方法-------------------------------
	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {

		BaseRequestBean rb = new BaseRequestBean();
		B_QualityPlanID planID = new B_QualityPlanID();
		rb.t = planID;
		rb.Data = planID.getReqData();
		// Sent synchronously. On success the local plans are cleared before the new ones are
		// saved. On failure rc gets code -9010 and the network error text. bd.Record is returned
		// in both cases.
		BaseResponseData bd = mHttpTask.doSyncRequest(rb);

		if (bd.isSuccess()) {
			qPlanDB.deletePlan();
		} else {
			rc.Code = -9010;
			rc.Summary = bd.NWErrMsg;
		}
		return bd.Record;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> listJID,
			ReturnCodeE rc) {
		String ids = "";
		// The JSON objects are turned back into text and reparsed as IDEntity, so only their ID
		// values are used to build the "in(...)" filter.
		List<IDEntity> retIds = JSON.parseArray(listJID.toString(),
				IDEntity.class);

		for (IDEntity jid : retIds) {
			ids = ids + (ids.length() > 0 ? "," : "") + jid.ID;
		}
		BaseRequestBean rb = new BaseRequestBean();
		B_QualityPlanID planID = new B_QualityPlanID();
		rb.t = planID;
		rb.Data = planID.getReqData_Down(" and a.ID in(" + ids + ")");

		BaseResponseData bd = mHttpTask.doSyncRequest(rb);

		// Same error marking as Down_GetIDList, and the records are still returned.
		if (!bd.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = bd.NWErrMsg;
		}
		return bd.Record;
	}

	@Override
	public ReturnCodeE Down_Save(List<JSONObject> listJDown) {

		// Down_Save receives no result holder, so the save result lands in the shared rc field and
		// is also returned.
		List<QualityPlanE> qList = JSON.parseArray(listJDown.toString(),
				QualityPlanE.class);
		return qPlanDB.Save_DownPlan(qList, rc);
	}

	@Override
	public void onDown_Succ(String msg) {
		// Records the download time. onHttpSuccess compares it with today to choose between its
		// same-day and earlier-day branches.
		LocalStoreSingleton.getInstance().storeNeeddoCheck_Date(
				Calendar.getInstance().getTime().getTime());
		bindDate();
		downCount_tv.setVisibility(View.GONE);
		toastShow(msg, 500);
		dialogDismiss();
		// Re-enables the download button that was disabled when the download started.
		down_lylt.setEnabled(true);
	}

	@Override
	public void onDown_Err(String msg) {
		super.onDown_Err(msg);
		// The failure path also re-enables the button, so a failed download can be retried.
		down_lylt.setEnabled(true);
	}

	// ---------------------------------上传下载结束-------------------------------------

	private void bindDate() {

		// getPlan is called as (rc, checked flag, type): checked 1/0, unchecked 0/0, unqualified
		// 1/10, unqualified without rectification 1/11. A null list counts as 0.
		int allC = 0, unCheck = 0;
		List planList_Check = qPlanDB.getPlan(rc, 1, 0);
		if (planList_Check != null) {
			checkedNum_tv.setText(planList_Check.size() + "");
			allC = planList_Check.size();
		} else {
			checkedNum_tv.setText("0");
			allC = 0;
		}
		List planList_uncheck = qPlanDB.getPlan(rc, 0, 0);
		if (planList_uncheck != null) {
			unCheck = planList_uncheck.size();
			unCheckedNum_tv.setText(planList_uncheck.size() + "");
			uncheck_tv.setText(planList_uncheck.size() + "");
		} else {
			unCheckedNum_tv.setText("0");
			uncheck_tv.setText("0");
			unCheck = 0;
		}
		List planList_Unqualified = qPlanDB
				.getPlan(rc, 1, 10);
		if (planList_Unqualified != null) {
			unqualified_tv.setText(planList_Unqualified.size() + "");
		} else {
			unqualified_tv.setText("0");
		}
		List planList_Undocheck = qPlanDB.getPlan(rc, 1, 11);
		if (planList_Undocheck != null) {
			undocheck_tv.setText(planList_Undocheck.size() + "");
		} else {
			undocheck_tv.setText("0");
		}
		// Completion is checked / (checked + unchecked). For example, 3 checked and 1 unchecked
		// gives 0.75, shown as "75.00%". With no checked plans the fixed text "00.00%" is shown
		// and no division is done.
		if (allC == 0) {
			complete_tv.setText("00.00%");
		} else {
			double percent = allC * 1.0 / (unCheck + allC);
			DecimalFormat df = new DecimalFormat("###.00");
			complete_tv.setText(df.format(percent * 100) + "%");
		}

		GetListByQueryE qe = new GetListByQueryE();
		qe.Condition = " and a.PlanUserID="
				+ LocalStoreSingleton.getInstance().getUserId()
				+ " and a.IsUpLoad=0 and PrecinctID = "
				+ LocalStoreSingleton.getInstance().getPrecinctID();
		// A fresh result holder keeps this count's result code separate from the shared rc.
		ReturnCodeE rc2 = new ReturnCodeE();
		int count = qPlanDB.GetByQueryCount(qe, rc2);
		upCount_tv.setText(String.valueOf(count));
		if (count > 0) {
			upCount_tv.setVisibility(View.VISIBLE);
		} else {
			upCount_tv.setVisibility(View.GONE);
		}
		// Closes the dialog opened by showLoadingMessage or by a finished download. Both paths end
		// here.
		dialogDismiss();
	}
}

/*
 * Shows the rectification detail items of one quality record from local storage, with pass
 * progress and a count of results still waiting to upload, and syncs them with the server. Startup
 * reads the parent QualityRecordRectifyE from the intent and fills the list from the local
 * database. It then asks the server for its item total, and onHttpSuccess compares that total with
 * the local count to show how many items can be downloaded. The Down_ and Upload_ overrides supply
 * the steps of the download and upload operations that the buttons start. The list, the shared rc
 * result holder and the progress bar's value are read across these steps.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Recitfy_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE.ReviewDetailSaveE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Its download and upload steps work on the record passed in the "QualityRecordRectifyE" extra,
 * and every local query is filtered by that record's ID.
 */
public class QualityRecordRectifyDetailList extends BaseActivityUpload {

	private LinearLayout lnlTopBack;
	private LinearLayout lnlTopOp;
	private TextView txvTopTitle;
	private ListView lsvItem;
	private TextView txvNoItem;
	private ProgressBar prgBar;
	private TextView txvProgress;

	private LinearLayout lnlUp;
	private LinearLayout lnlDown;
	private TextView txvDownCount;
	private TextView txvUpCount;

	private List<QualityRecordRectifyDetailE> lstRectifyDetail;
	private QualityRecordRectifyDetailAdapter adp;
	private QualityRecordRectifyE qualityRecordRectifyE;

	/**
	 * bllOff reads and writes local rows; bllOn builds the request beans sent to the server.
	 */
	private B_QualityRecord_Recitfy_Sql bllOff;
	private B_QualityRecord bllOn;

	/**
	 * Passed as the file kind when an upload starts, and matched against FileKind when photos are
	 * selected for upload.
	 */
	private final short FILE_KIND = 99;
	/**
	 * Request code for the item screen; onActivityResult reloads the list only for this code.
	 */
	private final int GOTO_REVIEW = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qualityrecord_review_detail_list);
		initView();
		initData();
	}

	/**
	 * 初始控件
	 */
	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		// INVISIBLE rather than GONE, so the hidden button still takes its place in the top bar.
		lnlTopOp.setVisibility(View.INVISIBLE);
		txvTopTitle.setText("整改");

		prgBar = (ProgressBar) findViewById(R.id.prgBar);
		txvProgress = (TextView) findViewById(R.id.txvProgress);

		lsvItem = (ListView) findViewById(R.id.lsvItem);
		txvNoItem = (TextView) findViewById(R.id.txvNoItem);

		lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
	}

	/**
	 * 初始数据
	 */
	private void initData() {
		bllOn = new B_QualityRecord();
		bllOff = new B_QualityRecord_Recitfy_Sql(this);

		// Every later query and request uses this object's ID, so the screen needs this extra.
		qualityRecordRectifyE = (QualityRecordRectifyE) getIntent().getSerializableExtra("QualityRecordRectifyE");

		lstRectifyDetail = new ArrayList<>();
		// The adapter holds the same list instance, so bindData can clear and refill
		// lstRectifyDetail and then notify the adapter.
		adp = new QualityRecordRectifyDetailAdapter(this, lstRectifyDetail);
		lsvItem.setAdapter(adp);

		// Local rows are loaded before the count request, so onHttpSuccess can take the local
		// count from the list size.
		bindData();
		mHttpTask.doRequest(runRunnableGetDownCount());
	}

	@Override
	protected void onResume() {
		super.onResume();

		/** 点击'返回' */
		lnlTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QualityRecordRectifyDetailList.this.finish();
			}
		});

		/** 点击'下载' */
		lnlDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Downloading first deletes this record's local rectify data (see Down_GetIDList),
				// so it is refused while local results are still waiting to upload.
				int count = getUploadCount();
				if (count > 0) {
					toastShow("你有" + count + "条结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
					return;
				}
				// Stays disabled until onDown_Succ or onDown_Err enables it again, so a second
				// download cannot start while one is running.
				lnlDown.setEnabled(false);
				mHttpUpload.runRunnableDownload("正在下载", 1);
			}
		});

		/** 点击'上传' */
		lnlUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getUploadCount() <= 0) {
					toastShow("你沒有需要上传的结果！", Toast.LENGTH_SHORT);
					return;
				}
				mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
			}
		});

		/** 点击跳转至整改详情 */
		lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(QualityRecordRectifyDetailList.this, QualityRecordRectifyItemMainActivity.class);
				Bundle bundle = new Bundle();
				// Passes the item's ID and the whole item. The item is opened for a result, so a
				// change there reloads this list.
				bundle.putSerializable("ID", lstRectifyDetail.get(position).ID);// 巡检项ID
				bundle.putSerializable("RectifyDetail", (Serializable) lstRectifyDetail.get(position));
				it.putExtras(bundle);
				startActivityForResult(it, GOTO_REVIEW);
			}
		});
	}

	/**
	 * 获取待下载数量
	 * 
	 * @return 请求对象
	 */
	private BaseRequestBean runRunnableGetDownCount() {
		BaseRequestBean rBean = new BaseRequestBean();
		B_QualityRecord bLlRecord = new B_QualityRecord();
		rBean.t = bLlRecord;
		rBean.Data = bLlRecord.getQualityRecordRectifyDetailCount(qualityRecordRectifyE.ID);
		return rBean;
	}

	/**
	 * Shared result holder: the HTTP handler, local queries, bindData and Down_Save all write
	 * their code and summary into this one object.
	 */
	private ReturnCodeE rc = new ReturnCodeE();

	@Override
	public void onHttpSuccess(BaseResponseData responseObj, String messageCode) {
		super.onHttpSuccess(responseObj, messageCode);

		// Maps the response to a code: "-999" becomes -999, "0000" becomes 1, and a response with
		// null records becomes -998. Any code of zero or less shows its summary and stops.
		if (responseObj.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = responseObj.NWErrMsg;
		} else if (responseObj.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = responseObj.NWErrMsg;
		} else if (responseObj.records == null) {
			rc.Code = -998;
			rc.Summary = "数据为空";
		}
		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}

		// Only message code 6408 goes further. The first object in its Record list carries
		// TotalQuantity.
		if (messageCode.equals("6408")) {
			List<JSONObject> lst = responseObj.Record;
			if (lst == null || lst.isEmpty()) {
				return;
			}
			GetListByQueryE query = new GetListByQueryE();
			query.Condition = " and RecordID = " + qualityRecordRectifyE.ID;
			// lstRectifyDetail 已在 bindData 中加载时直接取其条数，否则查询本地数量
			int currentCount = 0;
			// When the list is already loaded, its size is used; otherwise the local database is
			// counted with the same RecordID filter.
			if (lstRectifyDetail == null || lstRectifyDetail.size() <= 0) {
				currentCount = bllOff.getRectifyDetailCountByQuery(query, rc);
			} else {
				currentCount = lstRectifyDetail.size();
			}
			int totalCount = lst.get(0).getIntValue("TotalQuantity");
			// Example: total 5 and local 3 shows a badge of "2" and a toast asking to download.
			// Total 0 and local 0 hides the badge and says there are no rectifications.
			if (currentCount >= totalCount) {
				txvDownCount.setVisibility(View.GONE);
				if (currentCount == 0) {
					toastShow("你没有整改！", Toast.LENGTH_SHORT);
				}
			} else {
				txvDownCount.setText(String.valueOf(totalCount - currentCount));
				txvDownCount.setVisibility(View.VISIBLE);
				toastShow("你有" + (totalCount - currentCount) + "条巡查，请下载！", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		// Cleared first so that repeated binds, after download or after returning from an item, do
		// not add duplicate rows.
		lstRectifyDetail.clear();

		GetListByQueryE query = new GetListByQueryE();
		query.Condition = "and RecordID = " + qualityRecordRectifyE.ID;
		query.OrderStr = " a.rowID ";
		List<QualityRecordRectifyDetailE> list = bllOff.GetByQueryDetail(query, rc);
		lstRectifyDetail.addAll(list);
		adp.notifyDataSetChanged();

		txvNoItem.setVisibility(lstRectifyDetail.isEmpty() ? View.VISIBLE : View.GONE);

		int passCount = 0;
		int CountUp = 0;
		for (QualityRecordRectifyDetailE item : lstRectifyDetail) {
			// An item counts as passed when IsRevisedPass is 1 and IsRevisedNoPass is not 2. This
			// is the same rule the adapter uses to show "已整改".
			if (item.IsRevisedNoPass != 2 && item.IsRevisedPass == 1) {
				passCount++;
			}
			if (item.IsUpload == 0) {
				CountUp++;
			}
		}
		// Example: 4 items with 3 passed sets the bar to 3 of 4 and the text to "3/4".
		// Upload_CallBack later compares this progress with the max.
		prgBar.setMax(lstRectifyDetail.size());
		prgBar.setProgress(passCount);
		txvProgress.setText(passCount + "/" + lstRectifyDetail.size());
		txvUpCount.setText(CountUp + "");
		txvUpCount.setVisibility(CountUp > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 获取待上传数量
	 */
	private int getUploadCount() {
		// Counts rows in the local database, not the in-memory list, where a.IsUpLoad is 0 for
		// this record.
		GetListByQueryE query = new GetListByQueryE();
		query.Condition = " and RecordID = " + qualityRecordRectifyE.ID + " and a.IsUpLoad=0 ";
		return bllOff.getRectifyDetailCountByQuery(query, rc);
	}

	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
		List<JSONObject> lst = new ArrayList<>();
		BaseRequestBean requestBean = runRunnableGetDownCount();
		BaseResponseData responseBean = mHttpTask.doSyncRequest(requestBean);
		if (!responseBean.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = responseBean.NWErrMsg;
		} else {
			bllOff.deleteQualityRectify(qualityRecordRectifyE.ID, rc);
			lst.add(new JSONObject());
		}
		return lst;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> lst, ReturnCodeE rc) {
		// The lst argument is not used. It fetches all detail rows for the record, and on failure
		// sets rc to -9010 but still returns the response's Record list.
		BaseRequestBean rBean = new BaseRequestBean();
		B_QualityRecord bLlRecord = new B_QualityRecord();
		rBean.t = bLlRecord;
		rBean.Data = bLlRecord.getQualityRecordRectifywDetail(qualityRecordRectifyE.ID);
		BaseResponseData responseBean = mHttpTask.doSyncRequest(rBean);
		if (!responseBean.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = responseBean.NWErrMsg;
		}
		return responseBean.Record;
	}

	@Override
	public ReturnCodeE Down_Save(List<JSONObject> lst) {
		// Converts the objects to JSON text via toString and parses them into entities. These are
		// saved together with the parent record, and the result is reported through the shared rc.
		List<QualityRecordRectifyDetailE> detailWebList = JSON.parseArray(lst.toString(), QualityRecordRectifyDetailE.class);
		return bllOff.saveQualityRecordRectifyDetail(detailWebList, qualityRecordRectifyE, rc);
	}

	@Override
	public void onDown_Succ(String msg) {
		// Reloads from the local database so the new rows, progress and upload badge appear before
		// the download button is enabled again.
		bindData();
		txvDownCount.setVisibility(View.GONE);
		toastShow(msg, 500);
		dialogDismiss();
		lnlDown.setEnabled(true);
	}

	@Override
	public void onDown_Err(String msg) {
		super.onDown_Err(msg);
		lnlDown.setEnabled(true);
	}

	@Override
	public List Upload_GetList(ReturnCodeE rc) {
		List list = new ArrayList();

		for (QualityRecordRectifyDetailE detail : lstRectifyDetail) {
			if (detail.IsUpload == 0) {
				// ReviewDetailSaveE is an inner class of QualityRecordRectifyDetailE, so it needs
				// an enclosing instance, and a new one is made here.
				ReviewDetailSaveE ver2ReviewDetailSaveE = new QualityRecordRectifyDetailE().new ReviewDetailSaveE();
				ver2ReviewDetailSaveE.ID = detail.ID;

				ver2ReviewDetailSaveE.CorrectMeasure = detail.CorrectMeasure;
				ver2ReviewDetailSaveE.IsRevisedPass = detail.IsRevisedPass;
				ver2ReviewDetailSaveE.ReviseLimit = DataUtils.getDateTimeFormatShort(detail.ReviseLimit);
				ver2ReviewDetailSaveE.ReviseMeasure = detail.ReviseMeasure;
				ver2ReviewDetailSaveE.ReviseDate = detail.ReviseDate.isEmpty() ? "" : DataUtils.getDateTimeFormatShort(detail.ReviseDate);
				ver2ReviewDetailSaveE.ReviseResult = detail.ReviseResult;

				list.add(ver2ReviewDetailSaveE);
			}
		}
		return list;
	}

	@Override
	public BaseResponseData Upload_Do(List list) {
		// Sends the built save request synchronously and hands the server response back to the
		// caller.
		BaseRequestBean rBean = bllOn.saveQualityRecordRectifyDetail(list);
		return mHttpTask.doSyncRequest(rBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PhotoE> Upload_GetFileList(List list, int fileKind, ReturnCodeE rc) {
		B_Photo_Sql photoBll = new B_Photo_Sql(this);
		String sIdStr = "";
		for (ReviewDetailSaveE item : (List<ReviewDetailSaveE>) list) {
			sIdStr += (sIdStr.length() > 0 ? "," : "") + item.ID;
		}
		String queryStr = " and a.IsUpload=0 and a.ClientTableID In(" + sIdStr + ") and FileKind=" + fileKind;
		return photoBll.GetByQuery(queryStr, rc);
	}

	@Override
	public ReturnCodeE Upload_CallBack(List list) {
		// When progress equals the max, every loaded item has passed, and the parent record is
		// also passed to the callback. Otherwise only the uploaded list is passed.
		if (prgBar.getProgress() == prgBar.getMax()) {
			return bllOff.Callback_Upload(list, qualityRecordRectifyE);
		} else {
			return bllOff.Callback_Upload(list);
		}
	}

	@Override
	public void onUpload_Succ(String msg) {
		toastShow(msg, 500);
		txvUpCount.setVisibility(View.GONE);
		dialogDismiss();
		// Sets this screen's result to RESULT_OK for the activity that started it.
		setResult(RESULT_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the item screen opened from this list returns RESULT_OK.
		if (requestCode == GOTO_REVIEW && resultCode == RESULT_OK) {
			bindData();
		}
	}

	/**
	 * Binds each detail item to a row showing its 1-based index, names, check method, check time
	 * and a colored rectification status.
	 */
	public class QualityRecordRectifyDetailAdapter extends ArrayAdapter<QualityRecordRectifyDetailE> {

		private LayoutInflater INFLATER;
		List<QualityRecordRectifyDetailE> lst;
		Context CONTEXT;

		public QualityRecordRectifyDetailAdapter(Context context, 
				List<QualityRecordRectifyDetailE> items) {
			super(context, 0, items);
			lst = items;
			INFLATER = LayoutInflater.from(context);
			CONTEXT = context;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder viewHolder = null;
			QualityRecordRectifyDetailE item = getItem(position);
			// Reused rows keep their holder under the layout id as tag key, so the child views are
			// looked up only when a row is first inflated.
			if (v == null) {
				v = INFLATER.inflate(R.layout.basic_list_item_qualityrecord_rectify_detail, parent, false);
				viewHolder = new ViewHolder();
				v.setTag(R.layout.basic_list_item_qualityrecord_rectify_detail, viewHolder);
				viewHolder.txvIdx = (TextView) v.findViewById(R.id.txvIdx);
				viewHolder.txvItemName = (TextView) v.findViewById(R.id.txvItemName);
				viewHolder.txvAncestorName = (TextView) v.findViewById(R.id.txvAncestorName);
				viewHolder.txvCheckMethod = (TextView) v.findViewById(R.id.txvCheckMethod);
				viewHolder.txvStatus = (TextView) v.findViewById(R.id.txvStatus);
				viewHolder.txvCheckDate = (TextView) v.findViewById(R.id.txvCheckDate);
			} else {
				viewHolder = (ViewHolder) v.getTag(R.layout.basic_list_item_qualityrecord_rectify_detail);
			}
			// Adding 1 to position before converting to text shows 1-based numbering.
			viewHolder.txvIdx.setText(position + 1 + "");
			viewHolder.txvItemName.setText(item.ItemName);
			viewHolder.txvAncestorName.setText(item.AncestorName);
			viewHolder.txvCheckMethod.setText(item.CheckMethod);
			viewHolder.txvCheckDate.setText("检查时间:" + DataUtils.getDateTimeFormatNormal(item.CheckDate));

			// Status defaults to orange "未整改". Only IsRevisedPass 1 with IsRevisedNoPass other
			// than 2 shows black "已整改"; any other value combination keeps the default.
			String desText = "未整改";
			String desColor = "#F4700B";
			if (item.IsRevisedNoPass == 2 || item.IsRevisedPass == 0) {
				desText = "未整改";
				desColor = "#F4700B";
			} else if (item.IsRevisedPass == 1) {
				desText = "已整改";
				desColor = "#000000";
			}

			viewHolder.txvStatus.setText(desText);
			viewHolder.txvStatus.setTextColor(Color.parseColor(desColor));
			return v;
		}

		private class ViewHolder {
			public TextView txvIdx;
			public TextView txvItemName;
			public TextView txvAncestorName;
			public TextView txvCheckMethod;
			public TextView txvStatus;
			public TextView txvCheckDate;
		}

	}
}

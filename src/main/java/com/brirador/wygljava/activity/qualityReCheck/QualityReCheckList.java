/*
 * Shows the re-check records for the stored user ID in a pull-to-refresh list. Each onResume, and
 * each pull-down, sends the same request through BQ.getReCheckList and the base activity's
 * mHttpTask. onHttpSuccess turns the response codes into rc and, for API "6312", rebuilds
 * lstReCheck and binds a fresh ReCheckAdapter over it. onHttpFinish closes the refresh header
 * after a short delay. Tapping a row opens QualityReCheckParentList with that record's ID and its
 * JSON form.
 */
package com.brirador.wygljava.activity.qualityReCheck;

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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 品质抽查列表
 */
public class QualityReCheckList extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private TextView qualityrecheck_none_result;
	private LinearLayout lnlTopBack;
	private TextView txvTopTitle;
	private PullToRefreshListView lsvRecord;
	private final int WHAT_DID_LOAD_DATA = 0x0000;
	private final int WHAT_DID_REFRESH = WHAT_DID_LOAD_DATA + 1;
	private final int WHAT_DID_MORE = WHAT_DID_REFRESH + 1;

	private B_QualityReCheck BQ = new B_QualityReCheck();
	/**
	 * rc is a field, so a response that matches none of the three code branches keeps the Code and
	 * Summary left by the previous response.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	/**
	 * Shared by the adapter and the row click handler; onHttpSuccess clears and refills this same
	 * list rather than replacing it, so both always see the latest data.
	 */
	private List<QualityReCheckE> lstReCheck = new ArrayList<QualityReCheckE>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qualityrecheck_list);
		initView();

	}

	private void initView() {
		qualityrecheck_none_result = (TextView) findViewById(R.id.qualityrecheck_none_result);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		lsvRecord = (PullToRefreshListView) findViewById(R.id.lsvRecord);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the detail screen reloads the list; the
		// listeners below are also reassigned each time.
		initData();
		// 刷新
		lsvRecord.setOnRefreshListener(this);

		// 左上角返回
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 详情子页
		lsvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of lstReCheck indexes, so tapping position 1 reads
				// index 0.
				int pos = position - 1;
				Intent intent = new Intent(QualityReCheckList.this,
						QualityReCheckParentList.class);
				if (lstReCheck.get(pos) != null) {
					intent.putExtra("ReCheckID", lstReCheck.get(pos).ID);
					intent.putExtra("Json", JSONObject
							.toJSON(lstReCheck.get(pos)).toString());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initData() {
		txvTopTitle.setText("品质抽查");
		runRunnable();
	}

	/**
	 * 请求抽查列表
	 */
	private void runRunnable() {
		showLoadingMessage();
		QualityReCheckE reCheck = new QualityReCheckE();
		QualityReCheckE.QualityReCheckE_GetByUserID gu = reCheck.new QualityReCheckE_GetByUserID();
		gu.ReCheckUserID = LocalStoreSingleton.getInstance().getUserId();
		BaseRequestBean rb = BQ.getReCheckList(gu);
		mHttpTask.doRequest(rb);
	}

	@Override
	public void onHttpSuccess(BaseResponseData rbd, String apiNo) {
		super.onHttpSuccess(rbd, apiNo);

		// "-999" and a null records field both yield a non-positive code that is shown as a toast
		// before any parsing; "0000" is the only branch that sets a positive code.
		if (rbd.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = rbd.NWErrMsg;
		} else if (rbd.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = rbd.NWErrMsg;
		} else if (rbd.records == null) {
			rc.Code = -998;
			rc.Summary = "数据为空";
		}
		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}
		// Only the "6312" API's response is parsed here; other API numbers pass the code check and
		// are ignored.
		if (apiNo.equals("6312")) {
			List json = rbd.Record;

			lstReCheck.clear();
			for (int i = 0; i < json.size(); i++) {
				// Each element is cast to a fastjson JSONObject, then serialised and parsed back
				// into a QualityReCheckE.
				JSONObject job = (JSONObject) json.get(i);
				QualityReCheckE model = JSON.parseObject(job.toJSONString(),
						QualityReCheckE.class);
				lstReCheck.add(model);
			}
			bindReCheck();
		}
	}

	private void bindReCheck() {
		// An empty result shows the "none" text view but still binds an adapter, which clears any
		// rows shown earlier.
		if (lstReCheck.size() <= 0) {
			qualityrecheck_none_result.setVisibility(View.VISIBLE);
		} else {
			qualityrecheck_none_result.setVisibility(View.GONE);
		}
		// A new adapter is created on every response, wrapping the shared lstReCheck.
		ReCheckAdapter adapter = new ReCheckAdapter(this, lstReCheck);
		lsvRecord.setAdapter(adapter);
	}

	public class ReCheckAdapter extends ArrayAdapter<QualityReCheckE> {
		private LayoutInflater INFLATER;
		List<QualityReCheckE> lst;

		public ReCheckAdapter(Context context, List<QualityReCheckE> lst) {
			super(context, 0, lst);
			this.lst = lst;
			INFLATER = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QualityReCheckE model = getItem(position);
			ViewHolder holder;
			// Holders are stored under a tag keyed by the row layout ID, so recycled rows skip the
			// findViewById lookups.
			if (convertView == null) {
				convertView = INFLATER.inflate(
						R.layout.basic_list_item_qualityrecheck, parent, false);
				holder = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_qualityrecheck,
						holder);
				holder.txvIdx = (TextView) convertView
						.findViewById(R.id.txvIdx);
				holder.txvDepartmentName = (TextView) convertView
						.findViewById(R.id.txvDepartmentName);
				holder.txvQualityCheckStandardName = (TextView) convertView
						.findViewById(R.id.txvQualityCheckStandardName);
				holder.txvCheckUserName = (TextView) convertView
						.findViewById(R.id.txvCheckUserName);
				holder.txvReCheckUserName = (TextView) convertView
						.findViewById(R.id.txvReCheckUserName);
				holder.txvIsReChecked = (TextView) convertView
						.findViewById(R.id.txvIsReChecked);

			} else {
				holder = (ViewHolder) convertView
						.getTag(R.layout.basic_list_item_qualityrecheck);
			}
			// The displayed index is 1-based: position 0 shows "1".
			holder.txvIdx.setText(String.valueOf(position + 1));
			holder.txvDepartmentName.setText(model.DepartmentName);
			holder.txvQualityCheckStandardName
					.setText(model.QualityCheckStandardName);
			SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd");

			// Date.getYear() returns the year minus 1900, so adding 1900 restores the calendar
			// year; a year before 1900 shows the name alone, any other appends the date in
			// yyyy-MM-dd form in parentheses.
			Date sharCheckDate = DataUtils.getDate(model.CheckDate);
			holder.txvCheckUserName.setText(model.CheckUserName
					+ (sharCheckDate.getYear() + 1900 < 1900 ? "" : "("
							+ f1.format(sharCheckDate) + ")"));
			// Only the value 1 counts as re-checked and is shown in grey; every other value is
			// labelled not re-checked in red.
			if (model.IsReChecked == 1) {
				holder.txvIsReChecked.setText("已抽查");
				holder.txvIsReChecked.setTextColor(Color.parseColor("#999999"));
			} else {
				holder.txvIsReChecked.setText("未抽查");
				holder.txvIsReChecked.setTextColor(Color.parseColor("#ff0000"));
			}
			// Same rule as the check date: the re-checker's name gets a dated suffix only when the
			// year is 1900 or later.
			Date sharReCheckDate = DataUtils.getDate(model.ReCheckDate);
			holder.txvReCheckUserName
					.setText(model.ReCheckUserName
							+ (sharReCheckDate.getYear() + 1900 < 1900 ? ""
									: "(" + f1.format(sharReCheckDate) + ")"));
			return convertView;

		}

		private class ViewHolder {

			public TextView txvIdx;
			public TextView txvDepartmentName;
			public TextView txvQualityCheckStandardName;// 质检标准
			public TextView txvCheckUserName;// 检查人
			public TextView txvReCheckUserName;// 抽查人
			public TextView txvIsReChecked;// 是否抽查

		}

	}

	/**
	 * http联网执行后，更新UI
	 */
	@Override
	public void onHttpFinish() {
		super.onHttpFinish();

		// Delays closing the pull-to-refresh header by 500 ms through the base activity's handler,
		// so the refresh indicator stays visible briefly even on fast responses.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lsvRecord.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down repeats the full request, and the response replaces the whole list.
		runRunnable();
	}
}

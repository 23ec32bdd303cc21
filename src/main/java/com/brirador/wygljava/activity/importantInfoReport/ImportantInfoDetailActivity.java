/*
 * Shows one reported major-matter record and its tracking history, keyed by the "ID" extra of the
 * launching Intent. On creation it sends two requests through mHttpTask. onHttpSuccess then
 * dispatches on methodName: one branch fills the header fields, one refreshes the list adapter,
 * and one builds a form URL and opens WebViewActivity. The importantDetailInfoE and listInfoEs
 * fields are replaced as responses arrive, so the views and the "more" screen read whatever the
 * latest response left there. Tapping the next row sends the follow-data request.
 */
package com.brirador.wygljava.activity.importantInfoReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.ImportantDetailInfoListAdapter;
import com.brirador.wygljava.agent.data.bean.importantInfoReport.BImportantInfoAbout;
import com.brirador.wygljava.agent.data.bean.system.B_GetToken;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.importantInfoReport.ImportantDetailInfoE;
import com.brirador.wygljava.agent.data.entity.importantInfoReport.ImportantDetailListInfoE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 重大事项上报详情
 */
public class ImportantInfoDetailActivity extends BaseActivity {

	/** 标题栏 */
	private HomeTitleBar titleBar;

	/** 滚动界面 */
	private ScrollView scroll_view;

	/** 项目名称 */
	private TextView tv_projectName;

	/** 信息类别 */
	private TextView tv_informationType;

	/** 事件类别 */
	private TextView tv_eventType;

	/** 发生时间 */
	private TextView tv_happen_time;

	/** 发生地点 */
	private TextView tv_happen_address;

	/** 迟报或漏报 */
	private TextView tv_writeLaterOrUnderrported;

	/** 查看详情 */
	private TextView tv_more_info;

	/** 重要信息ID */
	private long id = 0;

	/** 请求接口返回值 */
	private ReturnCodeE rc = new ReturnCodeE();

	/** 重大事项上报详情 */
	private ImportantDetailInfoE importantDetailInfoE = new ImportantDetailInfoE();

	/** 列表 */
	private FullSizeListView lv_data;

	/** 适配器 */
	private ImportantDetailInfoListAdapter adapter;

	/** 下一步 */
	private LinearLayout lylt_next;
	
	/** 迟报或漏报原因 */
	private TextView tv_reason;
	
	/** 跟踪结果说明 */
	private TextView tv_mark;
	
	/** 信息类别框 */
	private View llInformationType;

	/** 信息列表 */
	private List<ImportantDetailListInfoE> listInfoEs = new ArrayList<ImportantDetailListInfoE>();

	/** 令牌 */
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_importantinforeport_detail);
		initView();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		// A missing "ID" extra gives 0. This must run before the requests below, because both of
		// them read id.
		id = getIntent().getLongExtra("ID", 0);
		titleBar = (HomeTitleBar) findViewById(R.id.hometitle);
		titleBar.setCenterTitle("信息详情");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		tv_projectName = (TextView) findViewById(R.id.tv_projectName);
		tv_informationType = (TextView) findViewById(R.id.tv_informationType);
		tv_eventType = (TextView) findViewById(R.id.tv_eventType);
		tv_happen_time = (TextView) findViewById(R.id.tv_happen_time);
		tv_happen_address = (TextView) findViewById(R.id.tv_happen_address);
		tv_writeLaterOrUnderrported = (TextView) findViewById(R.id.tv_writeLaterOrUnderrported);
		tv_more_info = (TextView) findViewById(R.id.tv_more_info);
		lylt_next = (LinearLayout) findViewById(R.id.lylt_next);
		lv_data = (FullSizeListView) findViewById(R.id.lv_data);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_mark = (TextView) findViewById(R.id.tv_mark);
		// Starts the scroll view at the top.
		scroll_view.smoothScrollTo(0, 0);
		adapter = new ImportantDetailInfoListAdapter(this, listInfoEs);
		lv_data.setAdapter(adapter);
		// Both requests go out back to back, and each shows the loading message. Their responses
		// may arrive in either order and are told apart only by methodName in onHttpSuccess.
		runGetImportantInfoAboutDetail(true);
		runGetImportantInfoAboutDetailList(true);
		// The information-type row is always hidden here, even though initData still fills
		// tv_informationType.
		llInformationType = findViewById(R.id.ll_information_type);
		llInformationType.setVisibility(View.GONE);
	}

	private void initData() {
		// trackOver 2 hides the next row, which blocks starting a new follow-up. Any other value,
		// including the default of the empty initial object, shows it.
		if (importantDetailInfoE.trackOver == 2) {
			lylt_next.setVisibility(View.GONE);
		} else {
			lylt_next.setVisibility(View.VISIBLE);
		}
		// Replaces the fixed "信息详情" title set in initView with the record's own Title.
		titleBar.setCenterTitle(importantDetailInfoE.Title);
		tv_projectName.setText(importantDetailInfoE.projectName);
		tv_informationType.setText(importantDetailInfoE.informationTypeName);
		tv_eventType.setText(importantDetailInfoE.eventTypeName);
		tv_happen_time.setText(importantDetailInfoE.happenDate);
		tv_happen_address.setText(importantDetailInfoE.happenplace);
		tv_writeLaterOrUnderrported.setText(importantDetailInfoE.lateOrUnderreportedNameMobile);
		tv_reason.setText(importantDetailInfoE.lateOrUnderreportedReason);
		tv_mark.setText(importantDetailInfoE.resultsDescribe);
	}

	/**
	 * 获取重大事项主详情
	 */
	private void runGetImportantInfoAboutDetail(boolean isShowLoading) {
		if (isShowLoading) {
			showLoadingMessage();
		}
		BaseRequestBean requestBean = new BaseRequestBean();
		BImportantInfoAbout infoAbout = new BImportantInfoAbout();
		requestBean.t = infoAbout;
		// The payload is built from id, so an id of 0 requests record 0.
		requestBean.Data = infoAbout.getInfoDetailData(id);
		mHttpTask.doRequest(requestBean);
	}

	/**
	 * 获取重大事项主详情列表
	 */
	private void runGetImportantInfoAboutDetailList(boolean isShowLoading) {
		if (isShowLoading) {
			showLoadingMessage();
		}
		BaseRequestBean requestBean = new BaseRequestBean();
		BImportantInfoAbout infoAbout = new BImportantInfoAbout();
		requestBean.t = infoAbout;
		requestBean.Data = infoAbout.getInfoDetailDataList(id);
		mHttpTask.doRequest(requestBean);
	}

	/**
	 * 进入跟踪上报状态
	 */
	private void runGetFollowData() {
		showLoadingMessage();
		BaseRequestBean requestBean = new BaseRequestBean();
		BImportantInfoAbout infoAbout = new BImportantInfoAbout();
		requestBean.t = infoAbout;
		// Unlike the detail requests, this payload takes no id. The id is added later, as imid in
		// the form URL.
		requestBean.Data = infoAbout.GetFollowData();
		mHttpTask.doRequest(requestBean);
	}

	/**
	 * 获取令牌
	 */
	private void runGetToken() {
		showLoadingMessage();
		BaseRequestBean requestBean = new BaseRequestBean();
		B_GetToken getToken = new B_GetToken();
		requestBean.t = getToken;
		// When the response to this token request comes back, the "2550" branch stores the token
		// and chains into runGetFollowData.
		requestBean.Data = getToken.getToken(id);
		mHttpTask.doRequest(requestBean);
	}

	protected void onResume() {
		super.onResume();
		// The listeners are reassigned on every resume, each time replacing the previous ones.
		tv_more_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ImportantInfoDetailActivity.this, ImportantInfoDetailMoreActivity.class);
				// Passes the current object. Before the detail response arrives, this is still the
				// empty default created with the field.
				intent.putExtra("ImportantDetailInfoE", importantDetailInfoE);
				startActivity(intent);
			}
		});

		lylt_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				runGetFollowData();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHttpSuccess(BaseResponseData response, String methodName) {
		// 外层解析基类
		super.onHttpSuccess(response, methodName);
		// Example: "-999" sets Code -999 and leads to the failure toast, while "0000" sets Code 1
		// and leads to dispatch. Any other code with a null records sets -998 and "没有记录". If none
		// of these match, rc keeps the Code set by an earlier response.
		if (response.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = response.NWErrMsg;
		} else if (response.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = response.NWErrMsg;
		} else if (response.records == null) {
			rc.Code = -998;
			rc.Summary = "没有记录";
		}
		// Only a positive Code reaches the per-method handling. Otherwise the Summary is toasted
		// and the dialog is dismissed.
		if (rc.Code > 0) {
			// OA_getImportantMessageByID
			if (methodName.equals("OA_getImportantMessageByID")) {
				List records = response.Record;
				List<ImportantDetailInfoE> importantDetailInfoES = new ArrayList<ImportantDetailInfoE>();
				// Only the first record is parsed; any further records are ignored.
				if (records != null && !records.isEmpty()) {
					// 解析数据
					importantDetailInfoE = JSON.parseObject(records.get(0).toString(), ImportantDetailInfoE.class);
					initData();
				} else {
					toastShow("数据为空", Toast.LENGTH_SHORT);
				}
			}

			// OA_getImportantMessageTrackByPage
			if (methodName.equals("OA_getImportantMessageTrackByPage")) {
				List records = response.Record;
				List<ImportantDetailListInfoE> importantDetailListInfoES = new ArrayList<ImportantDetailListInfoE>();
				// The whole record list is turned back into a JSON string and parsed as an array.
				// A null or empty list becomes a new empty list, which clears the screen's list.
				if (records != null && !records.isEmpty()) {
					// 解析数据
					listInfoEs = JSON.parseArray(records.toString(), ImportantDetailListInfoE.class);
				} else {
					listInfoEs = new ArrayList<ImportantDetailListInfoE>();
				}
				// The adapter must be given the new list, because listInfoEs now points to a
				// different object than the one passed to the adapter in initView.
				adapter.updateListActivity(listInfoEs);
			}

			// OA_getWfBusinessBpmByBusinessCode
			if (methodName.equals("OA_getWfBusinessBpmByBusinessCode")) {
				List records = response.Record;
				BImportantInfoAbout infoAbout = new BImportantInfoAbout();
				if (records != null && !records.isEmpty()) {
					// 解析数据
					infoAbout = JSON.parseObject(records.get(0).toString(), BImportantInfoAbout.class);
					Intent intent = new Intent(this, WebViewActivity.class);
					// Example: with path P, bpmName N and id 5, the URL is
					// "P/BPMSite/Forms/Post.aspx?pn=N&imid=5". MenuUtils.getParam(url) then
					// appends its result to that.
					String url = infoAbout.path + "/BPMSite/Forms/Post.aspx?pn=" + infoAbout.bpmName + "&imid=" + id;
					String params = MenuUtils.getParam(url);
					intent.putExtra("matterUrl", url + params);
					intent.putExtra("matterTitle", infoAbout.businessName);
					startActivity(intent);
				} else {
					toastShow("数据为空", Toast.LENGTH_SHORT);
				}
			}

			if (methodName.equals("2550")) {
				List records = response.Record;
				B_GetToken getToken = new B_GetToken();
				if (records != null && !records.isEmpty()) {
					// 解析数据
					getToken = JSON.parseObject(records.get(0).toString(), B_GetToken.class);
					// The token is kept in a field, and the follow-data request is sent right
					// after it is stored.
					token = getToken.GenToken;
					runGetFollowData();
				} else {
					toastShow("数据为空", Toast.LENGTH_SHORT);
				}
			}
		} else {
			// Also covers the -998 case, which shows "没有记录".
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			dialogDismiss();
		}
	}
}

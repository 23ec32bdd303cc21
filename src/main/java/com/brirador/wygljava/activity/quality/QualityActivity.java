/*
 * Shows the current user's locally stored quality-inspection plans, filtered by checked state and
 * by an inspection-type selector. It also drives plan download and result upload through hook
 * methods that the base activity calls. onCreate opens the plan database, binds the views, then
 * initData reads the intent extras, fills the list and builds the two dropdown menus. onResume
 * attaches the listeners, which rely on those menus and the database already being set up. The
 * fields isChecked, type, planList and pos carry the current filter and list between the
 * dropdowns, the list callbacks, the upload and download hooks and onActivityResult.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.task.TaskAdd;
import com.brirador.wygljava.adapter.ListQualityPlanAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlanID;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE_Save;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE_Save;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.soldatix.saoma.MipcaActivityCapture;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the adapter's button callback, so each row's action buttons are routed to
 * onClickActionBtn.
 */
public class QualityActivity extends BaseActivityUpload implements ListQualityPlanAdapter.OnClickListenerBtn{
	/**
	 * Set in onCreate before initData. Every list query, pending-upload count, upload marking and
	 * download save goes through it.
	 */
	private B_QualityPlan_Sql qPlanDB;

	private LinearLayout lnlTopBack;
	private LinearLayout lnlTopTitle;
	private LinearLayout lnlDown;
	private LinearLayout topScan_llyt;
	private TextView txvTopTitle;
	private Button btnTopMore;
	private LinearLayout top_button_LL;
	private TextView txvDownCount;
	private TextView txvUpCount;
	private TextView txvItemCount;
	private RadioGroup rdgIsCheck;
	private RadioButton rb0;
	private RadioButton rb1;
	private CustomToggleButton ctbOrderBy;
	private CustomToggleButton ctbCondition;
	private TextView quality_none_result;
	private ListView quality_plan_list;
	private LinearLayout lnlUp;
	private ListQualityPlanAdapter listQualityPlanAdapter;
	private HxPopWindowList2View hxPopWindowList2View;
	private Solve7PopupWindow popupWindow;
	private HxPopWindowList2View.OnHxPopListener leftPopListener;
	private HxPopWindowList2View.OnHxPopListener rightPopListener;
	private List<QualityPlanE> planList;
	private TextView txvScan;
	private TextView txvReport;

	/**
	 * 是否已检查
	 */
	private int isChecked = 0;
	/**
	 * Index of the selected entry in the condition dropdown, from 0 for "全部" to 7. It is passed to
	 * getPlan as the second filter code.
	 */
	private int type = 0;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * Index into planList of the plan whose rectification task was last opened; read when that
	 * task's result comes back.
	 */
	private int pos = 0;
	private short FILE_KIND = 60; //图片种类为品质检查项

	/**
	 * Builds the save request in Upload_Do.
	 */
	private B_QualityPlanID BQ = new B_QualityPlanID();
	/**
	 * Holds the records from the "6101" response, which are compared against the local plan count.
	 */
	private List<B_QualityPlanID> qInfo = new ArrayList<>();

    /**
     * Shared return-code holder passed to most database calls. Some branches of onActivityResult
     * declare their own local rc instead.
     */
    ReturnCodeE rc = new ReturnCodeE();

	/**
	 * Intent extra keys. ISCHECK is 0 or 1 to choose the list, or 2 to show checked plans with the
	 * action buttons hidden.
	 */
	public final static String ISCHECK = "ISCHECK";
	public static final String TYPE = "TYPE";
	public final static String TITLE = "TITLE";
	private List<HxPopLeftE> onlyleftEs = new ArrayList<>();
	private List<HxPopLeftE> onlyrightEs = new ArrayList<>();
	/**
	 * Request codes that onActivityResult uses to tell results apart: 1 for the scanner, 3 for the
	 * item check screen, 2 for task creation.
	 */
	private static final int WIN_MODEL_REQUEST_CHECK = 3;
	private static final int WIN_MODEL_REQUEST_TASK = 2;
	private static final int REQUESTCODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_quality_plan);
        qPlanDB = B_QualityPlan_Sql.getInstance(this);
		// initView must run first, because initData writes into the views it binds.
		initView();
        initData();
	}

	private void initView() {
		// head
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		btnTopMore = (Button) findViewById(R.id.btnTopMore);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);

		lnlDown = (LinearLayout) findViewById(R.id.lnlDown);

		top_button_LL = (LinearLayout) findViewById(R.id.top_button_LL);
		topScan_llyt = (LinearLayout) findViewById(R.id.topScan_llyt);
		txvScan = (TextView) findViewById(R.id.txvScan);
		txvReport = (TextView) findViewById(R.id.txvReport);

		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);

		// txv
		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
		txvItemCount = (TextView) findViewById(R.id.txvItemCount);
		rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
		rb0 = (RadioButton) findViewById(R.id.rb0);
		rb1 = (RadioButton) findViewById(R.id.rb1);


		ctbOrderBy = (CustomToggleButton) findViewById(R.id.ctbOrderBy);
		ctbCondition = (CustomToggleButton) findViewById(R.id.ctbCondition);


		// List
		quality_none_result = (TextView) findViewById(R.id.quality_none_result);
		quality_plan_list = (ListView) findViewById(R.id.quality_plan_list);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Listeners are attached again on every resume. Checking one toggle unchecks the other and
		// builds a fresh popup from the current menu list and listener fields.
		ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
			@Override
			public void changed(boolean isChecked) {
				if (isChecked) {
					ctbCondition.setChecked(false);
					// Passes the current onlyleftEs, which leftPopListener replaces with the list
					// the popup hands back, so the previous selection is shown next time.
					hxPopWindowList2View = new HxPopWindowList2View(0, getBaseContext(),
							onlyleftEs, leftPopListener);
					popupWindow = hxPopWindowList2View.createWindow();
					popupWindow.showAsDropDownNew(findViewById(R.id.ctbOrderBy));
					hxPopWindowList2View.setShowClearView(false);
				}
			}
		});
		ctbCondition.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
			@Override
			public void changed(boolean isChecked) {
				if (isChecked) {
					ctbOrderBy.setChecked(false);
					hxPopWindowList2View = new HxPopWindowList2View(0, getBaseContext(),
							onlyrightEs, rightPopListener);
					popupWindow = hxPopWindowList2View.createWindow();
					popupWindow.showAsDropDownNew(findViewById(R.id.ctbCondition));
					hxPopWindowList2View.setShowClearView(false);
				}
			}
		});

		// return
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		//二维码
		topScan_llyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QualityActivity.this, MipcaActivityCapture.class);
				startActivityForResult(intent, REQUESTCODE);
			}
		});

		// 下载
		lnlDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetListByQueryE entity = new GetListByQueryE();
				// The Condition text is appended to a SQL filter and counts this user's results
				// that are not yet uploaded. Download is refused while any exist, because a
				// successful Down_GetIDList deletes the local plans.
				entity.Condition = " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and a.IsUpLoad=0";
				int count = qPlanDB.GetByQueryCount(entity, rc);
				if (count > 0) {
					toastShow("你有" + count + "条结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
					return;
				}
				// Disabled to block a second download while one runs; onDown_Succ and onDown_Err
				// enable it again.
				lnlDown.setEnabled(false);
				mHttpUpload.runRunnableDownload("正在下载", 20);
			}
		});
		txvScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QualityActivity.this, MipcaActivityCapture.class);
				startActivityForResult(intent, REQUESTCODE);
			}
		});
		txvReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String matterUrl = "Mobile/PropertyManagement/Quality/Report/QualityReportIndex.aspx?NoTopBar=1";
				// The relative page path is turned into a full address by MenuUtils before being
				// handed to the web view activity.
				matterUrl = MenuUtils.GetAccessUrl(matterUrl);
				Intent intent = new Intent(QualityActivity.this, WebViewActivity.class);
				intent.putExtra("matterUrl", matterUrl);
				intent.putExtra("matterTitle", "品质检查统计");
				startActivity(intent);
			}
		});

		// 上传
		lnlUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetListByQueryE entity = new GetListByQueryE();
				entity.Condition = " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and a.IsUpLoad=0";
				int count = qPlanDB.GetByQueryCount(entity, rc);

				// Upload starts only when at least one unsent result exists for this user.
				if (count <= 0) {
					toastShow("你沒有需要上传的结果！", Toast.LENGTH_SHORT);
				} else {
					// 开始上传
					mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
				}
			}
		});

		// 是否检查
		rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tracks the radio selection in isChecked, colours the selected button white and
				// the other in the main colour, then rebuilds the list with the current type.
				if (checkedId == rb0.getId()) {
					isChecked = 0;
					rb0.setTextColor(Color.WHITE);
					rb1.setTextColor(getResources().getColor(R.color.MainColor));
				} else if (checkedId == rb1.getId()) {
					isChecked = 1;
					rb1.setTextColor(Color.WHITE);
					rb0.setTextColor(getResources().getColor(R.color.MainColor));
				}
				bindData(isChecked,type);
			}
		});

		// 项目
		quality_plan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(QualityActivity.this, QualityItems.class);
				// position indexes planList, which backs the current adapter because bindData
				// always replaces the list and the adapter together.
				intent.putExtra("PlanID", planList.get(position).ID);
				intent.putExtra("PointID", planList.get(position).PointID);
				intent.putExtra("PlanDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				startActivityForResult(intent, WIN_MODEL_REQUEST_CHECK);
			}
		});
	}

	@Override
	public void onClickActionBtn(int btnType,QualityPlanE bean) {
		if (btnType == 1 ) {
			Intent intent = new Intent(QualityActivity.this, MipcaActivityCapture.class);
			startActivityForResult(intent, REQUESTCODE);
		}
		if (btnType == 2) {
			if(bean.IsUpload ==0){
				toastShow("该检查未上传，请上传后再进行整改！", Toast.LENGTH_SHORT);
				return;
			}

			Intent intent = new Intent(QualityActivity.this, TaskAdd.class);
			GetListByQueryE entity = new GetListByQueryE();
			// Selects this plan's details with IsPass=0. PageSize 9999 with page 0 fetches them
			// all in one page.
			entity.Condition = " and IsPass=0 and PlanID= " + bean.ID;
			entity.PageSize = 9999;
			entity.PageIndex = 0;

			List<QualityPlanDetailE> failedDetails = qPlanDB.GetByQueryDetail(entity, rc);
			String id = "";
			String  taskContent = "" ;
			// Joins the detail IDs with commas and the non-empty remarks with newlines. For
			// example, IDs 5 and 8 with remarks "A" and "" give "5,8," and "A\n" before trimming.
			for (int i = 0; i < failedDetails.size(); i++){
				id = id + failedDetails.get(i).ID + "," ;
				if(failedDetails.get(i).CheckRemark != null && !failedDetails.get(i).CheckRemark.isEmpty()) {
					taskContent = taskContent + failedDetails.get(i).CheckRemark + "\n";
				}
			}
			// Drops the trailing separator; with no failed details both strings stay empty.
			id = id.isEmpty() ? id : id.substring(0, id.length() - 1) ;
			taskContent = taskContent.isEmpty() ? taskContent : taskContent.substring(0, taskContent.length() - 1) ;
			intent.putExtra("TaskName",bean.PointName + "(" + bean.ItemName + "）" +  bean.CheckDate + "检查不合格需要整改");
			intent.putExtra("ids",id);
			intent.putExtra("TaskContent","检查点:" + bean.PointName + "    " + taskContent);
			intent.putExtra("PlanID", bean.ID);
			intent.putExtra("PrecinctID", bean.PrecinctID);
			intent.putExtra("HouseName", bean.HouseName);

			// remember which plan the task result belongs to
			int index = planList.indexOf(bean);
			// indexOf returns -1 when the bean is not in the current list, and pos then keeps its
			// previous value.
			if (index >= 0) {
				pos = index;
			}

			startActivityForResult(intent, WIN_MODEL_REQUEST_TASK );
		}
	}

	//初始化
    private void initData() {
		//初始化标题
        txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? LocalStoreSingleton.getInstance().getPrecinctName() : "品质检查");

        // Sets the pending-upload badge, hiding it when the count is zero.
        GetListByQueryE entity = new GetListByQueryE();
        entity.Condition = " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and a.IsUpLoad=0";
        int count = qPlanDB.GetByQueryCount(entity, rc);
        txvUpCount.setText(String.valueOf(count));
        if (count > 0) {
            txvUpCount.setVisibility(View.VISIBLE);
        } else {
            txvUpCount.setVisibility(View.GONE);
        }

		// The extras replace the defaults, and TITLE overwrites the precinct title set just above.
		isChecked = getIntent().getIntExtra(ISCHECK, 0);
		type = getIntent().getIntExtra(TYPE, 0);
		title = getIntent().getStringExtra(TITLE);
		txvTopTitle.setText(title);
		// For 2, checked plans (state 1) are listed and the action areas hidden. isChecked itself
		// stays 2, so later refreshes pass 2 to getPlan.
		if(isChecked == 2){ //显示已检查列表并隐藏操作按钮
			bindData(1,type);
			top_button_LL.setVisibility(View.GONE);
			topScan_llyt.setVisibility(View.GONE);
		}else {
			bindData(isChecked,type);
			top_button_LL.setVisibility(View.VISIBLE);
			topScan_llyt.setVisibility(View.VISIBLE);
		}
		// Matches the "全部" entry that initPopData preselects.
		ctbCondition.setText("全部");

		// Must run after isChecked is read, because it marks the matching left menu entry as
		// selected.
		initPopData();
    }

    /**
     * Sends the plan-ID request through doRequest, which does not return a response here, unlike
     * the doSyncRequest calls in the download hooks.
     */
    private void runRunnable() {
        BaseRequestBean bean = new BaseRequestBean();// 初始化连接
        B_QualityPlanID id = new B_QualityPlanID();
        bean.t = id;
        bean.Data = id.getReqData();
        mHttpTask.doRequest(bean, false);
    }

	/**
	 * 接收返回的消息
	 */
	@Override
    public void onHttpSuccess(BaseResponseData result, String action) {
        super.onHttpSuccess(result, action);
        // For action "6101", the difference between server records and local plans becomes the
        // download badge. For example, 10 records and 7 local plans show 3 and a toast asking to
        // download 3; equal counts hide the badge.
        if (action.equals("6101")) {
            qInfo = result.records;
            int planCount = qPlanDB.getPlanCount(rc);
            if (planCount < qInfo.size() && qInfo.size() != 0) {
                txvDownCount.setText(String.valueOf(qInfo.size() - planCount));
                txvDownCount.setVisibility(View.VISIBLE);
            } else {
                txvDownCount.setVisibility(View.GONE);
            }
            if (qInfo.size() - planCount > 0) {
                toastShow("你有" + (qInfo.size() - planCount) + "条检查，请下载！", Toast.LENGTH_SHORT);
            } else if (planCount == 0 && qInfo.size() <= 0) {
                toastShow("你没有检查！", Toast.LENGTH_SHORT);
            }
        }
    }

	/******************************************* 上传 **************************************/
	@Override
	public List Upload_GetList(ReturnCodeE rc) {

		// Selects every plan with IsUpload null or 0 in one page of up to 9999. Unlike the badge
		// count, this condition does not filter by PlanUserID.
		GetListByQueryE gEntity = new GetListByQueryE();
		gEntity.Condition = " and ifnull(a.IsUpload,0)=0 ";
		gEntity.PageIndex = 0;
		gEntity.PageSize = 9999;
		return qPlanDB.getByQuery_Upload(gEntity, rc);
	}

	@Override
	public BaseResponseData Upload_Do(List data) {
		// BQ.Save turns the list into a request, and the synchronous response is returned to the
		// caller.
		BaseRequestBean bean = BQ.Save(data);
		return mHttpTask.doSyncRequest(bean);
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List data, int FileKind, ReturnCodeE rc) {
		//applicationID 重数据库拼接
		String applicationID = "";
		// Each element is cast to QualityPlanE_Save, so any other type throws. The IDs of all its
		// details are joined with commas; for example, details 3, 4 and 9 give "3,4,9".
		for (Object obj : data) {
			QualityPlanE_Save qSave = (QualityPlanE_Save) obj;
			for (QualityPlanDetailE_Save detail : qSave.PlanDetailList) {
				applicationID = applicationID + (applicationID.length() > 0 ? "," : "") + detail.ID;
			}
		}
		B_Photo_Sql b_Photo_Sql = new B_Photo_Sql(QualityActivity.this);
		// Fetches photos not yet uploaded whose ClientTableID is one of those detail IDs and whose
		// FileKind matches.
		return b_Photo_Sql.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + applicationID + ")" + " and FileKind=" + FileKind, rc);
	}

	@Override
	public ReturnCodeE Upload_CallBack(List data) {
		// Marks the uploaded records in the local database.
		return qPlanDB.Callback_Upload(data);
	}


	@Override
	public void onUpload_Succ(String action) {
		// Hides the badge and flags every plan in the in-memory list as uploaded, so the btnType 2
		// check passes without re-querying.
		toastShow(action, 500);
		txvUpCount.setVisibility(View.GONE);
		for (int i = 0; i < planList.size(); i++){
			planList.get(i).IsUpload = 1;
		}
		dialogDismiss();
	}
	//刷新列表
	private void bindData(int stateCode, int statusCode) {    //isChecked,type
		// Queries by checked state and type. A null result becomes an empty list so the adapter
		// and the count still work.
		planList = qPlanDB.getPlan(rc,stateCode,statusCode);        //本地查询
		if (planList == null) {
			planList = new ArrayList<>();
		}

		// A new adapter is built on each refresh, with this activity as the row button callback.
		listQualityPlanAdapter = new ListQualityPlanAdapter(QualityActivity.this,planList,this);
		quality_plan_list.setAdapter(listQualityPlanAdapter);
		if (listQualityPlanAdapter.getCount() == 0) {
			quality_none_result.setVisibility(View.VISIBLE);
		} else {
			quality_none_result.setVisibility(View.GONE);
		}
		int count = listQualityPlanAdapter.getCount();
		txvItemCount.setText("共" + count + "条");
		// Also closes the loading dialog that onActivityResult shows before refreshing.
		dialogDismiss();
	}

	/******************************************* 下载 **************************************/

	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
		BaseRequestBean bean = new BaseRequestBean();// 初始化连接
		B_QualityPlanID Bplan = new B_QualityPlanID();
		bean.t = Bplan;
		bean.Data = Bplan.getReqData();
		BaseResponseData responeData = mHttpTask.doSyncRequest(bean);
		// On failure, records code -9010 and the network message in rc. Only on success are the
		// local plans deleted, before the ID records are returned.
		if (!responeData.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = responeData.NWErrMsg;
		} else {
			//清空本地数据，再重新插入
			qPlanDB.deletePlan();
		}
		return responeData.Record;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> data, ReturnCodeE rc) {
		// Re-parses the records' text form into ID entities and joins them. For example, IDs 12
		// and 15 give the filter " and a.ID in(12,15)".
		List<IDEntity> ids = JSON.parseArray(data.toString(), IDEntity.class);

		//applicationID 重数据库拼接
		String applicationID = "";
		for (IDEntity id : ids) {
			applicationID = applicationID + (applicationID.length() > 0 ? "," : "") + id.ID;
		}

		BaseRequestBean bean = new BaseRequestBean();
		B_QualityPlanID Bplan = new B_QualityPlanID();
		bean.t = Bplan;
		bean.Data = Bplan.getReqData_Down(" and a.ID in(" + applicationID + ")");

		BaseResponseData responeData = mHttpTask.doSyncRequest(bean);
		// Same failure reporting as Down_GetIDList; the record list is returned either way.
		if (!responeData.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = responeData.NWErrMsg;
		}
		return responeData.Record;
	}

	@Override
	public ReturnCodeE Down_Save(List<JSONObject> data) {
		// Parses the detail records into plans and saves them, using the shared rc.
		List<QualityPlanE> qE = JSON.parseArray(data.toString(), QualityPlanE.class);
		return qPlanDB.Save_DownPlan(qE, rc);
	}

	@Override
	public void onDown_Succ(String action) {
		// Rebuilds the list with the current filters, hides the download badge and enables the
		// download button again.
		bindData(isChecked,type);
		txvDownCount.setVisibility(View.GONE);
		toastShow(action, 500);
		dialogDismiss();
		lnlDown.setEnabled(true);
	}

	@Override
	public void onDown_Err(String action) {
		// The base class handles the error; the button is enabled again here.
		super.onDown_Err(action);
		lnlDown.setEnabled(true);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are handled only when the launched activity returns RESULT_OK.
		if(resultCode == RESULT_OK){

			if(requestCode == REQUESTCODE ){
				//处理扫描结果
				String result = data.getStringExtra("result");
				// The scan text is split on "∝". It needs at least four parts, "@1" as the first
				// and an integer point ID as the second. For example, "@1∝25∝x∝y" gives point 25.
				String[] imeiAndCatName = result.split("∝");
				if(imeiAndCatName.length <= 3){
					toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
					return;
				}
				if(!imeiAndCatName[0].equals("@1")){
					toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
					return;
				}
				int pointID;
				try {
					pointID = Integer.parseInt(imeiAndCatName[1]);
				} catch (NumberFormatException e) {
					toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
					return;
				}
				// A point ID of zero or less is ignored with no message.
				if(pointID > 0 && imeiAndCatName.length >= 4){
					//接下来跳转
					String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

					// Unlike a list tap, no PlanID is passed here, only the point and today's
					// date.
					Intent intent = new Intent(QualityActivity.this, QualityItems.class);
					intent.putExtra("PointID", pointID);
					intent.putExtra("PlanDate", time);
					startActivityForResult(intent, WIN_MODEL_REQUEST_CHECK);
					//扫码检查（QualityItems.java）的requestCode= WIN_MODEL_REQUEST_CHECK = 3
				}


			}else if(requestCode == WIN_MODEL_REQUEST_CHECK ){
				// The loading dialog is closed by bindData. The badge is recounted because the
				// check screen may have saved new unsent results.
				showLoadingMessage();
				ReturnCodeE rc = new ReturnCodeE();
				GetListByQueryE entity = new GetListByQueryE();
				entity.Condition = " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and a.IsUpLoad=0";
				int count = qPlanDB.GetByQueryCount(entity, rc);
				txvUpCount.setText(String.valueOf(count));
				if (count > 0) {
					txvUpCount.setVisibility(View.VISIBLE);
				} else {
					txvUpCount.setVisibility(View.GONE);
				}


				bindData(isChecked,type);   //isChecked,type  检查提交后刷新列表

			}else if(requestCode == WIN_MODEL_REQUEST_TASK ){
				// Applies the returned IsImprove (0 if absent) to the plan at pos and saves it. A
				// Code of zero or less is shown as a failure, but the list is rebuilt either way.
				planList.get(pos).IsImprove = data.getIntExtra("IsImprove",0);
				ReturnCodeE rc = qPlanDB.Update_IsImprove(planList.get(pos));

				if(rc.Code <= 0){
					toastShow("操作失败:" + rc.Summary, Toast.LENGTH_SHORT);
				}
				bindData(isChecked,type);   //isChecked,type  创建任务提交后刷新列表

			}
		}
	}
	/**
	 * Builds the two dropdown lists and their listeners. The left entry matching isChecked (0 or
	 * 1) is preselected and its name shown on the toggle; for 2, neither entry is selected.
	 */
	private void initPopData() {

		HxPopLeftE l1 = new HxPopLeftE();
		l1.name = "未检查";
		l1.LeftItemId = 0;
		if (isChecked == 0) {
			ctbOrderBy.setText(l1.name);
			l1.isSelect = true;
		}
		onlyleftEs.add(l1);
		HxPopLeftE l2 = new HxPopLeftE();
		l2.name = "已检查";
		l2.LeftItemId = 1;
		if (isChecked == 1) {
			ctbOrderBy.setText(l2.name);
			l2.isSelect = true;
		}
		onlyleftEs.add(l2);

		leftPopListener = new HxPopWindowList2View.OnHxPopListener() {

			@Override
			public void onMainAction(List<HxPopLeftE> list, String item, int flag,
									 int itemPosition, int rightChoice) {
				// Flag 0 with an item applies the choice: the item position becomes isChecked, so
				// position 0 lists unchecked plans and 1 checked ones. Every call closes both
				// toggles and drops the popup reference.
				if (flag == 0) {
					if (item != null) {
						ctbOrderBy.setText(item);
						isChecked = itemPosition;
						bindData(isChecked,type);
					}
					onlyleftEs = list;
				}
				ctbCondition.setChecked(false);
				ctbOrderBy.setChecked(false);
				popupWindow = null;
			}
		};


		// The eight right-hand entries use positions 0 to 7, and "全部" starts selected.
		HxPopLeftE l3 = new HxPopLeftE();
		l3.name = "全部";
		l3.LeftItemId = 0;
		l3.isSelect = true;
		onlyrightEs.add(l3);
		HxPopLeftE l4 = new HxPopLeftE();
		l4.name = "必查";
		l4.LeftItemId = 1;
		onlyrightEs.add(l4);
		HxPopLeftE l5 = new HxPopLeftE();
		l5.name = "日检查";
		l5.LeftItemId = 2;
		onlyrightEs.add(l5);
		HxPopLeftE l6 = new HxPopLeftE();
		l6.name = "周检查";
		l6.LeftItemId = 3;
		onlyrightEs.add(l6);
		HxPopLeftE l7 = new HxPopLeftE();
		l7.name = "月检查";
		l7.LeftItemId = 4;
		onlyrightEs.add(l7);
		HxPopLeftE l8 = new HxPopLeftE();
		l8.name = "季检查";
		l8.LeftItemId = 5;
		onlyrightEs.add(l8);
		HxPopLeftE l9 = new HxPopLeftE();
		l9.name = "半年检查";
		l9.LeftItemId = 6;
		onlyrightEs.add(l9);
		HxPopLeftE l10 = new HxPopLeftE();
		l10.name = "年检查";
		l10.LeftItemId = 7;
		onlyrightEs.add(l10);
		rightPopListener = new HxPopWindowList2View.OnHxPopListener() {

			@Override
			public void onMainAction(List<HxPopLeftE> list, String item, int flag,
									 int itemPosition, int rightChoice) {
				// The chosen position, 0 to 7, becomes type for getPlan. The returned list is kept
				// so the selection persists.
				if (flag == 0) {
					if (item != null) {
						ctbCondition.setText(item);
						type = itemPosition;
						bindData(isChecked,type);
					}
					onlyrightEs = list;
				}
				ctbCondition.setChecked(false);
				ctbOrderBy.setChecked(false);
				popupWindow = null;
			}
		};
	}
}

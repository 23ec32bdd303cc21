/*
 * Shows the logged-in user's equipment maintenance plans from a local database and moves them to
 * and from the server. onCreate builds the local and online helpers, wires the views, then binds
 * the list filtered by the status radio group, counts unsent plans and starts an async request for
 * the user's plan IDs, whose reply sets the download badge. The up and down buttons start the
 * upload task, and the Upload_* and Down_* overrides gather, send and store the records for it.
 * The download button first empties the local plan table. A scanned QR code opens the detail
 * screen for the first local plan of that equipment.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.ListEmptyAdapter;
import com.brirador.wygljava.adapter.ListEquipMaintainAdapter;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetIDList;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.MessageBox;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.List;

public class EquipMaintainPlanList extends BaseActivityUpload {

	private static final String TAG = "EquipMaintainPlanList";

	/**
	 * BLL reads and writes the local database, while BLLOn only builds server requests; both come
	 * from the overridable newSql and newOnline factories.
	 */
	B_MaintainPlan_Sql BLL;
	B_MaintainPlan BLLOn;
	MaintainPlanE Ent;

	LinearLayout lnlUp, lnlDown;
	TextView txvCount, txvDownCount, txvUpCount;
	RadioGroup rdgIsCheck;
	ListView lsvMaintain;

	ReturnCodeE rc = new ReturnCodeE();
	/**
	 * Set to 1 when a download starts; onHttpFinish only dismisses the loading dialog while this
	 * is 0, so during a download the dialog stays up until onDown_Succ dismisses it.
	 */
	int DownUpDoing = 0;
	/**
	 * Last count of local plans whose IsUpload is null or 0, refreshed by initUpCount.
	 */
	int UpCount = 0;
	private short FILE_KIND = 90;
	/**
	 * True while the list shows the empty adapter; item clicks are ignored then, because that
	 * adapter's rows are not MaintainPlanE objects.
	 */
	boolean isEmtpy = true;

	static final int DETAIL_CODE = 100;

	/**
	 * Plan IDs parsed from the async ID-list reply in onHttpSuccess.
	 */
	List<IDEntity> DonwIDs;

	/** 是否需要使用二维码打开维保 **/
	private boolean isNeedQrCode = false;
	/** 打开二维码扫描 **/
	static final int WIN_MODEL_REQUEST_QR = 9010;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_equip_maintain_plan_list);

		// The helpers must exist before initData, which queries BLL straight away.
		BLL = newSql();
		Ent = new MaintainPlanE();
		BLLOn = newOnline();

		this.initView();
		this.initData();
	}

	/** 本地库与服务器请求; 楼宇维保换成自己的 */
	protected B_MaintainPlan_Sql newSql() {
		return new B_MaintainPlan_Sql(this);
	}

	protected B_MaintainPlan newOnline() {
		return new B_MaintainPlan();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The upload task is rebuilt on every resume, with this activity passed for all three of
		// its callback roles.
		mHttpUpload = new UploadTask(this, this, this);
		// 设置右按钮监听事件
		mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
			@Override
			public void onAction() {
				// 打开二维码扫描
				Intent it = new Intent(EquipMaintainPlanList.this, MipcaActivityCapture.class);
				startActivityForResult(it, WIN_MODEL_REQUEST_QR);
			}
		});
		
		lnlUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (initUpCount() <= 0) {
					toastShow("你没有需要上传的维保！", 2000);
					return;
				}
				// 开始上传
				mHttpUpload.runRunnableUpload("正在上传维保", 1, FILE_KIND);
			}
		});

		lnlDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Download is refused while unsent plans exist, because the next step deletes
				// every local plan, and unsent results would be lost.
				int a = initUpCount();
				if (initUpCount() > 0) {
					toastShow("你有" + a + "条维保需上传，请上传后再下载！", 2000);
					return;
				}

				rc = BLL.deleteAll();
				if (rc.Code <= 0) {
					showOpErr(rc);
					return;
				}
				// The button stays disabled until onDown_Succ or onDown_Err re-enables it, so a
				// second download cannot start over a running one.
				DownUpDoing = 1;
				lnlDown.setEnabled(false);
				mHttpUpload.runRunnableDownload("正在下载维保", 20);

			}
		});

		rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				bindList();
			}
		});

		lsvMaintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// 如果列表为空，则使之不能点击
				if (isEmtpy)
					return;

				// This cast is valid only when isEmtpy is false, meaning the adapter is
				// ListEquipMaintainAdapter.
				MaintainPlanE ent = (MaintainPlanE) lsvMaintain.getAdapter().getItem(position);
				// 需要扫码打开维保时，从列表打开不允许维保
				goDetail(ent, !isNeedQrCode);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case DETAIL_CODE:
			if (resultCode == RESULT_OK) {
				bindList();
				initUpCount();
			}
			break;
		case WIN_MODEL_REQUEST_QR:
			if (resultCode == RESULT_OK) {
				// 本页面维保扫码专用处理方式
				String strValue = data.getStringExtra("result");
				String[] spitArray = strValue.split("\u221d");
				if (spitArray.length < 4) {
					// 二维码格式不正确
					toastShow("二维码格式不正确:" + strValue, Toast.LENGTH_SHORT);
					return;
				}

				// 查找对应设备是否有保养记录
				long EquipId = Long.valueOf(spitArray[0]);
				MaintainPlanE maintainPlan = null;

				// Sorting by Status then BeginDate makes the first row the lowest-status, earliest
				// plan. For example, with plans of status 2 and 1, the status-1 plan opens. When
				// nothing matches, goDetail gets null and opens the detail screen without an ID.
				GetListByQueryE param = new GetListByQueryE(" And A.EquipID=" + EquipId,
						" A.Status asc,A.BeginDate asc");
				List<MaintainPlanE> maintainPlanList = BLL.getByQuery(param, rc);
				if (maintainPlanList != null && maintainPlanList.size() > 0) {
					maintainPlan = maintainPlanList.get(0);
				}
				goDetail(maintainPlan, true);
			}
			break;
		}
	}

	/* 初始化控件 */
	private void initView() {
		mTitleBar = (HomeTitleBar) findViewById(R.id.search_title_lay);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle("设备维保");
		mTitleBar.setRightBtnTextXZ("扫描");
		mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);
		rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
		lsvMaintain = (ListView) findViewById(R.id.lsvMaintain);
		txvCount = (TextView) findViewById(R.id.txvCount);
		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
		lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
		
		//维保记录查询
		mTitleBar.setTitlePageHistoryClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EquipMaintainPlanHistoryActivity.class);
				startActivity(intent);
			}
		} );
	}

	/* 加载数据 */
	private void initData() {
		Intent in = getIntent();
		if (in.hasExtra("setCenterTitle"))
			mTitleBar.setCenterTitle(in.getStringExtra("setCenterTitle"));

		// When app setting 3 equals 1, taps on the list open the detail screen with checking
		// disabled, so checking is only allowed after a scan.
		isNeedQrCode = LocalStoreSingleton.getInstance().getAppSettingByIndex(3) == 1;
		DownUpDoing = 0;
		bindList();
		initUpCount();
		runRunnable();
	}

	/**
	 * Counts local plans with IsUpload null or 0 and shows the count as the upload badge when
	 * positive; for example, 3 unsent plans show "3".
	 */
	private int initUpCount() {
		ReturnCodeE rc = new ReturnCodeE();
		GetListByQueryE param = new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 ");
		UpCount = BLL.getCountByQuery(param, rc);
		if (UpCount > 0) {
			txvUpCount.setText("" + UpCount);
			txvUpCount.setVisibility(View.VISIBLE);
		}
		return UpCount;
	}

	private void goDetail(MaintainPlanE detailEnt, boolean isCanCheck) {
		Intent it = new Intent(this, EquipMaintainPlanDetail.class);
		// detailEnt为null的情况是二维码扫描到的设备无可维保
		if (detailEnt != null) {
			it.putExtra("ID", detailEnt.ID);
		}
		// 是否允许维保，二维码扫描时可控制
		it.putExtra("IsCanCheck", isCanCheck);
		// Passing the database name makes the detail screen use the same local database as this
		// list's helper.
		it.putExtra(EquipMaintainPlanDetail.EXTRA_DB_NAME, BLL.getDatabaseName());
		// Returning with RESULT_OK refreshes the list and the upload count.
		startActivityForResult(it, DETAIL_CODE);
	}

	private void bindList() {
		// The rb0 button selects status '1' and any other button selects '2'. Only plans charged
		// to the current user are listed, and they come as a single page of up to 999 rows.
		int isCheck = (rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0) ? 1 : 2;
		ReturnCodeE rc = new ReturnCodeE();
		GetListByQueryE queryEnt = new GetListByQueryE();
		queryEnt.Condition = " and a.Status='" + isCheck + "' and A.ChargeUserID="
				+ LocalStoreSingleton.getInstance().getUserId();
		queryEnt.OrderStr = " A.BeginDate asc,A.ID asc";
		queryEnt.PageIndex = 0;
		queryEnt.PageSize = 999;
		List<MaintainPlanE> list = BLL.getByQuery(queryEnt, rc);
		// A negative code shows the failure reason and returns, so the previous adapter stays in
		// place.
		if (rc.Code < 0) {
			MessageBox.AlertMessage(this, "操作失败。原因：" + rc.Summary);
			return;
		}
		if (list != null && list.size() > 0) {
			isEmtpy = false;
			lsvMaintain.setAdapter(new ListEquipMaintainAdapter(this, list));
		} else {
			isEmtpy = true;
			lsvMaintain.setAdapter(new ListEmptyAdapter(this));
		}
		txvCount.setText("共" + list.size() + "条");
	}

	private void runRunnable() {
		// The request is asynchronous; its reply arrives in onHttpSuccess and onHttpFinish.
		this.showLoadingMessage();
		MaintainPlanE_GetIDList idList = new MaintainPlanE_GetIDList();
		idList.ChargeUserID = LocalStoreSingleton.getInstance().getUserId();
		idList.BeginDate = DataUtils.getNowToFormatLong();
		BaseRequestBean req = BLLOn.getIDList(idList);
		mHttpTask.doRequest(req);
	}

	@Override
	public void onHttpSuccess(BaseResponseData resp, String methodID) {
		super.onHttpSuccess(resp, methodID);

		// 查询代办ID
		if (methodID.endsWith("203010")) {
			// The count of returned IDs is shown as the download badge only while the local list
			// is empty.
			int count = resp.Record.size();

			if (txvDownCount == null || count <= 0)
			{
				return;
			}
			
			DonwIDs = JSON.parseArray(resp.Record.toString(), IDEntity.class);
			if (isEmtpy) {
				txvDownCount.setVisibility(View.VISIBLE);
				txvDownCount.setText(Integer.valueOf(count).toString());
			}

		}
	}

	@Override
	public void onHttpFinish() {
		// Both dismissals are delayed by 500 ms through mHandler.
		if (mRefreshLayout != null)
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mRefreshLayout.onRefreshComplete();
				}
			}, 500);

		if (DownUpDoing == 0)
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dialogDismiss();

				}
			}, 500);
	}

	// 上传部分
	@Override
	public List Upload_GetList(ReturnCodeE rc) {
		// Each unsent plan has its items (in ItemOrderID order) and its materials loaded from the
		// local tables and added before the list is returned. One rc object is shared by all the
		// queries, so a later query's result overwrites an earlier code.
		GetListByQueryE condition = new GetListByQueryE();
		condition.Condition = " and ifnull(a.IsUpload,0)=0 ";
		condition.PageIndex = 0;
		condition.PageSize = 9999;
		List<MaintainPlanE_Save> listSave = BLL.getByQuery_Upload(condition, rc);
		// 查询明细表

		for (MaintainPlanE_Save e : listSave) {
			// 保养项
			GetListByQueryE queryItem = new GetListByQueryE();
			queryItem.Condition = " and MaintainPlanID=" + e.ID;
			queryItem.PageIndex = 0;
			queryItem.PageSize = 9999;
			queryItem.OrderStr = " a.ItemOrderID asc";
			List<MaintainPlanItemE> listI = BLL.getByQuery_Item(queryItem, rc);
			for (MaintainPlanItemE e1 : listI) {
				e.ItemList.add(e1);
			}

			// 材料
			GetListByQueryE queryMaterial = new GetListByQueryE();
			queryMaterial.Condition = " and MaintainPlanID=" + e.ID;
			queryMaterial.PageIndex = 0;
			queryMaterial.PageSize = 9999;
			List<MaintainPlanMaterialE> listM = BLL.getByQuery_Material(queryMaterial, rc);
			for (MaintainPlanMaterialE e1 : listM) {
				e.MaterialList.add(e1);
			}
		}

		return listSave;
	}

	@Override
	public BaseResponseData Upload_Do(List list) {
		// The request is synchronous, so the response returns straight to the caller.
		BaseRequestBean req = BLLOn.Save(list);
		// 同步请求
		return mHttpTask.doSyncRequest(req);
	}

	@Override
	public ReturnCodeE Upload_CallBack(final List list, final long err_code) {
		// 如果为真，弹出警告消息框
		if (err_code == 99L) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showConfirmDialog("", "部分维保项已被完成，部分结果上传不成功！", null);
				}
			});
		}
		return BLL.Callback_Upload(list);

	}

	@Override
	public void onUpload_Succ(String message) {
		super.onUpload_Succ(message);
		txvUpCount.setVisibility(View.GONE);

	}

	// 下载
	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
		// This is the same ID-list request as runRunnable, but sent synchronously. On failure rc
		// gets -9010 and the network message, and resp.Record is still returned.
		MaintainPlanE_GetIDList idList = new MaintainPlanE_GetIDList();
		idList.ChargeUserID = LocalStoreSingleton.getInstance().getUserId();
		idList.BeginDate = DataUtils.getNowToFormatLong();
		BaseRequestBean req = BLLOn.getIDList(idList);
		BaseResponseData resp = mHttpTask.doSyncRequest(req);
		if (!resp.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = resp.NWErrMsg;
		}
		return resp.Record;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> idList, ReturnCodeE rc) {
		// The IDs are joined with commas, for example 5, 8 and 12 become "5,8,12", and requested
		// in one getByIDs call.
		String IDs = "";
		List<IDEntity> list = JSON.parseArray(idList.toString(), IDEntity.class);
		for (IDEntity e : list) {
			IDs += (IDs.length() > 0 ? "," : "") + e.ID;
		}

		BaseRequestBean req = BLLOn.getByIDs(IDs);
		BaseResponseData resp = mHttpTask.doSyncRequest(req);
		if (!resp.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = resp.NWErrMsg;
		}
		return resp.Record;
	}

	@Override
	public ReturnCodeE Down_Save(List<JSONObject> NeedSaveList) {
		// The JSON records are parsed into MaintainPlanE objects and saved into the local table
		// that the download button emptied.
		List<MaintainPlanE> list = JSON.parseArray(NeedSaveList.toString(), MaintainPlanE.class);
		return BLL.Save_Down(list);
	}


	@Override
	public void onDown_Succ(String message) {
		// Rebinds the list from the saved rows, dismisses the dialog that onHttpFinish left open
		// while DownUpDoing was 1, hides the download badge and re-enables the download button.
		bindList();
		dialogDismiss();
		txvDownCount.setVisibility(View.GONE);
		toastShow(message, 500);
		lnlDown.setEnabled(true);
	}
	
	@Override
	public void onDown_Err(String message) {
		// Re-enables the download button that was disabled when the download started.
		super.onDown_Err(message);
		lnlDown.setEnabled(true);
	}

}

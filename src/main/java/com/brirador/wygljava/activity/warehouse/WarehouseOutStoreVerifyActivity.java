/*
 * Lists outbound warehouse bills page by page and lets the user search by bill number, filter from
 * a right-hand drawer, tick bills and send a verify or revoke for the ticked ones. Each action
 * builds a BaseRequestBean around a fresh BWarehouseAbout and sends it through
 * mHttpTask.doRequest. Replies come back to onHttpSuccess or onHttpFailure, which tell them apart
 * by request code. The paging index, the filter values and the two bill lists are fields shared by
 * the listeners and the reply handlers, so a reply always acts on the state current when it
 * arrives.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.WareHouseListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.entity.warehouse.BusinessFlagTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description : 出库审核
 */
public class WarehouseOutStoreVerifyActivity extends BaseActionBarActivity {
	private PullToRefreshListView lv_data;
	private TextView txvTopTitle,empty_txt;
	private LinearLayout lnlTopBack,lylt_unverify,lylt_verify;
	private EditText search_content;
	private TextView search_cancel;
	/**
	 * Null until set; BillNo is rebuilt from the search box on every list load, and the date and
	 * material values change only when the filter drawer is applied.
	 */
	private String BillNo,StartDate,EndDate,MaterialIDs,stringIDs;
	private int pageIndex = 1;
	/**
	 * -1 means no option of that filter group is ticked and is sent as is; selectFilter resets
	 * both to -1 before reading the ticks.
	 */
	private int BusinessFlag = -1;
	private int IsCheck = -1;
	private ReturnCodeE rc = new ReturnCodeE();
	private ImageView iv_type, iv_add;
	/**
	 * The second list holds the same bill objects as the first, in the order they were tapped, and
	 * its IDs become stringIDs for a verify or revoke.
	 */
	private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEs = new ArrayList<>(),warehouseInOutStoreBillEsSelect = new ArrayList<>();
	private WareHouseListAdapter adapter;
	private DrawerLayout drawerLayout;
	private FilterSliderView filterSliderView;
	/**
	 * Rebuilt by getFilter, which drops any ticks, and overwritten with the drawer's result each
	 * time the user confirms the drawer.
	 */
	private List<HxPopLeftE> lstFilter;
	private List<BusinessFlagTypeE> businessFlagTypeEs = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_warehouse_out_verify);

		initView();
	}


	private void initView(){
		lnlTopBack = (LinearLayout)findViewById(R.id.lnlTopBack);
		lylt_unverify = (LinearLayout)findViewById(R.id.lylt_unverify);
		lylt_verify = (LinearLayout)findViewById(R.id.lylt_verify);
		txvTopTitle = (TextView)findViewById(R.id.txvTopTitle);
		empty_txt = (TextView)findViewById(R.id.empty_txt);
		search_cancel = (TextView)findViewById(R.id.search_cancel);
		search_content = (EditText)findViewById(R.id.search_content);
		iv_type = (ImageView)findViewById(R.id.iv_type);
		iv_add = (ImageView)findViewById(R.id.iv_add);
		lv_data = (PullToRefreshListView)findViewById(R.id.lv_data);
		lv_data.setMode(PullToRefreshBase.Mode.BOTH);
		search_content.clearFocus();
		txvTopTitle.setText("出库审核");
		txvTopTitle.setCompoundDrawables(null,null,null,null);
		// The adapter is handed the loaded-bills list itself, so later updates pass that same list
		// back rather than a copy.
		adapter = new WareHouseListAdapter().SetWareHouseBillsListAdapter(this,warehouseInOutStoreBillEs,4);
		lv_data.setAdapter(adapter);
		initSliderView();
		// Both requests go out together; the filter drawer's business-flag group stays empty until
		// the business-type reply arrives and getFilter runs again.
		runGetListData(true);
		runGetBusinessType();
	}

	private void runGetListData(boolean showDialog) {
		// The search box is read on each call, so page loads from pull-up or after a filter change
		// keep whatever text is currently typed.
		if(!search_content.getText().toString().trim().equals("")){
			BillNo = search_content.getText().toString().trim();
		}else {
			BillNo = null;
		}
		if(showDialog){
			// Pull-up paging passes false so the footer spinner is the only feedback.
			showLoadingMessage();
		}

		BaseRequestBean requestBean_0325 = new BaseRequestBean();
		BWarehouseAbout bWarehouseAbout1 = new BWarehouseAbout();
		requestBean_0325.t = bWarehouseAbout1;
		requestBean_0325.Data = bWarehouseAbout1.getOutStoreList(BillNo, pageIndex, 0L, -1L, StartDate, EndDate, BusinessFlag, MaterialIDs,IsCheck);
		mHttpTask.doRequest(requestBean_0325);

	}

	private void runGetBusinessType() {
		BaseRequestBean requestBean_0100 = new BaseRequestBean();
		BWarehouseAbout bWarehouseAbout0100 = new BWarehouseAbout();
		requestBean_0100.t = bWarehouseAbout0100;
		requestBean_0100.Data = bWarehouseAbout0100.getBusinessType("2");
		mHttpTask.doRequest(requestBean_0100);
	}
	
	private void setOutStoreCheckType(int IsChecked) {
		showLoadingMessage();
		BaseRequestBean requestBean_0326 = new BaseRequestBean();
		BWarehouseAbout bWarehouseAbout0326 = new BWarehouseAbout();
		requestBean_0326.t = bWarehouseAbout0326;
		// stringIDs must already hold the comma-joined IDs; setStringIDs fills it just before
		// calling here.
		requestBean_0326.Data = bWarehouseAbout0326.setOutStoreCheckType(stringIDs,IsChecked);
		mHttpTask.doRequest(requestBean_0326);
	}


	private void initSliderView() {
		// getFilter runs first so lstFilter exists when the type icon is tapped.
		getFilter();
		iv_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterSliderView.setData(JSONArray.toJSONString(lstFilter));
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		// Locked closed, the drawer cannot be swiped open and is opened only from the type icon's
		// click.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawView) {
			}

			@Override
			public void onDrawerClosed(View drawView) {
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});
		filterSliderView = (FilterSliderView) findViewById(R.id.filterSliderView);
		filterSliderView.showWareHouseFragment(this);
		// Integer division runs first, so a 1080-pixel-wide screen gives 1080 / 4 = 270, then 270
		// * 3 = 810 pixels.
		filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
		filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
			@Override
			public void onClick(List<HxPopLeftE> lstR) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				lstFilter.clear();
				// Copied into the existing list rather than replacing the reference, so lstFilter
				// keeps the same object.
				lstFilter.addAll(lstR);
				selectFilter(lstFilter, false, true);
			}
		});
	}


	/**
	 * isOnePopMenu is not read here; only isGetInitData decides whether a reload follows.
	 */
	private void selectFilter(List<HxPopLeftE> lstF, boolean isOnePopMenu, boolean isGetInitData) {
		if (lstF.size() > 0) {
			// Dates and materials are taken from the first group only, and they keep their
			// previous values when the list is empty.
			StartDate = lstF.get(0).StartDate;
			EndDate = lstF.get(0).EndDate;
			MaterialIDs = lstF.get(0).MaterialIDs;
		}
		pageIndex = 1;
		BusinessFlag = -1;
		IsCheck = -1;

		// Every ticked option is visited, so if several are ticked in one group the last one wins;
		// ticking the option with rightItemId 1 in group 1 gives IsCheck = 1.
		for (HxPopLeftE left : lstF) {
			for (HxPopRightE right : left.rightEs) {
				if (right.isSelect) {
					int rightItemId = right.rightItemId;
					switch (left.LeftItemId) {
						case 1:
							Log.d("OMG1", "" + rightItemId);
							IsCheck = rightItemId;
							break;
						case 2:
							BusinessFlag = rightItemId;
							Log.d("OMG2", "" + rightItemId);
							break;
					}
				}
			}
		}
		if (isGetInitData) {
			runGetListData(true);
		}
	}


	private void getFilter() {
		lstFilter = new ArrayList<>();
		HxPopLeftE left1 = new HxPopLeftE();
		left1.LeftItemId = 1;
		left1.name = "状态";
		left1.rightEs = new ArrayList<>();
		HxPopRightE caiData1 = new HxPopRightE();
		caiData1.rightItemId = 1;
		caiData1.name = "已审核";
		left1.rightEs.add(caiData1);
		HxPopRightE caiData2 = new HxPopRightE();
		caiData2.rightItemId = 0;
		caiData2.name = "未审核";
		left1.rightEs.add(caiData2);
		lstFilter.add(left1);

		HxPopLeftE left2 = new HxPopLeftE();
		left2.LeftItemId = 2;
		left2.name = "业务标志";
		left2.rightEs = new ArrayList<>();
		// Empty on the first call from initSliderView, so this group starts with no options until
		// the business-type reply rebuilds the filter.
		for (BusinessFlagTypeE item : businessFlagTypeEs) {
			final HxPopRightE data = new HxPopRightE();
			data.rightItemId = item.ParamValueID;
			data.name = item.ParamValueName;
			left2.rightEs.add(data);
		}
		lstFilter.add(left2);

	}


	@Override
	protected void onResume() {
		super.onResume();
		//清除
		search_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BillNo = null;
				pageIndex = 1;
				search_content.setText("");
				search_cancel.setVisibility(View.GONE);
				runGetListData(true);
			}
		});
		//搜索框
		search_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_cancel.setVisibility(View.VISIBLE);
			}
		});
		search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {    //editText搜索
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String s = search_content.getText().toString().trim();
				// Empty input only shows a toast and leaves the current list and BillNo unchanged.
				if (s.isEmpty()) {
					toastShow("请输入关键字", Toast.LENGTH_SHORT);
				} else {
					pageIndex = 1;
					BillNo = s;
					runGetListData(true);
				}
				return true;
			}
		});
		//返回
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//刷新
		lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				runGetListData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The index is raised before the request and stepped back by the reply handlers if
				// the load fails.
				pageIndex++;
				runGetListData(false);
			}
		});


		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// PullToRefreshListView puts a header row at position 0, so the first bill is at
				// position 1.
				int index = position - 1;
				warehouseInOutStoreBillEs.get(index).IsSelect = !warehouseInOutStoreBillEs.get(index).IsSelect;
				if(warehouseInOutStoreBillEs.get(index).IsSelect){
					warehouseInOutStoreBillEsSelect.add(warehouseInOutStoreBillEs.get(index));
				}else{
					// Removed by equals, so the bill leaves the selection only if it matches the
					// object that was added.
					warehouseInOutStoreBillEsSelect.remove(warehouseInOutStoreBillEs.get(index));

				}

				adapter.updateBillslistActivity(warehouseInOutStoreBillEs);
			}
		});

		
		lylt_verify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setStringIDs(1); //审核
			}
		});
		
		lylt_unverify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setStringIDs(2); //撤销
			}
		});
		
	}


	private void setStringIDs(int IsChecked){
		if(warehouseInOutStoreBillEsSelect.size()==0){
			toastShow("请先选择出库单",Toast.LENGTH_SHORT);
			return;
		}

		List<Long> stringIDsList = new ArrayList<>();

		for (WarehouseInOutStoreBillE out : warehouseInOutStoreBillEsSelect) {
			stringIDsList.add(out.ID);
		}
		// IDs 12 and 15 ticked in that order give "12,15".
		stringIDs = StringUtils.join(stringIDsList.toArray(), ",");

		setOutStoreCheckType(IsChecked);

	}

	@Override
	public void onHttpFinish() {
		super.onHttpFinish();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The half-second delay lets the pull-to-refresh header finish its animation
				// before it is reset.
				lv_data.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onHttpSuccess(BaseResponseData body, String requestCode) {
		super.onHttpSuccess(body, requestCode);
		// rc is a field shared by all replies and is only overwritten by these three branches.
		if (body.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = body.NWErrMsg;
		} else if (body.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = body.NWErrMsg;
		} else if (body.records == null) {
			rc.Code = -998;
			rc.Summary = "没有记录";
		}
		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			dialogDismiss();
			// A failed page beyond the first steps pageIndex back so the next pull-up asks for the
			// same page again.
			if (requestCode.equals("6000325") && pageIndex > 1) {
				pageIndex--;
			}
			return;
		}

		if (requestCode.equals("6000325")) {
			List recordJson = body.Record;
			// An empty or null Record leaves out empty, which on page 1 clears the list and shows
			// the empty-state text.
			List<WarehouseInOutStoreBillE> out = new ArrayList();
			if(recordJson != null && !recordJson.isEmpty()){
				out = JSON.parseArray(recordJson.toString(), WarehouseInOutStoreBillE.class);
			}else {
				out.clear();
			}

			// Only a first-page load clears the list and updates the empty-state text; later pages
			// append and leave the text unchanged.
			if(pageIndex == 1){
				warehouseInOutStoreBillEs.clear();
				if(out.isEmpty()){
					empty_txt.setVisibility(View.VISIBLE);
				}else {
					empty_txt.setVisibility(View.GONE);
				}
			}

			warehouseInOutStoreBillEs.addAll(out);
			adapter.updateBillslistActivity(warehouseInOutStoreBillEs);
			// A first-page load replaces the list and drops the selection; a pull-up page load
			// appends and keeps the bills already chosen.
			if(pageIndex == 1){
				warehouseInOutStoreBillEsSelect.clear();
			}

		}

		if (requestCode.equals("6000100")) {
			List recordJson = body.Record;
			if(recordJson != null && !recordJson.isEmpty()){
				businessFlagTypeEs = JSON.parseArray(recordJson.toString(), BusinessFlagTypeE.class);
				// Rebuilding the filter here fills the business-flag group but also drops any
				// ticks already made in the drawer.
				getFilter();
			}

		}

		if (requestCode.equals("6000326")) {
			toastShow(rc.Summary,Toast.LENGTH_SHORT);
			// After a verify or revoke the list reloads from the first page and replaces the list.
			pageIndex = 1;
			runGetListData(false);
		}
		
	}

	@Override
	public void onHttpFailure(BaseResponseData body, String requestCode) {
		super.onHttpFailure(body, requestCode);
		// The same page rollback as on an error reply, so paging stays in step whether the failure
		// comes from the server or the transport.
		if (requestCode.equals("6000325") && pageIndex > 1) {
			pageIndex--;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of screens launched from the slider's warehouse fragment are passed on to it,
		// since they otherwise arrive only at the activity.
		if (filterSliderView.getSliderViewWarehouseFragment() != null) {
			filterSliderView.getSliderViewWarehouseFragment().onActivityResult(requestCode, resultCode, data);
		}
	}
}

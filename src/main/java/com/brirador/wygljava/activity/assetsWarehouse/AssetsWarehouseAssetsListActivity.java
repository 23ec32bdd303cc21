/*
 * Shows a paged, searchable list of warehouse assets, requested according to the Type passed in
 * the launching intent. In Type 4 the user can tick assets and return them as the activity result.
 * initView wires the views and fires the first-page list request and the category lookup, and
 * onResume attaches the search, scan, refresh and item handlers. Every list request is built from
 * the shared fields Type, QueryCondition, StoreHouseID, MaterialType and PageIndex. Its answer
 * reaches onHttpSuccess, which replaces or appends to materialEs depending on isLoadMore.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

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
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectAvtivity;
import com.brirador.wygljava.adapter.AssetsWareHouseAssetsListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.agent.data.entity.common.KeyValueE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.weex.Weex;
import com.soldatix.saoma.MipcaActivityCapture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AssetsWarehouseAssetsListActivity extends BaseActivity {
	//控件树
	private LinearLayout lnlTopBack;
	private TextView txvTopTitle,empty_txt;
	private TextView btnOK;
	private EditText search_content;
	private TextView search_cancel;
	private ImageView iv_scan;
	private PullToRefreshListView lv_data;
	private DrawerLayout drawerLayout;
	private FilterSliderView filterSliderView;
	private List<HxPopLeftE> lstFilter;
	private AssetsWareHouseAssetsListAdapter adapter;
	private ImageView iv_type;
	//实体
	private List<AssetsWarehouseMaterialE> materialEs = new ArrayList<>();

	/**
	 * Filled by runGetAssetsFilter; every Key must be a numeric string, because getFilter parses
	 * it with Integer.valueOf and a non-numeric key throws.
	 */
	private List<KeyValueE> materialAttribute = new ArrayList<>();	//资产分类的类型
	private int StoreHouseID = -1;
	/**
	 * Stays -1 until selectFilter finds a chosen option in category group 1, and it goes back to
	 * -1 whenever a filter pass finds none.
	 */
	private long MaterialType = -1;
	private int PageIndex = 0;
	/**
	 * Set by each runGetListData call and read when the response arrives, so it describes the most
	 * recent request only.
	 */
	private boolean isLoadMore = false;
	/**
	 * Request code for the scanner; onActivityResult matches it against the returned requestCode.
	 */
	private final int QR_SCAN = 15;

	//数据
	private String QueryCondition = "";
	/**
	 * Reused across responses; a response whose code is neither "-999" nor "0000" and whose
	 * records are non-null leaves Code as the previous response set it.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	private int Type = 1;//1代表我的、2代表部门,3代表选择资产,4代表选择资产,不需要跳转
	private long PlanDetailID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_assetswarehouse_list);
		initView();
	}
	
	private void initView(){
		// Type stays 1 when the extra is absent, and initTop, the adapter and the request all read
		// it.
		if (getIntent().hasExtra("TYPE")) Type = getIntent().getIntExtra("TYPE",1);
		//盘点计划单ID，选择资产用
		if (getIntent().hasExtra("PlanDetailID")) PlanDetailID = getIntent().getLongExtra("PlanDetailID",1);

		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		btnOK = (TextView) findViewById(R.id.btnOK);
		search_cancel = (TextView)findViewById(R.id.search_cancel);
		empty_txt = (TextView)findViewById(R.id.empty_txt);
		search_content = (EditText)findViewById(R.id.search_content);
		iv_scan = (ImageView)findViewById(R.id.iv_scam);
		lv_data = (PullToRefreshListView)findViewById(R.id.lv_data);
		// BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next page;
		// see the refresh listener in onResume.
		lv_data.setMode(PullToRefreshBase.Mode.BOTH);
		lv_data.setEmptyView(empty_txt);
		iv_type = (ImageView)findViewById(R.id.iv_type);
		initTop();
		// Type is handed to the adapter as well, so row rendering can differ per mode.
		adapter = new AssetsWareHouseAssetsListAdapter().SetAssetsWareHouseGoodsListAdapter(this,materialEs,Type);
		lv_data.setAdapter(adapter);
		initSliderView();
		//获取数据
		runGetListData(true);
		runGetAssetsFilter();
	}

	private void initTop() {
		// Re-read every time initTop runs, including after the warehouse picker returns, so the
		// next request uses whatever warehouse the singleton holds then.
		StoreHouseID = LocalStoreSingleton.getInstance().getWarehouseID();
		// An empty stored name shows "全部"; types 1 and 2 then overwrite the title with a fixed
		// label.
		txvTopTitle.setText(LocalStoreSingleton.getInstance().getWarehouseName().equals("") ? "全部":LocalStoreSingleton.getInstance().getWarehouseName());

		switch (Type){
			case 1:
				txvTopTitle.setText("我的资产");
				txvTopTitle.setCompoundDrawables(null,null,null,null);
				break;

			case 2:
				txvTopTitle.setText("部门资产");
				txvTopTitle.setCompoundDrawables(null,null,null,null);
				break;
		}

		//如果是选择资产页,跳转,使用完成按钮
		if (Type == 4){
			btnOK.setVisibility(View.VISIBLE);
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Walks materialEs in list order, so RESULT_NAME is the name of the first
					// selected row. For example, with rows 5 and 9 selected, RESULT_IDS is "5,9".
					List<Long> ids = new ArrayList<>();
					List<AssetsWarehouseMaterialE> list = new ArrayList<>();
					for (AssetsWarehouseMaterialE e:materialEs){
						if (e.isSelect){
							ids.add(e.ID);
							list.add(e);
						}
					}
					// Returns without a result if nothing is ticked, leaving the activity open.
					if (list.size() == 0){
						toastShow("请先选择资产",Toast.LENGTH_SHORT);
						return;
					}
					String strIds = StringUtils.join(ids.toArray(), ",");
					Intent intent = new Intent();
					intent.putExtra("RESULT_IDS",strIds);
					intent.putExtra("RESULT_NAME",list.get(0).MaterialName);
					// The ArrayList built above is Serializable, which lets the whole selection
					// travel in the intent.
					intent.putExtra("RESULT_LIST", (Serializable) list);
					setResult(RESULT_OK,intent);
					finish();
				}
			});
		}
	}

	/**
	 * 功能:补充数据
	 */

	private void runGetListData(boolean isNeedDialog) {
		if (isNeedDialog) showLoadingMessage();
		// A call with the dialog is a fresh first-page load that replaces the list, and a call
		// without it is a pull-up append; onHttpSuccess relies on this flag to tell them apart.
		isLoadMore = !isNeedDialog;
		BaseRequestBean requestBean = new BaseRequestBean();
		BAssetsWarehouseAbout t = new BAssetsWarehouseAbout();
		requestBean.t = t;
		// PageIndex is passed as an int when the request data is built, so the caller can change
		// the field right after this returns without affecting the request already sent.
		requestBean.Data = t.getAssetsListDataByType(Type,QueryCondition,StoreHouseID,MaterialType,PageIndex);
		mHttpTask.doRequest(requestBean);
	}
	
	//获取筛选条件
	private void runGetAssetsFilter(){
		// Types 1 and 2 use two fixed categories with keys "3" and "2" and skip the server lookup.
		if (Type == 1 || Type == 2){
			materialAttribute.add(new KeyValueE("3","固定资产"));
			materialAttribute.add(new KeyValueE("2","低值易耗品"));
			getFilter();
			return;
		}
		ParamDicTask paramDicTask = new ParamDicTask(this, mHttpTask);
		String strParamType = "30501510";
		
		paramDicTask.getParamList(strParamType, new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> paramList) {
                // Cleared first so a repeated callback does not duplicate the categories.
                materialAttribute.clear();
                for (ParamDicE param : paramList){
                	materialAttribute.add(new KeyValueE(param.ParamValue,param.ParamValueName));
                }
                // Rebuilding lstFilter creates new option objects, so any earlier drawer selection
                // is dropped.
                getFilter();
            }
        });
	}
	
	/**
	 * 功能: 侧滑页的开关
	 */
	
	private void initSliderView() {
		// materialAttribute is still empty here, because runGetAssetsFilter runs later in
		// initView, so this first build gives category group 1 no options.
		getFilter();
		iv_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer receives a JSON snapshot of lstFilter, so it works on a copy and
				// changes come back only through the done listener.
				filterSliderView.setData(JSONArray.toJSONString(lstFilter));
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		//初始化控件，手势禁用
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		//初始化监听事件
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
		//筛选的控件初始化
		filterSliderView = (FilterSliderView) findViewById(R.id.filterSliderView);
		// Three quarters of the screen width, with the division done first: 1080 px gives 1080/4*3
		// = 810, and 1081 px also gives 270*3 = 810.
		filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
		//筛选操作的
		filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
			@Override
			public void onClick(List<HxPopLeftE> list) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				// The list is emptied and refilled rather than reassigned, so the same list object
				// keeps the selection for the next time the drawer opens.
				lstFilter.clear();
				lstFilter.addAll(list);
				selectFilter(lstFilter,false,true);
			}
		});
	}

	/**
	 * Recomputes MaterialType from scratch and resets paging. Only group 1 is mapped, and if
	 * several of its options are selected, the last one in list order wins. For example, selecting
	 * the option with id 3 makes MaterialType 3.
	 */
	private void selectFilter(List<HxPopLeftE> lstFilter, boolean isReset, boolean isRequest) {
		MaterialType = -1;
		int temp;
		PageIndex = 0;
		for (HxPopLeftE leftItem:lstFilter) {
			for (HxPopRightE rightItem:leftItem.rightEs) {
				if (rightItem.isSelect){
					temp = rightItem.rightItemId;
					switch (leftItem.LeftItemId){
						case 1:
							MaterialType = temp;
							Log.d("OMG1MaterialType",""+temp);
							break;
					}
				}
			}
		}
		// The done listener passes true; with false, only the fields are updated and no reload is
		// sent.
		if (isRequest){
			runGetListData(true);
		}
	}

	/**
	 * Always replaces lstFilter with one group, LeftItemId 1, holding one option per category. For
	 * Type 1 that gives options 3 "固定资产" and 2 "低值易耗品", with nothing selected.
	 */
	private void getFilter() {
		lstFilter = new ArrayList<>();
		HxPopLeftE e1 = new HxPopLeftE();
		e1.LeftItemId = 1;
		e1.name = "资产类别";
		e1.rightEs = new ArrayList<>();
		for (KeyValueE item:materialAttribute){
			HxPopRightE rightItem = new HxPopRightE();
			Integer value = Integer.valueOf((String) item.Key);
			rightItem.rightItemId = value;
			rightItem.name = (String) item.Value;
			e1.rightEs.add(rightItem);
		}
		lstFilter.add(e1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These listeners are set again on each resume; each setter replaces the previous
		// listener, so handlers do not pile up.
		txvTopTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the asset-picking types let the title open the warehouse picker; its
				// result, request code 1000, is handled in onActivityResult.
				if (Type==3 || Type == 4){
					Intent intent = new Intent(AssetsWarehouseAssetsListActivity.this,WarehouseSelectAvtivity.class);
					intent.putExtra("IsAssets",1);
					startActivityForResult(intent,1000);
				}
			}
		});
		iv_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AssetsWarehouseAssetsListActivity.this,
						MipcaActivityCapture.class);
				startActivityForResult(intent, QR_SCAN);
			}
		});
		search_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QueryCondition = "";
				PageIndex = 0;
				search_content.setText("");
				search_cancel.setVisibility(View.GONE);
				runGetListData(true);
			}
		});
		
		search_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_cancel.setVisibility(View.VISIBLE);
			}
		});
		
		// Fires for any editor action and always consumes it; a blank trimmed query only shows a
		// toast and keeps the current list.
		search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					String queryStr = search_content.getText().toString().trim();
					if (queryStr.isEmpty()) toastShow("请输入关键字", Toast.LENGTH_SHORT);
					else {
						PageIndex = 0;
						QueryCondition = queryStr;
						runGetListData(true);
					}
				return true;
			}
		});
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//监听刷新事件
		lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageIndex = 0;
				runGetListData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page is requested, and PageIndex advances only when it arrives. Loading
				// the next page shows no dialog.
				PageIndex++;
				runGetListData(false);
				PageIndex--;
			}
		});

		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Type == 4){
					// Row positions are one ahead of materialEs indexes in this list view, so
					// position-1 picks the entity. In Type 4 a tap toggles the selection and does
					// not navigate.
					materialEs.get(position-1).isSelect = !materialEs.get(position-1).isSelect;
					adapter.notifyDataSetChanged();
					return;
				}
				//获取赋值
				String requestURL = String.format(Weex.getPath(24),materialEs.get(position-1).RKDetailId,"");
				Weex.startActivity(AssetsWarehouseAssetsListActivity.this, requestURL, true);
			}
		});
	}
	
	@Override
	public void onHttpFinish() {
        super.onHttpFinish();
        // Dismissing the dialog and ending the refresh animation are delayed by 500 ms on the
        // handler.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                dialogDismiss();
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);

        //Convert result status to rc which will be used in the next step
        if (responseData.NWRespCode.equals("-999")){
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        }else if (responseData.NWRespCode.equals("0000")){
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        }else if(responseData.records == null){
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        // Codes -999 and -998 show the summary and stop here, so the list keeps its current rows.
        if(rc.Code <= 0){
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        // Only these two request codes update the list; other responses that reach this method
        // stop after the status check.
        if (requestCode.equals("3050010") || requestCode.equals("3050017")){
            List<AssetsWarehouseMaterialE> list;
            List list2 = responseData.Record;
            // A null or empty Record is treated as an empty page, and a non-empty one is re-parsed
            // from its string form into entities.
            if (list2 == null || list2.isEmpty()){
                list = new ArrayList<>();
                list.clear();
            }else {
                list = JSON.parseArray(list2.toString(),AssetsWarehouseMaterialE.class);
            }
            // A first-page load replaces the list; a pull-up appends and advances PageIndex. A
            // pull-up that returns an empty page appends nothing, and PageIndex still advances.
            if (isLoadMore) PageIndex++; else materialEs.clear();
            materialEs.addAll(list);
            // The adapter gets the same list object back after every update.
            adapter.updateGoodslistActivity(materialEs);
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 扫码回调
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results from either screen change nothing.
		if (resultCode == RESULT_OK){
			if (requestCode == QR_SCAN){
				// The scanner's "result" extra becomes the search text, and page 0 is reloaded
				// with it.
				QueryCondition = data.getStringExtra("result");
				search_content.setText(QueryCondition);
				PageIndex = 0;
				runGetListData(true);
			}
			
			if(requestCode == 1000){
				// initTop re-reads the warehouse ID and title before the list is reloaded from
				// page 0.
				initTop();
				PageIndex = 0;
				runGetListData(true);
			}
		}
	}
}

/*
 * Shows a paged, pull-to-refresh list of outbound stock bills, with keyword search by bill number
 * and a right-hand drawer for filtering by audit state, business flag, dates and materials. At
 * startup it builds the views, then asks the server for business flag types and for page 1 of
 * bills. Each request goes through mHttpTask, and its reply comes back through onHttpSuccess or
 * onHttpFailure, told apart by request code. The query fields and pageIndex are shared state read
 * by every list request, so the search, filter, pull and child-result handlers set them first and
 * then call runGetListData. With TYPE extra 1, the screen is fixed to today's bills and hides the
 * filter and add buttons.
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
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.weex.Weex;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one list of loaded bills that the adapter displays; page 1 replaces its contents and later
 * pages are appended to it.
 */
public class WarehouseOutStoreListActivity extends BaseActionBarActivity {
	private PullToRefreshListView lv_data;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult reloads page 1 when either
	 * screen returns RESULT_OK.
	 */
	private final int GOTO_DETAIL = 1;
	private final int GOTO_ADD = 2;
	private LinearLayout lnlTopBack;
	private TextView txvTopTitle;
	/**
	 * 1-based page of the last list request; pull-up raises it before asking, and failures step it
	 * back so it stays on the last page actually loaded.
	 */
	private int pageIndex = 1;
	private TextView empty_txt;
	private String BillNo;
	private String StartDate;
	private String EndDate;
	private String MaterialIDs;
	private ImageView iv_type;
	private ImageView iv_add;
	private List<BusinessFlagTypeE> businessFlagTypeEs = new ArrayList<BusinessFlagTypeE>();
	private EditText search_content;
	/**
	 * -1 means no business flag or audit state is selected; selectFilter resets both to -1 before
	 * reading the drawer selection.
	 */
	private int BusinessFlag = -1;
	private int CheckType = -1;
	private FilterSliderView filterSliderView;
	private DrawerLayout drawerLayout;
	private List<HxPopLeftE> lstFilter;
	/**
	 * Reused across responses; onHttpSuccess overwrites it only for the cases it recognises, so
	 * otherwise it keeps the previous result.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	private WareHouseListAdapter adapter;
	private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEs = new ArrayList<WarehouseInOutStoreBillE>();
	private TextView search_cancel;
	/**
	 * 0 is the normal list; 1 restricts the list to today and removes filtering and adding.
	 */
	private int Type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_warehouse_out_list);
		initView();
	}

	private void initView() {
		if (getIntent().hasExtra("TYPE")) {
			Type = getIntent().getIntExtra("TYPE", 0);
		}
		lnlTopBack = findViewById(R.id.lnlTopBack);
		txvTopTitle = findViewById(R.id.txvTopTitle);
		search_cancel = findViewById(R.id.search_cancel);
		empty_txt = findViewById(R.id.empty_txt);
		search_content = findViewById(R.id.search_content);
		iv_type = findViewById(R.id.iv_type);
		iv_add = findViewById(R.id.iv_add);
		lv_data = findViewById(R.id.lv_data);
		lv_data.setMode(PullToRefreshBase.Mode.BOTH);// 下拉刷新和上拉刷新都可

		txvTopTitle.setText("出库");
		if (Type == 1) {
			txvTopTitle.setText("今日出库");
			iv_type.setVisibility(View.GONE);
			iv_add.setVisibility(View.GONE);
			// Day start and end are sent as epoch milliseconds inside the /Date(ms+0800)/ text
			// form; since the filter button is hidden and the drawer is locked, selectFilter never
			// runs here and these stay fixed.
			StartDate = "/Date(" + DataUtils.getTimesmorning().getTime() + "+0800)/";
			EndDate = "/Date(" + DataUtils.getTimesnight().getTime() + "+0800)/";
		}
		txvTopTitle.setCompoundDrawables(null, null, null, null);
		// The adapter gets the same list instance that onHttpSuccess fills, so a response only has
		// to update it and call updateBillslistActivity.
		adapter = new WareHouseListAdapter().SetWareHouseBillsListAdapter(WarehouseOutStoreListActivity.this, warehouseInOutStoreBillEs, 2);
		lv_data.setAdapter(adapter);

		// 筛选菜单初始化
		initSliderView();
		// 获取业务标志
		runGetBusinessType();
		// 获取列表数据
		runGetListData(true);
	}

	/**
	 * 筛选菜单初始化
	 */
	private void initSliderView() {
		// Built first so the drawer button has data; it has no business flag options until the
		// business type reply rebuilds it.
		getFilter();
		iv_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterSliderView.setData(JSONArray.toJSONString(lstFilter));
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		// Locked closed so the drawer can't be swiped open; it opens only through openDrawer from
		// the filter button.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
			}

			@Override
			public void onDrawerOpened(View arg0) {
			}

			@Override
			public void onDrawerClosed(View arg0) {
			}
		});

		filterSliderView = (FilterSliderView) findViewById(R.id.filterSliderView);
		filterSliderView.showWareHouseFragment(this);
		// Three quarters of the screen width, dividing first: 1080 px gives 1080/4*3 = 810.
		filterSliderView.setWidth(this.getResources().getDisplayMetrics().widthPixels / 4 * 3);
		filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {

			@Override
			public void onClick(List<HxPopLeftE> lstFilter) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				// Copies into the existing list rather than replacing the reference, so the next
				// drawer opening serializes the returned selection.
				WarehouseOutStoreListActivity.this.lstFilter.clear();
				WarehouseOutStoreListActivity.this.lstFilter.addAll(lstFilter);
				selectFilter(WarehouseOutStoreListActivity.this.lstFilter, false, true);

			}
		});
	}

	/**
	 * 获取业务标志
	 */
	private void runGetBusinessType() {

		BaseRequestBean request = new BaseRequestBean();
		BWarehouseAbout about = new BWarehouseAbout();
		request.t = about;
		// Its reply is the one onHttpSuccess parses into BusinessFlagTypeE items.
		request.Data = about.getBusinessType("2");
		mHttpTask.doRequest(request);
	}

	/**
	 * 获取列表数据
	 */
	private void runGetListData(boolean showLoading) {
		if (showLoading) {
			showLoadingMessage();
		}

		BaseRequestBean request = new BaseRequestBean();
		BWarehouseAbout about = new BWarehouseAbout();
		request.t = about;
		// Every filter field goes out as it stands, so null text fields and -1 flags are sent for
		// unset criteria.
		request.Data = about.getOutStoreList(BillNo, // 单据编号
				pageIndex, // 页码
				0L,
				-1L,
				StartDate, // 开始日期
				EndDate, // 结束日期
				BusinessFlag, // BusinessFlag
				MaterialIDs, // 物品ID串
				CheckType);
		mHttpTask.doRequest(request);
	}

	/**
	 * 选择筛选条件
	 *
	 * @param selectedLstFilter 筛选条件列表
	 * @param isClick           是否由点击产生
	 * @param isRefresh         是否刷新列表
	 */
	private void selectFilter(List<HxPopLeftE> selectedLstFilter, boolean isClick, boolean isRefresh) {
		// Dates and materials come only from the first group; an empty list leaves the previous
		// values in place.
		if (selectedLstFilter.size() > 0) {
			StartDate = selectedLstFilter.get(0).StartDate;
			EndDate = selectedLstFilter.get(0).EndDate;
			MaterialIDs = selectedLstFilter.get(0).MaterialIDs;
		}
		// Any filter change restarts at page 1, so onHttpSuccess replaces the list rather than
		// appending to it.
		pageIndex = 1;
		// 获取选中的筛选条件
		BusinessFlag = -1;
		CheckType = -1;
		// Selected options are applied in order, so within a group the last selected one wins;
		// with both audit options selected, CheckType ends as 0.
		for (HxPopLeftE popLeftE : selectedLstFilter) {
			for (HxPopRightE popRightE : popLeftE.rightEs) {
				if (popRightE.isSelect) {
					int rightItemId = popRightE.rightItemId;
					switch (popLeftE.LeftItemId) {
						case 1:
							// 是否审核
							CheckType = rightItemId;
							Log.d("OMG1", rightItemId + "");
							break;
						case 2:
							// 业务标志
							BusinessFlag = rightItemId;
							Log.d("OMG2", rightItemId + "");
							break;
					}
				}
			}
		}
		if (isRefresh) {
			runGetListData(true);
		}
	}

	/**
	 * 配置筛选条件数据
	 */
	private void getFilter() {
		// Rebuilt from scratch on each call, so selections held by the previous lstFilter are lost
		// when the business types arrive.
		lstFilter = new ArrayList<HxPopLeftE>();
		HxPopLeftE item = new HxPopLeftE();
		item.LeftItemId = 1;
		item.name = "状态";
		item.rightEs = new ArrayList<HxPopRightE>();
		HxPopRightE rightE = new HxPopRightE();
		rightE.rightItemId = 1;
		rightE.name = "已审核";
		item.rightEs.add(rightE);
		HxPopRightE unrightE = new HxPopRightE();
		unrightE.rightItemId = 0;
		unrightE.name = "未审核";
		item.rightEs.add(unrightE);
		lstFilter.add(item);

		HxPopLeftE item1 = new HxPopLeftE();
		item1.LeftItemId = 2;
		item1.name = "业务标志";
		item1.rightEs = new ArrayList<HxPopRightE>();

		// Empty until the business flag reply is parsed, so the first build has a business flag
		// group with no options.
		for (BusinessFlagTypeE be : businessFlagTypeEs) {
			HxPopRightE b = new HxPopRightE();
			b.rightItemId = be.ParamValueID;
			b.name = be.ParamValueName;
			item1.rightEs.add(b);
		}
		lstFilter.add(item1);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// These listeners are reattached on every resume, each time with the same behaviour.
		search_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重新获取列表
				BillNo = null;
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
		// 搜索
		search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs for any editor action; a blank keyword only shows a toast and sends
				// nothing, and returning true consumes the action either way.
				String content = search_content.getText().toString().trim();// 获取到搜索内容
				if (content.isEmpty()) {
					toastShow("请输入关键字", Toast.LENGTH_SHORT);
				} else {
					pageIndex = 1;
					BillNo = content;
					runGetListData(true);
				}
				return true;
			}
		});
		// 顶部关闭
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 下拉、上拉刷新
		lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				runGetListData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page is requested without the loading dialog. A failed request steps
				// pageIndex back, so the next pull-up asks for that page again.
				pageIndex++;
				runGetListData(false);
			}
		});
		// Item点击事件
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is reduced by one before indexing the bills, so row position 1 opens
				// the first bill; that bill's ID fills the format string from Weex.getPath(12).
				String url = String.format(Weex.getPath(12), warehouseInOutStoreBillEs.get(position - 1).ID);
				Weex.startActivityForResult(WarehouseOutStoreListActivity.this, url, true, GOTO_DETAIL);

			}
		});
		// 添加按钮事件
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(WarehouseOutStoreListActivity.this, WarehouseOutAddAndChangeActivity.class), GOTO_ADD);
			}
		});
	}

	@Override
	public void onHttpFinish() {
		super.onHttpFinish();
		// Runs after every request, whether for the list or not, and ends the pull indicator half
		// a second later.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_data.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onHttpFailure(BaseResponseData data, String requestCode) {
		super.onHttpFailure(data, requestCode);
		// Only the bill list request pages; a failed pull-up for page 4 puts pageIndex back to 3,
		// and page 1 is never stepped below 1.
		if (requestCode.equals("6000325") && pageIndex > 1) {
			pageIndex--;
		}
	}

	@Override
	public void onHttpSuccess(BaseResponseData data, String requestCode) {
		super.onHttpSuccess(data, requestCode);
		// Maps the reply to rc: -999 is an error, 0000 becomes code 1, and other codes with null
		// records become -998; any other reply leaves rc as the previous response set it.
		if (data.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = data.NWErrMsg;
		} else if (data.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = data.NWErrMsg;
		} else if (data.records == null) {
			rc.Code = -998;
			rc.Summary = "没有记录";
		}

		// A non-positive code shows its summary, closes the loading dialog and undoes a pull-up
		// page advance, skipping all parsing.
		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			dialogDismiss();
			if (requestCode.equals("6000325") && pageIndex > 1) {
				pageIndex--;
			}
			return;
		}
		if (requestCode.equals("6000325")) {
			List<?> dataList = data.Record;
			List<WarehouseInOutStoreBillE> temp = new ArrayList<>();
			if (dataList != null && !dataList.isEmpty()) {
				// The raw records are turned back into JSON text and parsed as bills.
				temp = JSON.parseArray(dataList.toString(), WarehouseInOutStoreBillE.class);
			} else {
				temp.clear();
			}
			// Page 1 replaces the list and decides the empty hint; later pages only append, so an
			// empty later page leaves the hint as it was.
			if (pageIndex == 1) {
				warehouseInOutStoreBillEs.clear();
				if (temp.isEmpty()) {
					empty_txt.setVisibility(View.VISIBLE);
				} else {
					empty_txt.setVisibility(View.GONE);
				}
			}

			warehouseInOutStoreBillEs.addAll(temp);
			adapter.updateBillslistActivity(warehouseInOutStoreBillEs);
		}
		if (requestCode.equals("6000100")) {
			List<?> dataList = data.Record;
			if (dataList != null && !dataList.isEmpty()) {
				// Rebuilding the filter gives the business flag group one option per returned
				// type; an empty reply keeps the old filter.
				businessFlagTypeEs = JSON.parseArray(dataList.toString(), BusinessFlagTypeE.class);
				getFilter();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results go on to the drawer's warehouse fragment whenever it exists, before this
		// activity's own request codes are checked.
		if (filterSliderView.getSliderViewWarehouseFragment() != null) {
			filterSliderView.getSliderViewWarehouseFragment().onActivityResult(requestCode, resultCode, data);
		}

		// A RESULT_OK from the detail or add screen reloads page 1, replacing the list.
		if ((requestCode == GOTO_DETAIL || requestCode == GOTO_ADD) && resultCode == RESULT_OK) {
			pageIndex = 1;
			runGetListData(true);
		}
	}
}

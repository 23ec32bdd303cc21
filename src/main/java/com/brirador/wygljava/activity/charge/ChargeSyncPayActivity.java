/*
 * Lets a user pay off a customer's listed balances. On start it opens the house-tree search
 * screen, and the customer and house picked there are used to request the sync-pay list that fills
 * a pull-to-refresh list. Tapping receipt on a row turns that row into a one-entry unpaid-charge
 * list and hands it to ChargePayUtils. A paid result, a pull-down or a new search reloads the
 * list. ChargePayUtils is built on this screen's mHttpTask, so activity and HTTP results are
 * passed to it before this class handles its own.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeQueryListSyncPayAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQuerySyncPayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChargeSyncPayActivity extends ChargeBaseActivity{
	private HomeTitleBar titleBar;
	private PullToRefreshListView lsvSyncPay;
	private LinearLayout lnlEmpty;
	
	private ChargeQueryListSyncPayAdapter adapter;
	/**
	 * Shared with the adapter, so it is changed in place (cleared and refilled) and never
	 * replaced.
	 */
	private List<ChargeQuerySyncPayE> list;
	/**
	 * Reused for every receipt tap and cleared first, so each payment holds only the tapped row.
	 */
	private List<ChargeQueryUnpayE> lstCharge;
	private B_Charge bllOn;
	
	/**
	 * Set only from the search result; they stay 0 until then, and 0 is also used when the result
	 * lacks the extra.
	 */
	private long customerID;
	private long houseID;
	
	private ChargePayUtils payUtils;
	
	@Override
	protected int getContentView() {
		return R.layout.a_charge_sync_pay;
	}

	@Override
	protected void initView() {
		titleBar = (HomeTitleBar)findViewById(R.id.titleBar);
		titleBar.setCenterTitle("挂账销账");//TODO Res
		titleBar.setLeftBtnVisibleFH(android.view.View.VISIBLE);

		lsvSyncPay = (PullToRefreshListView)findViewById(R.id.lsvSyncPay);
		lnlEmpty = (LinearLayout)findViewById(R.id.lnlEmpty);
	}

	@Override
	protected void initData() {
		bllOn = new B_Charge();
		list = new ArrayList<>();
		lstCharge = new ArrayList<>();
		payUtils = new ChargePayUtils(this, mHttpTask);
		
		adapter = new ChargeQueryListSyncPayAdapter(this, list);
		lsvSyncPay.setAdapter(adapter);
		
		// The list is not loaded here: loading waits for this search result, and leaving the
		// search without RESULT_OK closes this screen.
		startActivityForResult(new Intent(mActivity, ChargeSearchByHouseTreeActivity.class), GOTO_SEARCH);
	}

	@Override
	protected void initListener() {
		adapter.setOnReceiptListener(new ChargeQueryListSyncPayAdapter.OnReceiptListener() {
			@Override
			public void onClick(View view, ChargeQuerySyncPayE item) {
				lstCharge.clear();
				ChargeQueryUnpayE model = new ChargeQueryUnpayE();
				// The amount paid is the row's whole Balance. A fresh UUID is the order number, so
				// each tap gives a new order.
				model.BillAmount = item.Balance;
				model.OrderNo = Utils.getUUID();
				model.CustomerName = item.CustomerName;
				model.ChargeItemName = "";//account
				model.BillDate = "";
				model.HouseName = item.HouseName;
				model.IsSyncPay = 1;
				model.ContractNo = "";
				// Joins the detail IDs with commas and drops the last comma, e.g. IDs 7 and 9 give
				// "7,9," and then "7,9"; with no details ContractNo stays "".
				if(item.Detail.size() > 0) {
					for(ChargeQuerySyncPayE.ChargeSyncDetailE sync : item.Detail) {
						model.ContractNo = model.ContractNo + sync.ID + ",";
					}
					model.ContractNo = model.ContractNo.substring(0, model.ContractNo.length() - 1);
				}
				lstCharge.add(model);
				
				payUtils.pay(view, lstCharge);
			}
		});
		
		payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
			@Override
			public void onPrintBillSuccess(ChargePayOrderBillE billE) {

			}

			@Override
			public void onPaySuccess() {
				// Reloads so the paid row shows its new balance.
				runRunnablegetSyncPayList();
			}

			@Override
			public void onActionCanceled(String message) {

			}

			@Override
			public void onOrderCancelSuccess() {

			}

			@Override
			public void onOrderRefundsSuccess() {

			}
		});
		
		lsvSyncPay.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				runRunnablegetSyncPayList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
	}

	public void runRunnablegetSyncPayList() {
		this.showLoadingMessage();
		BaseRequestBean<B_Charge> request = new BaseRequestBean<B_Charge>();
		request.t = bllOn;
		// Uses the IDs from the last search and the stored user ID. The loading message shown
		// above is dismissed in onHttpFinish.
		request.Data = bllOn.getSyncPayList(customerID, houseID, LocalStoreSingleton.getInstance().getUserId(), "", "");
		mHttpTask.doRequest(request);
	}

	private final int GOTO_SEARCH = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passed to payUtils first so it can handle its own request codes.
		payUtils.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
		case GOTO_SEARCH:
			if(resultCode != RESULT_OK) {
				finish();
			} else {
				customerID = data.getLongExtra("CustomerID", 0);
				houseID = data.getLongExtra("HouseID", 0);
				runRunnablegetSyncPayList();
			}
			break;
		}
	}

	@Override
	public void onHttpSuccess(BaseResponseData data, String requestCode) {
		super.onHttpSuccess(data, requestCode);
		payUtils.onHttpSuccess(data, requestCode);
		
		switch (requestCode) {
		case "500202":
			List<ChargeQuerySyncPayE> tmpList;
			// A null or empty record becomes an empty list, which still clears the old rows and
			// shows the empty view.
			if (data.Record == null || data.Record.isEmpty()) {
				tmpList = new ArrayList<ChargeQuerySyncPayE>();
			}
			else {
				tmpList = JSON.parseArray(data.Record.toString(), ChargeQuerySyncPayE.class);
			}
			// Replaces the previous rows rather than appending to them.
			if(list.isEmpty() == false && list != null) {
				list.clear();
			}
			list.addAll(tmpList);
			adapter.notifyDataSetChanged();
			
			lnlEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpFinish() {
		super.onHttpFinish();
		// Waits 500 ms before ending the pull-to-refresh indicator and closing the loading dialog.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lsvSyncPay.onRefreshComplete();
				dialogDismiss();
			}
		}, 500);
	}
}

/*
 * Shows one owner's unpaid and paid charge bills in two tabs and lets the operator select unpaid
 * bills and collect payment for them. Loading is chained: refreshList requests the unpaid list,
 * and its response handler requests the paid list, with both responses arriving through
 * onHttpSuccess keyed by app code. Unpaid bills are held in a full list and a house-filtered list
 * that backs the unpaid adapter; the house dialog, the select-all row and the selection listener
 * all act on that filtered list. Paying builds payOrder from the selected bills and then requests
 * a QR code, opens a scanner or opens a cash screen, whose results return through
 * onActivityResult.
 */
package com.brirador.wygljava.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.activity.charge.ChargePayQrCodeActivity;
import com.brirador.wygljava.activity.charge.ChargePayTypePopWindow;
import com.brirador.wygljava.adapter.WorkOwnerPaidListAdapter;
import com.brirador.wygljava.adapter.WorkOwnerUnpayListAdapter;
import com.brirador.wygljava.agent.data.bean.work.BCharge;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoOtherQuery;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoPaymentQuery;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoQuery;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayTypeE;
import com.brirador.wygljava.agent.data.entity.work.OwnerChargeNeedPayListE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.soldatix.saoma.MipcaActivityCapture;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnerInfoPaymentActivity extends BaseActivity{

	/**
	 * Read from the intent, -1 when absent. A value of 6 keeps only bills whose ChargeItemTypeID
	 * is 1, and 7 keeps all other item types; any other value keeps no bills at all.
	 */
	private Integer Type = 0;
	/**
	 * Taken from an int extra (-1 when absent) and sent with each list request.
	 */
	private long houseID;
	private LinearLayout lnlTopBack;
	private TextView ownerinfo_name;
	private TextView txvSelectHouseName;
	private FullSizeListView ownerinfo_payment_list_unpay;
	private FullSizeListView ownerinfo_payment_list_paid;
	private LinearLayout empty_message;
	private TextView empty_txt;
	private TextView payment_info_title_lay;
	private TextView txtPhone;
	private TextView txtAddress;
	
	private LinearLayout lnlPay;
	private RelativeLayout rllAll;
    private CheckBox cbAll;
    private TextView txvPayValue;
    private Button btnPay;
    
	/**
	 * Unpaid bills that pass the Type filter, across all houses; replaced by a new list on each
	 * unpaid-list response.
	 */
	private List<OwnerChargeNeedPayListE> ChargeNeedPayListAll = new ArrayList<OwnerChargeNeedPayListE>();
	/**
	 * Bills of the selected houses only. It is handed to the unpaid adapter in initData and
	 * afterwards only cleared and refilled, never reassigned.
	 */
	private List<OwnerChargeNeedPayListE> ChargeNeedPayList = new ArrayList<OwnerChargeNeedPayListE>();
	/**
	 * Handed to the paid adapter in initData and cleared and refilled on each paid-list response.
	 */
	private List<BOwnerInfoPaymentQuery> ChargePaidList = new ArrayList<BOwnerInfoPaymentQuery>();
	
	/**
	 * True while the paid tab is selected; bindData uses it to choose which list is shown, and
	 * getPayValueText uses it to choose grey or red.
	 */
	private boolean isInPaidButton = false;
	
	/**
	 * Sums of BillAmount and ChargePaid, recomputed from zero on each unpaid and paid response.
	 */
	private double unpayAmount;
	private double paidAmount;
	
	private WorkOwnerUnpayListAdapter workOwnerUnpayListAdapter;
	private WorkOwnerPaidListAdapter workOwnerPaidListAdapter;
		
	private BOwnerInfoQuery bOwnerInfoQuery;
	private BOwnerInfoOtherQuery ownerInfoOtherQuery;
	
	/**
	 * App codes that onHttpSuccess dispatches on; the payment codes 5102 and 5103 are compared as
	 * literals there.
	 */
	private final String APP_CODE_GET_PAID_LIST = "5008";
	private final String APP_CODE_GET_UNPAY_LIST = "5001";
	private BCharge charge;

    private TabLayout tl_tab;
    private String[] mTitles = {"待缴费信息", "已缴费记录"};

	/**
	 * Request codes matched in onActivityResult: cash screen here, then the QR display screen, the
	 * scanner and the order detail screen below.
	 */
	private final int PAY_BY_CASH = 9;
	
	/// 为准备支付而需要修改的全局变量
	private List<ChargePayTypeE> lstPayType; // 支付方式列表
    private ChargePayTypeE currentPayType; // 当前支付方式
    
    /**
     * Rebuilt by setOrderRequestData before each payment and read again when the payment response
     * or screen result arrives.
     */
    private ChargePayOrderSubmitE payOrder; // 支付订单

    private final int PAY_BY_SCAN = 10;
    private final int PAY_BY_QR = 11;
    private final int PAY_SUCCESS = 12;
    /**
     * Checked state of each house in the house-filter dialog, indexed like the dialog's house
     * list. It is null after each load until the dialog opens, and then it is reused.
     */
    private boolean[] selects;

	/**
	 * initView must run first so that initData can fill the views it has just looked up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_work_owner_info_payment);
		initView();
		initData();
	}
	
	private void initView()
	{
		payment_info_title_lay = (TextView) findViewById(R.id.payment_info_title_lay);
		payment_info_title_lay.setText("缴费信息");
		
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		ownerinfo_name = (TextView) findViewById(R.id.ownerinfo_name);
		empty_txt = (TextView) findViewById(R.id.empty_txt);
		empty_message = (LinearLayout) findViewById(R.id.empty_message);
		txvSelectHouseName = (TextView) findViewById(R.id.txvSelectHouseName);
		mRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		tl_tab = (TabLayout) findViewById(R.id.tl_tab);
		ownerinfo_payment_list_unpay = (FullSizeListView) findViewById(R.id.ownerinfo_payment_list_unpay);
		ownerinfo_payment_list_paid = (FullSizeListView) findViewById(R.id.ownerinfo_payment_list_paid);
		txtPhone=(TextView)findViewById(R.id.txtPhone);
		txtAddress=(TextView)findViewById(R.id.txtAddress);	
		// setCompoundDrawables draws nothing without bounds, so the icon is given a 30x30 pixel
		// box first.
		Drawable phone = getResources().getDrawable(R.drawable.phone);
        phone.setBounds(0, 0, 30, 30);
        txtPhone.setCompoundDrawables(null, null, phone, null);
		
        lnlPay = (LinearLayout) findViewById(R.id.lnlPay);
        rllAll = (RelativeLayout) findViewById(R.id.rllAll);
        cbAll = (CheckBox) findViewById(R.id.cbAll);
        txvPayValue = (TextView) findViewById(R.id.txvPayValue);
        // Shows a zero total until the first selection change updates it.
        txvPayValue.setText(getPayValueText(0));
        btnPay = (Button) findViewById(R.id.btnPay);
	}

	private void initData()
	{
		// Tab index 0 is unpaid and 1 is paid, matching the switch in onTabSelected.
		for (int i = 0; i < mTitles.length; i++) {
			tl_tab.addTab(tl_tab.newTab().setText(mTitles[i]));
		}

		Intent intent = getIntent();
		Type = intent.getIntExtra("Type", -1);
		houseID = intent.getIntExtra("HouseID", -1);
		ownerInfoOtherQuery = (BOwnerInfoOtherQuery) intent.getSerializableExtra("BOwnerInfoOtherQuery");
		bOwnerInfoQuery = (BOwnerInfoQuery) intent.getSerializableExtra("BOwnerInfoQuery");
		
		// Makes the extra's list non-null so later code can treat it as a list.
		if(ownerInfoOtherQuery.ChargeNeedPayList == null)
		{
			ownerInfoOtherQuery.ChargeNeedPayList = new ArrayList<OwnerChargeNeedPayListE>();
		}
		// Header fields are filled only when present; an empty phone hides the phone view, so its
		// call handler cannot be triggered.
		if(this.bOwnerInfoQuery!=null){
			if(bOwnerInfoQuery.CustomerName!=null){
				ownerinfo_name.setText(bOwnerInfoQuery.CustomerName);
			}
			if(bOwnerInfoQuery.DisplayPhone==null||bOwnerInfoQuery.DisplayPhone.equals("")){
				txtPhone.setVisibility(View.GONE);
			}else{
				txtPhone.setText(bOwnerInfoQuery.DisplayPhone);
			}
			if(bOwnerInfoQuery.HouseName!=null){
				txtAddress.setText(bOwnerInfoQuery.HouseName);
			}
			
		}
		
		// Adapters are bound to the field lists, so refilling those lists and notifying is enough
		// to refresh the rows.
		workOwnerPaidListAdapter = new WorkOwnerPaidListAdapter(this, ChargePaidList);
		ownerinfo_payment_list_paid.setAdapter(workOwnerPaidListAdapter);
		
		workOwnerUnpayListAdapter = new WorkOwnerUnpayListAdapter(this, ChargeNeedPayList);
		ownerinfo_payment_list_unpay.setAdapter(workOwnerUnpayListAdapter);
		
		
		charge = new BCharge();
		
        // Pay type is chosen before the first load so a payment started after loading already has
        // currentPayType.
        initPayType();
		refreshList();
	}
	
    /**
     * Picks the entry whose ID equals the stored pay-type ID; if none matches, currentPayType
     * stays null.
     */
    private void initPayType() {
        lstPayType = ChargePayTypeE.getPayType(this);
        int payTypeID = LocalStoreSingleton.getInstance().getPayTypeID();
        for (ChargePayTypeE entity : lstPayType) {
            if (entity.ID == payTypeID) {
                currentPayType = entity;
                break;
            }
        }
    }
	
	/**
	 * Starts the load chain; the paid list is requested only after the unpaid response arrives.
	 */
	private void refreshList()
	{
		runRunnable(APP_CODE_GET_UNPAY_LIST);
	}
	
	/**
	 * Clears the current selection before every request, so a total cannot refer to bills from an
	 * older load. The response comes back through onHttpSuccess with the same AppCode.
	 */
	private void runRunnable(String AppCode) {
		
		showLoadingMessage();
		workOwnerUnpayListAdapter.selectItemList(false);
    	BaseRequestBean reqBean = new BaseRequestBean();
    	reqBean.t = charge;
    	// Data is set only when owner details came with the intent.
    	if(bOwnerInfoQuery!=null){
    		reqBean.Data=charge.getPaidList(AppCode,bOwnerInfoQuery.ID.intValue(), houseID);
    	}
    	mHttpTask.doRequest(reqBean);
	}
	
	/**
	 * Listeners are set on each resume; each setter replaces the previous listener instead of
	 * adding another.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		txtPhone.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Utils.callPhone(OwnerInfoPaymentActivity.this, bOwnerInfoQuery.DisplayPhone);
			}
		});
		
    	rllAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Acts as a toggle. With 2 of 3 bills selected, 2 < 3 passes true and selects all;
				// with 3 of 3 selected it passes false and clears them.
				workOwnerUnpayListAdapter.selectItemList(workOwnerUnpayListAdapter.getSelectList().size() < ChargeNeedPayList.size());
			}
		});
		    	
		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() 
		{
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshList();
            }
        });
		
		// Tab changes pass a null app code, so bindData notifies no adapter and only switches
		// views and the footer.
		tl_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int index=tab.getPosition();
				switch (index)
				{
					case 0:
						isInPaidButton = false;
						bindData(null);
						break;
					case 1:
						isInPaidButton = true;
						bindData(null);
						break;
					default:break;
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		txvSelectHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The house dialog opens only when there are unpaid bills to group.
                if(ChargeNeedPayListAll == null || ChargeNeedPayListAll.isEmpty())
					return;
            	// Builds distinct houses in first-seen order with names at matching indexes. Bills
            	// for houses A, B, A give IDs [A, B], so selects[i] refers to lstHouseID.get(i).
            	final List<Long> lstHouseID = new ArrayList<>();
				final List<String> lstHouseName = new ArrayList<>();
				for(OwnerChargeNeedPayListE item : ChargeNeedPayListAll) {
					if(!lstHouseID.contains(item.HouseID)){
						lstHouseID.add(item.HouseID);
						lstHouseName.add(item.HouseName);
					}
				}
				// On the first open after each load only the first house is checked, which
				// matches the default filter applied after loading.
				if (selects == null) {
					selects = new boolean[lstHouseName.size()];
					if(!lstHouseName.isEmpty())
						selects[0] = true;
				}

				// Checkbox clicks write into selects right away, so this snapshot is what cancel
				// and the negative button restore.
				final boolean []lastSelects = selects.clone();
                AlertDialog.Builder builder = new AlertDialog.Builder(OwnerInfoPaymentActivity.this);
                builder.setTitle("请选择");
                // A null listener here, replaced after show(), keeps the dialog open when the
                // check below fails; the default positive-button handling would dismiss it.
                builder.setPositiveButton("确定", null);
                builder.setMultiChoiceItems(lstHouseName.toArray(new String[lstHouseName.size()]), selects, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        selects[which] = isChecked;
                    }
                });

				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						selects = lastSelects;
					}
				});

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						selects = lastSelects;
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						List<Long> selectIDs = new ArrayList<>();
						List<String> selectNames = new ArrayList<>();
                        for(int i=0; i<selects.length; i++){
                            if(selects[i]){
								selectIDs.add(lstHouseID.get(i));
                            	selectNames.add(lstHouseName.get(i));
							}
						}

						// At least one house must stay checked; with no houses the check is
						// skipped and the filter becomes empty.
						if(selects.length > 0 && selectIDs.isEmpty()){
							toastShow("至少选中一项", Toast.LENGTH_SHORT);
							return;
						}

						// Applies the filter; the label shows only the first selected house's
						// name. The selection is then cleared because it may include bills that
						// are no longer listed.
						setUnpayListByHouseID(selectIDs, selectNames);
						workOwnerUnpayListAdapter.selectItemList(false);
						dialog.dismiss();
                    }
                });
            }
        });

		// A paid row opens its detail by ChargeDetailID with no order number and no auto-print.
		ownerinfo_payment_list_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoPayOrderDetail(null, ChargePaidList.get(position).ChargeDetailID, false);
			}
		});

		// Each selection change recomputes the footer: total, select-all state, count on the
		// button and whether paying is possible.
		workOwnerUnpayListAdapter.setOnItemClickListener(new WorkOwnerUnpayListAdapter.OnItemSelectChangedListener() {
				@Override
				public void onChanged(List<OwnerChargeNeedPayListE> lstNeedPay) {
					float amount = getPayValueAll(lstNeedPay);
					txvPayValue.setText(getPayValueText(amount));
					// Checked only when the filtered list is non-empty and every bill in it is
					// selected; an empty list leaves it unchecked.
					cbAll.setChecked(!ChargeNeedPayList.isEmpty() && lstNeedPay.size() >= ChargeNeedPayList.size());
					btnPay.setText("收费(" + lstNeedPay.size() + ")");
					// Paying is enabled only when the selected total is above zero, so a selection
					// whose amounts sum to zero cannot be paid.
					btnPay.setEnabled(amount > 0);
					btnPay.setBackgroundResource(amount > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);
				}
		});

		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                showPayPopWindow();
			}
		});
	}

    /**
     * The chosen type's ID is stored so initPayType preselects it on the next visit, and then
     * payment starts at once.
     */
    private void showPayPopWindow() {
        ChargePayTypePopWindow pop = new ChargePayTypePopWindow(this, lstPayType, currentPayType, new ChargePayTypePopWindow.OnItemSelectListener() {

            @Override
            public void select(int index) {
                LocalStoreSingleton.getInstance().storePayTypeID(lstPayType.get(index).ID);
                currentPayType = lstPayType.get(index);
                doPayByPayType();
            }
        });
        pop.showPopupWindow(btnPay);
    }

    /**
     * Pay-type IDs 0 and 2 request a QR code from the server, 1 and 3 open the scanner, and -1
     * opens the cash screen; any other ID does nothing.
     */
    private void doPayByPayType() {
        if(currentPayType.ID == 0 || currentPayType.ID == 2) {
            submitOrderAndGetPayQrCode();
        } else if(currentPayType.ID == 1 || currentPayType.ID == 3) {
            startActivityForResult(new Intent(this, MipcaActivityCapture.class), PAY_BY_QR);
        } else if(currentPayType.ID == -1) {

            // Cash has no dynamic code, so the order is built with null before being passed to the
            // cash screen.
            setOrderRequestData(null);
            Intent intent = new Intent(this, ChargePayCashActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("PayOrder", payOrder);
            intent.putExtras(bundle);
            startActivityForResult(intent, PAY_BY_CASH);

        }
    }
	
	/**
	 * Sums BillAmount in float; for display only, while the order amount is summed in BigDecimal.
	 */
	private float getPayValueAll(List<OwnerChargeNeedPayListE> lstNeedPay) {
		float amount = 0;
		for(OwnerChargeNeedPayListE item : lstNeedPay){
			amount += item.BillAmount;
		}
		return amount;
	}
	
	/**
	 * Red marks an amount still to pay on the unpaid tab; grey is used on the paid tab.
	 */
	private Spanned getPayValueText(float amount) {
		String str = "合计: " 
				+ "<font color='" + (isInPaidButton ? "#666666" : "#ff0000") + "'>" + "￥" + Utils.getRound(amount, 2) + "</font>";
		return Html.fromHtml(str);
	}
	
	/**
	 * Amounts above 10000 are shown in units of ten thousand: 25000 becomes 2.5 with the 万元
	 * suffix, while exactly 10000 stays in 元.
	 */
	private String getFormatPayAmount(double unpayAmount) {
		if(unpayAmount > 10000)
			return Utils.getRound(unpayAmount / 10000, 2) + "万元";
		return Utils.getRound(unpayAmount, 2) + "元";
	}
	
	@Override
	public void onHttpSuccess(BaseResponseData response, String AppCode) 
	{
		super.onHttpSuccess(response, AppCode);
		// Paid records are filtered by Type with the same rule as unpaid bills, and only the kept
		// records add to paidAmount.
		if (AppCode.equals(APP_CODE_GET_PAID_LIST))
		{
			List<com.alibaba.fastjson.JSONObject> array = response.Record;
			ChargePaidList.clear();
			paidAmount = 0;
			for (int i = 0; i < array.size(); i++)
			{
                BOwnerInfoPaymentQuery paid = JSON.parseObject(array.get(i).toJSONString(),BOwnerInfoPaymentQuery.class);
                if(Type.intValue() == 6 && paid.ChargeItemTypeID.intValue() == 1) {
                	ChargePaidList.add(paid);
                	paidAmount += paid.ChargePaid;
                }
                if(Type.intValue() == 7 && paid.ChargeItemTypeID.intValue() != 1) {
                	ChargePaidList.add(paid);
					paidAmount += paid.ChargePaid;
                }
			}
			bindData(APP_CODE_GET_PAID_LIST);
		} 
		else if (AppCode.equals(APP_CODE_GET_UNPAY_LIST)) 
		{
			List<com.alibaba.fastjson.JSONObject> array = response.Record;
			// A new list replaces the old one, so bills from an earlier load never mix with this
			// one.
			ChargeNeedPayListAll = new ArrayList<OwnerChargeNeedPayListE>();
			unpayAmount = 0;
			for (int i = 0; i < array.size(); i++)
			{
				OwnerChargeNeedPayListE entity = JSON.parseObject(array.get(i).toJSONString(),OwnerChargeNeedPayListE.class);
				
				if(Type.intValue() == 6 && entity.ChargeItemTypeID == 1) {
					ChargeNeedPayListAll.add(entity);
					unpayAmount += entity.BillAmount;
                }
                if(Type.intValue() == 7 && entity.ChargeItemTypeID != 1) {
                	ChargeNeedPayListAll.add(entity);
					unpayAmount += entity.BillAmount;
                }
			}

			// The house set may have changed, so the dialog state is dropped and rebuilt on its
			// next open with only the first house checked.
			selects = null;
			// The default filter is the first bill's house; with no bills the filter is house 0
			// with an empty label, leaving the filtered list empty.
			if(!ChargeNeedPayListAll.isEmpty())
				setUnpayListByHouseID(ChargeNeedPayListAll.get(0).HouseID, ChargeNeedPayListAll.get(0).HouseName);
			else
				setUnpayListByHouseID(0, "");

			// Paid records are requested only after the unpaid list has been handled, so the
			// loading chain stays sequential.
			runRunnable(APP_CODE_GET_PAID_LIST);

			// Binding runs after the filter is applied, so the unpaid adapter sees the filtered
			// list.
			bindData(APP_CODE_GET_UNPAY_LIST);
		}
		// 支付二维码
        else if(AppCode.equals("5102")) {

        	List<com.alibaba.fastjson.JSONObject> array = response.Record;
        	if (array != null && !array.isEmpty())
			{
				String path = MenuUtils.GetServerUrl("images/");
                payOrder.Dynamic_id = path + array.get(0).getString("Return_code");
                payOrder.OrderNo = array.get(0).getString("OrderNo");
			}
            Intent intent = new Intent(this, ChargePayQrCodeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PayOrder", payOrder);
            intent.putExtras(bundle);
            startActivityForResult(intent, PAY_BY_SCAN);
        }
        // 扫码收费
        else if(AppCode.equals("5103")) {

            List<com.alibaba.fastjson.JSONObject> array = response.Record;
            if (array != null && !array.isEmpty())
            {
                String Return_code = array.get(0).getString("Return_code");
                if(!TextUtils.isEmpty(Return_code)) {
                    if(Return_code.equals("10000")) {
						payOrder.OrderNo = array.get(0).getString("OrderNo");
						gotoPayOrderDetail(payOrder.OrderNo, 0, true);
                    }
                    else {
                    	toastShow(Return_code, Toast.LENGTH_SHORT);
                    }
                }
                else {
                    toastShow("支付失败!", Toast.LENGTH_SHORT);
                }
            }
        }
	}
	
	/**
	 * A non-null appCode says which adapter to notify; in every case the visible list, empty
	 * message and footer controls are set for the current tab.
	 */
	private synchronized void bindData(String appCode) 
	{
		if(appCode != null && appCode.equals(APP_CODE_GET_PAID_LIST))
			workOwnerPaidListAdapter.notifyDataSetChanged();
		else if(appCode != null && appCode.equals(APP_CODE_GET_UNPAY_LIST))
			workOwnerUnpayListAdapter.notifyDataSetChanged();

		if (isInPaidButton)
		{
			if(ChargePaidList.size() == 0)
    		{
    			empty_txt.setText("没有已缴款账单");
    			empty_message.setVisibility(View.VISIBLE);
    			ownerinfo_payment_list_paid.setVisibility(View.GONE);
    			ownerinfo_payment_list_unpay.setVisibility(View.GONE);
    		}
    		else
    		{
    			empty_message.setVisibility(View.GONE);
    			ownerinfo_payment_list_paid.setVisibility(View.VISIBLE);
    			ownerinfo_payment_list_unpay.setVisibility(View.GONE);
    		}

			// The paid tab hides select-all and the house filter and hands performChange an empty
			// list instead of the current selection.
			rllAll.setVisibility(View.GONE);
			txvSelectHouseName.setVisibility(View.GONE);
			workOwnerUnpayListAdapter.performChange(new ArrayList<OwnerChargeNeedPayListE>());
		} 
		else 
		{
    		if(ChargeNeedPayList.size() == 0)
    		{
    			empty_txt.setText("没有待缴款账单");
    			empty_message.setVisibility(View.VISIBLE);
    			ownerinfo_payment_list_paid.setVisibility(View.GONE);
    			ownerinfo_payment_list_unpay.setVisibility(View.GONE);
				txvSelectHouseName.setVisibility(View.GONE);
    		}
    		else
    		{
    			empty_message.setVisibility(View.GONE);
				ownerinfo_payment_list_paid.setVisibility(View.GONE);
				ownerinfo_payment_list_unpay.setVisibility(View.VISIBLE);
				txvSelectHouseName.setVisibility(View.VISIBLE);
    		}
			rllAll.setVisibility(View.VISIBLE);
			// The unpaid tab passes the adapter's current selection back to performChange.
			workOwnerUnpayListAdapter.performChange(workOwnerUnpayListAdapter.getSelectList());
		}
	} 
	
	/**
	 * Single-house form used by the default filter after loading; wraps both values in one-element
	 * lists.
	 */
	private void setUnpayListByHouseID(long houseID, String houseName) {
		setUnpayListByHouseID(Arrays.asList(houseID), Arrays.asList(houseName));
	}

	/**
	 * Clears first, so a null or empty ID list leaves no bills shown. Matching uses List.contains
	 * on HouseID, so boxed Long IDs compare by value.
	 */
	private void setUnpayListByHouseID(List<Long> houseID, List<String> houseName) {
		ChargeNeedPayList.clear();
		if(houseID != null && !houseID.isEmpty()) {
			for(OwnerChargeNeedPayListE item : ChargeNeedPayListAll){
				if(houseID.contains(item.HouseID))
					ChargeNeedPayList.add(item);
			}
		}

		if(houseName != null && !houseName.isEmpty())
			txvSelectHouseName.setText(houseName.get(0));
		else
			txvSelectHouseName.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PAY_BY_SCAN) {
			if (resultCode == RESULT_OK) {
				ChargePayOrderSubmitE orderE = (ChargePayOrderSubmitE) data.getSerializableExtra("PayOrder");
				gotoPayOrderDetail(orderE.OrderNo, 0, true);
			}
			else if(resultCode == RESULT_CANCELED) {
				refreshList();
			}
        }
		else if(requestCode == PAY_BY_QR) {
        	if(resultCode == RESULT_OK) {
				submitOrderAndGetPayResult(data.getStringExtra("result"));
			}
		}
        else if(requestCode == PAY_BY_CASH) {
            if(resultCode == RESULT_OK) {
				ChargePayOrderSubmitE orderE = (ChargePayOrderSubmitE) data.getSerializableExtra("PayOrder");
                gotoPayOrderDetail(orderE.OrderNo, 0, true);
            }
        }
        else if(requestCode == PAY_SUCCESS) {
            refreshList();
        }
	}

    // 提交订单并获取支付二维码
    private void submitOrderAndGetPayQrCode() {

        showLoadingMessage();

        // Builds payOrder from the selection before the request reads it.
        setOrderRequestData(null);

        BaseRequestBean reqBean = charge.submitOrderAndGetPayQrCode(payOrder);
        mHttpTask.doRequest(reqBean);
    }

	// 扫码收费
	private void submitOrderAndGetPayResult(String code) {

		showLoadingMessage();

		// The scanned code goes into payOrder.Dynamic_id for the 5103 request.
		setOrderRequestData(code);

		BaseRequestBean reqBean = charge.submitOrderAndGetPayResult(payOrder);
		mHttpTask.doRequest(reqBean);
	}

    /**
     * With no selection it returns early and payOrder keeps whatever value it had before.
     */
    private void setOrderRequestData(String code) {

        List<OwnerChargeNeedPayListE> data = workOwnerUnpayListAdapter.getSelectList();
        if(data == null || data.isEmpty())
            return;

        // Shop name, address and customer for the order come from the first selected bill only.
        OwnerChargeNeedPayListE e = data.get(0);

        String contractNo = "";
        BigDecimal amount = new BigDecimal(0);
		Map<String, String> map = new HashMap<String, String>();
        for(int i=0; i<data.size(); i++) {
        	OwnerChargeNeedPayListE entity = data.get(i);
            // Joins contract numbers with commas; bills C1 and C2 give "C1,C2".
            contractNo += "" + (i==0 ? "" : ",") + entity.ContractNo;
            // Float.toString keeps the decimal form shown for each amount, so 12.5 and 7.3 add to
            // exactly 19.8 instead of carrying binary float error into the sum.
            amount = amount.add(new BigDecimal(Float.toString(entity.BillAmount)));
            // Groups bill dates by charge item name, joining repeated items' dates with commas, so
            // one item appears once in the subject.
            if(map.containsKey(entity.ChargeItemName)){
            	map.put(entity.ChargeItemName,map.get(entity.ChargeItemName) + "," + entity.BillDate);
            }
            else
            	map.put(entity.ChargeItemName,entity.BillDate);
        }
        String subject = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
        	Object Key = entry.getKey(); // 获取key
        	Object Value = entry.getValue(); //获取value
        	// Each item adds a leading comma, its name and its formatted dates; HashMap iteration
        	// gives no fixed item order.
        	subject += "," +Key+ DataUtils.getSeriesFormatDate(Value.toString());
        }
        	

        payOrder = new ChargePayOrderSubmitE();
        payOrder.ContractNo = contractNo;
        payOrder.PayAmount = amount.floatValue();
        // Falls back to the full name when the short name is empty.
        payOrder.PrecinctShortName = TextUtils.isEmpty(e.PrecinctShortName) ? e.PrecinctName : e.PrecinctShortName;
        payOrder.OrderAddress = e.HouseName;
        payOrder.Subject = e.CustomerName + "(" + e.HouseName + ")" + subject ;
        // The order carries the platform of the pay type selected in the pop window.
        payOrder.PayType = currentPayType.platform;
        payOrder.Dynamic_id = code;
    }

	// 查看支付记录详细，如果是支付完成跳回来的，传入参数isAutoPrint=true，自动弹出打印窗口
	private void gotoPayOrderDetail(String orderNo, long detailID, boolean isAutoPrint) {
		Intent intent = new Intent(this, ChargePayOrderDetailActivity.class);
		intent.putExtra("OrderNo", orderNo);
		intent.putExtra("ChargeDetailID", detailID);
		if(isAutoPrint) {
			intent.putExtra("IsAutoPrint", true);
			startActivityForResult(intent, PAY_SUCCESS);
		}
		else
			startActivity(intent);
	}
}

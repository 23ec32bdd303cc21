/*
 * Drives a prepaid-transfer screen showing the selected house, or by default the precinct,
 * together with a grouped list of charges and a total. setChargeQuery stores the selection on the
 * host activity, switches which rows are visible according to whether the house id equals the
 * precinct id, and then rebuilds the list. bindData groups unpaid bills by house, customer, charge
 * item and year into lstCharge, which the adapter shares, and sums their amounts for the pay
 * total. Every refresh path shown here, including pull-to-refresh, reselection and an HTTP
 * response with an empty tag, calls bindData with null. That empties the list and sets the total
 * to zero.
 */
package com.brirador.wygljava.fragment.charge;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.activity.charge.ChargePrePayActivity;
import com.brirador.wygljava.activity.charge.ChargeSearchByHouseTreeActivity;
import com.brirador.wygljava.adapter.ChargePrePayTurnListAdapter;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.VpSwipeRefreshLayout;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.DisableScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋收费-预付转抵
 */
public class ChargePrePayTurnFragment extends ChargeBaseFragment {

    //region 布局定义

    private ChargePrePayActivity activity;
    /**
     * Pull-to-refresh rebuilds the list and hides the spinner right away, because the rebuild runs
     * synchronously.
     */
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout lnlHouse;
    private TextView txvHouseName;
    private ImageView imvReset;
    private LinearLayout lnlBalance;
    private TextView txvBalance;
    private LinearLayout lnlCondition;
    private CustomToggleButton ctbChargeItem;
    private CustomToggleButton ctbChargeCycle;
    private RecyclerView lsvCharge;
    private LinearLayout lnlEmpty;
    private TextView txvPayValue;//实付金额
    private Button btnPay;

    //endregion

    //region 变量定义

    private final int GOTO_SEARCH = 1;//导航搜索

    /**
     * The same instance is handed to adpCharge, so bindData clears and refills it in place rather
     * than reassigning it.
     */
    private List<ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE> lstCharge;//收费项目/周期列表
    private ChargePrePayTurnListAdapter adpCharge;

    //endregion

    //region 初始化
    public ChargePrePayTurnFragment() {

    }

    public void initActivity(ChargePrePayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_pre_pay_turn;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        lnlHouse = view.findViewById(R.id.lnlHouse);
        txvHouseName = view.findViewById(R.id.txvHouseName);
        imvReset = view.findViewById(R.id.imvReset);
        lnlBalance = view.findViewById(R.id.lnlBalance);
        txvBalance = view.findViewById(R.id.txvBalance);
        lnlCondition = view.findViewById(R.id.lnlCondition);
        ctbChargeItem = view.findViewById(R.id.ctbChargeItem);
        // The toggle labels and text size are set in code, not in the layout.
        ctbChargeItem.setText("收费项目");
        ctbChargeItem.setTextSize(14);
        ctbChargeCycle = view.findViewById(R.id.ctbChargeCycle);
        ctbChargeCycle.setText("计费周期");
        ctbChargeCycle.setTextSize(14);
        lsvCharge = view.findViewById(R.id.lsvCharge);

        DisableScrollLinearLayoutManager linearLayoutManager = new DisableScrollLinearLayoutManager(activity);
        lsvCharge.setLayoutManager(linearLayoutManager);
        lnlEmpty = view.findViewById(R.id.lnlEmpty);
        txvPayValue = view.findViewById(R.id.txvPayValue);
        btnPay = view.findViewById(R.id.btnPay);
    }

    @Override
    protected void initData() {
        lstCharge = new ArrayList<>();
        // The adapter keeps this list instance, and changes become visible only after
        // notifyDataSetChanged.
        adpCharge = new ChargePrePayTurnListAdapter(activity, lstCharge);
        lsvCharge.setAdapter(adpCharge);
        // Called after the adapter exists, because setChargeQuery calls adpCharge.setIsShowDetail.
        loadData();
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                runRunnableGetChargeList();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        lnlHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChargeSearchByHouseTreeActivity.class);
                // The result returns through onActivityResult under GOTO_SEARCH.
                startActivityForResult(intent, GOTO_SEARCH);
            }
        });
        imvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetChargeQuery();
            }
        });
        ctbChargeItem.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean state) {

            }
        });
        ctbChargeCycle.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean state) {

            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // Showing the fragment again reapplies the activity's shared query, which may have
            // been changed by the collect fragment.
            loadData();
        }
    }

    private void loadData() {
        // With no stored query, the precinct selection from resetChargeQuery is applied.
        if(activity.getChargeQuery() == null) {
            resetChargeQuery();
        } else {
            setChargeQuery(activity.getChargeQuery());
        }
    }

    //endregion

    //region 事件

    private void runRunnableGetChargeList() {
        // Passes null, so bindData empties the list, shows lnlEmpty and sets the total to 0.
        bindData(null);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String tag) {
        super.onHttpSuccess(response, tag);
        // Only a response whose tag equals the empty string triggers a rebuild.
        if(tag.equals("")) {
            bindData(null);
        }
    }

    /**
     * 绑定缴费项目列表(分组)
     */
    private void bindData(List<ChargeQueryUnpayE> lstChargeUnpay) {
        // Cleared first so each call rebuilds from nothing; a null or empty argument leaves it
        // empty.
        lstCharge.clear();
        double payValue = 0;
        if(lstChargeUnpay != null && !lstChargeUnpay.isEmpty()) {
            // A bill joins an existing group when house, customer, charge item and year all match
            // that group's first bill. For example, bills of 100 and 50 with equal keys give one
            // group with GroupAmount 150. A third bill of 30 for another item adds a second group,
            // and the total becomes 180.
            for(ChargeQueryUnpayE chargeUnpay : lstChargeUnpay) {
                ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE groupCharge = null;
                for(ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE one : lstCharge) {
                    // Every group is created with one bill already in it, so get(0) always exists.
                    ChargeQueryUnpayE tem = one.lstChargeUnpay.get(0);
                    if(tem.HouseID == chargeUnpay.HouseID
                            && tem.CustomerID == chargeUnpay.CustomerID
                            && tem.ChargeItemID == chargeUnpay.ChargeItemID
                            && getYearStr(tem.ShouldChargeDate).equals(getYearStr(chargeUnpay.ShouldChargeDate))) {
                        groupCharge = one;
                        break;
                    }
                }
                if(groupCharge != null) {
                    groupCharge.lstChargeUnpay.add(chargeUnpay);
                    groupCharge.GroupAmount += chargeUnpay.BillAmount;
                } else {
                    ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE one = new ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE();
                    one.ChargeItemID = chargeUnpay.ChargeItemID;
                    one.ChargeItemName = chargeUnpay.ChargeItemName;
                    // A null date, or one shorter than four characters, gives an empty year, so
                    // such bills group together when the other keys match.
                    one.Year = getYearStr(chargeUnpay.ShouldChargeDate);
                    one.GroupAmount = chargeUnpay.BillAmount;
                    one.lstChargeUnpay = new ArrayList<>();
                    one.lstChargeUnpay.add(chargeUnpay);
                    lstCharge.add(one);
                }
                // The total counts every bill, whether it joined a group or started one.
                payValue += chargeUnpay.BillAmount;
            }
        }
        adpCharge.notifyDataSetChanged();
        // The empty placeholder is visible exactly when no group was built.
        lnlEmpty.setVisibility(lstCharge.isEmpty() ? View.VISIBLE : View.GONE);

        setPayValue(payValue);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == GOTO_SEARCH && resultCode == Activity.RESULT_OK) {
            // A missing id defaults to 0, and a missing name comes back as null.
            long customerID = data.getLongExtra("CustomerID", 0);
            String customerName = data.getStringExtra("CustomerName");
            long houseID = data.getLongExtra("HouseID", 0);
            String houseName = data.getStringExtra("HouseName");
            setChargeQuery(new ChargeQueryE(customerID, customerName, houseID, houseName));
        }
    }

    //endregion

    //region 操作

    private void resetChargeQuery() {
        // Reset selects the precinct itself, with customer 0 and the precinct's id and name from
        // LocalStoreSingleton filling the house fields.
        setChargeQuery(new ChargeQueryE(0, "", LocalStoreSingleton.getInstance().getPrecinctID(), LocalStoreSingleton.getInstance().getPrecinctName()));
    }

    private void setChargeQuery(final ChargeQueryE chargeQuery) {
        // Unlike the collect fragment, the selection is applied at once, without clearing staged
        // server data first.
        activity.setChargeQuery(chargeQuery);

        txvHouseName.setText(ChargeBaseActivity.getHouseNameFormatStr(chargeQuery.HouseName));

        // True when the house id equals the precinct id, as after a reset. Then the reset icon and
        // balance row are hidden and the condition row is shown. A real house gives the opposite.
        boolean isSelf = chargeQuery.HouseID == LocalStoreSingleton.getInstance().getPrecinctID();

        imvReset.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        lnlBalance.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        lnlCondition.setVisibility(isSelf ? View.VISIBLE : View.GONE);

        if(!isSelf) {
            setConditionChargeItem();
            setConditionChargeCycle();
        }

        // The adapter's detail display follows the same isSelf flag.
        adpCharge.setIsShowDetail(isSelf);

        runRunnableGetChargeList();
    }

    private void setConditionChargeItem() {

    }

    private void setConditionChargeCycle() {

    }

    private String getYearStr(String date) {
        // Returns the first four characters, or an empty string for null input or input of length
        // 0 to 3.
        return date != null && date.length() >= 4 ? date.substring(0, 4) : "";
    }

    /**
     * 设置实收总金额
     */
    private void setPayValue(double payValue) {
        // The amount is shown through Utils.getRound with 2 places. The button is enabled with the
        // main background only when the total is above zero.
        txvPayValue.setText("¥" + Utils.getRound(payValue, 2));
        btnPay.setEnabled(payValue > 0);
        btnPay.setBackgroundResource(payValue > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);
    }

    //endregion
}

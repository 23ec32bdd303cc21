/*
 * Lets the user search outbound orders, check some of them, and return the material details of the
 * checked ones to the caller as JSON. A search goes through presenter.queryMaterialList, and
 * either list callback refills the adapter and turns the search box back on. Checking a row calls
 * select, which records the order and asks the presenter for its details. The details are appended
 * only if the order is still checked when they arrive. unSelect and queryMaterialDetailFail prune
 * both lists, so selectedOrderList and selectedList stay aligned by bill number. The top-right
 * button sends the collected details back.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.paidservice.adapter.ServiceOrderSelectAdapter;
import com.hd.patrolsdk.modules.paidservice.bean.ErpMaterialInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceMaterialInfo;
import com.hd.patrolsdk.modules.paidservice.contract.ServiceOrderSelectPresenter;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceOrderSelectActivity
        extends BaseActivity<ServiceOrderSelectPresenter, ServiceOrderSelectPresenter.IServiceOrderSelectView>
        implements ServiceOrderSelectPresenter.IServiceOrderSelectView, ServiceOrderSelectAdapter.MaterialOrderSelectListener {

    /**
     * Its data list is cleared and refilled in place by each successful search; its checked set is
     * separate from the two lists below.
     */
    private ServiceOrderSelectAdapter mSelectAdapter;
    private RecyclerView selectOrderRecyclerView;
    private EditText search;
    /**
     * Details of checked orders, at most one entry per bill number (see isDetailAdded); this is
     * exactly what the top-right button serialises.
     */
    private List<ServiceMaterialInfo> selectedList = new ArrayList<>();
    /**
     * Orders in the order they were checked; a detail result is kept only while its order is
     * still listed here.
     */
    private List<ErpMaterialInfo> selectedOrderList = new ArrayList<>();

    /**
     * BaseActivity keeps the returned instance in the presenter field used by the callbacks below.
     */
    @Override
    protected ServiceOrderSelectPresenter initPresenter() {
        return new ServiceOrderSelectPresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_service_order_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopTitle("出库流程单号");
        search = findViewById(R.id.service_order_search);
        // Besides the keyboard's search key this accepts IME_NULL, which Android reports when
        // Enter is pressed.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {
                    // A blank or whitespace-only query shows a toast and returns false, so no
                    // request starts and the box stays enabled.
                    if (TextUtils.isEmpty(search.getText().toString().trim())) {
                        ToastUtils.showShort("请输入搜索内容");
                        return false;
                    }
                    // The box stays disabled until queryMaterialListSuccess or
                    // queryMaterialListFail enables it again, so only one list query runs at a
                    // time; the untrimmed text is what gets sent.
                    search.setEnabled(false);
                    presenter.queryMaterialList(search.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.top_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is taken from selectedList, so it covers only orders whose details
                // have already arrived. With nothing collected, the button just goes back.
                if (selectedList.size() == 0) {
                    onBackPressed();
                } else if (selectedList.size() > 3) {
                    ToastUtils.showShort("最多可以关联三个出库流程单");
                } else {
                    Intent result = new Intent();
                    // Gson turns the collected details into a JSON array string, which the caller
                    // reads under the key "material_list".
                    result.putExtra("material_list", new Gson().toJson(selectedList));
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });

        selectOrderRecyclerView = findViewById(R.id.service_order_select_list);
        selectOrderRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty; rows appear only after the first successful search.
        mSelectAdapter = new ServiceOrderSelectAdapter(R.layout.item_service_order_select, new ArrayList());
        // Without this assignment, row clicks would change only the adapter's check marks and
        // never reach select or unSelect.
        mSelectAdapter.mMaterialOrderSelectListener = this;
        selectOrderRecyclerView.setAdapter(mSelectAdapter);
    }

    /**
     * Adds the order before its details arrive; queryMaterialDetailSuccess relies on it being
     * listed.
     */
    @Override
    public void select(ErpMaterialInfo erpMaterialInfo) {
        selectedOrderList.add(erpMaterialInfo);
        // The reply comes back through queryMaterialDetailSuccess or queryMaterialDetailFail;
        // nothing is added to selectedList here.
        presenter.queryMaterialDetail(erpMaterialInfo.getId(),
                erpMaterialInfo.getSubConfigId());
    }

    /**
     * Matches by bill number and removes only the first match from each list. If details have not
     * arrived yet, a later success for this order is ignored.
     */
    @Override
    public void unSelect(ErpMaterialInfo erpMaterialInfo) {
        Iterator<ServiceMaterialInfo> iterator = selectedList.iterator();
        while (iterator.hasNext()) {
            ServiceMaterialInfo item = iterator.next();
            // The argument's bill number must be non-null, since equals is called on it.
            if (erpMaterialInfo.getBillNo().equals(item.getBillNo())) {
                iterator.remove();
                break;
            }
        }
        Iterator<ErpMaterialInfo> it = selectedOrderList.iterator();
        while (it.hasNext()) {
            ErpMaterialInfo item = it.next();
            if (erpMaterialInfo.getBillNo().equals(item.getBillNo())) {
                it.remove();
                break;
            }
        }
    }

    @Override
    public void queryMaterialDetailSuccess(ServiceMaterialInfo serviceMaterialInfo) {
        // Example: order A is checked and then unchecked before its reply arrives, so A is no
        // longer in selectedOrderList and the reply is dropped. A second reply for a still-checked
        // A finds A already in selectedList and is dropped too.
        if (isOrderChecked(serviceMaterialInfo) && !isDetailAdded(serviceMaterialInfo.getBillNo())) {
            selectedList.add(serviceMaterialInfo);
        }
    }

    /**
     * Linear scan over the checked orders by bill number; every order's bill number must be
     * non-null.
     */
    private boolean isOrderChecked(ServiceMaterialInfo info) {
        for (ErpMaterialInfo order : selectedOrderList) {
            if (order.getBillNo().equals(info.getBillNo())) {
                return true;
            }
        }
        return false;
    }

    private boolean isDetailAdded(String billNo) {
        for (ServiceMaterialInfo item : selectedList) {
            if (billNo.equals(item.getBillNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The failing request cannot be tied to an order, so every checked order still waiting for
     * its details is unchecked, and the message is shown.
     */
    @Override
    public void queryMaterialDetailFail(String msg) {
        ToastUtils.showShort(msg);
        // Example: A has its details while B and C are still waiting. The failure removes B and C
        // here and clears their check marks, and A stays selected.
        Iterator<ErpMaterialInfo> it = selectedOrderList.iterator();
        while (it.hasNext()) {
            ErpMaterialInfo order = it.next();
            if (!isDetailAdded(order.getBillNo())) {
                it.remove();
                // Keeps the adapter's check marks in line with selectedOrderList; unCheck does not
                // call back into unSelect.
                mSelectAdapter.unCheck(order);
            }
        }
    }

    @Override
    public void queryMaterialListSuccess(List<ErpMaterialInfo> list) {
        // A null result leaves the list empty, and the full refresh redraws every row.
        mSelectAdapter.getData().clear();
        if (list != null) {
            mSelectAdapter.getData().addAll(list);
        }
        mSelectAdapter.notifyDataSetChanged();
        search.setEnabled(true);
    }

    @Override
    public void queryMaterialListFail(String msg) {
        // Shows the server's message when a network is available, otherwise a generic
        // connection-failure text.
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(msg);
        } else {
            ToastUtils.showShort("网络连接失败");
        }
        search.setEnabled(true);
    }

    @Override
    protected ServiceOrderSelectPresenter.IServiceOrderSelectView initView() {
        return this;
    }

}

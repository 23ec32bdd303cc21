/*
 * Shows the order's material rows in a list, lets the user append the rows of a chosen stock-out
 * order, and sends the whole list to the presenter as the order's materials. The rows arrive as a
 * JSON array in the start intent and are parsed into the adapter's list. onActivityResult extends
 * that same list and submit reads it, so the adapter data alone decides what gets saved. On
 * success an event tells other screens to refresh and the page closes; on failure it stays open
 * with its rows so the user can retry.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceMaterialInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceMaterialRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOperationEvent;
import com.hd.patrolsdk.modules.paidservice.contract.MaterialApplyPresenter;
import com.hd.patrolsdk.modules.paidservice.ui.MaterialApplyAdapter;
import com.hd.patrolsdk.utils.app.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料申请: edits the order's materials, adds those of chosen ERP stock-out orders, and saves them.
 */
public class MaterialApplyActivity extends BaseActivity<MaterialApplyPresenter, MaterialApplyPresenter.IMaterialApplyView>
        implements MaterialApplyPresenter.IMaterialApplyView {
    /**
     * Request code for ServiceOrderSelectActivity; onActivityResult merges only a result that
     * carries this code.
     */
    private static final int REQUEST_SELECT_ORDER = 100;
    private String orderNo;
    private MaterialApplyAdapter mAdapter;

    /**
     * materialJson must be a JSON array of ServiceMaterialInfo, or null when the order has no rows
     * yet. The order number is kept for submit.
     */
    public static void start(Context context, String orderNo, String materialJson) {
        Intent intent = new Intent(context, MaterialApplyActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("material_list", materialJson);
        context.startActivity(intent);
    }

    @Override
    protected MaterialApplyPresenter initPresenter() {
        return new MaterialApplyPresenter();
    }

    @Override
    protected MaterialApplyPresenter.IMaterialApplyView initView() {
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_material_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopTitle("材料申请");
        orderNo = getIntent().getStringExtra("orderNo");
        // parse never returns null, so the adapter always starts with a list that later picks can
        // be appended to.
        mAdapter = new MaterialApplyAdapter(R.layout.item_material_apply, parse(getIntent().getStringExtra("material_list")));
        RecyclerView list = findViewById(R.id.handler_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        findViewById(R.id.material_apply).setOnClickListener(v -> startActivityForResult(
                new Intent(this, ServiceOrderSelectActivity.class), REQUEST_SELECT_ORDER));
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    /**
     * Turns a JSON array into material rows. A null string, or JSON that Gson reads as null, gives
     * a new empty ArrayList instead of null, so callers can add to the result without a check.
     */
    private static List<ServiceMaterialInfo> parse(String json) {
        List<ServiceMaterialInfo> list = json == null ? null
                : new Gson().fromJson(json, new TypeToken<List<ServiceMaterialInfo>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_ORDER && resultCode == RESULT_OK && data != null) {
            // Appends the picked order's rows after the existing ones. No duplicate check is made,
            // so picking the same stock-out order twice lists its materials twice.
            mAdapter.getData().addAll(parse(data.getStringExtra("material_list")));
            mAdapter.notifyDataSetChanged();
        }
    }

    private void submit() {
        ServiceMaterialRequest request = new ServiceMaterialRequest();
        request.setOrderNo(orderNo);
        // The flag tells whether any material is attached: with three rows it is true; with none
        // it is false and an empty list is still sent.
        request.setMaterialFlag(!mAdapter.getData().isEmpty());
        request.setMaterialList(mAdapter.getData());
        presenter.saveMaterial(request);
    }

    @Override
    public void onSaveMaterialSuccess() {
        ToastUtils.showShort("保存成功");
        // HANDLE_ORDER is posted before finish, so screens listening on the EventBus can reload
        // the order once the save is confirmed.
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.HANDLE_ORDER));
        finish();
    }

    @Override
    public void onSaveMaterialFailed(String message) {
        ToastUtils.showShort("保存失败，" + message);
    }
}

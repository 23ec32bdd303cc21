/*
 * Shows the check records of one pass, chosen by the "uuid" intent extra, as a single list without
 * paging. onCreate sends the query once if the network is available, and the retry button sends it
 * again. Each success replaces the whole list. Failure shows the empty view and a toast.
 */
package com.hd.patrolsdk.modules.passinfo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.passinfo.interfaces.IPassRecordDetail;
import com.hd.patrolsdk.modules.passinfo.present.PassRecordDetailPresent;
import com.hd.patrolsdk.modules.passinfo.view.adapter.PassRecordDetailAdapter;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.model.releasepass.GetPassCheckListRequest;
import com.hd.restful.model.releasepass.GetPassCheckListResponse;

import java.util.ArrayList;
import java.util.List;

public class PassRecordDetailActivity extends BaseActivity<PassRecordDetailPresent, IPassRecordDetail> implements IPassRecordDetail {

    RecyclerView rvPassRecordDetail;
    LinearLayout llEmpty;
    LinearLayout llNetWorkError;
    Button btnRequest;
    PassRecordDetailAdapter adapter;
    /**
     * The adapter holds this same list, so it is refilled in place and never reassigned.
     */
    List<GetPassCheckListResponse> list = new ArrayList<>();

    @Override
    protected PassRecordDetailPresent initPresenter() {
        return new PassRecordDetailPresent();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pass_record_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read once and captured by the retry listener, so every request uses the same value, even
        // when the extra is absent.
        String uuid = intent.getStringExtra("uuid");

        topTitleView.setText(R.string.pass_record_detail);
        rvPassRecordDetail = (RecyclerView) findViewById(R.id.rv_pass_record_detail);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        llNetWorkError = (LinearLayout) findViewById(R.id.ll_network_error);
        btnRequest = (Button) findViewById(R.id.btn_request);

        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden first: the offline branch shows it again, and the online branch leaves it
                // hidden while the request runs.
                llNetWorkError.setVisibility(View.GONE);
                if (!NetWorkUtils.isNetworkAvailable(PassRecordDetailActivity.this)) {
                    rvPassRecordDetail.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.GONE);
                    llNetWorkError.setVisibility(View.VISIBLE);
                } else {
                    GetPassCheckListRequest request = new GetPassCheckListRequest();
                    request.passInfoUuid = uuid;
                    presenter.queryPassRecordDetail(request);
                }
            }
        });

        adapter = new PassRecordDetailAdapter(this, R.layout.item_pass_record_detail, list);
        rvPassRecordDetail.setAdapter(adapter);
        rvPassRecordDetail.setLayoutManager(new LinearLayoutManager(this));

        // Initial load, following the same offline and online branches as the retry button.
        if (!NetWorkUtils.isNetworkAvailable(PassRecordDetailActivity.this)) {
            rvPassRecordDetail.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
            llNetWorkError.setVisibility(View.VISIBLE);
        } else {
            GetPassCheckListRequest request = new GetPassCheckListRequest();
            request.passInfoUuid = uuid;
            presenter.queryPassRecordDetail(request);
        }
    }

    @Override
    protected IPassRecordDetail initView() {
        return this;
    }

    @Override
    public void onSuccess(List<GetPassCheckListResponse> list) {
        // The parameter shadows the field. Clearing and refilling the field keeps the adapter's
        // reference valid.
        this.list.clear();
        this.list.addAll(list);
        if (this.list.size() == 0) {
            rvPassRecordDetail.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);

        } else {
            rvPassRecordDetail.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
        llNetWorkError.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String message) {
        // Failure always hides the list, even if an earlier success had filled it.
        rvPassRecordDetail.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        llNetWorkError.setVisibility(View.GONE);
        ToastUtils.showShort("请求失败:" + message);
    }
}

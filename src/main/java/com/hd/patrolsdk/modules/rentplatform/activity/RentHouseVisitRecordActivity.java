/*
 * Shows the paged list of viewing visits for one rental listing, whose id comes from the "uuid"
 * intent extra, and lets the user dial a visitor or open the editor to add or change a visit.
 * Requests go through the presenter, and results come back through onGetRecordSuccess or
 * onGetRecordFailure. The isRefreshing flag, set before a request, decides whether the returned
 * batch replaces or extends the list. Returning from the editor with request code 273 triggers a
 * fresh reload. Dialing first checks the CALL_PHONE permission, and the pending number is kept in
 * mPhone while the permission request is open.
 */
package com.hd.patrolsdk.modules.rentplatform.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.base.widget.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.rentplatform.adapter.RentHouseVisitRecordAdapter;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseVisit;
import com.hd.patrolsdk.modules.rentplatform.contract.RentHouseVisitContract;
import com.hd.patrolsdk.modules.rentplatform.contract.RentHouseVisitRecordPresenter;
import com.hd.patrolsdk.utils.app.PermissionUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RentHouseVisitRecordActivity extends BaseActivity<RentHouseVisitContract.RecordPresenter, RentHouseVisitContract.RecordView>
        implements RentHouseVisitContract.RecordView,
        LoadMoreRecyclerView.LoadMoreListener {

    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private RentHouseVisitRecordAdapter mListAdapter;
    /**
     * Listing id from the "uuid" extra; it stays null when the extra is absent, and it is passed
     * to every getRecord call and to the editor screen.
     */
    private String mRentInfoId;
    /**
     * The same instance is handed to the adapter, which clears and refills it in place, so
     * positions reported by the adapter's click callbacks index straight into this list.
     */
    private List<RentHouseVisit> mVisitList = null;
    /**
     * Number waiting for the CALL_PHONE grant; onRequestPermissionsResult reads it back because
     * the grant callback carries no number.
     */
    private String mPhone = "";

    /**
     * 当前页面请求下拉刷新的时候也会调用加载接口，用此标志来区分
     */
    private int mCurrentPage = 1;
    /**
     * Starts true so the first result replaces the list; startRefresh sets it and doGetResult
     * clears it, so any later result without a new refresh is appended.
     */
    private boolean isRefreshing = true;

    @Override
    protected int layoutId() {
        return R.layout.activity_renthouse_visit_record;
    }

    @Override
    protected RentHouseVisitContract.RecordPresenter initPresenter() {
        return new RentHouseVisitRecordPresenter();
    }

    @Override
    protected RentHouseVisitContract.RecordView initView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTopTitle("带看记录");
        // The right-hand title action opens the add flow through onTitleRightClick.
        setTitleRightText("新增");

        mRecyclerView = findViewById(R.id.rv_load_visit);
        mRefreshLayout = findViewById(R.id.pull_layout_visit);

        mVisitList = new ArrayList<>();
        mListAdapter = new RentHouseVisitRecordAdapter(this, mVisitList);
        mListAdapter.setItemClickListener(new RentHouseVisitRecordAdapter.OnItemClickListener() {
            @Override
            public void onCallClick(View view, int positon) {
                RentHouseVisit visit = mVisitList.get(positon);
                doCall(visit.getVisitorPhone());
            }

            @Override
            public void onEditClick(View view, int positon) {
                RentHouseVisit visit = mVisitList.get(positon);
                doEdit(visit);
            }
        });
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.setAdapter(mListAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });

        // Must run after the adapter and views exist, because startRefresh touches mRefreshLayout
        // and its result is written into mListAdapter.
        initData();
    }

    private void initData() {
        if (hasIntentExtra("uuid")) {
            mRentInfoId = generateIntentExtra("uuid");
        }
        startRefresh();
    }

    public void startRefresh() {
        // The swipe spinner is hidden as soon as the request starts, so its visibility is not tied
        // to the request finishing.
        stopRefreshing();
        if (presenter != null) {
            isRefreshing = true;
            // Page 1 plus isRefreshing makes doGetResult swap the whole list for the returned
            // batch.
            mCurrentPage = 1;
            presenter.getRecord(mRentInfoId, mCurrentPage);
        }
    }

    private void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    public void loadMore() {
        if (presenter != null) {
            // isRefreshing is left as it is here; after a completed refresh it is false, so this
            // batch is appended.
            showLoadingDialog(IBaseView.LoadingType.NormalLoading);
            // Requests the page after mCurrentPage, e.g. page 2 when mCurrentPage is 1.
            presenter.getRecord(mRentInfoId, mCurrentPage + 1);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter was built on mVisitList, so clearing it also empties the adapter's backing
        // list before the activity is torn down.
        mListAdapter.removeItemClickListener();
        mVisitList.clear();
        mVisitList = null;
        super.onDestroy();
    }

    @Override
    public void onGetRecordSuccess(final List<RentHouseVisit> visits) {
        hideLoadingDialog();
        // The list change and the adapter notify calls are posted to the UI thread, because
        // RecyclerView updates must happen there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doGetResult(visits);
            }
        });
    }

    private void doGetResult(List<RentHouseVisit> visits) {
        // Refresh results replace the rows, and load-more results are appended; a null batch
        // leaves the rows unchanged in both branches.
        if (isRefreshing) {
            isRefreshing = false;
            mListAdapter.setData(visits);
            if (mListAdapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
        } else {
            mListAdapter.addData(visits);
        }

        int listCount = visits == null ? 0 : visits.size();
        boolean hasMoreLoad = Integer.MAX_VALUE <= listCount;
        mRecyclerView.loadFinish(hasMoreLoad);
        // The empty view appears only when no rows remain after the merge, e.g. a refresh that
        // returns an empty list.
        if (mListAdapter.getItemCount() == 0) {
            mRecyclerView.setEmptyImage(R.drawable.bg_pass_record_empty);
            mRecyclerView.setEmptyMsg("暂无数据");
            mRecyclerView.showEmptyView();
        }
    }

    @Override
    public void onGetRecordFailure(String msg) {
        // Only the dialog is hidden, and isRefreshing keeps its value, so after a failed refresh
        // the next successful result still replaces the list.
        hideLoadingDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 200 matches the request issued in doCall, and mPhone holds the number saved there.
        if (requestCode == 200) {//拨打电话
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许
                doCall(mPhone);
            } else {
                ToastUtils.showLong(R.string.contract_detail_permission_tips);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void doCall(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("电话为空，无法拨打");
            return;
        }
        int hasPermission = ContextCompat.checkSelfPermission(RentHouseVisitRecordActivity.this, Manifest.permission.CALL_PHONE);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {//已允许
            callPhone(phone);
        } else {
            // Stored before the request so the permission result handler can dial the same number.
            mPhone = phone;
            PermissionUtils.requestPermissions(this, 200,
                    new String[]{Manifest.permission.CALL_PHONE}, new PermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            callPhone(phone);
                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions) {
                            ToastUtils.showLong(R.string.contract_detail_permission_tips);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 273 is the request code used by both doEdit and doAdd; the list reloads whatever the
        // result code is.
        if (requestCode == 273) {
            startRefresh();
        }
    }

    @Override
    protected void onTitleRightClick() {
        doAdd();
    }

    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }


    private void doEdit(RentHouseVisit visit) {
        Intent intent = new Intent(RentHouseVisitRecordActivity.this, RentHouseVisitEditorActivity.class);
        // The edit path sends the visit together with the listing id, while doAdd sends only the
        // id.
        intent.putExtra("visit", visit);
        intent.putExtra("uuid", mRentInfoId);
        startActivityForResult(intent, 273);
    }

    private void doAdd() {
        Intent intent = new Intent(RentHouseVisitRecordActivity.this, RentHouseVisitEditorActivity.class);
        intent.putExtra("uuid", mRentInfoId);
        startActivityForResult(intent, 273);
    }
}

/*
 * Shows a paged list of pass records, requesting ten rows per page through the presenter and
 * appending more whenever the last row scrolls into view. The static needRefresh flag drives
 * reloads: onCreate sets it, so the first onResume always resets paging and loads page 1, and any
 * later onResume with the flag set does the same. Replies arrive in onSuccess or onFailure, which
 * clear the loading flag and choose between the list, the empty view and the network-error view. A
 * page shorter than pageSize is held in nextRemoveList and taken out again before the next reply's
 * rows are added, so asking for that same page twice does not duplicate rows. Tapping a row opens
 * PassInfoActivity with that row's uuid.
 */
package com.hd.patrolsdk.modules.passinfo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.passinfo.interfaces.IPassRecord;
import com.hd.patrolsdk.modules.passinfo.present.PassRecordPresent;
import com.hd.patrolsdk.modules.passinfo.view.adapter.PassRecordAdapter;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.model.releasepass.GetPassInfoListRequest;
import com.hd.restful.model.releasepass.GetPassInfoListResponse;

import java.util.ArrayList;
import java.util.List;

public class PassRecordActivity extends BaseActivity<PassRecordPresent, IPassRecord> implements IPassRecord, PassRecordAdapter.onItemClickInterface {
    RecyclerView rvPassRecord;
    LinearLayout llEmpty;
    LinearLayout llNetWorkError;
    Button btnRequest;
    /**
     * requestPage is the page asked for next and starts at 1; currentPage is the last page that
     * came back full, and requestPage is always derived from it.
     */
    private int currentPage = 0;
    private int requestPage = currentPage + 1;
    private int pageSize = 10;
    /**
     * True while a query is pending. loadMore checks it to drop repeat scroll triggers, but the
     * retry button and onResume set it without checking.
     */
    private boolean loading;
    LinearLayoutManager manager;
    PassRecordAdapter recordAdapter;
    List<GetPassInfoListResponse.Row> list = new ArrayList<>();
    /**
     * Rows of the last partial page, removed from list before the next reply's rows are appended.
     */
    List<GetPassInfoListResponse.Row> nextRemoveList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; setting it makes the next onResume discard all
     * rows and reload from page 1.
     */
    public static boolean needRefresh;

    @Override
    protected PassRecordPresent initPresenter() {
        return new PassRecordPresent();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pass_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the first onResume so that it performs the initial load.
        needRefresh = true;
        topTitleView.setText(R.string.pass_record);
        rvPassRecord = (RecyclerView) findViewById(R.id.rv_pass_record);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        llNetWorkError = (LinearLayout) findViewById(R.id.ll_network_error);
        btnRequest = (Button) findViewById(R.id.btn_request);

        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry: if still offline the error view stays; otherwise the page that was due is
                // requested again.
                if (!NetWorkUtils.isNetworkAvailable(PassRecordActivity.this)) {
                    rvPassRecord.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.GONE);
                    llNetWorkError.setVisibility(View.VISIBLE);
                } else {
                    loading = true;
                    presenter.queryPassRecord(new GetPassInfoListRequest(requestPage, pageSize));
                }
            }
        });
        manager = new LinearLayoutManager(this);
        recordAdapter = new PassRecordAdapter(this, R.layout.item_pass_record, list);
        recordAdapter.setListen(this);
        rvPassRecord.setAdapter(recordAdapter);
        rvPassRecord.setLayoutManager(manager);
        addOnScrollListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            // Paging and both lists are reset, and the adapter is notified before the query so
            // stale rows disappear at once.
            currentPage = 0;
            requestPage = currentPage + 1;
            list.clear();
            nextRemoveList.clear();
            recordAdapter.notifyDataSetChanged();
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                rvPassRecord.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);
                llNetWorkError.setVisibility(View.VISIBLE);
            } else {
                loading = true;
                presenter.queryPassRecord(new GetPassInfoListRequest(requestPage, pageSize));
            }
        }
    }

    @Override
    protected IPassRecord initView() {
        return this;
    }

    private void addOnScrollListener() {
        //滑动监听
        rvPassRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires on every scroll event while the last row is visible; loadMore skips the
                // request while another one is still pending.
                int lastPosition = manager.findLastVisibleItemPosition();
                // The last adapter position is visible, so the list has reached its end.
                if (lastPosition == recordAdapter.getItemCount() - 1) {
                    //加载更多
                    loadMore();
                }
            }
        });
    }

    @Override
    public void onSuccess(GetPassInfoListResponse getPassInfoListResponse) {
        loading = false;
        // Nothing new is appended once the rows held reach total. Example: total 23 and pages 1
        // and 2 give 20 rows; page 3 returns 3 rows, which are kept aside while requestPage stays
        // 3. The next scroll requests page 3 again, but 23 >= 23 returns here, leaving those 3
        // rows in place.
        if (list.size() >= getPassInfoListResponse.total) {
            if (list.size() == 0) {
                rvPassRecord.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                llNetWorkError.setVisibility(View.GONE);
            }
            return;
        }

        List<GetPassInfoListResponse.Row> rows = getPassInfoListResponse.rows;

        if (rows != null) {
            if (nextRemoveList.size() != 0) {
                // Drops the previous partial page, because these rows are its fresher copy.
                // Example: total grows to 25, page 3 now returns 5 rows, and the old 3 are
                // replaced by the 5.
                list.removeAll(nextRemoveList);
            }
            nextRemoveList.clear();
            // a partial page is kept aside and replaced when the same page is requested again
            if (rows.size() >= pageSize) {
                // Only a full page moves both counters on; a partial page is requested again next
                // time.
                currentPage = requestPage;
                requestPage++;
            } else {
                nextRemoveList.addAll(rows);
            }

            list.addAll(rows);
            rvPassRecord.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            llNetWorkError.setVisibility(View.GONE);
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String message) {
        loading = false;
        // Rows already shown stay on screen; only an empty list switches to the empty view, not
        // the network-error view.
        if (list.size() == 0) {
            rvPassRecord.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            llNetWorkError.setVisibility(View.GONE);
        }
        ToastUtils.showShort("请求失败:" + message);
    }

    private void loadMore() {
        // Ignores scroll triggers while a query is still pending.
        if (loading) {
            return;
        }
        loading = true;
        presenter.queryPassRecord(new GetPassInfoListRequest(requestPage, pageSize));
    }

    @Override
    public void onClick(String uuid) {
        // A null or empty uuid only shows a toast.
        if (!TextUtils.isEmpty(uuid)) {
            Intent intent = new Intent(this, PassInfoActivity.class);
            intent.putExtra("passInfoUuid", uuid);
            startActivity(intent);
        } else {
            ToastUtils.showLong("uuid为空");
        }
    }
}

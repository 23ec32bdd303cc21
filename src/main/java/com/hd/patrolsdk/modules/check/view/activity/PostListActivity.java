/*
 * Shows a paged review list whose kind comes from the "check_type_name" extra. initCheckOperator
 * turns that name into an ICheckOperator, which supplies the title, check type, page size, list
 * content and the reading of results. queryRecord passes page requests to the presenter, and
 * onSuccess, onFailure and timeout update the list, the refresh spinner and the empty or error
 * views. page holds the last page loaded successfully and requestPage the page most recently
 * requested; pull-to-refresh, the retry actions and a RESULT_CODE_REFRESH result from a detail
 * screen all restart at page 1.
 */
package com.hd.patrolsdk.modules.check.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.check.interfaces.ITieCheckList;
import com.hd.patrolsdk.modules.check.model.CheckCommentOperator;
import com.hd.patrolsdk.modules.check.model.CheckPostOperator;
import com.hd.patrolsdk.modules.check.model.CheckType;
import com.hd.patrolsdk.modules.check.model.ICheckOperator;
import com.hd.patrolsdk.modules.check.model.ReportPostOperator;
import com.hd.patrolsdk.modules.check.model.ReportUserOperator;
import com.hd.patrolsdk.modules.check.present.TieCheckListPresent;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.check.list.RejectReasonResponse;

import java.util.List;

/**
 * 审核列表
 *
 */
public class PostListActivity extends BaseActivity<TieCheckListPresent, ITieCheckList> implements ITieCheckList {
    /**
     * Result code that the detail screens set after a successful audit; onActivityResult reloads
     * page 1 when it sees it.
     */
    public static final int RESULT_CODE_REFRESH = 9527;
    private boolean canLoadMore = false;
    LoadMoreRecyclerView listView;
    /**
     * Last page loaded successfully; load-more asks for the one after it.
     */
    private int page = 1;
    /**
     * Page of the request most recently sent, whether or not it succeeded.
     */
    private int requestPage = 1;
    private View noDataView;
    private ICheckOperator checkOperator;

    @Override
    protected TieCheckListPresent initPresenter() {
        return new TieCheckListPresent();
    }

    @Override
    protected ITieCheckList initView() {
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_check_complaint_tie_list;
    }

    private SwipeRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButton(false, "", 0);

        // The operator has to exist before anything else, since the title, the list content and
        // every query come from it; a missing or unknown type closes the screen.
        checkOperator = initCheckOperator(getIntent());
        if (checkOperator == null) {
            L.e("审核列表初始化异常");
            finish();
            return;
        }

        noDataView = findViewById(R.id.layout_no_data);

        topTitleView.setText(checkOperator.getTitle());

        listView = (LoadMoreRecyclerView) findViewById(R.id.tie_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setEmptyMsg("没有相关记录");
        listView.setLoadingMsg("更多记录");
        listView.setNoMoreMsg("");
        listView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page only advances in onSuccess, so after a failed load-more the same page is
                // requested again next time.
                queryRecord(false, page + 1);
            }
        });
        checkOperator.invokeContent(listView);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_Layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                queryRecord(true, page);
            }
        });
        page = 1;
        queryRecord(true, page);
    }

    /**
     * Compares the extra with each CheckType constant's name. Post and comment types each come as
     * level 1 and level 2, which differ only in the number passed to the operator. A missing or
     * unmatched name gives null.
     */
    private ICheckOperator initCheckOperator(Intent intent) {
        String checkTypeName = intent.getStringExtra("check_type_name");

        if (checkTypeName == null) {
            return null;
        }
        if (TextUtils.equals(checkTypeName, CheckType.CHECK_TYPE_POST_LEVEL1.name())) {
            return new CheckPostOperator(this, 1);
        }
        if (TextUtils.equals(checkTypeName, CheckType.CHECK_TYPE_POST_LEVEL2.name())) {
            return new CheckPostOperator(this, 2);
        }
        if (TextUtils.equals(checkTypeName, CheckType.CHECK_TYPE_REPORT_POST.name())) {
            return new ReportPostOperator(this);
        }
        if (TextUtils.equals(checkTypeName, CheckType.CHECK_TYPE_REPORT_USER.name())) {
            return new ReportUserOperator(this);
        }
        if(TextUtils.equals(checkTypeName, CheckType.CHECK_TYPE_COMMENT_LEVEL1.name())){
            return new CheckCommentOperator(this, 1);
        }
        if(TextUtils.equals(checkTypeName, CheckType.CHECK_TYPE_COMMENT_LEVEL2.name())){
            return new CheckCommentOperator(this, 2);
        }

        return null;
    }


    protected ICheckOperator getCheckOperator() {
        return checkOperator;
    }


    private void queryRecord(boolean forceReload, int pageNo) {
        // Kept so onFailure can tell whether the failed request was for the first page.
        requestPage = pageNo;
        presenter.getPostList(checkOperator.getCheckType(), checkOperator.getPageSize(), pageNo, forceReload);
    }

    @Override
    public void onSuccess(Object result, boolean forceReload, int pageNumber) {
        mRefreshLayout.setRefreshing(false);
        // needLoadMore decides both whether loading more is allowed and whether the footer shows.
        listView.loadFinish(checkOperator.needLoadMore(result));
        listView.setShowLoadMoreView(checkOperator.needLoadMore(result));

        // An empty first page shows the no-data view through timeout(1) and skips updateItemData;
        // an empty later page is still passed to the operator.
        if (checkOperator.isEmptyData(result) && pageNumber == 1) {
            timeout(1);
            return;
        }
        hideAllTimeoutView();
        // page is stored only after the data is applied, so the next load-more asks for pageNumber
        // + 1.
        checkOperator.updateItemData(result, forceReload);
        this.page = pageNumber;

        if (page == 1 && checkOperator.isEmptyData(result)) {
            listView.setEmptyImage(R.drawable.bg_pass_record_empty);
            listView.setEmptyMsg("暂无数据");
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        mRefreshLayout.setRefreshing(false);
        listView.loadFinish(true);
        // Only a failed first page shows the timeout view and the empty message; a failed later
        // page just stops the loading footer.
        if (requestPage == 1) {
            timeout(0);
            listView.setEmptyImage(R.drawable.bg_pass_record_empty);
            listView.setEmptyMsg("暂无数据");
        }
    }

    @Override
    public void timeout(int type) {//0, 超时 1，空数据 2，无网络
        // Reset first so the retry actions below reload from page 1.
        page = 1;
        // 空数据
        if (type == 1) {
            noDataView.setVisibility(View.VISIBLE);
        } else if (type == 0) {
            // 网络超时
            showTimeoutNetwork(checkOperator.getTitle(), false, view -> {
                //点击重新加载
                queryRecord(true, page);
            });
        } else if (type == 2) {
            // 无网络
            showNotNetwork(checkOperator.getTitle(), false, view -> {
                //点击重新加载
                queryRecord(true, page);
            });
        }
    }

    @Override
    public void checkResult(String attachment, boolean forbidForPost, boolean forbidForWChat) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE_REFRESH) {
            page = 1;
            queryRecord(true, page);
        }
    }

    @Override
    public void updateRemarkList(List<RejectReasonResponse.Data> remarks, String attachment, int type) {

    }
}

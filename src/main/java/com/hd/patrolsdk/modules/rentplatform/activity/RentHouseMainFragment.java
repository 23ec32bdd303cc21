/*
 * Shows a paged, pull-to-refresh list of rental houses for one page type and opens a web detail
 * page when a row is tapped. The page type and an auto-load flag come from the fragment arguments
 * built by newInstance. startRefresh and loadMore both ask the presenter for a page. The presenter
 * answers through onGetRentHouseSuccess or onGetRentHouseFailure. The shared fields mCurrentPage
 * and isRefreshing decide whether a result replaces the list or is appended to it.
 */
package com.hd.patrolsdk.modules.rentplatform.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseFragment;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.base.widget.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.h5service.H5Extra;
import com.hd.patrolsdk.modules.h5service.H5WebActivity;
import com.hd.patrolsdk.modules.rentplatform.adapter.RentHouseMainAdapter;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;
import com.hd.patrolsdk.modules.rentplatform.contract.RentHouseMainContract;
import com.hd.patrolsdk.modules.rentplatform.contract.RentHouseMainPresenter;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseListResp;
import com.hd.patrolsdk.ui.widget.dialog.GenericDialog;
import com.hd.patrolsdk.utils.app.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own contract view (initView returns this) and its own load-more listener, so
 * presenter callbacks and scroll-end events both arrive here.
 */
public class RentHouseMainFragment extends BaseFragment<RentHouseMainContract.Presenter,
        RentHouseMainContract.View> implements RentHouseMainContract.View, LoadMoreRecyclerView.LoadMoreListener {

    /**
     * Page type sent with every request; it is overwritten from the "page_type" argument in
     * onCreateView, so this default only holds until then.
     */
    private String mPageType = "1";
    private boolean mAutoLoad = false; // 是否自动加载

    private View mRootView;
    private LoadMoreRecyclerView mRecyclerView;
    private RentHouseMainAdapter mListAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private GenericDialog mTipsDialog;

    /**
     * One-based page number of the last request; reset to 1 by startRefresh and incremented by
     * loadMore before the request is sent.
     */
    private int mCurrentPage = 1;
    /**
     * True while the next successful response has to replace the list rather than extend it; it
     * starts true so the first load always replaces.
     */
    private boolean isRefreshing = true;

    public static RentHouseMainFragment newInstance(String pageType) {
        return newInstance(pageType, false);
    }

    /**
     * Arguments go into a Bundle rather than fields so the framework can restore them when it
     * recreates the fragment.
     */
    public static RentHouseMainFragment newInstance(String pageType, boolean autoLoad) {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", pageType);
        bundle.putBoolean("auto_load", autoLoad);
        RentHouseMainFragment fragment = new RentHouseMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads arguments here, so a fragment not built through newInstance has no arguments and
        // getArguments() returns null.
        mPageType = getArguments().getString("page_type");
        mAutoLoad = getArguments().getBoolean("auto_load");
        mRootView = inflater.inflate(R.layout.fragment_renthouse_list, container, false);

        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.pull_layout_rent);
        mRecyclerView = (LoadMoreRecyclerView) mRootView.findViewById(R.id.rv_load_rent);
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Starts with an empty list; rows only arrive later through setData or addData.
        mListAdapter = new RentHouseMainAdapter(getContext(), new ArrayList<RentHouseInfo>());
        mListAdapter.setItemClickListener(new RentHouseMainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Looks up the row by adapter position at click time, so the model always matches
                // the currently shown data.
                RentHouseInfo model = mListAdapter.getItem(pos);
                startH5Detail(model);
            }
        });
        mRecyclerView.setAdapter(mListAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });

        // Only page type "1" turns on the adapter's tips toggle; any other value, including null,
        // turns it off.
        if (TextUtils.equals(mPageType, "1")) {
            mListAdapter.setTipsToggle(true);
        } else {
            mListAdapter.setTipsToggle(false);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Auto-load waits until the view exists, because startRefresh and the response callbacks
        // touch the recycler view and adapter.
        if (mAutoLoad) {
            startRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clearing the listener drops the recycler view's reference back to this fragment.
        if (mRecyclerView != null) {
            mRecyclerView.setLoadMoreListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected RentHouseMainContract.Presenter initPresenter() {
        return new RentHouseMainPresenter();
    }

    @Override
    protected RentHouseMainContract.View initView() {
        return this;
    }

    @Override
    public void networkNotAvailable(boolean show) {
        // do nothing
    }

    /**
     * Does nothing when the presenter is missing, so a refresh before presenter setup leaves the
     * page number and flag unchanged.
     */
    public void startRefresh() {
        if (presenter != null) {
            isRefreshing = true;
            mCurrentPage = 1;
            showLoadingDialog(IBaseView.LoadingType.NormalLoading);
            presenter.getRentHouse(mPageType, mCurrentPage);
        }
    }

    private void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Advances the page before requesting it. For example, after page 1 loaded, the next
     * scroll-end asks for page 2. isRefreshing is left alone, so the result is appended.
     */
    public void loadMore() {
        if (presenter != null) {
            showLoadingDialog(IBaseView.LoadingType.NormalLoading);
            mCurrentPage++;
            presenter.getRentHouse(mPageType, mCurrentPage);
        }
    }

    @Override
    public void onGetRentHouseSuccess(RentHouseListResp resp) {
        stopRefreshing();
        hideLoadingDialog();
        // Filters the response through the presenter first, so only the returned subset reaches
        // the adapter.
        List<RentHouseInfo> checked = presenter.getAuthedList(resp);
        // A refresh replaces the data and scrolls back to the top. The flag is then cleared so
        // that later loadMore results are appended.
        if (isRefreshing) {
            mListAdapter.setData(checked);
            if (mListAdapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
            isRefreshing = false;
        } else {
            mListAdapter.addData(checked);
        }

        // More pages are assumed only when the server reports at least 20 rows. For example, a
        // count of 20 keeps load-more enabled and 19 turns it off. The check uses the raw count,
        // not the filtered list size.
        boolean canLoadMore = 20 <= resp.getRowsCount();
        mRecyclerView.loadFinish(canLoadMore);
        // The empty view is shown only when the whole list is empty after this response, not when
        // one appended page adds nothing.
        if (mListAdapter.getItemCount() == 0) {
            mRecyclerView.setEmptyImage(R.drawable.bg_pass_record_empty);
            mRecyclerView.setEmptyMsg("暂无数据");
            mRecyclerView.showEmptyView();
        }
    }

    @Override
    public void onGetRentHouseFailure(String reason) {
        stopRefreshing();
        hideLoadingDialog();
        checkAndSetFailureStatus(reason);
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * 跳转H5详情
     */
    private void startH5Detail(RentHouseInfo model) {
        // The detail page is located by the house uuid appended as a query parameter to a fixed
        // web route.
        String url = "https://h5.sample-host.example/smartapp/rentHouse.html" + "#/rentHouse/checkHouse?uuid=" + model.getUuid();
        H5Extra extra = new H5Extra().setUrl(url);
        H5WebActivity.start(getContext(), extra);
    }

    private void checkAndSetEmptyStatus() {
        if (mListAdapter.getItemCount() == 0) {
            if (NetWorkUtils.isNetworkConnected(getActivity())) {
                mRecyclerView.setEmptyImage(R.drawable.img_no_data);
                mRecyclerView.setEmptyMsg("暂无数据");
            } else {
                mRecyclerView.setEmptyImage(R.drawable.bg_network_error);
                mRecyclerView.setEmptyMsg("您的网络开小差了");
            }
            mRecyclerView.showEmptyView();
        }
    }

    /**
     * With a connection, the failure reason is shown in an alert. Without one, the network-error
     * empty view appears only if nothing is listed yet, so rows already on screen stay visible.
     */
    private void checkAndSetFailureStatus(String msg) {
        if (NetWorkUtils.isNetworkConnected(getActivity())) {
            AppDialog.alert(getActivity(), "提示", msg,
                    "确定", null).show();
        } else {
            if (mListAdapter.getItemCount() == 0) {
                mRecyclerView.setEmptyImage(R.drawable.bg_network_error);
                mRecyclerView.setEmptyMsg("您的网络开小差了");
                mRecyclerView.showEmptyView();
            }
        }
    }

    private void showTipsDialog(String msg) {
        if (mTipsDialog == null) {
            mTipsDialog = new GenericDialog(getActivity()) {
                @Override
                protected void onOkClick(View view) {

                }
            };
        }
        mTipsDialog.setCanceledOnTouchOutside(false);
        mTipsDialog.title("提示");
        mTipsDialog.setMessage(msg);
        mTipsDialog.setOkText("确定");
        mTipsDialog.hideCloseButton();

        if (!mTipsDialog.isShowing()) {
            mTipsDialog.show();
        }
    }
}

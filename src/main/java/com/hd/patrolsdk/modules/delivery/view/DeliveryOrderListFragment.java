/*
 * Shows a paged list of delivery orders, filtered by a status given at creation, with
 * pull-to-refresh, load-more and an empty state. Refresh and load-more both ask the presenter for
 * 20 orders of the current court. The presenter answers through the IDeliveryOrder callbacks,
 * which either rebuild or extend the adapter's data. A delivery confirmed in a row goes from the
 * adapter to the presenter. On success a DeliveredEvent is posted on the EventBus, and every
 * registered instance, this one included, reloads its first page.
 */
package com.hd.patrolsdk.modules.delivery.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseFragment;
import com.hd.patrolsdk.base.widget.list.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.delivery.BaseListBean;
import com.hd.patrolsdk.modules.delivery.DeliveredEvent;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderDetail;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderSummary;
import com.hd.patrolsdk.modules.delivery.interfaces.CallPhoneListener;
import com.hd.patrolsdk.modules.delivery.interfaces.DeliveredConfirmListener;
import com.hd.patrolsdk.modules.delivery.interfaces.IDeliveryOrder;
import com.hd.patrolsdk.modules.delivery.presenter.DeliveryOrderPresenter;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliveryOrderListFragment extends BaseFragment<DeliveryOrderPresenter, IDeliveryOrder> implements IDeliveryOrder, LoadMoreRecyclerView.LoadMoreListener, DeliveredConfirmListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * This default is overwritten in onCreateView by the "page_type" argument, so the fragment has
     * to be created through newInstance.
     */
    private String mOrderStatus = "2";
    private LoadMoreRecyclerView mRecyclerView;
    private DeliveryOrderListAdapter mListAdapter;
    /**
     * Page number last reported by the server; load-more asks for the page after it.
     */
    private int mCurrentPage = 1;

    public static DeliveryOrderListFragment newInstance(String orderType) {
        Bundle args = new Bundle();
        args.putString("page_type", orderType);
        DeliveryOrderListFragment fragment = new DeliveryOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOrderStatus = getArguments().getString("page_type");
        mSwipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_delivery_order_list, container, false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                DeliveryOrderListFragment.this.onRefresh();
            }
        });

        mRecyclerView = (LoadMoreRecyclerView) mSwipeRefreshLayout.findViewById(R.id.orderList);
        // Load-more starts disabled; later loadFinish calls pass whether another page may exist.
        mRecyclerView.setCanLoadMore(false);
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mListAdapter = new DeliveryOrderListAdapter(R.layout.item_view_delivery_order, new ArrayList<DeliveryOrderSummary>());
        // The host activity has to implement CallPhoneListener, or this cast throws.
        mListAdapter.mCallPhoneListener = (CallPhoneListener) getActivity();
        // Confirmations from rows are routed into this fragment's onDeliveredConfirm, which
        // forwards them to the presenter.
        mListAdapter.mDeliveredConfirmListener = (orderNo, phone, status, courtUuid, houseId) -> onDeliveredConfirm(orderNo, phone, status, courtUuid, houseId);
        mRecyclerView.setAdapter(mListAdapter);
        return mSwipeRefreshLayout;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested only once the view exists, so the response callbacks find
        // the adapter and recycler view in place.
        onRefresh();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not just while visible, so confirmations
        // made from other lists still refresh this one.
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Listener references are dropped so the recycler view and adapter stop holding the
        // activity and this fragment.
        if (mRecyclerView != null) {
            mRecyclerView.setLoadMoreListener(null);
        }

        if (mListAdapter != null) {
            mListAdapter.mCallPhoneListener = null;
            mListAdapter.mDeliveredConfirmListener = null;
        }
        super.onDestroy();
    }

    @Override protected DeliveryOrderPresenter initPresenter() {
        return new DeliveryOrderPresenter();
    }

    @Override protected IDeliveryOrder initView() {
        return this;
    }

    public void onRefresh() {
        if (presenter != null) {
            // Always page 1 with 20 items; the success callback clears the list when page 1 comes
            // back.
            presenter.queryDeliveryOrderList(DefaultDataManager.getsInstance().getCourtUuid(), mOrderStatus, 1, 20);
        }
    }

    public void loadMore() {
        if (presenter != null) {
            // e.g. after page 2 was shown, mCurrentPage is 2 and this requests page 3.
            presenter.queryDeliveryOrderList(DefaultDataManager.getsInstance().getCourtUuid(), mOrderStatus, mCurrentPage + 1, 20);
        }
    }


    @Override public void networkNotAvailable(boolean cancelable) {
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override public void queryDeliveryOrderListSuccess(BaseListBean<DeliveryOrderSummary> records) {
        stopRefreshing();
        if (mListAdapter == null || mRecyclerView == null) {
            // A response that arrives without a bound view only ends load-more.
            if (mRecyclerView != null) mRecyclerView.loadFinish(false);
            return;
        }

        if (records != null && records.result != null) {

            //refresh
            mCurrentPage = records.currentPage;
            // The page number comes from the response, so a first-page answer replaces the list
            // and any later page appends to it.
            if (mCurrentPage == 1) {
                mListAdapter.getData().clear();
            }

            mListAdapter.getData().addAll(records.result);
            mListAdapter.notifyDataSetChanged();
            // A page shorter than pageSize counts as the last one, e.g. 13 of 20 turns load-more
            // off, while exactly 20 keeps it on.
            mRecyclerView.loadFinish(records.result.size() == records.pageSize);
        }

        // Checked even when the response had no result, so a null or empty answer still shows the
        // no-data view.
        if (mListAdapter.getItemCount() == 0) {
            mRecyclerView.loadFinish(false);
            mRecyclerView.setEmptyImage(R.drawable.img_no_data);
            mRecyclerView.setEmptyMsg("暂无数据");
            mRecyclerView.showEmptyView();
        }
    }

    @Override public void queryDeliveryOrderListFail() {
        stopRefreshing();
        // Load-more is stopped whenever the recycler view exists.
        if (mRecyclerView != null) mRecyclerView.loadFinish(false);
        if (mListAdapter == null || mRecyclerView == null) return;

        // With nothing on screen, the failure becomes the empty view, using the network-error
        // image when there is no connection. If rows are already listed, they stay and only a
        // toast appears.
        if (mListAdapter.getItemCount() == 0) {
            if (NetWorkUtils.isNetworkConnected(getActivity())) {
                mRecyclerView.setEmptyImage(R.drawable.img_no_data);
                mRecyclerView.setEmptyMsg("暂无数据");
            } else {
                mRecyclerView.setEmptyImage(R.drawable.bg_network_error);
                mRecyclerView.setEmptyMsg("您的网络开小差了");
            }
            mRecyclerView.showEmptyView();
        } else {
            ToastUtils.showShort("您的网络开小差了..");
        }
    }

    @Override public void queryDeliveryOrderDetailSuccess(DeliveryOrderDetail deliveryOrderDetail) {

    }

    @Override public void queryDeliveryOrderDetailFail() {

    }

    @Override public void updateDeliveryOrderStatusSuccess(int statusCode) {
        // Broadcast instead of reloading directly, so every list instance, including this one,
        // refreshes through onDelivered.
        EventBus.getDefault().post(new DeliveredEvent());
    }

    @Override public void updateDeliveryOrderStatusFail() {
        // The message tells a failed update apart from having no connection.
        if (NetWorkUtils.isNetworkConnected(getActivity())) {
            ToastUtils.showShort("更新失败");
        } else {
            ToastUtils.showShort("您的网络开小差了..");
        }
    }

    @Override public void onLoadMore() {
        loadMore();
    }

    @Override public void onDeliveredConfirm(String orderNo, String phone, String status, String courtUuid, String houseId) {
        // The status comes from the adapter, which always passes the completed value.
        presenter.updateDeliveryOrderStatus(orderNo, phone, status, courtUuid, houseId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelivered(DeliveredEvent deliveredEvent) {
        // Runs on the main thread, so the refresh request and the UI updates that follow start
        // there.
        onRefresh();
    }
}

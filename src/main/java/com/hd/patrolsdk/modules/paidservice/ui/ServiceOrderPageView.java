/*
 * Vertical, paged list of service orders that replaces or appends rows as each page result
 * arrives. It registers with EventBus while attached to a window, and any ServiceOperationEvent
 * posted on the main thread sets refreshFlag. The reload method is the single entry for results:
 * it decides between replacing and appending, reports to loadFinish whether the page came back
 * full, chooses an empty-state image and message by network connectivity, and clears refreshFlag.
 */
package com.hd.patrolsdk.modules.paidservice.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.widget.list.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.paidservice.bean.CommonListBean;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOperationEvent;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderDetail;
import com.hd.patrolsdk.utils.app.NetWorkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceOrderPageView extends LoadMoreRecyclerView implements View.OnClickListener {

    public ServiceOrderListAdapter mServiceOrderListAdapter;
    /**
     * True at construction and after every ServiceOperationEvent; reload sets it back to false.
     */
    public boolean refreshFlag = true;

    /**
     * Updated by reload to the page number of each non-null result; starts at 1.
     */
    public int currentPage = 1;
    public int timeOrderIndex = 0;
    public int categoryOrderIndex = -1;
    public boolean selectMyOrder = false;

    public ServiceOrderPageView(Context context, int status) {
        this(context, null, status);
    }

    public ServiceOrderPageView(Context context, AttributeSet attrs, int status) {
        this(context, attrs, 0, status);
    }

    public ServiceOrderPageView(Context context, AttributeSet attrs, int defStyleAttr, final int status) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(getContext(), VERTICAL, false));
        mServiceOrderListAdapter = new ServiceOrderListAdapter(R.layout.view_service_order_list_item, new ArrayList<ServiceOrderDetail>());
        setAdapter(mServiceOrderListAdapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration is paired with unregistering in onDetachedFromWindow, so events are
        // received only while the view is attached. EventBus rejects registering the same
        // subscriber twice, so this pairing has to stay balanced.
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceRefreshEvent(ServiceOperationEvent event) {
        refreshFlag = true;
    }

    public void reload(CommonListBean<ServiceOrderDetail> list) {
        // A result appends only when it has rows and its page is above 1. Page 1, a null result,
        // or null rows all replace the list; for example, page 3 with rows appends, while page 1
        // clears first.
        boolean loadMore = list != null && list.getRows() != null && list.getCurrentPage() > 1;
        if (list != null) {
            currentPage = list.getCurrentPage();
        }
        if (!loadMore) {
            mServiceOrderListAdapter.getData().clear();
        }
        if (list != null && list.getRows() != null) {
            mServiceOrderListAdapter.getData().addAll(list.getRows());
            // Passes true only when the page returned exactly pageSize rows. For example, 20 of 20
            // passes true, while 7 of 20, or missing rows, passes false.
            loadFinish(list.getRows().size() != list.getPageSize()?false:true);
        } else {
            loadFinish(false);
        }

        mServiceOrderListAdapter.notifyDataSetChanged();

        // The empty view is shown only when nothing remains after the update. Connectivity decides
        // whether it reads as "no data" or as a network problem.
        if (mServiceOrderListAdapter.getItemCount() == 0) {
            if(NetWorkUtils.isNetworkConnected(getContext())){
                setEmptyImage(R.drawable.img_no_data);
                setEmptyMsg("暂无数据");
            }else{
                setEmptyImage(R.drawable.bg_network_error);
                setEmptyMsg("您的网络开小差了");
            }
            showEmptyView();
        }
        refreshFlag = false;
    }
}

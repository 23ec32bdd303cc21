/*
 * Screen for searching paid-service orders by free text, with a per-account search history shown
 * as tappable tabs. A search entered by keyboard, by history tab or by a refresh goes through
 * querySearchList, which records the page and key before calling the presenter. The presenter
 * answers through the IServiceSearchList callbacks. On success those callbacks fill the adapter,
 * push the key to the front of the history and fade the result list in. Row actions from the
 * adapter come back through IOrderOperationListener and are forwarded to the presenter. Every
 * successful action re-runs page 1 of the search.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.list.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.paidservice.bean.CommonListBean;
import com.hd.patrolsdk.modules.paidservice.bean.MiniProgramCodeInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceListRefreshEvent;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOperationEvent;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderDetail;
import com.hd.patrolsdk.modules.paidservice.contract.ServiceSearchListPresenter;
import com.hd.patrolsdk.modules.paidservice.ui.ServiceOrderListAdapter;
import com.hd.patrolsdk.modules.paidservice.ui.ServicePaymentDialog;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceOrderSearchActivity extends BaseActivity<ServiceSearchListPresenter, ServiceSearchListPresenter.IServiceSearchList>
        implements ServiceSearchListPresenter.IServiceSearchList, ServiceOrderListAdapter.IOrderOperationListener {
    private FlexboxLayout mSearchHistoryLayout;
    private EditText mSearchEditText;
    private Group mSearchHistoryViewGroup;
    /**
     * In-memory history, most recent first. Index i matches the i-th tab in mSearchHistoryLayout,
     * and the tabs read it by index at click time.
     */
    private List<String> mSearchHistoryList = new ArrayList<>();

    private LoadMoreRecyclerView searchRecyclerView;
    private ServiceOrderListAdapter mServiceOrderListAdapter;

    /**
     * Page number of the last page actually added to the adapter. Load-more asks for this value
     * plus one.
     */
    private int mCurrentPage = 1;

    /**
     * Set by ServiceListRefreshEvent and cleared only by a successful search, so a failed refresh
     * is retried on the next onResume.
     */
    private boolean refreshFlag = false;

    /**
     * Key and page of the most recently issued request. The async callbacks use them: success
     * records mRequestKey in history, and failure clears the list only when mRequestPage is 1.
     */
    private String mRequestKey = "";
    private int mRequestPage = 1;

    @Override
    protected ServiceSearchListPresenter initPresenter() {
        return new ServiceSearchListPresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_paid_service_search;
    }

    @Override
    protected ServiceSearchListPresenter.IServiceSearchList initView() {
        return this;
    }

    /**
     * Every search path goes through here so the callbacks can tell which key and page the result
     * belongs to.
     */
    private void querySearchList(int page, String key) {
        mRequestPage = page;
        mRequestKey = key;
        presenter.queryServiceSearchListPresenter(page, key);
    }

    /**
     * 收到刷新页面事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceListUpdate(ServiceListRefreshEvent event) {
        refreshFlag = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries page 1 with whatever text is in the box now, which may differ from the last
        // searched key.
        if (refreshFlag) {
            querySearchList(1, mSearchEditText.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate, and it pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mSearchHistoryLayout = findViewById(R.id.search_history_layout);
        mSearchHistoryLayout.setFlexWrap(FlexWrap.WRAP);
        mSearchEditText = findViewById(R.id.search_btn);
        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key event with the Enter key code is consumed here. Empty text only shows a
                // toast and sends no request.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String searchKey = mSearchEditText.getText().toString();
                    if (TextUtils.isEmpty(searchKey)) {
                        ToastUtils.showShort("搜索条件不能为空");
                        return true;
                    }
                    // If the key equals the latest history entry (the last successful search) and
                    // results are already loaded, the list is shown again instead of
                    // re-requesting.
                    if (mSearchHistoryList.size() > 0 && searchKey.equals(mSearchHistoryList.get(0))
                            && mServiceOrderListAdapter.getItemCount() > 0) {
                        listShowAnim();
                        return true;
                    }
                    querySearchList(1, searchKey);
                    return true;
                }
                return false;
            }
        });
        mSearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("angeli", "edit text click");
                // Tapping the box fades the result list out and brings the history tabs back.
                listHideAnim();
            }
        });


        SpannableString hint = new SpannableString("房号/报修人/联系方式/订单描述");
        // The second argument makes 13 a dip size, applied to the whole hint.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(13, true);
        hint.setSpan(textSize, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSearchEditText.setHint(hint);

        mSearchHistoryViewGroup = findViewById(R.id.search_history_group);
        // The first call to getSearchHistoryList loads the saved history from preferences. One tab
        // is built per entry, in stored order.
        if (getSearchHistoryList().size() > 0) {
            mSearchHistoryViewGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < getSearchHistoryList().size(); i++) {
                mSearchHistoryLayout.addView(buildTab(i));
            }
        } else {
            mSearchHistoryViewGroup.setVisibility(View.GONE);
        }

        //搜索结果列表
        searchRecyclerView = findViewById(R.id.search_result_list);
        searchRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more uses history entry 0, which updateHistoryLayout sets to the key of the
                // last successful search, so extra pages follow the shown results rather than the
                // text currently in the box.
                querySearchList(mCurrentPage + 1, mSearchHistoryList.get(0));
            }
        });
        mServiceOrderListAdapter = new ServiceOrderListAdapter(R.layout.view_service_order_list_item, new ArrayList<>());
        mServiceOrderListAdapter.mOperationListener = this;
        searchRecyclerView.setAdapter(mServiceOrderListAdapter);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Paging stays off until a successful result shows that fewer rows are loaded than the
        // total.
        searchRecyclerView.setCanLoadMore(false);

        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.top_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clear_search_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing an empty string makes the next getSearchHistoryList load nothing.
                // Clearing the list and removing the tabs keeps memory, view and storage in step.
                SPUtils.put(ServiceOrderSearchActivity.this, "service_search_history_list" + DefaultDataManager.getsInstance().accountId, "");
                mSearchHistoryList.clear();
                mSearchHistoryLayout.removeAllViews();
                mSearchHistoryViewGroup.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 更新已搜索按钮栏
     *
     * @param newStr
     */
    private void updateHistoryLayout(String newStr) {
        // Moves newStr to the front and keeps at most 10 entries. For example, [a,b,c] with b
        // gives [b,a,c]. With 10 entries and a new key, the first 9 are kept and the key is added,
        // giving 10 again. If the list is just [newStr], nothing changes and the method returns
        // before saving or touching the views.
        if (mSearchHistoryList.size() > 0) {
            if (mSearchHistoryList.contains(newStr)) {
                if (mSearchHistoryList.size() == 1) return;
                mSearchHistoryList.remove(newStr);
            }
            if (mSearchHistoryList.size() >= 10) {
                mSearchHistoryList = mSearchHistoryList.subList(0, 9);
            }
        }
        mSearchHistoryList.add(0, newStr);

        // Joins entries with commas, so [b,a,c] is stored as "b,a,c". getSearchHistoryList splits
        // on the same character.
        String historyStr = "";
        for (int i = 0; i < mSearchHistoryList.size(); i++) {
            if (i < mSearchHistoryList.size() - 1) {
                historyStr += mSearchHistoryList.get(i) + ",";
            } else {
                historyStr += mSearchHistoryList.get(i);
            }
        }
        // The preference key is suffixed with the account id, so each account keeps its own
        // history.
        SPUtils.put(this, "service_search_history_list" + DefaultDataManager.getsInstance().accountId, historyStr);

        // Existing tabs are relabelled by index instead of being rebuilt. This works because their
        // click handlers look up the entry by position when clicked.
        for (int i = 0; i < mSearchHistoryLayout.getChildCount(); i++) {
            ((TextView) mSearchHistoryLayout.getChildAt(i)).setText(mSearchHistoryList.get(i));
        }

        // Tabs are only added for new trailing positions, so the tab count grows until it matches
        // the list size (at most 10).
        for (int i = mSearchHistoryLayout.getChildCount(); i < mSearchHistoryList.size(); i++) {
            mSearchHistoryLayout.addView(buildTab(i));
        }
        mSearchHistoryViewGroup.setVisibility(View.VISIBLE);
    }

    private List<String> getSearchHistoryList() {
        // Loads from preferences only while the in-memory list is empty, so it reads storage once
        // per screen unless history is cleared. addAll copies the fixed-size Arrays.asList result
        // into the mutable ArrayList.
        if (mSearchHistoryList.isEmpty()) {
            String historyString = (String) SPUtils.get(this, "service_search_history_list"
                    + DefaultDataManager.getsInstance().accountId, "");
            if (!TextUtils.isEmpty(historyString)) {
                List<String> list = Arrays.asList(historyString.split(","));
                mSearchHistoryList.addAll(list);
            }
        }
        return mSearchHistoryList;
    }

    /**
     * Builds one history chip: 25dp high, 10dp top and 12dp right margin, one line ellipsized at
     * the end. The click reads mSearchHistoryList at position when tapped, so after reordering it
     * searches whatever entry now sits at that index.
     */
    private TextView buildTab(final int position) {
        TextView check = new CheckedTextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dipConvertPx(this, 25));
        params.setMargins(0, ScreenUtils.dipConvertPx(this, 10), ScreenUtils.dipConvertPx(this, 12), 0);
        check.setLayoutParams(params);
        check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        check.setTextColor(Color.parseColor("#333333"));
        check.setGravity(Gravity.CENTER);
        check.setMaxLines(1);
        check.setEllipsize(TextUtils.TruncateAt.END);
        check.setBackgroundResource(R.drawable.bg_corners_000000_t6_13dp);
        check.setPadding(ScreenUtils.dipConvertPx(this, 16), 0, ScreenUtils.dipConvertPx(this, 16), 0);
        check.setText(mSearchHistoryList.get(position));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEditText.setText(mSearchHistoryList.get(position));
                // Moves the cursor to the end of the inserted text before searching.
                mSearchEditText.setSelection(mSearchHistoryList.get(position).length());
                querySearchList(1, mSearchHistoryList.get(position));
            }
        });

        return check;
    }

    @Override
    public void querySearchListSuccess(CommonListBean<ServiceOrderDetail> bean) {
        // Async results may arrive after the screen is closing, and then they are ignored.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        refreshFlag = false;
        if (mServiceOrderListAdapter == null) return;
        if (searchRecyclerView == null) return;

        // Ends the load-more state before the data is changed.
        searchRecyclerView.loadFinish(false);
        if (bean != null && bean.getRows() != null) {
            // Page 1 replaces the list and later pages append to it.
            if (bean.getCurrentPage() == 1) {
                mServiceOrderListAdapter.getData().clear();
            }
            mCurrentPage = bean.getCurrentPage();
            mServiceOrderListAdapter.getData().addAll(bean.getRows());
            // Paging stays enabled while loaded rows are fewer than the total. For example, 20
            // loaded of 25 allows another page, and 25 of 25 stops paging.
            searchRecyclerView.setCanLoadMore(mServiceOrderListAdapter.getData().size() < bean.getTotal());
        } else {
            // A null body or null rows is treated as no results.
            mServiceOrderListAdapter.getData().clear();
        }
        mServiceOrderListAdapter.notifyDataSetChanged();
        // An empty result shows the "no data" placeholder.
        if (mServiceOrderListAdapter.getItemCount() == 0) {
            searchRecyclerView.setEmptyImage(R.drawable.img_no_data);
            searchRecyclerView.setEmptyMsg("暂无数据");
            searchRecyclerView.showEmptyView();
        }
        // History is recorded only after a successful search, and it uses the searched text.
        updateHistoryLayout(mRequestKey);
        listShowAnim();
    }

    @Override
    public void querySearchListFail() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mServiceOrderListAdapter == null) return;
        if (searchRecyclerView == null) return;

        searchRecyclerView.loadFinish(false);
        // A failed load-more keeps the pages already shown, while a failed first page empties the
        // list.
        if (mRequestPage == 1) {
            mServiceOrderListAdapter.getData().clear();
        }
        mServiceOrderListAdapter.notifyDataSetChanged();

        // The toast and the empty placeholder both depend on connectivity, so the user can tell a
        // server failure from being offline.
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort("搜索失败");
        } else {
            ToastUtils.showShort("您的网络开小差了...");
        }
        if (mServiceOrderListAdapter.getItemCount() == 0) {
            if (NetWorkUtils.isNetworkConnected(this)) {
                searchRecyclerView.setEmptyImage(R.drawable.img_no_data);
                searchRecyclerView.setEmptyMsg("暂无数据");
            } else {
                searchRecyclerView.setEmptyImage(R.drawable.bg_network_error);
                searchRecyclerView.setEmptyMsg("您的网络开小差了");
            }
            searchRecyclerView.showEmptyView();
        }

        // The list is shown even after a failure, so the empty placeholder is visible.
        listShowAnim();
    }

    @Override
    public void takeOrderSuccess() {
        ToastUtils.showShort("接单成功");
        // Other screens are told an order changed. All three operation-success callbacks post the
        // same ACCEPT_ORDER type.
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.ACCEPT_ORDER));
        // Reloads page 1 with the current box text so the changed order's status appears.
        querySearchList(1, mSearchEditText.getText().toString());
    }

    @Override
    public void takeOrderFail(String message) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(message);
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    @Override
    public void confirmOrderSuccess() {
        ToastUtils.showShort("订单已完成");
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.ACCEPT_ORDER));
        querySearchList(1, mSearchEditText.getText().toString());
    }

    @Override
    public void confirmOrderFail(String message) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(message);
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    @Override
    public void savePayFeeSuccess() {
        ToastUtils.showShort("订单金额保存成功");
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.ACCEPT_ORDER));
        querySearchList(1, mSearchEditText.getText().toString());
    }

    @Override
    public void savePayFeeFail(String message) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(message);
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    @Override
    public void getMiniProgramCodeSuccess(MiniProgramCodeInfo info) {
        // A missing response or an empty encoded QR string counts as failure, and no dialog opens.
        if (info == null || TextUtils.isEmpty(info.getQrBytesEncoder())) {
            ToastUtils.showShort("生成支付二维码失败");
            return;
        }
        new ServicePaymentDialog().showPaymentDialog(info.getQrBytesEncoder(), getSupportFragmentManager());
    }

    @Override
    public void getMiniProgramCodeFail(String message) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort("生成支付二维码失败");
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    /**
     * If the list is hidden it is faded to full alpha over 200 ms. The start action swaps the
     * history group out and the list in, so they never show together. If the list is already
     * visible, only the history is hidden.
     */
    private void listShowAnim() {
        if (searchRecyclerView.getVisibility() != View.VISIBLE) { //view不可见
            ViewCompat.animate(searchRecyclerView)
                    .alpha(1f)
                    .setDuration(200)
                    .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            mSearchHistoryViewGroup.setVisibility(View.GONE);
                            searchRecyclerView.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            mSearchHistoryViewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the list to zero alpha over 200 ms and only then sets it GONE. History reappears only
     * when it has entries. Because alpha stays 0, listShowAnim must animate it back to 1.
     */
    private void listHideAnim() {
        if (searchRecyclerView.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(searchRecyclerView)
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            searchRecyclerView.setVisibility(View.GONE);
                            mSearchHistoryViewGroup.setVisibility(mSearchHistoryList.size() > 0 ? View.VISIBLE : View.GONE);
                        }
                    });
        }
    }

    @Override
    public void takingOrder(ServiceOrderDetail detail) {
        presenter.acceptOrder(detail);
    }

    @Override
    public void finishOrder(ServiceOrderDetail detail) {
        presenter.confirmOrder(detail);
    }

    @Override
    public void resendOrder(ServiceOrderDetail detail) {
        // Opens the handling screen with the order's number, both category levels and current
        // status.
        ServiceHandleActivity.start(this,
                detail.getOrderNo(),
                detail.getCategoryCode(),
                detail.getCategoryName(),
                detail.getSecondCategoryCode(),
                detail.getSecondCategoryName(),
                detail.getOrderStatus());
    }

    @Override
    public void payFee(String orderNo, String codeParam, String fee, String payType, String bizId) {
        // Both requests are issued back to back and are independent. The fee result arrives in
        // savePayFeeSuccess/Fail, and the QR code in getMiniProgramCodeSuccess, which opens the
        // payment dialog.
        presenter.savePayFee(orderNo, fee, payType, bizId);
        presenter.getMiniProgramCode(codeParam);
    }

    @Override
    public void saveAmount(String orderNo, String fee, String payType, String bizId) {
        // Saves the fee only, without asking for a payment code.
        presenter.savePayFee(orderNo, fee, payType, bizId);
    }
}

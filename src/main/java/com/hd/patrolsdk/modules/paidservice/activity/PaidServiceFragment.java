/*
 * Shows paid repair orders in tabbed list pages, one page per order status, with time-order,
 * category and only-mine filters above them. pageType picks the tab set: five tabs (four handling
 * statuses plus all) or two (follow-up visit plus all). Every list query goes through the
 * presenter with a tab's stored filters, and the tab index is queued in mRequestIndexes just
 * before it. The success or failure callback takes that index off the queue, so each answer lands
 * on the tab that asked. Order actions from the list adapter go to the presenter, and their
 * success posts a ServiceOperationEvent and re-queries the current tab.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseFragment;
import com.hd.patrolsdk.base.widget.list.LoadMoreRecyclerView;
import com.hd.patrolsdk.base.widget.tablayout.TabLayout;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.CommonListBean;
import com.hd.patrolsdk.modules.paidservice.bean.DealAmountBean;
import com.hd.patrolsdk.modules.paidservice.bean.MiniProgramCodeInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOperationEvent;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderDetail;
import com.hd.patrolsdk.modules.paidservice.contract.PaidServiceOrderListPresenter;
import com.hd.patrolsdk.modules.paidservice.ui.ServiceCategoryWindow;
import com.hd.patrolsdk.modules.paidservice.ui.ServiceOrderListAdapter;
import com.hd.patrolsdk.modules.paidservice.ui.ServiceOrderPageView;
import com.hd.patrolsdk.modules.paidservice.ui.ServicePaymentDialog;
import com.hd.patrolsdk.modules.paidservice.ui.ServiceTimeOrderWindow;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收费维修订单
 * 处理标签状态：待受理21、待接单1、待收费2、待维修4、全部不限
 * 回访标签状态：待回访22、全部不限
 */
public class PaidServiceFragment extends BaseFragment<PaidServiceOrderListPresenter,
        PaidServiceOrderListPresenter.IPaidServiceOrderList> implements PaidServiceOrderListPresenter.IPaidServiceOrderList,
        LoadMoreRecyclerView.LoadMoreListener, ServiceOrderListAdapter.IOrderOperationListener {
    private ViewPager mViewPager;
    private TabLayout topTabLayout;
    /**
     * Value of pageType that gives the five handling tabs; getOrderStatus, initViewpager and
     * initTabLayout all branch on it.
     */
    public static final int SERVICE_PAGE_TYPE_ORDER = 0;
    /**
     * Any pageType other than SERVICE_PAGE_TYPE_ORDER takes this path and gives the two follow-up
     * tabs.
     */
    public static final int SERVICE_PAGE_TYPE_FEEDBACK = 1;
    /**
     * Filled in initTabLayout and indexed by tab position; buildTab and reloadTabContent read it,
     * so it must be set before tabs are built.
     */
    private String[] mTabNames;
    /**
     * One page view per tab, in tab order, so a tab index is also an index here and a position for
     * getOrderStatus. Each page keeps its own filters and selectMyOrder state.
     */
    private List<ServiceOrderPageView> mServiceOrderPageViews = new ArrayList<>();

    /**
     * Must be set before onCreateView, because initViewpager and initTabLayout read it once to
     * decide how many pages and tabs to build.
     */
    public int pageType = SERVICE_PAGE_TYPE_ORDER;

    /**
     * Index of the selected tab. It starts at 0 and only onTabSelected changes it. Every query,
     * filter label and popup works on this tab.
     */
    private int mCurrentIndex = 0;
    // The tab of each list request still waiting for its answer, oldest first: the answers come
    // in the order the requests went out.
    private final LinkedList<Integer> mRequestIndexes = new LinkedList<>();

    /*
     * 筛选项
     * */
    private CheckedTextView serviceCategory;
    /**
     * Time-order filter button; it stays checked while its popup is open.
     */
    private CheckedTextView timeOrderCategory;
    /**
     * When checked, queries pass the current user's id so only that user's orders come back.
     */
    private CheckedTextView myOrderSelect;

    /*
     * 筛选选项弹窗
     * */
    private ServiceCategoryWindow mServiceCategoryWindow;
    /**
     * Both popups are built on first open and then reused.
     */
    private ServiceTimeOrderWindow mServiceTimeOrderWindow;

    /**
     * Any successful list answer clears this, so onResume re-queries only before the first answer
     * or after an operation event arrived while this fragment was visible.
     */
    public boolean isNeedRefresh = true;//恢复显示时刷新标志

    @Override
    protected PaidServiceOrderListPresenter initPresenter() {
        return new PaidServiceOrderListPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onServiceOperated receive events, including the ones this fragment
        // posts itself; the unregister in onDestroy pairs with it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            // Reloads page 1 of the current tab with its stored filters.
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceOperated(ServiceOperationEvent event) {
        // Only a visible fragment marks itself for refresh, so the next onResume re-queries.
        if (getUserVisibleHint()) {
            isNeedRefresh = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.view_paid_service_list, container, false);
        topTabLayout = contentView.findViewById(R.id.service_state_tab_layout);
        mViewPager = contentView.findViewById(R.id.service_order_list);
        timeOrderCategory = contentView.findViewById(R.id.time_order_category);
        serviceCategory = contentView.findViewById(R.id.service_category);
        // The three filter controls must be found before initViewpager and initTabLayout run,
        // because tab selection reads myOrderSelect.
        myOrderSelect = contentView.findViewById(R.id.my_order);
        myOrderSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request asks for the opposite of the box's current state. The box only
                // changes when queryServiceOrderListSuccess sets it from the answer, so a failed
                // query leaves it as it was.
                mRequestIndexes.add(mCurrentIndex);
                presenter.queryRepairOrderList(1, mServiceOrderPageViews.get(mCurrentIndex).timeOrderIndex,
                        mServiceOrderPageViews.get(mCurrentIndex).categoryOrderIndex, getOrderStatus(mCurrentIndex),
                        !myOrderSelect.isChecked() ? CurrentUserManager.get().getCurrentUser().getUserId() : null);
            }
        });
        // The only-mine row is shown only if tab 0 is current when the view is created; tab
        // switches do not change this.
        View view = contentView.findViewById(R.id.my_order_layout);
        int visibility = mCurrentIndex == 0 ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);
        // Starting labels. Once answers arrive, updateFilters replaces them from the current
        // page's filters.
        timeOrderCategory.setText("最新提交的在上");
        serviceCategory.setText("维修类目");
        timeOrderCategory.setOnClickListener(new View.OnClickListener() {//时间下拉
            @Override
            public void onClick(View v) {
                // Checked while the popup is open; the popup's dismiss listener unchecks it.
                timeOrderCategory.setChecked(true);
                showServiceTimeOrderWindow(mServiceOrderPageViews.get(mCurrentIndex).timeOrderIndex);
            }
        });
        serviceCategory.setOnClickListener(new View.OnClickListener() {//维修类目
            @Override
            public void onClick(View v) {
                // Checked while the popup is open. It is unchecked again on dismiss, or at once if
                // there are no categories.
                serviceCategory.setChecked(true);
                showServiceCategoryWindow(mServiceOrderPageViews.get(mCurrentIndex).categoryOrderIndex);
            }
        });
        // The pager needs its adapter before setupWithViewPager in initTabLayout can create one
        // tab per page.
        initViewpager();
        initTabLayout();
        return contentView;
    }

    public void refresh() {
        // Without a presenter no request is sent, and nothing is queued in mRequestIndexes.
        if (presenter == null) {
            return;
        }
        // Queued before the call so the answer can be matched to this tab even if the user
        // switches tabs first.
        mRequestIndexes.add(mCurrentIndex);
        presenter.queryRepairOrderList(1, mServiceOrderPageViews.get(mCurrentIndex).timeOrderIndex,
                mServiceOrderPageViews.get(mCurrentIndex).categoryOrderIndex, getOrderStatus(mCurrentIndex),
                myOrderSelect.isChecked() ? CurrentUserManager.get().getCurrentUser().getUserId() : null);
    }

    /**
     * Maps a tab position to the status code sent to the server. For example, in handling mode
     * position 0 gives 0x15 (21) and position 3 gives 0x4. In follow-up mode position 0 gives 0x16
     * (22). Any other position gives null, the all tab with no status filter.
     */
    private Integer getOrderStatus(int position) {
        if (pageType == SERVICE_PAGE_TYPE_ORDER) {
            switch (position) {
                case 0://待受理
                    return 0x15;
                case 1://待接单
                    return 0x1;
                case 2://待收费
                    return 0x2;
                case 3://待维修
                    return 0x4;
                default://全部
                    return null;
            }
        } else {
            switch (position) {
                case 0://待回访
                    return 0x16;
                default://全部
                    return null;
            }
        }
    }

    /*
     * 更新筛选项内容
     * */
    private void updateFilters() {
        // Labels always describe the current tab. A timeOrderIndex of 0 means newest on top; any
        // other value means newest at the bottom.
        timeOrderCategory.setText(mServiceOrderPageViews.get(mCurrentIndex).timeOrderIndex == 0 ? "最新提交在上" : "最新提交的在下");
        serviceCategory.setText(getCategoryName());
    }

    private String getCategoryName() {
        // A categoryOrderIndex of -1 means no category is chosen; it and an empty category list
        // both fall back to the default label. Otherwise the index is a position in the shared
        // category list.
        if (mServiceOrderPageViews.get(mCurrentIndex).categoryOrderIndex == -1 || DefaultDataManager.getsInstance().mServiceCategoryInfoList.size() == 0) {
            return "维修类目";
        } else {
            return DefaultDataManager.getsInstance().mServiceCategoryInfoList.get(mServiceOrderPageViews.get(mCurrentIndex).categoryOrderIndex).getCategoryName();
        }
    }

    /**
     * 刷新每个标签数量
     *
     * @param dealAmountBean 标签数量
     */
    public void reloadTabContent(DealAmountBean dealAmountBean) {
        // Does nothing once the activity is gone, so no views are touched after teardown.
        if (!isActivityAlive()) {
            return;
        }
        if (null != dealAmountBean) {
            // Builds the pages and tabs if the counts arrive before any adapter is set, so
            // getTabAt below has tabs to return.
            if (mViewPager.getAdapter() == null) {
                initViewpager();
                initTabLayout();
            }
            // Each tab label becomes its name plus a count, for example 待受理(3). Tabs 0 to 3 take
            // the handle, accept, pay and confirm counts in that order. The all tab keeps its
            // plain name.
            if (pageType == SERVICE_PAGE_TYPE_ORDER) {
                ((TextView) topTabLayout.getTabAt(0).getCustomView()).setText(String.format("%s(%d)", mTabNames[0], dealAmountBean.getToHandleCount()));
                ((TextView) topTabLayout.getTabAt(1).getCustomView()).setText(String.format("%s(%d)", mTabNames[1], dealAmountBean.getToAcceptCount()));
                ((TextView) topTabLayout.getTabAt(2).getCustomView()).setText(String.format("%s(%d)", mTabNames[2], dealAmountBean.getToPayCount()));
                ((TextView) topTabLayout.getTabAt(3).getCustomView()).setText(String.format("%s(%d)", mTabNames[3], dealAmountBean.getToConfirmCount()));
            } else {
                ((TextView) topTabLayout.getTabAt(0).getCustomView()).setText(String.format("%s(%d)", mTabNames[0], dealAmountBean.getToFeedbackCount()));
            }
        }
    }

    private void initViewpager() {
        // Cleared first, so a second call rebuilds the pages from scratch. The fragment becomes
        // each page's order-action and load-more listener.
        mServiceOrderPageViews.clear();
        mServiceOrderPageViews.add(new ServiceOrderPageView(getContext(), pageType));
        mServiceOrderPageViews.get(0).mServiceOrderListAdapter.mOperationListener = this;
        mServiceOrderPageViews.get(0).setLoadMoreListener(this);
        mServiceOrderPageViews.add(new ServiceOrderPageView(getContext(), pageType));
        mServiceOrderPageViews.get(1).mServiceOrderListAdapter.mOperationListener = this;
        mServiceOrderPageViews.get(1).setLoadMoreListener(this);
        if (pageType == SERVICE_PAGE_TYPE_ORDER) {
            mServiceOrderPageViews.add(new ServiceOrderPageView(getContext(), pageType));
            mServiceOrderPageViews.get(2).mServiceOrderListAdapter.mOperationListener = this;
            mServiceOrderPageViews.get(2).setLoadMoreListener(this);
            mServiceOrderPageViews.add(new ServiceOrderPageView(getContext(), pageType));
            mServiceOrderPageViews.get(3).mServiceOrderListAdapter.mOperationListener = this;
            mServiceOrderPageViews.get(3).setLoadMoreListener(this);
            mServiceOrderPageViews.add(new ServiceOrderPageView(getContext(), pageType));
            mServiceOrderPageViews.get(4).mServiceOrderListAdapter.mOperationListener = this;
            mServiceOrderPageViews.get(4).setLoadMoreListener(this);
        }
        // getCount must match the page views built above (5 or 2), because instantiateItem indexes
        // mServiceOrderPageViews by position.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageType == SERVICE_PAGE_TYPE_ORDER ? 5 : 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are reused View objects; the pager adds and removes them as they come into
                // and leave range, and isViewFromObject matches by identity.
                container.addView(mServiceOrderPageViews.get(position));
                return mServiceOrderPageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Starts on tab 0, matching the initial mCurrentIndex.
        mViewPager.setCurrentItem(0);
    }

    private void initTabLayout() {
        // Creates one tab per adapter page. The names below must therefore have the same count as
        // getCount.
        topTabLayout.setupWithViewPager(mViewPager);
        if (pageType == SERVICE_PAGE_TYPE_ORDER) {
            mTabNames = new String[]{"待受理", "待接单", "待收费", "待维修", "全部"};
        } else {
            mTabNames = new String[]{"待回访", "全部"};
        }
        // Five tabs scroll; two tabs are fixed and centred.
        if (mTabNames.length > 4) {
            topTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            topTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            topTabLayout.setTabMode(TabLayout.MODE_FIXED);
            topTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
        // Each tab gets a text view tagged with its index. onTabSelected reads that tag to learn
        // which tab was picked.
        for (int i = 0; i < topTabLayout.getTabCount(); i++) {
            topTabLayout.getTabAt(i).setCustomView(buildTab(i));
        }

        topTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppCompatTextView tabView = ((AppCompatTextView) tab.getCustomView());
                if (null != tabView) {
                    // Selecting the tab that is already current returns early. This covers the
                    // initial selection of tab 0 during setup, so it does not trigger a query.
                    int index = (int) tabView.getTag();
                    if (index == mCurrentIndex) {
                        return;
                    }
                    tabView.setSelected(true);
                    resetTextColor(tabView, true);
                    mCurrentIndex = index;
                }
                // Restores the only-mine box from the page's own state, because the box is shared
                // by all tabs. When the page's refreshFlag is set, refresh runs after
                // mCurrentIndex has changed, so it queries the new tab.
                myOrderSelect.setChecked(mServiceOrderPageViews.get(mCurrentIndex).selectMyOrder);
                //每个标签的筛选项单独设置
                if (mServiceOrderPageViews.get(mCurrentIndex).refreshFlag) {
                    refresh();
                }
                updateFilters();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppCompatTextView tabView = ((AppCompatTextView) tab.getCustomView());
                if (null != tabView) {
                    tabView.setSelected(false);
                    resetTextColor(tabView, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private AppCompatTextView buildTab(int index) {
        AppCompatTextView tabView = new AppCompatTextView(getContext());
        // Scrollable tabs wrap their text. Fixed tabs are given screen width as their layout
        // width.
        tabView.setLayoutParams(mTabNames.length > 4 ? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) : new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), RelativeLayout.LayoutParams.WRAP_CONTENT));
        tabView.setTag(index);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 7.5dp of horizontal padding on each side, converted to pixels for this screen.
        tabView.setPadding(ScreenUtils.dipConvertPx(getContext(), 7.5f), 0, ScreenUtils.dipConvertPx(getContext(), 7.5f), 0);
        tabView.setText(mTabNames[index]);
        tabView.setSelected(index == mCurrentIndex);
        resetTextColor(tabView, index == mCurrentIndex);
        return tabView;
    }

    private void resetTextColor(AppCompatTextView tabView, boolean isSelect) {
        // Selected tabs are blue and bold; others are dark grey and normal weight.
        tabView.setTextColor(Color.parseColor(isSelect ? "#0A7AF8" : "#333333"));
        tabView.setTypeface(Typeface.defaultFromStyle(isSelect ? Typeface.BOLD : Typeface.NORMAL));
    }

    /*
     * 时间筛选弹窗
     * */
    private void showServiceTimeOrderWindow(int timePosition) {
        // The select and dismiss listeners are attached only once, when the window is first built.
        if (mServiceTimeOrderWindow == null) {
            mServiceTimeOrderWindow = new ServiceTimeOrderWindow(getContext());
            mServiceTimeOrderWindow.mIServiceCategorySelectListener = new ServiceCategoryWindow.IServiceCategorySelectListener() {
                //下拉框接口
                @Override
                public void onItemSelect(int position) {
                    // The picked position is sent as the time order with the tab's other filters.
                    // The page stores the new time order only when the answer comes back.
                    mRequestIndexes.add(mCurrentIndex);
                    presenter.queryRepairOrderList(1, position,
                            mServiceOrderPageViews.get(mCurrentIndex).categoryOrderIndex, getOrderStatus(mCurrentIndex),
                            myOrderSelect.isChecked() ? CurrentUserManager.get().getCurrentUser().getUserId() : null);
                }
            };
            //在关闭时时间弹窗时改变时间按钮光标
            mServiceTimeOrderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    timeOrderCategory.setChecked(false);
                }
            });
        }
        //设置下拉框索引
        mServiceTimeOrderWindow.setItemSelected(timePosition);
        // Moves the highlight to the tab's stored choice even if the window is already open, but
        // shows it only if it is not already showing.
        if (!mServiceTimeOrderWindow.isShowing()) {
            mServiceTimeOrderWindow.showAsDropDown(serviceCategory, 0, 0);
        }
    }

    /*
     * 类目筛选弹窗
     * */
    private void showServiceCategoryWindow(int categoryPosition) {
        // With no categories there is nothing to choose from, so the button is unchecked and no
        // window is shown.
        if (DefaultDataManager.getsInstance().mServiceCategoryInfoList.isEmpty()) {
            serviceCategory.setChecked(false);
            return;
        }
        if (mServiceCategoryWindow == null) {
            mServiceCategoryWindow = new ServiceCategoryWindow(getContext());
            mServiceCategoryWindow.mIServiceCategorySelectListener = new ServiceCategoryWindow.IServiceCategorySelectListener() {
                @Override
                public void onItemSelect(int position) {
                    // The picked position is sent as the category index, and the time order comes
                    // from the page. The page stores the new category only when the answer comes
                    // back.
                    mRequestIndexes.add(mCurrentIndex);
                    presenter.queryRepairOrderList(1, mServiceOrderPageViews.get(mCurrentIndex).timeOrderIndex,
                            position, getOrderStatus(mCurrentIndex),
                            myOrderSelect.isChecked() ? CurrentUserManager.get().getCurrentUser().getUserId() : null);
                }
            };
            mServiceCategoryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    serviceCategory.setChecked(false);
                }
            });
        }
        // Highlights the tab's stored category, -1 when none is chosen, before the window is
        // shown.
        mServiceCategoryWindow.setItemSelected(categoryPosition);
        if (!mServiceCategoryWindow.isShowing()) {
            mServiceCategoryWindow.showAsDropDown(serviceCategory, 0, 0);
        }
    }

    /*
     * 订单列表数据处理
     * */
    @Override
    public void queryServiceOrderListSuccess(CommonListBean<ServiceOrderDetail> commonListBean, int categoryOrderIndex, int timeOrderIndex, boolean isSelectedMyOrder) {
        // The answer belongs to the tab that asked, which may no longer be the current one.
        int index = mRequestIndexes.poll();
        // The index is taken off the queue before the alive check, so the queue stays in step with
        // later answers even when this one is dropped.
        if (!isActivityAlive()) {
            return;
        }
        // Any successful answer clears the resume refresh, so onResume does not re-query until
        // another operation event arrives.
        isNeedRefresh = false;
        // The presenter returns the filters it actually queried with. They are stored on the page
        // of the tab that asked; this is the only place per-tab filter state changes, so popups
        // and tab switches read it back from the page view.
        if (index == mCurrentIndex) {
            // Only the current tab's answer moves the shared only-mine box; answers for other tabs
            // change only their page.
            myOrderSelect.setChecked(isSelectedMyOrder);
        }
        mServiceOrderPageViews.get(index).selectMyOrder = isSelectedMyOrder;
        mServiceOrderPageViews.get(index).timeOrderIndex = timeOrderIndex;
        mServiceOrderPageViews.get(index).categoryOrderIndex = categoryOrderIndex;
        // Reads the current tab, so an answer for another tab leaves the labels as they were.
        updateFilters();//更新筛选项内容
        // The page fills its list from the answer.
        mServiceOrderPageViews.get(index).reload(commonListBean);
    }

    @Override
    public void networkNotAvailable(boolean isRefresh) {
    }

    @Override
    public void queryServiceOrderListFail(boolean isBlank) {
        // Drops the failed request's index so the next answer is matched to the right tab.
        mRequestIndexes.poll();
        if (!isActivityAlive()) {
            return;
        }
        // A toast is shown only when the device is offline; other failures are silent.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            ToastUtils.showShort("您的网络开小差了..");
        }
    }

    @Override
    public void takeOrderSuccess() {
        ToastUtils.showShort("接单成功");
        // Posting the event reaches this fragment too, so if it is visible it is marked for
        // refresh; the refresh below then reloads the current tab.
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.ACCEPT_ORDER));
        refresh();
    }

    @Override
    public void takeOrderFail(String errorMsg) {
        // When online the server's message is shown; when offline a fixed network message replaces
        // it.
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showShort(errorMsg);
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    @Override
    public void confirmOrderSuccess() {
        ToastUtils.showShort("订单已完成");
        // Posts the same ACCEPT_ORDER event as taking an order, so listeners treat both alike.
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.ACCEPT_ORDER));
        refresh();
    }

    @Override
    public void confirmOrderFail(String errorMsg) {
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showShort(errorMsg);
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    @Override
    public void savePayFeeSuccess() {
        ToastUtils.showShort("订单金额保存成功");
        // A saved amount also posts ACCEPT_ORDER and reloads the current tab.
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.ACCEPT_ORDER));
        refresh();
    }

    @Override
    public void savePayFeeFail(String errorMsg) {
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showShort(errorMsg);
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    @Override
    public void getMiniProgramCodeSuccess(MiniProgramCodeInfo miniProgramCodeInfo) {
        // A null result or an empty QR string counts as a failure.
        if (miniProgramCodeInfo == null || TextUtils.isEmpty(miniProgramCodeInfo.getQrBytesEncoder())) {
            ToastUtils.showShort("生成支付二维码失败");
        } else {
            // The payment dialog is given the QR string from the result.
            new ServicePaymentDialog().showPaymentDialog(miniProgramCodeInfo.getQrBytesEncoder(), getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public void getMiniProgramCodeFail(String errorMsg) {
        // When online a fixed QR failure message is shown and errorMsg is not used.
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showShort("生成支付二维码失败");
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    @Override
    public void onLoadMore() {
        mRequestIndexes.add(mCurrentIndex);
        // Asks for the page after the one the current tab already holds, with its stored filters.
        // The shared listener assumes the list being scrolled belongs to the current tab.
        presenter.queryRepairOrderList(mServiceOrderPageViews.get(mCurrentIndex).currentPage + 1,
                mServiceOrderPageViews.get(mCurrentIndex).timeOrderIndex,
                mServiceOrderPageViews.get(mCurrentIndex).categoryOrderIndex, getOrderStatus(mCurrentIndex),
                myOrderSelect.isChecked() ? CurrentUserManager.get().getCurrentUser().getUserId() : null);
    }

    @Override
    public void takingOrder(ServiceOrderDetail serviceOrderDetail) {
        // The result comes back through takeOrderSuccess or takeOrderFail.
        presenter.acceptOrder(serviceOrderDetail);
    }

    @Override
    public void finishOrder(ServiceOrderDetail serviceOrderDetail) {
        presenter.confirmOrder(serviceOrderDetail);
    }

    @Override
    public void resendOrder(ServiceOrderDetail serviceOrderDetail) {
        // Opens the handling screen for this order, passing its number, both category levels and
        // its status.
        ServiceHandleActivity.start(getContext(), serviceOrderDetail.getOrderNo(),
                serviceOrderDetail.getCategoryCode(), serviceOrderDetail.getCategoryName(),
                serviceOrderDetail.getSecondCategoryCode(), serviceOrderDetail.getSecondCategoryName(),
                serviceOrderDetail.getOrderStatus());
    }

    @Override
    public void payFee(String orderNo, String orderCategory, String tradeAmount, String payMode, String payWaterNumber) {
        // Two independent requests go out: one saves the fee, one fetches a payment QR code for
        // the order category. Their answers come back separately, to savePayFee* and
        // getMiniProgramCode*.
        presenter.savePayFee(orderNo, tradeAmount, payMode, payWaterNumber);
        presenter.getMiniProgramCode(orderCategory);
    }

    @Override
    public void saveAmount(String orderNo, String tradeAmount, String payMode, String payWaterNumber) {
        // Saves the fee only, with no QR code; success still reloads the current tab.
        presenter.savePayFee(orderNo, tradeAmount, payMode, payWaterNumber);
    }

    @Override
    protected PaidServiceOrderListPresenter.IPaidServiceOrderList initView() {
        // The fragment is its own view interface, so presenter callbacks land in the methods
        // above.
        return this;
    }
}

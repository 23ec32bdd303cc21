/*
 * Shows a paged list of charge orders for the stored precinct, filtered by a date range from a
 * popup, an order-status tab and a search keyword. Each filter handler stores its value in a field
 * and calls runRunnableGetOrderList(true), which resets the page index and sends one request built
 * by B_Charge through mHttpTask. onHttpSuccess handles only the "5107" reply: it clears the shared
 * list on the first page, appends the parsed rows and advances pageIndex when rows arrived.
 * onHttpFinish closes the loading dialog and ends the pull-to-refresh state. initData relies on
 * the views and popup that initView creates, and it must build the adapter and bllOn before its
 * first doSearch.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeOrderListAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderListE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.RecentDatePopWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 收费
 * 收费单
 */

public class ChargeOrderListActivity extends ChargeBaseActivity {

    /**
     * 顶部标题栏
     */
    private HomeTitleBar titleBar;
    /**
     * 缴费日期范围
     */
    private RecentDatePopWindow popWindow;
    /**
     * 订单状态选项卡
     */
    private TabLayout tblOrderStatus;
    /**
     * 关键词搜索
     */
    private LinearLayout lnlSearch;
    /**
     * The typed text reaches the request only when doSearch copies it into keyword, so typing
     * alone leaves the current query unchanged.
     */
    private EditText edtSearch;
    private ImageView imvSearchReset, imvSearch;

    /**
     * Pulling down reloads from page 0, and pulling up requests the next page.
     */
    private PullToRefreshListView lsvOrder;
    private LinearLayout lnlEmpty;
    // 列表适配器
    private ChargeOrderListAdapter adpOrder;

    /**
     * 进入查看收费单详情页的请求码
     */
    private final int GOTO_ORDER_DETAIL = 1;

    /**
     * 搜索条件：接口请求参数
     */
    // 每页数量
    private int pageSize = 20;
    // 当前页：从0开始计算
    private int pageIndex = 0;
    // 收费小区ID
    private int precinctID;
    // 收费小区简称
    private String precinctShortName;
    // 客户ID
    private long customerID;
    // 开始日期
    private Date beginDate;
    // 结束日期
    private Date endDate;
    // 订单状态
    private int orderStatus;
    // 关键词
    private String keyword = "";

    // 收费单列表
    private List<ChargePayOrderListE> lstOrder;
    /**
     * 业务逻辑层
     */
    private B_Charge bllOn;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_order_list;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("收费明细");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        // This right-side button is styled as the date icon, and the listener set at the top of
        // initListener opens popWindow under the title bar.
        titleBar.setRighVisibleSM(View.VISIBLE);
        titleBar.setRighBackgroundSM(R.drawable.charge_date);
        tblOrderStatus = findViewById(R.id.tblOrderStatus);

        lnlSearch = findViewById(R.id.lnlSearch);
        edtSearch = findViewById(R.id.edtSearch);
        imvSearchReset = findViewById(R.id.imvSearchReset);
        imvSearch = findViewById(R.id.imvSearch);

        lsvOrder = findViewById(R.id.lsvOrder);
        lnlEmpty = findViewById(R.id.lnlEmpty);
        // 日期范围选择弹出窗
        popWindow = new RecentDatePopWindow(this, null, true);
    }

    @Override
    protected void initData() {
        // 获取传入参数
        Intent intent = getIntent();
        // 是否隐藏订单状态选项卡
        tblOrderStatus.setVisibility(intent.getBooleanExtra("IsHiddenOrderStatusBar", false) ? View.GONE : View.VISIBLE);
        // 客户ID
        customerID = intent.getLongExtra("CustomerID", -1);
        // 预设搜索关键词
        edtSearch.setText(intent.getStringExtra("Keyword"));
        // 订单状态：默认第一个选项卡
        setOrderStatus(0);
        // 缴费日期：默认不选中任何日期范围
        popWindow.setSelectedPosition(-1);
        // The title button shows the selected range name, or "日期" when that name is empty.
        setBeginAndEndDate(popWindow.getSelectedName(), popWindow.getSelectedDate(0), popWindow.getSelectedDate(1));
        // 收费小区
        precinctID = LocalStoreSingleton.getInstance().getPrecinctID();
        precinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();
        // 列表适配器
        lstOrder = new ArrayList<>();
        // The adapter keeps this same list object, and onHttpSuccess changes it in place, so
        // lstOrder must not be reassigned.
        adpOrder = new ChargeOrderListAdapter(this, lstOrder);
        lsvOrder.setAdapter(adpOrder);
        //加载业务逻辑对象
        bllOn = new B_Charge();

        // The first load goes through doSearch, so a keyword preset from the intent is applied
        // right away.
        doSearch();
    }

    @Override
    protected void initListener() {
        titleBar.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {
            @Override
            public void onAction() {
                popWindow.showPopupWindow(titleBar);
            }
        });
        popWindow.setOnConfirmListener(new RecentDatePopWindow.OnConfirmListener() {
            @Override
            public void confirm(String dateName, Date beginDate, Date endDate) {
                setBeginAndEndDate(dateName, beginDate, endDate);
                // 重新加载收费单列表
                runRunnableGetOrderList(true);
            }
        });
        tblOrderStatus.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is turned into a status value by setOrderStatus, which depends
                // on how many tabs remain.
                setOrderStatus(tblOrderStatus.getSelectedTabPosition());
                // 重新加载收费单列表
                runRunnableGetOrderList(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        imvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                doSearch();
            }
        });
        imvSearchReset.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                edtSearch.setText("");
                doSearch();
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Every editor action, including the keyboard's search or enter key, runs a
                // search, and returning true consumes the event.
                doSearch();
                return true;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The reset icon is shown only while the search box holds text.
                imvSearchReset.setVisibility(edtSearch.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        lsvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                runRunnableGetOrderList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passing false keeps pageIndex, so the request asks for the page after the last
                // one that returned rows.
                runRunnableGetOrderList(false);
            }
        });
        lsvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // gotoOrderDetail subtracts one from the position, so both this listener and the
                // adapter's pay callback must pass a position one above the list index.
                gotoOrderDetail(i);
            }
        });
        adpOrder.setOnActionListener(new ChargeOrderListAdapter.OnActionListener() {
            @Override
            public void onPayClick(int position) {
                gotoOrderDetail(position);
            }
        });
    }

    /**
     * 处理收费日期
     *
     * @param dateName
     * @param beginDate
     * @param endDate
     */
    private void setBeginAndEndDate(String dateName, Date beginDate, Date endDate) {
        titleBar.setRightBtnBCText(TextUtils.isEmpty(dateName) ? "日期" : dateName);
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    /**
     * 处理收费状态
     *
     * @param tabPosition
     */
    private void setOrderStatus(int tabPosition) {
        // disTransYes is true when the app setting at index 16 equals 0, and then all three tabs
        // are kept.
        boolean disTransYes=LocalStoreSingleton.getInstance().getAppSettingByIndex(16)==0;
        // 选项卡位置对应的订单状态值
        int nums[]={1,3,0};
        if (!disTransYes){
            // 去掉第二个选项卡
            int nums1[]={1,0};
            nums=nums1;
            // The tab-count check removes the middle tab only once; afterwards, tab 0 maps to 1
            // and tab 1 maps to 0.
            if ( tblOrderStatus.getTabCount()==3){
                tblOrderStatus.removeTabAt(1);
            }

        }
        orderStatus =nums[tabPosition];
    }

    private void runRunnableGetOrderList(boolean init) {
        // The list is not cleared here, so the old rows stay visible until the reply arrives and
        // onHttpSuccess clears them.
        if (init) pageIndex = 0;
        //提示等待框
        showLoadingMessage();
        //初始化请求bean
        BaseRequestBean b = new BaseRequestBean();
        b.t = bllOn;
        //设置请求参数
        b.Data = bllOn.getOrderList(precinctID, precinctShortName, orderStatus, beginDate, endDate, pageSize, pageIndex, customerID, keyword);
        //处理请求
        mHttpTask.doRequest(b);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responce, String url) {
        super.onHttpSuccess(responce, url);
        // Replies tagged with any other value are passed only to the superclass.
        if (url.equals("5107")) {

            List array = responce.Record;
            // On the first page the old rows are replaced; on later pages the new rows are
            // appended.
            if (pageIndex <= 0) lstOrder.clear();
            List<ChargePayOrderListE> list = new ArrayList<>();

            ChargePayOrderListE orderListE;
            if (array != null && !array.isEmpty()) {
                for (Object object : array) {
                    orderListE = JSON.parseObject(object.toString(), ChargePayOrderListE.class);
                    // 交易流水号去掉最后一个"-"及其后的部分
                    String tran = orderListE.TransSerial;
                    if(!TextUtils.isEmpty(tran)){
                        if(tran.contains("-")){
                            int index =  tran.lastIndexOf("-");
                            orderListE.TransSerial = tran.substring(0, index);
                        }
                    }

                    list.add(orderListE);
                }
            }
            lstOrder.addAll(list);
            //更新列表
            adpOrder.notifyDataSetChanged();
            //更新空列表提示显示状态
            lnlEmpty.setVisibility(lstOrder.isEmpty() ? View.VISIBLE : View.GONE);

            // 获取下一页数据
            if (!list.isEmpty()) {
                // A fresh first page scrolls back to the top.
                if (pageIndex <= 0) lsvOrder.getRefreshableView().setSelection(0);
                // The index advances only after a non-empty page, so an empty reply makes the next
                // pull-up request the same page again.
                pageIndex++;
            } else {
                // An empty first page shows lnlEmpty instead of this toast.
                if (pageIndex > 0) toastShow("没有更多了！", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onHttpFinish() {
        // The dialog and refresh indicator are closed after a 500 ms delay instead of immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //关闭提示等待框
                dialogDismiss();
                lsvOrder.onRefreshComplete();
            }
        }, 500);
    }

    // 执行关键词搜索
    private void doSearch() {
        // The keyword is trimmed, so input made only of spaces searches with an empty keyword.
        PublicFunction.closeKeyBoard(mActivity);
        keyword = edtSearch.getText().toString().trim();
        // 重新加载收费单列表
        runRunnableGetOrderList(true);
    }

    // 跳转到查看收费单页面
    private void gotoOrderDetail(int position) {
        Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
        // The position is shifted down by one to index lstOrder; the order number is the only
        // value passed to the detail screen.
        intent.putExtra("OrderNo", lstOrder.get(position - 1).OrderNo);
        startActivityForResult(intent, GOTO_ORDER_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded from page 0 only when the detail screen returns RESULT_OK, so any
        // changes made there show up.
        if (requestCode == GOTO_ORDER_DETAIL && resultCode == RESULT_OK) {
            // 重新加载收费单列表
            runRunnableGetOrderList(true);
        }
    }
}

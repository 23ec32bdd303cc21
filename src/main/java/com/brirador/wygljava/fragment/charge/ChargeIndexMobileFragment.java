/*
 * Shows a charge dashboard with two swipeable pairs of pie-chart pages. The first pair shows
 * today's collections split by charge type or by payment method; the second shows billed versus
 * collected amounts for regular or temporary charges over a chosen date range. initView binds the
 * views, initData builds the pagers, charts and date grid and fires both requests through
 * refreshData, and initListener wires the drawer, header buttons, pull-to-refresh, page switches
 * and date selection, each of which sends a request through mHttpTask again. Responses reach
 * onHttpSuccess keyed by action code, which parses the records and fills whichever page the
 * current type fields point at. The selected pages and date range live in viewPageTodayType,
 * viewPageChargeType and viewPageChargeDate, which the request builders, the response routing and
 * the click handlers all read.
 */
package com.brirador.wygljava.fragment.charge;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeMainActivity;
import com.brirador.wygljava.activity.charge.ChargeMenuAddPopWindow;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryListActivity;
import com.brirador.wygljava.adapter.ChargeAmountDateAdapter;
import com.brirador.wygljava.adapter.ChargeTodayAdapter;
import com.brirador.wygljava.adapter.CommonPagerAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeRateE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTodayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.VpSwipeRefreshLayout;
import com.brirador.wygljava.views.basic_views.WrapContentViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Uses mActivity and mHttpTask from ChargeBaseFragment, and casts mActivity to ChargeMainActivity
 * to reach the drawer and the side menu fragment.
 */
public class ChargeIndexMobileFragment extends ChargeBaseFragment {
    private LinearLayout lnlTitleLeft;
    public CircleImageView imvPhoto;
    public TextView txvPhoto;
    public TextView txvUserName;
    private ImageView imvMore;
    private TextView txvSearch;
    private RelativeLayout titleBar;
    private ImageView imvSearchReset;
    private TextView txvTitle;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private WrapContentViewPager vpToday;
    private WrapContentViewPager vpChargeAmount;
    private TabLayout tabToday;
    private TabLayout tabChargeAmount;
    /**
     * Single business object that builds both request payloads and is set as request.t on every
     * request sent from here.
     */
    private B_Charge bllOn;
    private FullSizeGridView gvChargeAmountDate;

    private ChargeAmountDateAdapter adpChargeAmountDate;

    /**
     * Built from VIEW_PAGER_CHARGE_DATE_NAME, so grid position i lines up with row i of
     * VIEW_PAGER_CHARGE_DATE when a date cell is clicked.
     */
    private List<String> lstChargeAmountDate;//收费金额日期
    /**
     * Slice colors for both today pages; the same array goes to ChargeTodayAdapter so grid rows
     * and chart slices match by index, and with more than six types the chart reuses colors
     * cyclically.
     */
    private final String[] chartColor1 = new String[]{"#6be392", "#face66", "#a299ff", "#ff9f6f", "#6f94ff", "#ff80e0"};
    /**
     * Index 0 colors the paid slice and dot, index 1 the unpaid slice and dot.
     */
    private final String[] chartColor2 = new String[]{"#c779ff", "#6387f9", "#66c9fa"};
    /**
     * Inflated in initViewPagerToday and kept so responses can be written into it;
     * setTodayChargeTypeData returns early while it is null.
     */
    private View todayChargeTypePager;//收费类别
    private View todayPayTypePager;//支付方式
    private View chargePayPager;//常规费用
    private View chargeTempPager;//临时费用

    /**
     * Values equal the pager positions 0 and 1, so onPageSelected maps a position straight to a
     * type, which is also sent as the type argument of getChargeToday.
     */
    private final int[] VIEW_PAGER_TODAY_TYPE = new int[]{0, 1};
    private int viewPageTodayType;

    private final int[] VIEW_PAGER_CHARGE_TYPE = new int[]{0, 1};
    private int viewPageChargeType;

    /**
     * Each row is {start, end} for the matching entry of VIEW_PAGER_CHARGE_DATE_NAME (this month,
     * this year, next year, all previous years). Each end is one second before the boundary
     * DataUtils returns, so a midnight boundary formats as the previous day in yyyy-MM-dd. The
     * last row has no start, so no lower bound is sent. The rows are computed once, when the
     * fragment instance is created.
     */
    private final Date[][] VIEW_PAGER_CHARGE_DATE = new Date[][]{//开始时间，结束时间
            {DataUtils.getTimesMonthmorning(), new Date(DataUtils.getTimesMonthnight().getTime() - 1000)},
            {DataUtils.getCurrentYearStartTime(), new Date(DataUtils.getCurrentYearEndTime().getTime() - 1000)},
            {DataUtils.getCurrentYearEndTime(), new Date(DataUtils.getNextYearEndTime().getTime() - 1000)},
            {null, new Date(DataUtils.getCurrentYearStartTime().getTime() - 1000)}};
    /**
     * Points at one row of VIEW_PAGER_CHARGE_DATE; element 0 may be null and is checked before
     * formatting.
     */
    private Date[] viewPageChargeDate;
    private final String[] VIEW_PAGER_CHARGE_DATE_NAME = new String[]{"本月", "本年", "次年", "历年"};


    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_index_mobile;
    }

    @Override
    protected void initView(View view) {
        titleBar = view.findViewById(R.id.titleBar);
        txvTitle = view.findViewById(R.id.txvTitle);
        lnlTitleLeft = view.findViewById(R.id.lnlTitleLeft);
        imvPhoto = view.findViewById(R.id.imvPhoto);
        txvPhoto = view.findViewById(R.id.txvPhoto);
        txvUserName = view.findViewById(R.id.txvUserName);
        // The user name is set once here from LocalStoreSingleton; it does not change later in
        // this fragment.
        txvUserName.setText(LocalStoreSingleton.getInstance().getUserName());
        imvMore = view.findViewById(R.id.imvMore);
        txvSearch = view.findViewById(R.id.txvSearch);
        imvSearchReset = view.findViewById(R.id.imvSearchReset);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        tabToday = view.findViewById(R.id.tabToday);
        vpToday = view.findViewById(R.id.vpToday);
        tabChargeAmount = view.findViewById(R.id.tabChargeAmount);
        vpChargeAmount = view.findViewById(R.id.vpChargeAmount);
        gvChargeAmountDate = view.findViewById(R.id.gvChargeAmountDate);
    }

    @Override
    protected void initData() {
        bllOn = new B_Charge();

        // The type and date fields are set before the pagers are built and before refreshData,
        // because the request builders and onHttpSuccess read them; the date range starts at row
        // 1, the current year.
        viewPageTodayType = VIEW_PAGER_TODAY_TYPE[0];
        initViewPagerToday(tabToday, vpToday);
        viewPageChargeType = VIEW_PAGER_CHARGE_TYPE[0];
        viewPageChargeDate = VIEW_PAGER_CHARGE_DATE[1];
        initViewPagerCharge(tabChargeAmount, vpChargeAmount);

        // Arrays.asList gives a fixed-size list backed by the name array, so the grid always has
        // exactly four cells.
        lstChargeAmountDate = Arrays.asList(VIEW_PAGER_CHARGE_DATE_NAME);
        adpChargeAmountDate = new ChargeAmountDateAdapter(mActivity, lstChargeAmountDate, 1);
        gvChargeAmountDate.setAdapter(adpChargeAmountDate);

        // Both the today figures and the charge amount are requested at startup.
        refreshData();
    }

    @Override
    protected void initListener() {
        // The keyboard is requested only when there is no drawer or it is closed, with a 300 ms
        // delay at start.
        if (getDrawerLayout() == null || !getDrawerLayout().isDrawerOpen(Gravity.START)) {
            showKeyBoard(300);
        }
        // The listener is attached only when the host exposes a drawer; otherwise the drawer
        // callbacks never run.
        if (getDrawerLayout() != null)
            getDrawerLayout().setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Before use, the side menu fragment is refreshed and made to update this
                    // fragment's header, if the host has created it.
                    ChargeMyFragment chargeMyFragment = ((ChargeMainActivity) mActivity).chargeMyFragment;
                    if (chargeMyFragment != null) {
                        // 个人信息数据
                        chargeMyFragment.refreshData();
                        chargeMyFragment.updateChargeIndexFragmentHead();
                    }
                    // Unlocked while open so the drawer can also be swiped shut.
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    //显示
                    setAlwaysShowInput(false);
                    PublicFunction.closeKeyBoard(mActivity);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // Locked closed after closing so a swipe cannot open it; from then on only a
                    // tap on lnlTitleLeft opens it.
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    // 关闭侧滑显示输入法
                    setAlwaysShowInput(true);
                    showKeyBoard(0);
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });

        lnlTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDrawerLayout() != null)
                    getDrawerLayout().openDrawer(Gravity.START);
            }
        });
        imvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //加号菜单
                // 初始化PopWindow
                ChargeMenuAddPopWindow chargeMenuAddPopWindow = new ChargeMenuAddPopWindow(mActivity);
                // The popup is anchored to titleBar; a new popup object is built on every tap.
                chargeMenuAddPopWindow.showPopupWindow(titleBar);
            }
        });

        txvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查询按钮
                Intent intent = new Intent(getActivity(), ChargeQueryDetailActivity.class);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-sends both requests; the spinner is cleared in onHttpFinish, not here.
                refreshData();
            }
        });

        vpToday.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the today request is re-sent; the charge amount page keeps its data.
                viewPageTodayType = VIEW_PAGER_TODAY_TYPE[position];
                runRunnableGetChargeToday();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpChargeAmount.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPageChargeType = VIEW_PAGER_CHARGE_TYPE[position];
                runRunnableGetChargeAmount();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        gvChargeAmountDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped cell, switches the shared date row and re-requests only
                // the charge amount; the today page is not affected by the date grid.
                adpChargeAmountDate.setSelectPosition(position);
                viewPageChargeDate = VIEW_PAGER_CHARGE_DATE[position];
                runRunnableGetChargeAmount();
            }
        });
    }

    private void setAlwaysShowInput(boolean isSet) {
    }

    private void showKeyBoard(long mDelayMillis) {
    }

    /**
     * Returns null unless mActivity is set and its drawer exists; callers check for null before
     * using the drawer.
     */
    private DrawerLayout getDrawerLayout() {
        if (mActivity != null && ((ChargeMainActivity) mActivity).drawerLayout != null) {
            return ((ChargeMainActivity) mActivity).drawerLayout;
        } else {
            return null;
        }//TODO 如果不是主Activity，需改代码
    }

    /**
     * Sends two independent requests; no order between their responses is assumed, since
     * onHttpSuccess routes each one by action code.
     */
    private void refreshData() {
        runRunnableGetChargeToday();
        runRunnableGetChargeAmount();
    }

    private void runRunnableGetChargeToday() {
        BaseRequestBean request = new BaseRequestBean<>();
        request.t = bllOn;
        // Sends the precinct ID from LocalStoreSingleton, 0 and the currently selected today page
        // type.
        request.Data = bllOn.getChargeToday(LocalStoreSingleton.getInstance().getPrecinctID(), 0, viewPageTodayType);
        mHttpTask.doRequest(request);
    }

    private void runRunnableGetChargeAmount() {
        BaseRequestBean request = new BaseRequestBean<>();
        request.t = bllOn;
        // Either bound stays null when its Date is null, which for the last date row sends no
        // start date; times are dropped by the yyyy-MM-dd format.
        String viewPageDateStart = null;
        if (viewPageChargeDate[0] != null)
            viewPageDateStart = DataUtils.getDateStrFormat(viewPageChargeDate[0], "yyyy-MM-dd");
        String viewPageDateEnd = null;
        if (viewPageChargeDate[1] != null)
            viewPageDateEnd = DataUtils.getDateStrFormat(viewPageChargeDate[1], "yyyy-MM-dd");
        request.Data = bllOn.getChargeAmount(LocalStoreSingleton.getInstance().getPrecinctID(), viewPageChargeType, viewPageDateStart, viewPageDateEnd);
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String action) {
        super.onHttpSuccess(result, action);

        // Action "5116" carries today records and "5115" carries the rate record, as built by the
        // two request methods.
        if (action.equals("5116")) {
            List<JSONObject> lstJson = result.Record;
            // Filtering happens before any display, so the chart, the total and the grid all leave
            // out hidden types: TypeID 3 is dropped when app setting 30 equals 1, TypeID 4 when
            // app setting 29 equals 1.
            List<ChargeTodayE> lstData = new ArrayList<>();
            if (lstJson != null && !lstJson.isEmpty()) {
                for (JSONObject json : lstJson) {
                    ChargeTodayE data = JSON.parseObject(json.toString(), ChargeTodayE.class);
                    // 类型3、4按AppSetting[30]、AppSetting[29]为1时隐藏
                    if ((data.TypeID == 3 && LocalStoreSingleton.getInstance().getAppSettingByIndex(30) == 1) ||
                            (data.TypeID == 4 && LocalStoreSingleton.getInstance().getAppSettingByIndex(29) == 1)) {
                        //过滤数据
                    } else {
                        lstData.add(data);
                    }
                }
            }

            // Routing uses the page type current when the response arrives, not the one that was
            // current when the request was sent.
            if (viewPageTodayType == VIEW_PAGER_TODAY_TYPE[0])
                setTodayChargeTypeData(todayChargeTypePager, lstData);
            else if (viewPageTodayType == VIEW_PAGER_TODAY_TYPE[1])
                setTodayPayTypeData(lstData);
        } else if (action.equals("5115")) {
            List<JSONObject> lstJson = result.Record;
            ChargeRateE data = new ChargeRateE();
            if (lstJson != null && !lstJson.isEmpty()) {
                // Only the first record is used; with no records, a newly constructed ChargeRateE
                // is shown instead.
                data = JSON.parseObject(lstJson.get(0).toString(), ChargeRateE.class);
            }
            if (viewPageChargeType == VIEW_PAGER_CHARGE_TYPE[0])
                setChargePayPagerData(chargePayPager, data);
            else if (viewPageChargeType == VIEW_PAGER_CHARGE_TYPE[1])
                setChargeTempPagerData(data);
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Runs after every request finishes, so the pull-to-refresh spinner stops whether the
        // request succeeded or not.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Applies the fixed look of every chart here, then draws the grey placeholder ring so a page
     * shows a full circle before its data arrives.
     */
    private void initChart(PieChart chartData, float holeRadius) {
        //设置圆形内空半径
        chartData.setHoleRadius(holeRadius);
        //是否用用百分比
        chartData.setUsePercentValues(true);
        //设置描述
        chartData.setDescription("");
        //关闭文字显示
        chartData.setDrawSliceText(false);
        //关闭图例显示
        chartData.getLegend().setEnabled(false);
        //不允许旋转
        chartData.setRotationEnabled(false);
        //关闭操作
        chartData.setTouchEnabled(false);

        setChartData(chartData, null, null, null, true);
    }

    /**
     * @param empty     显示空图
     */
    private void setChartData(PieChart chartData, String[] xValues, float[] yValues, String[] colors, boolean empty) {
        // A null or empty label array, or the empty flag, replaces all three arrays with one grey
        // slice of 100, so the chart always draws a full ring; yValues and colors passed in are
        // then ignored.
        if (xValues == null || xValues.length == 0 || empty) {
            xValues = new String[]{""};
            yValues = new float[]{100};
            colors = new String[]{"#DDDDDD"};
        }

        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Entry> entries = new ArrayList<>();

        // yValues must hold at least as many entries as xValues; each Entry pairs a value with the
        // index of its label.
        for (int i = 0; i < xValues.length; i++) {
            labels.add(i, xValues[i]);
            entries.add(new Entry(yValues[i], i));
        }

        PieDataSet pieDataSet = new PieDataSet(entries, "");
        ArrayList<Integer> colorsI = new ArrayList<Integer>();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // entry must be a valid color string.
        for (String string : colors) {
            colorsI.add(Color.parseColor(string));
        }
        pieDataSet.setColors(colorsI);
        PieData pieData = new PieData(labels, pieDataSet);

        //百分号显示
        pieData.setValueFormatter(new PercentFormatter());
        //设置字体颜色
        pieData.setValueTextColor(Color.WHITE);
        //关闭字体显示
        pieData.setDrawValues(false);
        //设置数据
        chartData.setData(pieData);
        //设置旋转动画
        chartData.animateY(1000);
    }

    /**
     * Both pages inflate the same layout and are found by the same view IDs; page 0 is charge type
     * and page 1 is payment method, matching VIEW_PAGER_TODAY_TYPE.
     */
    private void initViewPagerToday(TabLayout tabLayout, WrapContentViewPager viewPager) {
        List<View> lstPagerChargeToday = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        todayChargeTypePager = inflater.inflate(R.layout.basic_view_charge_today, null);
        PieChart chartData = (PieChart) todayChargeTypePager.findViewById(R.id.chartChargeToday);
        initChart(chartData, 88f);
        todayPayTypePager = inflater.inflate(R.layout.basic_view_charge_today, null);
        PieChart chartData2 = (PieChart) todayPayTypePager.findViewById(R.id.chartChargeToday);
        initChart(chartData2, 88f);

        lstPagerChargeToday.add(todayChargeTypePager);
        lstPagerChargeToday.add(todayPayTypePager);

        viewPager.setAdapter(new CommonPagerAdapter(lstPagerChargeToday));//ViewPager适配器
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
        // setupWithViewPager creates one tab per adapter page, so tabs 0 and 1 exist only because
        // two pages were added above.
        tabLayout.getTabAt(0).setText("费用类别");
        tabLayout.getTabAt(1).setText("支付方式");
    }

    /**
     * Mirrors initViewPagerToday: page 0 is the regular charge page and page 1 the temporary
     * charge page, matching VIEW_PAGER_CHARGE_TYPE.
     */
    private void initViewPagerCharge(TabLayout tabLayout, WrapContentViewPager viewPager) {
        List<View> lstPagerChargePay = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        chargePayPager = inflater.inflate(R.layout.basic_view_charge_pay, null);
        PieChart chartData = (PieChart) chargePayPager.findViewById(R.id.chartChargePay);
        initChart(chartData, 88f);
        chargeTempPager = inflater.inflate(R.layout.basic_view_charge_pay, null);
        PieChart chartData2 = (PieChart) chargeTempPager.findViewById(R.id.chartChargePay);
        initChart(chartData2, 88f);

        lstPagerChargePay.add(chargePayPager);
        lstPagerChargePay.add(chargeTempPager);

        viewPager.setAdapter(new CommonPagerAdapter(lstPagerChargePay));//ViewPager适配器
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
        tabLayout.getTabAt(0).setText("应收已收");
        tabLayout.getTabAt(1).setText("临时缴款");
    }

    /**
     * A null pager or a null or empty list returns early and leaves the page showing its previous
     * content.
     */
    private void setTodayChargeTypeData(View chargePager, List<ChargeTodayE> lstData) {
        if (chargePager == null || lstData == null || lstData.isEmpty())
            return;

        PieChart chartData = (PieChart) chargePager.findViewById(R.id.chartChargeToday);
        TextView txvChargeSum = (TextView) chargePager.findViewById(R.id.txvChargeSum);
        FullSizeGridView gvChargeItems = (FullSizeGridView) chargePager.findViewById(R.id.gvChargeItems);

        // Each slice is its share of the total paid: ChargePaid 30 and 70 give a sum of 100 and
        // slices of 30 and 70 percent.
        int lstSize = lstData.size();
        double ChargeSum = 0;
        for (int i = 0; i < lstSize; i++) {
            ChargeSum += lstData.get(i).ChargePaid;
        }
        String[] chartNames = new String[lstSize];
        float[] chartValues = new float[lstSize];
        for (int i = 0; i < lstSize; i++) {
            chartNames[i] = lstData.get(i).TypeName;
            chartValues[i] = (float) (lstData.get(i).ChargePaid * 100 / ChargeSum);
        }

        // The total is shown rounded with Utils.getRound to 2 places.
        txvChargeSum.setText(Utils.getRound(ChargeSum, 2));

        // When the sum is not positive, the slice values above carry no usable shares, and this
        // flag makes setChartData draw the grey placeholder instead.
        boolean isEmptyData = ChargeSum > 0 ? false : true;
        setChartData(chartData, chartNames, chartValues, chartColor1, isEmptyData);

        // A new adapter is built on every response, with the same colors as the chart slices.
        ChargeTodayAdapter adpChargeToday = new ChargeTodayAdapter(mActivity, lstData, chartColor1);
        gvChargeItems.setAdapter(adpChargeToday);
        adpChargeToday.setOnActionListener(new ChargeTodayAdapter.OnActionListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * Shares the charge-type renderer; only the target pager differs.
     */
    private void setTodayPayTypeData(List<ChargeTodayE> lstData) {
        setTodayChargeTypeData(todayPayTypePager, lstData);
    }

    /**
     * Unlike the today renderer, this has no early return for empty data, so the page is always
     * redrawn.
     */
    private void setChargePayPagerData(View chargePager, ChargeRateE data) {
        if (chargePager == null)
            return;

        PieChart chartData = (PieChart) chargePager.findViewById(R.id.chartChargePay);
        TextView txvChargePercent = (TextView) chargePager.findViewById(R.id.txvChargePercent);
        CircleImageView imvPaid = (CircleImageView) chargePager.findViewById(R.id.imvPaid);
        CircleImageView imvUnPay = (CircleImageView) chargePager.findViewById(R.id.imvUnPay);
        TextView txvNeedPay = (TextView) chargePager.findViewById(R.id.txvNeedPay);
        TextView txvPaid = (TextView) chargePager.findViewById(R.id.txvPaid);
        TextView txvUnPay = (TextView) chargePager.findViewById(R.id.txvUnPay);
        RelativeLayout rllNeedPayView = (RelativeLayout) chargePager.findViewById(R.id.rllNeedPayView);
        RelativeLayout rllPaidView = (RelativeLayout) chargePager.findViewById(R.id.rllPaidView);
        RelativeLayout rllUnPayView = (RelativeLayout) chargePager.findViewById(R.id.rllUnPayView);

        // Paid and unpaid are percentages of ChargeSum: PaidChargeSum 6000 and UnPaidChargeSum
        // 4000 with ChargeSum 10000 give slices of 60 and 40.
        float fPaidRate = (float) (data.PaidChargeSum * 100 / data.ChargeSum);
        float fUnPayRate = (float) (data.UnPaidChargeSum * 100 / data.ChargeSum);
        String[] vaildPayTypeName = new String[]{"已收", "未收"};
        float[] vaildChargeSum = new float[]{fPaidRate, fUnPayRate};
        // A ChargeSum of zero or less shows the grey placeholder instead of the two slices.
        boolean isEmptyData = data.ChargeSum > 0 ? false : true;
        setChartData(chartData, vaildPayTypeName, vaildChargeSum, chartColor2, isEmptyData);

        txvChargePercent.setText(Utils.getRound(data.Rate, 2) + "%");
        // Amounts are divided by 10000 before display: a ChargeSum of 10000 shows as 1 with 2
        // passed to Utils.getRound.
        txvNeedPay.setText(Utils.getRound(data.ChargeSum / 10000, 2));
        txvPaid.setText(Utils.getRound(data.PaidChargeSum / 10000, 2));
        txvUnPay.setText(Utils.getRound(data.UnPaidChargeSum / 10000, 2));

        imvPaid.setImageDrawable(tintDrawable(mActivity, chartColor2[0]));
        imvUnPay.setImageDrawable(tintDrawable(mActivity, chartColor2[1]));
        // isTemp is 1 while the temporary page is selected and -1 otherwise, captured when the
        // listeners are bound on each response.
        int isTemp = viewPageChargeType == VIEW_PAGER_CHARGE_TYPE[1] ? 1 : -1;
        // The billed and unpaid rows pass list type 0 and the paid row passes 1, which
        // setOnChartClickListener turns into 1 and 2.
        setOnRateClickListener(rllNeedPayView, "应收款查询", 0, isTemp);
        setOnRateClickListener(rllPaidView, "已收款查询", 1, isTemp);
        setOnRateClickListener(rllUnPayView, "未收款查询", 0, isTemp);
    }

    /**
     * 着色圆圈
     *
     * @param mActivity Context
     * @param color     16进制颜色
     * @return Drawable
     */
    public static Drawable tintDrawable(Context mActivity, String color) {
        // 获取资源图片
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.basic_oval);
        // 着色
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        // DrawableCompat.wrap lets setTintList work across API levels; the tint is a single-color
        // ColorStateList parsed from the given string.
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.parseColor(color)));
        return wrappedDrawable;
    }

    /**
     * Shares the regular charge renderer; only the target pager differs.
     */
    private void setChargeTempPagerData(ChargeRateE data) {
        setChargePayPagerData(chargeTempPager, data);
    }

    /**
     * Opens ChargeQueryListActivity with every argument put under its own Bundle key.
     */
    private void setOnChartClickListener(String TitleName, boolean IsShowTitleBarRight, int ChargeQueryListType
            , int IsTemp, int PayType, Date BeginChargeDate, Date EndChargeDate, int DateMode) {
        //跳转到list界面
        Intent intentQuery = new Intent(mActivity, ChargeQueryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TitleName", TitleName);
        bundle.putBoolean("IsShowTitleBarRight", IsShowTitleBarRight);
        // Remaps the list type: 1 becomes 2 and any other value becomes 1, so 0 gives 1.
        bundle.putInt("ChargeQueryListType", ChargeQueryListType == 1 ? 2 : 1);
        bundle.putInt("IsTemp", IsTemp);
        bundle.putInt("PayType", PayType);
        bundle.putSerializable("BeginChargeDate", BeginChargeDate);
        bundle.putSerializable("EndChargeDate", EndChargeDate);
        bundle.putInt("DateMode", DateMode);
        intentQuery.putExtras(bundle);
        startActivity(intentQuery);
    }

    private void setOnTodayClickListener(int IsTemp, int PayType) {
        Date BeginChargeDate = Calendar.getInstance().getTime();
        Date EndChargeDate = BeginChargeDate;
        setOnChartClickListener("今日收款", true, 1, IsTemp, PayType
                , BeginChargeDate, EndChargeDate, 1);
    }

    /**
     * viewPageChargeDate is read when the row is tapped, so the query uses the date range selected
     * at that moment, while titleName, list type and isTemp are fixed when the listener is bound.
     */
    private void setOnRateClickListener(View view, String titleName, int ChargeQueryListType, int isTemp) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnChartClickListener(titleName, true, ChargeQueryListType, isTemp, -1,
                        viewPageChargeDate[0], viewPageChargeDate[1], 0);
            }
        });
    }
}

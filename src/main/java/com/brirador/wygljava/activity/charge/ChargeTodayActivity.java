/*
 * Shows two pie-chart sections for the current precinct: today's collected charges, split by fee
 * type or by payment method, and a receivable/paid/unpaid summary for a chosen date range. Each
 * section is a two-page pager plus tabs, and the selected page index is stored in a field that is
 * used both to build the request and to pick which page a response fills. Pull-to-refresh, page
 * swipes and date-grid taps fire requests through the shared mHttpTask. onHttpSuccess tells the
 * two replies apart by their method code and routes them to the chart-filling methods.
 * Rate-section rows open ChargeQueryListActivity with the current type and date range.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.VpSwipeRefreshLayout;
import com.brirador.wygljava.views.basic_views.WrapContentViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The base class drives the lifecycle through initView, initData, initListener and getContentView,
 * and supplies mActivity and mHttpTask; initData relies on the views that initView has looked up.
 */
public class ChargeTodayActivity extends ChargeBaseActivity {
    private HomeTitleBar titleBar;

    private VpSwipeRefreshLayout swipeRefreshLayout;
    private TabLayout tabToday;
    private WrapContentViewPager vpToday;
    private TabLayout tabChargeAmount;
    private WrapContentViewPager vpChargeAmount;
    private FullSizeGridView gvChargeAmountDate;

    /**
     * One shared request builder used by both queries; each BaseRequestBean gets it as t.
     */
    private B_Charge bllOn;

    /**
     * chartColor1 colours the today charts and their item grid, so slice i and grid row i share a
     * colour; chartColor2 index 0 is the paid slice and index 1 the unpaid slice, matching the
     * labels order in setChargePayPagerData.
     */
    private final String[] chartColor1 = {"#6be392", "#face66", "#a299ff", "#ff9f6f", "#6f94ff", "#ff80e0" };
    private final String[] chartColor2 = {"#c779ff", "#6387f9", "#66c9fa" };

    private View todayChargeTypePager;
    private View todayPayTypePager;

    private View chargePayPager;
    private View chargeTempPager;

    /**
     * Each selected-page field holds an entry of its constant array; since those arrays are {0,
     * 1}, the value equals the pager position and is sent straight to the server.
     */
    private int viewPageTodayType;
    private final int[] VIEW_PAGER_TODAY_TYPE = {0, 1};
    private int viewPageChargeType;
    private final int[] VIEW_PAGER_CHARGE_TYPE = {0, 1};
    private Date[] viewPageChargeDate;
    /**
     * Each row is {begin, end}, and its row index matches the name at the same index in
     * VIEW_PAGER_CHARGE_DATE_NAME and the grid position. Each end is one second before a boundary
     * so the range stays inside its period. The last row has a null begin, meaning no lower bound;
     * the query then sends a null begin date. These dates are computed once, when the activity
     * object is created.
     */
    private final Date[][] VIEW_PAGER_CHARGE_DATE = {{ DataUtils.getTimesMonthmorning(), new Date(DataUtils.getTimesMonthnight().getTime() - 1000)},//本月
                                        { DataUtils.getCurrentYearStartTime(), new Date(DataUtils.getCurrentYearEndTime().getTime() - 1000)},//本年
                                        { DataUtils.getCurrentYearEndTime(), new Date(DataUtils.getNextYearEndTime().getTime() - 1000)},//次年
                                        { null, new Date(DataUtils.getCurrentYearStartTime().getTime() - 1000)}//历年
    };
    private final String[] VIEW_PAGER_CHARGE_DATE_NAME = {"本月", "本年", "次年", "历年"};
    private List<String> lstChargeAmountDate;
    private ChargeAmountDateAdapter adpChargeAmountDate;

    @Override
    protected void initView() {

        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("今日收款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tabToday = (TabLayout) findViewById(R.id.tabToday);
        vpToday = (WrapContentViewPager) findViewById(R.id.vpToday);
        tabChargeAmount = (TabLayout) findViewById(R.id.tabChargeAmount);
        vpChargeAmount = (WrapContentViewPager) findViewById(R.id.vpChargeAmount);
        gvChargeAmountDate = (FullSizeGridView) findViewById(R.id.gvChargeAmountDate);
    }

    @Override
    protected void initData() {

        bllOn = new B_Charge();

        viewPageTodayType = VIEW_PAGER_TODAY_TYPE[0];
        initViewPagerToday(tabToday, vpToday);

        viewPageChargeType = VIEW_PAGER_CHARGE_TYPE[0];
        // Starts the date range on row 1 (本年); the adapter below is also given 1, so the grid and
        // the range agree on first show.
        viewPageChargeDate = VIEW_PAGER_CHARGE_DATE[1];
        initViewPagerCharge(tabChargeAmount, vpChargeAmount);

        lstChargeAmountDate = Arrays.asList(VIEW_PAGER_CHARGE_DATE_NAME);
        adpChargeAmountDate = new ChargeAmountDateAdapter(mActivity, lstChargeAmountDate, 1);
        gvChargeAmountDate.setAdapter(adpChargeAmountDate);

        // Runs last so both pagers, their charts and viewPageChargeDate already exist before any
        // response arrives.
        refreshData();
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        vpToday.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Only the today section reloads, because the swipe changes only
                // viewPageTodayType.
                viewPageTodayType = VIEW_PAGER_TODAY_TYPE[position];

                runRunnableGetChargeToday();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A swipe here keeps the current date range and changes only the type; the date grid below
        // does the reverse.
        vpChargeAmount.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                viewPageChargeType = VIEW_PAGER_CHARGE_TYPE[position];

                runRunnableGetChargeAmount();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        gvChargeAmountDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                adpChargeAmountDate.setSelectPosition(position);

                // Grid positions 0–3 index straight into VIEW_PAGER_CHARGE_DATE, so the grid must
                // hold exactly its four names.
                viewPageChargeDate = VIEW_PAGER_CHARGE_DATE[position];

                runRunnableGetChargeAmount();
            }
        });
    }

    /**
     * Both sections are fetched on open and on pull-to-refresh; the charge amount section also
     * reloads on a page or date change.
     */
    private void refreshData(){
        runRunnableGetChargeToday();
        runRunnableGetChargeAmount();
    }

    private void runRunnableGetChargeToday(){
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.t = bllOn;
        // The type sent is the field's value at request time.
        baseRequestBean.Data = bllOn.getChargeToday(LocalStoreSingleton.getInstance().getPrecinctID(),0, viewPageTodayType);
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runRunnableGetChargeAmount(){
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.t = bllOn;
        // Dates go out as yyyy-MM-dd strings; a null bound, as in the 历年 row, stays null rather
        // than being formatted.
        String beginChargeDate = viewPageChargeDate[0] != null ? DataUtils.getDateStrFormat(viewPageChargeDate[0], "yyyy-MM-dd") : null;
        String endChargeDate = viewPageChargeDate[1] != null ? DataUtils.getDateStrFormat(viewPageChargeDate[1], "yyyy-MM-dd") : null;

        baseRequestBean.Data = bllOn.getChargeAmount(LocalStoreSingleton.getInstance().getPrecinctID(),viewPageChargeType, beginChargeDate, endChargeDate);
        mHttpTask.doRequest(baseRequestBean);
    }


    /**
     * Routing to a pager reads viewPageTodayType and viewPageChargeType when the reply arrives,
     * not when it was requested. If the user swipes while a request is in flight, the reply fills
     * the page that is selected now.
     */
    @Override
    public void onHttpSuccess(BaseResponseData responseData, String method) {
        super.onHttpSuccess(responseData, method);

        if(method.equals("5116")){//查询今日收款

            List<JSONObject> listJson = responseData.Record;

            List<ChargeTodayE> list = new ArrayList<>();

            // The filtered list feeds both the sum and the grid, so a hidden type is left out of
            // the total too.
            if (listJson != null && !listJson.isEmpty()) {
                for (JSONObject json : listJson) {

                    ChargeTodayE ME = JSON.parseObject(json.toString(), ChargeTodayE.class);

                    if(ME.TypeID == 3 && LocalStoreSingleton.getInstance()
                            .getAppSettingByIndex(30) == 1){//按应用设置隐藏该类别
                        continue;
                    }

                    if(ME.TypeID == 4 && LocalStoreSingleton.getInstance()
                            .getAppSettingByIndex(29) == 1){//按应用设置隐藏该类别
                        continue;
                    }

                    list.add(ME);
                }
            }

            // Fill the page that is currently selected; a type value matching neither entry
            // updates nothing.
            if (viewPageTodayType == VIEW_PAGER_TODAY_TYPE[0]) {//费用类别
                setTodayChargeTypeData(todayChargeTypePager, list);
            } else if (viewPageTodayType == VIEW_PAGER_TODAY_TYPE[1]) {//支付方式
                setTodayPayTypeData(list);
            }

        }else if(method.equals("5115")){//查询缴费率

            List<JSONObject> listJson = responseData.Record;

            ChargeRateE ME;
            // Only the first record is read. With no records a fresh ChargeRateE is used, so the
            // page is still filled.
            if(listJson != null && !listJson.isEmpty()) {
                ME = JSON.parseObject(listJson.get(0).toString(), ChargeRateE.class);
            }else{
                ME = new ChargeRateE();
            }

            if (viewPageChargeType == VIEW_PAGER_CHARGE_TYPE[0]) {//应收已收
                setChargePayPagerData(chargePayPager, ME);
            } else if (viewPageChargeType == VIEW_PAGER_CHARGE_TYPE[1]) {//临时缴款
                setChargeTempPagerData(ME);
            }

        }
    }

    /**
     * Clears the pull-to-refresh spinner for both automatic and pull-triggered loads.
     */
    @Override
    public void onHttpFinish() {
        super.onHttpFinish();

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 设置PieChart基础配置
     * @param chart
     * @param holeRadius
     */
    private void initChart(PieChart chart, float holeRadius){

        // The pie shows a grey placeholder ring, via setChartData with isEmpty true, until the
        // first reply replaces it.
        chart.setHoleRadius(holeRadius);
        chart.setUsePercentValues(true);
        chart.setDescription("");
        chart.setDrawSliceText(false);//不展示labels在PieChart
        chart.getLegend().setEnabled(false);//隐藏图例
        chart.setRotationEnabled(false);//不可以旋转
        chart.setTouchEnabled(false);//图标不可以被触摸

        //设置空值
        setChartData(chart , null, null, null, true);
    }

    /**
     * 设置PieChart值数据
     * @param chart
     * @param labels
     * @param values
     * @param colors
     * @param isEmpty
     */
    private void setChartData(PieChart chart , String[] labels, float[] values, String[] colors, boolean isEmpty) {

        // Any missing label set or an isEmpty flag falls back to one grey slice of 100, so callers
        // can pass NaN or Infinity values safely whenever they also pass isEmpty, as the
        // zero-total cases do.
        if(labels == null || labels.length == 0 || isEmpty) {
            labels = new String[] {""};
            values = new float[] {100};
            colors = new String[] {"#DDDDDD"};
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        // values must have at least labels.length entries; entry i is tied to x index i so labels
        // and slices line up.
        for (int i = 0; i < labels.length; i++) {
            xVals.add(i, labels[i]);
            yVals.add(new Entry(values[i], i));
        }

        // create a dataset
        PieDataSet dataSet = new PieDataSet(yVals, "");
        // set the pieChartData colors
        ArrayList<Integer> lstColors = new ArrayList<>();
        // Every colour string must be a format Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        for(String color : colors){
            lstColors.add(Color.parseColor(color));
        }
        dataSet.setColors(lstColors);

        PieData data = new PieData(xVals, dataSet);

        data.setValueFormatter(new PercentFormatter());

        data.setValueTextColor(Color.WHITE);

        // With values and slice text both hidden and the legend off, the grid or text views beside
        // the chart carry the numbers.
        data.setDrawValues(false);//不绘制value(value即百分比数值)

        chart.setData(data);

        // Animation runs on every data set, including the placeholder and each refresh.
        chart.animateY(1000);
    }

    /**
     * Both pages inflate the same layout, so they share view ids; each later lookup searches from
     * its own page root, which keeps them apart.
     */
    private void initViewPagerToday(TabLayout tabLayout, WrapContentViewPager wrapContentViewPager) {

        final List<View> listView = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        todayChargeTypePager = inflater.inflate(R.layout.basic_view_charge_today, null);
        initChart((PieChart) todayChargeTypePager.findViewById(R.id.chartChargeToday), 88);

        todayPayTypePager = inflater.inflate(R.layout.basic_view_charge_today, null);
        initChart((PieChart) todayPayTypePager.findViewById(R.id.chartChargeToday), 88);

        listView.add(todayChargeTypePager);
        listView.add(todayPayTypePager);

        //数据适配器
        CommonPagerAdapter chartAdapter=new CommonPagerAdapter(listView);
        wrapContentViewPager.setAdapter(chartAdapter);

        // setupWithViewPager rebuilds the tabs from the adapter, so the texts must be set
        // afterwards; getTabAt(0) and getTabAt(1) exist only because the adapter holds exactly two
        // pages.
        tabLayout.setupWithViewPager(wrapContentViewPager);
        //给TabLayout设置适配器
        tabLayout.getTabAt(0).setText("费用类别");//设置tab的text，必须在setupWithViewPager之后.
        tabLayout.getTabAt(1).setText("支付方式");
    }

    /**
     * Same pattern as initViewPagerToday, but with the pay-rate layout; the page order here
     * matches VIEW_PAGER_CHARGE_TYPE.
     */
    private void initViewPagerCharge(TabLayout tabLayout, WrapContentViewPager wrapContentViewPager) {

        final List<View> listView = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        chargePayPager = inflater.inflate(R.layout.basic_view_charge_pay, null);
        initChart((PieChart) chargePayPager.findViewById(R.id.chartChargePay), 88);

        chargeTempPager = inflater.inflate(R.layout.basic_view_charge_pay, null);
        initChart((PieChart) chargeTempPager.findViewById(R.id.chartChargePay), 88);

        listView.add(chargePayPager);
        listView.add(chargeTempPager);

        //数据适配器
        CommonPagerAdapter chartAdapter=new CommonPagerAdapter(listView);
        wrapContentViewPager.setAdapter(chartAdapter);

        tabLayout.setupWithViewPager(wrapContentViewPager);
        //给TabLayout设置适配器
        tabLayout.getTabAt(0).setText("应收已收");//设置tab的text，必须在setupWithViewPager之后.
        tabLayout.getTabAt(1).setText("临时缴款");
    }

    private void setTodayChargeTypeData(View todayChargeTypePager, List<ChargeTodayE> listChargeToday){

        // On a null or empty list the page keeps whatever it showed before, including the initial
        // placeholder.
        if(todayChargeTypePager == null || listChargeToday == null || listChargeToday.isEmpty()) return;

        PieChart chartChargeToday = (PieChart) todayChargeTypePager.findViewById(R.id.chartChargeToday);
        TextView txvChargeSum = (TextView) todayChargeTypePager.findViewById(R.id.txvChargeSum);
        FullSizeGridView gvChargeItems = (FullSizeGridView) todayChargeTypePager.findViewById(R.id.gvChargeItems);

        //显示
        int size = listChargeToday.size();
        //sum
        double sum = 0;

        // First pass totals ChargePaid so the second pass can turn each item into a share of it.
        for (int i = 0; i < size; i++) {
            sum += listChargeToday.get(i).ChargePaid;
        }

        String[] labels =new String[size];
        float[] values = new float[size];

        for (int i = 0; i < size; i++) {

            labels[i] = listChargeToday.get(i).TypeName;

            // Example: ChargePaid values 30 and 90 give a sum of 120, and the slices become 25 and
            // 75. If sum is 0 these become NaN, but the sum <= 0 flag below switches to the
            // placeholder ring.
            float per = (float) (listChargeToday.get(i).ChargePaid * 100 / sum);

            values[i] = per;
        }

        txvChargeSum.setText(com.brirador.wygljava.agent.util.Utils.getRound(sum, 2));

        setChartData(chartChargeToday, labels, values, chartColor1, sum <= 0);

        // 展开Grid
        final ChargeTodayAdapter adp = new ChargeTodayAdapter(mActivity, listChargeToday, chartColor1);

        // The grid gets the same colour array as the chart, so a row's colour matches its slice.
        gvChargeItems.setAdapter(adp);

        adp.setOnActionListener(new ChargeTodayAdapter.OnActionListener() {

            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * Fills the second today page with the same builder; only the target page differs.
     */
    private void setTodayPayTypeData(List<ChargeTodayE> listChargeToday){
        setTodayChargeTypeData(todayPayTypePager, listChargeToday);
    }

    /**
     * Fills one rate page: a paid/unpaid pie, the rate text, three amounts and click targets that
     * open the detail list.
     */
    private void setChargePayPagerData(View chargePayPager, ChargeRateE ME){

        if(chargePayPager == null) return;

        PieChart chartChargePay = (PieChart) chargePayPager.findViewById(R.id.chartChargePay);
        TextView txvChargePercent = (TextView) chargePayPager.findViewById(R.id.txvChargePercent);
        CircleImageView imvPaid = (CircleImageView) chargePayPager.findViewById(R.id.imvPaid);
        CircleImageView imvUnPay = (CircleImageView) chargePayPager.findViewById(R.id.imvUnPay);
        TextView txvNeedPay = (TextView) chargePayPager.findViewById(R.id.txvNeedPay);
        TextView txvPaid = (TextView) chargePayPager.findViewById(R.id.txvPaid);
        TextView txvUnPay = (TextView) chargePayPager.findViewById(R.id.txvUnPay);
        RelativeLayout rllNeedPayView = (RelativeLayout) chargePayPager.findViewById(R.id.rllNeedPayView);
        RelativeLayout rllPaidView = (RelativeLayout) chargePayPager.findViewById(R.id.rllPaidView);
        RelativeLayout rllUnPayView = (RelativeLayout) chargePayPager.findViewById(R.id.rllUnPayView);

        final String[] labels = new String[] { "已收", "未收"};

        // Both slices are shares of ChargeSum; for example, a ChargeSum of 200 with 150 paid and
        // 50 unpaid gives 75 and 25. A zero ChargeSum makes these NaN or Infinity, but the flag
        // below then draws the placeholder.
        float paidPercent = (float) (ME.PaidChargeSum * 100 / ME.ChargeSum);
        float unPayPercent = (float) (ME.UnPaidChargeSum * 100 / ME.ChargeSum);
        float[] values = new float[] {paidPercent, unPayPercent};

        setChartData(chartChargePay, labels, values, chartColor2, ME.ChargeSum <= 0);

        txvChargePercent.setText(com.brirador.wygljava.agent.util.Utils.getRound(ME.Rate, 2) + "%");

        // Amounts are divided by 10000 before display, so 25000 shows as the value for 2.5.
        txvNeedPay.setText(com.brirador.wygljava.agent.util.Utils.getRound(ME.ChargeSum / 10000, 2));
        txvPaid.setText(com.brirador.wygljava.agent.util.Utils.getRound(ME.PaidChargeSum / 10000, 2));
        txvUnPay.setText(com.brirador.wygljava.agent.util.Utils.getRound(ME.UnPaidChargeSum / 10000, 2));

        imvPaid.setImageDrawable(tintDrawable(mActivity, chartColor2[0]));
        imvUnPay.setImageDrawable(tintDrawable(mActivity, chartColor2[1]));

        // isTemp is 1 when the second page (临时缴款) is the one selected at fill time, otherwise -1,
        // and it is captured into the click listeners below.
        int isTemp = viewPageChargeType == VIEW_PAGER_CHARGE_TYPE[1] ? 1 : -1;
        // Both the receivable and unpaid rows pass 0, which maps to list type 1; only the paid row
        // passes 1, which maps to list type 2.
        setOnRateClickListener(rllNeedPayView, "应收款查询", 0, isTemp);
        setOnRateClickListener(rllPaidView, "已收款查询", 1, isTemp);
        setOnRateClickListener(rllUnPayView, "未收款查询", 0, isTemp);
    }
    /**
     * 设置ImageView TintDrawable
     * @param context
     * @param colorName
     * @return
     */
    public static Drawable tintDrawable(Context context, String colorName){

        // Loads the oval shape and tints it with one colour through DrawableCompat, so the legend
        // dots match the chart slices on older API levels too.
        Drawable drawable = context.getResources().getDrawable(R.drawable.basic_oval);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.parseColor(colorName)));

        return drawable;
    }

    /**
     * Fills the second rate page with the same builder as the first.
     */
    private void setChargeTempPagerData(ChargeRateE ME){
        setChargePayPagerData(chargeTempPager, ME);
    }

    //查询列表
    private void setOnChartClickListener(String titleName, boolean isShowTitleBarRight, int chargeQueryListType, int isTemp, int payType, Date beginChargeDate, Date endChargeDate, int dateMode){

        // Collects the query settings into Bundle extras for the detail list screen, under keys
        // that screen must read with the same names.
        Intent intent = new Intent(mActivity, ChargeQueryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TitleName", titleName);
        bundle.putBoolean("IsShowTitleBarRight", isShowTitleBarRight);
        // Example: 1 becomes 2, and any other value, such as 0, becomes 1.
        bundle.putInt("ChargeQueryListType", (chargeQueryListType == 1 ? 2 : 1));
        bundle.putInt("IsTemp", isTemp);
        bundle.putInt("PayType", payType);
        bundle.putSerializable("BeginChargeDate", beginChargeDate);
        bundle.putSerializable("EndChargeDate", endChargeDate);
        bundle.putInt("DateMode", dateMode);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Uses the current instant as both begin and end with DateMode 1, and PayType is passed
     * through as given.
     */
    private void setOnTodayClickListener(int isTemp, int payType){
        Calendar calendar = Calendar.getInstance();
        Date beginChargeDate = calendar.getTime();
        Date endChargeDate = beginChargeDate;

        setOnChartClickListener("今日收款", true, 1, isTemp, payType, beginChargeDate, endChargeDate, 1);
    }

    /**
     * Parameters are final because the anonymous listener captures them.
     */
    private void setOnRateClickListener(View v, final String titleName, final int chargeQueryListType, final int isTemp){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewPageChargeDate is read at click time, so a date picked after the page was
                // filled still applies. PayType -1 and DateMode 0 are fixed for this path.
                setOnChartClickListener(titleName, true, chargeQueryListType, isTemp, -1, viewPageChargeDate[0], viewPageChargeDate[1], 0);
            }
        });
    }

    /**
     * The layout returned here must contain every id that initView looks up.
     */
    @Override
    protected int getContentView() {
        return R.layout.a_charge_today;
    }
}

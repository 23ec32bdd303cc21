/*
 * Shows a daily settlement list: the user picks a day on a week calendar, the activity asks the
 * server for that day's paid charges, and the payments are grouped into totals per charge item and
 * per payment type for two grids. selectDate ignores a repeat of the same day and otherwise calls
 * loadData. The commit button sends the same request with the print flag set. When the answer
 * arrives, bindData refreshes the screen and, if that flag is still set, prints the totals. The
 * printer path is chosen by which payment app package is installed. The lists handed to the
 * adapters in initData are cleared and refilled in place on each response.
 */
package com.brirador.wygljava.activity.charge;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltarel.weekcalendar.WeekCalendar;
import com.veltarel.weekcalendar.listener.DateSelectListener;
import com.veltarel.weekcalendar.listener.GetViewHelper;
import com.veltarel.weekcalendar.listener.WeekChangeListener;
import com.veltarel.weekcalendar.utils.CalendarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeChangingGridItemAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemSumE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPaidE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdQingDongPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYiShengPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYinLianPayUtils;
import com.brirador.wygljava.agent.util.Printer.CCBDeviceHelper;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * 日结清单
 */

public class ChargeChangingActivity extends ChargeBaseActivity
{
    private HomeTitleBar titleBar;
    private TextView txvMonth;
    private WeekCalendar weekCalendar;
    private TextView txvSelectedDate;
    private TextView txvAmountSum;
    private RecyclerView gvChargeItem;
    private RecyclerView gvPayType;
    private Button btnCommit;

    /**
     * Set by every request and read later in bindData, so it holds the print flag of the most
     * recent request, not of any particular response.
     */
    private boolean isPrint;

    private B_Charge bllOn;

    /**
     * Null until initData calls selectDate with today.
     */
    private Date selectedDate;
    /**
     * Created once; each response replaces its detail and refills its three lists.
     */
    private ChargeChangingItemSumE itemSum;

    private ChargeChangingGridItemAdapter adpChargeItem;
    private ChargeChangingGridItemAdapter adpPayType;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_changing;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("日结清单");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        txvMonth = (TextView) findViewById(R.id.txvMonth);

        weekCalendar = (WeekCalendar) findViewById(R.id.weekCalendar);
        initWeekCalendar();

        txvSelectedDate = (TextView) findViewById(R.id.txvSelectedDate);
        txvAmountSum = (TextView) findViewById(R.id.txvAmountSum);
        gvChargeItem = (RecyclerView) findViewById(R.id.gvChargeItem);
        // Both grids use two columns with 5dp spacing horizontally and vertically.
        gvChargeItem.setLayoutManager(new GridLayoutManager(mActivity, 2));
        gvChargeItem.addItemDecoration(new ChargeChangingGridItemAdapter.SpaceItemDecoration(Utils.dp2px(mActivity, 5), Utils.dp2px(mActivity, 5)));
        gvPayType = (RecyclerView) findViewById(R.id.gvPayType);
        gvPayType.setLayoutManager(new GridLayoutManager(mActivity, 2));
        gvPayType.addItemDecoration(new ChargeChangingGridItemAdapter.SpaceItemDecoration(Utils.dp2px(mActivity, 5), Utils.dp2px(mActivity, 5)));
        btnCommit = (Button) findViewById(R.id.btnCommit);
    }

    @Override
    protected void initData() {
        // Must exist before the adapters are built, because they are given its lists.
        itemSum = new ChargeChangingItemSumE();
        adpChargeItem = new ChargeChangingGridItemAdapter(mActivity, itemSum.lstChargeItem);
        gvChargeItem.setAdapter(adpChargeItem);
        adpPayType = new ChargeChangingGridItemAdapter(mActivity, itemSum.lstPayType);
        gvPayType.setAdapter(adpPayType);

        bllOn = new B_Charge();

        // Labels the month of the week shown, then loads today's list; selectedDate is still null
        // here, so the date check in selectDate does not skip it.
        setMonth(weekCalendar.getCurrentFirstDay());
        selectDate(new Date());
    }

    @Override
    protected void initListener() {
        // After each week swipe, the month label is updated and the calendar refreshed, 450 ms
        // later through mHandler.
        weekCalendar.setWeekChangedListener(new WeekChangeListener(){
            @Override
            public void onWeekChanged(final DateTime firstDayOfWeek){
                ChargeChangingActivity.this.mHandler.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        setMonth(firstDayOfWeek);
                        weekCalendar.refresh();
                    }
                }, 450);
            }
        });

        weekCalendar.setDateSelectListener(new DateSelectListener(){
            @Override
            public void onDateSelect(DateTime dateTime){
                // A future day cannot be chosen: the selection goes back to selectedDate, and the
                // calendar returns to the week that was showing, which is read before the reset.
                if (getIsAfterToday(dateTime)) {
                    DateTime firstDay = weekCalendar.getCurrentFirstDay();
                    weekCalendar.setSelectDateTime(new DateTime(selectedDate));
                    weekCalendar.gotoDate(firstDay);
                }else{
                    selectDate(dateTime.toDate());
                }
            }
        });

        btnCommit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                print();
            }
        });
    }

    /**
     * bllOn serves both as the request handler t and as the builder of the request data from user
     * id, selected date and 1 for print or 0 for view; the answer arrives asynchronously in
     * onHttpSuccess and onHttpFinish.
     */
    private void runRunnableGetChangingDetail(boolean print){
        isPrint = print;

        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.getChangingDetail(LocalStoreSingleton.getInstance().getUserId(), selectedDate, isPrint ? 1 : 0);

        mHttpTask.doRequest(requestBean);
    }

    private void loadData() {
        runRunnableGetChangingDetail(false);
    }

    private void print() {
        runRunnableGetChangingDetail(true);
    }

    @Override
    public void onHttpSuccess(BaseResponseData req, String apiName) {
        super.onHttpSuccess(req, apiName);

        // Only the 5151 answer is handled; an empty or null Record shows a toast and leaves the
        // previous totals on screen.
        if (apiName.equals("5151")) {

            List record = req.Record;
            ChargeChangingDetailE changingDetail = null;
            if (record != null && !record.isEmpty()) {
                // Only the first record is used: it is re-serialized from its JSONObject and
                // parsed into the detail entity.
                changingDetail = JSON.parseObject(((JSONObject) record.get(0)).toString(), ChargeChangingDetailE.class);
            }

            if (changingDetail != null) {
                bindData(changingDetail);
            }else
            {
                toastShow("数据为空", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Closes the loading dialog opened by runRunnableGetChangingDetail, whatever the outcome.
     */
    @Override
    public void onHttpFinish() {
        dialogDismiss();
    }

    /**
     * Builds the grouped totals from the detail, updates the sum and grids, then prints if the
     * request asked for it.
     */
    private void bindData(ChargeChangingDetailE changingDetail) {
        itemSum.detail = changingDetail;
        itemSum.lstChargeItem.clear();
        itemSum.lstPayType.clear();
        itemSum.lstHouse.clear();

        // With no payment list, all three lists stay empty and ChangingAmount keeps the value the
        // server sent.
        if (itemSum.detail.ChargePaidList != null) {
            Map<Object, List<ChargeQueryPaidE>> mapChargeItem = new HashMap<>();
            Map<Object, List<ChargeQueryPaidE>> mapPayType = new HashMap<>();
            Map<Object, List<ChargeQueryPaidE>> mapHouse = new HashMap<>();

            // The total is recomputed from the payments, replacing the server value. Example:
            // payments 100.5 (item A, cash), 20 (item B, card), 30 (item A, card) give 150.5. They
            // give item totals A 130.5 and B 20, and payment-type totals cash 100.5 and card 50.
            itemSum.detail.ChangingAmount = 0;

            for (ChargeQueryPaidE paid : itemSum.detail.ChargePaidList) {
                itemSum.detail.ChangingAmount += paid.ChargePaid;

                addToMap(mapChargeItem, paid.ChargeItemID, paid);
                addToMap(mapPayType, paid.PaidTypeName, paid);
                addToMap(mapHouse, paid.HouseID, paid);
            }

            collectFromMap(mapChargeItem, itemSum.lstChargeItem, "ChargeItemID");
            collectFromMap(mapPayType, itemSum.lstPayType, "PaidTypeName");
            collectFromMap(mapHouse, itemSum.lstHouse, "HouseID");
        }

        txvAmountSum.setText(Utils.getRound(itemSum.detail.ChangingAmount, 2));
        adpChargeItem.notifyDataSetChanged();
        adpPayType.notifyDataSetChanged();

        // Packages are tested in order and the first installed one decides the printer. When none
        // matches, the text template goes to the QingDong print call without a loading dialog.
        if (isPrint) {
            Bitmap bmpPrint = null;
            String strPrint = null;

            // This path renders the list to a bitmap and hands it to the UnionPay print call.
            if (Utils.checkPackage(mActivity, "com.ums.tss.mastercontrol")) {
                //银联打印

                showLoadingMessage("打印中", false, true);

                // 转换为图片
                bmpPrint = PrinterTemplate.printChangingDetailByYinLian(mActivity, itemSum);

                // 调起打印
                ThirdYinLianPayUtils.customPrint(mActivity, bmpPrint);
                // The dialog closes after a fixed 3000 ms, not when printing finishes; each dialog
                // branch below does the same.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 3000);
                // 再进行 百富
            }else if (Utils.checkPackage(mActivity, "com.hxb.smartpos.bankpay")) {
                //百富打印

                showLoadingMessage("打印中", false, true);

                PrinterTemplate.printChangingDetailByBaiFu(itemSum);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 3000);
            }
            else if(Utils.checkPackage(mActivity, "com.landicorp.android.allinpay") || Utils.checkPackage(mActivity, "com.allinpay.usdk"))
            {//通联

                showLoadingMessage("打印中", false, true);

                // This template is given the application context rather than the activity.
                PrinterTemplate.printChangingDetailByTongLian(getApplicationContext(), itemSum);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 3000);

            }else if (Utils.checkPackage(mActivity, "net.worthtech.worthcasher")) { // YiSheng 打印
                showLoadingMessage("打印中", false, true);
                // The YiSheng app receives the text template in a map with option print, started
                // with request code 73.
                strPrint = PrinterTemplate.printChangingDetailByYiSheng(itemSum);
                HashMap<String, String> mapData = new HashMap<>();
                mapData.put("option", "print");
                mapData.put("content", strPrint);
                ThirdYiShengPayUtils halfScreen = new ThirdYiShengPayUtils(mActivity);
                halfScreen.startYiShengActivity(mActivity, mapData, 73);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 3000);
            }else if (Utils.checkPackage(mActivity, "com.ccb.smartpos.bankpay")) {
                showLoadingMessage("打印中", false, true);
                // The CCB device helper logs in before the template prints.
                CCBDeviceHelper.getInstance().login();
                PrinterTemplate.printChangingDetailByJianHang(mActivity,itemSum);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 3000);
            }  else {
                // 打印数据
                ThirdQingDongPayUtils.CustomPrintDataE printdata = new ThirdQingDongPayUtils.CustomPrintDataE();
                // 需打印内容 直接转文字
                strPrint = PrinterTemplate.printChangingDetailByQingDong(itemSum);
                // The whole receipt is sent as one text message.
                printdata.PrintMsg = strPrint;
                // 调起打印
                ThirdQingDongPayUtils.customPrint(mActivity, printdata);
            }
        }
    }

    /**
     * 银联设备上按订单列表打印
     * @param changingDetail
     */
    private void bindDataHD(ChargeChangingDetailE changingDetail) {
        // Stores the detail and, only when the UnionPay package is present, prints the order-list
        // bitmap; on other devices it only stores the detail.
        itemSum.detail = changingDetail;

        List<ChargeChangingDetailE.Order> list = itemSum.detail.OrderList;

        if (Utils.checkPackage(mActivity, "com.ums.tss.mastercontrol")) {
            //银联打印

            showLoadingMessage("打印中", false, true);

            // 转换为图片
            Bitmap bm =  PrinterTemplate.printChangingDetailByYinLianHD(mActivity, itemSum);
            // 调起打印
            ThirdYinLianPayUtils.customPrint(mActivity, bm);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                }
            }, 3000);
        }
    }

    /**
     * Groups payments by key; the first payment with a new key creates its list, and a null key
     * forms its own group.
     */
    private void addToMap(Map<Object, List<ChargeQueryPaidE>> dic, Object key, ChargeQueryPaidE item) {
        if (!dic.containsKey(key)) {
            dic.put(key, new ArrayList<ChargeQueryPaidE>());
        }

        dic.get(key).add(item);
    }

    /**
     * Sums ChargePaid in each group and appends one grid item per group, named from the group's
     * first payment. Order follows HashMap iteration, not server order. An unknown keyName adds
     * nothing.
     */
    private void collectFromMap(Map<Object, List<ChargeQueryPaidE>> dic, List<ChargeChangingItemE> lst, String keyName) {
        for (Map.Entry<Object, List<ChargeQueryPaidE>> item : dic.entrySet()) {
            Object key = item.getKey();
            List<ChargeQueryPaidE> valueList = item.getValue();
            double sum = 0;
            for (ChargeQueryPaidE value : valueList) {
                sum += value.ChargePaid;
            }

            switch (keyName) {
                case "PaidTypeName": {
                    // Payment types have no numeric id, so 0 is used and the name is the key.
                    lst.add(new ChargeChangingItemE(0, valueList.get(0).PaidTypeName, sum));

                    break;
                }
                case "HouseID": {
                    // The cast unboxes the key, so HouseID values must be boxed Longs; the house
                    // name is formatted by getHouseNameFormatStr.
                    lst.add(new ChargeChangingItemE((long) key, getHouseNameFormatStr(valueList.get(0).HouseName, false), sum));

                    break;
                }
                case "ChargeItemID": {
                    // ChargeItemID keys are unboxed the same way, so they must also be boxed
                    // Longs.
                    lst.add(new ChargeChangingItemE((long) key, valueList.get(0).ChargeItemName, sum));

                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Uses the fourth day of the displayed week, so a week crossing months shows the month holding
     * most of its days. Example: a Sunday-first week starting on the 29th of a 31-day month gives
     * the 1st, so the next month is shown, with 4 of the 7 days.
     */
    private void setMonth(DateTime dateTime) {
        txvMonth.setText(new DateTime(dateTime).plusDays(3).toString("yyyy年MM月"));
    }

    /**
     * Dates are compared as yyyyMMdd strings, so picking another time on the same day does not
     * reload. Otherwise the label is updated and a view-only load starts.
     */
    private void selectDate(Date newDate) {
        String dateStrNew = DataUtils.getDateStrFormat(newDate, "yyyyMMdd");
        String dateStrOld = DataUtils.getDateStrFormat(selectedDate, "yyyyMMdd");
        if (dateStrNew.equals(dateStrOld)) {
            return;
        }

        selectedDate = newDate;

        txvSelectedDate.setText(DataUtils.getDateStrFormat(selectedDate, "MM月dd日"));

        loadData();
    }

    private void initWeekCalendar() {
        // Day cells show today as 今日 in smaller text. The selected day gets a white oval with
        // black text; unselected future days have light blue text and past days white text.
        weekCalendar.setGetViewHelper(new GetViewHelper(){
            @Override
            public View getDayView(int pos, View convertView, ViewGroup parent, DateTime dateTime, boolean isSelect) {
                if(convertView == null){
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.basic_item_view_week_calendar_day, parent, false);
                }

                TextView txvDay = (TextView) convertView.findViewById(R.id.tv_day);
                if (CalendarUtil.isToday(dateTime)) {
                    txvDay.setText("今日");
                    txvDay.setTextSize(14);
                }else{
                    txvDay.setText(dateTime.toString("d"));
                    txvDay.setTextSize(16);
                }

                if (isSelect) {
                    txvDay.setBackgroundResource(R.drawable.basic_oval_white);
                    txvDay.setTextColor(Color.BLACK);
                }else{
                    txvDay.setBackgroundColor(0);
                    if (getIsAfterToday(dateTime)) {
                        txvDay.setTextColor(Color.parseColor("#85b1fb"));
                    }else{
                        txvDay.setTextColor(Color.WHITE);
                    }
                }

                return convertView;
            }

            @Override
            public View getWeekView(int pos, View convertView, ViewGroup parent, String week) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.basic_item_view_week_calendar_week, parent, false);
                }

                TextView txvWeek = (TextView) convertView.findViewById(R.id.tv_week);
                // pos 0 to 6 maps to Sunday through Saturday; any other pos would throw.
                String[] weekArr = new String[]{"日", "一", "二", "三", "四", "五", "六"};
                txvWeek.setText(weekArr[pos]);

                return convertView;
            }
        });
    }

    /**
     * Lexicographic comparison of zero-padded yyyy-MM-dd strings matches date order, provided
     * getNowToFormatShort returns the same pattern.
     */
    private boolean getIsAfterToday(DateTime dateTime) {
        return dateTime.toString("yyyy-MM-dd").compareTo(DataUtils.getNowToFormatShort()) > 0;
    }

}

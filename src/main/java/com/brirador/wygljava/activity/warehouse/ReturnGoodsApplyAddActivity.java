/*
 * Builds a new material return order. The user picks a date (tv_data) and a source bill from
 * WarehousePickRequisitionActivity (ll_bill). The bill's ID and BatchNo are kept, and its detail
 * rows are requested; the parsed response replaces mData, which the list displays. Each row lets
 * the return quantity move between 0 and fAmount, and rows can be removed. The title's right text
 * triggers the save: it checks the date and the rows, copies each row into a
 * ReturnGoodsDetailsBean and sends the request. A success reply sets RESULT_OK and finishes the
 * activity.
 */
package com.brirador.wygljava.activity.warehouse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.warehouse.ReturnGoodsBean;
import com.brirador.wygljava.agent.data.entity.warehouse.ReturnGoodsDetailsBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReturnGoodsApplyAddActivity extends BaseActivity {


    /**
     * These view fields are filled by ButterKnife.bind in onCreate and nulled by unbind in
     * onDestroy, so they are usable only between those two calls.
     */
    CommonTitleView titleView;
    TextView tvData;
    TextView tvInOut;
    TextView tvTotalMoney;
    FullSizeListView listView;
    LinearLayout llAdd;
    LinearLayout llScan;
    LinearLayout llBill;
    EditText etRemark;
    private Unbinder bind;
    private SimpleListAdapter<ReturnGoodsBean> mAdapter;


    /**
     * One Calendar is shared across date picks, so the picker reopens at the last chosen date.
     */
    private Calendar cal = Calendar.getInstance();
    private String dateFormat = "yyyy-MM-dd";
    /**
     * Stays null until a date is picked. It then holds the request-format string, not the text
     * shown in tvData.
     */
    private String returnDate = null;
    private static final int REQUEST_CODE_BILL = 100;
    /**
     * id and billNo come from the picked bill and stay 0 and "" until a bill is chosen.
     */
    private long id;
    private String billNo = "";
    /**
     * Backs the adapter and is edited in place by the row buttons. saveReturnGoodsData reads it as
     * the current state.
     */
    private List<ReturnGoodsBean> mData = new ArrayList<>();
    /**
     * Rebuilt from mData on every save, so edits made after a failed save are still picked up.
     */
    private List<ReturnGoodsDetailsBean> materialDetail = new ArrayList<>();

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_apply_add_return);
        // Binding must come before initData, because setAdapter immediately uses listView.
        bind = ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        setAdapter();
        titleView.showBack(true);
        titleView.setTitle("新增物料退货单")
                .setRightText("保存")
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveReturnGoodsData();
                    }
                });

    }

    /**
     * Called by the view binding for clicks on tv_data and ll_bill. Any other id falls through the
     * switch and does nothing.
     */
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        // The picker is launched with this activity's own incoming Intent, so any extras this
        // screen was started with go along to it.
        Intent intent = getIntent();
        switch (view.getId()) {
            case R.id.tv_data:
                // When a date was already chosen, the calendar is reset from it before the picker
                // opens.
                if (returnDate != null) {
                    cal.setTime(DataUtils.getDate(returnDate));
                }
                new DateTimerPicker().pickDate(this, cal, -1, -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar cal) {
                        String datetext = DataUtils.getDateStrFormat(cal.getTime(), dateFormat);
                        tvData.setText(datetext);
                        // The picked instant in milliseconds is wrapped with a fixed +0800 suffix
                        // whatever the device time zone. For example, getTime() of 1700000000000
                        // gives "/Date(1700000000000+0800)/".
                        String stringTime = "/Date(" + cal.getTime().getTime() + "+0800)/";
                        returnDate = stringTime;
                    }
                });
                break;
            case R.id.ll_bill:
                // The result returns through onActivityResult under REQUEST_CODE_BILL.
                intent.setClass(this, WarehousePickRequisitionActivity.class);
                intent.putExtra("Route", "出库/入库选择");
                startActivityForResult(intent, REQUEST_CODE_BILL);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAdapter() {
        // Rows are stored back into their ReturnGoodsBean, so quantities survive view recycling
        // and are what the save sends.
        listView.setAdapter(mAdapter = new SimpleListAdapter<ReturnGoodsBean>(mContext, mData, R.layout.item_return_goods_apply_add) {
            @Override
            public void convert(ViewHolder holder, final ReturnGoodsBean data, final int position) {
                holder.setText(R.id.tv_name, data.MaterialName);
                holder.setText(R.id.tv_nick, data.MaterialCode);

                TextView tvMoney = holder.getView(R.id.tv_money);
                holder.setText(R.id.tv_unit_price, "单价:" + data.Price);
                holder.setText(R.id.tv_num, "原数量" + "(" + data.UnitName + "):" + data.Amount);
                holder.setText(R.id.tv_return_num, "退货数量" + "(可退数量" + data.fAmount + ")");

                final PreImeEditText etNum = holder.getView(R.id.et_num);
                //去掉键盘
                etNum.setClickable(false);
                etNum.setFocusable(false);
                // The (int) cast drops any fraction. It binds tighter than *, so an amount of 3.5
                // at price 2 shows 3 and a total of 6.
                etNum.setText((int) data.ReturnenfAmount + "");
                tvMoney.setText("￥" + (int) data.ReturnenfAmount * data.Price);
                //点击减少
                holder.getView(R.id.tv_num_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Decrements but never goes below 0. The result is written back to data so
                        // the row keeps it.
                        int num = (int) data.ReturnenfAmount;
                        if (num > 0) {
                            num--;
                        } else {
                            num = 0;
                        }
                        //退货数量
                        etNum.setText(num + "");
                        tvMoney.setText("￥" + num * data.Price);

                        data.ReturnenfAmount = num;
                    }
                });
                //点击增加
                holder.getView(R.id.tv_num_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = (int) data.ReturnenfAmount;
                        // Increments until the value equals fAmount, then shows a toast instead.
                        // For example, with fAmount 3 and the current value 3, it stays 3.
                        if (num == mData.get(position).fAmount) {
                            ToastUtil.show("不能大于可退数量");
                        } else {
                            num++;
                        }
                        etNum.setText(num + "");
                        tvMoney.setText("￥" + num * data.Price);

                        data.ReturnenfAmount = num;
                    }
                });
                holder.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the row at this position and refreshes the list. When the list
                        // becomes empty, the bill-type label is cleared as well.
                        mData.remove(mData.get(position));
                        mAdapter.notifyDataSetChanged();
                        if (mData.size() > 0) {
                            LogUtil.e("------------>" + mData.get(0).MaterialName);
                        } else {
                            tvInOut.setText("");
                            LogUtil.e("------------>列表为空");
                        }


                    }
                });
            }
        });
    }




    @Override
    public void onHttpSuccess(BaseResponseData responseData, String method) {
        super.onHttpSuccess(responseData, method);
        switch (method) {
            case "6000451":
                dialogDismiss();
                // Record is turned into JSON text via toString() and parsed into ReturnGoodsBean
                // objects. A null or empty Record leaves an empty list, which still clears mData
                // below.
                List<Object> record = responseData.Record;
                List<ReturnGoodsBean> returnGoodsDetailsList = new ArrayList<>();
                if (record != null && !record.isEmpty()) {
                    String s = record.toString();
                     returnGoodsDetailsList = JSON.parseArray(s, ReturnGoodsBean.class);
                }
                // The rows of any earlier bill are always replaced, never merged.
                mData.clear();
                if (returnGoodsDetailsList.size() > 0) {
                    mData.addAll(returnGoodsDetailsList);
                } else {
                    LogUtil.e("---------->退货单详情为空!");
                }
                mAdapter.notifyDataSetChanged();
                break;
            case "6000453":
                // Success is accepted when either the code or the message matches. Otherwise
                // nothing happens here and the screen stays open.
                if (responseData.NWRespCode.equals("0000") || responseData.NWErrMsg.equals("处理成功!")) {
                    toastShow("保存成功!",Toast.LENGTH_SHORT);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
    @Override
    public void onHttpFailure(BaseResponseData responseData, String method) {
        super.onHttpFailure(responseData, method);
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_BILL with RESULT_OK changes state. Cancelling the picker keeps the
        // previous bill and rows.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_BILL:
                //出入库单
                if (resultCode == RESULT_OK) {
                    // An ID missing from the result leaves id at 0.
                    id = data.getLongExtra("ID", 0);
                    billNo = data.getStringExtra("BatchNo");
                    String billType = data.getStringExtra("billType");
                    LogUtil.e("-------->" + id );
                    LogUtil.e("-------->" + billNo );
                    // A billType of "1" selects the first label, and any other value selects the
                    // second.
                    if (billType.equals("1")){

                        tvInOut.setText("出库单退货");

                    }else {
                        tvInOut.setText("入库单退货");
                    }
                    // Passes 0 as the detail id and the picked bill's ID as masterID, asking for
                    // all rows of that bill.
                    getReturnGoodsDetailsData(0,id);
                }
                break;
        }
    }


    private void getReturnGoodsDetailsData(long id,long masterID){
        // The loading message is dismissed in the onHttpSuccess branch that parses the returned
        // rows.
        showLoadingMessage();
        BaseRequestBean<BWarehouseAbout> bean = new BaseRequestBean<>();
        bean.t = new BWarehouseAbout();
        bean.Data = bean.t.getReturnGoodsDetailsData(id,masterID);
        mHttpTask.doRequest(bean);
    }
    /**
     * Checks run in order: date unset, date empty or tvData still showing its placeholder, then no
     * rows. Each failure shows a toast and stops.
     */
    private void saveReturnGoodsData() {
        if (returnDate == null){
            ToastUtil.show("请选择退货日期");
            return;
        }
        if (returnDate.equals("") || tvData.getText().toString().trim().equals("请选择")) {
            ToastUtil.show("请选择退货日期");
            return;
        }
        if (mData.size() == 0) {
            ToastUtil.show("请选择退货物品");
            return;
        }
        materialDetail.clear();
        // Only ID, MaterialCode, BatchNo and ReturnenfAmount are copied. Rows left at quantity 0
        // are still included.
        for (int i =0;i<mData.size();i++){
            ReturnGoodsDetailsBean goodsDetailsBean = new ReturnGoodsDetailsBean();
            goodsDetailsBean.ID = mData.get(i).ID;
            goodsDetailsBean.MaterialCode = mData.get(i).MaterialCode;
            goodsDetailsBean.BatchNo = mData.get(i).BatchNo;
            goodsDetailsBean.ReturnenfAmount = mData.get(i).ReturnenfAmount;
            materialDetail.add(goodsDetailsBean);
        }



        String etRemarkText = etRemark.getText().toString().trim();
        BaseRequestBean<BWarehouseAbout> bean = new BaseRequestBean<>();
        bean.t = new BWarehouseAbout();
        // Sends the picked bill's id and billNo, the request-format date, the trimmed remark and
        // the copied rows together.
        bean.Data = bean.t.saveReturnGoodsData(id, billNo, returnDate, etRemarkText, materialDetail);
        mHttpTask.doRequest(bean);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before bind was assigned.
        if (bind != null){
            bind.unbind();
        }
    }
}

/*
 * Shows a centred dialog with an address and a list of need-to-know items fetched for one house.
 * On creation it inflates its layout, sizes the window and attaches an adapter to
 * mLstDetailNeedKnow. It then builds the HTTP task and sends one request with the house ID and the
 * comma-joined charge IDs of the house's unpaid items. A response tagged 5124 refills that list in
 * place and refreshes the adapter; failures and responses with other tags change nothing.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeQueryDetailNeedKnowAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargeNeedKnowE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

import java.util.ArrayList;
import java.util.List;

public class ChargeQueryDetailNeedKnowDialog extends AlertDialog {

    private Activity activity;
    private ChargeQueryDetailHouseE house;
    private String mAddress;

    private LayoutInflater inflater;

    private HttpTask mHttpTask;
    private B_ChargePay bllOn;
    /**
     * Shared with the adapter, so it is cleared and refilled but never reassigned, which keeps the
     * adapter on the same list.
     */
    private List<ChargeNeedKnowE> mLstDetailNeedKnow = new ArrayList<>();

    private ChargeQueryDetailNeedKnowAdapter adapter;

    public ChargeQueryDetailNeedKnowDialog(Activity activity, String address, ChargeQueryDetailHouseE house) {

        super(activity, AlertDialog.THEME_TRADITIONAL);

        this.activity = activity;
        this.mAddress = address;
        this.house = house;

        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {

        View view = View.inflate(activity, R.layout.basic_dialog_charge_query_detail_need_know, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 90% of the screen width, e.g. 1080 px gives 972 px; the height is left as it
        // was.
        lp.width = (int)(activity.getResources().getDisplayMetrics().widthPixels*0.9);
        dialogWindow.setAttributes(lp);

        TextView txvAddress = (TextView) view.findViewById(R.id.txvAddress);
        ListView lsvNeedDetail = (ListView) view.findViewById(R.id.lsvNeedDetail);
        ImageView imvClose = (ImageView) view.findViewById(R.id.imvClose);
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter = new ChargeQueryDetailNeedKnowAdapter(activity, mLstDetailNeedKnow);
        lsvNeedDetail.setAdapter(adapter);

        txvAddress.setText(mAddress);

        // Used below both as the request's t field and to build its Data.
        bllOn = new B_ChargePay();

        // initRequest has to run before runRunnableGetListData, which uses mHttpTask.
        initRequest();

        runRunnableGetListData(house);
    }

    private void initRequest() {

        mHttpTask = new HttpTask(activity, new HttpTask.HttpTaskImplements() {

            @Override
            public void onHttpSuccess(BaseResponseData response, String tag) {

                // Only this tag is handled; any other tag leaves the list as it was.
                if(tag.equals("5124")) {
                    mLstDetailNeedKnow.clear();

                    //处理数据
                    List record = response.Record;

                    List<ChargeNeedKnowE> list = new ArrayList<>();
                    // A null or empty Record yields an empty list, so the dialog shows no items;
                    // otherwise the records' string form is parsed as a JSON array of
                    // ChargeNeedKnowE.
                    if (record != null && !record.isEmpty()) {
                        list = JSON.parseArray(record.toString(), ChargeNeedKnowE.class);
                    } else {
                        list.clear();
                    }
                    mLstDetailNeedKnow.addAll(list);

                    if(adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onHttpFinish() {

            }

            @Override
            public void onHttpFailure(BaseResponseData response, String tag) {

            }
        });
    }

    private void runRunnableGetListData(ChargeQueryDetailHouseE house) {

        // Cancels anything still pending on this task before sending, so only the latest request's
        // response fills the list.
        mHttpTask.cancelAllRequests();

        BaseRequestBean b = new BaseRequestBean();
        b.t = bllOn;
        // house must be non-null with its type and year groups filled, since getChargeIDs walks
        // them.
        b.Data = bllOn.getDetailNeedKnow(house.HouseID, getChargeIDs(house));
        mHttpTask.doRequest(b);
    }

    //处理需要知道页面的Data字段中ChargeIDs
    private String getChargeIDs(ChargeQueryDetailHouseE house) {

        // Keeps each positive ChargeID once, in first-seen order across all groups, and skips IDs
        // of 0 or below. IDs 7, 0, 7 and 9 give "7,9"; no qualifying ID gives an empty string.
        List<Long> lstChargeID = new ArrayList<>();

        for(ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE e : house.lstChargeTypeAndYear) {

            for(ChargeQueryUnpayE unpay : e.lstChargeUnpay) {

                if(unpay.ChargeID > 0 && !lstChargeID.contains(unpay.ChargeID)) {
                    lstChargeID.add(unpay.ChargeID);
                }
            }
        }

        //拼接ChargeIDs
        String chargeIDs = "";
        for (Long chargeID : lstChargeID) {
            // A comma goes before every ID except the first.
            chargeIDs += (chargeIDs.isEmpty() ? "" : ",");
            chargeIDs += chargeID;
        }

        return chargeIDs;
    }

}

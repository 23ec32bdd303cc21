/*
 * Shows a payment QR code for the order passed in the Intent and reports the outcome to the caller
 * through setResult. When isJianHang is false, showQrCode loads the image found at the order's
 * Dynamic_id, and btnSuccess sends a manual payment check. When it is true, a QR string is
 * requested from the server, drawn locally, and a scheduled executor then polls the order status
 * every three seconds. Every server reply arrives in onHttpSuccess, which branches on the action
 * code. The service field is non-null only once polling has started, and onBackPressed and
 * onDestroy rely on that to decide whether to confirm and to shut it down.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ChargePayQrCodeActivity extends ChargeBaseActivity {

    private LinearLayout lnlBackGround;
    private LinearLayout lnlTopBack;
    private RelativeLayout rlQrCode;
    private TextView txvTopTitle;
    private TextView txvPayDescribe;
    private ImageView imvQrCode;
    private ImageView imvQrType;
    private TextView txvPayAmount;
    private TextView txvPayInfo;
    private Button btnSuccess;
    private ProgressBar pbLoading;

    /**
     * Shared request builder; every request passes it both as bodyBean.t and as the source of
     * bodyBean.Data.
     */
    private B_ChargePay bllOn;
    private ChargePayOrderSubmitE payOrder;
    /**
     * Read once in initData from the Intent, defaulting to false; it picks the screen layout there
     * and the rendering and polling path in showQrCode.
     */
    private boolean isJianHang;     //是否是建行扫码

    /**
     * These four Intent strings are only used on the isJianHang path, where they go unchanged into
     * scanQrCodePay.
     */
    private String MerchantID;
    private String BranchID;
    private String PosID;
    private String Pub;
    /**
     * Created only by the isJianHang branch of showQrCode, so it stays null on the other path;
     * later code tests it against null before shutting it down.
     */
    private ScheduledExecutorService service;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_pay_qrcode;
    }

    @Override
    protected void initView() {
        lnlBackGround = (LinearLayout) findViewById(R.id.lnlBackGround);
        rlQrCode = (RelativeLayout) findViewById(R.id.rl_qrCode);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvPayDescribe = (TextView) findViewById(R.id.txvPayDescribe);
        imvQrCode = (ImageView) findViewById(R.id.imvQrCode);
        imvQrType = (ImageView) findViewById(R.id.imvQrType);
        txvPayAmount = (TextView) findViewById(R.id.txvPayAmount);
        txvPayInfo = (TextView) findViewById(R.id.txvPayInfo);
        btnSuccess = (Button) findViewById(R.id.btnSuccess);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    @Override
    protected void initListener() {

        lnlTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnSuccess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                runRunnableCheckOrderIsPaySuccess();
            }
        });
    }

    @Override
    protected void initData() {

        bllOn = new B_ChargePay();

        // payOrder is dereferenced right below with no null check, so callers must put a
        // ChargePayOrderSubmitE under "PayOrder".
        payOrder = (ChargePayOrderSubmitE) getIntent().getSerializableExtra("PayOrder");

        // 是否建行扫码
        isJianHang = getIntent().getBooleanExtra("isJianHang",false);

        MerchantID = getIntent().getStringExtra("MerchantID");
        BranchID = getIntent().getStringExtra("BranchID");
        PosID = getIntent().getStringExtra("PosID");
        Pub = getIntent().getStringExtra("Pub");

        //PayType:支付方式,0:支付宝,3:微信
        if (payOrder.PayType == 0) {
            // Only PayType 0 and 3 restyle the screen; any other value keeps the layout's default
            // colours, texts and badge.
            lnlBackGround.setBackgroundColor(Color.parseColor("#018BED"));
            txvTopTitle.setText("支付宝扫描支付");
            txvPayDescribe.setText("支付宝扫一扫，缴纳费用");
            imvQrType.setImageResource(R.drawable.owner_pay_type_zhifubao);
            imvQrType.setBackgroundResource(R.drawable.corner_bg);
        } else if (payOrder.PayType == 3) {
            lnlBackGround.setBackgroundColor(Color.parseColor("#44b549"));
            txvTopTitle.setText("微信扫描支付");
            txvPayDescribe.setText("微信扫一扫，缴纳费用");
            imvQrType.setImageResource(R.drawable.owner_pay_type_weixin);
            imvQrType.setBackgroundResource(R.drawable.corner_bg);
        }

        // The isJianHang branch overwrites the background, title and description set just above,
        // so the PayType styling only fully remains on the non-JianHang path.
        if (!isJianHang) {//除了建行扫码以外的所有扫码支付方式(toC)

            // On this path Dynamic_id is treated as an image URL and loaded directly.
            showQrCode(payOrder.Dynamic_id);
        } else {//建行扫码（toB）

            //设置整个扫码框的宽高
            ViewGroup.LayoutParams rlQrParams = rlQrCode.getLayoutParams();
            // The cast requires rlQrCode's parent to be a LinearLayout, or it throws
            // ClassCastException; the box is set to 180dp square.
            LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) rlQrParams;
            Params.width = Utils.dp2px(this, 180);
            Params.height = Utils.dp2px(this, 180);
            rlQrCode.setLayoutParams(Params);

            lnlBackGround.setBackgroundColor(Color.parseColor("#018BED"));
            txvTopTitle.setText("扫一扫");
            txvPayDescribe.setText("请耐心等待客户支付......");
            txvPayDescribe.setTextColor(Color.RED);

            txvPayInfo.setVisibility(View.GONE);
            imvQrType.setBackgroundResource(R.drawable.corner_bg);

            // The manual check button is hidden because this path detects payment by polling.
            btnSuccess.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.VISIBLE);


            runRunnableGetQrCodeUrl();//发送请求，获取二维码
        }

        txvPayAmount.setText("¥" + Utils.getRound(payOrder.PayAmount, 2));
        txvPayInfo.setText(payOrder.Subject);
    }

    // 显示二维码
    private void showQrCode(String url) {

        // Caching is off in memory and on disk, so each call downloads the image again; the
        // placeholder shows while loading, on failure and for an empty URL, and the payment-type
        // badge is made visible only once loading completes.
        if (!isJianHang) {

            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
                    .showImageForEmptyUri(R.drawable.service_load_img).showImageOnLoading(R.drawable.service_load_img)
                    .showImageOnFail(R.drawable.service_load_img).build();
            mImageLoader.displayImage(url, imvQrCode, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    imvQrType.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // Here url is URL-encoded QR content: it is decoded and drawn by BitmapUtils at a
            // 250dp dimension.
            int dimension = Utils.dp2px(this, 250);

            //由二维码内容生成图片
            Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(URLDecoder.decode(url), dimension);

            imvQrCode.setImageBitmap(bitmap);

            //建行则定时查询该笔订单是否被支付成功
            service = Executors.newSingleThreadScheduledExecutor();
            service.scheduleAtFixedRate(new Runnable() {

                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            runRunnableQueryJianHangOrder();
                        }
                    });
                }
            }, 1, 3, TimeUnit.SECONDS);//表示每3000毫秒进行后台查询订单状态
        }
    }

    // 判断订单是否支付成功
    private void runRunnableCheckOrderIsPaySuccess() {

        // Triggered by btnSuccess; sends the order number and PrecinctShortName, with a loading
        // dialog shown.
        showLoadingMessage();

        BaseRequestBean bodyBean = new BaseRequestBean();
        bodyBean.t = bllOn;
        bodyBean.Data = bllOn.checkOrderIsPaySuccess(payOrder.OrderNo, payOrder.PrecinctShortName);
        mHttpTask.doRequest(bodyBean);
    }

    //第一次获得二维码
    private void runRunnableGetQrCodeUrl() {

        // Issued once from initData on the isJianHang path; the request data is also logged to the
        // server under the order number before it is sent.
        showLoadingMessage();

        //请示扫码
        BaseRequestBean bodyBean = new BaseRequestBean();
        bodyBean.t = bllOn;
        // PayAmount is converted to a string by concatenation, and the last two arguments are sent
        // as empty strings.
        bodyBean.Data = bllOn.scanQrCodePay(MerchantID,PosID,BranchID,Pub,payOrder.OrderNo,payOrder.PayAmount+"","","");
        LogCat.logOnServer(mActivity,"建行posC扫B支付," + payOrder.OrderNo,bodyBean.Data);
        mHttpTask.doRequest(bodyBean);
    }

    //定时查询建行订单
    private void runRunnableQueryJianHangOrder() {

        //查询订单信息
        BaseRequestBean bodyBean = new BaseRequestBean();
        // Runs on every polling tick; unlike the other two requests it shows no loading dialog, so
        // polling does not interrupt the screen.
        bodyBean.t = bllOn;
        bodyBean.Data = bllOn.queryOrderStatus(payOrder.OrderNo);
        mHttpTask.doRequest(bodyBean);
    }

    /**
     * After the base class handles the reply, each branch reads only the first element of
     * data.Record and does nothing for a null or empty list; unmatched action codes are ignored.
     */
    @Override
    public void onHttpSuccess(BaseResponseData data,String ActionCode) {
        super.onHttpSuccess(data,ActionCode);

        if (ActionCode.equals("5104")) {
            List lst = data.Record;
            if (lst != null && !lst.isEmpty()) {
                JSONObject json = (JSONObject) lst.get(0);
                String Return_code = json.getString("Return_code");
                // Only a Return_code of exactly "1" counts as paid, and the order then goes back
                // to the caller under "PayOrder" with RESULT_OK; any other value, including a
                // missing one, only shows a toast.
                if(!TextUtils.isEmpty(Return_code) && Return_code.equals("1")){
                    Intent data1 = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PayOrder",payOrder);
                    data1.putExtras(bundle);
                    setResult(RESULT_OK, data1);
                    finish();
                }else {
                    toastShow("尚未支付成功,请稍等...",Toast.LENGTH_SHORT);
                }
            }
        }else if (ActionCode.equals("5103CCB")) {

            List lst = data.Record;
            if (lst != null && !lst.isEmpty()) {
                JSONObject json = (JSONObject) lst.get(0);
                // The first record is parsed into a B_ChargePay to read QrUrl; if QrUrl is empty,
                // no code is drawn and polling never starts.
                B_ChargePay tempBean = JSON.parseObject(json.toString(),B_ChargePay.class);
                String QrUrl = tempBean.QrUrl;
                if (!TextUtils.isEmpty(QrUrl)) {//对QrUrl的判空

                    showQrCode(QrUrl);
                }
            }
        }else if (ActionCode.equals("5104CCB")) {

            List lst = data.Record;
            if (lst != null && !lst.isEmpty()) {
                JSONObject json = (JSONObject) lst.get(0);
                String OrderStatus = json.getString("OrderStatus");

                // Any status other than "1" is ignored and the next tick asks again; on "1",
                // shutdown stops further periodic runs before finish, and RESULT_OK is set without
                // returning the order.
                if("1".equals(OrderStatus)){

                    service.shutdown();

                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // A non-null service means polling is active, so back asks for confirmation first:
        // confirming stops polling, sets RESULT_CANCELED and finishes, while dismissing the dialog
        // keeps the screen open because of the return below.
        if (service != null) {

            DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "该订单尚未支付，确认要退出吗", new OnDialogClickListener() {

                @Override
                public void onClick(AlertDialog alertDialog, View v) {

                    service.shutdown();
                    setCanceled();

                    finish();
                }
            });

            return;
        }

        // With no polling running, the result is marked cancelled before the default back handling
        // finishes the activity.
        setCanceled();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also stops the executor when the activity is destroyed by any route other than the
        // back dialog or a paid status, so queries do not keep firing for a screen that is gone.
        if (service != null) {
            service.shutdown();
        }
    }

    private void setCanceled() {

        setResult(Activity.RESULT_CANCELED);
    }

}

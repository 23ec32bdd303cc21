/*
 * Fetches the close reasons when opened, lists their names in an action sheet when the result
 * field is tapped, and keeps the picked reason for submit. submit sends the order number, the
 * reason's type and name, and the trimmed remark. Success posts CLOSE_ORDER on the EventBus and
 * closes the page; failure leaves it open with a toast.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCloseOrderRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCloseReasonInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOperationEvent;
import com.hd.patrolsdk.modules.paidservice.contract.ServiceCancelPresenter;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog2;
import com.hd.patrolsdk.utils.app.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Closes a service order: the user picks one of the server's close reasons, may add a remark,
 * and submits.
 */
public class ServiceCancelActivity extends BaseActivity<ServiceCancelPresenter, ServiceCancelPresenter.IServiceCancelView>
        implements ServiceCancelPresenter.IServiceCancelView {
    private String orderNo;
    /**
     * Starts empty rather than null, so a tap before the reasons load only triggers another
     * request.
     */
    private List<ServiceCloseReasonInfo> mReasons = new ArrayList<>();
    /**
     * Null until a reason is picked; submit refuses to send while it is null.
     */
    private ServiceCloseReasonInfo mReason;
    private TextView result_value;
    private EditText content;

    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, ServiceCancelActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @Override
    protected ServiceCancelPresenter initPresenter() {
        return new ServiceCancelPresenter();
    }

    @Override
    protected ServiceCancelPresenter.IServiceCancelView initView() {
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_service_cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopTitle("关闭工单");
        orderNo = getIntent().getStringExtra("orderNo");
        result_value = findViewById(R.id.result_value);
        content = findViewById(R.id.content);
        result_value.setOnClickListener(v -> showReasonSelect());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> submit());
        // Loads the reasons up front so the first tap can already show them.
        presenter.getCloseReason();
    }

    private void showReasonSelect() {
        // With no reasons yet, the tap asks for them again and returns. The user must tap once
        // more after they arrive, because the success callback does not open the sheet.
        if (mReasons.isEmpty()) {
            presenter.getCloseReason();
            return;
        }
        // Names are added in the same order as mReasons, so the picked position indexes mReasons
        // directly.
        ArrayList<String> list = new ArrayList<>();
        for (ServiceCloseReasonInfo info : mReasons) {
            list.add(info.getReasonName());
        }
        new ActionSheetDialog2().showSelectDialog("", "取消", list, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemSelected(int position) {
                mReason = mReasons.get(position);
                result_value.setText(mReason.getReasonName());
            }

            @Override
            public void onCancel() {
            }
        }, getSupportFragmentManager());
    }

    private void submit() {
        if (mReason == null) {
            ToastUtils.showShort("请选择关闭原因");
            return;
        }
        ServiceCloseOrderRequest req = new ServiceCloseOrderRequest();
        req.setOrderNo(orderNo);
        req.setReasonType(mReason.getReasonType());
        req.setReasonName(mReason.getReasonName());
        // The remark is optional; an empty field sends an empty string.
        req.setOrderRemark(content.getText().toString().trim());
        presenter.submitCancel(req);
    }

    @Override
    public void onGetCloseReasonSuccess(List<ServiceCloseReasonInfo> data) {
        // A null result becomes an empty list, so a later tap sends a new request instead of
        // failing on null.
        mReasons = data == null ? new ArrayList<>() : data;
    }

    @Override
    public void onGetCloseReasonFailed(String errorMsg) {
        ToastUtils.showShort(TextUtils.isEmpty(errorMsg) ? "获取关闭原因失败" : errorMsg);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showShort("关闭工单成功");
        EventBus.getDefault().post(new ServiceOperationEvent(ServiceOperationEvent.CLOSE_ORDER));
        finish();
    }

    @Override
    public void onSubmitFailed(String errorMsg) {
        ToastUtils.showShort("关闭工单失败，" + errorMsg);
    }
}

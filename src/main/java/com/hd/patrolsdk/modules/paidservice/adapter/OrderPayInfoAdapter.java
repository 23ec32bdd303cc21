/*
 * RecyclerView adapter that shows payment records, each as a paid-amount line plus optional refund
 * lines. addData appends and announces only the inserted range, while setData replaces everything.
 * Fee strings are divided by 100 and shown with two decimals. Each refund line is hidden when its
 * value is absent. The nested LayoutManager turns off vertical scrolling, so the list does not
 * scroll on its own.
 */
package com.hd.patrolsdk.modules.paidservice.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alrebex.it.hdtoolkits.time.TimeConstant;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.paidservice.bean.ServicePayInfo;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderPayInfoAdapter extends RecyclerView.Adapter<com.hd.patrolsdk.modules.paidservice.adapter.OrderPayInfoAdapter.RentHouseViewHolder> {

    /**
     * Starts as an empty list and is only cleared or appended to, never replaced.
     */
    private List<ServicePayInfo> mOrderProcess = new ArrayList<>();
    private LayoutInflater inflater;

    public OrderPayInfoAdapter(Context mContext) {
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public com.hd.patrolsdk.modules.paidservice.adapter.OrderPayInfoAdapter.RentHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_paid_service_payinfo_item, parent, false);
        return new com.hd.patrolsdk.modules.paidservice.adapter.OrderPayInfoAdapter.RentHouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(com.hd.patrolsdk.modules.paidservice.adapter.OrderPayInfoAdapter.RentHouseViewHolder holder, int position) {
        holder.bindView(getItem(position), position);
    }

    /**
     * Null or empty input does nothing. Example: with 2 rows present, adding 3 notifies an
     * insertion of 3 items starting at 2.
     */
    public void addData(List<ServicePayInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int insertStart = mOrderProcess.size();
        mOrderProcess.addAll(list);
        notifyItemRangeInserted(insertStart, list.size());
    }

    /**
     * Null keeps the current rows; an empty list clears them.
     */
    public void setData(List<ServicePayInfo> list) {
        if (list != null) {
            mOrderProcess.clear();
            mOrderProcess.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions return null, which bindView treats as nothing to draw.
     */
    public ServicePayInfo getItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            return mOrderProcess.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mOrderProcess == null ? 0 : mOrderProcess.size();
    }

    public class RentHouseViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tv_totalFee;
        AppCompatTextView tv_payTime;
        AppCompatTextView tv_tradeNo;
        AppCompatTextView tv_refundFee;
        AppCompatTextView tv_refundTime;
        AppCompatTextView tv_refundNo;
        AppCompatTextView tv_refundReason;

        public RentHouseViewHolder(View itemView) {
            super(itemView);
            tv_totalFee = itemView.findViewById(R.id.tv_totalFee);
            tv_payTime = itemView.findViewById(R.id.tv_payTime);
            tv_tradeNo = itemView.findViewById(R.id.tv_tradeNo);
            tv_refundFee = itemView.findViewById(R.id.tv_refundFee);
            tv_refundTime = itemView.findViewById(R.id.tv_refundTime);
            tv_refundNo = itemView.findViewById(R.id.tv_refundNo);
            tv_refundReason = itemView.findViewById(R.id.tv_refundReason);
        }

        public void bindView(ServicePayInfo paidServiceBean, int position) {
            if (paidServiceBean == null) {
                return;
            }
            // The first row is drawn fully opaque and every other row at half opacity; both
            // branches set alpha so recycled views get the right value.
            if (position == 0) {
                itemView.setAlpha(1.0f);
            } else {
                itemView.setAlpha(0.5f);
            }
            // Missing fees count as 0. A non-numeric string would make Float.parseFloat below
            // throw NumberFormatException.
            String totalFee = TextUtils.isEmpty(paidServiceBean.getTotalFee()) ? "0" : paidServiceBean.getTotalFee();
            String serviceFee = TextUtils.isEmpty(paidServiceBean.getServiceFee()) ? "0" : paidServiceBean.getServiceFee();
            String materialFee = TextUtils.isEmpty(paidServiceBean.getMaterialFee()) ? "0" : paidServiceBean.getMaterialFee();
            // Example: "1250" becomes 12.5 and is shown as 12.50.
            float totalFeeF = Float.parseFloat(totalFee) / 100.0f;
            float serviceFeeF = Float.parseFloat(serviceFee) / 100.0f;
            float materialFeeF = Float.parseFloat(materialFee) / 100.0f;
            tv_totalFee.setText(String.format("已支付：%.2f元，其中服务费：%.2f元，材料费：%.2f元",
                    totalFeeF, serviceFeeF, materialFeeF));
            tv_payTime.setText("支付时间：" + TimeConstant.DEFAULT_SDF.format(paidServiceBean.getPayTime()));
            tv_tradeNo.setText("交易编号：" + (TextUtils.isEmpty(paidServiceBean.getTransactionId()) ? "" : paidServiceBean.getTransactionId()));

            String refundFeeStr = paidServiceBean.getRefundFee();
            long refundTime = paidServiceBean.getRefundTime();
            String refundNoStr = paidServiceBean.getRefundNo();
            String refundReasonStr = paidServiceBean.getRefundReason();
            //退款了显示，没退款不显示
            if (!TextUtils.isEmpty(refundFeeStr)) {
                // The refund amount is divided by 100 in the same way; the breakdown that follows
                // shows the service and material fees computed above.
                float refundFee = Float.parseFloat(refundFeeStr) / 100.0f;
                tv_refundFee.setText(String.format("已退款：%.2f元，其中服务费：%.2f元，材料费：%.2f元",
                        refundFee, serviceFeeF, materialFeeF));
                tv_refundFee.setVisibility(View.VISIBLE);
            } else {
                tv_refundFee.setVisibility(View.GONE);
            }

            // A refund time of zero or less hides the line.
            if (refundTime > 0) {
                tv_refundTime.setText("退款时间：" + TimeUtils.millis2String9(refundTime));
                tv_refundTime.setVisibility(View.VISIBLE);
            } else {
                tv_refundTime.setVisibility(View.GONE);
            }

            // Every optional refund line is set to VISIBLE or GONE on each bind, so a recycled row
            // never keeps the visibility left by an earlier record.
            if (!TextUtils.isEmpty(refundNoStr)) {
                tv_refundNo.setText("交易编号：" + (TextUtils.isEmpty(refundNoStr) ? "" : refundNoStr));
                tv_refundNo.setVisibility(View.VISIBLE);
            } else {
                tv_refundNo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(refundReasonStr)) {
                tv_refundReason.setText("退款原因：" + (TextUtils.isEmpty(refundReasonStr) ? "" : refundReasonStr));
                tv_refundReason.setVisibility(View.VISIBLE);
            } else {
                tv_refundReason.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With vertical scrolling turned off, the RecyclerView leaves scrolling to the parent it sits
     * in.
     */
    public static class LayoutManager extends LinearLayoutManager {
        public LayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}

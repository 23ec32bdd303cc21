/*
 * Binds each delivery order summary into a list row and sends the row's three kinds of tap
 * outward. The order's status string decides whether the row shows the confirm button, the
 * delivered time, or neither. Taps on the call icon and the confirm button go through two public
 * listener fields that the owning screen sets after construction. Tapping the row itself opens the
 * detail screen for that order number. Confirming first shows a dialog, and only its positive
 * button reaches the listener.
 */
package com.hd.patrolsdk.modules.delivery.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderSummary;
import com.hd.patrolsdk.modules.delivery.interfaces.CallPhoneListener;
import com.hd.patrolsdk.modules.delivery.interfaces.DeliveredConfirmListener;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.util.List;

class DeliveryOrderListAdapter extends SingleAdapter<DeliveryOrderSummary> {

    /**
     * Assigned from outside after construction; while it is null, tapping the call icon does
     * nothing.
     */
    public CallPhoneListener mCallPhoneListener;
    /**
     * While this is null, tapping the confirm button shows no dialog at all.
     */
    public DeliveredConfirmListener mDeliveredConfirmListener;

    protected DeliveryOrderListAdapter(int layoutId, List<DeliveryOrderSummary> list) {
        super(layoutId, list);
    }

    @Override public void convert(final int position, DeliveryOrderSummary summary, final BaseViewHolder holder) {
        // The row is re-read by position instead of using the summary argument; a null item leaves
        // the row unbound, with no text or click handlers set.
        final DeliveryOrderSummary deliveryOrderSummary = getItem(position);

        if (deliveryOrderSummary == null) {
            return;
        }

        holder.setOnClickListener(R.id.delivery_order_item_call_iv, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A null or empty phone number makes the icon a no-op.
                if (!TextUtils.isEmpty(deliveryOrderSummary.phone)) {
                    if (mCallPhoneListener != null) {
                        mCallPhoneListener.doCall(deliveryOrderSummary.phone);
                    }
                }
            }
        });
        holder.setText(R.id.delivery_order_item_customer_name_tv, deliveryOrderSummary.name);

        String courtName ;
        // When the order carries no court name, the current court from the shared data manager
        // becomes the prefix to strip from the address.
        if (TextUtils.isEmpty(deliveryOrderSummary.courtName)) {
            courtName = DefaultDataManager.getsInstance().getCourt().name;
        } else {
            courtName = deliveryOrderSummary.courtName;
        }

        if (!TextUtils.isEmpty(deliveryOrderSummary.addr) && !TextUtils.isEmpty(courtName)) {
            holder.setText(R.id.delivery_order_item_court_name_tv, courtName);
            // The court name is cut out of the address so the second line shows only the house
            // part, e.g. address "Park 5-302" with court "Park" leaves " 5-302"; every occurrence
            // is removed, not only a leading one.
            holder.setText(R.id.delivery_order_item_house_name_tv, deliveryOrderSummary.addr.replace(courtName,""));
        } else if (!TextUtils.isEmpty(deliveryOrderSummary.addr)) {
            holder.setText(R.id.delivery_order_item_court_name_tv, deliveryOrderSummary.addr);
            holder.setText(R.id.delivery_order_item_house_name_tv, "");
        }

        holder.setText(R.id.delivery_order_item_price_tv, String.format("￥%s", deliveryOrderSummary.totalPrice));
        holder.setText(R.id.delivery_order_item_amount_tv, String.format("共%s件商品", deliveryOrderSummary.totalNum));
        //显示完成配送 or 显示配送完成时间
        //3 已完成
        //2 配送中
        if ("3".equals(deliveryOrderSummary.status)) {
            holder.setVisibility(R.id.delivery_order_confirm_btn, View.INVISIBLE);
            holder.setText(R.id.delivery_order_item_delivered_time_tv, TimeUtils.millis2String7(deliveryOrderSummary.updateTime));
            holder.setVisibility(R.id.delivery_order_item_delivered_tv, View.VISIBLE);
            holder.setVisibility(R.id.delivery_order_item_delivered_time_tv, View.VISIBLE);
        } else if ("2".equals(deliveryOrderSummary.status)) {
            holder.setVisibility(R.id.delivery_order_item_delivered_tv, View.INVISIBLE);
            holder.setVisibility(R.id.delivery_order_item_delivered_time_tv, View.INVISIBLE);
            // Re-enabled on every bind because a recycled row may still carry a button that an
            // earlier confirm disabled.
            holder.getView(R.id.delivery_order_confirm_btn).setEnabled(true);
            holder.setVisibility(R.id.delivery_order_confirm_btn, View.VISIBLE);
        } else {
            // Any other status shows neither the confirm button nor the delivered time.
            holder.setVisibility(R.id.delivery_order_item_delivered_tv, View.INVISIBLE);
            holder.setVisibility(R.id.delivery_order_item_delivered_time_tv, View.INVISIBLE);
            holder.setVisibility(R.id.delivery_order_confirm_btn, View.INVISIBLE);
        }

        holder.setOnClickListener(R.id.delivery_order_confirm_btn, new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mDeliveredConfirmListener != null) {
                    AppDialog.confirm(holder.getContext(), "订单确认", "是否确认已完成该订单？", "取消", "已完成配送", null, new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // The status sent is always "3", the completed value. The button is
                            // then disabled so the same row can't be confirmed again before the
                            // list reloads.
                            mDeliveredConfirmListener.onDeliveredConfirm(deliveryOrderSummary.orderNo, deliveryOrderSummary.phone, "3", deliveryOrderSummary.courtUuid, deliveryOrderSummary.houseId);
                            holder.getView(R.id.delivery_order_confirm_btn).setEnabled(false);
                        }
                    }).show();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Rows without an order number don't open the detail screen; the number travels
                // under the "order_no" extra.
                if (!TextUtils.isEmpty(deliveryOrderSummary.orderNo)) {
                    Intent intent = new Intent(holder.getContext(), DeliveryOrderDetailActivity.class);
                    intent.putExtra("order_no", deliveryOrderSummary.orderNo);
                    holder.getContext().startActivity(intent);
                }
            }
        });
    }

}

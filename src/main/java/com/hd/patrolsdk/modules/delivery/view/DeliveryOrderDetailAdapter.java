/*
 * Lays out one delivery order as list rows drawn from mDeliveryOrderDetail rather than from the
 * list passed in. The rows are a header at position 0, one row per child order, a coupon row when
 * couponPrice is above zero, and a footer last. getItemCount, getItemLayoutId and getItem share
 * the same position arithmetic, and getItem returns null for every non-product row; convert uses
 * that together with the position to decide what to bind. The activity sets mDeliveryOrderDetail
 * and then calls notifyDataSetChanged, and the footer's clickable text reports the court's phone
 * back through mCallPhoneListener.
 */
package com.hd.patrolsdk.modules.delivery.view;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.MultiAdapter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderDetail;
import com.hd.patrolsdk.modules.delivery.OnmChildOrder;
import com.hd.patrolsdk.modules.delivery.interfaces.CallPhoneListener;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.math.BigDecimal;
import java.util.List;

public class DeliveryOrderDetailAdapter extends MultiAdapter<OnmChildOrder> {
    /**
     * Set by the activity after each detail query. While it is null the adapter has no rows.
     */
    public DeliveryOrderDetail mDeliveryOrderDetail;
    /**
     * Set and cleared by the activity, and checked for null before the footer link uses it.
     */
    public CallPhoneListener mCallPhoneListener;

    /**
     * The overrides below count and fetch rows from mDeliveryOrderDetail, so this list is not what
     * they read.
     */
    public DeliveryOrderDetailAdapter(List<OnmChildOrder> data) {
        super(data);
    }

    @Override
    public int getItemLayoutId(OnmChildOrder data, int position) {
        if (position == 0) {
            return R.layout.view_delivery_detail_top;
        }

        if (position == getItemCount() - 1) {
            return R.layout.view_delivery_detail_bottom;
        }
        // mDeliveryOrderDetail is non-null here, because the count, and so any position, is 0
        // while it is null.
        if (position > 0 && (position == getItemCount() - 2) && mDeliveryOrderDetail.couponPrice != null && mDeliveryOrderDetail.couponPrice.floatValue() > 0) {
            return R.layout.view_delivery_detail_coupon;
        }
        return R.layout.item_view_delivery_order_detail;
    }

    @Override
    public int getItemCount() {
        // No detail gives no rows at all, not even the header or footer.
        if (mDeliveryOrderDetail == null) {
            return 0;
        }
        // header and footer, plus a coupon row when a coupon applies
        return mDeliveryOrderDetail.childOrderList.size() + (( mDeliveryOrderDetail.couponPrice != null && mDeliveryOrderDetail.couponPrice.floatValue() > 0 ) ? 3 : 2);
    }


    @Override
    protected OnmChildOrder getItem(int position) {
        if (position == 0 || position == getItemCount() - 1) {
            return null;
        } else {
                    // Count minus child orders is 3 only when the coupon row exists, and then
                    // count - 2 is that row. Otherwise position - 1 maps row 1 to child order 0.
                    if( position == getItemCount() - 2 && (getItemCount() - mDeliveryOrderDetail.childOrderList.size()) == 3){
                                return null;
                     }else{
                return mDeliveryOrderDetail.childOrderList.get(position - 1);
                     }
        }
    }

    @Override
    public void convert(OnmChildOrder data, BaseViewHolder helper, int position) {
        // The header is found by adapter position; its data is null anyway.
        if (helper.getAdapterPosition() == 0) {
            if (mDeliveryOrderDetail == null)
                return;
            helper.setText(R.id.order_time, helper.getContext().getString(R.string.order_time, TimeUtils.millis2String7(mDeliveryOrderDetail.createTime)));
            helper.setText(R.id.order_no, helper.getContext().getString(R.string.order_no, mDeliveryOrderDetail.orderNo));
            helper.setText(R.id.order_address, helper.getContext().getString(R.string.order_address, mDeliveryOrderDetail.addr));
            helper.setText(R.id.customer_info, helper.getContext().getString(R.string.customer_info, mDeliveryOrderDetail.name, mDeliveryOrderDetail.phone));
        } else if (data != null) {
            Glide.with(helper.getContext()).load(data.img).into((ImageView) helper.getView(R.id.order_detail_item_img));
            helper.setText(R.id.order_detail_item_name, data.productName);
            // The coupon is subtracted from the item's price only when the order has a single
            // item; a non-numeric price throws.
            double price = Double.parseDouble(data.price);
            if(mDeliveryOrderDetail.couponPrice != null && mDeliveryOrderDetail.childOrderList.size() == 1){
                price = BigDecimal.valueOf(price).subtract(mDeliveryOrderDetail.couponPrice).doubleValue();
            }
            // The formatted string must contain "|", since both spans (colour and size) cover the
            // text before its first "|", the price part.
            SpannableString word4 = new SpannableString(helper.getContext().getString(R.string.product_price_and_amount, price, data.num));
            word4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(helper.getContext(), R.color.color_FF5F5F)),
                    0, word4.toString().indexOf("|"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word4.setSpan(new AbsoluteSizeSpan(helper.itemView.getResources().getDimensionPixelSize(R.dimen.about_update_text_size)),
                    0, word4.toString().indexOf("|"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            helper.setText(R.id.order_detail,  word4);
            // Hides the divider under the last product. Without a coupon the last product sits at
            // count - 2; with a coupon that slot is the coupon row, so every product keeps its
            // divider.
            if(helper.getAdapterPosition() == getItemCount() - 2){
                helper.setVisibility(R.id.order_detail_line, View.GONE);
            } else {
                helper.setVisibility(R.id.order_detail_line, View.VISIBLE);
            }

            TextView specs = (TextView) helper.getView(R.id.order_detail_item_desc);
            if (TextUtils.isEmpty(data.specsInfo)) {
                specs.setVisibility(View.GONE);
            } else {
                // The text is split on ";", and each segment keeps the text after its first "_".
                // The pieces are joined with a full-width "；", so "c_Red;s_Large" shows
                // "Red；Large". Empty segments and those without "_" are dropped.
                String[] datas = data.specsInfo.split(";");
                String text = "";
                String tempString = "";
                for (int i = 0; i < datas.length; i++) {
                    tempString = datas[i];
                    if (!TextUtils.isEmpty(tempString)) {
                        int indx = tempString.indexOf("_");
                        if (indx >= 0) {
                            if (i == datas.length - 1) {
                                text = text + tempString.substring(indx + 1);
                            } else {
                                text = text + tempString.substring(indx + 1) + "；";
                            }
                        }
                    }
                }
                // If no segment had "_", nothing is left and the line is hidden.
                if (TextUtils.isEmpty(text)) {
                    specs.setVisibility(View.GONE);
                } else {
                    specs.setText(text);
                    specs.setVisibility(View.VISIBLE);
                }
            }
        } else if (helper.getAdapterPosition() == getItemCount() - 1) {
            // The footer's root view is itself the TextView. Its layout text must contain the
            // four-character phrase searched for below, which gets the highlight colour and the
            // click handler.
            TextView tv = (TextView) helper.itemView;
            SpannableString ss = new SpannableString(tv.getText());

            int index = ss.toString().indexOf("联系前台");

            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(helper.getContext(),
                    R.color.color_097AF8));
            ss.setSpan(span, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickSpan = new ClickableSpan() {

                @Override
                public void onClick(View arg0) {
                    // Dials the court's phone through the activity only when a listener is
                    // attached and a property is set.
                    if (mCallPhoneListener != null && DefaultDataManager.getsInstance().getProperty() != null) {
                        mCallPhoneListener.doCall(DefaultDataManager.getsInstance().getCourt().phone);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the link colour but removes the underline a ClickableSpan draws by
                    // default.
                    ds.setColor(ds.linkColor);
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }
            };
            ss.setSpan(clickSpan, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
            // Without LinkMovementMethod, the TextView would not deliver taps to the
            // ClickableSpan.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else if(mDeliveryOrderDetail.couponPrice != null && mDeliveryOrderDetail.couponPrice.floatValue() > 0){
            helper.setText(R.id.coupon_value, "-" + String.format("%.2f", mDeliveryOrderDetail.couponPrice.floatValue()));
        }

    }
}

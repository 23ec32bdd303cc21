/*
 * Renders feedback-visit records, one per row, showing the title, time, visitor, whether the
 * customer was satisfied, and the remark. The title depends only on position: row 0 gets the
 * first-visit title, and every later row gets the escalated-visit title. The yes/no answer is
 * tinted red by a span over the last character of the satisfaction line.
 */
package com.hd.patrolsdk.modules.paidservice.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceFeedbackInfo;
import com.hd.patrolsdk.utils.time.TimeConstant;
import com.hd.patrolsdk.utils.time.TimeUtils;

import java.util.List;

public class OrderFeedbackAdapter extends SingleAdapter<ServiceFeedbackInfo> {
    public OrderFeedbackAdapter(int layoutResId, List<ServiceFeedbackInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(int position, ServiceFeedbackInfo item, BaseViewHolder holder) {
        // Position alone decides the title, so the data's order decides which record is labelled
        // the first visit.
        holder.setText(R.id.title, position == 0 ? "回访" : "回访升级处理");
        //回访时间
        holder.setText(R.id.time, TimeUtils.timestamp2String(item.getCreateTime(), TimeConstant.DATEFORMATER3));
        //回访人
        holder.setText(R.id.handler, "回访人：" + item.getFeedbackUser());
        //是否满意
        String result = "是否满意：" + (item.isFeedbackFlag() ? "是" : "否");
        SpannableString styledText = new SpannableString(result);
        // The span covers only the final character, which is the single-character yes/no answer,
        // and colours it red.
        styledText.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ff1313)),
                styledText.length() - 1, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.result, styledText);
        //满意度
        holder.setText(R.id.result_des, item.getFeedbackRemark());
    }
}

/*
 * Binds complained-about posts to rows showing courtName, the complaint time, the theme type
 * wrapped in # marks, the post text and a fixed deal_with_complain label. Tapping item_container
 * opens ComplaintTieDetailActivity with the record under "detail_data". It is started for a result
 * with request code 1, so the host activity is called back when that screen finishes.
 */
package com.hd.patrolsdk.modules.check.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.check.view.activity.ComplaintTieDetailActivity;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.restful.model.check.list.ComplainResponse;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 投诉处理界面的帖子适配器
 */

public class ComplaintTieAdapter extends SingleAdapter<ComplainResponse.Data> {
    /**
     * Renders complainTime as month-day hour:minute, e.g. 03-05 14:07.
     */
    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

    public ComplaintTieAdapter(int layoutId, List<ComplainResponse.Data> datas) {
        super(layoutId, datas);
    }

    @Override
    public void convert(int position, final ComplainResponse.Data data, BaseViewHolder holder) {
        TextView address = holder.getView(R.id.tv_address);
        TextView publishTime = holder.getView(R.id.tv_publish_time);
        TextView tag1 = holder.getView(R.id.tv_tag1);
        TextView content = holder.getView(R.id.tv_content);
        TextView btnDealWith = holder.getView(R.id.btn_deal_with);

        address.setText(data.courtName);
        publishTime.setText(TimeUtils.millis2String(data.complainTime, format));

        // Wraps the theme type as #name#, e.g. Noise becomes #Noise#. Unlike the comment audit
        // adapter there is no empty check, so this tag is set on every bind.
        tag1.setText(new StringBuffer("#").append(data.themeTypeName).append("#").toString());
        content.setText(data.postContent);
        btnDealWith.setText(R.string.deal_with_complain);
        holder.setOnClickListener(R.id.item_container, view -> {
            jumpActivity((Activity) view.getContext(), data);
        });
    }

    /**
     * Needs an Activity for startActivityForResult, and the result comes back to that activity
     * with request code 1.
     */
    private void jumpActivity(Activity activity, ComplainResponse.Data data) {
        Intent intent = new Intent();
        intent.setClass(activity, ComplaintTieDetailActivity.class);
        intent.putExtra("detail_data", data);
        activity.startActivityForResult(intent, 1);
    }


}

/*
 * Binds posts awaiting audit to rows showing courtName, the theme wrapped in # marks, the post
 * text, the post time and a fixed complain_detail label. Tapping item_container opens
 * TieCheckDetailActivity for a result with request code 1. It passes the post under "detail_data"
 * and the audit level string given at construction under "auditLevel".
 */
package com.hd.patrolsdk.modules.check.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.check.view.activity.TieCheckDetailActivity;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.restful.model.check.list.AuditResponse;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 帖子审核的适配器
 */

public class TieCheckAdapter extends SingleAdapter<AuditResponse.Data> {
    /**
     * Renders postTime as month-day hour:minute, e.g. 11-20 09:30.
     */
    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Stored as a String here, unlike the int level in the comment audit adapter, and used only as
     * an intent extra.
     */
    private String auditLevel;

    public TieCheckAdapter(int layoutId, List<AuditResponse.Data> datas, String auditLevel) {
        super(layoutId, datas);
        this.auditLevel = auditLevel;
    }

    @Override
    public void convert(int position, final AuditResponse.Data data, BaseViewHolder holder) {
        TextView address = holder.getView(R.id.tv_address);
        TextView publishTime = holder.getView(R.id.tv_publish_time);
        TextView tag1 = holder.getView(R.id.tv_tag1);
        TextView content = holder.getView(R.id.tv_content);
        TextView btnDealWith = holder.getView(R.id.btn_deal_with);

        address.setText(data.courtName);
        tag1.setText(new StringBuffer("#").append(data.themeName).append("#").toString());

        content.setText(data.postContent);
        publishTime.setText(TimeUtils.millis2String(data.postTime, format));
        btnDealWith.setText(R.string.complain_detail);

        holder.setOnClickListener(R.id.item_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("detail_data", data);
                intent.putExtra("auditLevel", auditLevel);
                // The holder's context is then cast to Activity, so the rows must be inflated with
                // an Activity context.
                intent.setClass(holder.getContext(), TieCheckDetailActivity.class);
                ((Activity) holder.getContext()).startActivityForResult(intent, 1);
            }
        });
    }


}

/*
 * Row adapter for arrears items: the title is house and customer, the detail is the arrears sum.
 * getView adds a click handler to each row that opens ArrearsDetailActivity with the reminder
 * letter ID and a record flag taken from the hosting activity's TYPE extra.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.activity.arrears.ArrearsDetailActivity;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsListItemE;

import java.util.List;

public class ArrearsWaitAdapter extends TextRowAdapter<ArrearsListItemE> {

    public ArrearsWaitAdapter setArrearsWaitAdapter(Context context, List<ArrearsListItemE> list) {
        this.context = context;
        this.list = list;
        return this;
    }

    @Override
    protected CharSequence getTitle(ArrearsListItemE item, int position) {
        return item.HouseName + "  " + item.CustomerName;
    }

    @Override
    protected CharSequence getDetail(ArrearsListItemE item, int position) {
        // The sum is rounded to 2 places by Utils.getRound before display.
        return "欠费 " + Utils.getRound(item.LackChargeSum, 2);
    }

    /** 点击一行: 进入催缴详情; 已催缴的列表 (TYPE 1/2) 打开催缴记录页 */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Rows are recycled, so the listener is reattached on every call with the current
        // position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArrearsDetailActivity.class);
                intent.putExtra("ChargeReminderLetterID", getItem(position).ChargeReminderLetterID);
                // isRecord is added only for an Activity context; a missing TYPE defaults to 1 and
                // gives true, only TYPE 0 gives false.
                if (context instanceof Activity) {
                    intent.putExtra("isRecord", ((Activity) context).getIntent().getIntExtra("TYPE", 1) != 0);
                }
                context.startActivity(intent);
            }
        });
        return row;
    }

}

package com.brirador.wygljava.adapter;

import android.content.Context;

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
        return "欠费 " + Utils.getRound(item.LackChargeSum, 2);
    }

}

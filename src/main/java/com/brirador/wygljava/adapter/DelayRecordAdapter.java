/*
 * Lists ArrearsDelayItemE delay records with the date and user name as title and the remark as
 * detail.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsDelayItemE;

import java.util.List;

public class DelayRecordAdapter extends TextRowAdapter<ArrearsDelayItemE> {

    /**
     * Works as a setter: it fills the inherited context and list and returns this, so creating and
     * setting up the adapter can be chained.
     */
    public DelayRecordAdapter setDelayRecordAdapter(Context context, List<ArrearsDelayItemE> list) {
        this.context = context;
        this.list = list;
        return this;
    }

    @Override
    protected CharSequence getTitle(ArrearsDelayItemE item, int position) {
        return item.DelayDate + "  " + item.UserName;
    }

    @Override
    protected CharSequence getDetail(ArrearsDelayItemE item, int position) {
        return item.Remark;
    }

}

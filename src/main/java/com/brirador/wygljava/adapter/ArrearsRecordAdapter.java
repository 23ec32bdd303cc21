/*
 * Row adapter for arrears follow-up records: the title is the follow date and user name, the
 * detail is the remark. setArrearsRecordAdapter fills the inherited context and list fields and
 * returns the adapter itself, so it can be chained after construction.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsRecordDataWithMaterial;

import java.util.List;

public class ArrearsRecordAdapter extends TextRowAdapter<ArrearsRecordDataWithMaterial> {

    public ArrearsRecordAdapter setArrearsRecordAdapter(Context context, List<ArrearsRecordDataWithMaterial> list) {
        this.context = context;
        this.list = list;
        return this;
    }

    @Override
    protected CharSequence getTitle(ArrearsRecordDataWithMaterial item, int position) {
        // Two spaces separate the date and the user; a null field appears as "null".
        return item.FollowDate + "  " + item.UserName;
    }

    @Override
    protected CharSequence getDetail(ArrearsRecordDataWithMaterial item, int position) {
        return item.Remark;
    }

}

/*
 * Shows each ChargeNeedKnowE notice as a TextRowAdapter row, with Title as the heading and Content
 * as the detail line. It adds no formatting, selection state or click handling of its own.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.charge.ChargeNeedKnowE;

import java.util.List;

public class ChargeQueryDetailNeedKnowAdapter extends TextRowAdapter<ChargeNeedKnowE> {

    public ChargeQueryDetailNeedKnowAdapter(Context context, List<ChargeNeedKnowE> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getTitle(ChargeNeedKnowE item, int position) {
        return item.Title;
    }

    @Override
    protected CharSequence getDetail(ChargeNeedKnowE item, int position) {
        return item.Content;
    }

}

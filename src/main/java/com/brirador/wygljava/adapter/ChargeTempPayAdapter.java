/*
 * Shows each ChargeQueryTempPayAddE as a TextRowAdapter row, with ChargeName as the title and
 * Balance rounded by Utils.getRound to two decimal places as the detail. Rows have no click
 * handling of their own.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;

import java.util.List;

public class ChargeTempPayAdapter extends TextRowAdapter<ChargeQueryTempPayAddE> {

    public ChargeTempPayAdapter(Context context, List<ChargeQueryTempPayAddE> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getTitle(ChargeQueryTempPayAddE item, int position) {
        return item.ChargeName;
    }

    @Override
    protected CharSequence getDetail(ChargeQueryTempPayAddE item, int position) {
        return Utils.getRound(item.Balance, 2);
    }

}

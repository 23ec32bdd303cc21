/*
 * Shows each ChargeQueryDepositPayAddE as a TextRowAdapter row, with ChargeName as the title and
 * Balance rounded by Utils.getRound to two decimal places as the detail. Rows have no click
 * handling.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;

import java.util.List;

public class ChargeDepositPayAdapter extends TextRowAdapter<ChargeQueryDepositPayAddE> {

    public ChargeDepositPayAdapter(Context context, List<ChargeQueryDepositPayAddE> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getTitle(ChargeQueryDepositPayAddE item, int position) {
        return item.ChargeName;
    }

    @Override
    protected CharSequence getDetail(ChargeQueryDepositPayAddE item, int position) {
        return Utils.getRound(item.Balance, 2);
    }

}

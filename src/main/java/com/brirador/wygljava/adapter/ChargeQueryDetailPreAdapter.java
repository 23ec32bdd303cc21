/*
 * Shows each ChargePreDetailE as a TextRowAdapter row, with the charge item name as title and
 * Balance rounded by Utils.getRound to two decimal places as detail. Rows have no click handling.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.charge.ChargePreDetailE;

import java.util.List;

public class ChargeQueryDetailPreAdapter extends TextRowAdapter<ChargePreDetailE> {

    public ChargeQueryDetailPreAdapter(Context context, List<ChargePreDetailE> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getTitle(ChargePreDetailE item, int position) {
        return item.ChargeItemName;
    }

    @Override
    protected CharSequence getDetail(ChargePreDetailE item, int position) {
        return Utils.getRound(item.Balance, 2);
    }

}

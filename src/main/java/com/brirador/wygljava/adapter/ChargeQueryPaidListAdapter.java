/*
 * Lists ChargeQueryPaidE payments with house and charge item as title and the rounded paid amount
 * plus payment type as detail. A row click reports the adapter position to an
 * OnActionClickListener.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPaidE;

import java.util.List;

public class ChargeQueryPaidListAdapter extends TextRowAdapter<ChargeQueryPaidE> {
    /**
     * Optional; clicks are ignored while it is null. It is read at click time, so it may be set
     * after the list is shown.
     */
    private OnActionClickListener listener;

    public interface OnActionClickListener {
        void onItemClick(int position);
    }

    public ChargeQueryPaidListAdapter(Context context, List<ChargeQueryPaidE> list) {
        super(context, list);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The handler is set again on each bind, so recycled rows report their current position.
        // Unlike ChargeOrderListAdapter, the position is passed without adding one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }

    @Override
    protected CharSequence getTitle(ChargeQueryPaidE item, int position) {
        return item.HouseName + "  " + item.ChargeItemName;
    }

    @Override
    protected CharSequence getDetail(ChargeQueryPaidE item, int position) {
        return Utils.getRound(item.ChargePaid, 2) + "  " + item.PaidTypeName;
    }
}

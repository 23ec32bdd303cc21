/*
 * Lists ChargePayOrderListE orders with the order number as title and the rounded amount plus
 * status name as detail, and passes row clicks to an OnActionListener. getView lets TextRowAdapter
 * build the row and then attaches a new click handler on each bind.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderListE;

import java.util.List;

public class ChargeOrderListAdapter extends TextRowAdapter<ChargePayOrderListE> {
    /**
     * Optional; while it is null, clicks are ignored.
     */
    private OnActionListener listener;

    public interface OnActionListener {
        void onPayClick(int position);
    }

    public ChargeOrderListAdapter(Context context, List<ChargePayOrderListE> list) {
        super(context, list);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The handler is replaced on every bind, so a recycled row reports the position it shows
        // now. The listener field is read at click time, so a listener set after binding still
        // receives clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // the screen takes list positions, which count the pull-to-refresh header row
                    listener.onPayClick(position + 1);
                }
            }
        });
        return view;
    }

    @Override
    protected CharSequence getTitle(ChargePayOrderListE item, int position) {
        return item.OrderNo;
    }

    @Override
    protected CharSequence getDetail(ChargePayOrderListE item, int position) {
        return "金额 " + Utils.getRound(item.OrderAmount, 2) + "  " + item.OrderStatusName;
    }
}

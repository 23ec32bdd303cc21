/*
 * Lists ChargeQuerySyncPayE records with house and customer names as title and the rounded balance
 * plus Detail text below. A click on a row hands the clicked view and the row's item to an
 * OnReceiptListener.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQuerySyncPayE;

import java.util.List;

public class ChargeQueryListSyncPayAdapter extends TextRowAdapter<ChargeQuerySyncPayE> {
    /**
     * Optional; clicks do nothing until it is set. It is read at click time, so it can be set
     * after the list is shown.
     */
    private OnReceiptListener listener;

    public interface OnReceiptListener {
        void onClick(View view, ChargeQuerySyncPayE item);
    }

    public ChargeQueryListSyncPayAdapter(Context context, List<ChargeQuerySyncPayE> list) {
        super(context, list);
    }

    public void setOnReceiptListener(OnReceiptListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The handler is reset on every bind, so a recycled row never fires for the item it showed
        // before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the item itself rather than a position, so the listener needs no
                    // offset or list lookup.
                    listener.onClick(v, getItem(position));
                }
            }
        });
        return view;
    }

    @Override
    protected CharSequence getTitle(ChargeQuerySyncPayE item, int position) {
        return item.HouseName + "  " + item.CustomerName;
    }

    @Override
    protected CharSequence getDetail(ChargeQuerySyncPayE item, int position) {
        return Utils.getRound(item.Balance, 2) + "  " + item.Detail;
    }
}

/*
 * Lists unpaid temporary charges, with house and customer as title and charge item plus rounded
 * amount as detail. Each row has two actions: a tap calls onPay and a long press calls delete,
 * both with the adapter position. Both handlers are re-attached on every bind, so recycled rows
 * report their current position.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;

import java.util.List;

public class ChargeQueryTempUnpayListAdapter extends TextRowAdapter<ChargeQueryUnpayE> {
    /**
     * Null means both tap and long press are ignored. The long press is still consumed, because it
     * returns true either way.
     */
    private OnActionClickListener listener;

    public interface OnActionClickListener {
        void onPay(int position);

        void delete(int position);
    }

    public ChargeQueryTempUnpayListAdapter(Context context, List<ChargeQueryUnpayE> list) {
        super(context, list);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Also replaced on each bind so that a reused row does not keep the position of its
        // previous item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPay(position);
                }
            }
        });
        // 长按删除该临时缴款项
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.delete(position);
                }
                // Returning true consumes the long press, so the platform does not also fire the
                // tap handler, and no onPay follows a delete.
                return true;
            }
        });
        return view;
    }

    @Override
    protected CharSequence getTitle(ChargeQueryUnpayE item, int position) {
        return item.HouseName + "  " + item.CustomerName;
    }

    @Override
    protected CharSequence getDetail(ChargeQueryUnpayE item, int position) {
        return item.ChargeItemName + "  " + Utils.getRound(item.OrderAmount, 2);
    }
}

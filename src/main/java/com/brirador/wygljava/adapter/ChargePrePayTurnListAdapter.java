/*
 * Each grid cell adds up the unpaid orders of one charge-type group. When detail is on, the cell
 * also gets one line per order with its due date and amount.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 预存转账: 按收费项目分组的欠费; isShowDetail 时每组列出各笔账期
 */
public class ChargePrePayTurnListAdapter extends GridTextAdapter {
    private final List<ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE> list;
    private boolean isShowDetail;

    public ChargePrePayTurnListAdapter(Context context, List<ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE> list) {
        super(context);
        this.list = list;
    }

    /**
     * Switches detail for every group at once and rebinds all cells.
     */
    public void setIsShowDetail(boolean isShowDetail) {
        this.isShowDetail = isShowDetail;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    protected CharSequence getText(int position) {
        // lstChargeUnpay must not be null. An empty group shows an empty name and
        // Utils.getRound(0, 2) as its total.
        List<ChargeQueryUnpayE> lst = list.get(position).lstChargeUnpay;
        double sum = 0;
        StringBuilder detail = new StringBuilder();
        // For example, orders of 120.5 and 79.5 add up to 200.0 before rounding. Detail lines
        // appear in list order after the name line.
        for (ChargeQueryUnpayE e : lst) {
            sum += e.OrderAmount;
            if (isShowDetail) {
                detail.append('\n').append(e.ShouldChargeDate).append("  ").append(Utils.getRound(e.OrderAmount, 2));
            }
        }
        // The item name comes from the first order alone. The unrounded sum is rounded only once,
        // here.
        return (lst.isEmpty() ? "" : lst.get(0).ChargeItemName) + "  " + Utils.getRound(sum, 2) + detail;
    }
}

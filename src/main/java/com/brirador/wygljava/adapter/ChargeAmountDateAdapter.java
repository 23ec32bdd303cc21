/*
 * Shows date strings as TextRowAdapter rows with an empty detail line, and puts a dot marker
 * before the row at selectPosition.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.util.Utils;


import java.util.List;

public class ChargeAmountDateAdapter extends TextRowAdapter<String> {

    private int selectPosition;

    public ChargeAmountDateAdapter(Context context, List<String> list, int selectPosition) {
        super(context, list);
        this.selectPosition = selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // The rebind moves the marker to the new row. A position outside the list marks no row.
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence getTitle(String item, int position) {
        return position == selectPosition ? "● " + item : item;
    }

    @Override
    protected CharSequence getDetail(String item, int position) {
        return "";
    }

}

/*
 * Lists ChargeTodayE totals with the type name as title and the rounded paid amount as detail. It
 * tints each title from a cycling colour array and reports row clicks to an OnActionListener. Both
 * the colour and the click handler are applied on every getView, after TextRowAdapter has built
 * the row.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTodayE;

import java.util.List;

public class ChargeTodayAdapter extends TextRowAdapter<ChargeTodayE> {
    private OnActionListener listener;

    public interface OnActionListener {
        void onItemClick(int position);
    }

    /**
     * May be null or empty. In that case title colours are left as TextRowAdapter sets them.
     */
    private final String[] colors;

    public ChargeTodayAdapter(Context context, List<ChargeTodayE> list, String[] colors) {
        super(context, list);
        this.colors = colors;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Colours cycle by position: with three colours, row 4 uses colors[1]. Each entry must be
        // a string that Color.parseColor accepts, or the bind throws.
        if (colors != null && colors.length > 0) {
            ((android.widget.TextView) view.findViewById(android.R.id.text1)).setTextColor(android.graphics.Color.parseColor(colors[position % colors.length]));
        }
        // The handler is replaced per bind, so a recycled row reports its current position without
        // an offset.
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
    protected CharSequence getTitle(ChargeTodayE item, int position) {
        return item.TypeName;
    }

    @Override
    protected CharSequence getDetail(ChargeTodayE item, int position) {
        return Utils.getRound(item.ChargePaid, 2);
    }
}

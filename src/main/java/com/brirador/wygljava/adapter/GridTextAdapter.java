/*
 * Base for RecyclerView grids of text buttons. It builds a padded, centered TextView per cell and
 * colours the cell at selectedPosition with the highlight colours, all others plain. Subclasses
 * supply the item count and getText, and move selectedPosition themselves.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 网格文字按钮的 RecyclerView 适配器, 选中项以主色显示
 */
abstract class GridTextAdapter extends RecyclerView.Adapter<GridTextAdapter.Holder> {
    protected final Context context;
    /**
     * -1 matches no position, so nothing starts highlighted. After changing it, a subclass must
     * notify the adapter for cells to be rebound.
     */
    protected int selectedPosition = -1;

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    GridTextAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.textView.setText(getText(position));
        boolean selected = position == selectedPosition;
        // Both colours are set on every bind because a recycled holder may still carry the
        // previous cell's selection.
        holder.textView.setBackgroundColor(selected ? Color.parseColor("#3a7bf6") : Color.parseColor("#eeeeee"));
        holder.textView.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
    }

    protected abstract CharSequence getText(int position);
}

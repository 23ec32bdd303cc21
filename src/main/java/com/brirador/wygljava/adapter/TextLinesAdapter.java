/*
 * Base for list adapters whose rows are built in code as a vertical stack of TextViews, one per
 * string from the subclass's getLines. The first line is larger and darker than the rest. update
 * swaps the whole list and redraws. getItem is typed, so callers get T without a cast.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter whose rows are a few lines of text: a dark first line over grey detail lines.
 */
public abstract class TextLinesAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> lst;

    public TextLinesAdapter(Context context, List<T> lst) {
        this.context = context;
        this.lst = lst;
    }

    /**
     * The row's lines; null or empty lines are hidden.
     */
    protected abstract String[] getLines(T item, int position);

    public void update(List<T> lst) {
        this.lst = lst;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public T getItem(int position) {
        return lst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String[] lines = getLines(lst.get(position), position);
        // A recycled row is reused only when it has as many children as there are lines now;
        // otherwise a new row is built. This lets subclasses return differing line counts. The
        // cast relies on convertView being a row made here.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null || row.getChildCount() != lines.length) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // Padding is in raw pixels and is not scaled by density.
            row.setPadding(24, 16, 24, 16);
            for (int i = 0; i < lines.length; i++) {
                TextView txv = new TextView(context);
                txv.setTextColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
                txv.setTextSize(i == 0 ? 16 : 13);
                row.addView(txv);
            }
        }
        for (int i = 0; i < lines.length; i++) {
            TextView txv = (TextView) row.getChildAt(i);
            txv.setText(lines[i]);
            // Lines are hidden rather than removed, so the child count stays equal to lines.length
            // and the row can be reused; for example, a null third line leaves two visible lines.
            txv.setVisibility(lines[i] == null || lines[i].isEmpty() ? View.GONE : View.VISIBLE);
        }
        return row;
    }
}

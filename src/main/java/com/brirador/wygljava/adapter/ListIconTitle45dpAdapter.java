/*
 * Draws single-column 45dp option rows with an optional left icon. The static row helper builds
 * and styles the text row and is shared with ListTitleBtn45dpAdapter; getView adds the icon.
 * Selection comes from each item's isSelect, and callers set the public flags before the list
 * draws.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.domain.ListIconTitle45dpObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 45dp 高的单列选项(可带图标): 选中的行蓝字浅底, arrowNeedShow 时选中行末尾带箭头
 */
public class ListIconTitle45dpAdapter extends BaseAdapter {
    /**
     * Together with a non-zero icon id, decides whether the row gets its left drawable.
     */
    public boolean isShowIcon = true;
    public boolean arrowNeedShow;
    public boolean isTitleGray;
    private final Context context;
    private final List<ListIconTitle45dpObject> list;

    public ListIconTitle45dpAdapter(Context context, List<ListIconTitle45dpObject> list, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListIconTitle45dpObject item = list.get(position);
        TextView row = row(context, convertView, item.title, item.isSelect, arrowNeedShow, isTitleGray);
        // Set on every call, with 0 for none, so a recycled row drops an icon it showed for
        // another item.
        row.setCompoundDrawablesWithIntrinsicBounds(isShowIcon && item.icon != 0 ? item.icon : 0, 0, 0, 0);
        return row;
    }

    /** 45dp 高的文字行 */
    static TextView row(Context context, View convertView, String title, boolean selected, boolean arrow, boolean gray) {
        // A recycled view must be a TextView made here. Only sizing and padding are set at
        // creation; everything item-specific is reset below.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            float density = context.getResources().getDisplayMetrics().density;
            // At density 3 the minimum height is 135px and the side padding 42px.
            row.setMinHeight((int) (45 * density));
            row.setPadding((int) (14 * density), 0, (int) (14 * density), 0);
        }
        row.setText(title + (arrow && selected ? "  >" : ""));
        // Selection wins over gray, so a selected gray row still gets the highlight text colour.
        row.setTextColor(selected ? Color.parseColor("#FF3A8EE6") : gray ? Color.parseColor("#FF666666") : Color.parseColor("#FF333333"));
        row.setBackgroundColor(selected ? Color.parseColor("#FFEEF5FD") : Color.WHITE);
        return row;
    }
}

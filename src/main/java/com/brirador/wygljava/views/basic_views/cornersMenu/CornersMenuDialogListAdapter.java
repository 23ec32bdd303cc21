/*
 * Adapts the menu items for a list by turning each one into a ListTitleBtn45dpObject once, at
 * construction, and letting a ListTitleBtn45dpAdapter build every row. Count and items come from
 * the original list.
 */
package com.brirador.wygljava.views.basic_views.cornersMenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirador.wygljava.adapter.ListTitleBtn45dpAdapter;
import com.brirador.wygljava.agent.domain.ListTitleBtn45dpObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单的选项: isRadio 时标出已选中的一项
 */
public class CornersMenuDialogListAdapter extends BaseAdapter {
    private final ListTitleBtn45dpAdapter rows;
    private final List<CornersMenuObejct> list;

    public CornersMenuDialogListAdapter(Context context, List<CornersMenuObejct> list, boolean isShowSplitLine, boolean isRadio) {
        this.list = list;
        List<ListTitleBtn45dpObject> items = new ArrayList<ListTitleBtn45dpObject>();
        // The rows are built only here, so the list must keep the same items afterwards for count
        // and rows to agree.
        for (CornersMenuObejct m : list) {
            ListTitleBtn45dpObject o = new ListTitleBtn45dpObject();
            o.title = m.title;
            o.thisPosition = m.titleId;
            // Selection marks are copied only in radio mode; otherwise every row starts
            // unselected.
            o.isSelect = isRadio && m.isSelect;
            items.add(o);
        }
        rows = new ListTitleBtn45dpAdapter(context, items, null);
        rows.isRadio = isRadio;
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
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.getView(position, convertView, parent);
    }
}

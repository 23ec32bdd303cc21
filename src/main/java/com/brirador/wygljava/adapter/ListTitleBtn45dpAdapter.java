/*
 * Lists 45dp option rows by handing each item's title and isSelect to
 * ListIconTitle45dpAdapter.row. It always passes false for the arrow, so no row shows one, and it
 * sets no icon.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirador.wygljava.agent.domain.ListTitleBtn45dpObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 45dp 高的选项列: isRadio 时单选(由调用方清除其他选中), 选中的行蓝字浅底
 */
public class ListTitleBtn45dpAdapter extends BaseAdapter {
    public boolean isShowIcon = true;
    public boolean arrowNeedShow;
    public boolean isTitleGray;
    public boolean isRadio;
    private final Context context;
    private final List<ListTitleBtn45dpObject> list;

    public ListTitleBtn45dpAdapter(Context context, List<ListTitleBtn45dpObject> list, DisplayImageOptions options) {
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
        ListTitleBtn45dpObject item = list.get(position);
        // A recycled row carries no stale item state, since row resets text and colours on each
        // call. isTitleGray only changes unselected rows.
        return ListIconTitle45dpAdapter.row(context, convertView, item.title, item.isSelect, false, isTitleGray);
    }
}

/*
 * Base for two-line adapters on the platform two-line layout: subclasses give each item's title
 * and detail, and getView binds them into text1 and text2. The no-argument constructor leaves
 * context and list null. A null list counts as empty, but context must be set before getView
 * inflates a row.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 两行文字的列表适配器: 子类给出每条数据的标题与明细
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public TextRowAdapter() {
    }

    public TextRowAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never asks for a view.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        T item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getTitle(item, position));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(getDetail(item, position));
        return convertView;
    }

    protected abstract CharSequence getTitle(T item, int position);

    protected abstract CharSequence getDetail(T item, int position);
}

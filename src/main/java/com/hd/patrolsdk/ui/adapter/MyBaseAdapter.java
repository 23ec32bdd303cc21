/*
 * Keeps the caller's list by reference, so edits to it appear after notifyDataSetChanged.
 */
package com.hd.patrolsdk.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list of rows; subclasses give the row views.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected List mDateSet;

    public MyBaseAdapter(List dataSet) {
        this.mDateSet = dataSet;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return mDateSet == null ? 0 : mDateSet.size();
    }

    @Override
    public Object getItem(int position) {
        return mDateSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

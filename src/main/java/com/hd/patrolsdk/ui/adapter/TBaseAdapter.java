/*
 * A BaseAdapter contract that adds bulk insert and clear operations for subclasses to implement.
 */
package com.hd.patrolsdk.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class TBaseAdapter extends BaseAdapter {
    public abstract void addItems(List items);

    public abstract void clear();
}

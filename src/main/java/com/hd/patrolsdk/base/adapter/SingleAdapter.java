/*
 * Base class for lists where every row shares the one layout id given to the constructor. The
 * click and long-click overrides are final and forward to hooks that receive both the position and
 * the item.
 */
package com.hd.patrolsdk.base.adapter;

import android.view.View;

import java.util.List;

public abstract class SingleAdapter<T> extends BaseAdapter<T, BaseViewHolder> {

    protected SingleAdapter(int layoutId, List<T> data) {
        super(layoutId, data);
    }

    @Override
    public final void onItemClick(View v, int position, int viewType) {
        // The viewType argument is dropped because all rows share one layout.
        onItemClick(v, position, getItem(position));
    }

    @Override
    public final boolean onItemLongClick(View v, int position, int viewType) {
        return onItemLongClick(v, position, getItem(position));
    }

    public void onItemClick(View v, int position, T item) {

    }

    public boolean onItemLongClick(View v, int position, T item) {
        // By default the long click is left unconsumed.
        return false;
    }
}

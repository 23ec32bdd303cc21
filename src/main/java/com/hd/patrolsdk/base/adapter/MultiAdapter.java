/*
 * Supports lists whose rows use different layouts. The subclass picks a layout id for each item,
 * and getItemViewType returns that id as the view type. Binding and click callbacks are then sent
 * on to hooks that receive the item rather than its position.
 */
package com.hd.patrolsdk.base.adapter;

import android.view.View;

import java.util.List;

public abstract class MultiAdapter<T> extends BaseAdapter<T, BaseViewHolder> {


    public MultiAdapter(List<T> data) {
        // The -1 layout id is a placeholder, because each row's layout comes from getItemLayoutId
        // instead.
        super(-1, data);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemLayoutId(getItem(position), position);
    }

    @Override
    public final void convert(int viewType, T item, BaseViewHolder helper) {
        // The holder's own layout id is passed as the view type, not the viewType argument.
        convert(item, helper, helper.getLayoutId());
    }

    @Override
    public final void onItemClick(View v, int position, int viewType) {
        onItemClick(v, getItem(position), viewType);
    }

    @Override
    public final boolean onItemLongClick(View v, int position, int viewType) {
        return onItemLongClick(v, getItem(position), viewType);
    }

    public abstract void convert(T item, BaseViewHolder helper, int viewType);

    public abstract int getItemLayoutId(T data, int position);

    public void onItemClick(View v, T item, int viewType) {

    }

    public boolean onItemLongClick(View v, T item, int viewType) {
        // Returns false by default, so a long click is not consumed unless a subclass overrides
        // this.
        return false;
    }
}

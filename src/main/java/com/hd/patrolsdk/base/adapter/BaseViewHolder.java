/*
 * Wraps one RecyclerView row so binding code can reach its views by id without repeated lookups.
 * getView finds a view once and caches it. Each setter fetches a view through getView, changes one
 * property and returns the holder, so calls can be chained. The layout id is stored at
 * construction for the adapter to read back.
 */
package com.hd.patrolsdk.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for BaseAdapter: caches looked-up views by id and remembers the layout it was
 * inflated from.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps each view id to the view found under it in this row; a recycled holder keeps the same
     * itemView, so the cached lookups stay valid.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final int mLayoutId;

    public BaseViewHolder(View itemView) {
        // Without a layout id the holder reports -1.
        this(itemView, -1);
    }

    public BaseViewHolder(View itemView, int layoutId) {
        super(itemView);
        mLayoutId = layoutId;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

/*
 * Base class for list adapters. Subclasses give the list and a layout and implement convert, which
 * onBindViewHolder calls with the position, the item and the holder. Click listeners are installed
 * once per row view and ask the holder for its current position when a click happens, so they stay
 * correct after rows move.
 */
package com.hd.patrolsdk.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: rows are inflated from one layout (or, when the layout id is
 * -1, from the view type taken as a layout id) and bound through convert; row clicks and long
 * clicks are handed to onItemClick/onItemLongClick.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final int mLayoutId;
    private List<T> mData;

    public BaseAdapter(int layoutId, List<T> data) {
        mLayoutId = layoutId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // With layout id -1 the view type itself is inflated as the layout, so a subclass using -1
        // must return layout resource ids from getItemViewType.
        int layoutId = mLayoutId == -1 ? viewType : mLayoutId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The holder is always a plain BaseViewHolder whatever VH names, so VH has to be
        // BaseViewHolder itself to match the object made here.
        final VH holder = (VH) new BaseViewHolder(view, layoutId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A row that is being removed or has not been laid out has no position, and its
                // click is ignored.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(v, position, holder.getItemViewType());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // The default onItemLongClick returns false, which leaves the long click
                // unconsumed.
                return position != RecyclerView.NO_POSITION && onItemLongClick(v, position, holder.getItemViewType());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(position, getItem(position), holder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public abstract void convert(int position, T item, VH holder);

    public void onItemClick(View v, int position, int viewType) {
    }

    public boolean onItemLongClick(View v, int position, int viewType) {
        return false;
    }

    /**
     * The item at position, or null where the row has no item in the list (header, footer).
     */
    protected T getItem(int position) {
        // Out-of-range positions give null instead of throwing, and convert then receives a null
        // item.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the list; callers notify the change themselves.
     */
    public void setData(List<T> data) {
        // The given list is kept, not copied, so later changes to it show in the adapter. Null
        // becomes an empty list, as in the constructor.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public int getDataSize() {
        return mData.size();
    }
}

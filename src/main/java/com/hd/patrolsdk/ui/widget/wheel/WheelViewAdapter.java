/*
 * Supplies the RecyclerView wheel with blank views of one fixed size, one per row, and pads the
 * row count by twice itemCount beyond the wrapped WheelAdapter's entries. Binding does nothing, so
 * the text for a row is read by position through getItemString rather than placed in the views.
 */
package com.hd.patrolsdk.ui.widget.wheel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

class WheelViewAdapter extends RecyclerView.Adapter<WheelViewHolder> {
    final int orientation;
    final int itemSize;
    final int itemCount;
    private final int totalItemCount;
    WheelView.WheelAdapter adapter;
    WheelViewAdapter(int orientation, int itemSize,int itemCount){
        this.orientation = orientation;
        this.itemSize = itemSize;
        this.itemCount = itemCount;
        // The padding is fixed at construction, for example itemCount 3 gives 6 extra rows.
        totalItemCount = itemCount*2;
    }
    @Override
    public int getItemCount() {
        // With itemCount 3 and a wrapped adapter of 10 items this returns 16; with no adapter
        // attached it returns the 6 padding rows alone.
        return totalItemCount + (adapter == null?0:adapter.getItemCount());
    }

    @Override
    public WheelViewHolder
    onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = new View(viewGroup.getContext());
        view.setLayoutParams(WheelUtils.createLayoutParams(orientation,itemSize));
        return new WheelViewHolder(view);
    }

    @Override
    public void
    onBindViewHolder(WheelViewHolder holder, int position) {
    }

    String getItemString(int position){
        // The position goes to the wrapped adapter unchanged, with no shift for the padding rows.
        return adapter == null?"": adapter.getItem(position);
    }
}

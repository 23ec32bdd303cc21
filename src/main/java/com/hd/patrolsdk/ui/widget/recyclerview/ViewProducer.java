/*
 * Contract for a source that creates and binds one ViewHolder, with reserved view-type values for
 * header and empty rows and a bare holder class for empty views.
 */
package com.hd.patrolsdk.ui.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public interface ViewProducer {
    public final static int VIEW_TYPE_HEADER = 0x20000000;
    public final static int VIEW_TYPE_EMPTY = 0x40000000;

    /**
     * No view type or position is passed in, so the producer alone decides the layout.
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder);

    public class DefaultEmptyViewHolder extends RecyclerView.ViewHolder {
        public DefaultEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Bare RecyclerView holder for child rows that only wraps the given item view.
 */
package com.hd.patrolsdk.base.widget.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}

package com.hd.patrolsdk.base.widget.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.patrolsdk.base.widget.expandablerecyclerview.listeners.OnGroupClickListener;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    /**
     * Default constructor.
     *
     * @param itemView The {@link View} being hosted in this ViewHolder
     */
    public GroupViewHolder(View itemView) {
        super(itemView);

        // Every group row reports its own clicks; without this, onClick never fires.
        itemView.setOnClickListener(this);
    }

    /**
     * Called when the group collapses; does nothing by default.
     */
    public void collapse() {
    }

    /**
     * Called when the group expands; does nothing by default.
     */
    public void expand() {
    }

    private OnGroupClickListener listener;

    /**
     * getAdapterPosition can be NO_POSITION while a change is pending, and that value is passed on
     * unchanged.
     */
    @Override public void onClick(View v) {
        if (listener != null) {
            // The boolean the listener returns is ignored here.
            listener.onGroupClick(getAdapterPosition());

        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }
}

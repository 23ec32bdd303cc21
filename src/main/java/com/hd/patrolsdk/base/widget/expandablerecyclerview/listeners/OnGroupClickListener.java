package com.hd.patrolsdk.base.widget.expandablerecyclerview.listeners;

/**
 * Clicks on a {@link com.hd.patrolsdk.base.widget.expandablerecyclerview.viewholders.GroupViewHolder}
 * trigger a callback here.
 */
public interface OnGroupClickListener {
    /**
     * flatPos is the holder's adapter position in the flattened list.
     */
    boolean onGroupClick(int flatPos);
}

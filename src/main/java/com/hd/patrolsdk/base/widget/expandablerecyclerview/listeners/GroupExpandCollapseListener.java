package com.hd.patrolsdk.base.widget.expandablerecyclerview.listeners;

import com.hd.patrolsdk.base.widget.expandablerecyclerview.models.ExpandableGroup;

/**
 * Receives a callback for each
 * {@link ExpandableGroup} expanding/collapsing.
 */
public interface GroupExpandCollapseListener {
    /**
     * Called once for each group that expands or collapses.
     */
    void onGroupExpanded(ExpandableGroup group);
    void onGroupCollapsed(ExpandableGroup group);
}

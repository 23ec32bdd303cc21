/*
 * Callbacks fired when a group expands or collapses, reporting which rows changed.
 */
package com.hd.patrolsdk.base.widget.expandablerecyclerview.listeners;

/**
 * flatPos: 位置
 * itemCount: 展开和关闭后影响的item数量
 */
public interface ExpandCollapseListener {
    void onGroupExpanded(int flatPos, int itemCount);
    void onGroupCollapsed(int flatPos, int itemCount);
}

/*
 * Holds one group of an expandable list: a title and the child items shown while it is expanded.
 */
package com.hd.patrolsdk.base.widget.expandablerecyclerview.models;

import java.util.List;

/**
 * A group of the expandable list: its title and the child items shown while it is expanded.
 */
public class ExpandableGroup<T> {

    private String title;
    private List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        // A null list counts as no children.
        return items == null ? 0 : items.size();
    }
}

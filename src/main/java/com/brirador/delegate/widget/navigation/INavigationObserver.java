/*
 * Two callbacks with no arguments; the implementer decides what rebuilding and redrawing involve.
 */
package com.brirador.delegate.widget.navigation;

/**
 * What a NavigationAdapter tells its bar: the data changed (rebuild the items) or only the selection
 * changed (redraw them).
 */
public interface INavigationObserver {
    void notifyData();

    void notifyView();
}

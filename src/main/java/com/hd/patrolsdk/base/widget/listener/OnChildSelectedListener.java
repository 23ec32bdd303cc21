/*
 * Receives the tapped child view and its index once a switcher has selected it.
 */
package com.hd.patrolsdk.base.widget.listener;

import android.view.View;

/**
 * Told which child of a switcher was selected.
 */
public interface OnChildSelectedListener {
    void onChildSelected(View view, int position);
}

/*
 * Acts as a single-choice tab bar over its inflated children. Tapping a child marks it selected,
 * unmarks the rest and reports the child and its index to the listener.
 */
package com.hd.patrolsdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hd.patrolsdk.base.widget.listener.OnChildSelectedListener;

/**
 * Row of tabs: each child is a tab; tapping one marks it selected and tells the listener.
 */
public class SwitcherLayout extends LinearLayout {
    private OnChildSelectedListener mListener;

    public SwitcherLayout(Context context) {
        super(context);
    }

    public SwitcherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildSelectedListener(OnChildSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Click listeners are attached only here, so children added after inflation cannot be
        // chosen by tapping.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> select(position));
        }
        if (getChildCount() > 0) {
            // The first tab starts selected without the listener being told.
            getChildAt(0).setSelected(true);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (mListener != null) {
            View child = getChildAt(position);
            mListener.onChildSelected(child, position);
        }
    }
}

/*
 * Builds a single key/value row inflated from the generic item layout and adds it to a parent
 * container. Each setter changes the inflated row and returns the same builder, so calls can be
 * chained. build() then attaches the row to the parent, and destroy() detaches it. Child views are
 * found by the tags itemKey, itemValue and divider, and the value text is right-aligned.
 */
package com.hd.patrolsdk.ui;

import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.widget.AlignTextView;

/**
 * 通用Item View, 可根据情况设置点击事件, 箭头提示, 分割线显示
 */

public class ItemBuilder {

    private View mItemView;

    private ViewGroup mParent;

    private TextView mKeyView;

    private AlignTextView mValueView;

    public static ItemBuilder create(final ViewGroup parent) {
        ItemBuilder builder = new ItemBuilder(parent);
        return builder;
    }

    private ItemBuilder(final ViewGroup parent) {
        mParent = parent;
        // attachToRoot is false, so nothing appears before build(); here the parent only supplies
        // layout params.
        mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_item, parent, false);
        mKeyView = (TextView) mItemView.findViewWithTag("itemKey");
        mValueView = (AlignTextView) mItemView.findViewWithTag("itemValue");
        mValueView.setAlign(AlignTextView.Align.ALIGN_RIGHT);
    }

    public ItemBuilder divider(boolean show) {
        View divider = mItemView.findViewWithTag("divider");
        if (show) {
            divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so the row height is the same
            // either way.
            divider.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public ItemBuilder nextArrow(boolean show) {
        if (show) {
            mValueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_next, 0);
        } else {
            // Only the right-hand drawable is ever set; zeros on all four sides clear an arrow set
            // earlier.
            mValueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return this;
    }

    public ItemBuilder itemKey(@StringRes int keyId) {
        mKeyView.setText(keyId);
        return this;
    }

    public ItemBuilder itemKey(String key) {
        mKeyView.setText(key);
        return this;
    }

    public ItemBuilder itemValue(@StringRes int valueId) {
        mValueView.setText(valueId);
        return this;
    }

    public ItemBuilder itemValue(String value) {
        mValueView.setText(value);
        return this;
    }

    public ItemBuilder click(int id, View.OnClickListener l) {
        // The id lets one listener shared by several rows tell them apart through v.getId().
        mItemView.setId(id);
        mItemView.setOnClickListener(l);
        return this;
    }

    public void build() {
        // Without this check a second build() would fail, since a view that already has a parent
        // cannot be added again.
        if (mItemView.getParent() == null) {
            mParent.addView(mItemView);
        }
    }

    public void destroy() {
        // After removal getParent() is null, so build() can attach the same row again.
        mParent.removeView(mItemView);
    }
}

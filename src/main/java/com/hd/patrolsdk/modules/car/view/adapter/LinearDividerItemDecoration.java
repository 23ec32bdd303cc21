/*
 * Adds a drawable divider after each row of a RecyclerView, vertical or horizontal. getItemOffsets
 * reserves the divider's intrinsic size after the row, and onDraw paints the drawable into that
 * space. hasDivider is the one rule both use, so space and drawing always agree. Without a
 * drawable, neither space nor drawing is added.
 */
package com.hd.patrolsdk.modules.car.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows of a linear list, drawn with a drawable; the one after the last row
 * can be left out.
 */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private Drawable mDivider;
    private boolean mShowLastDivider = true;
    private final Rect mBounds = new Rect();

    /**
     * orientation is compared with LinearLayoutManager.VERTICAL. Any other value is treated as
     * horizontal.
     */
    public LinearDividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        mShowLastDivider = showLastDivider;
    }

    /**
     * The last adapter position is itemCount - 1. With 5 items and the last divider hidden, only
     * positions 0 to 3 get a divider.
     */
    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        return mDivider != null && (mShowLastDivider
                || parent.getChildAdapterPosition(view) < state.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Space goes below the row in vertical lists and to the right of it otherwise, so the
            // divider sits after the row.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            // The bounds include the row's decoration and margins, so their far edge is where the
            // reserved divider space ends.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The row's translation is added so the divider follows a row that is moving in an
                // animation.
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                // Fills the last intrinsic-size strip of the reserved space, across the list width
                // less its padding.
                mDivider.setBounds(parent.getPaddingLeft(), bottom - mDivider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - mDivider.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}

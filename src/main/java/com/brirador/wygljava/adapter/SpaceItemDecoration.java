/*
 * Gives every RecyclerView item the same fixed margins on all four sides, whatever its position,
 * so two neighbours end up twice each value apart.
 */
package com.brirador.wygljava.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格条目间距: 左右各 horizontal, 上下各 vertical
 */
class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    SpaceItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, (8, 4) puts 16px between side-by-side items and 8px between rows.
        outRect.set(horizontal, vertical, horizontal, vertical);
    }
}

/*
 * Splits columnSpace between neighbouring cells so every cell gives up the same total width, and
 * adds rowSpace above every row but the first.
 */
package com.hd.patrolsdk.ui.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距: equal gaps between the cells of a grid of spanCount columns, none at the outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int rowSpace;
    private final int columnSpace;

    public GridSpaceItemDecoration(int spanCount, int rowSpace, int columnSpace) {
        this.spanCount = spanCount;
        this.rowSpace = rowSpace;
        this.columnSpace = columnSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Example with 4 columns and columnSpace 40: left/right offsets are 0/30, 10/20, 20/10 and
        // 30/0, so each inner gap is 40.
        outRect.left = column * columnSpace / spanCount;
        outRect.right = columnSpace - (column + 1) * columnSpace / spanCount;
        if (position >= spanCount) {
            outRect.top = rowSpace;
        }
    }
}

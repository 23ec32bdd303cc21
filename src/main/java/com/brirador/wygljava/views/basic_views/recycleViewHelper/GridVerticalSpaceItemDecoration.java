/*
 * Puts a fixed gap above every item in a RecyclerView by setting only the top offset. Left, right
 * and bottom are left at zero.
 */
package com.brirador.wygljava.views.basic_views.recycleViewHelper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridVerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public GridVerticalSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first item gets the gap as well, so the list also starts with space above its first
        // row.
        outRect.top=space;
    }
}

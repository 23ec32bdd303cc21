/*
 * Gives each cell of a spanCount-column grid offsets so neighbouring items are spacing pixels
 * apart, taking the column from the adapter position. With includeEdge the outer left, right and
 * top edges also get spacing, and without it only the gaps between cells do.
 */
package com.hd.patrolsdk.modules.owner.view.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 房间号列表的分割线
 */
public class HouseNumberDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public HouseNumberDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取view 在adapter中的位置
        int position = parent.getChildAdapterPosition(view);
        // Treats each item as one span filling rows left to right, so position modulo spanCount is
        // its column.
        int column = position % spanCount;
        // Multiplication runs before integer division, so shares round down. With spanCount 3 and
        // spacing 30, includeEdge gives left/right of 30/10, 20/20 and 10/30, so inner gaps are
        // 10+20=30 and the outer edges 30. Without edges the same values give 0/20, 10/10 and
        // 20/0, keeping gaps at 30 and the outer edges at 0.
        if (includeEdge) {
            //spacing - column * ((1f / spanCount) * spacing)
            outRect.left = spacing - column * spacing / spanCount;
            //(column + 1) * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top offset, while every row gets a bottom one, so vertical
            // gaps equal spacing.
            if (position < spanCount) {
                //top edge
                outRect.top = spacing;
            }
            //item bottom
            outRect.bottom = spacing;
        } else {
            //column * ((1f / spanCount) * spacing)
            outRect.left = column * spacing / spanCount;
            //spacing - (column + 1) * ((1f /spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row except the first gets top spacing, so nothing sits above the first row or
            // below the last.
            if (position >= spanCount) {
                outRect.top = spacing;//item top
            }
        }
    }
}

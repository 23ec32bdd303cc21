/*
 * Sets horizontal item offsets: a custom left gap on the first item, a custom right gap on the
 * last, and the middle gap on every other edge.
 */
package com.hd.patrolsdk.ui.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为第一个、中间和最后一个 item 分别设置间隔
 */
public class SpecialSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int left,right,middle;

    public SpecialSpacesItemDecoration(int left, int middle, int right) {
        this.left = left;
        this.middle = middle;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = outRect.left = middle;     // item 之间的间隔
        // Example with left=16, middle=8, right=16: the first item gets 16 and 8, inner items 8
        // and 8, the last 8 and 16; a lone item matches only this branch.
        if(parent.getChildPosition(view)==0){
            outRect.left = left;
        }else if (parent.getChildPosition(view)==parent.getAdapter().getItemCount()-1 ){
            outRect.right = right;
        }
    }
}

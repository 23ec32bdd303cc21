/*
 * Gives every chat list row a bottom gap of divider_height pixels and paints a light grey bar in
 * that gap, across the list's width inside its horizontal padding.
 */
package com.hd.patrolsdk.modules.chat.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.patrolsdk.R;

public class ChatListDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;
    private Paint dividerPaint;

    public ChatListDecoration(Context ctx) {
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#F0F2F4"));
        dividerHeight = ctx.getResources().getDimensionPixelSize(R.dimen.divider_height);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Starting at 1 and stopping before childCount-1 leaves the first and last attached
        // children without a painted bar, though their gap is still reserved. With 4 children,
        // bars are drawn under children 1 and 2 only.
        for (int i = 1; i < childCount-1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, dividerPaint);
        }
    }
}

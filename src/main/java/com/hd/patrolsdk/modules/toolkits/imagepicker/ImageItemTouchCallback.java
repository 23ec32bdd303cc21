/*
 * Connects ItemTouchHelper drag gestures to an IImagePickerOperation, so items can be dragged in
 * all four directions while swiping is turned off; each move is passed on as a pair of adapter
 * positions.
 */
package com.hd.patrolsdk.modules.toolkits.imagepicker;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ImageItemTouchCallback extends ItemTouchHelper.Callback {
    private final IImagePickerOperation mItemTouchStatus;

    public ImageItemTouchCallback(IImagePickerOperation mItemTouchStatus) {
        this.mItemTouchStatus = mItemTouchStatus;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                |ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//上下左右
        // Zero swipe flags disable swiping, so onSwiped has nothing to handle.
        final int flags = 0;
        return makeMovementFlags(dragFlags, flags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The operation's return value tells ItemTouchHelper whether the move was accepted.
        final int fromPosition = viewHolder.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        return mItemTouchStatus.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}

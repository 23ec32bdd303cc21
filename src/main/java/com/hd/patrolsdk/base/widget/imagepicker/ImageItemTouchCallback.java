/*
 * Turns RecyclerView drag gestures into calls on an IImagePickerOperation. Items may be dragged in
 * any of four directions but never swiped. Each move between positions is forwarded as adapter
 * positions to onItemMove, whose return value tells ItemTouchHelper whether the move was applied.
 */
package com.hd.patrolsdk.base.widget.imagepicker;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 功能说明 : 图片拖动事件视图
 * 内容摘要 : 支持 : 拖动
 * 引用 : 事件集需要Adapter实现 {@link IImagePickerOperation}
 */
public class ImageItemTouchCallback extends ItemTouchHelper.Callback {

    private final IImagePickerOperation mItemTouchStatus;

    public ImageItemTouchCallback(IImagePickerOperation itemTouchStatus) {
        this.mItemTouchStatus = itemTouchStatus;
    }

    /**
     *  定义可拖动方向的binary，不支持侧滑
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allowing left and right as well as up and down lets items move sideways in a grid; the
        // zero swipe flag turns swiping off, leaving onSwiped empty.
        int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT |
                ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * 当ViewHolder在不同的position之间移动时，会触发该方法，
     * 响应不同的事件分支中，进行元素item的定位操作
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPos = viewHolder.getAdapterPosition();
        int targetPos = target.getAdapterPosition();
        return mItemTouchStatus.onItemMove(fromPos, targetPos);
    }

    /**
     * 不处理侧滑
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

}

/*
 * Drives drag-to-reorder and swipe-to-dismiss for a RecyclerView through ItemTouchHelper.
 * getMovementFlags picks the allowed directions from the layout manager type. onMove and onSwiped
 * pass adapter positions on to the listener, and onSelectedChanged vibrates when a drag or swipe
 * begins. The callback keeps no list state of its own: the listener must reorder or remove the
 * data itself.
 */
package com.brirador.wygljava.views.basic_views.recycleViewHelper;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 *
 * 主要实现对 RecyclerView 中 Item 拖拽移动和侧滑删除的功能
 *
 */
public class RecycleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * 接口回调接口
     */
    private RecycleItemTouchHelperCallback.onMoveAndSwipedListener mAdapter;

    /**
     * Used only to fetch the vibrator service in onSelectedChanged.
     */
    private Context mContext;

    /**
     * Contract the adapter implements. Positions are adapter positions read from the view holders
     * at the moment of the gesture.
     */
    public interface onMoveAndSwipedListener {
        /**
         * item 拖拽时调用
         */
        boolean onItemMove(int fromPosition, int toPosition);

        /**
         * item 侧滑时调用
         */
        void onItemDismiss(int position);
    }

    public RecycleItemTouchHelperCallback(Context context, RecycleItemTouchHelperCallback.onMoveAndSwipedListener adapter) {
        mAdapter = adapter;
        mContext = context;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid layouts may be dragged in four directions and never swiped. Any other layout
        // manager gets up/down drag plus start/end swipe.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            //设定拖动的方向，
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |ItemTouchHelper.RIGHT;
            //网格布局不允许侧滑
            final int swipeFlags = 0;
            //将方向参数设置进返回值
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            //允许上下的拖动
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            //允许左右的滑动
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            //将方向参数设置进返回值
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        //是否可以被拖动
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        //是否可以被滑动
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (mAdapter != null) {
            mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        // The listener's boolean result is discarded and false is always returned, so
        // ItemTouchHelper never calls onMoved. The listener must notify its adapter of the move
        // itself.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mAdapter != null) {
            // The swipe direction is not passed on, so start and end swipes are handled alike.
            mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ACTION_STATE_IDLE arrives when a gesture ends. Any other state, meaning a drag or swipe
        // has started, triggers a 70 ms vibration through the context given to the constructor.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            //选中时震动提示
            final Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(70);
        }

        super.onSelectedChanged(viewHolder, actionState);

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

}

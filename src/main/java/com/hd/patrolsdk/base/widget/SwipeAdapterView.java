/*
 * Stacks up to three adapter views as cards and rebuilds the stack whenever the adapter reports a
 * change. Adapter item 0 is the last child, so it lies on top. Dragging it sideways past a third
 * of the width, or calling swipeRight, hands it to the fling listener. Only the adapter's change
 * notice, not this view, rebuilds the stack afterwards.
 */
package com.hd.patrolsdk.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Card stack over an Adapter: shows the first item on top; a card swiped away (by hand, when
 * swiping is on, or by swipeRight) is handed to the fling listener to take out of the adapter.
 */
public class SwipeAdapterView extends FrameLayout {
    /**
     * At most this many cards are built from the adapter.
     */
    private static final int MAX_VISIBLE = 3;

    private Adapter mAdapter;
    private FlingListenerAdapter mFlingListener;
    private boolean mNeedSwipe = true;
    private boolean mNeedSwipeAnim = true;
    private float mDownX;

    /**
     * Registered on the current adapter so that any change or invalidation rebuilds the cards from
     * scratch.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCards();
        }

        @Override
        public void onInvalidated() {
            layoutCards();
        }
    };

    /** 卡片被移出时的回调 */
    public abstract static class FlingListenerAdapter {
        /**
         * @param swipeView     被移出的卡片
         * @param goInstruction 移出后是否进入指令页
         */
        public abstract void removeFirstObjectInAdapter(View swipeView, boolean goInstruction);
    }

    public SwipeAdapterView(Context context) {
        super(context);
    }

    public SwipeAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsNeedSwipe(boolean needSwipe) {
        this.mNeedSwipe = needSwipe;
    }

    public void setIsNeedSwipeAnim(boolean needSwipeAnim) {
        this.mNeedSwipeAnim = needSwipeAnim;
    }

    public void setFlingListener(FlingListenerAdapter listener) {
        this.mFlingListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // Unregistering stops the previous adapter from rebuilding this view after the swap.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        layoutCards();
    }

    /** 移出最上面的卡片 */
    public void swipeRight(boolean goInstruction) {
        View top = getTopCard();
        if (top == null || mFlingListener == null) {
            return;
        }
        if (mNeedSwipeAnim) {
            // With animation on, the card slides one view width to the right over 200 ms before
            // the listener is called; otherwise the listener is called at once.
            top.animate().translationX(getWidth()).setDuration(200)
                    .withEndAction(() -> mFlingListener.removeFirstObjectInAdapter(top, goInstruction));
        } else {
            mFlingListener.removeFirstObjectInAdapter(top, goInstruction);
        }
    }

    private View getTopCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void layoutCards() {
        // Every child is dropped and rebuilt with no convertView, so card views are never reused
        // between rebuilds.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            int count = Math.min(MAX_VISIBLE, mAdapter.getCount());
            // 第一个条目放在最上面
            for (int i = count - 1; i >= 0; i--) {
                View card = mAdapter.getView(i, null, this);
                addViewInLayout(card, -1, card.getLayoutParams() != null
                        ? generateLayoutParams(card.getLayoutParams())
                        : generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mNeedSwipe) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        // Takes the gesture from the cards only after a horizontal move of more than a tenth of
        // the width, 108 px on a 1080 px view, so taps still reach the cards.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > getWidth() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = getTopCard();
        if (!mNeedSwipe || top == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(ev.getX() - mDownX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release beyond a third of the width in either direction, 360 px on a 1080 px
                // view, removes the card with goInstruction false; a shorter drag snaps it back. A
                // removed card stays where it was dragged until the stack is rebuilt.
                if (Math.abs(ev.getX() - mDownX) > getWidth() / 3f && mFlingListener != null) {
                    mFlingListener.removeFirstObjectInAdapter(top, false);
                } else {
                    top.setTranslationX(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

/*
 * Adds footer text and a footer visibility switch to the list-package load-more list. The setters
 * only store values. Each time a BottomRefreshView footer is attached, onChildAttachedToWindow
 * applies them to it.
 */
package com.hd.patrolsdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hd.patrolsdk.base.widget.list.BottomRefreshView;

/**
 * The load-more list, with a prompt for its footer and a switch for showing it.
 */
public class LoadMoreRecyclerView extends com.hd.patrolsdk.base.widget.list.LoadMoreRecyclerView {
    private String mLoadingMsg;
    private String mNoMoreMsg;
    private boolean mShowLoadMoreView = true;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 底部提示文字, e.g. "更多记录" */
    public void setLoadingMsg(String msg) {
        mLoadingMsg = msg;
    }

    /** 没有更多时的底部文字 */
    public void setNoMoreMsg(String msg) {
        mNoMoreMsg = msg;
    }

    /** 点击底部加载更多 */
    public void setmLoadMoreViewClickListener(View.OnClickListener listener) {
        getLoadMoreView().setOnClickListener(listener);
    }

    /** 是否显示底部加载更多; hidden means nothing more is loaded */
    public void setShowLoadMoreView(boolean show) {
        mShowLoadMoreView = show;
        // Besides hiding the footer on its next attach, this passes the flag to setCanLoadMore.
        setCanLoadMore(show);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (child instanceof BottomRefreshView) {
            // A footer already on screen is not updated here; the stored values take effect the
            // next time it is attached.
            child.setVisibility(mShowLoadMoreView ? VISIBLE : GONE);
            // A loading message wins whenever it is set. The no-more text shows only when no
            // loading message is set and the footer reports it has already reached the end.
            if (mShowLoadMoreView && mLoadingMsg != null) {
                ((BottomRefreshView) child).setLoadTipText(mLoadingMsg);
            } else if (mShowLoadMoreView && mNoMoreMsg != null && ((BottomRefreshView) child).isHadTriggeredToEnd()) {
                ((BottomRefreshView) child).setLoadTipText(mNoMoreMsg);
            }
        }
    }
}

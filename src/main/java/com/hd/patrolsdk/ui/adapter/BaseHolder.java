/*
 * setDataAndRefreshHolderView stores the data in mData before calling refreshHolderView, so
 * subclasses can read it later too.
 */
package com.hd.patrolsdk.ui.adapter;

import android.view.View;

/**
 * Row holder of SuperAdapter: makes its row view once, keeps itself in the view's tag and shows
 * the data of each row it is bound to.
 */
public abstract class BaseHolder<T> {

    public View mHolderView;
    protected T mData;

    /**
     * Calls the abstract initHolderView before a subclass's own field initializers have run, so
     * initHolderView must not use subclass fields.
     */
    public BaseHolder() {
        mHolderView = initHolderView();
        mHolderView.setTag(this);
    }

    public void setDataAndRefreshHolderView(T data, int position) {
        mData = data;
        refreshHolderView(data, position);
    }

    /** 创建行视图 */
    public abstract View initHolderView();

    /** 显示数据 */
    public abstract void refreshHolderView(T data, int position);
}

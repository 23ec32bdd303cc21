/*
 * Holds one RecyclerView row, optionally driven by data binding, with cached child-view lookups
 * and setters that tolerate missing views. The constructor tries to bind the row. If binding
 * fails, the holder still works and setEntity only stores the entity. getView looks a child up and
 * keeps it in a SparseArray keyed by view id. setVisibility, setText and setDrawables all go
 * through getView and do nothing when the id is not found in the row.
 */
package com.hd.patrolsdk.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 范型ViewHolder
 */
public class GenericViewHolder<E, B extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private SparseArray<View> mChildViews = new SparseArray<>();
    private E mEntity;
    private B mB;

    public GenericViewHolder(View itemView) {
        super(itemView);
        try {
            // DataBindingUtil.bind fails for a layout that is not a data-binding layout. Catching
            // it lets plain layouts use this holder, with mB left null.
            mB = DataBindingUtil.bind(itemView);
        } catch (Throwable ignore) {

        }
    }

    /**
     * 设置数据实体
     */
    public void setEntity(int variableId, E e) {
        mEntity = e;
        if (mB != null) {
            mB.setVariable(variableId, mEntity);
        }
    }

    /**
     * 获取数据实体
     */
    public E getEntity() {
        return mEntity;
    }

    /**
     * 获取子控件
     */
    public <V extends View> V getView(int id) {
        View view = mChildViews.get(id);
        // A missing id is stored as null, so a later call for it finds null again and repeats
        // findViewById.
        if (view == null) {
            view = itemView.findViewById(id);
            mChildViews.put(id, view);
        }
        return (V) view;
    }

    /**
     * 设置控件可见性
     */
    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 设置文本
     */
    public void setText(int id, CharSequence text) {
        // If the id belongs to a view that is not a TextView, this assignment throws
        // ClassCastException, because the cast in getView is unchecked.
        TextView textView = getView(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * 设置文本
     */
    public void setText(int id, int resId) {
        TextView textView = getView(id);
        if (textView != null) {
            textView.setText(resId);
        }
    }

    /**
     * 设置Drawable
     */
    public void setDrawables(int id, int left, int top, int right, int bottom) {
        TextView textView = getView(id);
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }
}

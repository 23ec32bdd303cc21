/*
 * Wraps one inflated row view and stores itself in that view's tag, so a recycled row brings its
 * holder back with it. Child views are looked up by id once and then cached. Each lookup also
 * becomes the current view, which the id-less setters and getView() act on.
 */
package com.brirador.delegate.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行视图的持有者, 缓存行内按 id 查到的子视图
 */
public class ViewHolder {

    /**
     * Keyed by view id; a lookup that found nothing is stored as null and so is tried again next
     * time.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;
    private int mPosition;
    /**
     * The view last looked up by id; the id-less setters and getView() act on it, so calls chain as
     * holder.setText(id, text).setTextColor(color).getView().
     */
    private View mCurrentView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mContext = context;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recognises this row view when the list hands it back for reuse.
        this.mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        // With no convertView, or one not tagged with a holder, a fresh row is inflated and the
        // convertView passed in is not used.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder(context, parent, layoutId);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a reused holder moves between rows.
        holder.mPosition = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id not in the layout yields null and the typed setters then fail on it; the cast to T
        // is unchecked, so a wrong view type fails only where the result is used.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        mCurrentView = view;
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public Context getContext() {
        return mContext;
    }

    public int getPosition() {
        return mPosition;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * Numbers show as decimal text, e.g. 3 as "3" and 2.5 as "2.5"; going through String.valueOf
     * keeps an int from being taken as a string resource id.
     */
    public ViewHolder setText(int viewId, int value) {
        return setText(viewId, String.valueOf(value));
    }

    public ViewHolder setText(int viewId, double value) {
        return setText(viewId, String.valueOf(value));
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setImageRes(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView() {
        return (T) mCurrentView;
    }

    /**
     * Needs an earlier lookup by id whose view is a TextView; before any lookup there is no
     * current view.
     */
    public ViewHolder setTextColor(int color) {
        ((TextView) mCurrentView).setTextColor(color);
        return this;
    }

    public ViewHolder setBackgroundColor(int color) {
        mCurrentView.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setOnClickListener(View.OnClickListener listener) {
        mCurrentView.setOnClickListener(listener);
        return this;
    }
}

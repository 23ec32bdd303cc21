/*
 * View-holder pattern: get either reuses the holder stored in a recycled view's tag or inflates a
 * fresh layout and tags it, then records the position. Child lookups go through a per-holder
 * cache, and the setters return the holder so calls can be chained.
 */
package com.brirador.delegate.widget.navigation;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one NavigationBar item view and caches its child views by id.
 */
public class NavigationViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private NavigationViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated against the parent for its layout params but not attached; the caller adds it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static NavigationViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        NavigationViewHolder holder;
        // A recycled view whose tag is something else gets a new layout instead of a wrong cast.
        if (convertView == null || !(convertView.getTag() instanceof NavigationViewHolder)) {
            holder = new NavigationViewHolder(context, parent, layoutId);
        } else {
            holder = (NavigationViewHolder) convertView.getTag();
        }
        holder.mPosition = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id is stored as null, and since a later get returns null again, the lookup
            // simply repeats.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked: asking for the wrong view type fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public NavigationViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public NavigationViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public NavigationViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }
}

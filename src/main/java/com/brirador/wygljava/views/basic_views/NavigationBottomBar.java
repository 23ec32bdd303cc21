/*
 * Horizontal bar of equal-width tabs, each an icon above a label. mItems and mIcons are kept
 * index-aligned with the bar's child views, and select repaints every item from them, switching
 * between the normal and selected icon and colour. setItems rebuilds everything and selects the
 * first tab. addItem and removeItem keep the selected index as a number, clamped to the last item.
 * A tap selects the tab and reports its current index to the listener.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one item per title with a normal and a selected icon and text colour; the
 * selected item is reported by position.
 */
public class NavigationBottomBar extends LinearLayout {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private final List<LinearLayout> mItems = new ArrayList<>();
    /**
     * Each entry is {normal icon, selected icon}, at the same index as its item in mItems.
     */
    private final List<int[]> mIcons = new ArrayList<>();
    private int mNormalColor = Color.GRAY;
    private int mSelectedColor = Color.BLUE;
    private int mSelected;
    private OnItemClickListener mListener;

    public NavigationBottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public NavigationBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(Context context, String[] titles, String normalColor, String selectedColor, int[] normalIcons, int[] selectedIcons) {
        // Colours are parsed before anything is cleared, so an invalid colour string throws while
        // the old tabs are still in place.
        mNormalColor = Color.parseColor(normalColor);
        mSelectedColor = Color.parseColor(selectedColor);
        removeAllViews();
        mItems.clear();
        mIcons.clear();
        for (int i = 0; i < titles.length; i++) {
            // titles sets the tab count; both icon arrays must be at least as long, or indexing
            // them throws.
            addItem(i, titles[i], normalIcons[i], selectedIcons[i]);
        }
        select(0);
    }

    public void addItem(int index, String title, int normalIcon, int selectedIcon) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        item.addView(icon, new LayoutParams(size, size));
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(12);
        item.addView(text);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time instead of captured, so it stays right
                // after items are inserted or removed before this one.
                int position = mItems.indexOf(v);
                select(position);
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });
        mItems.add(index, item);
        mIcons.add(index, new int[]{normalIcon, selectedIcon});
        addView(item, index, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Inserting before the selected index moves the highlight to whichever item now holds that
        // index. The first item added to an empty bar gets index 0 and is selected.
        select(Math.min(mSelected, mItems.size() - 1));
    }

    public void removeItem(int index) {
        mItems.remove(index);
        mIcons.remove(index);
        removeViewAt(index);
        // For example, with three items and index 2 selected, removing index 2 selects index 1.
        // Removing the last item calls select(-1), which highlights nothing.
        select(Math.min(mSelected, mItems.size() - 1));
    }

    public int getCount() {
        return mItems.size();
    }

    /**
     * Child 0 is the icon and child 1 is the label, as built by addItem.
     */
    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mItems.size(); i++) {
            boolean selected = i == position;
            ((ImageView) mItems.get(i).getChildAt(0)).setImageResource(mIcons.get(i)[selected ? 1 : 0]);
            ((TextView) mItems.get(i).getChildAt(1)).setTextColor(selected ? mSelectedColor : mNormalColor);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}

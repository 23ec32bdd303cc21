/*
 * A RecyclerView that lays out picker items in a grid that does not scroll itself. The span count
 * and spacing come from XML attributes and fall back to 3 columns and the dimen_10dp size.
 * setAdapter installs the layout manager, the spacing decoration and an ItemTouchHelper built from
 * ImageItemTouchCallback.
 */
package com.hd.patrolsdk.base.widget.imagepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.ui.widget.recyclerview.GridSpaceItemDecoration;

public class ImagePickerView extends RecyclerView {

    private int mSpanCount = 3;
    private int mSpace;

    public ImagePickerView(Context context) {
        this(context, null);
    }

    public ImagePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ImagePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The default is read first so that a space attribute set in XML overrides it.
        mSpace = this.getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImagePickerView, defStyle, 0);
        if(a!=null){
            mSpanCount = a.getInteger(R.styleable.ImagePickerView_spanCount,mSpanCount);
            mSpace = a.getDimensionPixelOffset(R.styleable.ImagePickerView_space,mSpace);
        }
    }

    /**
     * Each call adds another item decoration and another touch helper, so this should be called
     * once per view.
     */
    public void setAdapter(ImagePickerAdapter adapter) {
        GridLayoutManager layoutManager = new LayoutManager(getContext(),mSpanCount);
        setLayoutManager(layoutManager);
        addItemDecoration(new GridSpaceItemDecoration(mSpanCount,mSpace,mSpace));
        super.setAdapter(adapter);
        ItemTouchHelper.Callback callback = new ImageItemTouchCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(this);
    }

    /**
     * Vertical scrolling is turned off, so rows that do not fit are not reached by scrolling
     * inside this view.
     */
    public static class LayoutManager extends GridLayoutManager{
        public LayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

}

/*
 * Inflates a layout containing a RecyclerView into this LinearLayout. Once an adapter is supplied,
 * the RecyclerView is set up as a four-column grid with 8dp spacing that never scrolls vertically
 * itself. Item touch gestures are handled by an ItemTouchHelper driven by ImageItemTouchCallback
 * over the same adapter.
 */
package com.hd.patrolsdk.modules.toolkits.imagepicker;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.ui.widget.recyclerview.GridItemDecoration;

/**
 * 图片选择器view
 */

public class ImagePickerView extends LinearLayout {
    private RecyclerView mImagePickerRv;
    View mView;

    public ImagePickerView(Context context) {
        this(context, null);
    }

    public ImagePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mView = View.inflate(context, R.layout.layout_image_picker_view, this);
        this.mImagePickerRv = (RecyclerView) this.mView.findViewById(R.id.rv_image_picker);
    }

    public void setAdapter(ImagePickerAdapter adapter) {
        // Each call adds another decoration and another touch helper, so this should run once per
        // view; ImagePickerImpl calls it once, from its init.
        this.mImagePickerRv.setLayoutManager(new LayoutManager(getContext(), 4));
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        this.mImagePickerRv.addItemDecoration(new GridItemDecoration(4, space, false));
        this.mImagePickerRv.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new ImageItemTouchCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(this.mImagePickerRv);
    }

    /**
     * 禁止纵向滚动的网格布局
     */
    public static class LayoutManager extends GridLayoutManager {

        public LayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            // Returning false stops the RecyclerView from scrolling vertically on its own, so rows
            // beyond its height are not reachable by scrolling it.
            return false;
        }
    }

}

/*
 * Shows a navigation adapter's items as a horizontal row inside one scrollable LinearLayout.
 * setAdapter builds one child view per item and gives each a click listener that sets the
 * adapter's selection. The adapter then calls back through the registered observer: notifyView
 * rebinds the existing children in place, and notifyData rebuilds them. When the fixed-count
 * attribute is set, each child gets an equal share of the measured width.
 */
package com.brirador.delegate.widget.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.brirador.delegate.R;

public class NavigationBar extends HorizontalScrollView {
    /**自适应宽度  从而铺满屏幕*/
    private boolean mFixedCount;
    private LinearLayout mContainer;
    private INavigationObserver mNavigationObserver;
    private NavigationAdapter mAdapter;

    public NavigationBar(Context context) {
        this(context,null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
        // Defaults to false when the attribute is not set.
        mFixedCount = ta.getBoolean(R.styleable.NavigationBar_nbFixedCount, mFixedCount);

        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupContainer();
    }

    private void setupContainer() {
        // Any views declared in XML are discarded and replaced by one horizontal container;
        // setAdapter builds it here when the bar was not inflated.
        removeAllViews();
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        mContainer.setLayoutParams(params);
        addView(mContainer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Equal shares of the measured width, e.g. 1080 with 4 items gives 270 per child, written
        // into each child's layout params.
        if (mFixedCount && mAdapter != null && mAdapter.getCount() > 0){
            final int w = getMeasuredWidth() / mAdapter.getCount();
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                View child=mContainer.getChildAt(i);
                ViewGroup.LayoutParams params= child.getLayoutParams();
                params.width = w;
                child.setLayoutParams(params);
            }
        }
    }

    public void setAdapter(NavigationAdapter adapter) {
        if (adapter == null) {
            // A null adapter throws instead of being ignored.
            throw new RuntimeException("Adapter 对象为null");
        }
        // The old adapter's observer is cleared so it stops notifying this bar.
        if (mAdapter != null && mNavigationObserver != null) {
            mAdapter.unregisterDataSetObserver(mNavigationObserver);
        }
        mAdapter = adapter;
        if (mContainer == null) {
            setupContainer();
        }
        // Existing children are always discarded, and every view is built with a null convertView.
        mContainer.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.getView(mContainer, null, mAdapter.getItem(i), i);
            mContainer.addView(view);
        }
        // Listeners are attached after the children are added, because initListener walks the
        // container.
        initListener();
        // Registered last, after the row has been built from the new adapter.
        mNavigationObserver = new NavigationObserverImpl();
        mAdapter.registerDataSetObserver(mNavigationObserver);
    }

    private void initListener() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            final int position = i;
            View view = mContainer.getChildAt(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the item that is already selected is dropped by setCurrPosition.
                    mAdapter.setCurrPosition(position);
                }
            });
        }
    }

    /**适用于NavigationView item 增减的情况*/
    private void notifyData() {
        // After removeAllViews, getChildAt(i) below finds no child yet, so each view is built
        // fresh and needs its click listener attached again.
        mContainer.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.getView(mContainer, mContainer.getChildAt(i), mAdapter.getItem(i), i);
            mContainer.addView(view);
        }
        initListener();
    }

    /**适用于非增减数据*/
    private void notifyView() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Rebinds child i in place; the returned view is not added, so this fits only when the
            // item count is unchanged.
            mAdapter.getView(mContainer, mContainer.getChildAt(i), mAdapter.getItem(i), i);
        }
    }

    /**
     * The adapter's handle back to the bar, forwarding to the bar's private refresh methods.
     */
    public class NavigationObserverImpl implements INavigationObserver {

        @Override
        public void notifyData() {
            NavigationBar.this.notifyData();
        }

        @Override
        public void notifyView() {
            NavigationBar.this.notifyView();
        }
    }
}

/*
 * Turns a RecyclerView into a five-row picker. A fixed internal adapter built with ITEM_COUNT
 * fills the list, and a snap helper settles scrolling on whole rows. An item decoration draws each
 * item's text and the two selection lines on top of the rows. The caller's WheelAdapter supplies
 * the strings and holds a back-reference to the wheel, so its notifyDataSetChanged reaches
 * dataChanged. currentItem is read from the scroll offset when scrolling stops, and clamp keeps it
 * inside the item range.
 */
package com.hd.patrolsdk.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: a vertical list of text rows that snaps a row to the middle; the middle row is the
 * current item. ITEM_COUNT blank rows at each end let the first and last items reach the middle.
 */
public class WheelView extends RecyclerView {

    private static final int ITEM_COUNT = 2;
    private static final int ITEM_SIZE_DP = 40;

    private final int itemSize;
    private final WheelViewAdapter wheelViewAdapter;
    private final LinearLayoutManager layoutManager;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentItem;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_SIZE_DP,
                getResources().getDisplayMetrics());
        layoutManager = new LinearLayoutManager(context, VERTICAL, false);
        setLayoutManager(layoutManager);
        wheelViewAdapter = new WheelViewAdapter(VERTICAL, itemSize, ITEM_COUNT);
        // Calls super.setAdapter because this class's public setAdapter takes a WheelAdapter and
        // only swaps the items behind this fixed adapter.
        super.setAdapter(wheelViewAdapter);
        // Snapping brings a row's center to the view's center, so at rest the scroll offset is
        // close to a whole number of rows.
        new LinearSnapHelper().attachToRecyclerView(this);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, State state) {
                drawItems(c);
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Height is forced to five rows: ITEM_COUNT above, the middle row, and ITEM_COUNT below.
        // For example, 40dp rows give 200dp. The width spec is kept as given.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(itemSize * (ITEM_COUNT * 2 + 1), MeasureSpec.EXACTLY));
    }

    public void setAdapter(WheelAdapter adapter) {
        // Clears the old adapter's back-reference first, so its later notifyDataSetChanged calls
        // no longer touch this wheel.
        if (wheelViewAdapter.adapter != null) {
            wheelViewAdapter.adapter.wheelView = null;
        }
        wheelViewAdapter.adapter = adapter;
        if (adapter != null) {
            adapter.wheelView = this;
        }
        dataChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at index (kept within the items) and scrolls it to the middle.
     */
    public void setCurrentItem(int index) {
        currentItem = clamp(index);
        // The listener is not told here. currentItem is already updated, so an idle check at this
        // offset finds no change.
        layoutManager.scrollToPositionWithOffset(currentItem, 0);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        // The offset counts rows scrolled past, which equals the middle item's index. For example,
        // with 105px rows an offset of 320px gives 3.05, which rounds to item 3.
        int index = clamp(Math.round(computeVerticalScrollOffset() / (float) itemSize));
        // The listener fires only on a change, so settling back on the same row reports nothing.
        if (index != currentItem) {
            currentItem = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, currentItem);
            }
        }
    }

    private int itemCount() {
        return wheelViewAdapter.adapter == null ? 0 : wheelViewAdapter.adapter.getItemCount();
    }

    private int clamp(int index) {
        // Examples: with 5 items, -1 gives 0 and 9 gives 4. With no items the result is 0.
        return Math.max(0, Math.min(index, itemCount() - 1));
    }

    /**
     * Called from setAdapter and WheelAdapter.notifyDataSetChanged. It re-clamps currentItem after
     * the item count changes and scrolls back to it without telling the listener.
     */
    void dataChanged() {
        wheelViewAdapter.notifyDataSetChanged();
        currentItem = clamp(currentItem);
        layoutManager.scrollToPositionWithOffset(currentItem, 0);
    }

    private void drawItems(Canvas c) {
        // Top of the middle row. With five rows the view is 5 * itemSize high, so this is 2 *
        // itemSize.
        float middleTop = (getHeight() - itemSize) / 2f;
        c.drawLine(0, middleTop, getWidth(), middleTop, linePaint);
        c.drawLine(0, middleTop + itemSize, getWidth(), middleTop + itemSize, linePaint);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Adapter positions below ITEM_COUNT or past the last item belong to the blank rows
            // and get no text.
            int index = getChildAdapterPosition(child) - ITEM_COUNT;
            if (index < 0 || index >= itemCount()) {
                continue;
            }
            float centerY = (child.getTop() + child.getBottom()) / 2f;
            // A row counts as the middle while its center is within half a row of the view's
            // center, so rows passing through during a scroll are highlighted too.
            boolean middle = Math.abs(centerY - getHeight() / 2f) < itemSize / 2f;
            textPaint.setColor(middle ? Color.parseColor("#FF1C222E") : Color.GRAY);
            // ascent is negative, so this places the text's visual middle on centerY.
            float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
            c.drawText(wheelViewAdapter.getItemString(index), getWidth() / 2f, baseline, textPaint);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelView wheelView, int index);
    }

    /**
     * The items of a wheel; call notifyDataSetChanged after changing them.
     */
    public static abstract class WheelAdapter {
        WheelView wheelView;

        public abstract int getItemCount();

        public abstract String getItem(int index);

        public void notifyDataSetChanged() {
            if (wheelView != null) {
                wheelView.dataChanged();
            }
        }
    }

    /**
     * A wheel adapter over a list of strings.
     */
    public static class SimpleAdapter extends WheelAdapter {
        private final List<String> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public String getItem(int index) {
            // An out-of-range index gives an empty string instead of throwing.
            return index >= 0 && index < items.size() ? items.get(index) : "";
        }

        public void add(String item) {
            items.add(item);
        }

        public void addAll(List<String> list) {
            items.addAll(list);
        }

        public void clear() {
            items.clear();
        }
    }
}

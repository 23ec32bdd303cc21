/*
 * Draws one label per adapter item in equal columns across the view, then draws the labels again
 * in the cover color, clipped to a moving rectangle with a slider line along its bottom, so the
 * highlighted column follows a bound ViewPager. bindViewPager copies the pager's position into the
 * indicator and registers a listener. Its scroll callbacks move the cover and redraw, and it
 * passes every callback on to the optional OnPageChangeListener. A tap that goes down and up in
 * the same column, other than the current page, asks the pager to switch to that page. Nothing is
 * drawn until setAdapter supplies an adapter with at least one item.
 */
package com.brirador.delegate.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brirador.delegate.R;

public class ViewPagerIndicator extends AppCompatTextView {
    /**
     * Set by bindViewPager and cleared on detach; while it is null, taps select nothing.
     */
    private ViewPager mViewPager;
    /**遮挡Rect*/
    private Rect mCoverRect = new Rect();
    /**滑块的画笔*/
    private Paint mSliderPaint;
    /**@ViewPagerIndicator 总宽高*/
    private int mWidth,mHeight;
    /**单个item宽*/
    private int mItemWidth;
    /**绘制文字的基准线*/
    private int mBaseLine;
    /**滑块颜色*/
    private int mCoverColor;
    /**滑块位置 默认0*/
    private int mSliderPosition;
    /**滑块偏移量 默认0*/
    private float mOffset;
    /**滑块宽，-1为item占满*/
    private int mSliderWidth;
    /**滑块高*/
    private int mSliderHeight;
    /**分割线高度，两侧占比*/
    private float mSeparatorHeightRatio = 0f;
    /**分隔线宽，px*/
    private int mSeparatorWidth = 0;
    /**
     * Reused for every separator in drawText, which overwrites all four edges before each
     * drawRect.
     */
    private Rect mSeparatorRect = new Rect();
    /**当前页*/
    private int mCurrPosition;
    /**单击切换*/
    private int mTouchPosition = -1;

    /**
     * Supplies the item count and label text; the column width is derived from its count on each
     * draw.
     */
    private IndicatorAdapter mAdapter;
    /**
     * Receives each pager callback after the indicator has updated its own state.
     */
    private OnPageChangeListener mOnPageChangeListener;

    public ViewPagerIndicator(Context context) {
        this(context,null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Unset attributes keep the field defaults: slider width, slider height, separator ratio and
     * separator width stay 0, and the cover color falls back to the text color. init must run
     * after the attributes are read, because it uses mSliderHeight as the slider stroke width.
     */
    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        mCoverColor = ta.getColor(R.styleable.ViewPagerIndicator_vpiCoverColor, getTextColors().getDefaultColor());
        mSliderWidth = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiSliderWidth, mSliderWidth);
        mSliderHeight = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiSliderHeight, mSliderHeight);
        mSeparatorHeightRatio = ta.getFloat(R.styleable.ViewPagerIndicator_vpiSeparatorHeightRatio, mSeparatorHeightRatio);
        mSeparatorWidth = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiSeparatorWidth, mSeparatorWidth);
        ta.recycle();
        init();
    }

    private void init() {
        // Centered alignment makes the x passed to drawText the middle of each column.
        getPaint().setTextAlign(Paint.Align.CENTER);
        getPaint().setColor(getTextColors().getDefaultColor());

        mSliderPaint = new Paint();
        mSliderPaint.setDither(true);
        mSliderPaint.setAntiAlias(true);
        mSliderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mSliderPaint.setStrokeCap(Paint.Cap.ROUND);
        mSliderPaint.setStrokeWidth(mSliderHeight);
        // Clickable makes the TextView's own touch handling consume the down event, so the later
        // up event also reaches onTouchEvent.
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for drawing and hit tests; mItemWidth is derived from mWidth only in onDraw.
        mWidth = w;
        mHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchPosition = checkTouchPosition(event);
                break;
            case MotionEvent.ACTION_UP:
                // A press outside the view's height stored -1, so its release is ignored.
                if (mTouchPosition == -1) break;
                // Switches only when the release lands in the column where the press began and
                // that column is not already the selected page.
                if (mTouchPosition == checkTouchPosition(event) && mTouchPosition != mCurrPosition) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(mTouchPosition);
                    }
                }
        }
        // Always passes the event on so the TextView's click handling still runs.
        return super.onTouchEvent(event);
    }

    private int checkTouchPosition(MotionEvent event) {
        if (event.getY() < 0 || event.getY() > mHeight) {
            return -1;
        }
        // Column by division of x, e.g. x 250 with item width 100 gives column 2.
        return (int) (event.getX() / mItemWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null || mAdapter.getCount() == 0)return;
        // Integer division: width 1000 with 3 items gives 333 per column, leaving the last pixel
        // unused.
        mItemWidth = mWidth / mAdapter.getCount();
        // Centers the glyphs vertically: with height 100, ascent -28 and descent 7, the baseline
        // is 50 + 10 = 60.
        mBaseLine = mHeight / 2 + calculateBaseLine();
        // Plain labels come first so the clipped cover copy paints over them.
        drawUnder(canvas);
        drawCover(canvas);
    }

    /**绘制滑块以及文字*/
    private void drawCover(Canvas canvas) {
        mSliderPaint.setColor(mCoverColor);
        Paint paint = getPaint();

        // This is the TextView's shared paint; drawUnder sets the normal color back on the next
        // frame.
        paint.setColor(mCoverColor);
        /**滑块剪切位置*/
        mCoverRect.left = (int) (mSliderPosition * mItemWidth + (mOffset * mItemWidth)) + mSeparatorWidth / 2 + 2;
        mCoverRect.right = mCoverRect.left + mItemWidth - mSeparatorWidth - 2;
        mCoverRect.top = 0;
        mCoverRect.bottom = mCoverRect.top + mHeight;

        canvas.save();
        // The clip limits the recolored labels, separators and slider to the cover rectangle.
        canvas.clipRect(mCoverRect);
        drawText(canvas, paint);
        /**绘制滑块*/
        int cover_center_x = mCoverRect.left  + mItemWidth / 2;
        // Centered on left + itemWidth / 2; e.g. left 304, item width 200 and slider width 60 give
        // 374 to 434.
        float startX = cover_center_x - mSliderWidth / 2;
        float stopX = startX + mSliderWidth;
        // A negative width stretches the slider over the whole cover rectangle.
        if (mSliderWidth < 0) {
            startX = mCoverRect.left;
            stopX = mCoverRect.right;
        }
        // y is the stroke's center line, so subtracting half the stroke puts its bottom edge at
        // the bottom padding.
        float y = mHeight - mSliderHeight / 2 - getPaddingBottom();
        canvas.drawLine(startX, y, stopX, y, mSliderPaint);
        // Restoring drops the clip so later drawing is not confined to the cover.
        canvas.restore();
    }
    /**绘制 all 文字*/
    private void drawUnder(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(getTextColors().getDefaultColor());
        drawText(canvas, paint);
    }
    /**绘制文字 及 分隔符(如果) */
    private void drawText(Canvas canvas, Paint paint) {
        for (int index = 0; index < mAdapter.getCount(); index++) {
            Object item = mAdapter.getItem(index);
            String indicator = mAdapter.getIndicator(item,index);
            canvas.drawText(indicator, mItemWidth * index + mItemWidth / 2, mBaseLine, paint);

            // Separators go only between neighbors, count - 1 of them, centered on the boundary
            // between column index and index + 1.
            if (index < mAdapter.getCount() - 1) {
                mSeparatorRect.left = index * mItemWidth + mItemWidth - mSeparatorWidth / 2;
                mSeparatorRect.right = mSeparatorRect.left + mSeparatorWidth;
                // Height is mHeight times the ratio, centered: height 100 with ratio 0.5 gives 25
                // to 75, and ratio 0 gives an empty rectangle.
                mSeparatorRect.top = ((mHeight - (int) (mHeight * mSeparatorHeightRatio)) / 2);
                mSeparatorRect.bottom = ((mHeight + (int) (mHeight * mSeparatorHeightRatio)) / 2);

                canvas.drawRect(mSeparatorRect, paint);
            }
        }
    }

    private int calculateBaseLine(){
        Paint.FontMetrics fm =getPaint().getFontMetrics();
        // Ascent is negative and descent positive, so half the size of their sum is the offset
        // from the center to the baseline.
        return (int) (Math.abs(fm.ascent + fm.descent)/2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mViewPager != null){
            // Only the pager reference is dropped; the listener added by bindViewPager stays
            // registered on the pager.
            mViewPager = null;
        }
    }

    /**与 viewPager 绑定并添加change监听*/
    public void bindViewPager(ViewPager viewPager) {
        if (viewPager == null) return;
        mViewPager = viewPager;
        // Both the selected page and the cover start at the pager's current item so the first
        // frame matches it.
        mCurrPosition = mSliderPosition = viewPager.getCurrentItem();
        invalidate();

        // Each call adds another listener to the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left of the scroll and positionOffset the fraction,
                // 0 to 1, toward the next one; drawCover turns both into pixels.
                mSliderPosition = position;
                mOffset = positionOffset;
                invalidate();

                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only the selection is updated; onTouchEvent uses it to ignore taps on the
                // current page, and no redraw is requested here.
                mCurrPosition = position;
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * ViewPager.OnPageChangeListener 别名
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
        void onPageScrollStateChanged(int state);
    }

    /**
     * ViewPagerIndicator.OnPageChangeListener 别名
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * adapter 个性化指示器
     */
    public <T> void setAdapter(IndicatorAdapter<T> adapter) {
        // A null adapter is ignored and the previous one stays.
        if (adapter == null) return;
        mAdapter = adapter;
        invalidate();
    }

    public IndicatorAdapter getAdapter(){
        return mAdapter;
    }
}

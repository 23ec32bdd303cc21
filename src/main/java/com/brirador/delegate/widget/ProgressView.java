/*
 * Ring-shaped progress indicator built on a text view. A grey background circle is drawn with a
 * coloured arc over it in proportion to mCurrProgress out of mTotalProgress, and a centred
 * percentage label. mProgress holds the target value and mCurrProgress the value being drawn.
 * setProgress animates mCurrProgress from 0 up to the target with a ValueAnimator, while
 * setProgressNoAnim sets the drawn value directly. Ring width, colours, totals, starting progress
 * and decimal places can come from XML attributes.
 */
package com.brirador.delegate.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.brirador.delegate.R;

/**
 * 圆环进度
 */
public class ProgressView extends AppCompatTextView {

    /**
     * Size recorded in onSizeChanged; it stays 0 until the view is laid out, so earlier draws have
     * no area.
     */
    private int mWidth;
    private int mHeight;

    private int mDelay = 500;
    private int mBorderWidth = 10; // 指示外环的圆环宽度
    private int mBorderColor = Color.RED; // 默认指示颜色
    private int mBorderBgColor = Color.GRAY; // 指示外阴影环颜色
    private float mTotalProgress = 100;    // 指示进度条上限
    /**
     * Value actually drawn; the animator moves it toward mProgress.
     */
    private float mCurrProgress = 0;
    private float mProgress = 0;
    private Paint mPaint;
    private Interpolator mInterpolator = new AccelerateInterpolator();
    private ValueAnimator mValueAnimator = new ValueAnimator();
    private String mValueFormat = "%.2f";
    /**
     * Decimal places from XML. A value of 1 gives the format "%.1f"; the default -1 keeps "%.2f".
     */
    private int mDecimalDigits = -1;//小数位数


    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.ProgressView_pvBorderWidth, mBorderWidth);
        mBorderColor = typedArray.getColor(R.styleable.ProgressView_pvBorderColor, mBorderColor);
        mBorderBgColor = typedArray.getColor(R.styleable.ProgressView_pvBorderBgColor, mBorderBgColor);
        mTotalProgress = typedArray.getFloat(R.styleable.ProgressView_pvTotalProgress, mTotalProgress);
        mProgress = typedArray.getFloat(R.styleable.ProgressView_pvProgress, mProgress);
        mDecimalDigits = typedArray.getInteger(R.styleable.ProgressView_pvDecimalDigits, mDecimalDigits);
        typedArray.recycle();
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // The label uses the text view's own paint. Centre alignment makes the x passed to
        // drawText the middle of the text.
        getPaint().setTextAlign(Paint.Align.CENTER);
        getPaint().setColor(
                getTextColors().getDefaultColor());
        if (mDecimalDigits >= 0)
            mValueFormat = "%." + mDecimalDigits + "f";
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies the XML progress once the view is inflated, which starts the first animation.
        setProgress(mTotalProgress, mProgress);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    private void startAnim() {
        // The listener copies each animated value into mCurrProgress and redraws.
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCurrProgress = (float) valueAnimator.getAnimatedValue();
                ProgressView.this.invalidate();
            }
        });
        if (mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        // Each animation starts again from an empty ring, whatever was shown before.
        mCurrProgress = 0;
        if (mProgress <= mCurrProgress) {
            // 当前进度比动画起始的小, 直接跳过动画
            return;
        }

        if (mInterpolator != null) {
            mValueAnimator.setInterpolator(mInterpolator);
        }
        mValueAnimator.setDuration(mDelay);
        // For a target of 75, mCurrProgress goes 0→75 over mDelay ms (default 500).
        mValueAnimator.setFloatValues(mCurrProgress, mProgress);
        mValueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The label is drawn first and the ring after it, so the ring is painted over the label
        // where they overlap.
        drawText(canvas);
        drawBorder(canvas);
    }

    /**
     * 画圆弧
     */
    private void drawBorder(Canvas canvas) {
        // 得到最大的圆半径
        int radius = Math.min(mWidth, mHeight) / 2 - mBorderWidth / 2;

        // 画背景色
        mPaint.setColor(mBorderBgColor);
        // The radius is half the smaller side minus half the stroke, so the stroke stays inside
        // the view. For 200×200 with a 10px border the radius is 95 and the stroke covers 90 to
        // 100.
        canvas.drawCircle(mWidth / 2, mHeight / 2, radius, mPaint);

        // 如果最大进度<=0, 直接不绘制圆弧
        if (mTotalProgress <= 0) {
            return;
        }

        // 根据当前进度, 画圆弧
        mPaint.setColor(mBorderColor);
        RectF oval = new RectF(mWidth / 2 - radius,
                mHeight / 2 - radius,
                mWidth / 2 + radius,
                mHeight / 2 + radius);
        // The sweep angle is the share of 360 degrees, starting at -90 (12 o'clock) and going
        // clockwise. For 25 of 100 that is 90 degrees.
        final float degree = mCurrProgress * 360 / mTotalProgress;
        canvas.drawArc(oval, -90, degree, false, mPaint);
    }

    /**
     * 画进度文本
     */
    private void drawText(Canvas canvas) {
        // text 画在中间位置
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        int popWidth = mHeight / 2;
        // The baseline is set below the centre by half of |ascent+descent|, which centres the
        // glyphs vertically about mHeight/2.
        int textHeight = (int) (popWidth + Math.abs(fontMetrics.ascent + fontMetrics.descent) / 2);
        float progress = 0;
        if (mTotalProgress > 0)
            progress = mCurrProgress / mTotalProgress * 100;
        String percentValue = "";
        if (mTotalProgress > 0) {
            percentValue = String.format(mValueFormat, progress);
        } else {
            // A total of zero or less always shows zero in the current format.
            percentValue = String.format(mValueFormat, 0f);
        }
        percentValue += "%";
        canvas.drawText(percentValue, (float) (mWidth / 2),
                (float) textHeight, getPaint());
    }


    /**
     * 设置进度
     *
     * @param totalProgress 总进度条
     * @param progress      当前进度
     */
    public void setProgress(final float totalProgress, final float progress) {
        this.mTotalProgress = totalProgress;
        this.mProgress = progress;
        // Targets above the total are clamped: setProgress(100, 150) aims for 100.
        this.mProgress = (mProgress > mTotalProgress ? mTotalProgress : mProgress);
        // 如果当前进度<=0, 清除画布展示
        if (this.mTotalProgress <= 0 || this.mProgress <= 0) {
            this.mCurrProgress = 0;
            invalidate();
        } else {
            startAnim();
        }
    }

    /**
     * 设置进度，不带动画效果
     *
     * @param totalProgress   总进度
     * @param currentProgress 当前进度
     */
    public void setProgressNoAnim(final float totalProgress, final float currentProgress) {
        this.mTotalProgress = totalProgress;
        this.mCurrProgress = currentProgress;
        // Only the upper bound is clamped here, and mProgress is left as it was.
        this.mCurrProgress = (mCurrProgress > mTotalProgress ? mTotalProgress : mCurrProgress);
        invalidate();
    }

    /**
     * 设置进度, 不带最大总进度, 默认最大进度为100
     *
     * @param progress 当前进度
     */
    public void setProgress(final float progress) {
        // Takes a fraction: 0.4 becomes setProgress(100, 40).
        setProgress(100, progress * 100);
    }

    /**
     * 设置进度, 不带最大总进度, 默认最大进度为100
     *
     * @param progress 当前进度
     */
    public void setProgressNoAnim(final float progress) {
        setProgressNoAnim(100, progress * 100);
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth 边框宽度
     */
    public void setBorderWidth(int borderWidth) {
        this.mBorderWidth = borderWidth;
        invalidate();
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor 边框颜色
     */
    public void setBorderColor(int borderColor) {
        this.mBorderColor = borderColor;
        invalidate();
    }

    public void setDelay(int delay) {
        // Applies from the next animation that starts, not one already running.
        mDelay = delay;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setValueFormat(String valueFormat) {
        mValueFormat = valueFormat;
        // Changing the format restarts the animation from 0.
        startAnim();
    }
}

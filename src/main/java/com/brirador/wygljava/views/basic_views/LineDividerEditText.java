/*
 * Draws ruled horizontal lines under the text rows of an edit field and fills the whole view
 * height, even below the last line of text. onDraw lets the EditText draw its text first, then
 * strokes one line per row with the paint that the two setters configure.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 带横线的EditText
 */
public class LineDividerEditText extends AppCompatEditText {

    /**
     * Starts at 0, which as a paint color is fully transparent, so no lines show until
     * setLineColor is called.
     */
    private int mLineColor;
    /**
     * A stroke width of 0 draws a one-pixel hairline.
     */
    private float mLineHeight;
    private Paint mPaint;
    private Rect mRect;

    public LineDividerEditText(Context context) {
        this(context, null);
    }

    public LineDividerEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LineDividerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 去除EditText的默认样式
        this.setBackgroundDrawable(null);

        // 初始化Paint
        mPaint = new Paint();
        mPaint.setStrokeWidth(mLineHeight);
        mPaint.setColor(mLineColor);

        mRect = new Rect();
    }

    public void setLineHeight(float height) {
        this.mLineHeight = height;
        mPaint.setStrokeWidth(mLineHeight);
    }

    public void setLineColor(int color) {
        mLineColor = color;
        mPaint.setColor(mLineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x;
        float y;
        float stopX;

        // 获得View的高度
        int height = getHeight();
        getWidth();

        // 获取行高
        final int lineHeight = getLineHeight();

        // 获得文字的基准线
        int baseline = getBaseline();

        int lineCount = getLineCount();

        // 用View的高度除以行高，得到此View能显示多少行的文字
        int maxLine = 0;
        // Example: a 300-pixel view with 50-pixel rows gives 6. With 2 text lines, 6 lines are
        // still drawn, at 10 (50 / 5), 60 and 110 pixels below the first baseline, and so on.
        maxLine = height / lineHeight;

        // 线的位置，因为是画在文字的下方，所以要加上几个像素
        int lineExtra = lineHeight / 5;

        // 取View能显示的行数以及实际的文字行数的最大值
        int i = lineCount >= maxLine ? lineCount : maxLine;

        // 逐行在基准线下方绘制横线
        for (int j = 0; j < i; j++) {
            // Only the left and right of each row's bounds are used; the vertical position comes
            // from stepping the baseline.
            getLineBounds(j, mRect); // 获取行边界

            x = mRect.left;// X轴的起始位置是Rect的left值
            y = baseline + lineExtra;// 基准线再向下偏移一段距离

            stopX = mRect.right;// X轴的终点位置等于Rect的right
            canvas.drawLine(x, y, stopX, y, mPaint); // 画下划线
            baseline += lineHeight;// 加一行字的高度（行高）
        }

    }

}

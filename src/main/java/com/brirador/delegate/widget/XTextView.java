/*
 * Draws in three layers: an optional rounded box behind the text, then the normal text, then the
 * tag at the left edge and optional top and bottom bars in the text colour. The tag reserves its
 * room by becoming the left padding. Once a border colour is set, the background colour stops
 * going to the view background and fills the box instead.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brirador.delegate.R;

/**
 * TextView with an optional tag (label) drawn before its text, an optional rounded border and
 * an optional line under it.
 */
public class XTextView extends TextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private String mTagText;
    private int mBorderColor;
    private int mBackgroundColor;
    private boolean mHasBorder;
    /**
     * Bar thicknesses in pixels; a value of zero or less draws no bar.
     */
    private int mLineBottomSize;
    private int mLineTopSize;

    /**
     * Only the constructors that take attributes read xtTagText; this one starts with no tag.
     */
    public XTextView(Context context) {
        super(context);
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTag(context, attrs);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readTag(context, attrs);
    }

    /** A layout gives the tag as xtTagText. */
    private void readTag(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XTextView);
        String tag = ta.getString(R.styleable.XTextView_xtTagText);
        ta.recycle();
        if (tag != null) {
            setTagText(tag);
        }
    }

    public void setTagText(String tagText) {
        mTagText = tagText;
        // Left padding becomes the width of the tag plus two spaces, replacing any earlier left
        // padding; a null tag sets it to 0.
        int tagWidth = tagText == null ? 0 : (int) getPaint().measureText(tagText + "  ");
        setPadding(tagWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    /**
     * "" while no tag is set.
     */
    public String getTagText() {
        return mTagText == null ? "" : mTagText;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        // Border mode is never switched off again; from here on setBackgroundColor fills the box.
        mHasBorder = true;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Before any setBorderColor call this goes to the normal view background, and the box fill
        // stays 0, which is transparent.
        if (mHasBorder) {
            mBackgroundColor = color;
            invalidate();
        } else {
            super.setBackgroundColor(color);
        }
    }

    public void setLineBottomSize(int size) {
        mLineBottomSize = size;
        invalidate();
    }

    public void setLineTopSize(int size) {
        mLineTopSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mHasBorder) {
            float stroke = getResources().getDisplayMetrics().density;
            // Inset by one dp so the one-dp stroke stays inside the view; corners use a 4 dp
            // radius.
            mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBackgroundColor);
            canvas.drawRoundRect(mRect, 4 * stroke, 4 * stroke, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(mBorderColor);
            canvas.drawRoundRect(mRect, 4 * stroke, 4 * stroke, mPaint);
        }
        // Text is drawn after the box so that it sits on top of it.
        super.onDraw(canvas);
        if (mTagText != null) {
            Paint textPaint = getPaint();
            textPaint.setColor(getCurrentTextColor());
            // Drawn at x 0 on the text's baseline, inside the left padding that setTagText
            // reserved.
            canvas.drawText(mTagText, 0, getBaseline(), textPaint);
        }
        if (mLineBottomSize > 0) {
            // The style is set each time because the border pass leaves the shared paint in stroke
            // mode.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(getCurrentTextColor());
            canvas.drawRect(0, getHeight() - mLineBottomSize, getWidth(), getHeight(), mPaint);
        }
        if (mLineTopSize > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(getCurrentTextColor());
            canvas.drawRect(0, 0, getWidth(), mLineTopSize, mPaint);
        }
    }
}

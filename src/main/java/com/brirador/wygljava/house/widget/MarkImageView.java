/*
 * Draws coloured circles over the image and turns a tap into relative coordinates for a listener.
 * Both go through imageRect(), which maps the drawable's intrinsic bounds through the image matrix
 * and the padding into mImageRect. Marks and taps therefore use the same on-screen rectangle,
 * whatever the scale type. Without a drawable, nothing is drawn and no tap is reported.
 */
package com.brirador.wygljava.house.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brirador.delegate.bean.check_house.MarkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A floor plan image on which problem marks are drawn. Mark positions are fractions (0 to 1) of
 * the shown image's width and height, so they stay put at any size; a tap reports its position
 * the same way.
 */
public class MarkImageView extends ImageView {

    public interface OnImageClickPositionListener {
        void onClick(float xnumber, float ynumber);
    }

    /**
     * Every addition or clear calls invalidate, so the next draw shows the current list.
     */
    private final List<MarkBean> mMarkList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw and touch instead of allocating a new rectangle each time.
     */
    private final RectF mImageRect = new RectF();
    /**
     * Diameter in pixels; this default applies until setMarkWidth is called.
     */
    private int mMarkWidth = 20;
    private OnImageClickPositionListener mListener;

    public MarkImageView(Context context) {
        super(context);
    }

    public MarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarkWidth(int markWidth) {
        mMarkWidth = markWidth;
        invalidate();
    }

    public void setOnImageClickPositionListener(OnImageClickPositionListener listener) {
        mListener = listener;
    }

    public void addMarkList(MarkBean markBean) {
        mMarkList.add(markBean);
        invalidate();
    }

    public void clearMarkList() {
        mMarkList.clear();
        invalidate();
    }

    /**
     * The rectangle the image occupies on screen; false while there is no image.
     */
    private boolean imageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return false;
        }
        mImageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The matrix carries the scale and offset of the scale type: with FIT_CENTER, a 1000x500
        // image in a 500x500 view maps to 500x250, starting 125 down.
        getImageMatrix().mapRect(mImageRect);
        // The matrix works inside the padding, so the padding is added to reach view coordinates,
        // which is what touch events and the canvas use.
        mImageRect.offset(getPaddingLeft(), getPaddingTop());
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifted inside the image is reported, yet the method returns true for every
        // event, so this view takes the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null && imageRect()
                && mImageRect.contains(event.getX(), event.getY())) {
            // A lift at x 375 over a rectangle spanning 125 to 625 gives (375 - 125) / 500 = 0.5.
            mListener.onClick((event.getX() - mImageRect.left) / mImageRect.width(),
                    (event.getY() - mImageRect.top) / mImageRect.height());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!imageRect()) {
            return;
        }
        for (MarkBean mark : mMarkList) {
            mPaint.setColor(mark.color);
            // The inverse of the tap mapping: a mark at 0.5, 0.5 is drawn at the centre of the
            // image rectangle.
            canvas.drawCircle(mImageRect.left + (float) mark.xnumber * mImageRect.width(),
                    mImageRect.top + (float) mark.ynumber * mImageRect.height(), mMarkWidth / 2f, mPaint);
        }
    }
}

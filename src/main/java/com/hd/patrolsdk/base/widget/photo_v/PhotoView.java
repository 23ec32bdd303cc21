/*
 * Draws its picture through an image matrix built from two parts. The base matrix fits the whole
 * drawable inside the view and centres it, and the supplementary matrix holds the user's zoom and
 * pan. apply combines the two after every change. The image setters and size changes rebuild the
 * base and clear the zoom. Touch handling stays with ImageView until enable is called.
 */
package com.hd.patrolsdk.base.widget.photo_v;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片: an ImageView fitting its picture to the view, which once enabled zooms by pinch
 * (1x-4x), pans when zoomed and toggles 1x/2x on a double tap. Clicks and long clicks still reach
 * their listeners.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    /**
     * mScale tracks the zoom held in this matrix so the limits can be checked without reading the
     * matrix back.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private boolean mEnabled;
    private float mScale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes ImageView draw with the matrix given to setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is clamped to 1..4 and only the remaining ratio is applied. At 3.5
                // with a factor of 1.5, the target 5.25 becomes 4, and the matrix scales by 4/3.5
                // about the fingers' focus.
                float target = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
                float factor = target / mScale;
                mScale = target;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only when no second tap follows, so a double tap zooms without also
                // clicking.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    mSuppMatrix.reset();
                    mScale = 1f;
                } else {
                    mSuppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    mScale = 2f;
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x panning is off and the scroll is not consumed.
                if (mScale <= 1f) return false;
                mSuppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    /** Turns zooming on. */
    public void enable() {
        mEnabled = true;
    }

    public void disable() {
        mEnabled = false;
        mSuppMatrix.reset();
        mScale = 1f;
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before this class's fields are set, while
        // mSuppMatrix is still null.
        if (mSuppMatrix == null) return;
        mSuppMatrix.reset();
        mScale = 1f;
        updateBase();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mSuppMatrix.reset();
        mScale = 1f;
        updateBase();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mSuppMatrix.reset();
        mScale = 1f;
        updateBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBase();
    }

    private void updateBase() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Fits and centres the picture: a 2000x500 picture in a 1000x500 view gets scale
            // min(0.5, 1) = 0.5 and is moved down (500 - 250) / 2 = 125 px.
            float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        }
        apply();
    }

    private void apply() {
        // Base comes first and the user's zoom second, so zoom and pan work in view coordinates.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) return super.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, the parent may not take the touch, so drags pan the picture; at 1x the
            // parent can take the swipe.
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        }
        // Returning true keeps the whole gesture coming here so both detectors see every event.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

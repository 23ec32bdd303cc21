/*
 * Draws a video's length as a bar with a start and an end handle, and turns drags on the handles
 * into a cut range. Handle positions are kept as fractions 0..1 of the view width. Times in
 * milliseconds come from multiplying those fractions by the duration read in setVideoUri, so the
 * duration must be set before getStartTime, getEndTime or the listener report anything but 0.
 * onTouchEvent picks the nearer handle on down, moves it on move while keeping a minimum gap, and
 * reports seconds and pixel positions. Setters for the draw flags do not redraw by themselves.
 */
package com.hd.patrolsdk.modules.camera.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hd.patrolsdk.modules.camera.view.interfaces.VideoEditEventListener;

/**
 * 视频裁剪条: the video's length as a bar with a start and an end handle; the part between them is
 * the cut. Dragging a handle reports the range (seconds) to the listener.
 */
public class VideoSeekBar extends View {

    /**
     * Handle width in dp. Its pixel value also sets the minimum gap between the handles.
     */
    private static final int HANDLE_WIDTH_DP = 12;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private VideoEditEventListener mListener;
    private long mDurationMs;
    /** Handle positions as fractions of the width, 0..1. */
    private float mLeft = 0f;
    private float mRight = 1f;
    /**
     * Which handle the current gesture moves: set on ACTION_DOWN and cleared on up or cancel.
     */
    private int mDragging = 0; // 0 none, 1 left, 2 right
    private boolean mDrawProgress = true;
    private boolean mDrawLine = true;
    private boolean mDrawBg = true;
    /**
     * When false, no handles are drawn and touches fall through to View, so the range cannot be
     * changed.
     */
    private boolean mCutMode = true;

    public VideoSeekBar(Context context) {
        this(context, null);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.parseColor("#4D000000"));
        mRangePaint.setColor(Color.parseColor("#660A7AF8"));
        mHandlePaint.setColor(Color.parseColor("#0A7AF8"));
    }

    public void setVideoEditEventListener(VideoEditEventListener listener) {
        mListener = listener;
    }

    public void reset() {
        mLeft = 0f;
        mRight = 1f;
        mDragging = 0;
        invalidate();
    }

    public void setProgressDraw(boolean draw) {
        mDrawProgress = draw;
    }

    public void setProgressLine(boolean draw) {
        mDrawLine = draw;
    }

    public void setProgressBG(boolean draw) {
        mDrawBg = draw;
    }

    public void setCutMode(boolean cutMode) {
        mCutMode = cutMode;
    }

    /**
     * Handles are active only when both flags are true.
     */
    public void setCutMode(boolean cutMode, boolean showHandles) {
        mCutMode = cutMode && showHandles;
    }

    public void setVideoUri(boolean local, String path) {
        setVideoUri(local, path, 0f);
    }

    /** Reads the video's duration; minMs, when above 0, is the shortest duration accepted. */
    public void setVideoUri(boolean local, String path, float minMs) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // A failed or missing read leaves the duration at 0, and minMs then acts as a floor. With
        // a 0 read and minMs 3000, the bar covers 3000 ms.
        mDurationMs = Math.max(duration, (long) minMs);
        invalidate();
    }

    /** Start of the cut, ms. */
    public long getStartTime() {
        // The duration times the handle fraction, truncated. For 20000 ms and mLeft 0.25 this
        // gives 5000.
        return (long) (mDurationMs * mLeft);
    }

    /** End of the cut, ms. */
    public long getEndTime() {
        return (long) (mDurationMs * mRight);
    }

    public void destroy() {
        mListener = null;
    }

    private float handleWidth() {
        return HANDLE_WIDTH_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (mDrawBg) {
            canvas.drawRect(0, 0, w, h, mBgPaint);
        }
        // Converts the fractions to pixels. At width 400, mLeft 0.25 is x = 100.
        float l = mLeft * w;
        float r = mRight * w;
        if (mDrawProgress) {
            canvas.drawRect(l, 0, r, h, mRangePaint);
        }
        if (mDrawLine) {
            float line = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(l, 0, r, line, mHandlePaint);
            canvas.drawRect(l, h - line, r, h, mHandlePaint);
        }
        if (mCutMode) {
            float hw = handleWidth();
            // Both handles are drawn inside the selected range, each clamped to the view, so the
            // right one ends at r and the left one starts at l.
            canvas.drawRect(l, 0, Math.min(l + hw, w), h, mHandlePaint);
            canvas.drawRect(Math.max(r - hw, 0), 0, r, h, mHandlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a width of 0 the fractions below would divide by zero, so such touches go to View.
        if (!mCutMode || getWidth() == 0) return super.onTouchEvent(event);
        // The finger position becomes a fraction of the width, clamped to 0..1 so a drag past
        // either edge pins the handle there.
        float x = Math.max(0, Math.min(event.getX() / getWidth(), 1f));
        // The handles must stay two handle widths apart, as a fraction. At density 2 a handle is
        // 24 px, and on a 480 px bar the gap is 48/480 = 0.1.
        float minGap = handleWidth() * 2 / getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Chooses the nearer handle, with a tie going to the start handle. This matters
                // when both sit at the same point.
                mDragging = Math.abs(x - mLeft) <= Math.abs(x - mRight) ? 1 : 2;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 1) {
                    // The start handle cannot pass the end handle minus the gap, nor go below 0.
                    mLeft = Math.min(x, mRight - minGap);
                    mLeft = Math.max(mLeft, 0f);
                } else if (mDragging == 2) {
                    mRight = Math.max(x, mLeft + minGap);
                    mRight = Math.min(mRight, 1f);
                }
                invalidate();
                if (mListener != null) {
                    // Reports the start and end as whole seconds, truncated, plus each handle's
                    // pixel x.
                    mListener.touchMove((int) (getStartTime() / 1000), (int) (mLeft * getWidth()),
                            (int) (getEndTime() / 1000), (int) (mRight * getWidth()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = 0;
                // Routes the finished gesture through performClick, so click handling and
                // accessibility see it.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

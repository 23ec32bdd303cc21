/*
 * Tracks a finger over a 3x3 grid of circles, collecting the touched cells in order in chosen, and
 * on release compares that sequence with answer. The listener hears each newly entered cell, then
 * the whole attempt with its result, then the over-limit call once the failure count runs out.
 * onDraw fills the chosen circles and outlines the rest.
 */
package com.brirador.wygljava.views.basic_views.gestureview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势锁: 格子按行编号 1..9, 手指抬起时与答案比对; 连续不符超过次数时回调 onUnmatchedExceedBoundary
 */
public class GestureLockViewGroup extends RelativeLayout {

    public interface OnGestureLockViewListener {
        void onBlockSelected(int cId);

        void onGestureEvent(boolean matched, List<Integer> chooseBlockList);

        void onUnmatchedExceedBoundary();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> chosen = new ArrayList<Integer>();
    private int[] answer = new int[0];
    /**
     * Failed attempts allowed in a row; tryTimes counts down from this value and resets on a
     * match.
     */
    private static final int MAX_TRY_TIMES = 5;
    private int tryTimes = MAX_TRY_TIMES;
    private OnGestureLockViewListener listener;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout skips onDraw by default, so drawing must be enabled for the circles to
        // appear.
        setWillNotDraw(false);
    }

    public void setAnswer(int[] answer) {
        this.answer = answer == null ? new int[0] : answer;
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.listener = listener;
    }

    /**
     * Example for a 900-pixel square: cells are 300 wide with a hit radius of 100. A touch at
     * (450, 160) is 10 pixels from the centre of cell 2 and hits it, while (320, 150) is 130 away
     * and returns -1.
     */
    private int cellAt(float x, float y) {
        int w = getWidth() / 3, h = getHeight() / 3;
        if (w == 0 || h == 0) {
            return -1;
        }
        int col = (int) (x / w), row = (int) (y / h);
        float cx = col * w + w / 2f, cy = row * h + h / 2f, r = Math.min(w, h) / 3f;
        // The row and column check drops touches in the leftover pixels past the third cell.
        if (col > 2 || row > 2 || (x - cx) * (x - cx) + (y - cy) * (y - cy) > r * r) {
            return -1;
        }
        return row * 3 + col + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN falls through into MOVE, so the cell under the first touch is also
                // recorded.
                chosen.clear();
            case MotionEvent.ACTION_MOVE:
                int id = cellAt(event.getX(), event.getY());
                if (id > 0 && !chosen.contains(id)) {
                    chosen.add(id);
                    if (listener != null) {
                        listener.onBlockSelected(id);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A match needs the same length and the same cells in the same order.
                boolean matched = chosen.size() == answer.length;
                for (int i = 0; matched && i < answer.length; i++) {
                    matched = chosen.get(i) == answer[i];
                }
                if (matched) {
                    tryTimes = MAX_TRY_TIMES;
                } else if (!chosen.isEmpty()) {
                    tryTimes--;
                }
                if (listener != null && !chosen.isEmpty()) {
                    listener.onGestureEvent(matched, new ArrayList<Integer>(chosen));
                    // At zero the over-limit call fires, and it fires again on every later failure
                    // until a match resets the count.
                    if (tryTimes <= 0) {
                        listener.onUnmatchedExceedBoundary();
                    }
                }
                chosen.clear();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() / 3, h = getHeight() / 3;
        for (int i = 0; i < 9; i++) {
            paint.setStyle(chosen.contains(i + 1) ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(chosen.contains(i + 1) ? Color.rgb(0x2B, 0x8C, 0xE0) : Color.GRAY);
            paint.setStrokeWidth(3);
            canvas.drawCircle((i % 3) * w + w / 2f, (i / 3) * h + h / 2f, Math.min(w, h) / 3f, paint);
        }
    }
}

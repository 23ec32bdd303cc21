/*
 * Draws a round progress indicator: a translucent filled disc, a white ring over it, and a white
 * pie wedge that grows clockwise from the top as the progress value rises from 0 to 100. onMeasure
 * sizes all three shapes into a square centred in the view, using the smaller side. onDraw paints
 * the disc, then the ring, then the wedge. setProgress stores the value and asks for a redraw, but
 * onDraw also calls invalidate, so the view keeps redrawing as long as it is drawn.
 */
package com.hd.patrolsdk.modules.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LoadingProgress extends View {
    private float viewWidth;
    private float viewHeight;
    private Paint circlePaint = new Paint();
    private Paint progressPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    /**
     * Stroke width of the ring. The bounds are inset by half of it so the stroke stays inside the
     * view, and the wedge is inset by twice it, which leaves a gap inside the ring.
     */
    private static final float LINEWIDTH = 8;
    /**
     * Canvas arc angles start at 3 o'clock and grow clockwise, so -90 starts the wedge at 12
     * o'clock.
     */
    private int startAngle = -90;
    private float currentProgress;
    private boolean isFinish = false;
    private boolean start = false;
    private float r;
    private float top;
    private float bottom;
    private float left;
    private float right;
    private RectF circleRectF;
    private RectF progressRectF;
    private RectF backgroundRectF;
    public LoadingProgress(Context context) {
        this(context, null);
    }


    public LoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init() {
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(LINEWIDTH);
        circlePaint.setAntiAlias(true);

        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

        backgroundPaint.setColor(Color.parseColor("#4C1C222E"));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example for a 200x120 view: r = 60, the ring and disc box is (44, 4, 156, 116), and the
        // wedge box, inset by 16 more, is (60, 20, 140, 100).
        r = Math.min(viewWidth, viewHeight) / 2;

        top = viewHeight / 2 - r + LINEWIDTH / 2;
        left = viewWidth / 2 - r + LINEWIDTH / 2;
        bottom = viewHeight / 2 + r - LINEWIDTH / 2;
        right = viewWidth / 2 + r - LINEWIDTH / 2;
        circleRectF = new RectF(left, top, right, bottom);
        backgroundRectF = new RectF(left, top, right, bottom);
        progressRectF = new RectF(left + LINEWIDTH * 2, top + LINEWIDTH * 2, right - LINEWIDTH * 2, bottom - LINEWIDTH * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCircle(canvas);

        Progress(canvas);
        // Calling invalidate from inside onDraw schedules the next draw at once, so this view
        // repaints continuously, not only when setProgress is called.
        invalidate();

    }

    private void drawCircle(Canvas canvas) {
        canvas.drawOval(backgroundRectF, backgroundPaint);
        canvas.drawOval(circleRectF, circlePaint);
    }

    private void Progress(Canvas canvas) {
        // The progress value is read as a percentage. For example, 25 gives 0.25 * 360 = 90
        // degrees, a quarter wedge. The value is not clamped.
        float sweepAngle = (currentProgress / 100) * 360;
        // Passing true for useCenter joins the arc ends to the centre, giving a filled pie slice
        // instead of a bare arc.
        canvas.drawArc(progressRectF, startAngle, sweepAngle, true, progressPaint);

    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void hide(){
        this.setVisibility(GONE);
    }

    public void show(){
        this.setVisibility(VISIBLE);
    }

    /**
     * 设置当前进度
     */
    public void setProgress(float currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }


}

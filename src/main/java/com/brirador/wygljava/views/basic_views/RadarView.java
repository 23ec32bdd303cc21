/*
 * Draws a circular radar: a filled disc with a ring and, while running, a rotating sweep-gradient
 * band and a dot that circles the edge. start() posts this Runnable, which steps the angle by one
 * degree per tick and reposts itself until close() or detaching clears threadFlag. onDraw reads
 * threadFlag to decide whether to draw the sweep.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.brirador.wygljava.agent.util.Utils;

public class RadarView extends View implements Runnable {
    private boolean threadFlag = false;
    /**
     * Angle in degrees, kept in 0..359 after each tick.
     */
    private int rotate = 0;
    Matrix matrix = new Matrix();
    private Paint circlePaint = new Paint();
    private Paint circlePaint1;
    private Paint smallcircle;
    private Paint shaderPaint;
    private Paint shaderPaint1;
    Shader mShader;
    int x ;
    int y ;
    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setColor(0xffcbdefd);// 设置画笔颜色
        circlePaint.setStrokeWidth(Utils.dp2px(getContext(),5));
        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint1 = new Paint();
        // 取消锯齿
        circlePaint1.setAntiAlias(true);
        circlePaint1.setColor(0xffffffff);// 设置画笔颜色
        circlePaint1.setFlags(Paint.ANTI_ALIAS_FLAG);
        circlePaint1.setStyle(Paint.Style.FILL);// 设置实心
        smallcircle = new Paint();
        smallcircle.setAntiAlias(true);
        smallcircle.setColor(0xff5e97f6);// 设置画笔颜色
        smallcircle.setFlags(Paint.ANTI_ALIAS_FLAG);
        smallcircle.setStyle(Paint.Style.FILL);// 设置实心

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setColor(0xff5e97f6);// 设置画笔颜色
        shaderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        shaderPaint.setStyle(Paint.Style.FILL);// 设置实心
        shaderPaint1 = new Paint();
        shaderPaint1.setColor(0xff5e97f6);// 设置画笔颜色
        shaderPaint1.setAntiAlias(true);
        shaderPaint1.setFlags(Paint.ANTI_ALIAS_FLAG);
        shaderPaint1.setStyle(Paint.Style.FILL);
    }

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Under AT_MOST the width argument is used for both sides so the view comes out square.
        if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both centre coordinates come from the width, so drawing assumes a square view. The disc
        // radius is inset by 10dp.
        y = getMeasuredWidth() / 2;
        x = getMeasuredWidth() / 2;
        canvas.drawCircle(x, y, x-Utils.dp2px(getContext(),10), shaderPaint);
        canvas.drawCircle(x, y, x-Utils.dp2px(getContext(),10), circlePaint);
        if(threadFlag) drawc(canvas);
    }

    private void drawc(Canvas canvas){
         y = getMeasuredWidth() / 2;
         x = getMeasuredWidth() / 2;
        matrix.setRotate(rotate, x, y);
        // The gradient is built once, centred where the first sweep was drawn; after that only its
        // rotation matrix changes each frame.
        if (mShader == null) {
            mShader = new SweepGradient(x, y, 0xffcbdefd, 0xff5e97f6);
        }
        mShader.setLocalMatrix(matrix);
        shaderPaint1.setShader(mShader);
        int rcad = x  - Utils.dp2px(getContext(),5);
        canvas.drawCircle(x, y, rcad, shaderPaint1);
        // Redrawing the disc and ring over the gradient circle leaves the gradient visible only in
        // the band beyond radius x minus 10dp.
        canvas.drawCircle(x, y, x-Utils.dp2px(getContext(),10), shaderPaint);
        canvas.drawCircle(x, y, x-Utils.dp2px(getContext(),10), circlePaint);
        // Example with rotate 90: the cosine is about 0 and the sine about 1, so the dot sits at
        // (x, y + rcad), below the centre because canvas y grows downward. 3.14 is used for pi.
        int cn = (int) (x + rcad * Math.cos((double) rotate * 3.14 / 180));
        int sn = (int) (y + rcad * Math.sin((double) rotate * 3.14 / 180));
        canvas.drawCircle(cn, sn, Utils.dp2px(getContext(),5), smallcircle);
        // Requests the next frame whenever the sweep is drawn, so the view keeps redrawing
        // alongside run's postInvalidate.
        invalidate();

    }

    @Override
    public void run() {
        if (threadFlag) {
            rotate++;
            postInvalidate();
            // Wraps after the increment, so 359 becomes 360 and then 0.
            rotate = rotate == 360 ? 0 : rotate;
            // Stopping works because the next run sees threadFlag false and does not repost.
            postDelayed(this, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag makes the pending run exit without reposting.
        threadFlag = false;

    }

    public void start() {
        if (!threadFlag) {
            // Setting the flag after posting is fine because the posted run executes later, 100 ms
            // on, from the view's message queue.
            postDelayed(this, 100);
            threadFlag = true;
            invalidate();
        }
    }
    public void close(){
        threadFlag = false;
    }
    public boolean isStart(){
        return threadFlag;
    }
}

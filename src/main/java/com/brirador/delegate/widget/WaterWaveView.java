/*
 * Pulsing "water wave" view: a filled centre circle with rings that grow outward and fade. Each
 * ring is tracked by the same index in two parallel lists, one for alpha and one for extra radius.
 * Every onDraw paints the rings, grows and fades them by distance, and starts a new ring once the
 * newest passes maxRadius. It drops the oldest ring once there are 8, then schedules the next draw
 * after delayMilliseconds. Both setters reset the lists to one new ring, so the wave restarts.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.brirador.delegate.R;

import java.util.ArrayList;
import java.util.List;

public class WaterWaveView extends View {

    /**
     * 中心半径
     */
    private int radius;
    /**
     * 扩散最大半径
     */
    private int maxRadius;
    /**
     * 中心颜色
     */
    private int centerColor;
    /**
     * 扩散颜色
     */
    private int spreadColor;
    /**
     * 扩散间距
     */
    private int distance;
    /**
     * 刷新时间
     **/
    private int delayMilliseconds;


    private Paint centerPaint;
    private Paint spreadPaint;

    /**
     * Both lists always hold at least one entry: the constructor and each setter seed 255/0, and
     * trimming only happens at 8 or more.
     */
    private List<Integer> alphas = new ArrayList<>();
    private List<Integer> spreadRadius = new ArrayList<>();

    public WaterWaveView(Context context) {
        this(context, null);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public WaterWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are read with getInt, so they are used as plain pixel counts. Any attribute left
        // unset keeps 0, and a distance of 0 means no animation.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);
        radius = typedArray.getInt(R.styleable.SpreadView_spread_radius, radius);
        maxRadius = typedArray.getInt(R.styleable.SpreadView_spread_max_radius, maxRadius);
        centerColor = typedArray.getColor(R.styleable.SpreadView_spread_center_color, ContextCompat.getColor(context, R.color.color_red_66));
        spreadColor = typedArray.getColor(R.styleable.SpreadView_spread_spread_color, ContextCompat.getColor(context, R.color.color_red_66));
        distance = typedArray.getInt(R.styleable.SpreadView_spread_distance, distance);
        delayMilliseconds = typedArray.getInt(R.styleable.SpreadView_spread_delay_milliseconds, delayMilliseconds);
        typedArray.recycle();
        // 初始化绘制圆形画笔
        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);
        // 扩散圆初始透明度为最大255
        alphas.add(255);
        spreadRadius.add(0);
        // 初始化画笔
        spreadPaint = new Paint();
        spreadPaint.setAntiAlias(true);
        spreadPaint.setAlpha(255);
        spreadPaint.setColor(spreadColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < spreadRadius.size(); i++) {
            int alpha = alphas.get(i);
            spreadPaint.setAlpha(alpha);
            int width = spreadRadius.get(i);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius + width, spreadPaint);
            // 透明度大于0且扩散宽度小于300或未超过最大半径时继续扩散
            if (alpha > 0 && (width < 300 || width <= maxRadius)) {
                // Alpha never drops below 1. For alpha 15 and distance 20 it becomes 1 and stays
                // there, so growth stops only through the width test.
                alpha = alpha - distance > 0 ? alpha - distance : 1;
                alphas.set(i, alpha);
                spreadRadius.set(i, width + distance);
            }
        }
        // 最大半径处理
        if (spreadRadius.get(spreadRadius.size() - 1) > maxRadius) {
            spreadRadius.add(0);
            alphas.add(255);
        }
        // 移除扩散次数处理
        if (spreadRadius.size() >= 8) {
            alphas.remove(0);
            spreadRadius.remove(0);
        }
        // 绘制中心圆
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, centerPaint);
        // 延时重绘
        if (distance != 0) {
            postInvalidateDelayed(delayMilliseconds);
        }
    }


    /**
     * 设置最大半径
     */
    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
        // Clears every ring and starts again from a single opaque ring at the centre radius.
        alphas.clear();
        spreadRadius.clear();
        alphas.add(255);
        spreadRadius.add(0);
        invalidate();
    }

    /**
     * 设置扩散间距
     */
    public void setDistance(int distance) {
        this.distance = distance;
        alphas.clear();
        spreadRadius.clear();
        alphas.add(255);
        spreadRadius.add(0);
        invalidate();
    }

}

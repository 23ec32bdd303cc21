/*
 * Draws its image clipped to a rectangle with rounded corners of 10 dp, built as a path with a
 * quadratic curve at each corner. The size is cached on every layout and used by the next draw; a
 * view smaller than the radius is drawn unclipped.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.brirador.wygljava.agent.util.Utils;

public class RoundImageView extends AppCompatImageView {
    float width, height;
    private final int r = 10;// 圆角的大小
    private int rd;

    /**
     * construction method
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * construction method
     * @param context 上下文
     */
    public RoundImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    /**
     * construction method
     * @param context 上下文
     * @param attrs 属性
     */
    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        rd = Utils.dp2px(context, r);
        // Clipping to a path is not supported on hardware-accelerated canvases before API 18, so
        // older devices draw this view in software.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping applies only when both sides reach the radius; e.g. if rd converts to 30 px, a
        // 20 px wide view is drawn with square corners.
        if (width >= rd && height > rd) {
            Path path = new Path();
            // Each corner uses the corner point itself as the control point, giving a curve from
            // rd along one edge to rd along the next.
            path.moveTo(rd, 0);
            path.lineTo(width - rd, 0);
            path.quadTo(width, 0, width, rd);
            path.lineTo(width, height - rd);
            path.quadTo(width, height, width - rd, height);
            path.lineTo(rd,height);
            path.quadTo(0, height, 0, height - rd);
            path.lineTo(0, rd);
            path.quadTo(0, 0, rd, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}

/*
 * A circular progress view. onDraw paints a full grey ring, then a blue arc for progress over max,
 * starting at the top and running clockwise, and centres the text inside. Each setter stores its
 * value and invalidates to redraw.
 */
package com.brirador.wygljava.views.basic_views.circleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度: 灰色底环上画 progress/max 的蓝色弧, 中间写 text
 */
public class DonutProgress extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;
	private String text = "";

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6 * density);
		textPaint.setColor(Color.parseColor("#FF333333"));
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getMax() {
		return max;
	}

	/**
	 * Zero or negative values are ignored, so max stays a positive divisor.
	 */
	public void setMax(int max) {
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Clamped to 0..max using the current max; e.g. with max 100, 130 becomes 100 and -5
		// becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	/** 未给出大小时为 80dp 见方的圆 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		int w = resolveSize(size, widthMeasureSpec);
		int h = resolveSize(size, heightMeasureSpec);
		// Takes the smaller resolved side, so the view is always square.
		int side = Math.min(w, h);
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by half the stroke width keeps the ring inside the view's bounds.
		float inset = ringPaint.getStrokeWidth() / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		ringPaint.setColor(Color.parseColor("#FFE5E5E5"));
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.parseColor("#FF2D8CF0"));
		// Sweep example: progress 25 of 100 gives 90 degrees, a quarter ring.
		canvas.drawArc(oval, -90, 360f * progress / max, false, ringPaint);
		// Shifts the baseline so the text's vertical middle sits at the view's centre.
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, y, textPaint);
	}
}

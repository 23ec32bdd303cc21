/*
 * Image view that clips its picture to a circle (shape type 0) or a rounded rectangle (type 1),
 * tints it while pressed and can stroke a border. init reads attributes and builds the paints;
 * onSizeChanged stores the real size and rebuilds the rectangles; onDraw masks the image in an
 * offscreen layer with SRC_IN, then draws the press overlay, then the border. onTouchEvent only
 * switches the overlay's alpha and redraws.
 */
package com.hd.patrolsdk.modules.OwnerIdCard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.hd.patrolsdk.R;

/**
 * 描述：可自定义形状的，并加上水波纹效果的，ImageView。
 */
public class MLImageView extends AppCompatImageView {

    private int mPressAlpha;
    private int mPressColor;
    private Paint mPressPaint;
    private RectF mPressRectF;
    private int mRadius;
    private int mShapeType;//形状类型，0 圆形 或 1 圆角矩形
    private PorterDuffXfermode mXfermode;
    private RectF mDrawableRectf;
    private int mWidth;
    private int mHeight;
    private int mBorderWidth;
    private int mBorderColor;
    private int mBorderAlpha;
    private Paint mBorderPaint;
    private RectF mBorderRectf;

    public MLImageView(Context context) {
        super(context);
        init(context, null);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Press alpha is on the 0 to 255 scale, so 64 is about a quarter opaque.
        mPressAlpha = 64;
        mPressColor = getResources().getColor(R.color.result_minor_text);
        mRadius = 16;//默认值
        mShapeType = 1;//默认值
        mBorderWidth = 0;
        mBorderColor = getResources().getColor(R.color.viewfinder_laser);
        mBorderAlpha = 0;
        if (attrs != null) {//自定义属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MLImageView);
            mPressColor = ta.getColor(R.styleable.MLImageView_press_color, mPressColor);
            mPressAlpha = ta.getInteger(R.styleable.MLImageView_press_alpha, mPressAlpha);
            // The default 16 is used as pixels unchanged; only an attribute value is converted
            // from its dimension unit.
            mRadius = ta.getDimensionPixelSize(R.styleable.MLImageView_radius, mRadius);//dp 转 px
            mShapeType = ta.getInteger(R.styleable.MLImageView_shape_type, mShapeType);
            mBorderWidth = ta.getDimensionPixelOffset(R.styleable.MLImageView_border_width, mBorderWidth);
            mBorderColor = ta.getColor(R.styleable.MLImageView_border_color, mBorderColor);
            mBorderAlpha = ta.getInteger(R.styleable.MLImageView_border_alpha, mBorderAlpha);
            ta.recycle();//注意回收
        }
        mPressPaint = new Paint();
        mPressPaint.setAntiAlias(true);// 设置抗锯齿
        mPressPaint.setStyle(Paint.Style.FILL);
        mPressPaint.setColor(mPressColor);
        // The overlay stays invisible until a touch sets mPressAlpha.
        mPressPaint.setAlpha(0);//初始不画，显示图片
        mPressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mBorderPaint = new Paint();
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setAntiAlias(true);// 设置抗锯齿
        mBorderPaint.setAlpha(mBorderAlpha);

        //注意空指针，针对自定义属性，画水波纹使用
        if (mShapeType == 1) {
            // During construction mWidth, mHeight and getWidth() are still 0, so these rectangles
            // start empty; onSizeChanged gives them the real size.
            mPressRectF = new RectF(0, 0, mWidth, mHeight);
            mDrawableRectf = new RectF(0, 0, getWidth(), getHeight());
        }
        //注意空指针，针对自定义属性，画边框使用
        if (mShapeType == 1 && mBorderWidth > 0) {
            mBorderRectf = new RectF(0, 0, getWidth(), getHeight());
        }

        // SRC_IN keeps source pixels only where the layer already holds the opaque shape, so the
        // image takes that outline.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // Being clickable makes the base onTouchEvent consume ACTION_DOWN, so the later ACTION_UP
        // arrives to clear the overlay.
        setClickable(true);
        setDrawingCacheEnabled(true);
        setWillNotDraw(false);//如果View不需显示一些内容，父类的onDraw默认是不会执行的。
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // Before layout a zero size would scale the image to nothing, so drawing waits.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // Bitmaps are rescaled into a new bitmap; any other drawable draws itself through a scaled
        // canvas.
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            drawDrawable(canvas, b);
        } else {
            drawDrawable(canvas, drawable);
        }

        drawPress(canvas);

        drawBorder(canvas);
    }

    private void drawDrawable(Canvas canvas, Bitmap bitmap) {

        // 初始化画笔
        Paint paint = new Paint();
        // The mask colour does not matter, only that it is opaque where the shape covers.
        paint.setColor(0xffff0000);// 设置红色
        paint.setAntiAlias(true);// 设置抗锯齿

        // The offscreen layer makes SRC_IN combine only with the shape drawn here, not with what
        // the parent already drew.
        canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        if (mShapeType == 0) {
            // Radius uses the width only. For width 200 and border 10 it is (200-10)/2 = 95, the
            // same circle the border strokes.
            int radiusI = (mWidth - mBorderWidth) / 2;//drawable的半径
            canvas.drawCircle(mWidth / 2, mHeight / 2, radiusI, paint);
        } else {
            canvas.drawRoundRect(mDrawableRectf, mRadius, mRadius, paint);
        }
        paint.setXfermode(mXfermode);

        // Each axis is scaled separately: a 600x400 bitmap in a 300x300 view gets 0.5 and 0.75, so
        // the aspect ratio is not kept.
        float sx = (float) getWidth() / bitmap.getWidth();
        float sy = (float) getHeight() / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap scaleBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        canvas.drawBitmap(scaleBm, 0, 0, paint);
        // Restoring merges the masked layer back onto the view's canvas.
        canvas.restore();//作用是绘制从调用saveLayer()到调用restore()之间的信息到画布上。

    }

    private void drawDrawable(Canvas canvas, Drawable drawable) {

        // 初始化画笔
        Paint paint = new Paint();
        paint.setColor(0xffffffff);// 设置白色
        paint.setAntiAlias(true);// 设置抗锯齿

        canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        if (mShapeType == 0) {
            int radiusI = (mWidth - mBorderWidth) / 2;//drawable的半径
            canvas.drawCircle(mWidth / 2, mHeight / 2, radiusI, paint);
        } else {
            canvas.drawRoundRect(mDrawableRectf, mRadius, mRadius, paint);
        }
        paint.setXfermode(mXfermode);

        // Stretches the intrinsic size to the view, e.g. a 48x48 drawable in a 96x144 view gets
        // factors 2 and 3.
        canvas.scale((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        canvas.restore();

    }

    /**
     * Drawn after the layer is restored, so the tint sits over the image in the same outline. The
     * circle here uses the full half width, not the border-reduced radius.
     */
    private void drawPress(Canvas canvas) {
        if (mShapeType == 0) {
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2, mPressPaint);
        } else if (mShapeType == 1) {
            canvas.drawRoundRect(mPressRectF, mRadius, mRadius, mPressPaint);
        }
    }

    /**
     * A stroke is centred on its path: with width 200 and border 10 the circle at radius 95 spans
     * 90 to 100, and in rectangle mode half the stroke falls outside the view.
     */
    private void drawBorder(Canvas canvas) {
        if (mBorderWidth > 0) {
            if (mShapeType == 0) {
                canvas.drawCircle(mWidth / 2, mHeight / 2, (mWidth - mBorderWidth) / 2, mBorderPaint);
            } else {
                canvas.drawRoundRect(mBorderRectf, mRadius, mRadius, mBorderPaint);
            }
        }

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        if (mShapeType == 1) {
            mPressRectF = new RectF(0, 0, mWidth, mHeight);
            mDrawableRectf = new RectF(0, 0, mWidth, mHeight);
        }
        if (mShapeType == 1 && mBorderWidth > 0) {
            mBorderRectf = new RectF(0, 0, mWidth, mHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down shows the tint and up clears it; every other action only triggers a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressPaint.setAlpha(mPressAlpha);
                invalidate();//每次alpha 改变，就刷新
                break;

            case MotionEvent.ACTION_UP:
                mPressPaint.setAlpha(0);
                invalidate();//每次alpha 改变，就刷新
                break;

            default:
                invalidate();//重画
                break;
        }
        // Passing the event on keeps click handling working.
        return super.onTouchEvent(event);
    }

}

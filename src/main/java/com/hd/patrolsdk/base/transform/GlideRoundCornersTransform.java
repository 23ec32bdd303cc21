/*
 * Rounds the corners of each bitmap Glide loads through it. The radius is turned from dp into
 * pixels once, at construction. transform paints the source through a clamped shader into a
 * same-size bitmap as one rounded rectangle. getId gives Glide a key that differs per radius and
 * corner type.
 */
package com.hd.patrolsdk.base.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hd.patrolsdk.utils.app.Utils;

/**
 * Glide 圆角变换: rounds the corners of the loaded bitmap by radius dp.
 */
public class GlideRoundCornersTransform extends BitmapTransformation {
    /** 四个角都为圆角 */
    public static final int CORNER_ALL = 0;

    private final float radius;
    private final int cornerType;

    public GlideRoundCornersTransform(float radius) {
        this(radius, CORNER_ALL);
    }

    /**
     * @param radius     圆角半径, dp
     * @param cornerType 圆角位置; CORNER_ALL is the one kind there is
     */
    public GlideRoundCornersTransform(float radius, int cornerType) {
        super(Glide.get(Utils.getApp()).getBitmapPool());
        // Converts dp to pixels by screen density: 4 dp on a density-3 screen gives 12 px.
        this.radius = radius * Utils.getApp().getResources().getDisplayMetrics().density;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        // Reuses a pooled bitmap of the source's size when one is free; the result always keeps
        // the source size, not outWidth by outHeight.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Two instances with the same radius and corner type give equal ids, so Glide may share
        // cached results between them.
        return getClass().getName() + radius + cornerType;
    }
}

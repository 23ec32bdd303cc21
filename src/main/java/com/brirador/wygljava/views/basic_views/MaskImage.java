/*
 * Builds a bitmap once, at construction, by XOR-combining an image with a mask, and shows it
 * centered in the view. Both images are required XML attributes. Where the image and the mask are
 * both opaque the result is transparent, so the mask's shape is cut out of the image.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brirador.wygljava.R;

/**
 * 图片局部擦除
 */
public class MaskImage extends ImageView {

    int mImageSource = 0;
    int mMaskSource = 0;
    RuntimeException mException;

    public MaskImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaskImage, 0, 0);

        // Indexes 0 and 1 of the MaskImage styleable hold the image and mask ids; if either is
        // missing, the constructor throws IllegalArgumentException.
        mImageSource = a.getResourceId(0, 0);
        mMaskSource = a.getResourceId(1, 0);

        if (mImageSource == 0 || mMaskSource == 0)
            mException = new IllegalArgumentException(a.getPositionDescription() +
                    ": The content attribute is required and must refer to a valid image.");

        if (mException != null) throw mException;

        Bitmap wrap = BitmapFactory.decodeResource(getResources(), mImageSource);
        Bitmap mask = BitmapFactory.decodeResource(getResources(), mMaskSource);
        // The result takes the mask's size, so image pixels beyond the mask's width or height are
        // cut off.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // XOR gives alpha Sa + Da − 2·Sa·Da. Two opaque pixels give 1 + 1 − 2 = 0, while a pixel
        // covered by only one of the two keeps that one's color.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        mCanvas.drawBitmap(wrap, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, mPaint);
        mPaint.setXfermode(null);
        setImageBitmap(result);
        setScaleType(ScaleType.CENTER_INSIDE);
        a.recycle();
    }
}

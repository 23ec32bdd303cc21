/*
 * Decodes an image file at a reduced sample size and builds an unrotated copy of it.
 */
package com.hd.patrolsdk.modules.h5service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class H5Utils {
    // 只解码图片，不生成Base64，始终返回空串
    @SuppressWarnings(value = {"SuspiciousNameCombination"})
    public static String getBase64FromPicUri(String picUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picUri, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int beWidth = width;
        int beHeight = height;
        int be = 1;
        int size = 1536000;
        // Doubles the sample factor until the scaled pixel count is at most 1,536,000. For
        // 4000x3000, be=2 gives 2000x1500 (3,000,000, still over), and be=4 gives 1000x750
        // (750,000), so be ends at 4.
        while (beWidth * beHeight > size) {
            be *= 2;
            beWidth = width / be;
            beHeight = height / be;
        }
        // The computed be is written to inSampleSize, so the second decode runs at reduced
        // size.
        options.inSampleSize = be;
        options.inJustDecodeBounds = false;
        Bitmap img = BitmapFactory.decodeFile(picUri, options);
        // A null result means the file could not be decoded at this sample size, and the method
        // returns the empty string.
        if (img == null) {
            return "";
        }
        Matrix matrix = new Matrix();
        // A rotation of 0 degrees about the centre is the identity matrix, so createBitmap yields
        // a same-size copy.
        matrix.setRotate(0, img.getWidth() / 2, img.getHeight() / 2);
        Bitmap resizedBitmap = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        return "";
    }
}

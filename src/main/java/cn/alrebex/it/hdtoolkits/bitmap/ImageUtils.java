/*
 * Two image helpers. One shrinks a bitmap's jpeg encoding toward a byte budget by re-encoding it
 * at lower quality. The other reads a file's EXIF orientation as a rotation in degrees.
 */
package cn.alrebex.it.hdtoolkits.bitmap;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片工具: jpeg compression to a byte budget, the rotation an image file's EXIF asks for.
 */
public class ImageUtils {

    /**
     * The bitmap as jpeg, lowering the quality in steps of 10 until it fits maxBytes or the quality
     * reaches 10.
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int maxBytes) {
        if (bitmap == null) return new byte[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality runs 100, 90 and on down to 10, so there are at most ten encodings. If even
        // quality 10 is over maxBytes, those bytes are returned anyway. E.g. with maxBytes 200 KB,
        // 300 KB at 100 and 180 KB at 90 stops at 90.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            // reset empties the stream, so each pass holds one encoding rather than all of them
            // joined together.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** Degrees (0, 90, 180, 270) by the EXIF orientation of the image file at path. */
    public static int getRotateDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A file without the tag counts as normal and gives 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations land here too and give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file also gives 0, so callers never see the IOException.
            return 0;
        }
    }
}

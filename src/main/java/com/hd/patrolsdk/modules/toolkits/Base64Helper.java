/*
 * Converts between Base64 text and image files on disk. base64StrToImage decodes a string and
 * writes the bytes to a path, creating any missing parent folders. imageToBase64Str reads a whole
 * file and encodes it. getBase64ByUri decodes an image at reduced size, rotates it, compresses it
 * and encodes the result through bytrdToBase64. The first two methods report failure as false or
 * null instead of throwing.
 */
package com.hd.patrolsdk.modules.toolkits;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import cn.alrebex.it.hdtoolkits.bitmap.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description: Base64 工具
 */
public class Base64Helper {
    /**
     * @param base64Str :base64字符串
     * @param path      :图片路径-具体到文件
     * @return :是否成功
     * @Description: 将base64字符解码保存文件
     */
    public static boolean base64StrToImage(String base64Str, String path) {
        // Null input returns false without touching the file system.
        if (base64Str == null) { //图像数据为空
            return false;
        }
        try {
            //Base64解码
            byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
            for (int i = 0; i < bytes.length; ++i) {
                if (bytes[i] < 0) {//调整异常数据
                    bytes[i] += 256;
                }
            }
            //写入图片文件
            File file = new File(path);
            // Parent folders are created first so the FileOutputStream can open a path in a folder
            // that does not exist yet. A path with no parent makes getParentFile return null, and
            // the catch then turns that into false.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            //ignore
            return false;
        }
    }

    /**
     * @param imgFile :图片文件全路径
     * @return :base64字符，读取或编码失败时为null
     * @Description: 图片转换成base64字符串
     */
    public static String imageToBase64Str(String imgFile) {
        InputStream inputStream = null;
        // If reading fails, data stays null and still goes on to the encoding step, where any
        // exception yields null.
        byte[] data = null;
        //读取图片字节数组
        try {
            inputStream = new FileInputStream(imgFile);
            //获取字节数组
            data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    public static String getBase64ByUri(String uri) {
        // The first pass decodes only the bounds, not the pixels, to learn the original width and
        // height.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(uri, opts);
        int oriWidth = opts.outWidth;
        int oriHeight = opts.outHeight;
        int scale = 1;
        int size = oriWidth / scale * (oriHeight / scale);
        // Doubles the sample size until the sampled pixel count is at most 204800. For example,
        // 1920x1080 gives 2073600, then 960x540 gives 518400, then 480x270 gives 129600, so
        // inSampleSize becomes 4.
        while (size > 204800) {
            scale *= 2;
            size = oriWidth / scale * (oriHeight / scale);
        }
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        // The second pass decodes the pixels at that sample size; null means the file could not be
        // decoded.
        bitmap = BitmapFactory.decodeFile(uri, opts);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Rotates about the bitmap centre by the degree ImageUtils returns for this path, and
        // createBitmap applies the matrix with filtering into a new bitmap.
        matrix.setRotate(ImageUtils.getRotateDegree(uri),
                bitmap.getWidth() / 2,
                bitmap.getHeight() / 2);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        byte[] bytes = ImageUtils.compressBitmapToBytes(newBitmap, 204800);
        return bytrdToBase64(bytes);
    }

    /**
     * Encodes with Base64.DEFAULT, which breaks the output into lines, and returns null if
     * encoding throws.
     */
    public static String bytrdToBase64(byte[] data) {
        try {
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Builds raw printer command bytes: a line-spacing command, and a QR code drawn to a bitmap and
 * then packed into a raster image command at one bit per pixel.
 */
package com.brirador.wygljava.agent.util.Printer;

import android.graphics.Bitmap;

import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Utils;

/**
 * 打印机(ESC/POS)指令字节
 */
public class WoyouBytesUtils {

    /** ESC 3 n: 行间距 n 点 */
    public static byte[] getFontVerticalSpacing(byte n) {
        return new byte[]{0x1B, 0x33, n};
    }

    /** 打印宽度: 汉字占2位 */
    public static int getBytesLength(String value) {
        return Utils.getBytesLength(value);
    }

    /** 二维码位图的打印指令(GS v 0 光栅位图); 内容为空时为空数组 */
    public static byte[] getZXingQRCode(String content, int size) {
        Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(content, size);
        // A null bitmap gives an empty array, so callers can send the result without checking it.
        if (bitmap == null) {
            return new byte[0];
        }
        return getBitmapBytes(bitmap);
    }

    static byte[] getBitmapBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rounds up to whole bytes; a width of 300 pixels needs 38 bytes per row, and the last 4
        // bits of each row stay 0.
        int bytesPerLine = (width + 7) / 8;
        // Eight header bytes come first, then one packed row after another from top to bottom.
        byte[] data = new byte[8 + bytesPerLine * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        // Width in bytes and height go low byte first; a height of 300 writes 44, then 1.
        data[4] = (byte) (bytesPerLine % 256);
        data[5] = (byte) (bytesPerLine / 256);
        data[6] = (byte) (height % 256);
        data[7] = (byte) (height / 256);
        int k = 8;
        for (int y = 0; y < height; y++) {
            for (int xb = 0; xb < bytesPerLine; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xb * 8 + bit;
                    if (x < width) {
                        int pixel = bitmap.getPixel(x, y);
                        // Gray is the plain mean of red, green and blue; alpha is ignored.
                        int gray = ((pixel >> 16 & 0xFF) + (pixel >> 8 & 0xFF) + (pixel & 0xFF)) / 3;
                        if (gray < 128) {
                            // A dark pixel sets a bit, with the most significant bit for the
                            // leftmost pixel: bit 0 sets 0x80 and bit 7 sets 0x01.
                            b |= 0x80 >> bit;
                        }
                    }
                }
                data[k++] = (byte) b;
            }
        }
        return data;
    }
}

/*
 * Does all its work inside onCreate with no layout: it copies the source picture through save,
 * reports the outcome with setResult and finishes at once.
 */
package com.hd.patrolsdk.modules.toolkits.photoClip.ativity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片编辑: writes the picture of extra "IMAGE_PATH" as the edited picture to "RESULT_PATH" and
 * answers RESULT_OK, or RESULT_CANCELED when it cannot be read or written.
 */
public class IMGEditActivity extends Activity {

    public static final String EXTRA_IMAGE_PATH = "IMAGE_PATH";
    public static final String EXTRA_RESULT_PATH = "RESULT_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String src = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        String dst = getIntent().getStringExtra(EXTRA_RESULT_PATH);
        // setResult must come before finish for the caller to receive the code.
        setResult(save(src, dst) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /**
     * Returns false on an empty path or an undecodable file, otherwise compress's result for JPEG
     * at quality 90.
     */
    static boolean save(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) return false;
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) return false;
        File out = new File(dst);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folder is still missing, opening the stream
            // throws, and the catch turns that into false.
            parent.mkdirs();
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return false;
        } finally {
            // Frees the bitmap on every path after decoding.
            bitmap.recycle();
        }
    }
}

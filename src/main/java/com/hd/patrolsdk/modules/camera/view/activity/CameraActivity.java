package com.hd.patrolsdk.modules.camera.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.hd.patrolCamera.ConfigCamera;

import java.io.File;

import cn.alrebex.it.hdtoolkits.app.IntentUtils;

/**
 * 拍照: takes a photo with the device's camera app and hands back its path. Results: 201 with the
 * path in "picture" for a photo, RESULT_CANCELED when none was taken. Started with request code
 * 4095 by {@link #lanuchForPhoto}.
 */
public class CameraActivity extends Activity {

    public static final int REQUEST_CODE = 4095;
    public static final int RESULT_PICTURE = 201;
    public static final int RESULT_VIDEO = 202;

    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_FILE = "camera_file";

    private File mPhotoFile;

    /** @param type 1 photo or video, 2 photo only */
    public static void lanuchForPhoto(Activity activity, int type) {
        lanuchForPhoto(activity, type, 0);
    }

    /** @param duration longest video in seconds, 0 for the default */
    public static void lanuchForPhoto(Activity activity, int type, int duration) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("duration", duration);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(KEY_FILE);
            mPhotoFile = path == null ? null : new File(path);
            return;
        }
        File dir = new File(ConfigCamera.BASE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mPhotoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            startActivityForResult(IntentUtils.getCaptureIntent(this, mPhotoFile), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString(KEY_FILE, mPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && mPhotoFile != null && mPhotoFile.exists()) {
            Intent result = new Intent();
            result.putExtra("picture", mPhotoFile.getAbsolutePath());
            setResult(RESULT_PICTURE, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

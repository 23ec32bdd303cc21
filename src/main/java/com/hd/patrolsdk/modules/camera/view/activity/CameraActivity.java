/*
 * Runs the device camera app for a photo or a video and reports the file back to the caller.
 * onCreate either captures a photo directly (type 2) or asks with an action sheet. capture picks a
 * timestamped file under ConfigCamera.BASE_DIR and starts the capture intent. onActivityResult
 * checks that file and sets the result. The target file lives in mPhotoFile and survives
 * recreation through the saved instance state. Without it, a result arriving after the process was
 * killed would have no file to check.
 */
package com.hd.patrolsdk.modules.camera.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.hd.patrolCamera.ConfigCamera;
import com.hd.patrolsdk.modules.camera.present.VideoEditPresent;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheet;

import java.io.File;

import cn.alrebex.it.hdtoolkits.app.IntentUtils;

/**
 * 拍照/录像: takes a photo, or for the types that allow it a video, with the device's camera app and
 * hands back its path. Results: 201 with the path in "picture" for a photo, 202 with the path in
 * "video" and its length in seconds in "timeLength" for a video, RESULT_CANCELED when none was
 * taken. Started with request code 4095 by {@link #lanuchForPhoto}.
 */
public class CameraActivity extends Activity {

    public static final int REQUEST_CODE = 4095;
    public static final int RESULT_PICTURE = 201;
    public static final int RESULT_VIDEO = 202;

    /**
     * Request code for the camera app, separate from REQUEST_CODE, which the caller uses for this
     * screen.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_FILE = "camera_file";

    /**
     * File the camera app is asked to write into. It is null until capture runs, and it is
     * restored in onCreate.
     */
    private File mPhotoFile;

    /** @param type 1 photo or video (also when no type is given), 2 photo only */
    public static void lanuchForPhoto(Activity activity, int type) {
        lanuchForPhoto(activity, type, 0);
    }

    /** @param duration longest video in milliseconds, 0 for no limit */
    public static void lanuchForPhoto(Activity activity, int type, int duration) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("duration", duration);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved file means a capture was already started before recreation. Returning here waits
        // for its result instead of showing the sheet or starting a second capture.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(KEY_FILE);
            mPhotoFile = path == null ? null : new File(path);
            if (mPhotoFile != null) {
                return;
            }
        }
        if (getIntent().getIntExtra("type", 1) == 2) {
            capture(false);
            return;
        }
        ActionSheet sheet = new ActionSheet(this);
        sheet.addItems("拍照", "录像");
        sheet.setCancelable(false);
        sheet.setCancelableOnTouchMenuOutside(false);
        sheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clears the listener before dismissing, so the dismissal cannot fire another
                // callback on this sheet.
                sheet.setItemClickListener(null);
                sheet.dismissMenu();
                capture(position == 1);
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onDismiss() {
            }
        });
        sheet.showMenu();
    }

    private void capture(boolean video) {
        File dir = new File(ConfigCamera.BASE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long now = System.currentTimeMillis();
        // Names the file by type and time, for example IMG_<millis>.jpg. onActivityResult later
        // tells photo from video by the .mp4 ending alone.
        mPhotoFile = new File(dir, video ? "VID_" + now + ".mp4" : "IMG_" + now + ".jpg");
        try {
            Intent intent = IntentUtils.getCaptureIntent(this, mPhotoFile);
            if (video) {
                // Reuses the output setup of the intent from getCaptureIntent and only switches
                // the action to video capture.
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                int duration = getIntent().getIntExtra("duration", 0);
                if (duration > 0) {
                    // The limit extra is in seconds, so milliseconds are divided with truncation:
                    // 15000 gives 15, and 1500 gives 1.
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration / 1000);
                }
            }
            startActivityForResult(intent, REQUEST_CAPTURE);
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
        // A result counts only when the camera app reported OK and the file really exists.
        // Anything else, including a restored file that was never written, reports
        // RESULT_CANCELED.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && mPhotoFile != null && mPhotoFile.exists()) {
            Intent result = new Intent();
            String path = mPhotoFile.getAbsolutePath();
            if (path.endsWith(".mp4")) {
                String millis = VideoEditPresent.getRingDuring(path);
                result.putExtra("video", path);
                // The duration comes back as milliseconds in a string and is truncated to whole
                // seconds: "15300" gives 15. When no duration is found, the value is 0.
                result.putExtra("timeLength", millis == null ? 0 : (int) (Long.parseLong(millis) / 1000));
                setResult(RESULT_VIDEO, result);
            } else {
                result.putExtra("picture", path);
                setResult(RESULT_PICTURE, result);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

/*
 * An activity with no layout of its own that picks a timestamped file in the cache picture folder
 * and asks the system camera to write into it. When a non-empty photo comes back, it returns the
 * path to its caller under "ImagaName".
 */
package com.brirador.wygljava.views.basic_views.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.brirador.delegate.globle.FileProvider7;
import com.brirador.wygljava.application.Constants;

import java.io.File;

/**
 * 拍照: 调用系统相机把照片存到缓存目录, 以 "ImagaName" 交回照片路径(MediaTaker.getFromTakePhoto)
 */
public class CameraTakePhoto extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 相机返回前本页被回收时, 照片路径从保存的状态恢复
            photo = new File(savedInstanceState.getString("ImagaName"));
            return;
        }
        File dir = new File(Constants.CACHE_PIC);
        dir.mkdirs();
        // A millisecond timestamp gives each shot a name that differs from earlier ones.
        photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, photo));
        // The camera is granted write access to the content URI so it can save into the file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ImagaName", photo.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A zero length means the camera wrote nothing, so, as with a cancel, no result data is
        // set; the activity finishes either way.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && photo.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("ImagaName", photo.getPath()));
        }
        finish();
    }
}

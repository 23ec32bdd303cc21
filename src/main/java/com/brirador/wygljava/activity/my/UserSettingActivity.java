/*
 * Opens ImageEditActivity at once for the current head picture, with editing, cropping, gallery
 * pick, camera and the head upload type enabled. It then relays that screen's result code to its
 * own caller and closes, never showing a layout of its own.
 */
package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.os.Bundle;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.UploadUtils;
import com.brirador.wygljava.views.basic_views.ImageEditActivity;

/**
 * 个人头像: 在看图页中拍照或选图、裁剪并上传; 上传成功时以 RESULT_OK 返回, 调用方刷新头像
 */
public class UserSettingActivity extends BaseActivity {
    private static final int EDIT_HEAD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ImageEditActivity.class);
        intent.putExtra("Title", "头像");
        intent.putExtra("ImgUrl", LocalStoreSingleton.getInstance().getHeadPicUrl());
        intent.putExtra("IsCanEdit", true);
        intent.putExtra("IsCrop", true);
        intent.putExtra("Pick", true);
        intent.putExtra("Capture", true);
        intent.putExtra("UploadType", UploadUtils.TYPE_NET_HEAD);
        startActivityForResult(intent, EDIT_HEAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked and the returned data intent is dropped, so only the result
        // code reaches the caller.
        setResult(resultCode);
        finish();
    }
}

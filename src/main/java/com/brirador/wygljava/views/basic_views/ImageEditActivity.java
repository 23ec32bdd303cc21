/*
 * Shows one image with a title and tag and, when editing is allowed, lets the user replace it
 * through UploadUtils. initData reads every setting from intent extras. initListener must run
 * after it because it reads isCanEdit and the pick flags and uses uploadUtils. After a successful
 * upload Glide's caches are cleared, the new ids go back as the Activity result and to the static
 * JS callback, and the screen closes.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.util.UploadUtils;
import com.taobao.weex.bridge.JSCallback;

public class ImageEditActivity extends BaseActivity {

    private HomeTitleBar titleBar;

    private TextView txvTag;

    private ImageView imageView;

    private String title;
    private String tag;
    private String imgUrl;
    private boolean isCanEdit;
    private boolean isCrop;
    private boolean pick;
    private boolean capture;
    private int uploadType;

    private UploadUtils uploadUtils;

    private static JSCallback jsCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_a_image_edit);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        txvTag = (TextView) findViewById(R.id.txvTag);

        imageView = (ImageView) findViewById(R.id.imageView);
    }

    private void initData() {
        Intent intent = getIntent();

        title = intent.getStringExtra("Title");
        if (!TextUtils.isEmpty(title)) {
            // "Main&&Note" gives title "Main" and tag "Note". A title without "&&" is kept whole,
            // and tag stays null.
            String[] titles = title.split("&&");
            if (titles.length >= 2) {
                title = titles[0];
                tag = titles[1];
            }
        }
        imgUrl = intent.getStringExtra("ImgUrl");
        isCanEdit = intent.getBooleanExtra("IsCanEdit", false);
        isCrop = intent.getBooleanExtra("IsCrop", false);
        pick = intent.getBooleanExtra("Pick", false);
        capture = intent.getBooleanExtra("Capture", false);
        // Defaults to 500 when the extra is absent and is passed straight to the UploadUtils
        // constructor.
        uploadType = intent.getIntExtra("UploadType", 500);

        titleBar.setCenterTitle(TextUtils.isEmpty(title) ? "图片" : title);
        txvTag.setText(tag);

        uploadUtils = new UploadUtils(this, uploadType);

        // Skipping both the memory and the disk cache makes this load fetch the image afresh
        // instead of showing a cached copy.
        Glide.with(this)
                .load(imgUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.service_load_img)
                .error(R.drawable.service_load_img)
                .into(imageView);
    }

    private void initListener() {
        // Without IsCanEdit the right button is neither shown nor wired, so no pick can start from
        // this screen.
        if (isCanEdit) {
            titleBar.setRighVisibleSM(View.VISIBLE);
            titleBar.setRighBackgroundSM(R.drawable.basic_button_more);

            titleBar.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {
                @Override
                public void onAction() {
                    uploadUtils.pick(pick, capture, isCrop);
                }
            });
        }
        uploadUtils.setOnUploadListener(new UploadUtils.OnUploadListener() {
            @Override
            public void success(long id, long resId) {
                onEditSuccess(id, resId);
            }
        });
    }

    public static void setJSCallback(JSCallback mJsCallback) {
        jsCallback = mJsCallback;
    }

    private void onEditSuccess(final long id, final long resId) {
        // clearDiskCache runs on a new thread because Glide requires it off the main thread.
        // clearMemory must run on the main thread, hence the hop back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 清除磁盘缓存是耗时操作，需在后台线程中执行
                Glide.get(ImageEditActivity.this).clearDiskCache();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(ImageEditActivity.this).clearMemory();
                        Intent intent = new Intent();
                        intent.putExtra("Id", id);
                        intent.putExtra("GroupId", resId);
                        setResult(RESULT_OK, intent);
                        // The callback receives the two ids as a long array {id, resId}; the
                        // result intent carries them as "Id" and "GroupId".
                        if (jsCallback != null) {
                            jsCallback.invoke(new long[]{id, resId});
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // The static callback is dropped here so a later launch does not reuse it.
        if (jsCallback != null) {
            jsCallback = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded, whatever its request code or result code.
        uploadUtils.onActivityResult(requestCode, resultCode, intent);
    }
}

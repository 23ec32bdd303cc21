/*
 * Shows a QR code built from the Module extra and the current user ID, as the activity's only
 * view. A missing Module defaults to visitor authorization, and the title is chosen from the
 * module.
 */
package com.brirador.wygljava.activity.yazhushou;

import android.os.Bundle;
import android.widget.ImageView;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Utils;

/**
 * 亚住手二维码: 按传入的 Module 显示当前用户的二维码(如访客授权)
 */
public class YazhushouQrCodeActivity extends BaseActivity {
    /** 访客授权 */
    public static final int MODULE_AUTHORIZATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int module = getIntent().getIntExtra("Module", MODULE_AUTHORIZATION);
        setTitle(module == MODULE_AUTHORIZATION ? "访客授权" : "二维码");
        ImageView imageView = new ImageView(this);
        // e.g. module 1 and user ID 42 encode "1,42"; converting 240dp to pixels keeps the code
        // the same physical size across screen densities.
        imageView.setImageBitmap(BitmapUtils.getBitmapFromQrCodeStr(module + "," + LocalStoreSingleton.getInstance().getUserId(),
                Utils.dp2px(this, 240)));
        // The image view is the whole content, so no layout resource is used.
        setContentView(imageView);
    }
}

/*
 * Shows a translucent layout and then passes itself to the Getui SDK's GTServiceManager in
 * onCreate, after the base setup, so the SDK can handle its notification.
 */
package com.brirador.wygljava.activity;

import android.os.Bundle;

import com.igexin.sdk.GTServiceManager;
import com.brirador.wygljava.R;

/**
 * 透明的Activity，用于处理个推相关的通知
 */
public class TranslucentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent);

        //在onCreate中调用以解析个推相关的通知
        GTServiceManager.getInstance().onActivityCreate(this);
    }
}

/*
 * Only a redirect: it opens the offline saved list and finishes at once, so going back from that
 * list skips this screen.
 */
package com.brirador.wygljava.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brirador.wygljava.activity.service.OffLineSaveListActivity;

/**
 * 数据同步: 打开离线保存、待上传的数据列表
 */
public class DataSyncActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, OffLineSaveListActivity.class));
        finish();
    }
}

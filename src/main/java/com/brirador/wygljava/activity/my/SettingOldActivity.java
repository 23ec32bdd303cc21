/*
 * Builds the settings menu through MenuListActivity. Each addItem call appends an entry that
 * either opens an activity or runs a Runnable, in the order added, and showMenu then displays them
 * under the given title.
 */
package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.os.Bundle;

import com.brirador.wygljava.activity.userInfo.LoginActivity;

/**
 * 设置: 切换项目、RFID 标签、指纹登录、缓存、关于与退出登录
 */
public class SettingOldActivity extends MenuListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addItem("切换项目", SettingPrecinctActivity.class);
        addItem("RFID标签设置", RFIDSettingActivity.class);
        addItem("指纹登录", UserLoignMenuActivity.class);
        addItem("缓存管理", CacheManageActivity.class);
        addItem("关于", UserAboutActivity.class);
        addItem("退出登录", new Runnable() {
            @Override
            public void run() {
                // The steps run in this order: log out, close the application's screens through
                // mApplication.finish, open LoginActivity, and finish this screen last.
                logout(false);
                mApplication.finish();
                startActivity(new Intent(SettingOldActivity.this, LoginActivity.class));
                finish();
            }
        });
        showMenu("设置");
    }
}

/*
 * Builds a column of buttons at run time, one per login method offered, plus cancel. A tap returns
 * that method's result code and closes the screen.
 */
package com.brirador.wygljava.activity.userInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 切换登录方式: 返回 20 指纹、6 密码、30 手势(登录页按结果码切换)
 */
public class ChangeLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);
        // The fingerprint choice (result 20) is offered only when fingerprint login is switched on
        // in the local store.
        if (LocalStoreSingleton.getInstance().getIsOpenFigner()) {
            addChoice(lay, "指纹登录", 20);
        }
        addChoice(lay, "密码登录", 6);
        // The gesture choice (result 30) is offered only when a gesture has been stored.
        if (LocalStoreSingleton.getInstance().getGestureNum() != null) {
            addChoice(lay, "手势登录", 30);
        }
        // Cancel returns RESULT_CANCELED, while password (6) is always offered.
        addChoice(lay, "取消", RESULT_CANCELED);
        setContentView(lay);
    }

    /**
     * Each button keeps its own final result code, sets it as the result and finishes, so only one
     * choice is ever returned.
     */
    private void addChoice(LinearLayout lay, String text, final int resultCode) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(resultCode);
                finish();
            }
        });
        lay.addView(button);
    }
}

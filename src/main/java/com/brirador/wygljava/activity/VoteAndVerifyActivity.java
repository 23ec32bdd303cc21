/*
 * Asks for a verification code and opens a web view menu for the vote verify page. The page
 * address is built from the Java base url, the code and the current user's id.
 */
package com.brirador.wygljava.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import butterknife.ButterKnife;

/**
 * 投票核验: 输入核验码后打开核验页
 */
public class VoteAndVerifyActivity extends BaseActivity {
    /**
     * Used right after ButterKnife.bind in onCreate, so these must be set by then.
     */
    HomeTitleBar titleBar;
    EditText etContent;
    TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_and_verify);
        ButterKnife.bind(this);
        titleBar.setCenterTitle("投票核验");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
    }

    void onViewClicked() {
        // Trimmed first, so a code of only spaces counts as empty and "  A12 " is sent as A12.
        String code = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toastShow("请输入核验码", Toast.LENGTH_SHORT);
            return;
        }
        MenuE menu = new MenuE();
        menu.MenuName = "投票核验";
        // The code and the user id are appended as query parameters after the hash route.
        menu.WebURL = MenuUtils.GetJAVAUrl("vote/dist/#/verify?code=") + code
                + "&userId=" + LocalStoreSingleton.getInstance().getUserId();
        Intent intent = MenuUtils.GetWebviewIntent(this, menu);
        startActivity(intent);
    }
}

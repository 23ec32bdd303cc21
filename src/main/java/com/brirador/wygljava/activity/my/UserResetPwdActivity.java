/*
 * Builds a password-change form in code and posts the old and new password through mHttpTask. When
 * the matching success callback arrives, it saves the new password as the stored login password
 * and closes. The new password is kept in a field between save() and onHttpSuccess, because the
 * callback receives only the response.
 */
package com.brirador.wygljava.activity.my;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.Toast;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 修改密码: 原密码、新密码与确认; 成功后保存新密码并返回
 */
public class UserResetPwdActivity extends BaseActivity {
    private EditText edtOld, edtNew, edtConfirm;
    /**
     * Written by save() on every valid or invalid attempt and read back in onHttpSuccess, so it
     * holds the value typed at the last tap of the button.
     */
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new HomeTitleBar(this, null);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("修改密码");
        layout.addView(mTitleBar);
        edtOld = password(layout, "原密码");
        edtNew = password(layout, "新密码");
        edtConfirm = password(layout, "确认新密码");
        Button btnSave = new Button(this);
        btnSave.setText("确定");
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        layout.addView(btnSave);
        setContentView(layout);
    }

    /**
     * Creates a masked text box with the given hint, appends it to the vertical layout and returns
     * it. The boxes appear in the order of the calls.
     */
    private EditText password(LinearLayout layout, String hint) {
        EditText edt = new EditText(this);
        edt.setHint(hint);
        edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(edt);
        return edt;
    }

    private void save() {
        String oldPassword = edtOld.getText().toString();
        newPassword = edtNew.getText().toString();
        // Checks run in order: both fields must be non-empty, then the new password and its
        // confirmation must match exactly. Nothing is trimmed, so a lone space counts as a
        // password.
        if (oldPassword.isEmpty() || newPassword.isEmpty()) {
            toastShow("请输入密码", Toast.LENGTH_SHORT);
        } else if (!newPassword.equals(edtConfirm.getText().toString())) {
            toastShow("两次输入的新密码不一致", Toast.LENGTH_SHORT);
        } else {
            BaseRequestBean<BAccountLogin> bean = new BaseRequestBean<BAccountLogin>();
            bean.t = new BAccountLogin();
            bean.Data = bean.t.getChangePwdReqData(oldPassword, newPassword);
            mHttpTask.doRequest(bean);
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String action) {
        super.onHttpSuccess(result, action);
        // Only the response for action "6" stores the password and closes the screen. Any other
        // action gets just the base handling.
        if ("6".equals(action)) {
            LocalStoreSingleton.getInstance().storeLoginUserInfo(LocalStoreSingleton.getInstance().getUserAccount(), newPassword);
            toastShow("密码修改成功", Toast.LENGTH_SHORT);
            finish();
        }
    }
}

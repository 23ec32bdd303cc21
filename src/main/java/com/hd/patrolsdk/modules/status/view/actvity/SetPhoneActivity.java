/*
 * Lets the user edit their contact phone and submit it through SetPhonePresenter. The starting
 * number comes from a SpHelper store for the chat client's current user. If that is empty, it
 * falls back to DefaultDataManager's property and writes the value into the store. A commit click
 * closes the screen without a request when nothing changed, accepts an 11-digit number of the form
 * checked below or an empty field, and needs a network connection. On success the number is saved
 * to the property and the store and returned under "phone" with RESULT_OK.
 */
package com.hd.patrolsdk.modules.status.view.actvity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.chat.tool.SpHelper;
import com.hd.patrolsdk.modules.status.interfaces.ISetPhoneView;
import com.hd.patrolsdk.modules.status.present.SetPhonePresenter;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hyphenate.chat.EMClient;

/**
 * 个人设置 ---- 手机号
 */
public class SetPhoneActivity extends BaseActivity<SetPhonePresenter, ISetPhoneView> implements ISetPhoneView, View.OnClickListener {

    private EditText etPhone;
    private String phone = "";
    private ImageView ivClear;
    private SpHelper mSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mSp is scoped to the chat client's current user, and it must be set before initInfo
        // reads it.
        mSp = SpHelper.get(EMClient.getInstance().getCurrentUser());
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivClear = (ImageView) findViewById(R.id.ivClear);

        topTitleView.setText(R.string.keeper_phone_num);

        Resources resources = getResources();
        setRightButton(true, resources.getString(R.string.commit), 0);
        rightTitleView.setTextColor(resources.getColor(R.color.color_ff333333));

        rightTitleView.setOnClickListener(this);
        ivClear.setOnClickListener(this);


        initInfo();
    }

    @Override
    protected SetPhonePresenter initPresenter() {
        return new SetPhonePresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_set_phone;
    }

    private void initInfo() {
        // The store under "user_phone" is the first source, so a number saved here earlier wins
        // over the property.
        phone = mSp.getText("user_phone");
        if (TextUtils.isEmpty(phone)) {
            if (null != DefaultDataManager.getsInstance().getProperty() && null != DefaultDataManager.getsInstance().getProperty().contactPhone) {
                phone = DefaultDataManager.getsInstance().getProperty().contactPhone;
            }
            // Writes back whatever phone now holds, so the next opening reads from the store. If
            // the property has no number, the store's own value is written back.
            mSp.putText("user_phone", phone);
        }

        // Setting the text before the TextWatcher is added means this initial fill does not update
        // the clear icon.
        etPhone.setText(phone);

        findViewById(R.id.rl_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the field is not focusable. It enables editing, moves the cursor
                // to the end, syncs the clear icon and shows the keyboard.
                if (!etPhone.isFocusable()) {
                    etPhone.setFocusable(true);
                    etPhone.setFocusableInTouchMode(true);
                    etPhone.requestFocus();
                    etPhone.setSelection(etPhone.getText().toString().length());
                    displayIvClear(etPhone.getText().toString().length());
                    showSoftInput();
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                displayIvClear(len);
            }
        });

        showSoftInput();
    }


    /**
     * Shows the clear icon while there is text and hides it when the field is empty, changing
     * visibility only between GONE and VISIBLE.
     */
    private void displayIvClear(int len) {
        if (null != ivClear) {
            if (len > 0) {
                if (ivClear.getVisibility() == View.GONE)
                    ivClear.setVisibility(View.VISIBLE);
            } else {
                if (ivClear.getVisibility() == View.VISIBLE)
                    ivClear.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_top_right) {
            String phoneNum = etPhone.getText().toString();
            // An unchanged number closes the screen without a request, including when both the
            // original and the field are empty.
            if (phoneNum.equals(phone)) {
                finish();
                return;
            }

            // A number must be 11 characters long, start with "1" and have a second digit above 2.
            // For example, "13812345678" passes because 3 > 2, while "12812345678" fails and shows
            // the format toast.
            if (phoneNum.length() == 11 && phoneNum.startsWith("1") && Integer.parseInt(phoneNum.substring(1, 2)) > 2) {
                if (NetWorkUtils.isNetworkConnected(this)) {
                    presenter.updateHkeeperInfo(phoneNum);
                } else {
                    ToastUtils.showShort("网络异常，请稍后重试");
                }
            } else if ("".equals(phoneNum)) {
                if (NetWorkUtils.isNetworkConnected(this)) {
                    presenter.updateHkeeperInfo(phoneNum);
                } else {
                    ToastUtils.showShort("网络异常，请稍后重试");
                }
            } else {
                ToastUtils.showShort("手机格式不正确");
            }
        } else if (id == R.id.ivClear) {
            etPhone.setText("");
        }
    }


    @Override
    public void onUpdateInfoSuccess() {
        // Reads the field again instead of keeping the submitted value, then updates phone so that
        // it matches what was saved.
        phone = etPhone.getText().toString();

        if (null != DefaultDataManager.getsInstance().getProperty()) {
            DefaultDataManager.getsInstance().getProperty().contactPhone = phone;
        }
        // Keeps the per-user store in step with the server, so the next opening of this screen
        // shows the new number.
        mSp.putText("user_phone", phone);

        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        this.setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onUpdateInfoFailure(int type) {
        // The type argument is not used, and every failure shows the same network toast.
        ToastUtils.showShort("网络异常，请稍后重试");
    }


    @Override
    protected ISetPhoneView initView() {
        return this;
    }

}

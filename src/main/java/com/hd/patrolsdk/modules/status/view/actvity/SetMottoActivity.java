/*
 * Lets the user edit a motto that arrives in the launching Intent and submit it through
 * SetMottoPresenter. onCreate adds the commit button, wires the listeners and input filters, and
 * then fills the field. A commit click checks the text and the network, and it calls the presenter
 * only when the text differs from the original. On success the new motto is written to
 * DefaultDataManager's property and returned as a RESULT_OK extra under "motto", and then the
 * screen closes.
 */
package com.hd.patrolsdk.modules.status.view.actvity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.alrebex.it.hdtoolkits.toast.ToastUtil;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.status.present.SetMottoPresenter;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

/**
 * 个人设置 ---- 座右铭
 */
public class SetMottoActivity extends BaseActivity<SetMottoPresenter, SetMottoPresenter.IView> implements SetMottoPresenter.IView, View.OnClickListener {
    private EditText etMotto;
    /**
     * Holds the motto as received, which is compared with the edited text to skip unchanged
     * submits. It becomes null if the Intent has no "motto" extra.
     */
    private String motto = "";

    private ImageView ivClear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRightButton(true, this.getResources().getString(R.string.commit), 0);

        initViews();
        // initInfo runs after initViews because it writes into etMotto, and the TextWatcher added
        // there then shows the clear icon for a non-empty motto.
        initInfo();
    }

    private void initViews(){
        topTitleView.setText(R.string.keeper_motto);

        etMotto = (EditText) findViewById(R.id.et_motto);
        ivClear = (ImageView)findViewById(R.id.ivClear);

        rightTitleView.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        findViewById(R.id.rl_motto).setOnClickListener(this);
        etMotto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText from initInfo and the clear button, so the
                // icon always follows the current length.
                int len = s.length();
                displayIvClear(len);
            }
        });

        etMotto.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Rejects a lone newline typed while the field holds only whitespace. Returning ""
                // drops the input and returning null keeps it unchanged. For example, Enter on an
                // empty field shows a toast and is dropped, but Enter after "abc" is kept.
                if (source.toString().length()==1&&source.toString().contains("\n")&&etMotto.getText().toString().trim().length()==0){
                    ToastUtil.showShort("请输入字符");
                    return "";
                }

                return null;
            }
        },new InputFilter.LengthFilter(50)});
    }

    /**
     * Shows the clear icon while there is text and hides it when the field is empty. It changes
     * visibility only from GONE to VISIBLE or back, so an INVISIBLE icon is left alone.
     */
    private void displayIvClear(int len){
        if (null != ivClear){
        if (len > 0 ){
            if (ivClear.getVisibility() == View.GONE)
                ivClear.setVisibility(View.VISIBLE);
        }else{
            if (ivClear.getVisibility() == View.VISIBLE)
                ivClear.setVisibility(View.GONE);
        }
        }
    }


    private void initInfo(){
        Intent intent = getIntent();
        motto = intent.getStringExtra("motto");

        Resources resource = this.getResources();
        rightTitleView.setTextColor(resource.getColor(R.color.color_ff333333));

        etMotto.setText(motto);
    }

    @Override
    protected SetMottoPresenter initPresenter() {
        return new SetMottoPresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_set_motto;
    }

    @Override
    public void setMottoSuccess() {
        // The shared property may be null, and in that case only the result Intent carries the new
        // motto.
        if (null != DefaultDataManager.getsInstance().getProperty()){
            DefaultDataManager.getsInstance().getProperty().motto = etMotto.getText().toString();
        }

        ToastUtils.showShort("保存成功");


        Intent intent = new Intent();
        // Returns the field text untrimmed, while setMotto was given the trimmed text.
        intent.putExtra("motto", etMotto.getText().toString());
        this.setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void setMottoFailed(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_top_right){
            // Text made only of whitespace counts as empty and is rejected before any network
            // check.
            if (TextUtils.isEmpty(etMotto.getText().toString().trim())){
                ToastUtil.showShort("请输入字符");
                return;
            }

            if (!NetWorkUtils.isNetworkConnected(this)) {
                ToastUtils.showShort("网络连接失败");
                return;
            }

            // 判断内容是否改变
            if (!TextUtils.equals(motto, etMotto.getText().toString())){
                presenter.setMotto(etMotto.getText().toString().trim());
            }else{
                finish();
            }

        }else if (v.getId() == R.id.ivClear){
            etMotto.setText("");
        } else if (v.getId() == R.id.rl_motto) {
            // Acts only while the field is not focusable. It enables editing, moves the cursor to
            // the end, syncs the clear icon and opens the keyboard, and later taps on the row do
            // nothing here.
            if (!etMotto.isFocusable()){
                etMotto.setFocusable(true);
                etMotto.setFocusableInTouchMode(true);
                etMotto.requestFocus();
                etMotto.setSelection(etMotto.getText().toString().length());
                displayIvClear(etMotto.getText().toString().length());
                showSoftInput();
            }

        }
    }

    @Override
    protected SetMottoPresenter.IView initView() {
        return this;
    }

}

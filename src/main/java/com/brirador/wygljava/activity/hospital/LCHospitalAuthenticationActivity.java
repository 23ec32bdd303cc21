/*
 * Checks whether the current user has authorised a hospital web service, then either opens it
 * straight away or shows a consent panel. initData asks the presenter for the auth state using the
 * company and user IDs from LocalStoreSingleton, and the answer arrives in onGetAuthSuccess or
 * onGetAuthFailure. The consent panel needs both agreement boxes ticked before the login button
 * sends an authorisation request, whose outcome arrives in onRequestAuthSuccess. Both success
 * paths add a token parameter to the incoming URL and open it in WebViewActivity.
 */
package com.brirador.wygljava.activity.hospital;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.net.URLEncoder;

public class LCHospitalAuthenticationActivity extends BaseActivity implements LCHospitalAuthenticationContract.View {

    /**
     * Intent extra key for the base web address; initView reads it into mUrl.
     */
    public static final String EXTRA_URL = "extra_url";

    @InjectPresenter
    private LCHospitalAuthenticationPresenter mPresenter;

    /**
     * These view fields are package-visible so that the companion _ViewBinding class can assign
     * them.
     */
    CommonTitleView titleView;
    TextView tvDescription;
    ImageView ivAgreePublicInfo;
    ImageView ivAgreePersonalInfo;
    TextView tvAuthLogin;
    LinearLayout llWrapper;

    private String mUrl;
    /**
     * Consent flags, both false at start. The two agreement rows toggle them, and setView and the
     * login click read them.
     */
    public boolean agreePersonalInfo;
    private boolean agreePublicInfo;

    private String mDescription = "该应用由与蓝湾合作的第三方开发\n如出现不明广告、抽奖页面等请即刻离开页面\n" +
            "并联系蓝湾客服，电话：400-000-0000";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lc_hospital_authentication;
    }

    @Override
    protected void initView() {
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        titleView.setTitle("蓝湾医院")
                .setTitleColor(R.color.color_gray_3)
                .setTitleTypeface(Typeface.DEFAULT_BOLD)
                .setBackBackground(R.color.color_white)
                .setBackIcon(R.drawable.basic_back_dark);
        tvDescription.setText(mDescription);
        setView();
    }

    private void setView() {
        ivAgreePublicInfo.setImageResource(agreePublicInfo?R.drawable.icon_lc_hospital_check_selected:R.drawable.icon_lc_hospital_check_normal);
        ivAgreePersonalInfo.setImageResource(agreePersonalInfo?R.drawable.icon_lc_hospital_check_selected:R.drawable.icon_lc_hospital_check_normal);
        // The button starts grey and takes the main colour only when both flags are true,
        // mirroring the check in onViewClicked.
        tvAuthLogin.setBackgroundColor(mContext.getResources().getColor(R.color.gray_98));
        if (agreePersonalInfo && agreePublicInfo){
            tvAuthLogin.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
        }
    }

    @Override
    protected void initData() {
        getLCHospitalAuth();
    }

    private void getLCHospitalAuth() {
        showLoading();
        mPresenter.getLcHospitalAuth(LocalStoreSingleton.getInstance().getCompanyID(),
                LocalStoreSingleton.getInstance().getUserId());
    }

    @Override
    public void onGetAuthSuccess(int IsAuth) {
        // 1 means the user is already authorised; any other value reveals the consent panel
        // llWrapper.
        if (IsAuth == 1){
            startHospital();
        }else {
            llWrapper.setVisibility(View.VISIBLE);
        }
    }

    private void startHospital(){
        StringBuffer sb = new StringBuffer();
        sb.append(mUrl);
        // Chooses the separator so that the token joins any existing query: "h/p" becomes
        // "h/p?token=…", "h/p?a=1" becomes "h/p?a=1&token=…", and "h/p?" gets "token=" directly.
        if (mUrl.contains("?")){
            if (!mUrl.endsWith("?")){
                sb.append("&");
            }
        }else {
            sb.append("?");
        }
        sb.append("token=");
        // The external ID is URL-encoded so that characters such as & or = in it cannot split the
        // query.
        sb.append(URLEncoder.encode(LocalStoreSingleton.getInstance().getExtID()));
        LogUtil.e("url = " + mUrl);
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("matterUrl", sb.toString());
        intent.putExtra("matterTitle", "蓝湾医院");
        startActivity(intent);
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onGetAuthFailure() {
        // No consent panel is shown on failure; the activity goes to AppManager's
        // detachLastActivity, as it does after the web page is opened.
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onRequestAuthSuccess(int result) {
        // 1 means the grant succeeded. Otherwise the user stays on the panel and can tap again.
        if (result == 1){
            ToastUtil.show("授权成功");
            startHospital();
        }else {
            ToastUtil.show("授权失败");
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_agree_public_info:
                agreePublicInfo = !agreePublicInfo;
                setView();
                break;
            case R.id.ll_agree_personal_info:
                agreePersonalInfo = !agreePersonalInfo;
                setView();
                break;
            case R.id.tv_auth_login:
                // Clicks do nothing until both boxes are ticked, which matches the grey button
                // state set in setView.
                if (agreePublicInfo && agreePersonalInfo){
                    showLoading();
                    mPresenter.requestLcHospitalAuth(LocalStoreSingleton.getInstance().getCompanyID(),
                            LocalStoreSingleton.getInstance().getUserId());
                }
                break;
        }
    }
}

/*
 * Shows the About screen. It has a title bar, brand text that depends on which package checks on
 * GlobalApplication pass, the installed version, and optional sections that the launching Intent
 * can hide. Three rows send clicks through onClick: one to the guide screen, one to a privacy
 * policy page in WebViewActivity, and one to UserVersionActivity. The name text opens a separate
 * web page. All wiring happens once in initView, which onCreate calls after setting the layout so
 * the views exist before they are looked up.
 */
package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.GuideActivity;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

public class UserAboutActivity extends BaseActivity implements View.OnClickListener{
    public RelativeLayout m_aTC_version_detail;
    public RelativeLayout my_setting_menu_ys;
    public RelativeLayout m_aTC_welcome;
    public TextView m_aTC_version;
    public ImageView imvInfo;
    public TextView tv_name,tv_name2;
    private LinearLayout lnlItem;
    private LinearLayout lnlVersionInfo;

    /**
     * Passed to WebViewActivity under the matterUrl extra when the privacy row is tapped.
     */
    private final String ysUrl="https://uat-h5.vendor-cloud.example/smartapp/Protocals.html#/SmartVillage/homeKeeperPrivacyProtocal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_user_about);
        initView();
    }

    private void initView() {
        mTitleBar = (HomeTitleBar) findViewById(R.id.a_user_about_title);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("关于");

        imvInfo = (ImageView) findViewById(R.id.imvInfo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        // The three package checks run in order and do not exclude each other, so a later match
        // overrides text set by an earlier one; for example, if both the first and third checks
        // pass, tv_name ends up with the third branch's text.
        if (GlobalApplication.getInstance().isPackageYaZhuShou(this))
            tv_name.setText("示例企业甲");
        if(GlobalApplication.getInstance().isPackageHengDa(this)) {
            imvInfo.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            tv_name2.setVisibility(View.GONE);
        }
        if (GlobalApplication.getInstance().isPackageMD(this)) {
            tv_name.setText("示例企业乙");
            tv_name2.setText("版权所有©2004-2019");
        }

        m_aTC_version = (TextView) findViewById(R.id.device_vers_text);
        m_aTC_welcome = (RelativeLayout) findViewById(R.id.my_setting_menu_welcome);
        my_setting_menu_ys= (RelativeLayout) findViewById(R.id.my_setting_menu_ys);
        my_setting_menu_ys.setOnClickListener(this);
        m_aTC_version.setText("版本号：" + Utils.getVersion(this));

        m_aTC_welcome.setOnClickListener(this);

        m_aTC_version_detail = (RelativeLayout) findViewById(R.id.my_setting_menu_version);
        m_aTC_version_detail.setOnClickListener(this);

        lnlItem = (LinearLayout)findViewById(R.id.lnlItem);

        // 显示/隐藏项目
        if(getIntent().getBooleanExtra("IsHideItem", false))
            lnlItem.setVisibility(View.GONE);

        // The version block is hidden by default because the extra's fallback is true, so it shows
        // only when the caller passes IsHideVersionInfo as false; IsHideItem works the other way
        // and hides its section only when passed true.
        lnlVersionInfo = (LinearLayout)findViewById(R.id.lnlVersionInfo);

        //显示/隐藏版本信息
        if(getIntent().getBooleanExtra("IsHideVersionInfo", true))
            lnlVersionInfo.setVisibility(View.GONE);

        //备案号
        tv_name.setOnClickListener(v -> {
            Intent intent = new Intent(UserAboutActivity.this,
                    WebViewActivity.class);
            intent.putExtra("matterUrl", "https://beian.miit.gov.cn");
            startActivity(intent);
        });
    }

    @Override
    public void onClick(View paramView) {

        // Each case builds its own Intent, and a click from any id not listed does nothing.
        switch (paramView.getId()) {
            case R.id.my_setting_menu_welcome: {
                Intent intent = new Intent(UserAboutActivity.this,
                        GuideActivity.class);
                // The flag tells GuideActivity it was opened from here; this activity then
                // finishes, so going back from the guide does not return to this screen.
                intent.putExtra("2aboutus_flag", true);
                startActivity(intent);
                finish();

            }
                break;
            case R.id.my_setting_menu_ys: {
                Intent intent = new Intent(UserAboutActivity.this,
                        WebViewActivity.class);
                intent.putExtra("matterTitle", "隐私政策");
                intent.putExtra("matterUrl", ysUrl);
                startActivity(intent);
            }
                break;
            case R.id.my_setting_menu_version: {
                Intent intent = new Intent(UserAboutActivity.this,
                        UserVersionActivity.class);
                startActivity(intent);
            }
                break;
        }
    }

}

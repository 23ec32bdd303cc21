/*
 * Displays one account's contact details and lets the user text or call its numbers. The user id
 * comes from the launching intent. Each onResume builds a request, shows a loading dialog and
 * sends it through mHttpTask, and a pull-to-refresh gesture sends the same request again.
 * onHttpSuccess fills the views from the returned BAccountInfo for request code "9007", writing
 * "无" for missing values. onHttpFinish closes the refresh indicator and the loading dialog after
 * 500 ms, and the click handlers read numbers back from the text views, so they act on whatever
 * the last successful response displayed.
 */
package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountInfo;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.CircleImageView;

import java.util.Date;

public class ContactInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by the response record on each "9007" reply, and may become null if that reply
     * carries no record.
     */
    private BAccountInfo aInfo = new BAccountInfo();
    /**
     * 头像
     */
    private CircleImageView imvPhoto;
    /**
     * 头像的文字显示
     */
    private TextView txvPhoto;
    /**
     * 姓名
     */
    private TextView txvUserName;
    /**
     * 性别
     */
    private TextView txvSexName;
    /**
     * 上次登录的最后时间
     */
    private TextView txvLastLoginTime;
    /**
     * 移动电话
     */
    private TextView txvMobilePhone;
    /**
     * 手机短号
     */
    private TextView txvMobileCutty;
    /**
     * 公司电话
     */
    private TextView txvCompanyPhone;
    /**
     * 办公电话
     */
    private TextView txvOfficePhone;
    /**
     * Email
     */
    private TextView txvEmail;
    /**
     * 所属种类
     */
    private TextView txvBusinessName;
    /**
     * 所属班组
     */
    private TextView txvAncestorName;
    /**
     * 所属账号
     */
    private TextView txvAccount;
    /*
     * 证书
     */
    private TextView txvCertificateName;
    /**
     * 职位
     */
    private TextView  tv_postion;
    /**
     * 短信移动
     */
    private ImageView imgSms_MP;
    /**
     * 通话移动
     */
    private ImageView imgCall_MP;
    
    private ImageView imgSms_MC;
    
    private ImageView imgCall_MC;
    /**
     * 公司电话短信
     */
    private ImageView imgSms_CP;
    /**
     * 公司电话通话
     */
    private ImageView imgCall_CP;

    private ImageView imgCall_OF;

    
    private LinearLayout toChat_LL;
    
    private LinearLayout toCall_LL;

    private LinearLayout lnlCertificateName;
    
    private LinearLayout changeRelation_LL;

    private LinearLayout back_LL;

    private LinearLayout bottom_LL;
    
    private PullToRefreshScrollView scrollview;

    /**
     * Read from the "UserId" intent extra; 0 means no id was passed, and runRunnable then builds
     * the request with the no-argument getReqData.
     */
    private int UserId;
    
    private ColorHeadPhotoUtils colorHeadPhotoUtils;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_contact_info);
        UserId = getIntent().getIntExtra("UserId", 0);
        initView();
    }

    private void initView(){
        this.scrollview = (PullToRefreshScrollView) this.findViewById(R.id.my_pull_refresh_scrollview);
        this.imvPhoto = (CircleImageView) findViewById(R.id.imvPhoto);
        this.txvPhoto = (TextView) findViewById(R.id.txvPhoto);
        this.txvUserName = (TextView) findViewById(R.id.txvUserName);
        this.txvSexName = (TextView) findViewById(R.id.txvSexName);
        this. txvLastLoginTime = (TextView) findViewById(R.id.txvLastLoginTime);
        this.txvMobilePhone = (TextView) findViewById(R.id.txvMobilePhone);
        this.txvMobileCutty = (TextView) findViewById(R.id.txvMobileCutty);
        this.txvCompanyPhone = (TextView) findViewById(R.id.txvCompanyPhone);
        this.txvOfficePhone = (TextView) findViewById(R.id.txvOfficePhone);
        this.txvEmail = (TextView) findViewById(R.id.txvEmail);
        this.txvBusinessName = (TextView) findViewById(R.id.txvBusinessName);
        this. txvAncestorName = (TextView) findViewById(R.id.txvAncestorName);
        this. txvAccount = (TextView) findViewById(R.id.txvAccount);
        this. txvCertificateName = (TextView) findViewById(R.id.txvCertificateName);
        this.tv_postion = (TextView) findViewById(R.id.tv_postion);
        this.lnlCertificateName = (LinearLayout) findViewById(R.id.lnlCertificateName);
        this.imgSms_MP = (ImageView) findViewById(R.id.imgSms_MP);
        this.imgCall_MP = (ImageView) findViewById(R.id.imgCall_MP);
        this. imgSms_MC = (ImageView) findViewById(R.id.imgSms_MC);
        this. imgCall_MC = (ImageView) findViewById(R.id.imgCall_MC);
        this. imgSms_CP = (ImageView) findViewById(R.id.imgSms_CP);
        this. imgCall_CP = (ImageView) findViewById(R.id.imgCall_CP);
        this.imgCall_OF = (ImageView) findViewById(R.id.imgCall_OF);
        this. toChat_LL = (LinearLayout) findViewById(R.id.toChat_LL);
        this.toCall_LL = (LinearLayout) findViewById(R.id.toCall_LL);
        this. changeRelation_LL = (LinearLayout) findViewById(R.id.changeRelation_LL);
        this. back_LL = (LinearLayout) findViewById(R.id.back_LL);
        this.bottom_LL = (LinearLayout) findViewById(R.id.bottom_LL);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs here rather than in onCreate, so the profile is fetched again each time the
        // screen returns to the foreground. The listeners are also set on each resume;
        // setOnClickListener replaces the earlier one rather than adding another.
        initData();
        imgSms_MP.setOnClickListener(this);
        imgCall_MP.setOnClickListener(this);
        imgSms_MC.setOnClickListener(this);
        imgCall_MC.setOnClickListener(this);
        imgSms_CP.setOnClickListener(this);
        imgCall_CP.setOnClickListener(this);
        imgCall_OF.setOnClickListener(this);
        toChat_LL.setOnClickListener(this);
        toCall_LL.setOnClickListener(this);
        changeRelation_LL.setOnClickListener(this);
        back_LL.setOnClickListener(this);
        // A pull gesture sends the same request again; onHttpFinish later ends the refresh
        // animation.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                runRunnable();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The SMS and call buttons read the number from the matching text view, so a number that
        // arrived as null is passed on as the text "无". toCall_LL dials the mobile number, the
        // same one imgCall_MP uses.
        switch (view.getId()){
            case R.id.imgSms_MP://移动手机的短信
                sendMsg(txvMobilePhone.getText().toString());
                break;
            case R.id.imgCall_MP://移动手机的电话
                call(txvMobilePhone.getText().toString());
                break;
            case R.id.imgSms_MC://短号的短信
                sendMsg(txvMobileCutty.getText().toString());
                break;
            case R.id.imgCall_MC://短号的电话
                call(txvMobileCutty.getText().toString());
                break;
            case R.id.imgSms_CP://公司电话的短信
                sendMsg(txvCompanyPhone.getText().toString());
                break;
            case R.id.imgCall_CP:
                call(txvCompanyPhone.getText().toString());
                break;
            case R.id.imgCall_OF:
                call(txvOfficePhone.getText().toString());
                break;
            case R.id.toChat_LL://聊天
                Toast.makeText(this,"该功能暂时未开放",Toast.LENGTH_SHORT).show();
                break;
            case R.id.toCall_LL://拨打电话
                call(txvMobilePhone.getText().toString());
                break;
            case R.id.changeRelation_LL:
                Toast.makeText(this,"该功能暂时未开放",Toast.LENGTH_SHORT).show();
                break;
            case R.id.back_LL:
                finish();
                break;
        }
    }

    private void initData(){
        colorHeadPhotoUtils = new ColorHeadPhotoUtils();
        String appSetting =  LocalStoreSingleton.getInstance().getAppSetting();
        // The bottom bar is hidden when the stored app setting is empty or its second character is
        // '0'; for example, "10" hides it and "11" keeps it. The empty test comes first, so
        // charAt(1) is not reached for an empty string.
        if(appSetting.equals("")||appSetting.charAt(1) == '0'){//通讯录功能显示
            bottom_LL.setVisibility(View.GONE);
        }
        runRunnable();
    }

    /**
     * 发送短信
     * @param receiver 接收者号码
     */
    private void sendMsg(String receiver){
        // "无" is the text onHttpSuccess writes for a missing number, so it is refused with a
        // dialog instead of opening a messaging app.
        if(receiver.equals("无")){
            showConfirmDialog(null, "非有效电话",
                    "确定", null, false, null);
            return ;
        }else {
            // The smsto: scheme with ACTION_SENDTO opens a messaging app addressed to the
            // receiver.
            Uri uri = Uri.parse("smsto:" + receiver);
            startActivity(new Intent(Intent.ACTION_SENDTO, uri));
        }
    }

    /**
     * 实现电话 功能
     */
    private void call(String mobile){
        Utils.callPhone(ContactInfoActivity.this, mobile);
    }

    private void runRunnable(){
        showLoadingMessage();
        BaseRequestBean<BAccountInfo> requestBean = new BaseRequestBean<BAccountInfo>();
        BAccountInfo reqData = new BAccountInfo();
        requestBean.t = reqData;
        // With UserId 0 the request uses the no-argument getReqData; otherwise the id is passed
        // in, so UserId 15 calls getReqData(15).
        requestBean.Data = UserId == 0 ? reqData.getReqData() : reqData.getReqData(UserId);
        mHttpTask.doRequest(requestBean, false);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);
        // Only replies with request code "9007" fill the view; for any other code only the base
        // class handling runs.
        if (requestCode.equals("9007")) {
            aInfo = (BAccountInfo) responseData.record;

            if (null != aInfo) {
                // A photo URL that is empty or the literal text "null" is passed as null; any
                // other value goes through MenuUtils.GetAccessUrl before it reaches setPhoto.
                colorHeadPhotoUtils.setPhoto(aInfo.UserId, aInfo.UserName, TextUtils.isEmpty(aInfo.PhotoUrl)  ||  aInfo.PhotoUrl.equals("null")? null : MenuUtils.GetAccessUrl(aInfo.PhotoUrl), txvPhoto,
                        imvPhoto, aInfo.UserId);

                txvUserName.setText(aInfo.UserName == null ? "无" : aInfo.UserName);
                // A null SexName, or any value other than "女", gets the male
                // background.
                if ("女".equals(aInfo.SexName)) {
                    txvSexName.setBackgroundResource(R.drawable.female);
                } else {
                    txvSexName.setBackgroundResource(R.drawable.man);
                }
                Date date = DataUtils.getDate(aInfo.LastLoginTime);
                // Date.getYear returns the year minus 1900, so the test is true only for a parsed
                // year before 1900, which is shown as no previous login. A date in 2020 gives 120
                // + 1900 = 2020, so the formatted time is shown.
                txvLastLoginTime.setText(date.getYear() + 1900 < 1900 ? "上次登录：无" : "上次登录：" + DataUtils.getDateTimeFormatNormal(aInfo.LastLoginTime));
                txvMobilePhone.setText(aInfo.MobilePhone == null ? "无" : aInfo.MobilePhone);
                txvMobileCutty.setText(aInfo.MobileCutty == null ? "无" : aInfo.MobileCutty);
                txvCompanyPhone.setText(aInfo.CompanyPhone == null ? "无" : aInfo.CompanyPhone);
                txvOfficePhone.setText(aInfo.OfficePhone == null ?"无" : aInfo.OfficePhone);
                txvEmail.setText(aInfo.Email == null ? "无" : aInfo.Email);
                txvBusinessName.setText(aInfo.BusinessName == null ? "无" : aInfo.BusinessName);
                txvAncestorName.setText(aInfo.AncestorName == null ? "无" : aInfo.AncestorName);
                txvAccount.setText(aInfo.Account == null ? "无" : aInfo.Account);
                txvCertificateName.setText(aInfo.CertificateName == null ? "无" : aInfo.CertificateName);
                // The certificate row is hidden only when ParamValue is exactly "0"; a null, empty
                // or any other value leaves it visible.
                boolean isShown=!TextUtils.isEmpty(aInfo.ParamValue)&&aInfo.ParamValue.equals("0");
                lnlCertificateName.setVisibility(isShown?View.GONE:View.VISIBLE);
                tv_postion.setText(aInfo.BusinessLevelName != null ? aInfo.BusinessLevelName : "无");

            }
        }
    }

    @Override
    public void onHttpFinish() {
        // The refresh indicator and the loading dialog both close 500 ms after the request
        // finishes, through runnables posted to mHandler. The scroll view is only touched when it
        // has been assigned.
        if (scrollview != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //加载完毕后回滚显示完成
                    scrollview.onRefreshComplete();
                }
            },500);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        },500);
    }
}

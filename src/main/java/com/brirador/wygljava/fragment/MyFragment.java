/*
 * Shows the signed-in user's profile screen: name, department, app version, server name and head
 * image, plus menu rows that open other activities or web pages. onCreateView fixes the call
 * order: initView binds views and creates the avatar helper, updateHeadImg draws the avatar and
 * sets headPicName, then initData sends the account requests and initListener wires the clicks.
 * Replies come back through onHttpSuccess, which writes account fields into LocalStoreSingleton
 * and re-downloads or deletes the local head image. Results from the avatar and server screens
 * come back through onActivityResult, which redraws the head image or sends the user back to
 * login.
 */
package com.brirador.wygljava.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaeger.library.StatusBarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.my.SettingActivity;
import com.brirador.wygljava.activity.my.UserAboutActivity;
import com.brirador.wygljava.activity.my.UserResetPwdActivity;
import com.brirador.wygljava.activity.my.UserSettingActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.activity.userInfo.ServerSettingActivity;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountDateInfo;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountInfo;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.weex.Weex;

import java.io.File;
import java.util.Calendar;

/**
 * 我的
 */
public class MyFragment extends BaseFragment{

    private final String TAG = MyFragment.class.getSimpleName();
    /**
     * Request code for ServerSettingActivity; it must differ from USER_SETTING so onActivityResult
     * can tell the two results apart.
     */
    private final int CHANGE_SERVER = 11;

    private LinearLayout lnl_user_my_menu_server;
    private LinearLayout lnl_personal;

    private LinearLayout lnl_attendance_line;//考勤的父布局条

    private CircleImageView imvPhoto;//头像
    private TextView txvPhoto;//头像姓名首字母

    private RelativeLayout user_my_menu_change_psd;//修改密码
    private RelativeLayout user_my_menu_checkversion;//检查更新
    private RelativeLayout user_my_menu_server;//地址设置
    private RelativeLayout user_my_menu_setting;//高级设置
    private RelativeLayout user_my_menu_about;//关于
    private RelativeLayout user_my_menu_personal_info,user_my_menu_wage,user_my_menu_attendance;

    private TextView  user_name , user_department, user_version,user_server_name;

    private RelativeLayout order_topLayout;

    private int AppRoleID;
    /**
     * Holds the last version record from a "4010" reply; it is null if that reply carried no
     * record.
     */
    private BVersionInfo vInfo;

    /**
     * File name of the cached head image; it is set only in updateHeadImg, and the "9007" branch
     * reuses it to build the same path.
     */
    private String headPicName;
    /**
     * Request code for UserSettingActivity; a RESULT_OK back with this code redraws the avatar.
     */
    private static final int USER_SETTING = 10;
    private  ColorHeadPhotoUtils colorHeadPhotoUtils;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my, container, false);
        //设置状态栏
        StatusBarUtil.setTransparentForImageViewInFragment(getActivity(), null);
        // initView must run before updateHeadImg, because updateHeadImg uses colorHeadPhotoUtils
        // and the avatar views that initView creates.
        initView(v);
        updateHeadImg();
        // This sends the account requests. By now headPicName has already been set by
        // updateHeadImg.
        initData();
        initListener();
        return v;
    }

    @Override
    public void onMainAction() {
    }

    private void initView(View v) {
        // mRefreshLayout, mHttpTask, mImageLoader and mHandler are not declared here, so they are
        // inherited from BaseFragment.
        mRefreshLayout = (PullToRefreshScrollView) v.findViewById(R.id.my_pull_refresh_scrollview);

        order_topLayout = (RelativeLayout) v.findViewById(R.id.order_topLayout);
        user_my_menu_change_psd = (RelativeLayout) v.findViewById(R.id.user_my_menu_change_psd);
        user_my_menu_checkversion = (RelativeLayout) v.findViewById(R.id.user_my_menu_checkversion);

        user_my_menu_server = (RelativeLayout) v.findViewById(R.id.user_my_menu_server);
        user_my_menu_setting = (RelativeLayout) v.findViewById(R.id.user_my_menu_setting);
        user_my_menu_about = (RelativeLayout) v.findViewById(R.id.user_my_menu_about);

        user_my_menu_personal_info = (RelativeLayout) v.findViewById(R.id.user_my_menu_personal_info);
        user_my_menu_wage = (RelativeLayout) v.findViewById(R.id.user_my_menu_wage);
        user_my_menu_attendance = (RelativeLayout) v.findViewById(R.id.user_my_menu_attendance);

        user_server_name = (TextView) v.findViewById(R.id.user_server_name);
        user_name = (TextView) v.findViewById(R.id.name);
        user_department = (TextView) v.findViewById(R.id.department);
        user_version = (TextView) v.findViewById(R.id.user_version);
        imvPhoto = (CircleImageView) v.findViewById(R.id.imvPhoto);
        txvPhoto = (TextView) v.findViewById(R.id.txvPhoto);

        lnl_personal = (LinearLayout) v.findViewById(R.id.lnl_personal);
        lnl_user_my_menu_server = (LinearLayout) v.findViewById(R.id.lnl_user_my_menu_server);
        lnl_attendance_line= (LinearLayout) v.findViewById(R.id.lnl_attendance_line);

        Calendar.getInstance();

        // Sets the default header background; the isPackageMD branch below may replace it.
        order_topLayout.setBackgroundResource(R.drawable.my_bg1);

        // In this package variant the personal section is shown, and the server, change-password
        // and attendance rows are hidden.
        if (GlobalApplication.getInstance().isPackageMD(getActivity())) {
            order_topLayout.setBackgroundResource(R.drawable.my_bg_mingde);
            lnl_personal .setVisibility(View.VISIBLE);
            lnl_user_my_menu_server .setVisibility(View.GONE);
            user_my_menu_change_psd .setVisibility(View.GONE);
            lnl_attendance_line .setVisibility(View.GONE);

            // The cast needs the check-version row to sit in a LinearLayout, or it throws
            // ClassCastException. The 10 dp top margin is turned into pixels for the current
            // screen.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) user_my_menu_checkversion .getLayoutParams();
            linearParams.topMargin= Utils.dp2px(getActivity(),10);
            user_my_menu_checkversion .setLayoutParams(linearParams);
        }

        user_name.setText(""+LocalStoreSingleton.getInstance().getUserName());
        user_department.setText(LocalStoreSingleton.getInstance().getDepartmentName());
        user_version.setText(""+Utils.getVersion(getActivity()));

        // Created last in initView, but always before updateHeadImg, which uses it.
        colorHeadPhotoUtils=new ColorHeadPhotoUtils();
    }

    private void initData() {
        // The same two requests run again on each pull-to-refresh.
        runRunnable();
    }
    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                runRunnable();
            }
        });

        user_my_menu_change_psd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), UserResetPwdActivity.class);
                startActivity(intent);
            }
        });
        user_my_menu_checkversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((MainActivity)getActivity()).checkVersionandTime(mHttpTask, false);
            }
        });

        user_my_menu_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), ServerSettingActivity.class);
                // Uses startActivityForResult so a RESULT_OK with CHANGE_SERVER can trigger
                // logoutHF in onActivityResult.
                startActivityForResult(intent, CHANGE_SERVER);
            }
        });

        user_my_menu_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });

        user_my_menu_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), UserAboutActivity.class);
                startActivity(intent);
            }
        });
//个人信息
        user_my_menu_personal_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Each of the three rows below reads app setting index 9. If it equals 1, the row
               // opens the low page number (1, 2 or 3). Otherwise it opens the high one (19, 20 or
               // 21).
               if ( LocalStoreSingleton.getInstance().getAppSettingByIndex(9)==1){
                   openWeexPage(1);
               }else {
                   openWeexPage(19);
               }

            }
        });
//薪资
        user_my_menu_wage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ( LocalStoreSingleton.getInstance().getAppSettingByIndex(9)==1){
                    openWeexPage(2);
                }else {
                    openWeexPage(20);
                }

            }
        });
//考勤
        user_my_menu_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( LocalStoreSingleton.getInstance().getAppSettingByIndex(9)==1){
                    openWeexPage(3);
                }else {
                    openWeexPage(21);
                }

            }
        });

        imvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), UserSettingActivity.class);
                // Uses startActivityForResult so the avatar is redrawn after the user returns with
                // RESULT_OK.
                startActivityForResult(intent, USER_SETTING);
            }
        });
    }

    private void openWeexPage(int pathConfig) {
        // Converts the config number to a page path with Weex.getPath and opens it from the host
        // activity.
        Weex.startActivity(getActivity(), Weex.getPath(pathConfig), true);
    }


    void updateHeadImg(){
        // Sets the file name every call, which is why this must run before any reply reaches the
        // "9007" branch that reads headPicName.
        headPicName = "head.jpg";
        String picpath = Constants.Head_PIC + "/" + headPicName;
        // The head image is looked for at Constants.Head_PIC joined to headPicName with a slash.
        File file = new File(picpath);
        //用户头像，无头像文件时显示姓名首字母头像
        colorHeadPhotoUtils.setPhoto(LocalStoreSingleton.getInstance().getUserId(),LocalStoreSingleton.getInstance().getUserName(),file.exists() ? "file://" + picpath : null,txvPhoto,imvPhoto,LocalStoreSingleton.getInstance().getUserId());
    }

    private void runRunnable() {
        // Builds the account request for the stored user id and sends it through mHttpTask. It
        // then sends the date-info request, so both go out on every create and refresh.
        BaseRequestBean reqBean = new BaseRequestBean();
        BAccountInfo accountInfo = new BAccountInfo();
        reqBean.t = accountInfo;
        reqBean.Data = accountInfo.getReqData(LocalStoreSingleton.getInstance().getUserId());
        mHttpTask.doRequest(reqBean, false);
        runRunnableGetAccountDateInfo();
    }

    private void runRunnableGetAccountDateInfo() {
        BaseRequestBean reqBean = new BaseRequestBean();
        // This request takes no user id; its data comes only from BAccountDateInfo.getReqData().
        BAccountDateInfo mAccountDateInfo = new BAccountDateInfo();
        reqBean.t = mAccountDateInfo;
        reqBean.Data = mAccountDateInfo.getReqData();
        mHttpTask.doRequest(reqBean, false);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String messageType) {
        super.onHttpSuccess(baseResponseData, messageType);
        // A "9007" reply carries the account record; a null record leaves the screen and the local
        // store unchanged.
        if (messageType.equals("9007")){
            final BAccountInfo mAccountInfo = (BAccountInfo) baseResponseData.record;
            if (mAccountInfo == null)
                return;
            // A null UserName shows as empty text. The same name and the mobile phone are then
            // stored together.
            user_name.setText(mAccountInfo.UserName == null ? "" : mAccountInfo.UserName);
            LocalStoreSingleton.getInstance().storeBirthday(DataUtils.getDateNormalFormatShort(mAccountInfo.Birthday));
            LocalStoreSingleton.getInstance().storeSex(mAccountInfo.SexName);
            LocalStoreSingleton.getInstance().storeUserName(mAccountInfo.UserName, mAccountInfo.MobilePhone);
            LocalStoreSingleton.getInstance().storeeMail(mAccountInfo.Email);
            LocalStoreSingleton.getInstance().storeOfficeNum(mAccountInfo.OfficePhone);
            LocalStoreSingleton.getInstance().storeSignature(mAccountInfo.Asign);
            LocalStoreSingleton.getInstance().storeCurrentRole(mAccountInfo.RoleNames);
            LocalStoreSingleton.getInstance().storeCurrentBusiness(mAccountInfo.BusinessName);


            // Both image-loader caches are emptied on every account reply, before the local head
            // file is deleted or downloaded again.
            mImageLoader.clearMemoryCache();
            mImageLoader.clearDiskCache();
            // A logo URL that is empty or the literal text "null" counts as no logo. The local
            // head.jpg is then deleted, and the avatar is redrawn only if that file existed.
            if(TextUtils.isEmpty(mAccountInfo.getLogoUrl()) || mAccountInfo.getLogoUrl().equals("null")){
                String picpath = Constants.Head_PIC + "/" + headPicName;
                File file = new File(picpath);
                if (file.exists()) {
                    file.delete();
                    updateHeadImg();
                }
            }else{
                // The logo URL is turned into an access URL and stored, even if the fragment has
                // no activity at the next check.
                final String headPicUrl = MenuUtils.GetAccessUrl(mAccountInfo.getLogoUrl());
                LocalStoreSingleton.getInstance().storeLoginHeadPicUrl(headPicUrl);
                // FileTask needs an activity, so a reply that arrives after the fragment is
                // detached stops here without downloading.
                if (getActivity() == null)
                    return;
                FileTask fileTask = new FileTask(getActivity(), mHttpTask);
                final FileTask fileTaskTmp = fileTask;
                // The download runs on a new thread. After download returns, updateHeadImg is
                // posted through mHandler, so it runs after the file has been written over.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fileTaskTmp.download(headPicName, headPicUrl,Constants.Head_PIC);
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                updateHeadImg();
                            }
                        });
                    }
                }).start();
            }
        }else if (messageType.equals("4010")) {
            vInfo = (BVersionInfo)baseResponseData.record;
            // ret starts at -1, so a reply with no record still shows the latest-version toast.
            // For example, a record for which compareVersion returns 0 also shows the toast, and
            // only a positive return leaves the toast out.
            int ret = -1;
            if (vInfo != null){

                ret = ((MainActivity)getActivity()).compareVersion(getActivity(), vInfo, null);
            }
            if (ret<=0)
                toastShow("当前为最新版本:V" + Utils.getVersion(getActivity()), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are separate ifs, but each needs its own request code, so at most one
        // matches for a given result.
        if (requestCode == USER_SETTING && resultCode == Activity.RESULT_OK) {
            updateHeadImg();
        }
        if (requestCode == CHANGE_SERVER && resultCode == Activity.RESULT_OK){
            // A RESULT_OK from the server settings screen always ends the session and goes to
            // login.
            logoutHF();
        }
    }

    private void gotoLogin() {
        // GlobalApplication.finish() runs first. LoginActivity is then started from this activity,
        // and the host activity is finished last, because startActivity still needs getActivity().
        GlobalApplication.getInstance().finish();
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private void logoutHF() {
        gotoLogin();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored "Server_ROOT_KEY" value on every resume, so the label shows the current
        // setting each time the screen comes back into view.
        user_server_name.setText(Utils.getData(getActivity(), "Server_ROOT_KEY"));
    }

}

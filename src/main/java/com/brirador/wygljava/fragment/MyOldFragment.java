/*
 * Shows the signed-in user's profile page: name, department, app version, head photo, six animated
 * ranking counters, and a menu of entries that open Weex pages or activities. onCreateView binds
 * the views, draws the head photo from a local file, sends an account request and a ranking
 * request through mHttpTask, and then wires the listeners. Replies arrive in onHttpSuccess and are
 * told apart by API code. "9007" stores account fields and refreshes or downloads the head image,
 * "9013" stores rank numbers and starts the counters, and "4010" handles version data. The rank
 * fields stay null until a "9013" reply arrives, so onResume and onMainAction replay the counters
 * only after that.
 */
package com.brirador.wygljava.fragment;

import android.Manifest;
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
import com.jaeger.library.StatusBarUtil;
import com.brirador.core.permission.PermissionHelper;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.my.ContactBackupActivity;
import com.brirador.wygljava.activity.my.SettingOldActivity;
import com.brirador.wygljava.activity.my.UserSettingActivity;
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
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.riseNumber.RiseNumberTextView;
import com.brirador.wygljava.weex.Weex;

import java.io.File;

/**
 *@describe 我的界面
 */

public class MyOldFragment extends BaseFragment {

    private final String TAG = "MyFragment";

    //个人信息
    private RelativeLayout user_my_menu_user_info;

    //我的薪酬
    private RelativeLayout user_my_menu_my_salary;

    //我的考勤
    private RelativeLayout user_my_menu_my_work_check;

    //我的考核
    private RelativeLayout user_my_menu_my_assess;

    //常见问题
    private RelativeLayout user_my_menu_my_faq;

    //检查版本更新
    private RelativeLayout user_my_menu_checkversion;

    //通讯录
    private RelativeLayout user_my_menu_contact;

    //设置
    private RelativeLayout user_my_menu_setting;

    //测试
    private RelativeLayout user_my_menu_test;

    //联系人组件整体父布局
    private LinearLayout lylt_hide;

    private TextView user_name;
    private TextView user_department;
    private TextView user_version;

    private CircleImageView imvPhoto;
    private TextView txvPhoto;

    private RiseNumberTextView mailRanktv;
    private RiseNumberTextView mailRankPertv;
    private RiseNumberTextView bmpRanktv;
    private RiseNumberTextView bmpRankPertv;
    private RiseNumberTextView documentRanktv;
    private RiseNumberTextView documentRankPertv;
    /**
     * Boxed so that null means no "9013" reply has arrived yet; onResume and onMainAction test
     * mailRank for null before replaying. The Per fields hold fractions that initAnimation scales
     * by 100.
     */
    private Integer mailRank,bmpRank,documentRank;
    private float mailRankPer,bmpRankPer,documentRankPer;

    /**
     * Set to "head.jpg" in updateHeadImg, which runs in onCreateView before any reply can arrive,
     * so onHttpSuccess can use it for deleting and downloading the photo.
     */
    private String headPicName;
    private int AppRoleID;

    //版本更新
    private BVersionInfo vInfo;

    /**
     * Request code for UserSettingActivity, matched again in onActivityResult.
     */
    private static final int USER_SETTING = 10;


    private ColorHeadPhotoUtils colorHeadPhotoUtils;


    /**
     * Fragments must keep a public no-argument constructor because Android recreates them through
     * it.
     */
    public MyOldFragment(){
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_myold,container,false);

        initView(view);
        // Must follow initView, which assigns mRefreshLayout.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), mRefreshLayout);
        // Must also follow initView, because colorHeadPhotoUtils and the photo views are created
        // or bound there.
        updateHeadImg();
        initData();
        initListener();
        return view;
    }

    private void initView(View view){
        // Assigned before initListener registers the refresh listener on it.
        mRefreshLayout = view.findViewById(R.id.my_pull_refresh_scrollview);
        //个人信息
        user_my_menu_user_info = view.findViewById(R.id.user_my_menu_user_info);

        // 我的薪酬
        user_my_menu_my_salary = view.findViewById(R.id.user_my_menu_my_salary);

        // 我的考勤
        user_my_menu_my_work_check = view.findViewById(R.id.user_my_menu_my_work_check);

        // 我的考核
        user_my_menu_my_assess = view.findViewById(R.id.user_my_menu_my_assess);

        //常见问题
        user_my_menu_my_faq = view.findViewById(R.id.user_my_menu_my_faq);

        // 检查版本更新
        user_my_menu_checkversion = view.findViewById(R.id.user_my_menu_checkversion);

        // 通讯录
        user_my_menu_contact = view.findViewById(R.id.user_my_menu_contact);

        // 设置
        user_my_menu_setting = view.findViewById(R.id.user_my_menu_setting);

        // 测试
        user_my_menu_test = view.findViewById(R.id.user_my_menu_test);

        // 联系人组件
        lylt_hide = view.findViewById(R.id.lylt_hide);

        // 默认设置測試不可见
        user_my_menu_test.setVisibility(View.GONE);

        user_name = view.findViewById(R.id.name);
        user_department = view.findViewById(R.id.department);
        user_version = view.findViewById(R.id.user_version);


        imvPhoto = view.findViewById(R.id.imvPhoto);
        txvPhoto = view.findViewById(R.id.txvPhoto);

        mailRanktv = view.findViewById(R.id.mailRanktv);
        mailRankPertv = view.findViewById(R.id.mailRankPertv);
        bmpRanktv = view.findViewById(R.id.bmpRanktv);
        bmpRankPertv = view.findViewById(R.id.bmpRankPertv);
        documentRanktv = view.findViewById(R.id.documentRanktv);
        documentRankPertv = view.findViewById(R.id.documentRankPertv);

        user_name.setText("" + LocalStoreSingleton.getInstance().getUserName());
        user_department.setText(LocalStoreSingleton.getInstance().getDepartmentName());
        user_version.setText("" +  Utils.getVersion(getActivity()));
        colorHeadPhotoUtils = new ColorHeadPhotoUtils();

        // The contact group starts hidden, and nothing in this class makes it visible again.
        lylt_hide.setVisibility(View.GONE);
    }

    private void initData(){
        runRunnable();
    }

    private void initListener(){

        // 下拉刷新事件
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                runRunnable();
            }
        });

        // 个人信息点击事件
        user_my_menu_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu entry passes a fixed tag to Weex.getPath. The tags do not follow the
                // menu order: assessment uses 23 and the FAQ uses 22.
                openWeexPage(19);
            }
        });

        // 我的薪酬点击事件
        user_my_menu_my_salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeexPage(20);
            }
        });

        // 我的考勤点击事件
        user_my_menu_my_work_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeexPage(21);
            }
        });

        // 我的考核点击事件
        user_my_menu_my_assess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeexPage(23);
            }
        });


        //常见问题
        user_my_menu_my_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeexPage(22);
            }
        });

        // 检查版本升级
        user_my_menu_checkversion.setOnClickListener(new View.OnClickListener() {
            // The version check runs through the host activity with this fragment's HTTP task.
            // Version data is handled in the "4010" branch of onHttpSuccess.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).checkVersionandTime(mHttpTask, false);
            }
        });

        // 通讯录
        user_my_menu_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact backup screen opens only once READ_CONTACTS is granted; a denial
                // shows a tips dialog instead.
                PermissionHelper.requestPermission(MyOldFragment.this, Manifest.permission.READ_CONTACTS,
                        new PermissionHelper.OnRequestPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent i = new Intent(getActivity(), ContactBackupActivity.class);
                                startActivity(i);
                            }

                            @Override
                            public void onPermissionDenied() {
                                PermissionHelper.showTipsDialog(getContext());
                            }
                        });

            }
        });

        // 设置
        user_my_menu_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), SettingOldActivity.class);
                startActivity(i);
            }
        });

        // 测试
        user_my_menu_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initView hides this entry, so this handler runs only if the entry is made
                // visible. It opens the page for tag 0.
                Weex.startActivity(getActivity(),Weex.getPath(0), true);
            }
        });


        imvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserSettingActivity.class);
                // The result comes back to onActivityResult under USER_SETTING.
                startActivityForResult(intent, USER_SETTING);
            }
        });
    }

    /**
     * Opens the Weex page that Weex.getPath maps to the tag, using the hosting activity.
     */
    private void openWeexPage(int ViewTag){
        Weex.startActivity(getActivity(),Weex.getPath(ViewTag), true);
    }


    void updateHeadImg()
    {
        headPicName = "head.jpg";
        String headpath = Constants.Head_PIC + "/" + headPicName;
        File imgFile = new File(headpath);
        String imgpath = null;
        if (imgFile.exists()){
            imgpath = "file://" + headpath;
        }
        // The user id is passed both as the first and as the last argument.
        colorHeadPhotoUtils.setPhoto(LocalStoreSingleton.getInstance().getUserId(), LocalStoreSingleton.getInstance().getUserName(),
                imgpath, txvPhoto, imvPhoto, LocalStoreSingleton.getInstance().getUserId());
    }

    /**
     * 加载数据
     */
    private void runRunnable()
    {
        // Account-info request for the current user id; its reply is read as BAccountInfo in the
        // "9007" branch.
        BaseRequestBean requestBean = new BaseRequestBean();
        BAccountInfo record = new BAccountInfo();
        requestBean.t = record;
        requestBean.Data = record.getReqData(LocalStoreSingleton.getInstance().getUserId());
        mHttpTask.doRequest(requestBean, false);
        //呼叫排名部分
        runRunnableGetAccountDateInfo();
    }

    /**
     * Ranking request with no user argument; its reply is read as BAccountDateInfo in the "9013"
     * branch.
     */
    private void runRunnableGetAccountDateInfo()
    {
        BaseRequestBean requestBean = new BaseRequestBean();
        BAccountDateInfo record = new BAccountDateInfo();
        requestBean.t = record;
        requestBean.Data = record.getReqData();
        mHttpTask.doRequest(requestBean, false);
    }


    @Override
    public void onHttpSuccess(BaseResponseData result, String apiCode) {
        // The base handling runs first for every code; the branches below add the page-specific
        // work.
        super.onHttpSuccess(result, apiCode);
        if (apiCode.equals("9007"))
        {
            // A null record ends the branch before anything is stored or drawn.
            BAccountInfo lsInfo = (BAccountInfo) result.record;
            if (lsInfo == null) {
                return;
            }

            // A null name shows as empty text rather than "null".
            user_name.setText((lsInfo.UserName == null) ? "" : lsInfo.UserName);

            //存储个人信息数据
            LocalStoreSingleton.getInstance().storeBirthday(DataUtils.getDateNormalFormatShort(lsInfo.Birthday));
            LocalStoreSingleton.getInstance().storeSex(lsInfo.SexName);
            LocalStoreSingleton.getInstance().storeUserName(lsInfo.UserName, lsInfo.MobilePhone);
            LocalStoreSingleton.getInstance().storeeMail(lsInfo.Email);
            LocalStoreSingleton.getInstance().storeOfficeNum(lsInfo.OfficePhone);
            LocalStoreSingleton.getInstance().storeSignature(lsInfo.Asign);

            //存储当前角色id
            LocalStoreSingleton.getInstance().storeCurrentRole(lsInfo.RoleNames);

            //存储当前事业部id
            LocalStoreSingleton.getInstance().storeCurrentBusiness(lsInfo.BusinessName);



            // The photo is always saved under the same head.jpg name. Clearing both caches stops
            // an earlier decoded copy from being shown in place of the new file.
            mImageLoader.clearMemoryCache();
            mImageLoader.clearDiskCache();

            // An empty logo URL or the literal text "null" means there is no photo. Any local file
            // is deleted and the initials view redrawn, and the method returns without
            // downloading.
            if(TextUtils.isEmpty(lsInfo.getLogoUrl()) || lsInfo.getLogoUrl().equals("null")){
                File file = new File(Constants.Head_PIC + "/" + headPicName);
                if (file.exists()) {
                    file.delete();
                    updateHeadImg();
                }
                return;
            }

            // The access URL is stored before the activity check, so it is saved even when the
            // fragment is detached.
            final String headPicUrl = MenuUtils.GetAccessUrl(lsInfo.getLogoUrl());
            LocalStoreSingleton.getInstance().storeLoginHeadPicUrl(headPicUrl);
            // FileTask needs the activity as context, and getActivity is null once the fragment is
            // detached.
            if(getActivity() == null){
                return;
            }
            final FileTask fileTask = new FileTask(getActivity(), mHttpTask);
            // The download runs off the main thread. The redraw is posted to mHandler because
            // updateHeadImg touches views. The thread is started and not joined.
            final Thread s = new Thread(new Runnable() {
                @Override
                public void run() {
                    fileTask.download(headPicName, headPicUrl, Constants.Head_PIC);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateHeadImg();
                        }
                    });
                }
            });
            s.start();

        }else if (apiCode.equals("9013")) {
            // Ranking reply; a null record leaves the fields unchanged.
            BAccountDateInfo lsInfo = (BAccountDateInfo) result.record;

            if (lsInfo == null) {
                return;
            }

            // Keeping the values in fields lets onResume and onMainAction replay the counters
            // later without a new request.
            this.mailRank = lsInfo.MailRank;
            this.bmpRank = lsInfo.BMPRank;
            this.documentRank = lsInfo.DocumentRank;
            this.mailRankPer = lsInfo.MailRankPer;
            this.bmpRankPer = lsInfo.BMPRankPer;
            this.documentRankPer = lsInfo.DocumentRankPer;

            initAnimation();
        }else if (apiCode.equals("4010")) {
            // vInfo keeps the last version record, even when it is null.
            vInfo = (BVersionInfo) result.record;

            // task starts at -1, so a null record also leads to the latest-version toast.
            // compareVersion results of 0 or less show the toast; a result of 1 shows nothing
            // here.
            int task = -1;
            if (vInfo != null)
            {
                task = ((MainActivity) getActivity()).compareVersion(getActivity(), vInfo, null);
            }
            if (task <= 0)
            {
                // 当前为最新版本
                this.toastShow("当前为最新版本:V" + Utils.getVersion(getActivity()),Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo is redrawn only when UserSettingActivity returns RESULT_OK for this request
        // code; cancelling leaves it as it is.
        if (requestCode == USER_SETTING && resultCode == Activity.RESULT_OK){

            updateHeadImg();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking mailRank alone is enough, because all six rank fields are set together in the
        // "9013" branch.
        if(mailRank!=null)
            initAnimation();
    }

    @Override
    public void onMainAction() {
        if(mailRank!=null)
            initAnimation();
    }

    /**
     * Sets each counter's target and a 1000 ms duration, and starts it only when it is not already
     * running, so repeated calls do not restart a running count. Percentages are scaled and
     * truncated; for example, 0.256f × 100 = 25.6 shows as 25.
     */
    private void initAnimation()
    {
        mailRanktv.withNumber(this.mailRank);
        mailRanktv.setDuration(1000);

        if (!mailRanktv.isRunning()) {
            mailRanktv.start();
        }

        // The int cast drops the fraction instead of rounding, so 0.999f becomes 99.
        mailRankPertv.withNumber((int) (this.mailRankPer*100));
        mailRankPertv.setDuration(1000);

        if (!mailRankPertv.isRunning()) {

            mailRankPertv.start();
        }

        // bmpRank and documentRank are boxed like mailRank; the guard in callers relies on all
        // three being set by the same reply.
        bmpRanktv.withNumber(this.bmpRank);
        bmpRanktv.setDuration(1000);

        if (!bmpRanktv.isRunning()) {
            bmpRanktv.start();
        }

        bmpRankPertv.withNumber((int) (this.bmpRankPer*100));
        bmpRankPertv.setDuration(1000);

        if (!bmpRankPertv.isRunning()) {

            bmpRankPertv.start();
        }

        documentRanktv.withNumber(this.documentRank);
        documentRanktv.setDuration(1000);

        if (!documentRanktv.isRunning()) {
            documentRanktv.start();
        }

        documentRankPertv.withNumber((int) (this.documentRankPer*100));
        documentRankPertv.setDuration(1000);

        // Same pattern as the other five counters; every counter gets the same duration so they
        // finish together when started together.
        if (!documentRankPertv.isRunning()) {

            documentRankPertv.start();
        }
    }


}

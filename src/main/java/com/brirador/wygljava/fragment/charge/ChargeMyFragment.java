/*
 * Builds the charge module's personal page: it shows the signed-in user's name, department and
 * head photo, the current precinct and a total of today's paid charges, and links to the charge
 * screens, settings, help and logout. Labels are filled from LocalStoreSingleton. Requests sent
 * through mHttpTask come back in onHttpSuccess, which either stores the account fields and
 * refreshes the labels and photo, or totals the charge list. The head photo is saved to one fixed
 * file and shown both here and on the index fragments of the host ChargeMainActivity, so the host
 * must be that activity.
 */
package com.brirador.wygljava.fragment.charge;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.charge.ChargeAboutActivity;
import com.brirador.wygljava.activity.charge.ChargeChangingActivity;
import com.brirador.wygljava.activity.charge.ChargeMainActivity;
import com.brirador.wygljava.activity.charge.ChargeOrderListActivity;
import com.brirador.wygljava.activity.charge.ChargeSettingActivity;
import com.brirador.wygljava.activity.charge.ChargeTodayActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountInfo;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTodayE;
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
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.VpSwipeRefreshLayout;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChargeMyFragment extends ChargeBaseFragment {

    /**
     * Request code for the precinct picker; onActivityResult matches it to close the drawer.
     */
    public static final int SELECT_PRECINCT = 923;

    private VpSwipeRefreshLayout swipeRefreshLayout;

    private CircleImageView imvPhoto;
    private TextView txvPhoto;
    private TextView txvUserName;
    private TextView txvDepartment;
    private TextView txvChargeSum;

    private RelativeLayout rllPrecinct;
    private TextView txvPrecinctName;
    private TextView tvNotify;

    private LinearLayout lnlChargeToday;
    private LinearLayout lnlChargeDetail;
    private LinearLayout lnlCommitWork;
    private LinearLayout lnlConfig;
    private LinearLayout lnlAbout;
    private LinearLayout lnlHelp;
    private LinearLayout lnlLogout;

    private static final String URL_CHARGE_HELP = "https://www.wenjuan.com/s/uuqUZr/";

    private LocalStoreSingleton localUserInfo;
    private ColorHeadPhotoUtils colorHeadPhotoUtils; // 头像显示工具
    private String headPicName;// 头像名

    /**
     * Precinct ID last seen by this page; onResume compares the stored ID against it to decide
     * whether the index fragment must reload.
     */
    private long lastPrecinctID;

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_my;
    }

    @Override
    protected void initView(View mRootView) {
        swipeRefreshLayout = (VpSwipeRefreshLayout)mRootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is switched off here, so the refresh listener set in initListener does
        // not run from a swipe gesture; onHttpFinish still clears any spinner.
        swipeRefreshLayout.setEnabled(false);

        txvUserName = (TextView) mRootView.findViewById(R.id.txvUserName);
        imvPhoto = (CircleImageView)mRootView.findViewById(R.id.imvPhoto);
        txvPhoto = (TextView) mRootView.findViewById(R.id.txvPhoto);
        txvDepartment = (TextView) mRootView.findViewById(R.id.txvDepartment);

        rllPrecinct = (RelativeLayout)mRootView.findViewById(R.id.rllPrecinct);
        txvPrecinctName = (TextView) mRootView.findViewById(R.id.txvPrecinctName);
        txvChargeSum = (TextView)mRootView.findViewById(R.id.txvChargeSum);
        tvNotify = (TextView) mRootView.findViewById(R.id.tv_notify);

        lnlChargeToday = (LinearLayout)mRootView.findViewById(R.id.lnlChargeToday);
        lnlChargeDetail = (LinearLayout)mRootView.findViewById(R.id.lnlChargeDetail);
        lnlCommitWork = (LinearLayout)mRootView.findViewById(R.id.lnlCommitWork);
        lnlConfig = (LinearLayout)mRootView.findViewById(R.id.lnlConfig);
        lnlAbout = (LinearLayout)mRootView.findViewById(R.id.lnlAbout);
        // The About entry is hidden only when the stored company ID equals "197" and is visible
        // for every other value.
        lnlAbout.setVisibility("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);
        lnlHelp = (LinearLayout)mRootView.findViewById(R.id.lnlHelp);
        lnlLogout = (LinearLayout)mRootView.findViewById(R.id.lnlLogout);
    }

    @Override
    protected void initData() {
        // Taken before any onResume check, so a precinct change made later is detected by
        // comparison with this value.
        lastPrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();

        localUserInfo = LocalStoreSingleton.getInstance();

        colorHeadPhotoUtils = new ColorHeadPhotoUtils();
        // Every photo download and display uses this one file name under Constants.Head_PIC, so a
        // new download replaces the old picture in place.
        headPicName = "head.jpg";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String localVersion = Utils.getVersion(mActivity); // 客户端版本信息
                // Version names are compared part by part as numbers, so "1.10" sorts after
                // "1.9". The notice only appears when the stored version name sorts after the
                // running client's version. The one-second delay lets the stored version name be
                // filled in first.
                if (compareVersionNames(localVersion, LocalStoreSingleton.getInstance().getVersionName()) < 0) {
                    tvNotify.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);

        // The labels and photo are drawn first from locally stored values;
        // runRunnableGetAccountInfo then fetches fresh values, and onHttpSuccess redraws with
        // them.
        bindData();
        showHeadPhoto();
        runRunnableGetAccountInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Today's total is requested on every resume, so it stays current after returning from
        // other charge screens.
        refreshData();

        long precinctID = LocalStoreSingleton.getInstance().getPrecinctID();
        // A zero or negative ID means no precinct is stored, so the picker opens in must-choose
        // mode and may choose on its own when only one precinct exists.
        if(precinctID <= 0) {
            Intent intent = new Intent(mActivity, SettingPrecinctActivity.class);
            intent.putExtra("isMustChoose", true);
            intent.putExtra("isAutoChooseWhenSinglePrecinct", true);
            startActivity(intent);
        } else {
            txvPrecinctName.setText(LocalStoreSingleton.getInstance().getPrecinctName());
            // The index fragment reloads only when the ID differs from the last one seen, so a
            // plain resume with the same precinct does not trigger a second load.
            if(lastPrecinctID != precinctID) {
                lastPrecinctID = precinctID;
                updateChargeIndexFragmentData();
            }
        }
    }

    @Override
    protected void initListener() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runRunnableGetAccountInfo();

            }
        });

        rllPrecinct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, SettingPrecinctActivity.class);
                // Opened for a result so that a confirmed choice can close the drawer in
                // onActivityResult.
                startActivityForResult(intent, SELECT_PRECINCT);
            }
        });

        lnlChargeToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ChargeTodayActivity.class);
                startActivity(intent);
            }
        });

        lnlChargeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, ChargeOrderListActivity.class);
                startActivity(intent);
            }
        });

        lnlCommitWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, ChargeChangingActivity.class);
                startActivity(intent);
            }
        });

        lnlConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, ChargeSettingActivity.class);
                startActivity(intent);
            }
        });

        lnlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, ChargeAboutActivity.class);
                startActivity(intent);
            }
        });

        lnlHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("matterUrl", URL_CHARGE_HELP);
                intent.putExtra("matterTitle", "帮助与反馈");
                // Opens the help questionnaire URL in the in-app web view, with a title meaning
                // "Help and feedback".
                mActivity.startActivity(intent);
            }
        });

        lnlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog("提示", "退出当前账号", new BaseFragment.OnDialogListener() {
                    @Override
                    public void confirm() {
                        // Logout order: end the session, close all activities held by the
                        // application, open the login screen, then finish this host activity.
                        BaseActivity.logout(false, mHttpTask);
                        GlobalApplication.getInstance().finish(); // 关闭所有程序
                        startActivity(new Intent(mActivity, LoginActivity.class));
                        mActivity.finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        });
    }

    /**
     * Compares dotted version names part by part and returns negative, zero or positive. A missing
     * part counts as "0", so "2" equals "2.0". Each part is compared as a long when both sides
     * parse; for example, "1.9" against "1.10" gives 9 versus 10, which is negative. If either
     * part does not parse, as in "1.2a" against "1.2b", that pair is compared as plain strings
     * instead.
     */
    private static int compareVersionNames(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                // String order applies only to this pair; the loop continues to later parts only
                // if this pair compares equal.
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Returns null when there is no host activity or the host has no drawer; otherwise it casts
     * the host to ChargeMainActivity.
     */
    private DrawerLayout getDrawerLayout() {
        if(mActivity != null && ((ChargeMainActivity)mActivity).drawerLayout != null) {
            return ((ChargeMainActivity)mActivity).drawerLayout;
        } else {
            return null;
        }
    }

    public void refreshData() {
        runRunnableGetChargeToday();
    }

    /**
     * 拉取用户信息
     */
    private void runRunnableGetAccountInfo() {

        BaseRequestBean requestData = new BaseRequestBean();
        requestData.t = new BAccountInfo();
        // The request body is built from the stored user ID, so it always asks for the account
        // that is currently signed in.
        requestData.Data = ((BAccountInfo)requestData.t).getReqData(localUserInfo.getUserId());
        mHttpTask.doRequest(requestData); // 获取当前登录员工的信息
    }

    private void runRunnableGetChargeToday() {

        BaseRequestBean requestData = new BaseRequestBean();
        requestData.t = new B_Charge();
        // Asks for today's charges in the currently stored precinct, passing zero for the other
        // two arguments; the reply is totalled in onHttpSuccess.
        requestData.Data = ((B_Charge)requestData.t).getChargeToday(LocalStoreSingleton.getInstance().getPrecinctID(), 0, 0);
        mHttpTask.doRequest(requestData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result code of 1 from the precinct picker closes the drawer; a cancelled or other
        // result leaves the drawer open.
        if(requestCode == SELECT_PRECINCT && resultCode == 1) {
            getDrawerLayout().closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String flag) {
        super.onHttpSuccess(responseData, flag);

        // In this branch the record is cast to BAccountInfo. Its fields are stored locally first,
        // so bindData and the photo update read the new values.
        if(flag.equals("9007")) {
            BAccountInfo b_User_E = (BAccountInfo) responseData.record;
            if (b_User_E != null) {
                localUserInfo.storeUserName(b_User_E.UserName, b_User_E.MobilePhone);// 放入sharepreference
                localUserInfo.storeBirthday(DataUtils.getDateNormalFormatShort(b_User_E.Birthday));// 放入sharepreferenc
                localUserInfo.storeSex(b_User_E.SexName);// 放入sharepreference
                localUserInfo.storeeMail(b_User_E.Email);
                localUserInfo.storeOfficeNum(b_User_E.OfficePhone);

                bindData();
                updateHeadPhoto(b_User_E);
            } else {
                return;
            }
        } else if(flag.equals("5116")) {
            // Starts as an empty list, so a null or empty record gives a total of 0 instead of a
            // failure.
            List<ChargeTodayE> list = new ArrayList<>();
            List array = responseData.Record;
            if (array != null && !array.isEmpty()) {
                list = JSON.parseArray(array.toString(), ChargeTodayE.class);
            }

            // Adds ChargePaid across every entry. For example, 12.5 and 7.25 give 19.75, which is
            // passed to Utils.getRound with 2 and shown with the yuan suffix.
            double paidSum = 0;
            for(int i = 0; i < list.size(); i++) {
                paidSum += list.get(i).ChargePaid;
            }
            txvChargeSum.setText(Utils.getRound(paidSum, 2)+"元");
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Runs after every request, so any refresh spinner stops even when the request fails.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 数据绑定
     */
    private void bindData() {
        String userName = localUserInfo.getUserName();
        String departName = localUserInfo.getDepartmentName();
        // An empty or null value shows the placeholder "无" ("none") instead of an empty label.
        txvUserName.setText(TextUtils.isEmpty(userName) ? "无" : userName);
        txvDepartment.setText(TextUtils.isEmpty(departName) ? "无" : departName);
    }

    private void showHeadPhoto() {
        String filePath = Constants.Head_PIC + "/" + headPicName;
        File uploadFile = new File(filePath);
        colorHeadPhotoUtils.setPhoto(localUserInfo.getUserId(), localUserInfo.getUserName(), uploadFile.exists() ? "file://" + filePath : null, txvPhoto, imvPhoto, localUserInfo.getUserId());

        // Keeps the index fragments' headers in step with this page whenever the photo is redrawn.
        updateChargeIndexFragmentHead();
    }

    // 下载头像
    private void updateHeadPhoto(BAccountInfo b_User_E) {
        // Both image caches are cleared because the new photo is written to the same file path,
        // and cached copies of the old image would otherwise be shown.
        mImageLoader.clearMemoryCache();
        mImageLoader.clearDiskCache();
        // A logo URL that is empty or the literal text "null" counts as having no photo.
        if (!TextUtils.isEmpty(b_User_E.getLogoUrl()) && !b_User_E.getLogoUrl().equals("null")) {
            final String url = MenuUtils.GetAccessUrl(b_User_E.getLogoUrl());
            localUserInfo.storeLoginHeadPicUrl(url);

            if(mActivity != null) {
                final FileTask fileTask = new FileTask(mActivity, mHttpTask);
                // The download runs on a background thread. The redraw is posted to mHandler so
                // that the views are touched from the handler's thread once the file is written.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fileTask.download(headPicName, url, Constants.Head_PIC);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showHeadPhoto();// 显示头像
                            }
                        });

                    }
                }).start();
            }
        } else {
            // With no photo on the server, the local file is deleted and the header is redrawn
            // without it; if no file exists, nothing changes.
            File file = new File(Constants.Head_PIC + "/" + headPicName);
            if (file.exists()) {
                file.delete();
                showHeadPhoto();
            }
        }
    }

    public void updateChargeIndexFragmentHead() {

        String filePath = Constants.Head_PIC + "/" + headPicName;
        File uploadFile = new File(filePath);

        if(mActivity != null) {
            ChargeIndexFragment chargeIndexFragment = ((ChargeMainActivity) mActivity).chargeIndexFragment;
            ChargeIndexMobileFragment chargeIndexMobileFragment = ((ChargeMainActivity) mActivity).chargeIndexMobileFragment;
            // Each index fragment is updated only when its photo and name views are already bound;
            // a fragment whose views are not yet created is skipped and picks up the photo on a
            // later call.
            if (localUserInfo != null && colorHeadPhotoUtils != null && chargeIndexFragment != null &&
                    chargeIndexFragment.imvPhoto != null && chargeIndexFragment.txvPhoto != null && chargeIndexFragment.txvUserName != null) {
                int userID = localUserInfo.getUserId();
                String userName = localUserInfo.getUserName();
                colorHeadPhotoUtils.setPhoto(userID, userName, uploadFile.exists() ? "file://" + filePath : null, chargeIndexFragment.txvPhoto, chargeIndexFragment.imvPhoto, userID);
                chargeIndexFragment.txvUserName.setText(userName);
            }

            if (localUserInfo != null && colorHeadPhotoUtils != null && chargeIndexMobileFragment != null &&
                    chargeIndexMobileFragment.imvPhoto != null && chargeIndexMobileFragment.txvPhoto != null && chargeIndexMobileFragment.txvUserName != null) {
                int userID = localUserInfo.getUserId();
                String userName = localUserInfo.getUserName();
                colorHeadPhotoUtils.setPhoto(userID, userName, uploadFile.exists() ? "file://" + filePath : null, chargeIndexMobileFragment.txvPhoto, chargeIndexMobileFragment.imvPhoto, userID);
                chargeIndexMobileFragment.txvUserName.setText(userName);
            }
        }
    }

    /**
     * Called from onResume after a precinct change, so the index fragment reloads its data for the
     * new precinct; nothing happens if that fragment does not exist yet.
     */
    private void updateChargeIndexFragmentData() {
        if(mActivity != null) {
            ChargeIndexFragment chargeIndexFragment = ((ChargeMainActivity) mActivity).chargeIndexFragment;
            if (chargeIndexFragment != null) {

                chargeIndexFragment.refreshData();
            }
        }
    }
}

/*
 * Base for the charge screens: it sets up the layout, blocks screenshots, binds views and colours
 * the status bar, then calls the subclass hooks in a fixed order (view, data, listeners). It also
 * enforces an inactivity lock: each resumed screen registers with a shared OperationTimer, every
 * touch restarts that timer, and on timeout a password dialog either restarts it or logs out to
 * the login screen. A static helper formats house names that carry a "->" area separator.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.OperationTimer;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.PasswordAuthDialog;

public abstract class ChargeBaseActivity extends BaseActionBarActivity {

    /**
     * Points at this activity; it is set in onCreate before setStatusBar, which passes it to
     * StatusBarUtil.
     */
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before binding, and binding must finish before the init hooks
        // run, since those hooks use the bound views.
        setContentView(getContentView());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 标志位，不允许截屏
        ButterKnife.bind(this);
        mActivity = this;
        setStatusBar(getResources().getColor(R.color.MainColor));

        initView();
        initData();
        initListener();
    }

    /**
     * 设置状态栏
     *
     * @param color 状态栏颜色值（color）
     */
    protected void setStatusBar(int color) {
        setStatusBar(color, false);
    }

    /**
     * 设置状态栏
     *
     * @param color         状态栏颜色值（color）
     * @param isTextDiffCol 字体颜色与状态栏颜色是否不同
     */
    protected void  setStatusBar(int color, boolean isTextDiffCol) {
        // When text and bar colours differ, API level M and above can switch the status bar text
        // colour, so the bar is drawn with alpha 0; older versions cannot change the text, so the
        // bar gets a 64 alpha overlay instead.
        if (isTextDiffCol) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                StatusBarUtil.setColor(mActivity, color, 64);
            } else {
                StatusBarUtil.setColor(mActivity, color, 0);

                PublicFunction.setStatusBarTextColor(getWindow(), true);
            }
        } else {
            StatusBarUtil.setColor(mActivity, color, 0);
        }
    }

    /**
     * 处理界面加载的 View
     */
    protected abstract void initView();

    /**
     * 处理界面加载的 数据
     */
    protected abstract void initData();

    /**
     * 处理界面加载的 监听
     */
    protected abstract void initListener();

    /**
     * 获取 ContentView : setContentView()参数
     */
    protected abstract int getContentView();

    /**
     * 获取房号带区域的名称
     */
    public static String getHouseNameFormatStr(String houseName) {
        return getHouseNameFormatStr(houseName, true);
    }

    /**
     * 格式化房号名称
     *
     * @param fullName true:原名称 false:房号去掉分区信息
     */
    public static String getHouseNameFormatStr(String houseName, boolean fullName) {
        // With fullName false, everything up to and including the first "->" is dropped; any later
        // "->" is removed by the replace below. For example, "A->B->101" gives "B->101", then
        // "B101"; with fullName true, "A->101" gives "A101". houseName must not be null, because
        // replace is called on it.
        if (!fullName && !TextUtils.isEmpty(houseName) && houseName.contains("->")) {
            houseName = houseName.substring(houseName.indexOf("->") + 2, houseName.length());
        }
        return houseName.replace("->", "");
    }

    @Override
    protected void onResume() {
        // Registering on every resume makes whichever screen is in front the one the timeout
        // dialog appears on.
        registerActivity(mActivity);
        super.onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch counts as activity and restarts the countdown before the event reaches the
        // views.
        resetTimer();

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 注册 Activity
     */
    public static void registerActivity(Activity activity) {
        // The setting is in minutes and is converted to milliseconds, e.g. 5 gives 300000; the L
        // suffix makes the product a long.
        long operationTme = LocalStoreSingleton.getInstance().getChargeSetting().OperationTime * 60000L; // 再次验证时间
        OperationTimer.getInstance().registerActivity(activity, new OperationTimer.OnActionListener() {
            @Override
            public void onOperationTimeOut() {
                // The dialog is given the stored user password to check the entry against;
                // confirming restarts the timer, and cancelling logs out.
                PasswordAuthDialog.show(activity, null, "您长时间未操作，请输入密码进行验证", "验证", "退出登录", LocalStoreSingleton.getInstance().getUserPwd(), new PasswordAuthDialog.OnActionListener() {

                    @Override
                    public void onConfirm() {
                        resetTimer();
                    }

                    @Override
                    public void onCancel() {
                        logout(activity);
                    }
                });
            }
        }, operationTme);
    }

    /**
     * 重新计时
     */
    public static void resetTimer() {
        OperationTimer.getInstance().resetTimer();
    }

    /**
     * 登出
     */
    private static void logout(final Activity activity) {
        // The logout request's callbacks are empty, so navigation below does not wait for it or
        // react to its outcome.
        BaseActivity.logout(false, new HttpTask(activity, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData data, String requestCode) {

            }

            @Override
            public void onHttpFailure(BaseResponseData data, String requestCode) {

            }

            @Override
            public void onHttpFinish() {

            }
        }));
        // Navigation then goes straight to the login screen and closes this activity, whether or
        // not the logout request has finished.
        GlobalApplication.getInstance().finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}

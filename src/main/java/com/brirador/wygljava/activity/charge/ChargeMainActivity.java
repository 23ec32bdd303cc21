/*
 * Hosts the charge home screen. It locks the side drawer closed and, depending on the package
 * check, adds one of two index fragments to the container. It initialises and binds the device
 * helper and changes back-key behaviour. On resume it registers itself with ChargeBaseActivity,
 * and every touch resets that class's shared timer before normal dispatch.
 */
package com.brirador.wygljava.activity.charge;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jaeger.library.StatusBarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.Printer.CCBDeviceHelper;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.charge.ChargeIndexFragment;
import com.brirador.wygljava.fragment.charge.ChargeIndexMobileFragment;
import com.brirador.wygljava.fragment.charge.ChargeMyFragment;

public class ChargeMainActivity extends ChargeBaseActivity {
    public DrawerLayout drawerLayout;
    public FrameLayout fl_container;

    /**
     * Cached in initData and read by onKeyDown to decide whether Back sends the app to the
     * background.
     */
    private boolean isChargeEasy;
    public ChargeIndexFragment chargeIndexFragment;
    public ChargeIndexMobileFragment chargeIndexMobileFragment;
    public ChargeMyFragment chargeMyFragment;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_main;
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        //侧滑栏的拖动模式为锁定，即无法拖动。
        drawerLayout.setDrawerLockMode(drawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //首页Fragment
        FragmentManager m = getSupportFragmentManager();
        FragmentTransaction ft = m.beginTransaction();
        // Exactly one index fragment is created and added, so only one of the two fragment fields
        // is ever set here.
        if (GlobalApplication.getInstance().isPackageChargeEasy(this)){
            chargeIndexFragment = new ChargeIndexFragment();
            ft.add(R.id.fl_container, chargeIndexFragment);
        }
        else{
            chargeIndexMobileFragment = new ChargeIndexMobileFragment();
            ft.add(R.id.fl_container, chargeIndexMobileFragment);
        }

        ft.commit();

        //设置Fragment
        chargeMyFragment = (ChargeMyFragment) m.findFragmentById(R.id.chargeMyFragment);

        StatusBarUtil.setColorForDrawerLayout(this, drawerLayout, getResources().getColor(R.color.MainColor), 0);

    }

    @Override
    protected void initData() {
        isChargeEasy = GlobalApplication.getInstance().isPackageChargeEasy(this);

        // The helper is initialised with this activity before its service is bound.
        CCBDeviceHelper.getInstance().init(mActivity);
        CCBDeviceHelper.getInstance().bindService();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first. In the easy package it then moves the task to the
        // background instead of finishing.
        if (drawerLayout.isDrawerOpen(GravityCompat.START) && keyCode == KeyEvent.KEYCODE_BACK) {  //如果侧滑栏处于打开状态，点击返回按钮，变为关闭
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        } else if (isChargeEasy && keyCode == KeyEvent.KEYCODE_BACK) {  //如果点击安卓自带的返回按钮
            //隐藏程序且不关闭程序
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Registration happens before the base class's own resume handling.
        ChargeBaseActivity.registerActivity(this);  //注册当前页面
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch counts as activity and resets the shared timer before the event is dispatched.
        ChargeBaseActivity.resetTimer();    //重置定时器
        return super.dispatchTouchEvent(ev);
    }


}

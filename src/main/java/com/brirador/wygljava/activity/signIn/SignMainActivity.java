/*
 * Runs the attendance sign-in screen, which pairs a bottom tab bar with three fragments held by a
 * FragmentHelper. initView builds the tabs: two tabs normally, or one tab with the bar hidden when
 * app setting 23 equals 1. initData then registers the fragments, and onResume wires tab clicks to
 * fragment switches. addSignSettingFragment and removeSignSettingFragment add or remove a third
 * "设置" tab, which opens the settings fragment. Because the fragment list always holds three
 * entries while the tab count varies, the click handler must translate a tab position into a
 * fragment index.
 */
package com.brirador.wygljava.activity.signIn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.signIn.SignInFragment;
import com.brirador.wygljava.fragment.signIn.SignRecordMainFragment;
import com.brirador.wygljava.fragment.signIn.SignSettingFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.NavigationBottomBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用于打卡考勤模块
 */
public class SignMainActivity extends BaseActionBarActivity{

    /**-------------------------控件对象 & 全局变量 Start--------------------------------------------*/
    public HomeTitleBar titleBar;
    /**
     * Container the FragmentHelper draws the active fragment into, so it must be found before
     * initData runs.
     */
    private FrameLayout content;
    private NavigationBottomBar bottomBar; //底部Tab
    /**
     * Created in initData and used by the tab click listener set in onResume to switch fragments.
     */
    private FragmentHelper fragmentHelper;
    /**-------------------------控件对象 & 全局变量 End----------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_work_sign);
        /****初始化控件****/
        initView();
        // initData runs after initView because FragmentHelper needs the content container that
        // initView looks up.
        initData();
    }

    private void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        content = (FrameLayout) findViewById(R.id.content);
        bottomBar = (NavigationBottomBar) findViewById(R.id.bottomBar);

        /**底部标签栏**/
        String[] titles = {"打卡", "统计"};
        int[] normalIcon = {R.drawable.signin_check_1, R.drawable.signin_record_1};
        int[] selectedIcon = {R.drawable.signin_check_2, R.drawable.signin_record_2};

        // With setting 23 equal to 1 only the "打卡" tab remains and the bar is hidden, so tab
        // positions stop matching fragment indices; the click handler in onResume compensates for
        // this.
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(23) == 1){
            titles = new String[]{"打卡"};
            normalIcon = new int[]{R.drawable.signin_check_1};
            selectedIcon = new int[]{R.drawable.signin_check_2};
            //不显示底部导航
            bottomBar.setVisibility(View.GONE);
        }
        // Items are set after the optional trim, so the arrays here hold either one or two
        // entries, each drawn grey "#999999" normally and blue "#008bec" when selected.
        bottomBar.setItems(this, titles, "#999999", "#008bec", normalIcon, selectedIcon);
    }

    private void initData() {
        // The list order fixes the fragment indices (0 sign-in, 1 record, 2 setting) that the tab
        // click mapping and addSignSettingFragment rely on.
        List<Fragment> fragments = new ArrayList<>();
        Fragment signIn = new SignInFragment(); //签到Fragment
        Fragment signRecord = new SignRecordMainFragment(); //考勤记录Fragment
        Fragment signSetting = new SignSettingFragment(); //设置Fragment
        fragments.add(signIn);
        fragments.add(signRecord);
        fragments.add(signSetting);
        // Index 0 opens the sign-in fragment first.
        fragmentHelper = new FragmentHelper(this, content, fragments, 0);
    }

    /** 添加设置Fragment */
    public void addSignSettingFragment() {
        // The count checks make repeated calls harmless: in the one-tab mode the setting tab goes
        // in at position 1 only when exactly one tab exists, and the bar is shown again. Otherwise
        // it is appended at position 2 only when two tabs exist, so no duplicate is ever added.
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(23) == 1){
            if (getBottomBarCount() == 1) {
                bottomBar.addItem(1, "设置", R.drawable.signin_setting_1, R.drawable.signin_setting_2);
                bottomBar.setVisibility(View.VISIBLE);
            }
        }else {
            if (getBottomBarCount() == 2) {
                bottomBar.addItem(2, "设置", R.drawable.signin_setting_1, R.drawable.signin_setting_2);
            }
        }
    }

    /** 移除设置Fragment */
    public void removeSignSettingFragment(){
        // Mirrors addSignSettingFragment: the setting tab is removed only when the count shows it
        // is present, and in one-tab mode the bar is hidden again.
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(23) == 1){
            if (getBottomBarCount() == 2) {
                bottomBar.removeItem(1);
                bottomBar.setVisibility(View.GONE);
            }
        }else {
            if (getBottomBarCount() == 3) {
                bottomBar.removeItem(2);
            }
        }
    }

    /** 获取底部tab的数量 */
    public int getBottomBarCount(){
        return bottomBar.getCount();
    }

    @Override
    protected void onResume() {
        super.onResume();

        /** 标题左按钮 */
        titleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
            @Override
            public void onAction() {
                finish();
            }
        });

        /** 底部TAB切换 */
        bottomBar.setOnItemClickListener(new NavigationBottomBar.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // In one-tab mode the tabs are [打卡, 设置], so tab 1 must open fragment 2. For
                // example, a tap on position 1 becomes changeFragment(2), while position 0 passes
                // through unchanged.
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(23) == 1){
                    if (position == 1){
                        position = 2;
                    }
                    fragmentHelper.changeFragment(position);

                }else {
                    fragmentHelper.changeFragment(position);
                }
            }
        });
    }

}

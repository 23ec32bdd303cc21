/*
 * Shows a rectification record as three tabs (check, rectify, review), each backed by its own
 * fragment in one content area, with a cursor image sliding under the selected tab. onCreate binds
 * the views, then reads the record ID and detail from the launching intent, shows the rectify
 * fragment first and places the cursor. Tapping a tab hides the current fragment and shows or adds
 * the chosen one, recolours the tab labels and animates the cursor. Activity results are passed on
 * to whichever fragment is current.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE;
import com.brirador.wygljava.fragment.QualityRecord.QualityRectifyItemCheckFragment;
import com.brirador.wygljava.fragment.QualityRecord.QualityRectifyItemReCheckFragment;
import com.brirador.wygljava.fragment.QualityRecord.QualityRectifyItemRectifyFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class QualityRecordRectifyItemMainActivity extends BaseActionBarActivity {
    /**
     * Read from the "ID" intent extra in initData; stays 0 when the extra is missing.
     */
    public Long ID;

    private HomeTitleBar homeTitleBar;
    private TextView tc_check;//检查
    private TextView tv_rectify;//整改情况
    private TextView tv_review;//整改复查
    private ImageView imvCursor;//游标
    private RelativeLayout content;//Fragment显示区域
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Must be supplied by the caller, because initCursor reads its review flags without a null
     * check.
     */
    private QualityRecordRectifyDetailE RectifyDetail;//整改详情信息

    /**
     * Index 0 is check, 1 is rectify and 2 is review, matching the positions the tab listeners
     * pass to setfragment.
     */
    private List<Fragment> lstFragment;
    private Fragment nowFragment;
    /**
     * Empty space on each side of the cursor within one tab slot, so one slot is 2 * offSet +
     * bmWidth wide.
     */
    private int offSet;//移动偏移量
    private int bmWidth;//游标的宽度
    private Bitmap cursor;//游标
    private Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_quality_record_rectufy_item_mian);

        // initView must run first, because initData uses content's id and initCursor uses
        // tv_review and imvCursor.
        initView();
        initData();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        homeTitleBar = (HomeTitleBar) findViewById(R.id.homeTitleBar);
        homeTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        tc_check = (TextView) findViewById(R.id.tc_check);
        tv_rectify = (TextView) findViewById(R.id.tv_rectify);
        tv_review = (TextView) findViewById(R.id.tv_review);
        imvCursor = (ImageView) findViewById(R.id.imvCursor);
        content = (RelativeLayout) findViewById(R.id.content);

        tv_rectify.setTextColor(Color.parseColor("#f4700b"));
        homeTitleBar.setCenterTitle("整改");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        ID = getIntent().getLongExtra("ID", 0l);
        RectifyDetail = (QualityRecordRectifyDetailE) getIntent().getSerializableExtra("RectifyDetail");

        lstFragment = new ArrayList<>();

        QualityRectifyItemCheckFragment checkFragment = new QualityRectifyItemCheckFragment();
        QualityRectifyItemRectifyFragment rectifyFragment = new QualityRectifyItemRectifyFragment();
        QualityRectifyItemReCheckFragment reCheckFragment = new QualityRectifyItemReCheckFragment();

        lstFragment.add(checkFragment);
        lstFragment.add(rectifyFragment);
        lstFragment.add(reCheckFragment);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // After the system recreates the activity, the manager already holds the restored
        // fragments, so those in the content container are removed before the fresh rectify
        // fragment is added, keeping them from stacking.
        List<Fragment> restored = fragmentManager.getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f != null && f.getId() == content.getId()) {
                    fragmentTransaction.remove(f);
                }
            }
        }
        // Rectify is the default tab, matching its orange label from initView and the cursor's
        // middle starting slot.
        fragmentTransaction.add(content.getId(), lstFragment.get(1));//默认选中整改
        fragmentTransaction.commit();
        nowFragment = lstFragment.get(1);

        initCursor();//初始化游标
    }

    /**
     * 初始化游标位移
     */
    private void initCursor() {
        cursor = BitmapFactory.decodeResource(getResources(), R.drawable.cursor);
        bmWidth = cursor.getWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // The review tab stays only while both flags are 0; with a screen 1080 px wide and a 60 px
        // cursor, offSet is (1080 - 180) / 6 = 150 for three tabs, or (1080 - 120) / 4 = 240 for
        // two.
        if (RectifyDetail.IsReviewedNew == 0 && RectifyDetail.IsReviewedPass == 0) {
            offSet = (dm.widthPixels - bmWidth * 3) / 6;
        } else {
            tv_review.setVisibility(View.GONE);
            offSet = (dm.widthPixels - bmWidth * 2) / 4;
        }

        // With three tabs the middle slot begins at 2 * offSet + bmWidth, so adding offSet centres
        // the cursor there: 60 + 450 = 510, a cursor spanning 510 to 570 in the 360 to 720 slot.
        imvCursor.setTranslationX(bmWidth + offSet * 3);
    }

    /**
     * 选择指定的Fragment
     *
     * @param position
     */
    private void setfragment(int position) {

        Fragment fragment = lstFragment.get(position);
        fragmentTransaction = fragmentManager.beginTransaction();
        // Tapping the tab already shown changes nothing, since a visible fragment skips the hide,
        // show and cursor update.
        if (fragment.isAdded()) {
            //已添加的Fragment要做隐藏显示判断
            if (!fragment.isVisible()) {

                fragmentTransaction.hide(nowFragment);
                fragmentTransaction.show(fragment);
                setTopView(position);
            }
        } else {
            // On the first visit a fragment is added, and after that it is only hidden or shown,
            // so each tab keeps its state across switches.
            fragmentTransaction.add(content.getId(), fragment);
            fragmentTransaction.hide(nowFragment);
            setTopView(position);
        }
        fragmentTransaction.commit();
        nowFragment = fragment;//当前Fragment切换
    }

    /**
     * 设置导航字体及游标位移
     */
    private void setTopView(int position) {
        if (position == 0) {
            tc_check.setTextColor(Color.parseColor("#f4700b"));
            tv_rectify.setTextColor(Color.parseColor("#333333"));
            tv_review.setTextColor(Color.parseColor("#333333"));

            // TranslateAnimation offsets count from the cursor's translated start in the middle
            // slot, so check moves one slot width left (360 px in the example), rectify stays put
            // and review moves the same distance right; fill-after keeps the cursor at its end
            // point.
            animation = new TranslateAnimation(0, -(offSet * 2 + bmWidth), 0, 0);
            animation.setDuration(150);
            animation.setFillAfter(true);
            imvCursor.startAnimation(animation);
        } else if (position == 1) {
            tc_check.setTextColor(Color.parseColor("#333333"));
            tv_rectify.setTextColor(Color.parseColor("#f4700b"));
            tv_review.setTextColor(Color.parseColor("#333333"));

            animation = new TranslateAnimation(0, 0, 0, 0);
            animation.setDuration(150);
            animation.setFillAfter(true);
            imvCursor.startAnimation(animation);
        } else {
            tc_check.setTextColor(Color.parseColor("#333333"));
            tv_rectify.setTextColor(Color.parseColor("#333333"));
            tv_review.setTextColor(Color.parseColor("#f4700b"));

            animation = new TranslateAnimation(0, offSet * 2 + bmWidth, 0, 0);
            animation.setDuration(150);
            animation.setFillAfter(true);
            imvCursor.startAnimation(animation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on every resume, each replacing the one set before.
        tc_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setfragment(0);
            }
        });

        tv_rectify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setfragment(1);
            }
        });

        tv_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setfragment(2);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment current when the result comes back receives it.
        nowFragment.onActivityResult(requestCode, resultCode, data);
    }
}

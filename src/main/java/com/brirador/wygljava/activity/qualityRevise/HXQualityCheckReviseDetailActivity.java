/*
 * Shows a detail page and a process page for one quality revise item in a ViewPager, with two tab
 * labels and a sliding cursor image under them. initView looks up the views, then initViewPager
 * builds the two fragments and the adapter. initCursor, which needs the fragment count, then
 * places the cursor under the first tab. Tab taps set up in onResume switch the page and ask that
 * fragment to reload. Page changes recolor the labels and slide the cursor one tab width per page,
 * and activity results go only to the detail fragment.
 */
package com.brirador.wygljava.activity.qualityRevise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.fragment.QualtyRevise.HxQualityReviseDetailFragment;
import com.brirador.wygljava.fragment.QualtyRevise.HxQualityReviseProcessFragment;

import java.util.ArrayList;

public class HXQualityCheckReviseDetailActivity extends BaseActionBarActivity {

    private LinearLayout lnlTopBack;


    private TextView txvDetail;
    private TextView txvProcess;
    /**
     * Index of the page the cursor currently sits under; onPageSelected animates from it and then
     * updates it.
     */
    private int currentItem = 0;

    private HxQualityReviseDetailFragment detailragment;
    private HxQualityReviseProcessFragment processFragment;
    private ViewPager viewPager;
    private ImageView imvCursor;
    private int bmWidth;// 动画图片宽度
    private int offSet;// 动画图片偏移量
    private Animation animation;

    private ArrayList<TextView> lstTag;
    private ArrayList<Fragment> lstFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_quality_resvise_list_detail);
        initView();
        initData();
    }

    private void initView() {
        lnlTopBack=(LinearLayout) findViewById(R.id.lnlTopBack);
        txvDetail=(TextView) findViewById(R.id.txvDetail);
        txvProcess=(TextView) findViewById(R.id.txvProcess);

        imvCursor = (ImageView) findViewById(R.id.imvCursor);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        initViewPager();
        initCursor(lstFragment.size());
    }

    /**
     * 初始化游标
     */
    private void initCursor(int count) {
        bmWidth =imvCursor.getLayoutParams().width;
        Log.d("OMG", bmWidth+"");
        // 获取图片宽度

        int screenW = getResources().getDisplayMetrics().widthPixels;// 获取分辨率宽度
        // Half the space each tab has left beside the cursor, which centers the cursor in its tab;
        // a 1080 screen with a 100-wide cursor and two tabs gives (1080 - 200) / 2 / 2 = 220, so
        // the cursor spans 220 to 320 inside a 540-wide tab.
        offSet = (screenW - (bmWidth *count)) /count/2;// 计算偏移量
        imvCursor.setTranslationX(offSet);
    }
    /**
     * 初始化viewpage相关数据
     */
    private void initViewPager() {
        lstTag=new ArrayList<>();
        lstTag.add(txvDetail);
        lstTag.add(txvProcess);

        lstFragment=new ArrayList<Fragment>();
        // Looks up the fragment under the tag FragmentPagerAdapter gives its pages, so after the
        // activity is recreated the restored instance is reused rather than a second copy being
        // made.
        detailragment=(HxQualityReviseDetailFragment) getSupportFragmentManager().findFragmentByTag(pagerFragmentTag(0));
        if(detailragment==null){
            detailragment=new HxQualityReviseDetailFragment();
        }
        processFragment=(HxQualityReviseProcessFragment) getSupportFragmentManager().findFragmentByTag(pagerFragmentTag(1));
        if(processFragment==null){
            processFragment=new HxQualityReviseProcessFragment();
        }
        lstFragment.add(detailragment);
        lstFragment.add(processFragment);

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), lstFragment));
        viewPager.setCurrentItem(0);
    }

    private String pagerFragmentTag(int position) {
        // Same format FragmentPagerAdapter uses for page tags; it reads the ViewPager id, so
        // viewPager must already be found when this runs.
        return "android:switcher:" + viewPager.getId() + ":" + position;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail fragment receives results, whichever page is showing.
        detailragment.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the detail fragment's file view on every tap, even when that page was
                // already showing.
                viewPager.setCurrentItem(0);
                if(lstFragment.get(0)!=null){
                    ((HxQualityReviseDetailFragment)lstFragment.get(0)).initFileView();
                }

            }
        });
        txvProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                if(lstFragment.get(1)!=null){
                    ((HxQualityReviseProcessFragment)lstFragment.get(1)).initData();
                }

            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                /**
                 * 变色
                 */
                for (int i = 0; i < lstTag.size(); i++) {
                    lstTag.get(i).setTextColor(getResources().getColor(i == arg0 ? R.color.MainColor : R.color.text_common_common_color));
                }
                /**
                 * 滑动
                 */
                animation = new TranslateAnimation((2 * offSet + bmWidth)* currentItem, (2 * offSet + bmWidth) *arg0, 0f, 0f);
                currentItem = arg0;
                animation.setDuration(150);
                // Keeps the cursor at its end position after the animation; without it the cursor
                // would snap back to the first tab.
                animation.setFillAfter(true);
                imvCursor.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter calls this only when no fragment with the page tag exists yet, so fresh
            // pages get the instances held in the list.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }



}

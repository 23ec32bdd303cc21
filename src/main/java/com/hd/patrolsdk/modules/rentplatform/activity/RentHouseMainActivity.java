/*
 * Shows three RentHouseMainFragment pages (all, pending and publishing) in a ViewPager tied to a
 * TabLayout with custom text tabs. mCurrentIndex tracks the selected page. Selecting another tab,
 * reselecting the current one, or resuming the activity calls startRefresh on the matching
 * fragment. The adapter writes every fragment it instantiates back into mFragmentList, so those
 * refresh calls reach the instance the pager actually holds.
 */
package com.hd.patrolsdk.modules.rentplatform.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.base.widget.tablayout.TabLayout;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  智慧租房
 */
public class RentHouseMainActivity extends BaseActivity {

    /**
     * Starts at 0 and is changed only in onTabSelected.
     */
    private int mCurrentIndex = 0;
    /**
     * Kept in tab order; slots may be replaced by the adapter's instantiateItem.
     */
    private List<RentHouseMainFragment> mFragmentList;

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_renthouse_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        mFragmentList = new ArrayList<>();
        mFragmentList.add(RentHouseMainFragment.newInstance("1", true));
        mFragmentList.add(RentHouseMainFragment.newInstance("2"));
        mFragmentList.add(RentHouseMainFragment.newInstance("3"));

        TabLayout mTabLayout = findViewById(R.id.tab_layout_rent);
        ViewPager mViewPager = findViewById(R.id.viewpager_rent);
        FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter may return a fragment the FragmentManager already holds,
                // for example after recreation, instead of the one from getItem, so the slot is
                // overwritten to keep startRefresh aimed at the attached instance.
                Object item = super.instantiateItem(container, position);
                mFragmentList.set(position, (RentHouseMainFragment) item);
                return item;
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        TabLayout.Tab tab;
        // Each tab gets a text view from buildTab, tagged with its position so the listener can
        // map a tab back to mFragmentList.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(buildTab(i));
            }
        }

        // Added after the custom views are set, because the listener casts getCustomView to
        // AppCompatTextView.
        mTabLayout.addOnTabSelectedListener(mTabSelectedListener);
        mViewPager.setCurrentItem(mCurrentIndex, false);
        mTabLayout.setSelectedTabIndicatorHeight(ScreenUtils.dipConvertPx(this, 2.5f));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_2B8CF8));
        mTabLayout.setSelectedTabIndicatorWidth(ScreenUtils.dipConvertPx(this, 17f));

        // A limit of 2 keeps all three pages alive whichever page is current.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onTitleRightClick() {

    }

    private void initTitleBar() {
        initTopTitle("房屋出租");
    }

    private final TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            AppCompatTextView textView = (AppCompatTextView) tab.getCustomView();
            if (textView != null) {
                // The tag set in buildTab is the page index.
                int position = (int) textView.getTag();

                if (position == mCurrentIndex) {
                    // Prevent repeated switching to the current page.
                    return;
                }
                textView.setSelected(true);
                resetTextColor(textView, true);
                mCurrentIndex = position;
                // Each switch to another tab reloads that page.
                mFragmentList.get(mCurrentIndex).startRefresh();

            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            AppCompatTextView textView = (AppCompatTextView) tab.getCustomView();
            if (textView != null) {
                textView.setSelected(false);
                resetTextColor(textView, false);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            AppCompatTextView textView = (AppCompatTextView) tab.getCustomView();
            if (textView != null) {
                int position = (int) textView.getTag();
                // Reselecting refreshes the page that onTabSelected skips for the current index.
                mFragmentList.get(position).startRefresh();
            }
        }
    };

    private AppCompatTextView buildTab(int position) {
        AppCompatTextView textView = new AppCompatTextView(this);
        // Width is the screen width minus 28dp, and height is 20dp.
        textView.setLayoutParams(new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(this) - ScreenUtils.dipConvertPx(this, 28),
                ScreenUtils.dipConvertPx(this, 20)));
        textView.setTag(position);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        if (position == 0) {
            textView.setText("全部");
        } else if (position == 1) {
            textView.setText("待发布");
        } else {
            textView.setText("发布中");
        }
        // Initial selection and colour follow mCurrentIndex, so the first tab starts highlighted.
        textView.setSelected(position == mCurrentIndex);
        resetTextColor(textView, position == mCurrentIndex);
        return textView;
    }

    private void resetTextColor(TextView textView, boolean select) {
        if (select) {
            textView.setTextColor(getResources().getColor(R.color.color_2B8CF8));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_8B8E94));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the current page each time the activity comes back to the foreground,
        // including right after onCreate.
        mFragmentList.get(mCurrentIndex).startRefresh();
    }
}

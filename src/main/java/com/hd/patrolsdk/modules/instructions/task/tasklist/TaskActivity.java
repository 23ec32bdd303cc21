/*
 * Hosts two TaskFragment pages in a pager under a two-tab strip, with the second page set to page
 * type 1, plus back, search and pull-to-refresh controls. The pager adapter and the tab listener
 * share mTaskFragments and mCurrentIndex. The list holds the instances the pager actually shows.
 * The index, updated on tab selection, decides both the highlighted tab and the fragment a refresh
 * goes to. The activity supplies no presenter or view of its own.
 */
package com.hd.patrolsdk.modules.instructions.task.tasklist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.tablayout.TabLayout;
import com.hd.patrolsdk.modules.instructions.task.presenter.TaskPresenter;
import com.hd.patrolsdk.modules.instructions.task.view.ITaskView;
import com.hd.patrolsdk.modules.instructions.task.view.TaskSearchActivity;
import com.hd.patrolsdk.modules.paidservice.ui.NoScrollViewpager;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办任务列表
 */
public class TaskActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private NoScrollViewpager mViewpager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The fragments are kept here, and replaced by the pager's restored instances after a
     * restore. The adapter always returns these same instances instead of making new ones.
     */
    private List<TaskFragment> mTaskFragments = new ArrayList<>();
    /**
     * Position of the highlighted tab; it starts at 0 to match setCurrentItem(0) and the initial
     * styling in buildTab.
     */
    private int mCurrentIndex = 0;

    @Override
    protected TaskPresenter initPresenter() {
        // No presenter is created here; the only loading trigger in this class is
        // TaskFragment.refresh().
        return null;
    }

    @Override
    protected ITaskView initView() {
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewpager = findViewById(R.id.task_order_view_pager);

        // Order matters: index 0 is the default page and index 1 the page type 1 page, matching
        // tab 0 and tab 1.
        TaskFragment taskFragment = new TaskFragment();
        mTaskFragments.add(taskFragment);
        TaskFragment userTaskFragment = new TaskFragment();
        userTaskFragment.setPageType(1);
        mTaskFragments.add(userTaskFragment);
        mViewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance instead of constructing one, so the list and the
                // pager start with the same objects.
                return mTaskFragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a restore the pager may return a restored fragment rather than the one
                // from getItem; writing it back into the list keeps refresh() aimed at the
                // fragment on screen.
                TaskFragment fragment = (TaskFragment) super.instantiateItem(container, position);
                mTaskFragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                // Must stay equal to the list size and to the two tabs customised below, or
                // lookups by position would not line up.
                return 2;
            }
        });
        mViewpager.setCurrentItem(0);

        mTabLayout = findViewById(R.id.task_tab_layout);
        mTabLayout.setupWithViewPager(mViewpager);

        // setupWithViewPager has just created one tab per adapter page, so indices 0 and 1 exist;
        // the custom views must be set after that call.
        mTabLayout.getTabAt(0).setCustomView(buildTab(0));
        mTabLayout.getTabAt(1).setCustomView(buildTab(1));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppCompatTextView textView = (AppCompatTextView) tab.getCustomView();
                if (null != textView) {
                    // The tag set in buildTab holds the tab's position; reselecting the current
                    // position returns early, so the style is not applied twice.
                    int index = (int) textView.getTag();
                    if (index == mCurrentIndex) {
                        return;
                    }
                    textView.setSelected(true);
                    resetStyle(textView, true);
                    // Example: moving from tab 0 to tab 1 first greys tab 0 in onTabUnselected,
                    // then styles tab 1 here and sets the index to 1.
                    mCurrentIndex = index;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppCompatTextView textView = (AppCompatTextView) tab.getCustomView();
                if (null != textView) {
                    textView.setSelected(false);
                    resetStyle(textView, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.top_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//启动搜索界面
                startActivity(new Intent(TaskActivity.this, TaskSearchActivity.class));
            }
        });
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is dismissed at once rather than waiting for the fragment, then only
                // the visible page reloads; with mCurrentIndex 1, the page type 1 fragment
                // refreshes.
                mSwipeRefreshLayout.setRefreshing(false);
                mTaskFragments.get(mCurrentIndex).refresh();
            }
        });
    }

    /**
     * 改变tab样式
     */
    private void resetStyle(AppCompatTextView textView, boolean isSelected) {
        // Black with the rounded white background marks the selected tab; grey with no background
        // marks the other.
        textView.setTextColor(isSelected ? Color.parseColor("#000000") : Color.parseColor("#989898"));
        textView.setBackground(isSelected ? getResources().getDrawable(R.drawable.bg_corner_white_7dp) : null);
    }

    private AppCompatTextView buildTab(int position) {
        AppCompatTextView textView = new AppCompatTextView(this);
        // The tab is 67 by 25 dp, converted to pixels for the current screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ScreenUtils.dipConvertPx(textView.getContext(), 67),
                ScreenUtils.dipConvertPx(this, 25));
        textView.setLayoutParams(layoutParams);
        textView.setTag(position);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (position == 0) {
            textView.setText("所有任务");
        } else {
            textView.setText("我的任务");
        }
        // Styling follows mCurrentIndex at build time, so with index 0, tab 0 starts black on the
        // white background and tab 1 starts grey.
        textView.setSelected(position == mCurrentIndex);
        resetStyle(textView, position == mCurrentIndex);
        return textView;
    }

}

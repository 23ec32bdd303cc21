/*
 * Hosts the three-tab review screen for one quality record: a check tab, a rectify tab and a
 * recheck tab, each a fragment placed in the content layout. onCreate runs initView, which copies
 * the record and department name from the launching intent into static fields and highlights the
 * recheck tab. It then runs initData, which builds the three fragments and adds only the recheck
 * one. Tab clicks wired in onResume go through setfragment, which adds a fragment on first use and
 * otherwise hides one and shows another, keeping nowFragment as the one in front. Activity results
 * are passed on to nowFragment.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewDetailE;
import com.brirador.wygljava.fragment.QualityReview.QualityReviewItemCheckFragment;
import com.brirador.wygljava.fragment.QualityReview.QualityReviewItemReCheckFragment;
import com.brirador.wygljava.fragment.QualityReview.QualityReviewItemRectifyFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class QualityRecordReviewItemMainActivity extends BaseActionBarActivity {

    private HomeTitleBar homeTitleBar;

    private TextView tc_check, tv_rectify, tv_review;

    private ImageView imvCursor0, imvCursor1, imvCursor2;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Fixed order: index 0 is check, 1 is rectify and 2 is recheck; setTopView and the click
     * handlers rely on the same indexes.
     */
    private List<Fragment> lstFragment;

    /**
     * The fragment in front; setfragment hides it before showing another, and onActivityResult
     * forwards results to it.
     */
    private Fragment nowFragment;

    private RelativeLayout content;

    /**
     * Static, so it holds the value from the most recently created instance of this activity, set
     * in initView from the intent extras.
     */
    public static String DepartmentName;

    public static QualityRecordReviewDetailE reviewDetailE;

    public Long ID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_quality_record_review_item_main);
        // initView must run first, because initData uses content, which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        reviewDetailE = (QualityRecordReviewDetailE) getIntent().getSerializableExtra("QualityRecordReviewDetailE");
        DepartmentName = getIntent().getStringExtra("DepartmentName");
        homeTitleBar = (HomeTitleBar) findViewById(R.id.homeTitleBar);
        homeTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        tc_check = (TextView) findViewById(R.id.tc_check);
        tv_rectify = (TextView) findViewById(R.id.tv_rectify);
        tv_review = (TextView) findViewById(R.id.tv_review);
        imvCursor0 = (ImageView) findViewById(R.id.imvCursor0);
        imvCursor1 = (ImageView) findViewById(R.id.imvCursor1);
        imvCursor2 = (ImageView) findViewById(R.id.imvCursor2);
        content = (RelativeLayout) findViewById(R.id.content);
        tv_review.setTextColor(Color.parseColor("#f4700b"));
        homeTitleBar.setCenterTitle("复查");
        initCursor();
    }

    private void initData() {
        // Zero when the intent carries no ID extra.
        ID = getIntent().getLongExtra("ID", 0);
        lstFragment = new ArrayList<Fragment>();
        QualityReviewItemCheckFragment checkFragment = new QualityReviewItemCheckFragment();
        QualityReviewItemRectifyFragment rectifyFragment = new QualityReviewItemRectifyFragment();
        QualityReviewItemReCheckFragment reCheckFragment = new QualityReviewItemReCheckFragment();
        lstFragment.add(checkFragment);
        lstFragment.add(rectifyFragment);
        lstFragment.add(reCheckFragment);
        fragmentManager = this.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Fragments restored after recreation are removed, so only the new ones below are shown.
        List<Fragment> restored = fragmentManager.getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f != null && f.getId() == content.getId()) {
                    fragmentTransaction.remove(f);
                }
            }
        }
        // The recheck fragment (index 2) is the first one shown, matching the cursor and text
        // color already set in initView.
        fragmentTransaction.add(content.getId(), lstFragment.get(2));
        fragmentTransaction.commit();
        nowFragment = lstFragment.get(2);

    }

    private void initCursor() {
        imvCursor0.setVisibility(View.GONE);
        imvCursor1.setVisibility(View.GONE);
        imvCursor2.setVisibility(View.VISIBLE);
    }


    private void setfragment(int cursor) {
        Fragment fragment = lstFragment.get(cursor);
        fragmentTransaction = fragmentManager.beginTransaction();
        // An added fragment that is already visible is the one in front, so nothing is hidden or
        // shown; tapping the recheck tab at start leaves the screen as it is.
        if (fragment.isAdded()) {
            if (!fragment.isVisible()) {
                fragmentTransaction.hide(nowFragment);
                fragmentTransaction.show(fragment);
                setTopView(cursor);
            }
        } else {
            // First use: add it to the same container and hide the current one; tapping check at
            // start adds index 0 and hides index 2.
            fragmentTransaction.add(content.getId(), fragment);
            fragmentTransaction.hide(nowFragment);
            setTopView(cursor);
        }
        fragmentTransaction.commit();
        nowFragment = fragment;
    }

    /**
     * Any index other than 0 or 1 falls into the recheck branch.
     */
    private void setTopView(int index) {
        if (index == 0) {
            tc_check.setTextColor(Color.parseColor("#f4700b"));
            tv_rectify.setTextColor(Color.parseColor("#333333"));
            tv_review.setTextColor(Color.parseColor("#333333"));
            imvCursor0.setVisibility(View.VISIBLE);
            imvCursor1.setVisibility(View.GONE);
            imvCursor2.setVisibility(View.GONE);
        } else if (index == 1) {
            tc_check.setTextColor(Color.parseColor("#333333"));
            tv_rectify.setTextColor(Color.parseColor("#f4700b"));
            tv_review.setTextColor(Color.parseColor("#333333"));
            imvCursor0.setVisibility(View.GONE);
            imvCursor1.setVisibility(View.VISIBLE);
            imvCursor2.setVisibility(View.GONE);
        } else {
            tc_check.setTextColor(Color.parseColor("#333333"));
            tv_rectify.setTextColor(Color.parseColor("#333333"));
            tv_review.setTextColor(Color.parseColor("#f4700b"));
            imvCursor0.setVisibility(View.GONE);
            imvCursor1.setVisibility(View.GONE);
            imvCursor2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on every resume, and each call replaces the previous listener.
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
        nowFragment.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Hosts one of four quality-record list fragments in the content frame, chosen by the TYPE intent
 * extra, and sets the top title to match. lstFragment and TopTitleStr are built in the same order,
 * so index n in either refers to the same screen. A three-item bottom bar is configured and then
 * hidden; its click handler swaps fragments by hiding the current one and adding or showing the
 * target, then updates nowFragment and the title.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.fragment.QualityRecord.QualityRecordInitiateRectifyFragment;
import com.brirador.wygljava.fragment.QualityRecord.QualityRecordListFragment;
import com.brirador.wygljava.fragment.QualityRecord.QualityRecordReviewListFragment;
import com.brirador.wygljava.fragment.QualityRecord.QualityRectifyFragment;
import com.brirador.wygljava.views.basic_views.NavigationBottomBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 品质
 *
 */
public class QualityRecordMainActivity extends BaseActionBarActivity {
    private FrameLayout content;
    private NavigationBottomBar bottomBar;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Order is check list, rectify, review, then rectifications started by the user; TopTitleStr
     * follows the same order.
     */
    private List<Fragment> lstFragment;
    private Fragment nowFragment;
    //控件初始化
    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;

    String[] TopTitleStr = {"品质核查", "品质整改", "整改复查", "我发起的整改"};
    /**
     * Defaults to 1 when the TYPE extra is absent.
     */
    private int Type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecord_main);
        initView();
        initData();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        content = (FrameLayout) findViewById(R.id.content);
        bottomBar = (NavigationBottomBar) findViewById(R.id.bottomBar);

        //底部导航栏设置
        final String[] titles = {"核查", "整改", "复查",};

        // Icon arrays follow the order of titles: normal icons here, highlighted ones in
        // hightImgIds.
        int[] imgIds = new int[]{
                R.drawable.quality_recoed_bottom_icon_1,
                R.drawable.quality_retify_bottom_icon_1,
                R.drawable.quality_recoed_review_bottom_icon_1
        };
        int[] hightImgIds = new int[]{
                R.drawable.quality_recoed_bottom_icon_2,
                R.drawable.quality_retify_bottom_icon_2,
                R.drawable.quality_recoed_review_bottom_icon_2
        };

        // Grey is the normal label color and blue the selected one, matching the two icon sets.
        bottomBar.setItems(this, titles, "#999999", "#008bec", imgIds, hightImgIds);
        bottomBar.setVisibility(View.GONE);
    }

    private void initData() {
        Type = getIntent().getIntExtra("TYPE", 1);
        lstFragment = new ArrayList<>();
        QualityRecordListFragment fragment1 = new QualityRecordListFragment(); //品质检查
        QualityRectifyFragment fragment2 = new QualityRectifyFragment(); // 品质整改
        QualityRecordReviewListFragment fragment3 = new QualityRecordReviewListFragment(); // 复查
        QualityRecordInitiateRectifyFragment fragment4 = new QualityRecordInitiateRectifyFragment();// 发起整改列表
        lstFragment.add(fragment1);
        lstFragment.add(fragment2);
        lstFragment.add(fragment3);
        lstFragment.add(fragment4);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // After recreation the fragment manager restores the fragment that was in the frame;
        // removing it in the same transaction leaves only the newly chosen one.
        Fragment restored = fragmentManager.findFragmentById(content.getId());
        if (restored != null) {
            fragmentTransaction.remove(restored);
        }

        // Types 1 and 2 both show the check list. Any value other than 1 to 5 adds nothing,
        // leaving the frame empty and the title as set by the layout.
        switch (Type) {
            case 1:
                fragmentTransaction.add(content.getId(), lstFragment.get(0));
                txvTopTitle.setText(TopTitleStr[0]);
                break;
            case 2:
                fragmentTransaction.add(content.getId(), lstFragment.get(0));
                txvTopTitle.setText(TopTitleStr[0]);
                break;
            case 3://复查
                fragmentTransaction.add(content.getId(), lstFragment.get(2));
                txvTopTitle.setText(TopTitleStr[2]);
                break;
            case 4://整改待办
                fragmentTransaction.add(content.getId(), lstFragment.get(1));
                txvTopTitle.setText(TopTitleStr[1]);
                break;
            case 5://发起的整改
                fragmentTransaction.add(content.getId(), lstFragment.get(3));
                txvTopTitle.setText(TopTitleStr[3]);
                break;
        }
        // Removal and add are committed together in one transaction.
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //返回上一级
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bottomBar.setOnItemClickListener(new NavigationBottomBar.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Positions past the end of lstFragment are ignored.
                if (lstFragment != null && lstFragment.size() > position) {
                    Fragment f = lstFragment.get(position);
                    // A fresh transaction each time, since a committed transaction cannot be
                    // committed again.
                    fragmentTransaction = fragmentManager.beginTransaction();
                    // A first visit hides the current fragment and adds the target; later visits
                    // show it instead of adding it twice; tapping the visible one commits an empty
                    // transaction.
                    if (!f.isAdded()) {
                        fragmentTransaction.hide(nowFragment);
                        fragmentTransaction.add(content.getId(), f);
                    } else {
                        if (!f.isVisible()) {
                            fragmentTransaction.hide(nowFragment);
                            fragmentTransaction.show(f);
                        }
                    }
                    fragmentTransaction.commit();//提交事务
                    //将当前显示的表单改为切换后的
                    nowFragment = f;

                    // Title index matches the fragment index.
                    txvTopTitle.setText(TopTitleStr[position]);
                }
            }
        });

    }
}

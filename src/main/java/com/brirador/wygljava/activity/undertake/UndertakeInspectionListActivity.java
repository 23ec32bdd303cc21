/*
 * Hosts one of four inspection or rectification fragments in the content frame and titles the
 * screen to match. initData builds the fragments in a fixed order and adds the one selected by the
 * TYPE extra sent from the dashboard. onResume wires the back button and the bottom bar. A tap on
 * the bar hides the current fragment and adds or shows the chosen one. The bottom bar is hidden in
 * initView, so the switching path runs only if the bar is made visible.
 */
package com.brirador.wygljava.activity.undertake;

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
import com.brirador.wygljava.fragment.QualityRecord.QualityRecordReviewListFragment;
import com.brirador.wygljava.fragment.QualityRecord.QualityRectifyFragment;
import com.brirador.wygljava.views.basic_views.NavigationBottomBar;

import java.util.ArrayList;
import java.util.List;

public class UndertakeInspectionListActivity extends BaseActionBarActivity {

    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private FrameLayout content;
    private NavigationBottomBar bottomBar;

    /**
     * Titles are indexed the same way as lstFragment, so one index picks both the fragment and its
     * title.
     */
    String[] TopTitleStr = {"查验", "品质整改", "整改复查", "我发起的整改"};
    private int Type = 1;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private List<Fragment> lstFragment;
    /**
     * Fragment the bottom bar treats as the one currently shown; it is hidden before another is
     * shown.
     */
    private Fragment nowFragment;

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

        // The bar has three items while lstFragment holds four, so the last fragment can only be
        // reached through TYPE 5.
        String[] TabBtnText = {"核查", "整改", "复查"};
        int[] BtnIcon_Normal = new int[]{R.drawable.quality_recoed_bottom_icon_1,
                R.drawable.quality_retify_bottom_icon_1, R.drawable.quality_recoed_review_bottom_icon_1};
        int[] BtnIcon_Select = new int[]{R.drawable.quality_recoed_bottom_icon_2,
                R.drawable.quality_retify_bottom_icon_2, R.drawable.quality_recoed_review_bottom_icon_2};

        bottomBar.setItems(this, TabBtnText, "#999999", "#008bec", BtnIcon_Normal, BtnIcon_Select);

        bottomBar.setVisibility(View.GONE);
    }

    private void initData() {
        // A missing TYPE falls back to 1, the inspection list.
        Type = getIntent().getIntExtra("TYPE", 1);

        lstFragment = new ArrayList<Fragment>();
        UndertakeInspectionListFragment Mine_Rectify_fragment = new UndertakeInspectionListFragment();//查验

        QualityRectifyFragment Mine_Recheck_fragment = new QualityRectifyFragment();//品质整改

        QualityRecordReviewListFragment Rectify_fragment = new QualityRecordReviewListFragment();//整改复查

        QualityRecordInitiateRectifyFragment Rectify_fragment_3 = new QualityRecordInitiateRectifyFragment();//我发起的整改

        // The order of these adds fixes the indexes used by the switch below and by the bottom
        // bar.
        lstFragment.add(Mine_Rectify_fragment);
        lstFragment.add(Mine_Recheck_fragment);
        lstFragment.add(Rectify_fragment);
        lstFragment.add(Rectify_fragment_3);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // TYPE to fragment: 1 and 2 both give index 0, 3 gives index 2, 4 gives index 1 and 5
        // gives index 3; any other value adds nothing and leaves the title as the layout set it.
        switch (Type) {
            case 1: {
                fragmentTransaction.add(content.getId(), lstFragment.get(0));
                txvTopTitle.setText(TopTitleStr[0]);
                break;
            }
            case 2: {
                fragmentTransaction.add(content.getId(), lstFragment.get(0));
                txvTopTitle.setText(TopTitleStr[0]);
                break;
            }
            case 3: {
                fragmentTransaction.add(content.getId(), lstFragment.get(2));
                txvTopTitle.setText(TopTitleStr[2]);
                break;
            }
            case 4: {
                fragmentTransaction.add(content.getId(), lstFragment.get(1));
                txvTopTitle.setText(TopTitleStr[1]);
                break;
            }
            case 5: {
                fragmentTransaction.add(content.getId(), lstFragment.get(3));
                txvTopTitle.setText(TopTitleStr[3]);
                break;
            }
        }
        // Committed even when no case matched, so the transaction is then empty.
        fragmentTransaction.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 退出
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 内容切换
        bottomBar.setOnItemClickListener(new NavigationBottomBar.OnItemClickListener() {

            @Override
            public void onClick(int index) {
                // The size check skips any index without a fragment; for example, index 3 works
                // only while the list has at least four entries.
                if (lstFragment != null && lstFragment.size() > index) {

                    Fragment nextFragment = lstFragment.get(index);
                    // A committed transaction cannot be reused, so each tap starts a new one.
                    fragmentTransaction = fragmentManager.beginTransaction();
                    // A fragment that is not yet added is created in the frame on the first tap;
                    // later taps only hide and show it, which keeps its state.
                    if (!nextFragment.isAdded()) { // 判断，如果当前Fragment没有被添加，那么就在事务中添加这个nextFragment
                        fragmentTransaction.hide(nowFragment);
                        // 第一个参数是容器控件的id，第二个参数是fragment
                        fragmentTransaction.add(content.getId(), nextFragment);
                    } else {
                        // Tapping the fragment that is already visible changes nothing but still
                        // commits and resets the title.
                        if (!nextFragment.isVisible()) { // 判断当前的fragment是否可见，如果不可见就隐藏起来当前的fragment，把需要显示的fragment进行显示
                            fragmentTransaction.hide(nowFragment);
                            fragmentTransaction.show(nextFragment);
                        }
                    }
                    fragmentTransaction.commit();
                    // Updated after the commit so the next tap hides this fragment.
                    nowFragment = nextFragment;
                    // 更新界面
                    txvTopTitle.setText(TopTitleStr[index]);
                }
            }
        });

    }

}

/*
 * Hosts two order lists, delivering and delivered, in a ViewPager under a TabLayout with custom
 * text tabs, and implements CallPhoneListener to open the dialer. Each list fragment is created
 * from a status string. The adapter keeps mFragmentList pointing at the fragments actually shown,
 * and the tab listener finds a fragment through the index stored as its tab view's tag. Selecting
 * a tab recolors its label, and reselecting it refreshes that list. doCall dials at once when
 * CALL_PHONE is granted; otherwise it saves the number and requests the permission with code 200.
 */
package com.hd.patrolsdk.modules.delivery.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.base.widget.tablayout.TabLayout;
import com.hd.patrolsdk.modules.delivery.interfaces.CallPhoneListener;
import com.hd.patrolsdk.utils.app.PermissionUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOrderActivity extends BaseActivity implements CallPhoneListener {

    /**
     * Passed to the list fragments as their status filters.
     */
    public static final String ORDER_STATUS_DELIVERING = "2"; // 正在配送
    public static final String ORDER_STATUS_DELIVERED = "3"; // 已送达

    /**
     * Index equals tab position; reselect looks fragments up here.
     */
    private List<DeliveryOrderListFragment> mFragmentList;
    /**
     * Position of the highlighted tab. It starts at 0 and changes only in onTabSelected.
     */
    private int mCurrentIndex = 0;

    /**
     * Number saved while the permission request is pending, read back in
     * onRequestPermissionsResult.
     */
    private String mPhone = "";

    @Override
    protected int layoutId() {
        return R.layout.activity_delivery_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTopTitle("订单配送");

        mFragmentList = new ArrayList<>();
        // Order matters: position 0 must be delivering and 1 delivered, matching the labels
        // buildTab assigns.
        mFragmentList.add(DeliveryOrderListFragment.newInstance(ORDER_STATUS_DELIVERING));
        mFragmentList.add(DeliveryOrderListFragment.newInstance(ORDER_STATUS_DELIVERED));

        TabLayout tabLayout = findViewById(R.id.delivery_order_tab_layout);
        final ViewPager viewPager = findViewById(R.id.delivery_order_viewpager);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Keep the list in step with fragments restored by the fragment manager.
                DeliveryOrderListFragment fragment = (DeliveryOrderListFragment) super.instantiateItem(container, position);
                mFragmentList.set(position, fragment);
                return fragment;
            }
        };
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
        // Replaces each tab's view with a label from buildTab, tagged with its index, so the
        // listener can map a tab back to a fragment.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(buildTab(i));
            }
        }
        // Added after the custom views exist, since every callback reads the tab's custom view.
        tabLayout.addOnTabSelectedListener(mTabSelectedListener);
        // Shows page mCurrentIndex (0) without animation, matching the tab buildTab already marked
        // selected.
        viewPager.setCurrentItem(mCurrentIndex, false);
        tabLayout.setSelectedTabIndicatorHeight(ScreenUtils.dipConvertPx(this, 2.5f));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_2B8CF8));
        tabLayout.setSelectedTabIndicatorWidth(ScreenUtils.dipConvertPx(this, 17));

        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Builds a centered 13sp label, as wide as the screen minus 28dp and 20dp tall. Position 0
     * reads "正在配送", any other "配送完成". It is tagged with its position and styled selected when it
     * equals mCurrentIndex.
     */
    private AppCompatTextView buildTab(int position) {
        AppCompatTextView tv = new AppCompatTextView(this);
        tv.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this) -
                ScreenUtils.dipConvertPx(this, 28), ScreenUtils.dipConvertPx(this, 20)));
        tv.setTag(position);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if (position == 0) {
            tv.setText("正在配送");
        } else {
            tv.setText("配送完成");
        }

        tv.setSelected(position == mCurrentIndex);
        resetTextColor(tv, position == mCurrentIndex);
        return tv;
    }

    /**
     * Tab view tags carry the fragment index; mCurrentIndex is updated only when a different tab
     * gets selected.
     */
    private final TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            AppCompatTextView tabTextView = (AppCompatTextView) tab.getCustomView();
            if (tabTextView != null) {
                int index = (int) tabTextView.getTag();
                // Skips styling when the tab is already current, e.g. tab 0 at start, which
                // buildTab styled already.
                if (index == mCurrentIndex) {
                    return;
                }
                tabTextView.setSelected(true);
                resetTextColor(tabTextView, true);
                mCurrentIndex = index;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            AppCompatTextView tabTextView = (AppCompatTextView) tab.getCustomView();
            if (tabTextView != null) {
                tabTextView.setSelected(false);
                resetTextColor(tabTextView, false);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            AppCompatTextView tabTextView = (AppCompatTextView) tab.getCustomView();
            if (tabTextView != null) {
                int index = (int) tabTextView.getTag();
                mFragmentList.get(index).onRefresh();
            }
        }
    };

    /**
     * Blue when selected, grey otherwise; the blue also colors the indicator.
     */
    private void resetTextColor(AppCompatTextView tabTextView, boolean isSelected) {
        tabTextView.setTextColor(getResources().getColor(isSelected ? R.color.color_2B8CF8 : R.color.color_8B8E94));
    }

    /**
     * ACTION_DIAL opens the dialer with "tel:" plus the number filled in; the user places the
     * call.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 200 is the request code doCall uses, so only its request is handled here.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Retries through doCall with the saved number; doCall checks the permission again
                // before dialing.
                doCall(mPhone);
            } else {
                ToastUtils.showLong(R.string.contract_detail_permission_tips);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void doCall(final String phone) {
        // Granted permission dials at once; otherwise the number is kept in mPhone before
        // requesting.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            callPhone(phone);
        } else {
            mPhone = phone;
            // Requests CALL_PHONE with code 200. The listener dials the captured phone on grant
            // and shows the same toast as onRequestPermissionsResult on denial.
            PermissionUtils.requestPermissions(this, 200, new String[]{Manifest.permission.CALL_PHONE}, new PermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    callPhone(phone);
                }

                @Override
                public void onPermissionDenied(String[] deniedPermissions) {
                    ToastUtils.showLong(R.string.contract_detail_permission_tips);
                }
            });
        }
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }

}

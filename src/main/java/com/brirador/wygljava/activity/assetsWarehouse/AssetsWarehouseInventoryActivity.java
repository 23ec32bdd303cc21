/*
 * Hosts two pages, a pending count-plan page and a summary page, and swaps them in one container
 * when the radio group changes. One instance of each fragment lives for the life of the activity,
 * and current records which one is shown. Results for request 110 are forwarded to that page.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.fragment.assetsWarehouse.MoneyCountFragment;
import com.brirador.wygljava.fragment.assetsWarehouse.WaitCountPlanFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 资产盘点: 待盘点计划 / 盘点汇总 两页
 */
public class AssetsWarehouseInventoryActivity extends BaseActionBarActivity {
    /**
     * Created once with the activity, so every switch reattaches the same fragment instance
     * instead of making a new one.
     */
    private final Fragment[] fragments = new Fragment[]{new WaitCountPlanFragment(), new MoneyCountFragment()};
    /**
     * -1 means no page is shown yet, so the first showPage(0) is not skipped.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_inventory);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("资产盘点");
        ((RadioGroup) findViewById(R.id.rdgInventoryPage)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rbMoneyCount maps to page 0.
                showPage(checkedId == R.id.rbMoneyCount ? 1 : 0);
            }
        });
        showPage(0);
    }

    private void showPage(int index) {
        // Skips a second replace when the page asked for is already shown.
        if (index == current) return;
        current = index;
        getSupportFragmentManager().beginTransaction().replace(R.id.fmlInventoryPage, fragments[index]).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 盘点页由本页打开 (110), 结果交给当前页
        if (requestCode == 110 && current >= 0) {
            // The check current >= 0 guards against a result arriving before any page was shown.
            fragments[current].onActivityResult(requestCode, resultCode, data);
        }
    }
}

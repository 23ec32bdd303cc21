package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.fragment.assetsWarehouse.MoneyCountFragment;
import com.brirador.wygljava.fragment.assetsWarehouse.WaitCountPlanFragment;

/**
 * 资产盘点: 待盘点计划 / 盘点汇总 两页
 */
public class AssetsWarehouseInventoryActivity extends BaseActionBarActivity {
    private final Fragment[] fragments = new Fragment[]{new WaitCountPlanFragment(), new MoneyCountFragment()};
    private final String[] titles = new String[]{"待盘点计划", "盘点汇总"};
    private int containerId;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        for (int i = 0; i < fragments.length; i++) {
            final int index = i;
            Button btn = new Button(this);
            btn.setText(titles[i]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(index);
                }
            });
            tabs.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabs);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showPage(0);
    }

    private void showPage(int index) {
        if (index == current) return;
        current = index;
        getSupportFragmentManager().beginTransaction().replace(containerId, fragments[index]).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 盘点页由本页打开 (110), 结果交给当前页
        if (requestCode == 110 && current >= 0) {
            fragments[current].onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Shows three fixed menu rows and opens ArrearsWaitActivity with the tapped row's position as
 * TYPE; the top back area closes the screen.
 */
package com.brirador.wygljava.activity.arrears;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;

/**
 * 欠费催缴首页: 待催缴 / 已催缴 / 已催缴(今日), 进入对应的催缴列表 (ArrearsWaitActivity 的 TYPE)
 */
public class ArrearsActivity extends BaseActivity {
    /**
     * Order matters: the position passed as TYPE is the index in this array, 0 to 2.
     */
    static final String[] MENU = {"待催缴", "已催缴", "已催缴（今日）"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_arrears_main);
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lsvMenu);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.basic_list_item_line_text, MENU));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mContext comes from BaseActivity; inside the anonymous listener, this would
                // refer to the listener, not the activity.
                startActivity(new Intent(mContext, ArrearsWaitActivity.class).putExtra("TYPE", position));
            }
        });
    }
}

/*
 * Base class for menu screens. Subclasses register label and action pairs with addItem, then call
 * showMenu to inflate the list. names and actions grow together, so tapping row i runs actions[i].
 */
package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单页: 一列选项, 点击打开对应界面或执行对应操作
 */
public abstract class MenuListActivity extends BaseActivity {
    private final List<String> names = new ArrayList<String>();
    private final List<Runnable> actions = new ArrayList<Runnable>();

    protected void addItem(String name, Runnable action) {
        names.add(name);
        actions.add(action);
    }

    /**
     * Wraps a screen class in a Runnable that starts that activity.
     */
    protected void addItem(String name, final Class<?> screen) {
        addItem(name, new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MenuListActivity.this, screen));
            }
        });
    }

    /**
     * Call this after the addItem calls; the adapter wraps names directly.
     */
    protected void showMenu(String title) {
        setContentView(R.layout.a_my_menu_list);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle(title);
        ListView listView = (ListView) findViewById(R.id.lsvMenu);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.basic_list_item_line_text, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actions.get(position).run();
            }
        });
    }
}

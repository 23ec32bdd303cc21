package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.activity.BaseActivity;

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

    protected void addItem(String name, final Class<?> screen) {
        addItem(name, new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MenuListActivity.this, screen));
            }
        });
    }

    protected void showMenu(String title) {
        setTitle(title);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actions.get(position).run();
            }
        });
        setContentView(listView);
    }
}

/*
 * Hosts NeedToDoFragment in a frame container created in code, with no layout file, so the
 * fragment supplies everything on the screen.
 */
package com.brirador.wygljava.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.brirador.wygljava.activity.v4.BaseV4Activity;
import com.brirador.wygljava.fragment.NewUI201801.NeedToDoFragment;

/**
 * 一类待办的列表: 显示 NeedToDoFragment, 类别由 currentRecordType / currentRecordName 给出
 */
public class UserNeedTodoActivity extends BaseV4Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // Only on a fresh start. After recreation the FragmentManager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new NeedToDoFragment()).commit();
        }
    }
}

/*
 * Shows the personal attendance statistics screen by loading one SignRecordMyFragment into the
 * content container, under a title bar titled "统计".
 */
package com.brirador.wygljava.activity.signIn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.fragment.signIn.SignRecordMyFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SignRecordMyActivity extends BaseActionBarActivity{

    private HomeTitleBar titleBar;
    private FrameLayout content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_sign_record_my);
        initView();
        // initData runs after initView because the FragmentHelper needs the content container
        // found there.
        initData();
    }

    private void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("统计");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        content = (FrameLayout) findViewById(R.id.content);
    }

    private void initData() {
        List<Fragment> fragments = new ArrayList<>();
        Fragment signRecordMy = new SignRecordMyFragment();
        fragments.add(signRecordMy);
        // The helper is not stored because this screen has only one fragment, index 0, and never
        // switches.
        new FragmentHelper(this, content, fragments, 0);
    }
}

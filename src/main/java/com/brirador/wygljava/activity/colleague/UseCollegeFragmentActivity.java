/*
 * Hosts a ColleagueFragment under a title bar whose left button is made visible and whose centre
 * title is picked from the Intent's "Type" extra. Types 1, 2, 4 and 5 each set a title; any other
 * value leaves the title unchanged.
 */
package com.brirador.wygljava.activity.colleague;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.fragment.ColleagueFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class UseCollegeFragmentActivity extends FragmentActivity {

    private HomeTitleBar title_lay;

    private ColleagueFragment createColleagueFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_colleague_create_group);
        initView();
    }

    void initView() {
        title_lay = (HomeTitleBar) findViewById(R.id.title_lay);
        title_lay.setLeftBtnVisibleFH(View.VISIBLE);
        int type = getIntent().getIntExtra("Type", 0);
        if (type==1){
        title_lay.setCenterTitle("发起群聊");
        }
        if (type==2){
            title_lay.setCenterTitle("添加群成员");
        }
        if (type==4||type==5){
            title_lay.setCenterTitle("选择同事");
        }
        // Looks the fragment up first so that one the fragment manager restored after recreation
        // is reused rather than a second copy being added. A new fragment receives all Intent
        // extras, including Type.
        createColleagueFragment = (ColleagueFragment) getSupportFragmentManager().findFragmentById(R.id.create_fragment);
        if (createColleagueFragment == null) {
        createColleagueFragment = new ColleagueFragment();
        createColleagueFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.create_fragment, createColleagueFragment).commit();
        }
    }


}

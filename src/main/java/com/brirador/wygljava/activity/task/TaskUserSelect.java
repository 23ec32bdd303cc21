/*
 * Hosts a ColleagueFragment for picking a user and keeps the selection in static fields, so other
 * code can read it after this screen closes. isUserSelect is taken from the launching intent and
 * cleared on every exit through the system back button or the top back area, which both call
 * onBack.
 */
package com.brirador.wygljava.activity.task;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.fragment.ColleagueFragment;

public class TaskUserSelect extends FragmentActivity {
    private ColleagueFragment colleagueFragment;
    private LinearLayout lnlTopBack;
    private TextView btnTopMore;

    /**
     * These static fields are shared by all instances and outlive the activity; this class itself
     * writes only isUserSelect.
     */
    public static String UserNamesel;
    public static String DepartmentNamesel;
    public static int UserIDsel;
    public static String DepartmentIDsel;
    public static boolean isUserSelect=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_task_user_select);

        lnlTopBack=(LinearLayout)findViewById(R.id.lnlTopBack);
        btnTopMore=(TextView)findViewById(R.id.btnTopMore);
        btnTopMore.setVisibility(View.INVISIBLE);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        colleagueFragment=new ColleagueFragment();
        transaction.replace(R.id.task_user_content, colleagueFragment);
        transaction.commit();

        //设置软件盘的默认弹出状态，主要控制Activity中有EditText时是否弹出软件盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        isUserSelect=getIntent().getBooleanExtra("isUserSelect", false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // onBack clears isUserSelect before the default back handling runs.
        onBack();
        super.onBackPressed();
    }

    private void onBack() {
        isUserSelect=false;
        finish();
    }
}

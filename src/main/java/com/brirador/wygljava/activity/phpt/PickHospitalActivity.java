/*
 * Lists the hospital names from the stored accompaniment login in a plain ArrayAdapter. Tapping
 * one stores a HospitalE built from that name as the current hospital and finishes with RESULT_OK.
 * Nothing is fetched; the list comes only from what LocalStoreSingleton already holds.
 */
package com.brirador.wygljava.activity.phpt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.data.entity.phpt.HospitalE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪护账号登录后选择医院: 列出登录返回的 shops, 选定的保存为当前医院并以 RESULT_OK 返回登录页
 */
public class PickHospitalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_phpt_pick_hospital);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("选择医院");
        ListView lsvHospital = (ListView) findViewById(R.id.lsvHospital);
        lsvHospital.setEmptyView(findViewById(R.id.empty_txt));

        BAccountLogin login = LocalStoreSingleton.getInstance().getPHLogin();
        final List<String> names = new ArrayList<String>();
        // A login without shops gives an empty list, so the empty view shows and leaving by back
        // keeps the default RESULT_CANCELED.
        if (login.shops != null) {
            for (BAccountLogin.Shop shop : login.shops) {
                names.add(shop.shopName);
            }
        }
        lsvHospital.setAdapter(new ArrayAdapter<String>(this, R.layout.basic_list_item_line_text, names));
        lsvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only shopName is set on the stored HospitalE. The tap position indexes names
                // directly, because the list has no header views.
                HospitalE hospital = new HospitalE();
                hospital.shopName = names.get(position);
                LocalStoreSingleton.getInstance().storePHHospital(hospital);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

package com.brirador.wygljava.activity.assetsCheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.assets.AssetsCheck_Sql;
import com.brirador.wygljava.agent.data.entity.assets.AssetsListDetailE;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产盘点: 本地盘点明细列表, 点选或扫资产码进入盘点
 */
public class AssetsCheckActivity extends BaseActivity {
    private static final int QR_SCAN = 1;
    private List<AssetsListDetailE> list = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button btnScan = new Button(this);
        btnScan.setText("扫一扫");
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, MipcaActivityCapture.class), QR_SCAN);
            }
        });
        root.addView(btnScan);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mContext, AssetsCheckDetailActivity.class).putExtra("ID", (int) list.get(position).ID));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        list = AssetsCheck_Sql.getInstance(this).GetPlanDetailList();
        adapter.clear();
        for (AssetsListDetailE e : list) {
            adapter.add(e.AssetsCode + "  " + e.AssetsName + (e.IsNeedUpLoad == 1 ? "  (已盘点)" : ""));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QR_SCAN && resultCode == RESULT_OK) {
            // 资产码即资产 ID
            try {
                int assetsID = Integer.parseInt(data.getStringExtra("result"));
                startActivity(new Intent(this, AssetsCheckDetailActivity.class).putExtra("AssetsID", assetsID));
            } catch (NumberFormatException e) {
                toastShow("无效的资产码", 0);
            }
        }
    }
}

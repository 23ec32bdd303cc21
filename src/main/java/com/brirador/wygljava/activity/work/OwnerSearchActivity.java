/*
 * Searches the project's owners by a keyword and opens the chosen owner's info screen. The search
 * button checks for a non-empty trimmed keyword and sends one first-page request; onHttpSuccess
 * replaces listItems and refreshes the adapter. listItems is shared by the adapter and the
 * item-click handler, so a clicked position indexes it directly.
 */
package com.brirador.wygljava.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.WorkQueryListAdapter;
import com.brirador.wygljava.agent.data.bean.work.BOwnerQuery;
import com.brirador.wygljava.agent.data.entity.work.OwnerQueryE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主搜索: 按姓名、房号或电话查询本项目业主, 点击进入业主信息
 */
public class OwnerSearchActivity extends BaseActivity {
    private EditText edtKeyWord;
    /**
     * The adapter holds this same list, so it must be changed in place; assigning a new list would
     * leave the adapter showing the old one.
     */
    private final List<OwnerQueryE> listItems = new ArrayList<>();
    private WorkQueryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_work_owner_search);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("业主搜索");
        edtKeyWord = (EditText) findViewById(R.id.edtOwnerSearchKey);
        Button btnSearch = (Button) findViewById(R.id.btnOwnerSearch);
        ListView listView = (ListView) findViewById(R.id.lsvOwnerSearch);
        listView.setEmptyView(findViewById(R.id.txvOwnerSearchEmpty));
        adapter = new WorkQueryListAdapter(this, listItems);
        listView.setAdapter(adapter);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = edtKeyWord.getText().toString().trim();
                // Whitespace-only input counts as empty and sends no request.
                if (key.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                    return;
                }
                BOwnerQuery bi = new BOwnerQuery();
                BaseRequestBean br = new BaseRequestBean();
                br.t = bi;
                // The 0, page size and "2040" arguments are passed as they stand; no further pages
                // are requested.
                br.Data = bi.getReqData(0, LocalStoreSingleton.Fetch_PageSize, key, "2040");
                showLoadingMessage();
                mHttpTask.doRequest(br);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OwnerSearchActivity.this, OwnerInfoActivity.class);
                // No header view is added, so the click position maps directly onto listItems.
                intent.putExtra("OwnerID", listItems.get(position).CustomerID);
                intent.putExtra("HouseID", listItems.get(position).HouseID);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String apiCode) {
        super.onHttpSuccess(response, apiCode);
        // Every successful response replaces the previous results instead of adding to them.
        listItems.clear();
        if (response.Record != null) {
            for (Object record : response.Record) {
                // Each record is turned back into JSON text and parsed into an OwnerQueryE.
                listItems.add(JSON.parseObject(((JSONObject) record).toJSONString(), OwnerQueryE.class));
            }
        }
        adapter.notifyDataSetChanged();
        // The toast is shown in addition to the empty view.
        if (listItems.isEmpty()) {
            toastShow("没有找到业主", Toast.LENGTH_SHORT);
        }
    }
}

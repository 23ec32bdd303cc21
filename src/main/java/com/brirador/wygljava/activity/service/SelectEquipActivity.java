/*
 * Equipment picker. A search sends an EquipQuery through mHttpTask, and the success callback
 * replaces the JSON records and their names. Tapping a row returns that record's EquipID and
 * EquipName with RESULT_OK. equips and names are filled in step and shared by the adapter and the
 * click handler.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 选择设备: 按名称或编号查询本项目设备, 选中的设备以 EquipID 与 EquipName 返回
 */
public class SelectEquipActivity extends BaseActivity {
    HomeTitleBar titleBar;
    ListView listView;
    SearchView searchView;
    TextView tvEmpty;
    TextView tvSearch;

    /**
     * Parallel lists: equips.get(i) is the record shown as names.get(i). The adapter wraps names,
     * so both lists must change together and be followed by notifyDataSetChanged.
     */
    private final List<JSONObject> equips = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * 设备查询(600110)
     */
    public static class EquipQuery extends BBase {
        /**
         * APICode is set before the base map is built from super.getReqData, and KeyWord is then
         * added on top of that map.
         */
        public HashMap<String, String> getEquipList(String keyWord) {
            APICode = "600110";
            HashMap<String, String> data = super.getReqData();
            data.put("KeyWord", keyWord);
            return data;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_select_equip);
        ButterKnife.bind(this);
        titleBar.setCenterTitle("选择设备");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes equips directly. getLongValue gives 0 for a record without
                // EquipID.
                data.putExtra("EquipID", equips.get(position).getLongValue("EquipID"));
                data.putExtra("EquipName", equips.get(position).getString("EquipName"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Reads the first edit box inside searchView through the helper in SelectResponseUnitActivity.
     * A null result, meaning no edit box was found, becomes an empty keyword.
     */
    public void onViewClicked() {
        String text = SelectResponseUnitActivity.getSearchText(searchView);
        EquipQuery query = new EquipQuery();
        BaseRequestBean request = new BaseRequestBean();
        request.t = query;
        request.Data = query.getEquipList(text == null ? "" : text);
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String apiCode) {
        super.onHttpSuccess(response, apiCode);
        // Results replace the old ones rather than being appended. A null Record empties the list,
        // so the empty view shows.
        equips.clear();
        names.clear();
        if (response.Record != null) {
            for (Object record : response.Record) {
                // Each record must be a fastjson JSONObject; otherwise the cast throws.
                equips.add((JSONObject) record);
                names.add(((JSONObject) record).getString("EquipName"));
            }
        }
        adapter.notifyDataSetChanged();
    }
}

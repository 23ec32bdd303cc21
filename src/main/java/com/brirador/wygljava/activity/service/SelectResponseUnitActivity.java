/*
 * Unit picker on a pull-to-refresh list. onCreate runs an empty-name search at once, and the
 * callback parses each JSON record into a ResponseUnitBean and rebuilds the parallel units and
 * names lists. A tap returns the chosen bean under extra_response_unit. The class also holds the
 * search-text helper that SelectEquipActivity uses.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.ResponseUnitBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 选择负责单位: 按名称查询, 选中的单位以 extra_response_unit 返回
 */
public class SelectResponseUnitActivity extends BaseActivity {
    HomeTitleBar titleBar;
    PullToRefreshListView listView;
    TextView tvEmpty;
    SearchView searchView;

    /**
     * units.get(i) backs names.get(i). Both lists are cleared and refilled together in
     * onHttpSuccess.
     */
    private final List<ResponseUnitBean> units = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_select_response_unit);
        ButterKnife.bind(this);
        titleBar.setCenterTitle("选择负责单位");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header takes position 0.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                // Positions are offset by the header count, so with one header, position 1 becomes
                // index 0. A tap on the header or outside the data is ignored.
                if (index < 0 || index >= units.size()) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("extra_response_unit", units.get(index));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // An empty name is sent at start, so the list shows the unfiltered result before the user
        // types anything.
        search("");
    }

    /**
     * The text typed in a search view: that of its first edit box.
     */
    static String getSearchText(View view) {
        // Searches depth-first. An EditText returns its trimmed text, a ViewGroup returns the
        // first non-null result among its children in order, and any other view gives null. An
        // edit box that is present but empty returns "" and ends the search, so later boxes are
        // not read.
        if (view instanceof EditText) {
            return ((EditText) view).getText().toString().trim();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = getSearchText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public void onViewClicked() {
        String text = getSearchText(searchView);
        search(text == null ? "" : text);
    }

    private void search(String unitName) {
        ResponseUnitBean bean = new ResponseUnitBean();
        BaseRequestBean request = new BaseRequestBean();
        request.t = bean;
        // Each search sends a fresh request, and its results arrive in onHttpSuccess.
        request.Data = bean.getResponseUnitList(unitName);
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String apiCode) {
        super.onHttpSuccess(response, apiCode);
        units.clear();
        names.clear();
        if (response.Record != null) {
            for (Object record : response.Record) {
                // The record is serialized again and parsed, so its fields map onto
                // ResponseUnitBean by name.
                ResponseUnitBean unit = JSON.parseObject(((JSONObject) record).toJSONString(), ResponseUnitBean.class);
                units.add(unit);
                names.add(unit.PurveyCompanyName);
            }
        }
        adapter.notifyDataSetChanged();
        // Ends the pull-to-refresh spinner after every result, including an empty one.
        listView.onRefreshComplete();
    }
}

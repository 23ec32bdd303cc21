package com.brirador.wygljava.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen of the service screens that load one list from the server and let the user pick from it:
 * a title, an optional input line, the list and a confirm button.
 */
public abstract class ServiceListChooser extends BaseActivity {

    protected final List<JSONObject> lstRecord = new ArrayList<>();
    protected final List<String> lstLabel = new ArrayList<>();
    protected ArrayAdapter<String> adapter;
    protected ListView listView;
    protected EditText edtInput;
    protected Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        title.setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : getTitleText());
        root.addView(title);
        edtInput = new EditText(this);
        edtInput.setVisibility(View.GONE);
        root.addView(edtInput);
        listView = new ListView(this);
        listView.setChoiceMode(getChoiceMode());
        adapter = new ArrayAdapter<>(this, getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, lstLabel);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        btnOk = new Button(this);
        btnOk.setText("确定");
        btnOk.setVisibility(View.GONE);
        root.addView(btnOk);
        setContentView(root);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemChosen(lstRecord.get(position));
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        initChooser();
    }

    protected int getChoiceMode() {
        return ListView.CHOICE_MODE_NONE;
    }

    protected abstract String getTitleText();

    protected abstract void initChooser();

    protected abstract String getLabel(JSONObject record);

    protected void onItemChosen(JSONObject record) {
    }

    protected void onConfirm() {
    }

    protected void request(HashMap<String, String> data, B_Service service) {
        showLoadingMessage();
        BaseRequestBean<B_Service> param = new BaseRequestBean<>();
        param.t = service;
        param.Data = data;
        mHttpTask.doRequest(param);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String action) {
        super.onHttpSuccess(response, action);
        onRecords(response.Record == null ? new ArrayList<JSONObject>() : response.Record, action);
    }

    /**
     * Shows the records as the list; subclasses answer other actions.
     */
    protected void onRecords(List<JSONObject> records, String action) {
        lstRecord.clear();
        lstLabel.clear();
        for (JSONObject record : records) {
            lstRecord.add(record);
            lstLabel.add(getLabel(record));
        }
        adapter.notifyDataSetChanged();
        if (records.isEmpty()) {
            toastShow("暂无数据", Toast.LENGTH_SHORT);
        }
    }
}

/*
 * Base screen that loads one list of records from the server and shows one label per record, with
 * a title bar, an input line, the list and a confirm button. A subclass supplies the title, a
 * label for each record, and an initChooser step that sends the first request, usually through
 * request(). The answer comes back through onHttpSuccess into onRecords, which refills the two
 * parallel lists and refreshes the adapter. A tap on a row passes that row's record to
 * onItemChosen, and the button calls onConfirm; both do nothing unless a subclass overrides them.
 */
package com.brirador.wygljava.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen of the service screens that load one list from the server and let the user pick from it:
 * the title bar (back, title), an optional input line, the list and a confirm button.
 */
public abstract class ServiceListChooser extends BaseActivity {

    /**
     * lstRecord and lstLabel always change together and keep the same order, so the label at index
     * i belongs to the record at index i. The row click looks up its record by that shared
     * position.
     */
    protected final List<JSONObject> lstRecord = new ArrayList<>();
    protected final List<String> lstLabel = new ArrayList<>();
    /**
     * The adapter wraps lstLabel itself, so the list must be changed in place and then followed by
     * notifyDataSetChanged. It is never replaced with a new list.
     */
    protected ArrayAdapter<String> adapter;
    protected ListView listView;
    protected EditText edtInput;
    protected Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_list_chooser);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle(getTitleText());
        edtInput = (EditText) findViewById(R.id.edtChooserInput);
        listView = (ListView) findViewById(R.id.lsvChooser);
        // The empty view shows while lstLabel is empty, which covers both the time before the
        // first answer and an empty answer.
        listView.setEmptyView(findViewById(R.id.txvChooserEmpty));
        listView.setChoiceMode(getChoiceMode());
        // The row layout follows the choice mode: multiple choice gets check-box rows, and every
        // other mode gets plain text rows.
        adapter = new ArrayAdapter<>(this, getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, lstLabel);
        listView.setAdapter(adapter);
        btnOk = (Button) findViewById(R.id.btnChooserOk);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lstRecord directly, which only works because onRecords fills
                // both lists in the same order.
                onItemChosen(lstRecord.get(position));
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        // initChooser runs last, after the views, the adapter and the listeners exist, so a
        // subclass can send its request or fill edtInput there.
        initChooser();
    }

    /**
     * The default is no selection mode; a subclass overrides this to get check-box rows.
     */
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

    /**
     * This shows the loading message, then sends the given request data with the service object as
     * the request type. The result arrives later in onHttpSuccess under that request's action.
     */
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
        // A null Record becomes an empty list, so onRecords still clears the old rows and shows
        // the no-data toast.
        onRecords(response.Record == null ? new ArrayList<JSONObject>() : response.Record, action);
    }

    /**
     * Shows the records as the list; subclasses answer other actions.
     */
    protected void onRecords(List<JSONObject> records, String action) {
        // Both lists are cleared before refilling, so each answer replaces the rows instead of
        // adding to them.
        lstRecord.clear();
        lstLabel.clear();
        for (JSONObject record : records) {
            lstRecord.add(record);
            lstLabel.add(getLabel(record));
        }
        adapter.notifyDataSetChanged();
        // The toast is checked against the incoming records, so an answer with no rows always
        // shows "暂无数据".
        if (records.isEmpty()) {
            toastShow("暂无数据", Toast.LENGTH_SHORT);
        }
    }
}

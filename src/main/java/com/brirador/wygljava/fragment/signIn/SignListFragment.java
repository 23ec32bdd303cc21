/*
 * Builds a month bar over a list in code and shows, for the month held in month, the records
 * returned by one B_SignIn request built by a subclass in getRequest. load sets the month label
 * and sends the request. onHttpSuccess turns each record into one text row using getColumns and
 * keeps the records alongside in the same order. Subclasses may add views or taps in
 * onListCreated, hide the bar with isMonthly, filter replies with isListReply and ask for a
 * reload.
 */
package com.brirador.wygljava.fragment.signIn;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A sign-in page that lists what one B_SignIn request returns for a chosen month: a month bar
 * (previous / next) over the list of records, each record as labelled values.
 */
public abstract class SignListFragment extends BaseFragment {
    /**
     * Starts at the current time. It is shared with subclasses, which read it when they build
     * requests.
     */
    protected final Calendar month = Calendar.getInstance();
    /**
     * Backs the adapter; lines.get(i) is the row shown for records.get(i).
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView txvMonth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER);
        Button prev = new Button(getActivity());
        prev.setText("<");
        txvMonth = new TextView(getActivity());
        txvMonth.setPadding(32, 0, 32, 0);
        Button next = new Button(getActivity());
        next.setText(">");
        bar.addView(prev);
        bar.addView(txvMonth);
        bar.addView(next);
        // Hiding the bar does not stop load from setting the label or subclasses from reading
        // month.
        bar.setVisibility(isMonthly() ? View.VISIBLE : View.GONE);
        root.addView(bar);
        ListView listView = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setText("暂无数据");
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(0, 48, 0, 48);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        // The empty text is a sibling in root, and the ListView shows it only while the adapter is
        // empty.
        listView.setEmptyView(empty);
        root.addView(empty);
        // Height 0 with weight 1 lets the list fill the space left under the bar.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // Runs before the first load, so views added here already exist when the first reply
        // arrives.
        onListCreated(root, listView);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries into the year, so stepping back from January gives December
                // of the previous year.
                month.add(Calendar.MONTH, -1);
                load();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                load();
            }
        });
        // Each newly created view sends its first request for the current value of month.
        load();
        return root;
    }

    /**
     * Lets a page add its own views or row taps under the list.
     */
    protected void onListCreated(LinearLayout root, ListView listView) {
    }

    protected boolean isMonthly() {
        return true;
    }

    /**
     * The month shown, as the server takes it: yyyy-MM.
     */
    protected String getMonthText() {
        // Calendar.MONTH counts from 0, hence the + 1, and %02d pads single digits, so January
        // becomes 01.
        return String.format("%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }

    private void load() {
        txvMonth.setText(getMonthText());
        B_SignIn signIn = new B_SignIn();
        BaseRequestBean request = new BaseRequestBean<>();
        request.t = signIn;
        // The subclass fills the request and returns its data map, and the bean itself travels as
        // request.t.
        request.Data = getRequest(signIn);
        mHttpTask.doRequest(request);
    }

    protected abstract Map<String, String> getRequest(B_SignIn signIn);

    /**
     * The fields shown for each record, in this order: {field name, label}.
     */
    protected abstract String[][] getColumns();

    /**
     * The records of the last reply, in the order of the list.
     */
    protected final List<JSONObject> records = new ArrayList<>();

    /**
     * One row per record: each known field that has a value, as "label：value", in the order of getColumns.
     */
    @Override
    public void onHttpSuccess(BaseResponseData response, String mark) {
        super.onHttpSuccess(response, mark);
        if (!isListReply(mark)) {
            return;
        }
        // Both lists are cleared even when Record is null, so a reply without records empties the
        // list and brings up the empty text.
        lines.clear();
        records.clear();
        if (response.Record != null) {
            for (JSONObject record : (List<JSONObject>) response.Record) {
                StringBuilder line = new StringBuilder();
                for (String[] column : getColumns()) {
                    Object value = record.get(column[0]);
                    // Missing or empty values are skipped, so a record with none of the columns
                    // still gives an empty row. For example, a group record with only LateCount 2
                    // gives the single line 迟到：2.
                    if (value != null && !value.toString().isEmpty()) {
                        line.append(line.length() > 0 ? "\n" : "").append(column[1]).append("：").append(value);
                    }
                }
                lines.add(line.toString());
                records.add(record);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Whether the reply with this code is the list of this page (a page may send other requests too).
     */
    protected boolean isListReply(String mark) {
        // By default every reply is accepted. A page that sends other requests overrides this so
        // that those replies do not clear the list.
        return true;
    }

    /**
     * Sends the same kind of request again for the current month.
     */
    protected void reload() {
        load();
    }
}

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
 * (previous / next) over the list of records.
 */
public abstract class SignListFragment extends BaseFragment {
    protected final Calendar month = Calendar.getInstance();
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
        bar.setVisibility(isMonthly() ? View.VISIBLE : View.GONE);
        root.addView(bar);
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        load();
        return root;
    }

    protected boolean isMonthly() {
        return true;
    }

    /**
     * The month shown, as the server takes it: yyyy-MM.
     */
    protected String getMonthText() {
        return String.format("%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }

    private void load() {
        txvMonth.setText(getMonthText());
        B_SignIn signIn = new B_SignIn();
        BaseRequestBean request = new BaseRequestBean<>();
        request.t = signIn;
        request.Data = getRequest(signIn);
        mHttpTask.doRequest(request);
    }

    protected abstract Map<String, String> getRequest(B_SignIn signIn);

    /**
     * One line per record: its values in the order the server sends them.
     */
    @Override
    public void onHttpSuccess(BaseResponseData response, String mark) {
        super.onHttpSuccess(response, mark);
        lines.clear();
        if (response.Record != null) {
            for (JSONObject record : (List<JSONObject>) response.Record) {
                StringBuilder line = new StringBuilder();
                for (Object value : record.values()) {
                    if (value != null && !(value instanceof JSONObject) && !(value instanceof List)) {
                        line.append(line.length() > 0 ? "  " : "").append(value);
                    }
                }
                lines.add(line.toString());
            }
        }
        adapter.notifyDataSetChanged();
    }
}

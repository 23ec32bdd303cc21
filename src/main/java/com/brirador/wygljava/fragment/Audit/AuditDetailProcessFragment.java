/*
 * Lists the handling steps of one audit. The view binds a ListView to lstStep and requests the
 * steps for the host activity's ID. The reply tagged 6605 replaces the list contents and refreshes
 * the adapter.
 */
package com.brirador.wygljava.fragment.Audit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.audit.AuditDetailActivity;
import com.brirador.wygljava.agent.data.bean.audit.B_Audit;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 稽核详情: 处理过程页签
 */
public class AuditDetailProcessFragment extends BaseFragment {
    /**
     * This is the adapter's backing list, so it must be changed in place and never reassigned.
     */
    private final List<String> lstStep = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lstStep);
        listView.setAdapter(adapter);
        runRunnableGetAuditProcess();
        return listView;
    }

    /** 重新取处理过程 */
    public void runRunnableGetAuditProcess() {
        // Public so callers can refresh the list. It does nothing while detached or while
        // mHttpTask is null.
        if (getActivity() == null || mHttpTask == null) return;
        B_Audit bll = new B_Audit();
        BaseRequestBean<B_Audit> request = new BaseRequestBean<>();
        request.t = bll;
        request.Data = bll.getAuditProcess(((AuditDetailActivity) getActivity()).getID());
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData oData, String sTag) {
        super.onHttpSuccess(oData, sTag);
        if ("6605".equals(sTag)) {
            // The list is cleared first, so a repeated request replaces the steps instead of
            // appending to them.
            lstStep.clear();
            if (oData.Record != null) {
                for (Object o : oData.Record) {
                    JSONObject step = (JSONObject) o;
                    // Each row is time, user and operation separated by two spaces, then the
                    // remark on a second line, which is empty if absent; the first three fields
                    // print as null when missing.
                    lstStep.add(step.getString("OperateTime") + "  " + step.getString("OperateUserName") + "  "
                            + step.getString("OperateName") + "\n" + (step.getString("Remark") == null ? "" : step.getString("Remark")));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}

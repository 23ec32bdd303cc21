/*
 * Shows the basic fields of one audit. When the view is created it requests the detail for the
 * host activity's ID. When the reply tagged 6604 arrives, it prints the first record as label:
 * value lines in a scrolling TextView.
 */
package com.brirador.wygljava.fragment.Audit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.audit.AuditDetailActivity;
import com.brirador.wygljava.agent.data.bean.audit.B_Audit;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.fragment.BaseFragment;

/**
 * 稽核详情: 基本信息页签
 */
public class AuditDetailBasicInfoFragment extends BaseFragment {
    /**
     * Each entry pairs a JSON key with its display label, and the order here is the order of the
     * printed lines.
     */
    static final String[][] FIELDS = {{"DocNumber", "文号"}, {"AuditKindName", "稽核类别"}, {"AuditObjectDepartmentName", "被稽核部门"},
            {"AuditItem", "稽核事项"}, {"AuditProblem", "发现问题"}, {"AuditSuggestion", "稽核建议"}, {"ProblemLevelName", "问题等级"},
            {"CorrectionUserName", "整改责任人"}, {"CorrectionFinishDate", "计划整改期限"}, {"AuditLeaderUserName", "审计组长"},
            {"AuditUserName", "稽核人"}, {"StatusName", "状态"}};
    private TextView txvInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        txvInfo = new TextView(getActivity());
        txvInfo.setPadding(24, 24, 24, 24);
        scrollView.addView(txvInfo);
        B_Audit bll = new B_Audit();
        BaseRequestBean<B_Audit> request = new BaseRequestBean<>();
        request.t = bll;
        // The host must be an AuditDetailActivity, otherwise this cast throws.
        request.Data = bll.getAuditDetail(((AuditDetailActivity) getActivity()).getID());
        mHttpTask.doRequest(request);
        return scrollView;
    }

    /**
     * A missing or null key prints an empty value: {DocNumber: A1} with fields
     * {{DocNumber,文号},{AuditItem,稽核事项}} gives 文号: A1, then 稽核事项: with nothing after it, and each
     * line ends in a newline.
     */
    static String toText(JSONObject o, String[][] fields) {
        StringBuilder sb = new StringBuilder();
        for (String[] f : fields) {
            String value = o.getString(f[0]);
            sb.append(f[1]).append(": ").append(value == null ? "" : value).append("\n");
        }
        return sb.toString();
    }

    @Override
    public void onHttpSuccess(BaseResponseData oData, String sTag) {
        super.onHttpSuccess(oData, sTag);
        // Only the 6604 reply is used, and a null or empty record list leaves the text blank.
        if ("6604".equals(sTag) && oData.Record != null && !oData.Record.isEmpty()) {
            txvInfo.setText(toText((JSONObject) oData.Record.get(0), FIELDS));
        }
    }
}

/*
 * Lists family relation declarations: drafts read from the local FamilyReportAbout_Sql store,
 * followed by pages of submitted ones from the server, merged into one list. reload() re-reads
 * drafts and restarts paging at page 1, and pulling up asks for the next page. The HTTP callbacks
 * fill submitted and call show(), which rebuilds rows from both lists. Tapping a row or the add
 * button opens FamilyReportDetailActivity for a result, and a RESULT_OK return reloads everything.
 */
package com.brirador.wygljava.activity.familyRelationsReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout_Sql;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭关系申报列表: 本机暂存的申报(可继续填写)在前, 其后是已提交的申报(只读); 新增打开空白申报
 */
public class FamilyReportListActivity extends BaseActivity {
    /**
     * Request code shared by every detail screen this list opens.
     */
    private static final int EDIT = 1;

    private final List<FamilyDetailAll> drafts = new ArrayList<>();
    private final List<FamilyDetailAll> submitted = new ArrayList<>();
    /**
     * The adapter's own backing list. show() rebuilds it in place, so the adapter keeps the same
     * reference.
     */
    private final List<FamilyDetailAll> rows = new ArrayList<>();
    private ArrayAdapter<FamilyDetailAll> adapter;
    private PullToRefreshListView lv_data;
    private TextView empty_txt;
    /**
     * Page to request next. It starts at 1, grows on pull-up, and steps back when that page's
     * request fails.
     */
    private int PageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_familyreport_list);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("家庭关系申报");
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ArrayAdapter<FamilyDetailAll>(this, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                FamilyDetailAll item = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText("信息申报 · " + (item.ID == 0 ? "暂存" : "已提交"));
                ((TextView) view.findViewById(android.R.id.text2)).setText(item.CreateUserName + "  " + item.DepartmentName
                        + "  " + DataUtils.getDateTimeFormatShort(item.CreateDateTime));
                return view;
            }
        };
        lv_data.setAdapter(adapter);

        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.lnlTopAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilyReportListActivity.this, FamilyReportDetailActivity.class);
                // TYPE 1 without a GUID opens a blank declaration.
                intent.putExtra("TYPE", 1);
                startActivityForResult(intent, EDIT);
            }
        });
        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down re-reads drafts and fetches page 1 again, while pull-up only fetches
                // the next page and leaves drafts as they are.
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageIndex++;
                runGetList();
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's refresh header is row 0
                FamilyDetailAll item = rows.get(position - 1);
                Intent intent = new Intent(FamilyReportListActivity.this, FamilyReportDetailActivity.class);
                // Drafts reopen for editing by GUID with TYPE 1, and submitted records open by
                // server ID with TYPE 2. Example: with two drafts and one submitted record,
                // tapping position 3 reads rows[2], the submitted one, and sends TYPE 2 with its
                // ID.
                if (item.ID == 0) {
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("GUID", item.GUID);
                } else {
                    intent.putExtra("TYPE", 2);
                    intent.putExtra("ID", item.ID);
                }
                startActivityForResult(intent, EDIT);
            }
        });
        reload();
    }

    private void reload() {
        // Drafts are re-read in full each time, since they live only on the device and are not
        // paged.
        drafts.clear();
        drafts.addAll(new FamilyReportAbout_Sql(this).readAll());
        PageIndex = 1;
        runGetList();
    }

    private void runGetList() {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        FamilyReportAbout bean = new FamilyReportAbout();
        requestBean.t = bean;
        // Only PageIndex is passed from here; FamilyReportAbout builds the rest of the request.
        requestBean.Data = bean.getDataList(PageIndex);
        mHttpTask.doRequest(requestBean);
    }

    private void show() {
        rows.clear();
        // Drafts always come first, then submitted records in the order their pages arrived.
        rows.addAll(drafts);
        rows.addAll(submitted);
        adapter.notifyDataSetChanged();
        empty_txt.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // Ends the pull-to-refresh state for both pull directions and for the first load.
        lv_data.onRefreshComplete();
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String apiName) {
        super.onHttpSuccess(response, apiName);
        // Other replies arriving through the shared mHttpTask are ignored here.
        if (!"OA_getFamilyRelationByPageMobile".equals(apiName)) {
            return;
        }
        // Page 1 replaces the submitted list, and later pages append to it. Example: page 1 with
        // 10 records, then page 2 with 4, leaves 14 submitted rows after the drafts.
        if (PageIndex == 1) {
            submitted.clear();
        }
        // Records are added only when NWRespCode is "0000" and Record is non-empty. Otherwise the
        // list stays as it was, and show() still runs to end the refresh.
        if ("0000".equals(response.NWRespCode) && response.Record != null && !response.Record.isEmpty()) {
            submitted.addAll(JSON.parseArray(response.Record.toString(), FamilyDetailAll.class));
        }
        show();
    }

    @Override
    public void onHttpFailure(BaseResponseData response, String apiName) {
        super.onHttpFailure(response, apiName);
        // Steps PageIndex back so the next pull-up asks for the same page again. Page 1 is never
        // decremented, so the index stays at least 1.
        if ("OA_getFamilyRelationByPageMobile".equals(apiName) && PageIndex > 1) {
            PageIndex--;
        }
        // show() runs on any failure, whatever the API, so the refresh state always ends.
        show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen that returned RESULT_OK triggers a reload of drafts and page 1.
        if (requestCode == EDIT && resultCode == RESULT_OK) {
            reload();
        }
    }
}

/*
 * Shows a paged list of outing records from the server in a pull-to-refresh list, filtered by one
 * of three tabs, and lets the user add, edit or delete records. PageIndex and TabIndex are shared
 * state: tab clicks, pull gestures and onResume set them, then rungetList sends them in a request
 * through mHttpTask. onHttpSuccess merges the returned page into listEList, which the inner
 * Adapter renders. A successful 254403 response resets to the first page and reloads.
 */
package com.brirador.wygljava.activity.outManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.outManagement.outManageDetailList;
import com.brirador.wygljava.agent.data.entity.outManagement.outManageListE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 外出管理
 */
public class OutManagementListActivity extends BaseActivity implements View.OnClickListener {
    private HomeTitleBar titleBar;
    private PullToRefreshListView lsvData;
    private LinearLayout lnlNoData;
    private Adapter adapter;
    /**
     * Zero-based page number sent with each list request; 0 means the rows are rebuilt from
     * scratch, higher values append to them.
     */
    private int PageIndex = 0;
    /**
     * Rows from every loaded page in order; the adapter reads this list directly, so each change
     * is followed by notifyDataSetChanged.
     */
    private List<outManageListE> listEList = new ArrayList<>();

    /**
     * Filter value sent with list requests; the radio buttons map rb0 to 1, rb1 to 2 and rb2 to 0,
     * and only value 0 shows edit and delete controls in the adapter.
     */
    private int TabIndex = 1;
    private RadioButton rb0, rb1, rb2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_outmanagement);
        initView();
    }

    void initView() {
        titleBar = (HomeTitleBar) this.findViewById(R.id.title);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRighBackgroundSM(R.drawable.equip_top_add);


        titleBar.setRighVisibleSM(View.VISIBLE);

        titleBar.setCenterTitle("外出管理");

        rb0 = (RadioButton) findViewById(R.id.rb0);
        rb0.setOnClickListener(this);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb1.setOnClickListener(this);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb2.setOnClickListener(this);

        lsvData = (PullToRefreshListView) findViewById(R.id.lsvData);
        lnlNoData = (LinearLayout) findViewById(R.id.lnlNoData);

        // 配置PullToRefreshListView
        lsvData.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);// 支持上拉加载和下拉刷新
        lsvData.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        lsvData.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");

        adapter = new Adapter();
        lsvData.setAdapter(adapter);
    }

    /**
     * Builds a request from the current PageIndex and TabIndex and sends it through mHttpTask;
     * callers set both fields first, because the response is merged according to PageIndex when it
     * arrives in onHttpSuccess.
     */
    void rungetList(boolean showLoading) {
        if (showLoading)
            this.showLoadingMessage();
        BaseRequestBean request = new BaseRequestBean();
        outManageDetailList e = new outManageDetailList();
        request.Data = e.getReqData(PageIndex, TabIndex);
        request.t = e;

        mHttpTask.doRequest(request);
    }

    /**
     * Sends a request built from a single record ID, showing the loading message first; the delete
     * control in the adapter calls it.
     */
    void rundel(int ID) {
        this.showLoadingMessage();
        BaseRequestBean request = new BaseRequestBean();
        outManageDetailList e = new outManageDetailList();
        request.Data = e.getReqData(ID);
        request.t = e;

        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String uriPath) {
        super.onHttpSuccess(response, uriPath);
        // List page responses: page 0 replaces the rows, later pages append. Example: with page 0
        // shown, a pull-up sets PageIndex to 1; if Record is empty, PageIndex drops back to 0, so
        // the next pull-up asks for page 1 again instead of skipping it.
        if (uriPath.equals("254402")) {
            if (PageIndex == 0) {
                listEList.clear();
            }

            List json = response.Record;
            if (null != json && !json.isEmpty()) {
                lnlNoData.setVisibility(View.GONE);
                // Record is turned back into a JSON string and parsed into typed rows with
                // fastjson.
                List<outManageListE> tlis = JSON.parseArray(json.toString(), outManageListE.class);
                listEList.addAll(tlis);
                // A fresh adapter is set on page 0 after the old rows were cleared above.
                if (PageIndex == 0) {
                    adapter = new Adapter();
                    lsvData.setAdapter(adapter);
                }

            } else {
                // An empty first page leaves listEList cleared, so the no-data panel is shown over
                // an empty list.
                if (PageIndex == 0) {
                    lnlNoData.setVisibility(View.VISIBLE);
                } else PageIndex--;
            }
            adapter.notifyDataSetChanged();
        }
        // Shows a delete toast, then resets to page 0 and reloads so the list matches the server.
        if (uriPath.equals("254403")) {
            this.toastShow("删除成功", Toast.LENGTH_SHORT);
            PageIndex = 0;
            this.rungetList(true);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData response, String uriPath) {
        super.onHttpFailure(response, uriPath);
        // Undoes the increment from a failed pull-up so the same page is requested next time; page
        // 0 is never decremented.
        if (uriPath.equals("254402") && PageIndex > 0) {
            PageIndex--;
        }
    }

    // 刷新完成
    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Closes the pull-to-refresh header or footer 500 ms after onHttpFinish is called.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lsvData.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads the list from its first page each time the screen comes to the front, including on
        // return from the detail screen after an add or edit.
        PageIndex = 0;
        this.rungetList(true);

        // The add button opens the detail screen without an outManageListE extra, unlike the edit
        // control in the adapter; onResume reloads page 0 when the user comes back.
        titleBar.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {
            @Override
            public void onAction() {
                startActivity(new Intent(OutManagementListActivity.this, OutManagementDetailActivity.class));
            }
        });

        // Listeners are attached again on each resume. Pull-down resets to page 0; pull-up asks
        // for the next page and relies on onHttpSuccess or onHttpFailure to step back if that page
        // is empty or fails.
        lsvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                PageIndex = 0;
                rungetList(true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                PageIndex += 1;
                rungetList(true);

            }
        });
        lsvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }


    /**
     * Renders listEList rows; positions serve as IDs, and the row number shown is position plus
     * one.
     */
    public class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listEList.size();
        }

        @Override
        public Object getItem(int position) {
            return listEList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder vh = null;
            // Recycled rows reuse their ViewHolder from the tag; only new rows inflate the layout
            // and look up the child views.
            if (view == null) {
                vh = new ViewHolder();
                view = LayoutInflater.from(OutManagementListActivity.this).inflate(R.layout.a_list_out_mangement_item, viewGroup, false);
                vh.txvIdx = (TextView) view.findViewById(R.id.txvIdx);
                vh.name_text = (TextView) view.findViewById(R.id.name_text);
                vh.department_text = (TextView) view.findViewById(R.id.department_text);
                vh.type_text = (TextView) view.findViewById(R.id.type_text);
                vh.date_text = (TextView) view.findViewById(R.id.date_text);
                vh.deail_text = (TextView) view.findViewById(R.id.deail_text);
                vh.bottom_LL = (LinearLayout) view.findViewById(R.id.bottom_LL);
                vh.change_RL = (RelativeLayout) view.findViewById(R.id.change_RL);
                vh.del_RL = (RelativeLayout) view.findViewById(R.id.del_RL);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            final outManageListE e = listEList.get(position);

            // Edit and delete controls appear only on the first row while TabIndex is 0. The row's
            // record is stored in the controls' tags, so the click handlers read the record now
            // bound to the row, even after the view is recycled.
            if (TabIndex == 0 && position == 0) {
                vh.bottom_LL.setVisibility(View.VISIBLE);
                vh.change_RL.setVisibility(View.VISIBLE);
                vh.del_RL.setVisibility(View.VISIBLE);
                vh.change_RL.setTag(e);
                vh.del_RL.setTag(e);
            } else {
                vh.bottom_LL.setVisibility(View.GONE);
            }
            vh.txvIdx.setText((position + 1) + "");
            vh.name_text.setText(e.UserName);
            vh.department_text.setText(e.AncestorName);
            vh.type_text.setText(e.OutTypeName);
            vh.deail_text.setText(e.Title);
            // The range shows the begin time as month-day hour:minute and the actual end time as
            // hour:minute only, joined by "至".
            vh.date_text.setText(DataUtils.getDateTimeFormatCustom(e.BeginTime, "MM-dd HH:mm") + "至" + DataUtils.getDateTimeFormatCustom(e.ActualEndTime, "HH:mm"));

            vh.del_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the record from the tag set above rather than from the captured e.
                    outManageListE ee = (outManageListE) view.getTag();
                    OutManagementListActivity.this.rundel(ee.ID);
                }
            });

            vh.change_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outManageListE ee = (outManageListE) view.getTag();
                    Intent intent = new Intent();
                    intent.setClass(OutManagementListActivity.this, OutManagementDetailActivity.class);
                    // Passes the whole record as an extra, so outManageListE has to be
                    // Serializable or Parcelable.
                    intent.putExtra("outManageListE", ee);
                    startActivity(intent);
                }
            });

            return view;
        }

        private class ViewHolder {
            public TextView txvIdx, name_text, department_text, type_text, date_text, deail_text;
            public LinearLayout bottom_LL;
            public RelativeLayout change_RL, del_RL;
        }
    }


    @Override
    public void onClick(View view) {
        // Each tab change resets to page 0, so the first response replaces the previous tab's
        // rows.
        switch (view.getId()) {
            case R.id.rb0:
                PageIndex = 0;
                TabIndex = 1;
                rungetList(true);
                break;
            case R.id.rb1:
                TabIndex = 2;
                PageIndex = 0;
                rungetList(true);
                break;
            case R.id.rb2:
                TabIndex = 0;
                PageIndex = 0;
                rungetList(true);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of arrears records whose query depends on the TYPE intent
 * extra, with keyword search and a right-side drawer of filters. onCreate binds views, reads TYPE,
 * wires the adapter and drawer, then starts two dictionary fetches that fill stageAttr and
 * resultAttr and rebuild lstFilter, together with the first list request. Search, pull gestures,
 * filter confirmation and the cancel button each reset or advance pageIndex and call
 * runGetListData. Responses come back through onHttpSuccess, which replaces the list on page 0 and
 * appends on later pages. pageIndex, Keyword, ProgressStatus, ReminderResult and the date range
 * are the shared query state read by each request.
 */
package com.brirador.wygljava.activity.arrears;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.ArrearsWaitAdapter;
import com.brirador.wygljava.agent.data.bean.arrears.ArrearsAbout;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsListItemE;
import com.brirador.wygljava.agent.data.entity.common.KeyValueE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

import java.util.ArrayList;
import java.util.List;

public class ArrearsWaitActivity extends BaseActionBarActivity {

    TextView txvTopTitle;
    /**
     * Titles indexed by Type in initData; index 2 is the today variant.
     */
    String[] TopTitleStr = {"待催缴", "已催缴", "已催缴（今日）"};

    FilterSliderView filterSliderView;
    DrawerLayout drawerLayout;

    PullToRefreshListView rvArrearsWait;
    EditText searchContent;
    TextView searchCancel;
    TextView emptyTxt;

    /**
     * Zero-based page sent with every list request; pull-down and each new query reset it to 0,
     * and pull-up increments it.
     */
    private int pageIndex = 0;
    /**
     * BeginDate and EndDate stay null until selectFilter runs with a non-empty group list.
     */
    private String BeginDate, EndDate, ProgressStatus = "", ReminderResult = "", Keyword = "";

    /**
     * Reused across responses; onHttpSuccess only overwrites it in three cases, so otherwise the
     * previous response's code decides the outcome.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private ArrearsWaitAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and appended in place so the adapter
     * keeps seeing the same list object.
     */
    private List<ArrearsListItemE> data = new ArrayList<>();
    /**
     * Drawer filter groups; getFilter rebuilds it as the stage group (LeftItemId 1) followed by
     * the result group (LeftItemId 2).
     */
    private List<HxPopLeftE> lstFilter;
    private List<KeyValueE> stageAttr = new ArrayList<>();
    private List<KeyValueE> resultAttr = new ArrayList<>();
    private int Type = 1;  //0待催缴,1已催缴,2今日已催缴

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrears_wait);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // Without a TYPE extra Type keeps its default of 1; a value other than 0, 1 or 2 keeps the
        // title from initView and leaves the request's Data unset.
        if (getIntent().hasExtra("TYPE")) {
            Type = getIntent().getIntExtra("TYPE", 1);
        }
        txvTopTitle.setText("待催缴");
        adapter = new ArrearsWaitAdapter().setArrearsWaitAdapter(ArrearsWaitActivity.this, data);
        rvArrearsWait.setAdapter(adapter);
        rvArrearsWait.setEmptyView(emptyTxt);
        adapter.notifyDataSetChanged();
        //右边弹出
        initSliderView();
    }

    private void initData() {
        switch (Type) {
            case 0:
                txvTopTitle.setText(TopTitleStr[0]);
                break;
            case 1:
                txvTopTitle.setText(TopTitleStr[1]);
                break;
            case 2:
                txvTopTitle.setText(TopTitleStr[2]);
                break;
        }
        // The filter dictionaries and the first page are requested together; the list does not
        // wait for the filters.
        runGetFilter();
        runGetListData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on each resume, which replaces the earlier ones rather than
        // adding more.
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Any editor action starts the search; an empty keyword only shows a prompt and
                // leaves Keyword and the list as they are.
                String s = searchContent.getText().toString().trim();
                if (s.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    pageIndex = 0;
                    Keyword = s;
                    runGetListData(true);
                }
                return true;
            }
        });
        rvArrearsWait.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads the next page without the loading dialog; onHttpSuccess appends it
                // because pageIndex is above 0.
                pageIndex++;
                runGetListData(false);
            }
        });
    }

    //数据字典
    private void runGetFilter() {
        // The two dictionary lists arrive independently and each callback rebuilds lstFilter, so
        // both groups have options once both have arrived, in either order.
        new ParamDicTask(ArrearsWaitActivity.this, mHttpTask).getParamList("30352505", new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> paramDics) {
                stageAttr.clear();
                for (ParamDicE en : paramDics) {
                    stageAttr.add(new KeyValueE(en.ParamValue, en.ParamValueName));
                }
                getFilter();
            }
        });
        new ParamDicTask(ArrearsWaitActivity.this, mHttpTask).getParamList("30352506", new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> paramDics) {
                resultAttr.clear();
                for (ParamDicE en : paramDics) {
                    resultAttr.add(new KeyValueE(en.ParamValue, en.ParamValueName));
                }
                getFilter();
            }
        });
    }

    //获取分页列表
    private void runGetListData(boolean hasProgress) {
        // Pull-up paging passes false, so only the list's own refresh indicator shows.
        if (hasProgress) {
            showLoadingMessage();
        }
        BaseRequestBean bean = new BaseRequestBean();
        ArrearsAbout about = new ArrearsAbout();
        bean.t = about;
        // Types 0 and 1 send Type and the chosen date range; type 2 sends status 1 with today's
        // date as both start and end, ignoring BeginDate and EndDate.
        if (Type == 0 || Type == 1) {
            bean.Data = about.queryArrearsList(LocalStoreSingleton.getInstance().PrecinctID,
                    LocalStoreSingleton.getInstance().UserId, Type, Keyword, ProgressStatus, ReminderResult, BeginDate, EndDate, pageIndex);
        }
        if (Type == 2) {
            bean.Data = about.queryArrearsList(LocalStoreSingleton.getInstance().PrecinctID,
                    LocalStoreSingleton.getInstance().UserId, 1, Keyword, ProgressStatus, ReminderResult, DataUtils.getNowToFormatShort(), DataUtils.getNowToFormatShort(), pageIndex);
        }
        mHttpTask.doRequest(bean);
    }

    //初始化右边抽屉
    private void initSliderView() {
        // Builds an initial filter list so lstFilter is non-null before the drawer callback or the
        // iv_type click uses it, even if the dictionaries have not arrived yet.
        getFilter();
        // Locked closed so it cannot be swiped open; only the iv_type click opens it through
        // openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterSliderView.showArrearsFragment(ArrearsWaitActivity.this);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Integer division comes first: a width of 1080 px gives 1080 / 4 = 270, times 3 = 810.
        filterSliderView.setWidth(width / 4 * 3); //设置宽度
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> lstFilterResult) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // The drawer's result replaces the stored groups, so the next opening shows the
                // user's selections.
                lstFilter.clear();
                lstFilter.addAll(lstFilterResult);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * Turns the selected options into the query fields; with isAction true it also reloads from
     * page 0.
     */
    private void selectFilter(List<HxPopLeftE> lstFilterResult, boolean isReset, boolean isAction) {
        // 开始日期 取第一组值
        if (lstFilterResult.size() > 0) {
            BeginDate = lstFilterResult.get(0).StartDate;
            EndDate = lstFilterResult.get(0).EndDate;
        }
        // Both fields are cleared first, so a group with nothing selected sends no value; within a
        // group the last selected option wins, e.g. stage options 3 and 5 both selected give
        // ProgressStatus "5".
        ProgressStatus = ""; //催缴阶段
        ReminderResult = "";
        pageIndex = 0;
        for (HxPopLeftE en : lstFilterResult) {
            for (HxPopRightE e : en.rightEs) {
                if (e.isSelect) {
                    int id = e.rightItemId;
                    // These ids match the ones assigned in getFilter: 1 for the stage group, 2 for
                    // the result group.
                    switch (en.LeftItemId) {
                        case 1:
                            ProgressStatus = id + "";
                            break;
                        case 2:
                            ReminderResult = id + "";
                            break;
                    }
                }
            }
        }

        if (isAction) {
            runGetListData(true);
        }
    }

    //筛选条件
    private void getFilter() {
        // A new list is built on each call, dropping any selections held in the old one.
        lstFilter = new ArrayList<>();
        HxPopLeftE tabCollect = new HxPopLeftE();
        tabCollect.LeftItemId = 1;
        tabCollect.name = "催缴阶段";
        tabCollect.rightEs = new ArrayList<>();
        for (KeyValueE en : stageAttr) {
            HxPopRightE right = new HxPopRightE();
            // Dictionary keys must be numeric strings; a non-numeric key throws
            // NumberFormatException here.
            right.rightItemId = Integer.valueOf((String) en.Key);
            right.name = (String) en.Value;
            tabCollect.rightEs.add(right);
        }
        lstFilter.add(tabCollect);

        HxPopLeftE tabSort = new HxPopLeftE();
        tabSort.LeftItemId = 2;
        tabSort.name = "催缴结果";
        tabSort.rightEs = new ArrayList<>();
        for (KeyValueE en : resultAttr) {
            HxPopRightE right = new HxPopRightE();
            right.rightItemId = Integer.valueOf((String) en.Key);
            right.name = (String) en.Value;
            tabSort.rightEs.add(right);
        }
        lstFilter.add(tabSort);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseDatas, String apiCode) {
        super.onHttpSuccess(baseDatas, apiCode);
        // Code 1 means success; -999 and the missing-records case are negative and end in a toast
        // and an early return.
        if (baseDatas.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = baseDatas.NWErrMsg;
        } else if (baseDatas.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = baseDatas.NWErrMsg;
        } else if (baseDatas.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            // Rolling back the increment from pull-up makes the next pull-up request the same page
            // again; onHttpFailure does the same.
            if (apiCode.equals("5202") && pageIndex > 0) {
                pageIndex--;
            }
            return;
        }

        // Responses with apiCode 5202 carry list pages: page 0 replaces the rows, later pages
        // append, and an empty page adds nothing.
        if (apiCode.equals("5202")) {
            List list_res = baseDatas.Record;
            List<ArrearsListItemE> temp = new ArrayList<>();
            if (list_res != null && !list_res.isEmpty()) {
                // Record is turned back into JSON text and parsed into typed items.
                temp = JSON.parseArray(list_res.toString(), ArrearsListItemE.class);
            } else {
                temp.clear();
            }
            if (pageIndex == 0) { //拼接
                data.clear();
            }
            data.addAll(temp);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData baseDatas, String apiCode) {
        super.onHttpFailure(baseDatas, apiCode);
        if (apiCode.equals("5202") && pageIndex > 0) {
            pageIndex--;
        }
    }

    @Override
    public void onHttpFinish() {
        // Closing the loading dialog and ending the refresh animation wait 500 ms after the
        // request finishes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                rvArrearsWait.onRefreshComplete();
            }
        }, 500);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_type:
                // The drawer receives the current groups as a JSON string, including earlier
                // selections.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.lnlTopBack:
                finish();
                break;
            case R.id.search_content:
                // Tapping the search box only reveals the cancel button; the search itself runs
                // from the editor action.
                searchCancel.setVisibility(View.VISIBLE);
                break;
            case R.id.search_cancel:
                // Cancel clears the keyword and reloads page 0, keeping the other filters.
                Keyword = "";
                pageIndex = 0;
                searchContent.setText("");
                searchCancel.setVisibility(View.GONE);
                runGetListData(true);
                break;
        }
    }
}

/*
 * An Android screen that searches service work orders and lists them in pages. Typing a keyword,
 * tapping a history row, a quick search button or a filter each writes shared query fields
 * (KeyWord, QueryType, FlowStyleID, mStateType, mServiceTypeID) and then calls runSearch.
 * runSearch empties the list, resets the page index and calls runRunnable, which sends one page
 * request through mHttpTask. onHttpSuccess parses the returned records into lstService, advances
 * index and refreshes the adapter. Pull down restarts at page zero and pull up asks for the page
 * at the current index, while searched keywords are kept in local storage and shown newest first.
 */
package com.brirador.wygljava.activity.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.ServiceAdapter;
import com.brirador.wygljava.adapter.ServiceYGCAdapter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the header, quick search and filter views; onClick dispatches on
 * the view id.
 */
public class ServiceSearch extends BaseActivity implements View.OnClickListener {

    // 头部
    private LinearLayout lnlTopBack;// 左面返回按钮
    /**
     * lnlTopOp either finishes the activity or switches from the help panel back to the results,
     * depending on which panel is showing (see onClick).
     */
    private LinearLayout lnlTopOp;
    private EditText edtTopTitle;
    private ImageView imvTopOp;
    private TextView txvTopOp;

    // 查询
    private TextView txvQuickSearch1;
    /**
     * Quick search buttons 1 to 6 send query types 2 to 7 and also highlight the status filter
     * with the same number.
     */
    private TextView txvQuickSearch2;
    private TextView txvQuickSearch3;
    private TextView txvQuickSearch4;
    private TextView txvQuickSearch5;
    private TextView txvQuickSearch6;

    /**
     * Clearing asks for confirmation first, then empties both the stored keywords and the
     * in-memory history list.
     */
    private TextView txvClearSearchHistory;
    private ListView lsvSearchHistory;

    // 结果
    private PullToRefreshListView lsvService;
    /**
     * Shows the total RecordCount reported by the server, not the number of rows loaded so far.
     */
    private TextView txvServiceCount;
    private TextView txvServiceFilter;
    private LinearLayout lnlFilter;

    // 工作流和服务类型筛选
    private TextView txvQuickFilter1;
    /**
     * Flow filters 1 to 4 select flow "w", "8", "k" and "j" in that order, each with its own
     * service type IDs.
     */
    private TextView txvQuickFilter2;
    private TextView txvQuickFilter3;
    private TextView txvQuickFilter4;

    // 服务状态
    private TextView txvQuickSearchFilter1;// 处理中
    private TextView txvQuickSearchFilter2;// 待回访
    private TextView txvQuickSearchFilter3;// 已作废
    /**
     * Status filters 4 and 6 carry no state value: they set mStateType to -1, so only their
     * QueryType of 5 or 7 is sent.
     */
    private TextView txvQuickSearchFilter4;
    private TextView txvQuickSearchFilter5;// 已完成
    private TextView txvQuickSearchFilter6;

    // 是否展开工作流和服务类型挑选下拉框
    private boolean displayFilter = false;
    // 工作流
    private String FlowStyleID = "";
    // 服务类型
    private String mServiceTypeID = "";
    // 服务状态
    private int mStateType = -1;
    // 是否是我的工作单
    private boolean IsMyServices = false;


    /**
     * The help panel (history and quick search) and the result panel are shown one at a time;
     * every request switches to the result panel.
     */
    private LinearLayout lnlSearchHelp;
    private LinearLayout lnlSearchResult;

    // 特定客户发版标识
    private boolean mIsHengDa;

    /**
     * Null until a search or quick button sets it; quick buttons set it to an empty string so no
     * keyword is sent.
     */
    private String KeyWord;

    /**
     * 1 means a plain keyword or flow search and 2 to 7 a status button; it stays 0 until the
     * first search sets it.
     */
    private int QueryType;
    /**
     * Only one of the two list adapters is created, chosen by initAdp; getAdp returns the same one
     * by repeating the same check.
     */
    ServiceAdapter adp;
    ServiceYGCAdapter adpYGC;

    /**
     * Wraps listems directly, so it must be notified after every change to that list.
     */
    SimpleAdapter sadp;
    B_Service_Sql bllOff;
    /**
     * Shared by the local store calls and onHttpSuccess, so its Code at any moment comes from
     * whichever of them wrote it last.
     */
    ReturnCodeE rc = new ReturnCodeE();
    B_Service bllOn = new B_Service();

    /**
     * The adapter is built on this same list, so clearing it or adding to it changes the rows once
     * the adapter is notified.
     */
    List<ServiceE> lstService = new ArrayList<>();

    /**
     * Zero-based page number sent as PageIndex; it grows by one after each successful page and
     * goes back to 0 on each new search.
     */
    private int index = 0;//用来分页

    /**
     * Each map holds a single "key" entry, the one field the history SimpleAdapter binds.
     */
    List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_search);
        bllOff = new B_Service_Sql(this);
        // Must be read before initView, which relabels buttons when it is set, and before any
        // query is built.
        mIsHengDa = GlobalApplication.getInstance().isPackageHengDa(this);
        initView();
        // Runs after initView because it binds adapters to list views that initView looks up.
        initData();
    }

    private void initView() {
        // Passed to the list adapter; defaults to false when the caller sends no extra.
        IsMyServices = getIntent().getBooleanExtra("IsMyServices",false);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        edtTopTitle = (EditText) findViewById(R.id.edtTopTitle);
        imvTopOp = (ImageView) findViewById(R.id.imvTopOp);
        txvTopOp = (TextView) findViewById(R.id.txvTopOp);
        // The header shows a text action instead of an icon on this screen.
        imvTopOp.setVisibility(View.GONE);
        txvTopOp.setVisibility(View.VISIBLE);

        txvQuickSearch1 = (TextView) findViewById(R.id.txvQuickSearch1);
        txvQuickSearch2 = (TextView) findViewById(R.id.txvQuickSearch2);
        txvQuickSearch3 = (TextView) findViewById(R.id.txvQuickSearch3);
        txvQuickSearch4 = (TextView) findViewById(R.id.txvQuickSearch4);
        txvQuickSearch5 = (TextView) findViewById(R.id.txvQuickSearch5);
        txvQuickSearch6 = (TextView) findViewById(R.id.txvQuickSearch6);

        txvClearSearchHistory = (TextView) findViewById(R.id.txvClearSearchHistory);
        lsvSearchHistory = (ListView) findViewById(R.id.lsvSearchHistory);

        // 结果
        lsvService = (PullToRefreshListView) findViewById(R.id.lsvService);
        // BOTH enables pull down and pull up; what each gesture does is set in onResume.
        lsvService.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉提示
        lsvService.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        // 设置上拉提示
        lsvService.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");

        txvServiceCount = (TextView) findViewById(R.id.txvServiceCount);
        txvServiceFilter = (TextView) findViewById(R.id.txvServiceFilter);
        lnlFilter = (LinearLayout) findViewById(R.id.lnlFilter);

        // 工作流和服务类型
        txvQuickFilter1 = (TextView) findViewById(R.id.txvQuickFilter1);
        txvQuickFilter2 = (TextView) findViewById(R.id.txvQuickFilter2);
        txvQuickFilter3 = (TextView) findViewById(R.id.txvQuickFilter3);
        txvQuickFilter4 = (TextView) findViewById(R.id.txvQuickFilter4);
        // 服务状态
        txvQuickSearchFilter1 = (TextView) findViewById(R.id.txvQuickSearchFilter1);
        txvQuickSearchFilter2 = (TextView) findViewById(R.id.txvQuickSearchFilter2);
        txvQuickSearchFilter3 = (TextView) findViewById(R.id.txvQuickSearchFilter3);
        txvQuickSearchFilter4 = (TextView) findViewById(R.id.txvQuickSearchFilter4);
        txvQuickSearchFilter5 = (TextView) findViewById(R.id.txvQuickSearchFilter5);
        txvQuickSearchFilter6 = (TextView) findViewById(R.id.txvQuickSearchFilter6);

        lnlSearchHelp = (LinearLayout) findViewById(R.id.lnlSearchHelp);
        lnlSearchResult = (LinearLayout) findViewById(R.id.lnlSearchResult);

        // Only the status buttons and filters numbered 1, 2, 3 and 5 and the four flow filters are
        // relabelled; 4 and 6 keep their layout text.
        if (mIsHengDa) {
            txvQuickSearch1.setText("处理中");
            txvQuickSearch2.setText("待回访");
            txvQuickSearch3.setText("已作废");
            txvQuickSearch5.setText("已完成");

            txvQuickSearchFilter1.setText("处理中");
            txvQuickSearchFilter2.setText("待回访");
            txvQuickSearchFilter3.setText("已作废");
            txvQuickSearchFilter5.setText("已完成");

            txvQuickFilter1.setText("求助");
            txvQuickFilter2.setText("维修");
            txvQuickFilter3.setText("投诉");
            txvQuickFilter4.setText("建议");
        }


        // Keeps the soft keyboard from opening when the screen first appears.
        closeKeyBoard();
    }

    private void initData() {
        // Fills listems and creates sadp, so it must run before any keyword is added to the
        // history.
        bindKeyHistory();
        initAdp();
        // initAdp must run first, otherwise getAdp returns null here.
        lsvService.setAdapter(getAdp());
    }

    private void initAdp() {
        if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
            adpYGC = new ServiceYGCAdapter(this, lstService, true, IsMyServices);
        } else {
            adp = new ServiceAdapter(this, lstService, true,IsMyServices);
        }
    }

    private BaseAdapter getAdp() {
        // Checked again on every call, so it agrees with initAdp only while the release check
        // keeps giving the same answer.
        if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
            return adpYGC;
        } else {
            return adp;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set on every resume; setting a listener again replaces the old one, so
        // clicks are not handled twice.
        lnlTopBack.setOnClickListener(this);
        lnlTopOp.setOnClickListener(this);
        txvQuickSearch1.setOnClickListener(this);
        txvQuickSearch2.setOnClickListener(this);
        txvQuickSearch3.setOnClickListener(this);
        txvQuickSearch4.setOnClickListener(this);
        txvQuickSearch5.setOnClickListener(this);
        txvQuickSearch6.setOnClickListener(this);
        txvClearSearchHistory.setOnClickListener(this);
        txvServiceFilter.setOnClickListener(this);

        txvQuickFilter1.setOnClickListener(this);
        txvQuickFilter2.setOnClickListener(this);
        txvQuickFilter3.setOnClickListener(this);
        txvQuickFilter4.setOnClickListener(this);

        txvQuickSearchFilter1.setOnClickListener(this);
        txvQuickSearchFilter2.setOnClickListener(this);
        txvQuickSearchFilter3.setOnClickListener(this);
        txvQuickSearchFilter4.setOnClickListener(this);
        txvQuickSearchFilter5.setOnClickListener(this);
        txvQuickSearchFilter6.setOnClickListener(this);

        edtTopTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Runs for any editor action; an empty title skips the history update but still
                // searches with an empty keyword.
                String title = edtTopTitle.getText().toString().trim();

                if (!title.isEmpty()) {
                    // The history list changes only when the store reports Code > 0.
                    rc = bllOff.storeKeyHistory(title);
                    if (rc.Code > 0) {
                        // Removes the old row for this keyword and then inserts it at the top, so
                        // each keyword appears once with the newest first; for example, [a, b, c]
                        // becomes [b, a, c] after searching b.
                        for (int i = 0; i < listems.size(); i++) {
                            if (title.equals(listems.get(i).get("key").toString())) {
                                listems.remove(i);
                            }
                        }
                        Map<String, Object> item = new HashMap<String, Object>();
                        item.put("key", title);
                        listems.add(0, item);

                        sadp.notifyDataSetChanged();
                    }
                }

                KeyWord = title;
                QueryType = 1;
                // A keyword search resets QueryType to 1 and selects all four flows; mStateType
                // and mServiceTypeID keep their values, so under mIsHengDa an earlier status or
                // service type still goes into the query.
                FlowStyleID = "w,8,j,k";

                // Only resets the filter colours; runSearch then does the reset and the request.
                clearSet();
                runSearch();

                return true;
            }
        });

        edtTopTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the search box brings back the history and quick search panel without
                // clearing the current results.
                lnlSearchHelp.setVisibility(View.VISIBLE);
                lnlSearchResult.setVisibility(View.GONE);
            }
        });

        lsvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // pos indexes listems directly, since the history ListView has no header rows.
                String title = listems.get(pos).get("key").toString();

                rc = bllOff.storeKeyHistory(title);
                if (rc.Code > 0) {
                    // Moves the tapped row to the top when the store accepts it, in the same way
                    // as the editor action.
                    listems.remove(pos);
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("key", title);
                    listems.add(0, item);

                    sadp.notifyDataSetChanged();
                }

                edtTopTitle.setText(title);

                // Puts the cursor after the inserted text.
                edtTopTitle.setSelection(title.length());

                KeyWord = title;
                QueryType = 1;
                FlowStyleID = "w,8,j,k";

                clearSet();
                runSearch();

            }
        });

        lsvService.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                // Does the same reset as runSearch but leaves the filter panel as it is.
                index = 0;
                lstService.clear();
                getAdp().notifyDataSetChanged();

                runRunnable();
            }

            @Override
            public void onPullUpToRefresh(
                    com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {

                // Fetches the page at the current index, which onHttpSuccess has already advanced
                // past the last loaded page.
                runRunnable();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.lnlTopBack:
                finish();
                break;
            case R.id.lnlTopOp:
                // With no adapter created the button simply closes the screen.
                if (getAdp() == null) {
                    finish();break;
                }
                // From the results the button leaves the screen; from the help panel it returns to
                // the existing results without a new search.
                if (lnlSearchResult.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    lnlSearchHelp.setVisibility(View.GONE);
                    lnlSearchResult.setVisibility(View.VISIBLE);

                    closeKeyBoard();
                }
                break;
            case R.id.txvClearSearchHistory:
                showConfirmDialog("提醒", "要清空搜索历史吗？", new OnDialogListener() {
                    @Override
                    public void confirm() {
                        bllOff.deleteAllCommonKeyWord();
                        // 更新搜索历史
                        if (rc.Code > 0) {
                            listems.clear();
                            sadp.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.txvServiceFilter:
                // Toggles the filter panel and swaps the arrow icon to match; runSearch closes it
                // again through closeLnlFilter.
                if (!displayFilter) {
                    displayFilter = true;
                    txvServiceFilter.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable(
                                    R.drawable.drop_down_selected_icon2),
                            null);
                    lnlFilter.setVisibility(View.VISIBLE);
                } else {
                    displayFilter = false;
                    txvServiceFilter.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable(
                                    R.drawable.drop_down_unselected_icon),
                            null);
                    lnlFilter.setVisibility(View.GONE);
                }
                break;
            case R.id.txvQuickSearch1:
                // Quick search drops the keyword, selects all flows and sets the state, then
                // passes the matching status filter so the filter row shows the same choice.
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                // Tapping the same quick button twice deselects it: the second setQueryType call
                // finds QueryType already 2 and resets it to 1 and mStateType to -1.
                mStateType = 2;

                setQueryType(2, txvQuickSearchFilter1);

                break;
            case R.id.txvQuickSearch2:
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                mStateType = 3;
                setQueryType(3, txvQuickSearchFilter2);

                break;
            case R.id.txvQuickSearch3:
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                mStateType = 5;
                // Query type and state differ here: QueryType 4 is paired with mStateType 5, and
                // button 5 below pairs QueryType 6 with mStateType 4.
                setQueryType(4, txvQuickSearchFilter3);

                break;
            case R.id.txvQuickSearch4:
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                mStateType = -1;
                setQueryType(5, txvQuickSearchFilter4);

                break;
            case R.id.txvQuickSearch5:
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                mStateType = 4;
                setQueryType(6, txvQuickSearchFilter5);

                break;
            case R.id.txvQuickSearch6:
                KeyWord = "";
                FlowStyleID = "w,8,j,k";
                mStateType = -1;
                setQueryType(7, txvQuickSearchFilter6);

                break;
            case R.id.txvQuickFilter1:
                // Set before setFlowStyleID, which clears it again when the same filter is tapped
                // twice: tapping filter 2 gives "17,18" and flow "8", and tapping it again gives
                // "" and "w,8,j,k".
                mServiceTypeID = "2";
                setFlowStyleID("w", txvQuickFilter1);
                break;
            case R.id.txvQuickFilter2:
                mServiceTypeID = "17,18";
                setFlowStyleID("8", txvQuickFilter2);
                break;
            case R.id.txvQuickFilter3:
                mServiceTypeID = "98";
                setFlowStyleID("k", txvQuickFilter3);
                break;
            case R.id.txvQuickFilter4:
                mServiceTypeID = "122";
                setFlowStyleID("j", txvQuickFilter4);
                break;
            case R.id.txvQuickSearchFilter1:
                // Status filters keep the keyword and flow and only change the state and query
                // type.
                mStateType = 2;
                setQueryType(2, txvQuickSearchFilter1);
                break;
            case R.id.txvQuickSearchFilter2:
                mStateType = 3;
                setQueryType(3, txvQuickSearchFilter2);
                break;
            case R.id.txvQuickSearchFilter3:
                mStateType = 5;
                setQueryType(4, txvQuickSearchFilter3);
                break;
            case R.id.txvQuickSearchFilter4:
                mStateType = -1;
                setQueryType(5, txvQuickSearchFilter4);
                break;
            case R.id.txvQuickSearchFilter5:
                mStateType = 4;
                setQueryType(6, txvQuickSearchFilter5);
                break;
            case R.id.txvQuickSearchFilter6:
                mStateType = -1;
                setQueryType(7, txvQuickSearchFilter6);
                break;
        }

    }

    //选择工作流
    private void setFlowStyleID(String flowID, TextView tv) {
        // All four flow filters turn grey first, so at most one is highlighted at a time.
        txvQuickFilter1.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter2.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter3.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter4.setTextColor(Color.parseColor("#666666"));

        // Selecting the flow that is already chosen goes back to all flows and drops the service
        // type filter.
        if (FlowStyleID.equals(flowID)) {
            FlowStyleID = "w,8,j,k";
            mServiceTypeID = "";
        } else {
            tv.setTextColor(Color.parseColor("#f4700b"));
            FlowStyleID = flowID;
        }
        runSearch();
    }

    //服务状态筛选
    private void setQueryType(int queryType, TextView tv) {
        // All six status filters turn grey first, so at most one stays highlighted.
        txvQuickSearchFilter1.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter2.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter3.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter4.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter5.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter6.setTextColor(Color.parseColor("#666666"));

        // Tapping the active status again returns to query type 1 with no state.
        if (QueryType == queryType) {
            QueryType = 1;
            mStateType = -1;
        } else {
            tv.setTextColor(Color.parseColor("#f4700b"));
            QueryType = queryType;
        }
        runSearch();
    }

    //清除所有筛选变色效果
    private void clearSet() {
        txvQuickFilter1.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter2.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter3.setTextColor(Color.parseColor("#666666"));
        txvQuickFilter4.setTextColor(Color.parseColor("#666666"));

        txvQuickSearchFilter1.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter2.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter3.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter4.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter5.setTextColor(Color.parseColor("#666666"));
        txvQuickSearchFilter6.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * Every new search closes the filter panel and starts again from page 0 with an empty list;
     * the adapter is notified at once, so old rows leave the screen before the response arrives.
     */
    private void runSearch() {
        closeLnlFilter();
        index = 0;
        lstService.clear();
        getAdp().notifyDataSetChanged();

        runRunnable();
    }


    //绑定搜索历史
    private void bindKeyHistory() {
        // Only this first load is capped at six rows; keywords added later are inserted in memory
        // without trimming.
        int pageSize = 6;
        GetListByQueryE query = new GetListByQueryE();
        query.OrderStr = "SearchDate DESC";
        query.PageSize = pageSize;

        // Also writes its result into rc; each returned element is stored as is and shown through
        // its toString by the SimpleAdapter.
        List keys = bllOff.getKeyWords(query, rc);

        for (int i = 0; i < keys.size(); i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("key", keys.get(i));
            listems.add(item);
        }

        sadp = new SimpleAdapter(this, listems,
                R.layout.basic_list_item_service_keyword_history, new String[]{"key"},
                new int[]{R.id.txvKeyWord});

        lsvSearchHistory.setAdapter(sadp);
    }

    private void closeLnlFilter() {
        // Does the same as the closing branch of the filter toggle in onClick, without the click.
        displayFilter = false;
        txvServiceFilter.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getResources().getDrawable(
                        R.drawable.drop_down_unselected_icon), null);
        lnlFilter.setVisibility(View.GONE);
    }

    private void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtTopTitle.getWindowToken(), 0);
        // Hides the keyboard now and sets the window mode so it stays hidden when the window gets
        // focus again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 请求工单列表
     */
    private void runRunnable() {
        // Both the list request ids and the failure path close this dialog, through onHttpSuccess
        // or onHttpFailure.
        showLoadingMessage();

        lnlSearchHelp.setVisibility(View.GONE);
        lnlSearchResult.setVisibility(View.VISIBLE);

        ServiceE entity = new ServiceE();
        ServiceE.GetServiceList query = entity.new GetServiceList();
        // Pages of 20 rows; PageIndex is index, so the first page is 0.
        query.PageSize = 20;
        query.PageIndex = index;
        query.HouseID = LocalStoreSingleton.getInstance().getPrecinctID();//楼盘
        query.KeyWord = KeyWord;
        query.QueryType = QueryType;
        query.FlowStyleID = FlowStyleID;
        // 阳光城版本查询全部工作流时不传工作流
        if (GlobalApplication.getInstance().isYangGuangCheng(mContext) && !TextUtils.isEmpty(FlowStyleID) && FlowStyleID.equals("w,8,j,k")) {
            query.FlowStyleID = "";
        }
        // Under mIsHengDa a chosen state replaces the button's query type; for example, quick
        // search 3 sends QueryType 1 with StateType 5 instead of QueryType 4.
        if (mIsHengDa && mStateType != -1) {
            query.QueryType = 1;// 按状态查询
            query.StateType = mStateType;
        }
        // Service type IDs are sent only under mIsHengDa and only when a flow filter has set them.
        if (mIsHengDa && !TextUtils.isEmpty(mServiceTypeID)) {
            query.ServiceTypeID = mServiceTypeID;
        }

        // The two releases build different request beans, and onHttpSuccess accepts either of two
        // request ids.
        BaseRequestBean request = GlobalApplication.getInstance().isYangGuangCheng(mContext)
                ? bllOn.getServiceYGCList(query) : bllOn.getServiceList(query);
        mHttpTask.doRequest(request);

    }

    @Override
    public void onHttpSuccess(BaseResponseData resData, String requestId) {
        super.onHttpSuccess(resData, requestId);
        // "-999" becomes a negative Code and "0000" becomes Code 1; any other code leaves rc as an
        // earlier call set it, and a null records field also shows an empty-data toast.
        if (resData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = resData.NWErrMsg;
        } else if (resData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = resData.NWErrMsg;
        } else if (resData.records == null) {
            Toast.makeText(this, "数据为空", Toast.LENGTH_SHORT).show();
        }
        if (rc.Code > 0) {
            // Responses with any other request id are ignored here, even when the code is a
            // success.
            if (requestId.equals("2519")||requestId.equals("25191")) {
                showLoadingMessage("加载中,请稍候...",false,false);
                // A null Record counts as an empty page, yet index still advances below.
                List list = resData.Record == null ? new ArrayList() : resData.Record;
                txvServiceCount.setText(String.valueOf(resData.RecordCount));
                for (int i = 0; i < list.size(); i++) {
                    // Each record is written back to JSON text and parsed into a ServiceE; an
                    // element that is not a JSONObject throws a ClassCastException.
                    ServiceE se = JSON.parseObject(((JSONObject) list.get(i)).toJSONString(),
                            ServiceE.class);
                    lstService.add(se);
                }
                getAdp().notifyDataSetChanged();

                // After the first page index is 1, so the next pull up asks for PageIndex 1.
                index++;
                dialogDismiss();
            }
        } else {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData resData, String requestId) {
        super.onHttpFailure(resData, requestId);
        // The list and index are left unchanged, so a following pull up asks for the same page
        // again.
        dialogDismiss();
    }

    @Override
    public void onHttpFinish() {
        // Ends the pull-to-refresh animation half a second after each request finishes, using
        // mHandler rather than the handler field.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lsvService.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code OK for request 11 reloads from the first page; the adapter is notified only
        // when the new response arrives.
        if (resultCode == RESULT_OK && requestCode == 11) {
            index = 0;
            lstService.clear();
            runRunnable();
        }
    }
}

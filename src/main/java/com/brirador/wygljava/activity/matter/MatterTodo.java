/*
 * An Android screen that lists workflow tasks fetched from a backend, with a second tab for a
 * third-party task list when the package check in GlobalApplication passes. Startup builds the
 * views and tabs, then sends the task-list and process-category requests. Replies come back
 * through onHttpSuccess, keyed by request code: task replies fill lstTodo and redraw the adapter,
 * and a category reply builds the filter pop-up. The filter, search box, tabs, pull gestures and
 * return from the detail page each reset or advance PageNum and then resend a request built from
 * the shared filter fields. The title text also serves as state: when txvTopTitle reads "第三方流程",
 * the third-party request is sent instead of the normal one.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.MatterTodoAdapter;
import com.brirador.wygljava.agent.data.bean.matter.B_Matter_OA;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowTodoTypeE;
import com.brirador.wygljava.agent.data.entity.matter.OATodoE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.PopFilterView.FiltrateBean;
import com.brirador.wygljava.views.basic_views.PopFilterView.FlowPopWindow;
import com.brirador.wygljava.views.basic_views.PopFilterView.PopMatterTodoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 事务-经办流程
 */

public class MatterTodo extends BaseActionBarActivity {

    /**
     * 返回码
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * 全部流程
     */
    private List<OATodoE> lstTodo = new ArrayList<>();

    /**
     * 流程类型
     */
    private List<OAFlowTodoTypeE> lstTodoType = new ArrayList<>();

    /**
     * 跳转详情页
     */
    private final int GOTO_DETAIL = 100;

    /**
     * 返回
     */
    private LinearLayout lnlTopBack;

    /**
     * 筛选
     */
    private LinearLayout ll_type;

    /**
     * 标题
     */
    private TextView txvTopTitle;

    /**
     * listview
     */
    private PullToRefreshListView lsvTodo;

    /**
     * 无流程提示
     */
    private LinearLayout lnlNoFlowTodo;

    /**
     * Built in initData over lstTodo. Every place that changes lstTodo then calls
     * notifyDataSetChanged on this adapter.
     */
    private MatterTodoAdapter adapter;

    /**
     * 查询
     */
    private EditText search_content;

    /**
     * 无数据
     */
    private TextView empty_text;

    /**
     * 历史流程webUrl
     */
    private String HistoryWebUrl;

    /**
     * These filter fields go into every normal task-list request. Each default matches the option
     * that getFilter preselects: BindType 1 is the first 查看范围 child (id 1), and CreateDate 5 is
     * the last 发起时间 child (id 5). selectFilter overwrites all of them at once.
     */
    private int BindType = 1;//查看范围
    private String ProcessName;//流程类别
    private int TaskState;//流程状态
    private int CreateDate = 5;//发起时间
    /**
     * Set only in selectFilter, and only when the custom view returns both dates. Nothing clears
     * them, so the last custom range keeps being sent.
     */
    private String CreateDateBeginDiy;//开始时间
    private String CreateDateEndDiy;//结束时间

    private int FinishDate;//批准日期
    /**
     * Page 0 means the first page. A reply that arrives while this is 0 replaces lstTodo, and any
     * later page is appended. Pull-up increments it; tab switches, search, filtering and a
     * returning detail page reset it.
     */
    private int PageNum = 0;//页码

    private FlowPopWindow flowPopWindow;
    private List<FiltrateBean> lstFilter;
    private TabLayout tl_tab;
    /**
     * Four tabs, the last two with empty text. initData makes those two blank tabs unclickable,
     * and removes index 1 when the package check fails.
     */
    private String[] mTitles = new String[]{"经办流程","第三方流程","",""};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_matter_todo);

        //初始化控件
        initView();

        // Must run after initView, because it uses tl_tab, lsvTodo and search_content.
        initData();

    }

    /**
     * 初始化控件
     */
    private void initView() {

        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        ll_type = findViewById(R.id.ll_type);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        lsvTodo = (PullToRefreshListView) findViewById(R.id.lsvTodo);
        lnlNoFlowTodo = (LinearLayout) findViewById(R.id.lnlNoFlowTodo);
        search_content = (EditText) findViewById(R.id.search_content);
        empty_text = (TextView) findViewById(R.id.empty_text);
        tl_tab = findViewById(R.id.tl_tab);

        txvTopTitle.setText("经办流程");
    }

    private void initData() {

        for (int i = 0; i < mTitles.length; i++) {
            tl_tab.addTab(tl_tab.newTab().setText(mTitles[i]));
        }

        // Child 0 of the TabLayout is the strip that holds one view per tab, so children 2 and 3
        // are the blank tabs. This has to happen before removeTabAt(1); after the removal the
        // blank tabs sit at indices 1 and 2.
        LinearLayout linearLayout = (LinearLayout) tl_tab.getChildAt(0);
        linearLayout.getChildAt(2).setClickable(false);
        linearLayout.getChildAt(3).setClickable(false);

        if(!GlobalApplication.getInstance().isPackageLvCheng(MatterTodo.this)) {
            tl_tab.removeTabAt(1);
        }
        //初始化适配器
        adapter = new MatterTodoAdapter().setMatterTodoAdapter(MatterTodo.this, lstTodo);
        // The adapter must exist before any request is sent, since the reply handling calls
        // notifyDataSetChanged.
        lsvTodo.setAdapter(adapter);

        // Both requests go out at once. ll_type has no click listener until a non-empty category
        // reply reaches initPopView, so the filter cannot open before then.
        runRunnableGetTodoList(true);
        runRunnableGetTodoTypeList();

    }

    /**
     * Called on each non-empty category reply. It rebuilds lstFilter with default selections and a
     * new pop-up, and replaces the ll_type click listener.
     */
    private void initPopView() {
        getFilter();
        flowPopWindow = new FlowPopWindow(MatterTodo.this, lstFilter);
        flowPopWindow.addCustomView(new PopMatterTodoView(MatterTodo.this));
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener is set again each time the pop-up opens, replacing the
                // previous one.
                flowPopWindow.showAsDropDown(ll_type);
                flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(List<FiltrateBean> filtrateBeans, List<Object> objects) {
                        // initPop is false and requestData is true, so the chosen options are
                        // copied into the filter fields and the list reloads from page 0.
                        selectFilter(lstFilter, objects, false,true);
                    }
                });
            }
        });
    }

    /**
     * Builds five groups with itemId 1 to 5, the same values selectFilter switches on. In groups
     * 1, 3, 4 and 5, each child id is its 1-based position; for example "历史流程" gets id 3, which
     * the item-click handler checks as BindType == 3.
     */
    private void getFilter() {
        lstFilter = new ArrayList<>();
        String[] mBindType;
        // The third scope option exists only when the package check passes, so BindType 3 can only
        // be selected in that case.
        if(GlobalApplication.getInstance().isPackageLvCheng(MatterTodo.this)) {
            mBindType = new String[]{"我经办的", "我发起的", "历史流程"};
        } else {
            mBindType = new String[]{"我经办的", "我发起的"};
        }
        String[] mTaskState = new String[]{"处理中", "已批准", "已拒绝", "已撤销"};
        String[] mCreateDate = new String[]{"今天", "近三天", "近一周", "近一月", "近三月"};
        String[] mFinishDate = new String[]{"今天", "近三天", "近一周", "近一月", "近三月"};

        //查看范围
        FiltrateBean filtrateBean1 = new FiltrateBean();
        filtrateBean1.itemId = 1;
        filtrateBean1.setTypeName("查看范围");
        List<FiltrateBean.Children> childrenList = new ArrayList<>();
        for (int i = 0; i < mBindType.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(mBindType[i]);
            children.setId(i + 1);
            if (i == 0) {
                children.isSelected = true;
            }
            childrenList.add(children);
        }
        filtrateBean1.setChildren(childrenList);

        //流程类型
        FiltrateBean filtrateBean2 = new FiltrateBean();
        filtrateBean2.itemId = 2;
        filtrateBean2.setTypeName("流程类别");
        List<FiltrateBean.Children> childrenList2 = new ArrayList<>();
        // Category children get no id, because selectFilter reads the category from the child's
        // value as ProcessName.
        for (int i = 0; i < lstTodoType.size(); i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(lstTodoType.get(i).ProcessName);
            childrenList2.add(children);
        }
        filtrateBean2.setChildren(childrenList2);

        //状态
        FiltrateBean filtrateBean3 = new FiltrateBean();
        filtrateBean3.itemId = 3;
        filtrateBean3.setTypeName("流程状态");
        List<FiltrateBean.Children> childrenList3 = new ArrayList<>();
        for (int i = 0; i < mTaskState.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(mTaskState[i]);
            children.setId(i + 1);
            childrenList3.add(children);
        }
        filtrateBean3.setChildren(childrenList3);

        //时间
        FiltrateBean filtrateBean4 = new FiltrateBean();
        filtrateBean4.itemId = 4;
        filtrateBean4.setTypeName("发起时间");
        List<FiltrateBean.Children> childrenList4 = new ArrayList<>();
        for (int i = 0; i < mCreateDate.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(mCreateDate[i]);
            children.setId(i + 1);
            // Preselects the last option, "近三月" with id 5, to match the CreateDate default.
            if (i == mCreateDate.length - 1) {
                children.isSelected = true;
            }
            childrenList4.add(children);
        }
        filtrateBean4.setChildren(childrenList4);

        FiltrateBean filtrateBean5 = new FiltrateBean();
        filtrateBean5.itemId = 5;
        filtrateBean5.setTypeName("批准时间");
        List<FiltrateBean.Children> childrenList5 = new ArrayList<>();
        for (int i = 0; i < mFinishDate.length; i++) {
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(mFinishDate[i]);
            children.setId(i + 1);
            childrenList5.add(children);
        }
        filtrateBean5.setChildren(childrenList5);

        lstFilter.add(filtrateBean1);
        lstFilter.add(filtrateBean2);
        lstFilter.add(filtrateBean3);
        lstFilter.add(filtrateBean4);
        lstFilter.add(filtrateBean5);
    }

    /**
     * 应用筛选条件
     *
     * @param list
     */
    private void selectFilter(List<FiltrateBean> list, List<Object> lst, boolean initPop,boolean requestData) {
        //时间
        PopMatterTodoView.DataBean view = (PopMatterTodoView.DataBean)lst.get(0);
        // lst.get(0) is cast to the custom view's DataBean. The custom dates are replaced only
        // when both are non-null; otherwise the previous range is kept.
        if (list.size() > 0 && view.startDate != null && view.endDate != null) {
            //选择日期
            CreateDateBeginDiy = view.startDate;
            CreateDateEndDiy = view.endDate;
        }

        // Every field is zeroed before the scan, so a group with nothing selected sends 0, or an
        // empty ProcessName. If a group has several selected children, the last one scanned wins.
        PageNum = 0;
        BindType = 0;
        ProcessName = "";
        TaskState = 0;
        CreateDate = 0;
        FinishDate = 0;

        for (FiltrateBean filtrateBean : list) {
            for (FiltrateBean.Children children : filtrateBean.getChildren()) {
                if (children.isSelected) {
                    String mValue = children.value;
                    int mId = children.id;
                    switch (filtrateBean.itemId) {
                        case 1:
                            //查看范围
                            BindType = mId;
                            break;
                        case 2:
                            //流程类别
                            ProcessName = mValue;
                            break;
                        case 3:
                            //流程状态
                            TaskState = mId;
                            break;
                        case 4:
                            //发起时间
                            CreateDate = mId;
                            break;
                        case 5:
                            //批准时间
                            FinishDate = mId;
                            break;
                    }
                }
            }
        }

        if (requestData) {
            refreshData();
        }
    }


    private void refreshData() {
        // Stale rows are cleared from the screen before the request. PageNum was already reset by
        // selectFilter, so the reply fills the list from page 0.
        lstTodo.clear();
        adapter.notifyDataSetChanged();
        runRunnableGetTodoList(true);
    }

    /**
     * All listeners are set again on every resume. Each setter replaces the previous listener of
     * the same kind.
     */
    protected void onResume() {
        super.onResume();

        //返回
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //上拉  下拉刷新
        lsvTodo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 with the loading dialog. Pull-up moves to the next
                // page without a dialog, and because PageNum is then non-zero the reply is
                // appended.
                PageNum = 0;
                String mTitle =  txvTopTitle.getText().toString().trim();
                // The title text decides which list is active, so both pull directions reload the
                // list the user is viewing.
                if(mTitle.equals("第三方流程")) {
                    runRunnableGetThirdTodoList(true);
                } else {
                    runRunnableGetTodoList(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageNum++;
                String mTitle =  txvTopTitle.getText().toString().trim();
                if(mTitle.equals("第三方流程")) {
                    runRunnableGetThirdTodoList(false);
                } else {
                    runRunnableGetTodoList(false);
                }
            }
        });

        //查询按钮
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty keyword shows a toast and sends no request. Returning true consumes the
                // editor action in both paths.
                if (search_content.getText().toString().trim().isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                    return true;
                }
                PageNum = 0;
                String mTitle =  txvTopTitle.getText().toString().trim();
                if(mTitle.equals("第三方流程")) {
                    runRunnableGetThirdTodoList(true);
                } else {
                    runRunnableGetTodoList(true);
                }
                return true;
            }
        });

        tl_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 are handled. Either one clears the search text and the
                // list, sets the title that the other handlers read as the mode, and reloads from
                // page 0. The filter trigger is hidden with INVISIBLE on the third-party tab, so
                // it still takes up layout space.
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        PageNum = 0;
                        search_content.setText("");
                        lstTodo.clear();
                        adapter.notifyDataSetChanged();
                        txvTopTitle.setText("经办流程");
                        ll_type.setVisibility(View.VISIBLE);
                        runRunnableGetTodoList(true);
                        break;
                    case 1:
                        PageNum = 0;
                        search_content.setText("");
                        lstTodo.clear();
                        adapter.notifyDataSetChanged();
                        txvTopTitle.setText("第三方流程");
                        ll_type.setVisibility(View.INVISIBLE);
                        runRunnableGetThirdTodoList(true);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //listView点击事件
        lsvTodo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                //跳转界面
                OATodoE item = lstTodo.get(index - 1);

                // With item.URL empty there are three cases. BindType 3 prefixes the menu 23 URL
                // with HistoryWebUrl. A positive Flag switches to menu 20 and adds pid. Otherwise
                // only tid is added. When IsNewMobile is 1, the item's NewMobileUrl base with the
                // token replaces the menu URL. Example: ID 12, Flag 7, IsNewMobile 0 and BindType
                // 1 give the menu 20 URL + "&tid=12&pid=7", and the check below then adds the
                // session.
                MenuE menu = MenuUtils.GetOAMenuUrl(23);
                if(TextUtils.isEmpty(item.URL)) {
                    if (BindType == 3) {
                        menu.WebURL = HistoryWebUrl + menu.WebURL + "&tid=" + item.ID + "&pid=" + item.Flag;
                    } else if (item.Flag > 0) {
                        menu = MenuUtils.GetOAMenuUrl(20);
                        if(item.IsNewMobile == 1){
                            menu.WebURL = item.NewMobileUrl + "/otherApp.aspx?session="+ LocalStoreSingleton.getInstance().getUserToken() + "&app=process&tid=" + item.ID + "&pid=" + item.Flag;
                        }else {
                            menu.WebURL = menu.WebURL + "&tid=" + item.ID + "&pid=" + item.Flag;
                        }
                    } else {
                        if(item.IsNewMobile == 1){
                            menu.WebURL = item.NewMobileUrl + "/otherApp.aspx?session="+ LocalStoreSingleton.getInstance().getUserToken() + "&app=openTask&tid=" + item.ID;
                        }else {
                            menu.WebURL = menu.WebURL + "&tid=" + item.ID;
                        }
                    }
                } else {
                    menu.WebURL = MenuUtils.getUrl(item.URL) + "&session="+ LocalStoreSingleton.getInstance().getUserToken();
                }

                // This is a plain substring test for "session" anywhere in the URL. The token is
                // appended only when that text is absent.
                if (!menu.WebURL.contains("session")) {
                    menu.WebURL = menu.WebURL + "&session="+ LocalStoreSingleton.getInstance().getUserToken();
                }

                Intent iWebView = MenuUtils.GetWebviewIntent(MatterTodo.this, menu);
                // The result comes back in onActivityResult, which reloads the active list when
                // the result is RESULT_OK.
                startActivityForResult(iWebView, GOTO_DETAIL);
            }
        });
    }

    /**
     * 获取流程事务列表信息
     */
    private void runRunnableGetTodoList(boolean showLoading) {
        // 进度条
        if (showLoading)
            showLoadingMessage();

        // The request carries the B_Matter_OA payload built from the trimmed search text and every
        // current filter field. Its reply arrives later through onHttpSuccess and onHttpFinish.
        BaseRequestBean<B_Matter_OA> baseRequestBean = new BaseRequestBean<>();
        B_Matter_OA t_Matter = new B_Matter_OA();
        baseRequestBean.t = t_Matter;
        baseRequestBean.Data = t_Matter.getTodo(search_content.getText().toString().trim(), ProcessName, TaskState, BindType, CreateDate, FinishDate,CreateDateBeginDiy,CreateDateEndDiy, PageNum);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * 获取第三方流程列表信息
     *
     * @param showLoading
     */
    private void runRunnableGetThirdTodoList(boolean showLoading) {
        // 进度条
        if (showLoading)
            showLoadingMessage();

        BaseRequestBean<B_Matter_OA> baseRequestBean = new BaseRequestBean<>();
        B_Matter_OA t_Matter = new B_Matter_OA();
        baseRequestBean.t = t_Matter;
        // The third-party list sends only the keyword and the page number; the filter fields do
        // not apply.
        baseRequestBean.Data = t_Matter.getThirdTodo(search_content.getText().toString().trim(), PageNum);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * 获取OA流程列表 流程类别
     */
    private void runRunnableGetTodoTypeList() {
        BaseRequestBean<B_Matter_OA> baseRequestBean = new BaseRequestBean<>();
        B_Matter_OA t_Matter = new B_Matter_OA();
        baseRequestBean.t = t_Matter;
        // The category reply is what triggers initPopView.
        baseRequestBean.Data = t_Matter.getTodoTypeList();
        mHttpTask.doRequest(baseRequestBean);
    }

    public void onHttpSuccess(BaseResponseData baseResponseData, String requestCode) {
        super.onHttpSuccess(baseResponseData, requestCode);

        // Maps "-999" to -999 and "0000" to 1. Any other code leaves rc as it was, so the previous
        // reply's outcome decides whether this one is treated as success.
        if (baseResponseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = baseResponseData.NWErrMsg;
        }

        if (rc.Code > 0) {
            JSONArray array = null;
            List<JSONObject> resultArray = baseResponseData.Record;
            // Both request codes are handled as task lists and fill the same lstTodo.
            if(requestCode.equals("2551") || requestCode.equals("250110")) {
                //待办
                if (PageNum == 0) {
                    // Page 0 replaces the list; a later page is appended after the rows already
                    // there.
                    lstTodo.clear();
                }

                if(resultArray != null && !resultArray.isEmpty()) {
                    // The first record holds both RecordList and HistoryWebUrl. HistoryWebUrl is
                    // overwritten on every non-empty task reply.
                    array = resultArray.get(0).getJSONArray("RecordList");
                    HistoryWebUrl = resultArray.get(0).getString("HistoryWebUrl");
                }

                if(array != null && !array.isEmpty()) {
                    for (Object object : array) {
                        // Each element is serialized back to JSON and parsed into an OATodoE.
                        OATodoE itemTodo = JSON.parseObject(((JSONObject) object).toJSONString(), OATodoE.class);
                        lstTodo.add(itemTodo);
                    }
                }

                // Runs even when nothing was added, so an empty first page shows the no-data
                // panel.
                bindData();
            } else if (requestCode.equals("255101")){
                //流程类型
                if (resultArray != null && !resultArray.isEmpty()) {
                    // The whole Record list is parsed as categories. An empty reply keeps the old
                    // list and builds no pop-up.
                    lstTodoType = JSON.parseArray(resultArray.toString(), OAFlowTodoTypeE.class);
                    initPopView();
                }
            }
        } else {
            // Shown when rc.Code is not positive, for example after a "-999" reply.
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
        }

    }

    public void onHttpFinish() {
        super.onHttpFinish();

        // After each request finishes, the loading dialog is closed and the pull animation stopped
        // 500 ms later, through mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                //停止刷新动画
                lsvTodo.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // The adapter is notified in both branches, so a cleared lstTodo is redrawn here as well.
        if (lstTodo.isEmpty()) {
            // The same message is shown on both tabs.
            empty_text.setText("没有您经办的流程");
            lnlNoFlowTodo.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            lnlNoFlowTodo.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail page reloads page 0 of the list named by the
        // title. The old rows stay until that reply replaces them.
        if (requestCode == GOTO_DETAIL && resultCode == RESULT_OK) {
            //刷新待办列表
            PageNum = 0;
            if (txvTopTitle.getText().toString().trim().equals("第三方流程")) {
                runRunnableGetThirdTodoList(true);
            } else {
                runRunnableGetTodoList(true);
            }
        }

    }

}

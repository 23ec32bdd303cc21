package com.brirador.wygljava.fragment.NewUI201801;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaeger.library.StatusBarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.brirador.wygljava.adapter.NeedToDoListAdapter;
import com.brirador.wygljava.agent.Factory.LocalTask;
import com.brirador.wygljava.agent.Factory.TaskFactory;
import com.brirador.wygljava.agent.data.bean.matter.BMatterDoc;
import com.brirador.wygljava.agent.data.bean.matter.BMatterInfo;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNewsQueryList;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNewsReadAll;
import com.brirador.wygljava.agent.data.bean.matter.BMatterTimer;
import com.brirador.wygljava.agent.data.bean.matter.B_Matter_OA;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.task.HX_B_Task;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.NeedToDoE;
import com.brirador.wygljava.agent.data.entity.matter.OADocE;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowTodoE;
import com.brirador.wygljava.agent.data.entity.matter.OAMailE;
import com.brirador.wygljava.agent.data.entity.matter.OATimerE;
import com.brirador.wygljava.agent.data.entity.matter.matterList.MatterDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskListReqE;
import com.brirador.wygljava.agent.helper.AESHelper;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BadgeUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 待办流程 列表
 */
public class NeedToDoFragment extends BaseFragment implements NeedToDoListAdapter.OnItemClick {

    private LinearLayout lylt_empty;
    private LinearLayout lylt_all;
    private LinearLayout lylt_back;
    private LinearLayout lylt_right;
    private TextView tv_title; // 标题栏
    private PullToRefreshListView lv_data; // 列表
    private TextView txvMatterUnReadCount;

    private final int GOTO_DETAIL = 100;
    private final int UNREAD_DETAIL = 101;
    private final int GOTO_TASK_DETAIL = 102;
    private final int GOTO_OTHER = 103;

    /**************** 竖直列表 *****************/
    private NeedToDoListAdapter adapter;

    /**************** 水平列表 *****************/
    private LinearLayoutManager linearLayoutManager;
    private List<MatterDetailE> lstMatter = new ArrayList<>(); // 消息数量统计
    private List<Integer> lst = new ArrayList<>(); // 顺序控制

    /**************** 集合数据 *****************/
    private List<NeedToDoE> lstData = new ArrayList<>(); // 列表集合
    private List<OADocE> lstDoc = new ArrayList<>(); // 公文
    private List<OAMailE> lstMail = new ArrayList<>(); // 邮件
    private List<OATimerE> lstTimer = new ArrayList<>(); // 工作提醒
    private List<HXTaskDetailE> lstTaskDetail = new ArrayList<>(); // 待办任务
    private List<ServiceE> lstUndo = new ArrayList<>(); // 待处理工单
    private List<OAFlowTodoE> lstFlowTodo = new ArrayList<>(); // 待处理流程
    private List<BMatterNewsQueryList> lstNews = new ArrayList<>(); // 消息新闻

    private int currentPage = 1; // 当前页
    private int currentRecordType = -1; // Data控制
    private int currentRecordPosHor = 0; // 当前数量统计位置
    private String currentRecordName = null; // title
    private HXTaskListReqE req = new HXTaskListReqE(); //待办任务用到
    private HX_B_Task bllOn; //待办任务用到

    private boolean isNeedSowLoadingMessage = false; //是否显示loading

    private B_Service b_service; //工单用到

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_needtodo, container,
                false);
        initView(rootView);
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), lylt_all);

        bllOn = new HX_B_Task(); // ON
        b_service = new B_Service(); //工单

        setData();

        return rootView;
    }

    private void initView(View view) {
        lylt_all = (LinearLayout) view.findViewById(R.id.lylt_all);
        lylt_empty = (LinearLayout) view.findViewById(R.id.lylt_empty);
        lylt_back = (LinearLayout) view.findViewById(R.id.lylt_back);
        lylt_right = (LinearLayout) view.findViewById(R.id.lylt_right);

        txvMatterUnReadCount = (TextView) getActivity().findViewById(R.id.txvMatterUnReadCount);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        lv_data = (PullToRefreshListView) view.findViewById(R.id.lv_data);

        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        lv_data.setEmptyView(lylt_empty);

        lylt_right.setVisibility(View.INVISIBLE);
    }

    // 竖直列表 绑定适配器
    private void initAdapter(int RecordType) {
        adapter = new NeedToDoListAdapter(getActivity(), lstData, RecordType, this);
        lv_data.setAdapter(adapter);
    }

    // 根据类型获取数据
    private void getDateById(int type) {
        // The flow list is fetched whole, so only pull-down refresh is allowed for type 0. All
        // other types also page on pull-up.
        if (type == 0) {
            lv_data.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        }
        switch (type) {
            case 0: // 待办流程
                runRunnableGetFlowTodoList();
                break;
            case 1: // 内部邮件
                runRunnableMail();
                break;
            case 3: // 新闻公告 公告通知
                runRunnableNews();
                break;
            case 5: // 我的收文 公文通知
                runRunnableDoc();
                break;
            case 2: // 工作提醒
                runRunnableWorkTip();
                break;
            case 9: // 待办任务
                runRunnableTask();
                break;
            case 11: // 待办工单
                runRunnableService();
                break;
        }
    }

    // 进入各个模块的具体详情
    private void gotoDetail(int type, int position) {
        switch (type) {
            case 0: // 待办流程
                gotoDetailFlowTodo(position);
                break;
            case 1: // 内部邮件
                gotoDetailFlowMail(position);
                break;
            case 3: // 新闻公告 公告通知
                gotoDetailFlowNews(position);
                break;
            case 5: // 我的收文 公文通知
                gotoDocDetailDoc(position);
                break;
            case 2: // 工作提醒
                gotoDetailWorkTip(position);
                break;
            case 9: // 待办任务
                gotoDocDetailTask(position);
                break;
            case 11: // 待办工单
                gotoDocDetailService(position);
                break;
        }
    }

    // 进入工单
    private void gotoDocDetailService(int position) {
        Intent intent = new Intent(getActivity(), ServiceDetail.class);
        intent.putExtra("ViewPagerItem", 0);
        intent.putExtra("ServiceID", lstUndo.get(position).BusinessID);
        startActivityForResult(intent, GOTO_OTHER);
    }

    // 进入on
    private void gotoDocDetailTask(int position) {
        Intent intent = new Intent(getActivity(), HXTaskDetailActivity.class);
        intent.putExtra("ID", lstTaskDetail.get(position).ID);
        startActivityForResult(intent, GOTO_TASK_DETAIL);
    }

    // 进入公文
    private void gotoDocDetailDoc(int position) {
        MenuE menu = MenuUtils.GetOAMenuUrl(16);
        // menu.WebURL is changed in place. It is appended to "&ID=", so the menu URL must already
        // have a query string.
        menu.WebURL = menu.WebURL + "&ID=" + lstDoc.get(position).ID;
        Intent intent = MenuUtils.GetWebviewIntent(getActivity(), menu);
        intent.putExtra("ShareTitle", lstDoc.get(position).Title);
        intent.putExtra("ShareSummary", lstDoc.get(position).Content);
        if(GlobalApplication.getInstance().isPackageYaZhuShou(getActivity())) {
            intent.putExtra("isNeedShare", true);
            intent.putExtra("ShareURL", menu.WebURL);
        }
        startActivityForResult(intent, UNREAD_DETAIL);
    }

    // 进入工作提醒
    private void gotoDetailWorkTip(int position) {
        // The read request is only sent when the position is in range. The URL checks below still
        // index lstTimer without that guard.
        if (position < lstTimer.size()) {
            runRunnableRead(lstTimer.get(position).ID);
        }
        // Links that are empty, missing or javascript: only mark the item as read and open no
        // page.
        if (lstTimer.get(position).URL == null || lstTimer.get(position).URL.toLowerCase().startsWith("javascript") || lstTimer.get(position).URL.equals(""))
            return;
        MenuE menu = MenuUtils.GetOAMenuUrl(21, lstTimer.get(position).URL);
        menu.MenuName = "";
        Intent intent = MenuUtils.GetWebviewIntent(getActivity(), menu);
        startActivityForResult(intent, UNREAD_DETAIL);
    }

    private void runRunnableRead(int ID) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BMatterTimer dataWS = new BMatterTimer();
        baseRequestBean.t = dataWS;
        baseRequestBean.Data = dataWS.setTimerRead(ID);
        mHttpTask.doRequest(baseRequestBean, false);
    }

    // 进入待办流程
    private void gotoDetailFlowTodo(int position) {
        OAFlowTodoE entity = lstFlowTodo.get(position);
        MenuE menu = MenuUtils.GetOAMenuUrl(20);
        if (TextUtils.isEmpty(entity.URL)) {
            if (entity.IsNewMobile == 1) {
                menu.WebURL = entity.NewMobileUrl + "/otherApp.aspx?session=" + LocalStoreSingleton.getInstance().getUserToken()
                        + "&app=process&tid=" + entity.ID + "&pid=" + entity.Flag;
            } else {
                menu.WebURL = menu.WebURL + "&tid=" + entity.ID + "&pid=" + entity.Flag;
            }
        } else {
            // A server-supplied URL gets the session token and NWExID appended. Otherwise the link
            // is built from the flow and task IDs, on the new mobile site when IsNewMobile is 1.
            menu.WebURL = MenuUtils.getUrl(entity.URL)
                    + "&session=" + LocalStoreSingleton.getInstance().getUserToken() + "&NWExID=" + LocalStoreSingleton.getInstance().getExtID();
        }
        startActivityForResult(MenuUtils.GetWebviewIntent(getActivity(), menu), GOTO_DETAIL);
    }

    // 进入内部邮件
    private void gotoDetailFlowMail(int position) {
        MenuE menu = MenuUtils.GetOAMenuUrl(14);
        menu.WebURL = menu.WebURL + "&ID=" + lstMail.get(position).ID;
        startActivityForResult(MenuUtils.GetWebviewIntent(getActivity(), menu), UNREAD_DETAIL);
    }

    // 进入新闻公告
    private void gotoDetailFlowNews(int position) {
        BMatterNewsQueryList entity = lstNews.get(position);
        MenuE menu = MenuUtils.GetOAMenuUrl(15);
        menu.WebURL = menu.WebURL + "&ID=" + entity.ID;
        Intent intent = MenuUtils.GetWebviewIntent(getActivity(), menu);
        intent.putExtra("SharePicFileID", entity.PicFileID);
        intent.putExtra("ShareTitle", entity.Title);
        intent.putExtra("ShareSummary", entity.Summary);
        if(GlobalApplication.getInstance().isPackageYaZhuShou(getActivity())) {
            intent.putExtra("isNeedShare", true);
            try {
                // The share link keeps the detail URL up to "session" and replaces the rest with
                // an AES-encrypted, URL-encoded ID. This assumes WebURL contains "session",
                // because indexOf returning -1 would make substring throw.
                intent.putExtra("ShareURL", menu.WebURL.substring(0, menu.WebURL.indexOf("session")) + "EncryptID=" + URLEncoder.encode(AESHelper.encrypt(entity.ID + "", LocalStoreSingleton.getServerKey()), "utf-8"));//分享Url
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        startActivityForResult(intent, GOTO_OTHER);
    }

    /**
     * Doc, flow and news show loading only when a reload has set the flag. Mail, work reminders,
     * tasks and work orders show it on every page-1 request.
     */
    private void runRunnableDoc() {
        if (isNeedSowLoadingMessage) {
            showLoadingMessage(); //转圈显示
            isNeedSowLoadingMessage = false;
        }

        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BMatterDoc dataWS = new BMatterDoc();
        baseRequestBean.t = dataWS;
        baseRequestBean.Data = dataWS.getDoc("", LocalStoreSingleton.Fetch_PageSize, currentPage, 0, 0);
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runRunnableMail() {
        if (currentPage == 1) {
            showLoadingMessage(); //转圈显示
            isNeedSowLoadingMessage = false;
        }

        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_Matter_OA dataWS = new B_Matter_OA();
        baseRequestBean.t = dataWS;
        baseRequestBean.Data = dataWS.getMail("", LocalStoreSingleton.Fetch_PageSize, currentPage, 0);
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runRunnableWorkTip() {
        if (currentPage == 1) {
            showLoadingMessage(); //转圈显示
            isNeedSowLoadingMessage = false;
        }

        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BMatterTimer dataWS = new BMatterTimer();
        baseRequestBean.t = dataWS;
        baseRequestBean.Data = dataWS.getTimer("", LocalStoreSingleton.Fetch_PageSize, currentPage, 0);
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runRunnableTask() {
        // 搜索条件
        req.PageIndex = currentPage - 1;
        req.TaskState = 1;
        req.TaskStatus = 2;
        req.OrderBy = 1;
        req.UserID = LocalStoreSingleton.getInstance().getUserId();
        req.IsDelay = 2;
        req.TaskTag = 0;
        req.PageSize = LocalStoreSingleton.Fetch_PageSize;
        req.DateBefore = 0;

        if (currentPage == 1) {
            showLoadingMessage(); //转圈显示
            isNeedSowLoadingMessage = false;
        }

        BaseRequestBean baseRequestBean = bllOn.getTaskList(req);
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runRunnableService() {
        if (currentPage == 1) {
            showLoadingMessage(); //转圈显示
            isNeedSowLoadingMessage = false;
        }

        // A fresh B_Service is built on each request. The one created in onCreateView is replaced
        // here.
        b_service = new B_Service();
        ServiceE serviceE = new ServiceE();
        ServiceE.GetServiceList model = serviceE.new GetServiceList();
        model.PageSize = LocalStoreSingleton.Fetch_PageSize;
        model.QueryType = 0;
        model.PageIndex = currentPage - 1;
        BaseRequestBean baseRequestBean = b_service.getServiceList(model);
        mHttpTask.doRequest(baseRequestBean);
    }

    // 流程待办列表
    private void runRunnableGetFlowTodoList() {
        if (isNeedSowLoadingMessage) {
            showLoadingMessage(); //转圈显示
            isNeedSowLoadingMessage = false;
        }

        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_Matter_OA dataWS = new B_Matter_OA();
        baseRequestBean.t = dataWS;
        baseRequestBean.Data = dataWS.getFlowTodo("", "");
        mHttpTask.doRequest(baseRequestBean);
    }

    // 新闻公告
    private void runRunnableNews() {
        if (isNeedSowLoadingMessage) {
            showLoadingMessage(); //转圈显示
            isNeedSowLoadingMessage = false;
        }

        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BMatterNewsQueryList model = new BMatterNewsQueryList();
        baseRequestBean.t = model;
        baseRequestBean.Data = model.getReqData(currentPage, LocalStoreSingleton.Fetch_PageSize, "", 0);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * The type and title come from the starting Intent, with type 0 when the extra is missing. The
     * "mark all read" button is shown only for types 1, 2, 3 and 5, the ones handled by its click
     * switch in onResume.
     */
    private void setData() {
        //重新赋值
        currentRecordType = getActivity().getIntent().getIntExtra("currentRecordType", 0);
        currentRecordName = getActivity().getIntent().getStringExtra("currentRecordName");

        String title = "";
        switch (currentRecordType) {
            case 0: // 待办流程
                title = "待办流程";
                lylt_right.setVisibility(View.INVISIBLE);
                break;
            case 1: // 内部邮件
                title = "内部邮件";
                lylt_right.setVisibility(View.VISIBLE);
                break;
            case 3: // 新闻公告 公告通知
                title = "新闻公告";
                lylt_right.setVisibility(View.VISIBLE);
                break;
            case 5: // 我的收文 公文通知
                title = "我的收文";
                lylt_right.setVisibility(View.VISIBLE);
                break;
            case 2: // 工作提醒
                title = "工作提醒";
                lylt_right.setVisibility(View.VISIBLE);
                break;
            case 9: // 待办任务
                title = "待办任务";
                lylt_right.setVisibility(View.INVISIBLE);
                break;
            case 11: // 待办工单
                title = "待处理工单";
                lylt_right.setVisibility(View.INVISIBLE);
                break;
        }
        tv_title.setText(title);

        isNeedSowLoadingMessage = true; //加载数据
        initAdapter(currentRecordType);
        getDateById(currentRecordType);

        // lst fixes the tab order used by bindData. It is filled after the first fetch starts, so
        // it must be complete before any count response arrives.
        lst.add(0); // 待办流程
        lst.add(1); // 内部邮件
        lst.add(3); // 新闻公告
        lst.add(5); // 我的收文
        lst.add(11); // 待处理工单
        lst.add(9); // 待办任务
        lst.add(2); // 工作提醒

        req.PageIndex = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set again on every resume. Each call replaces the previous listener
        // instead of adding one.
        lylt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        lylt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (currentRecordType) {
                    case 2: // 工作提醒
                        runRunnableSetAllRead();
                        break;
                    case 5: // 我的收文 公文通知
                        runRunnableSetAllRead1();
                        break;
                    case 1: // 内部邮件
                        runRunnableSetAllRead2();
                        break;
                    case 3: // 新闻公告 公告通知
                        runReadMailAll();
                        break;
                }
            }
        });

        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh clears every list before the fetch so that page 1 is not appended to
                // stale rows and positions stay aligned.
                clearAll();
                currentPage = 1;
                isNeedSowLoadingMessage = true;
                getDateById(currentRecordType); // 下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up only moves to the next page. The response appends to the existing lists.
                currentPage++;
                getDateById(currentRecordType); // 上拉加载更多
            }
        });
    }

    // 水平
    public class NeedToDoHorAdapter extends RecyclerView.Adapter<NeedToDoHorAdapter.ViewHolder> {
        private LayoutInflater inflater;
        private int pos = 0;
        private Context context;
        private boolean isFirst = true;

        public NeedToDoHorAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public NeedToDoHorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = inflater.inflate(R.layout.a_needtodo_hor_list_item, parent, false);
            ViewHolder holder = new ViewHolder(row);
            holder.tv_oval = (TextView) row.findViewById(R.id.tv_oval);
            holder.tv_name = (TextView) row.findViewById(R.id.tv_name);
            holder.rllt_all = (RelativeLayout) row.findViewById(R.id.rllt_all);
            return holder;
        }

        @Override
        public void onBindViewHolder(NeedToDoHorAdapter.ViewHolder holder, final int position) {
            holder.tv_name.setText(lstMatter.get(position).RecordTypeName);

            if(lstMatter.get(position).UnReadCount > 0){
                holder.tv_oval.setVisibility(View.VISIBLE);
            }else{
                holder.tv_oval.setVisibility(View.GONE);
            }

            // After the first tab tap, tabs already opened hide their dot even while UnReadCount
            // is above zero. Before any tap, the dot only follows UnReadCount.
            if(!isFirst && lstMatter.get(position).IsRead){
                holder.tv_oval.setVisibility(View.GONE);
            }

            // pos holds the selected tab. notifyDataSetChanged in the click handler rebinds every
            // tab so the old one loses its highlight.
            if (pos == position) {
                holder.rllt_all.setBackgroundResource(R.drawable.needtodo_tab_bottom_bg);
                holder.tv_name.setTextColor(getResources().getColor(R.color.text_title_common_color));
                holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                Log.d("OMG1", "" + position);
            } else {
                holder.rllt_all.setBackgroundResource(R.color.white);
                holder.tv_name.setTextColor(getResources().getColor(R.color.text_common_common_color));
                holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            holder.rllt_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFirst = false;
                    lstMatter.get(position).IsRead = true; // 已读

                    currentRecordPosHor = position;
                    pos = position;
                    notifyDataSetChanged();

                    currentPage = 1;
                    isNeedSowLoadingMessage = true;

                    currentRecordName = lstMatter.get(position).RecordTypeName;
                    currentRecordType = lstMatter.get(position).RecordType;
                    clearAll();
                    initAdapter(currentRecordType);
                    getDateById(currentRecordType);
                }
            });
        }

        @Override
        public int getItemCount() {
            return lstMatter.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_oval;
            public TextView tv_name;
            public RelativeLayout rllt_all;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    private void runRunnableSetAllRead() {
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BMatterTimer dataWS = new BMatterTimer();
        baseRequestBean.t = dataWS;
        baseRequestBean.Data = dataWS.setTimerAllReaded();
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runRunnableSetAllRead1() {
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BMatterDoc dataWS = new BMatterDoc();
        baseRequestBean.t = dataWS;
        baseRequestBean.Data = dataWS.setDocAllReaded();
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runReadMailAll() {
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BMatterNewsReadAll dataWS = new BMatterNewsReadAll();
        baseRequestBean.t = dataWS;
        baseRequestBean.Data = dataWS.getReqData();
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runRunnableSetAllRead2() {
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_Matter_OA dataWS = new B_Matter_OA();
        baseRequestBean.t = dataWS;
        baseRequestBean.Data = dataWS.setMailAllReaded();
        mHttpTask.doRequest(baseRequestBean);
    }

    // 数量统计
    private void runRunnableGetMatterHor(boolean isNeedShowLoadingMessage) {
        BaseRequestBean request = new BaseRequestBean();
        BMatterInfo dataWS = new BMatterInfo();
        request.t = dataWS;
        request.Data = dataWS.getReqData();
        // The LocalTask path shows loading. The other path sends through the shared mHttpTask
        // under message ID "253201".
        if (isNeedShowLoadingMessage) {
            new LocalTask(getActivity(), this).doRequest(request);
        } else {
            new TaskFactory(getActivity(), mHttpTask, this, "253201").mTask.doRequest(request);
        }
    }

    // 获取未读数量统计
    private void runRunnableGetBomUnread() {
        BaseRequestBean request = new BaseRequestBean();
        BMatterInfo dataWS = new BMatterInfo();
        request.t = dataWS;
        request.Data = dataWS.getReqData();

        new TaskFactory(getActivity(),
                new HttpTask(getActivity(), new HttpTask.HttpTaskImplements() {
                    @Override
                    public void onHttpSuccess(BaseResponseData result, String messageID) {
                        // This HttpTask has its own callback. The count response goes to bindData
                        // here and never reaches this fragment's onHttpSuccess.
                        if (messageID.equals("253201")) {
                            BMatterInfo matter = (BMatterInfo) result.record;
                            if (matter != null) {
                                //先清空当前数组，后添加
                                lstMatter.clear();
                                bindData(matter, false);
                            }
                        }
                    }

                    @Override
                    public void onHttpFailure(BaseResponseData result, String messageID) {
                    }

                    @Override
                    public void onHttpFinish() {
                    }
                }), this, "253201").mTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData resp, String messageID) {
        super.onHttpSuccess(resp, messageID);

        // Message 2516 reloads page 1 of the current type. The checks below run afterwards on the
        // same response, so only the matching message ID's branch acts.
        if (messageID.equals("2516")) { // 任务处理成功 刷新列表
            isNeedSowLoadingMessage = true; //加载数据
            currentPage = 1;
            clearAll();
            getDateById(currentRecordType);
        }

        JSONArray jsonArray = null;
        List<JSONObject> jsonObjects;

        List<JSONObject> arrays = resp.Record;

        // Each paged branch appends the parsed page to the type list (lstDoc and so on) and to
        // lstData in the same order. gotoDetail relies on this, because the row position from the
        // adapter indexes both lists. An empty page means "no more" when rows already exist, or an
        // empty view otherwise.
        if (messageID.equals("2530")) { // 我的收文
            // Assumes Record holds at least one object here. An empty Record throws at get(0).
            jsonArray = arrays.get(0).getJSONArray("RecordList");
            if (jsonArray == null || jsonArray.isEmpty()) {
                if (!lstData.isEmpty()) {
                    toastShow("没有更多了", Toast.LENGTH_SHORT);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                jsonObjects = (List<JSONObject>) (List) jsonArray;
                OADocE entityTemp;
                NeedToDoE modelTemp = null;
                for (JSONObject object : jsonObjects) {
                    entityTemp = JSON.parseObject(object.toJSONString(), OADocE.class);
                    lstDoc.add(entityTemp);

                    NeedToDoE model = new NeedToDoE();
                    model.Content = entityTemp.Content; // 内容
                    model.DateTime = entityTemp.CreateDateTime; // 时间
                    model.Title = entityTemp.Title; // 标题
                    model.TypeName = currentRecordName; // 类型名称
                    model.UserName = entityTemp.CreateUserName; // 人名
                    model.TodayNum = 1; // 默认数量
                    // Counts rows that share a date with the previous row of this page. modelTemp
                    // starts as null for every response, so a day split across two pages restarts
                    // at 1 on the new page. setTodayNum then only sees the tail of that day.
                    if (modelTemp != null) {
                        if (DataUtils.isSameDate(DataUtils.getDate(model.DateTime),
                                DataUtils.getDate(modelTemp.DateTime))) {
                            model.TodayNum = modelTemp.TodayNum + 1; // 当天数量
                        }
                    }
                    lstData.add(model);
                    modelTemp = model;
                }
                setTodayNum();
                adapter.notifyDataSetChanged();
            }
        }

        if (messageID.equals("2506")) { // 内部邮件
            jsonArray = arrays.get(0).getJSONArray("RecordList");
            if (jsonArray == null || jsonArray.isEmpty()) {
                if (!lstData.isEmpty()) {
                    toastShow("没有更多了", Toast.LENGTH_SHORT);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                jsonObjects = (List<JSONObject>) (List) jsonArray;
                OAMailE entityTemp;
                NeedToDoE modelTemp = null;
                for (JSONObject object : jsonObjects) {
                    entityTemp = JSON.parseObject(object.toJSONString(), OAMailE.class);
                    lstMail.add(entityTemp);

                    NeedToDoE model = new NeedToDoE();
                    model.Content = entityTemp.Content; // 内容
                    model.DateTime = entityTemp.CreateDateTime; // 时间
                    model.Title = entityTemp.Title; // 标题
                    model.TypeName = currentRecordName; // 类型名称
                    model.UserName = entityTemp.CreateUserName; // 人名
                    model.TodayNum = 1; // 默认数量
                    if (modelTemp != null) {
                        if (DataUtils.isSameDate(DataUtils.getDate(model.DateTime),
                                DataUtils.getDate(modelTemp.DateTime))) {
                            model.TodayNum = modelTemp.TodayNum + 1; // 当天数量
                        }
                    }
                    lstData.add(model);
                    modelTemp = model;
                }
                setTodayNum();
                adapter.notifyDataSetChanged();
            }
        }

        //工作提醒
        if (messageID.equals("2514")) { // 工作提醒
            jsonArray = arrays.get(0).getJSONArray("RecordList");
            if (jsonArray == null || jsonArray.isEmpty()) {
                if (!lstData.isEmpty()) {
                    toastShow("没有更多了", Toast.LENGTH_SHORT);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                jsonObjects = (List<JSONObject>) (List) jsonArray;
                OATimerE entityTemp;
                NeedToDoE modelTemp = null;
                for (JSONObject object : jsonObjects) {
                    entityTemp = JSON.parseObject(object.toJSONString(), OATimerE.class);
                    lstTimer.add(entityTemp);

                    NeedToDoE model = new NeedToDoE();
                    model.Content = entityTemp.Content; // 内容
                    model.DateTime = entityTemp.CreateDateTime; // 时间
                    model.Title = entityTemp.Title; // 标题
                    model.TypeName = currentRecordName; // 类型名称
                    model.UserName = entityTemp.CreateUserName; // 人名
                    model.TodayNum = 1; // 默认数量
                    model.URL = entityTemp.URL;
                    if (modelTemp != null) {
                        if (DataUtils.isSameDate(DataUtils.getDate(model.DateTime),
                                DataUtils.getDate(modelTemp.DateTime))) {
                            model.TodayNum = modelTemp.TodayNum + 1; // 当天数量
                        }
                    }
                    lstData.add(model);
                    modelTemp = model;
                }
                setTodayNum();
                adapter.notifyDataSetChanged();
            }
        }

        //待办任务
        if (messageID.equals("6221")) { // 待办任务
            // An empty or missing Record means an empty page. The "no more" toast depends on
            // req.PageIndex, which is zero-based, rather than on whether lstData is empty.
            List<HXTaskDetailE> eList = resp.Record == null || resp.Record.isEmpty() ? new ArrayList<HXTaskDetailE>() : JSON.parseArray(new JSONArray(resp.Record).toJSONString(), HXTaskDetailE.class);
            lstTaskDetail.addAll(eList);
            if (eList.isEmpty()) {
                // lstTaskDetail.addAll runs before this check, so on an empty page it adds nothing
                // and the two lists stay aligned.
                if (req.PageIndex > 0) {
                    toastShow("没有更多了！", Toast.LENGTH_SHORT);
                } else {
                    adapter.notifyDataSetChanged();
                }
                return;
            }

            HXTaskDetailE entityTemp;
            NeedToDoE modelTemp = null;
            for (HXTaskDetailE entity : eList) {
                entityTemp = entity;

                NeedToDoE model = new NeedToDoE();
                model.Content = entityTemp.TaskContent; // 内容
                model.DateTime = entityTemp.CreateDate; // 时间
                model.Title = entityTemp.TaskName; // 标题
                model.TypeName = currentRecordName; // 类型名称
                model.UserName = entityTemp.CreateUserName; // 人名
                // Any TaskTag other than 1 or 2 is shown as urgent.
                model.StatusName = entityTemp.TaskTag == 1 ? "一般" : entityTemp.TaskTag == 2 ? "重要" : "紧急";
                model.TodayNum = 1; // 默认数量
                if (modelTemp != null) {
                    if (DataUtils.isSameDate(DataUtils.getDate(model.DateTime),
                            DataUtils.getDate(modelTemp.DateTime))) {
                        model.TodayNum = modelTemp.TodayNum + 1; // 当天数量
                    }
                }
                lstData.add(model);
                modelTemp = model;
            }
            setTodayNum();
            adapter.notifyDataSetChanged();
        }

        if (messageID.equals("2519")) { // 待办工单
            // For work orders, Record itself is the row array with no RecordList wrapper.
            if (arrays == null || arrays.isEmpty()) {
                if (!lstData.isEmpty()) {
                    toastShow("没有更多了", Toast.LENGTH_SHORT);
                } else {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            jsonObjects = arrays;

            ServiceE entityTemp;
            NeedToDoE modelTemp = null;
            for (int i = 0; i < jsonObjects.size(); i++) {
                entityTemp = JSON.parseObject(jsonObjects.get(i).toJSONString(), ServiceE.class);
                lstUndo.add(entityTemp);

                NeedToDoE model = new NeedToDoE();
                model.Content = entityTemp.Content; // 内容
                model.DateTime = entityTemp.CreateDate; // 时间
                model.Title = entityTemp.ServicesID; // 标题
                model.TypeName = currentRecordName; // 类型名称
                model.UserName = entityTemp.CustomerName; // 人名
                model.TodayNum = 1; // 默认数量
                if (modelTemp != null) {
                    if (DataUtils.isSameDate(DataUtils.getDate(model.DateTime),
                            DataUtils.getDate(modelTemp.DateTime))) {
                        model.TodayNum = modelTemp.TodayNum + 1; // 当天数量
                    }
                }
                lstData.add(model);
                modelTemp = model;
            }
            setTodayNum();
            adapter.notifyDataSetChanged();
        }

        if (messageID.equals("2501")) { // 待办流程
            // The flow list has no paging and no "no more" toast. An empty response still falls
            // through to setTodayNum and a redraw.
            if(arrays != null && !arrays.isEmpty()){
                jsonArray = arrays.get(0).getJSONArray("RecordList");
            }else{
                adapter.notifyDataSetChanged();
            }
            if ((jsonArray != null) && !jsonArray.isEmpty()) {
                jsonObjects = (List<JSONObject>) (List) jsonArray;
                OAFlowTodoE entityTemp;
                NeedToDoE modelTemp = null;
                for (JSONObject object : jsonObjects) {
                    entityTemp = JSON.parseObject(object.toJSONString(), OAFlowTodoE.class);
                    lstFlowTodo.add(entityTemp);

                    NeedToDoE model = new NeedToDoE();
                    model.Content = entityTemp.Content; // 内容
                    model.DateTime = entityTemp.CreateDateTime; // 时间
                    model.Title = entityTemp.Title; // 标题
                    model.TypeName = currentRecordName; // 类型名称
                    model.UserName = entityTemp.CreateUserName; // 人名
                    // UrgentLevel 0 is normal and 1 is urgent. Every other value falls to the most
                    // urgent label.
                    model.StatusName = entityTemp.UrgentLevel == 0 ? "普通任务" : entityTemp.UrgentLevel == 1 ? "紧急任务" : "加急任务"; // 状态名称
                    model.TodayNum = 1; // 默认数量
                    if (modelTemp != null) {
                        if (DataUtils.isSameDate(DataUtils.getDate(model.DateTime),
                                DataUtils.getDate(modelTemp.DateTime))) {
                            model.TodayNum = modelTemp.TodayNum + 1; // 当天数量
                        }
                    }
                    lstData.add(model);
                    modelTemp = model;
                }
            }
            setTodayNum();
            adapter.notifyDataSetChanged();
        }

        if (messageID.equals("2504")) { // 新闻公告
            // News rows arrive already typed in resp.records, not as JSON in Record.
            List<BMatterNewsQueryList> list = resp.records;
            if (list == null || list.isEmpty()) {
                if (!lstData.isEmpty()) {
                    toastShow("没有更多了", Toast.LENGTH_SHORT);
                } else {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            lstNews.addAll(list);
            NeedToDoE modelTemp = null;
            for (BMatterNewsQueryList entityTemp : list) {
                NeedToDoE model = new NeedToDoE();
                model.Content = entityTemp.Content; // 内容
                model.DateTime = entityTemp.CreateDateTime; // 时间
                model.Title = entityTemp.Title; // 标题
                model.TypeName = currentRecordName; // 类型名称
                model.UserName = entityTemp.CreateUserName; // 人名
                model.TodayNum = 1; // 默认数量
                if (modelTemp != null) {
                    if (DataUtils.isSameDate(DataUtils.getDate(model.DateTime),
                            DataUtils.getDate(modelTemp.DateTime))) {
                        model.TodayNum = modelTemp.TodayNum + 1; // 当天数量
                    }
                }
                lstData.add(model);
                modelTemp = model;
            }
            setTodayNum();
            adapter.notifyDataSetChanged();
        }

        // Responses to the mark-all-read requests hide the button and reload page 1.
        if (messageID.equals("2540") || messageID.equals("2542")
                || messageID.equals("2543") || messageID.equals("2541")) {
            lylt_right.setVisibility(View.INVISIBLE);
            isNeedSowLoadingMessage = true; //加载数据
            currentPage = 1;
            clearAll();
            getDateById(currentRecordType);
        }
    }

    // 绑定数量统计
    private void bindData(BMatterInfo matter, boolean isNeedShowPopup) {
        List<MatterDetailE> lstMatterTemp = new ArrayList<>();
        int OMGUnReadCountTotal = 0;

        // Collects every declared MatterDetailE field of the response by reflection. Adding a
        // field of that type to BMatterInfo therefore adds a candidate tab with no change here.
        // Synthetic fields are skipped because they are not response data.
        for (Field f : matter.getClass().getDeclaredFields()) {
            if (f.isSynthetic()) {
                continue;
            }
            f.setAccessible(true);
            try {
                if (f.getType().equals(MatterDetailE.class) && f.get(matter) != null) {
                    MatterDetailE _temp = (MatterDetailE) f.get(matter);

                    // Types outside isNeedShow are dropped. Only the subset in isNeedShowUnRead
                    // adds to the badge total. That is why work reminders (2), tasks (9) and work
                    // orders (11) can show a tab but never raise the count.
                    if(isNeedShow(_temp.RecordType)) // 只显示这几个类型的
                    {
                        lstMatterTemp.add((MatterDetailE) f.get(matter));
                        if(isNeedShowUnRead(_temp.RecordType)){
                            OMGUnReadCountTotal += ((MatterDetailE) f.get(matter)).UnReadCount;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 显示未读消息个数
        BadgeUtils.setAppIconCount(getActivity(), OMGUnReadCountTotal);
        Log.d("OMGUnReadCountTotal", "" + OMGUnReadCountTotal);

        // The text caps at "99+" above 99. The launcher badge above still gets the exact total.
        String strUnReadCount = OMGUnReadCountTotal > 99 ? "99+" : "" + OMGUnReadCountTotal;
        txvMatterUnReadCount.setText(strUnReadCount);
        txvMatterUnReadCount.setVisibility(OMGUnReadCountTotal > 0 ? View.VISIBLE : View.GONE);


        // 顺序控制
        for (int i = 0; i < lst.size(); i++) {
            for (MatterDetailE entity : lstMatterTemp) {
                if (entity.RecordType == lst.get(i)) {
                    lstMatter.add(entity);
                }
            }
        }

        // The background refresh in runRunnableGetBomUnread passes false, so the list the user is
        // viewing is not cleared underneath them.
        if (!isNeedShowPopup) {
            return;
        }
        if (lstMatter.size() > 0) { // 加载数据
            clearAll();
            // currentRecordPosHor is a position in the tab list chosen by the last tab click. The
            // tab list is rebuilt here, so the position must still be within lstMatter's new size.
            currentRecordType = lstMatter.get(currentRecordPosHor).RecordType;
            currentRecordName = lstMatter.get(currentRecordPosHor).RecordTypeName;
            initAdapter(currentRecordType);
            getDateById(currentRecordType);
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // The refresh header is closed after a short delay, whether the request succeeded or
        // failed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String mesageID) {
        super.onHttpFailure(data, mesageID);
        // 分页请求失败时回退页码，下次上拉重新请求该页
        if (currentPage > 1 && ("2530".equals(mesageID) || "2506".equals(mesageID) || "2514".equals(mesageID)
                || "6221".equals(mesageID) || "2519".equals(mesageID) || "2504".equals(mesageID))) {
            currentPage--;
        }
    }

    /**
     * Adapter row clicks go to the detail screen of the type currently shown.
     */
    @Override
    public void gotoDetail(int position) {
        gotoDetail(currentRecordType, position);
    }

    /**
     * Clears lstData with every per-type list, because row positions must match between them.
     */
    private void clearAll() {
        lstData.clear();
        lstDoc.clear();
        lstMail.clear();
        lstTimer.clear();
        lstTaskDetail.clear();
        lstUndo.clear();
        lstFlowTodo.clear();
        lstNews.clear();
    }

    /**
     * Spreads each day's row count over all rows of that day. It must run after a page has been
     * appended and before notifyDataSetChanged.
     */
    private void setTodayNum() {
        // Walks lstData backwards one same-day run at a time. The last row of each run carries the
        // run's full count, because the parse loops count up from 1. That count is copied onto
        // every earlier row of the run, so all rows of one day show the same number. Example:
        // counts 1,2,3,1,2 become 3,3,3,2,2. The step i -= TodayNum relies on each run's counts
        // going 1..n with no gaps.
        for (int i = lstData.size() - 1; i >= 0; i = i - lstData.get(i).TodayNum) {
            int todayNum = lstData.get(i).TodayNum;
            for (int j = i; j > i - todayNum; j--) {
                lstData.get(j).TodayNum = todayNum;
            }
        }
    }

    /**
     * Any return from a detail screen reloads page 1, whatever the request and result code, so
     * read and finished items drop out or update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            isNeedSowLoadingMessage = true; //加载数据
            currentPage = 1;
            clearAll();
            getDateById(currentRecordType);
    }

    /**
     * The record types that get a tab. They match the cases in getDateById and gotoDetail.
     */
    private boolean isNeedShow(int recordType){
        return recordType == 11 || recordType == 9 || recordType == 5 || recordType == 3 || recordType == 2 || recordType == 1 || recordType == 0;
    }

   // 小红点也需要控制
    private boolean isNeedShowUnRead(int recordType){
        return recordType == 5 || recordType == 3 || recordType == 1 || recordType == 0;
    }
}

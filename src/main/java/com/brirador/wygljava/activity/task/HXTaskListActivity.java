/*
 * Shows a paged, pull-to-refresh list of inspection tasks and keeps one shared request object,
 * req, in step with four selectors: a title menu for the task scope, an order-by popup, a precinct
 * picker activity and a filter drawer. Each selector writes its fields into req and, when asked,
 * calls runRunnable(true), which resets the page index and sends the request. onHttpSuccess then
 * replaces or appends rows and advances PageIndex. initData must run after initView, because it
 * fills req through the selectors and sets the adapter on lsvTask before the first request.
 * Choices made in other screens come back through onActivityResult, keyed by request code.
 */
package com.brirador.wygljava.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.adapter.HXTaskListAdapter;
import com.brirador.wygljava.agent.data.bean.task.HX_B_Task;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskListReqE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.CustomToggleButton.OnCheckChangeListener;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.HomeTitleBar.CommonTopbarCenterLayListener;
import com.brirador.wygljava.views.basic_views.HomeTitleBar.CommonTopbarRightBtnListenerSS;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuDialog;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuObejct;

import java.util.ArrayList;
import java.util.List;

/**
 * description 项目巡检 - 任务首页
 *
 */
@SuppressWarnings("unchecked")
public class HXTaskListActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * returning screens apart.
     */
    private final int ADD_NEW_TASK = 10;
    private final int SELECT_TITLE_MENU = 11;
    private final int GOTO_TASK_DETAIL = 12;
    private final int SELECT_PRECINCT = 13;

    private PullToRefreshListView lsvTask;
    private TextView txvNoTask;

    /**
     * Index into lstTitleMenu that is selected at start, read from the "taskStatePos" extra; the
     * default 0 picks the first entry, 我待办的任务.
     */
    private int taskStatePos = 0;

    private HxPopWindowList2View popWindowOrderBy;

    private CustomToggleButton ctbOrderBy;
    private CustomToggleButton ctbPrecinct;
    private CustomToggleButton ctbFilter;

    private FilterSliderView filterSliderView;
    private DrawerLayout drawerLayout;

    private HomeTitleBar titleBar;
    private List<CornersMenuObejct> lstTitleMenu;
    /**
     * Builds the BaseRequestBean that runRunnable hands to mHttpTask from the current req.
     */
    private HX_B_Task bllOn;

    /**
     * Rows behind adp. Page 0 clears the list and later pages append to it, so the adapter must
     * keep this same list instance.
     */
    private List<HXTaskDetailE> lstTaskDetail;
    private HXTaskListAdapter adp;
    private List<HxPopLeftE> lstOrderBy;
    private List<HxPopLeftE> lstFilter;

    /**
     * Single request object shared by every selector; each request sends its current field values,
     * so a change made by one selector persists into later requests.
     */
    private HXTaskListReqE req;
    /**
     * Task status preselected in the filter drawer on first load, read from the "TaskStatus"
     * extra; the default 2 matches the 未处理 entry built in getFilter.
     */
    private int taskStatus = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_task_list);
        bllOn = new HX_B_Task();
        initView();
        initData();
    }

    //初始化控件
    private void initView() {
        lsvTask = (PullToRefreshListView) findViewById(R.id.lsvTask);
        // BOTH enables pull down, which reloads from page 0, and pull up, which asks for the next
        // page; the handlers are attached in onResume.
        lsvTask.setMode(Mode.BOTH);
        lsvTask.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        lsvTask.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");

        txvNoTask = (TextView) findViewById(R.id.txvNoTask);
    }

    //初始化变量
    private void initData() {
        Intent intent = getIntent();
        taskStatePos = intent.getIntExtra("taskStatePos", 0);
        taskStatus = intent.getIntExtra("TaskStatus", 2);

        req = new HXTaskListReqE();

        initTitleMenu();

        initOrderBy();

        initPrecinct();

        initFilter();

        // With isClearData false, each select call below only fills req, so a single request is
        // sent by runRunnable(true) at the end rather than one per selector.
        selectTitleMenu(taskStatePos, false);

        // The first order-by entry, id 0 (默认排序), is the starting order.
        selectOrderBy(lstOrderBy.get(0).LeftItemId, lstOrderBy.get(0).name, false);

        // Precinct id 0 shows the placeholder label and sends 0 as PrecinctID.
        selectPrecinct(0, "", false);

        // isDefault true also sets PageSize and UserID, which no later call changes, and marks the
        // taskStatus entry as selected.
        selectFilter(lstFilter, true, false);

        // The list and adapter must exist before runRunnable, since the response handler writes
        // into them.
        lstTaskDetail = new ArrayList<>();
        adp = new HXTaskListAdapter(this, lstTaskDetail);
        lsvTask.setAdapter(adp);

        runRunnable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        titleBar.setCommonTopbarCenterLayListener(new CommonTopbarCenterLayListener() {
            @Override
            public void onAction() {
                // Opens the corner menu over the title. The entries are handed over through a
                // static setter, and the tapped index returns with result code 1000.
                Intent intent = new Intent(HXTaskListActivity.this, CornersMenuDialog.class);
                intent.putExtra("isShowSplitLine", false);
                intent.putExtra("isClearRightSpace", false);
                intent.putExtra("trianglePosition", 0);
                intent.putExtra("exitAnim", R.anim.basic_push_top_out);
                CornersMenuDialog.setMenuListItems(lstTitleMenu);
                startActivityForResult(intent, SELECT_TITLE_MENU);
            }
        });

        titleBar.setCommonTopbarRightBtnListenerSS(new CommonTopbarRightBtnListenerSS() {
            @Override
            public void onAction() {
                Intent intent = new Intent(HXTaskListActivity.this, HXTaskAddAndModifyActivity.class);
                startActivityForResult(intent, ADD_NEW_TASK);
            }
        });

        lsvTask.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                runRunnable(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                runRunnable(false);
            }
        });
        adp.setOnItemClickListener(new HXTaskListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(HXTaskListActivity.this, HXTaskDetailActivity.class);
                // position indexes lstTaskDetail directly, so the adapter's positions must match
                // this list.
                intent.putExtra("ID", lstTaskDetail.get(position).ID);
                startActivityForResult(intent, GOTO_TASK_DETAIL);
            }
        });
    }

    /******************************标题******************************/
    private void initTitleMenu() {
        lstTitleMenu = new ArrayList<>();
        CornersMenuObejct obejct = new CornersMenuObejct();
        obejct.titleId = 1;
        obejct.title = "我待办的任务";
        lstTitleMenu.add(obejct);

        CornersMenuObejct obejct1 = new CornersMenuObejct();
        obejct1.titleId = 2;
        obejct1.title = "我经办的任务";
        lstTitleMenu.add(obejct1);

        CornersMenuObejct obejct2 = new CornersMenuObejct();
        obejct2.titleId = 3;
        obejct2.title = "我发起的任务";
        lstTitleMenu.add(obejct2);

        CornersMenuObejct obejct3 = new CornersMenuObejct();
        obejct3.titleId = 4;
        obejct3.title = "我指派的任务";
        lstTitleMenu.add(obejct3);

        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterArrowBtnVisible(View.VISIBLE);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnVisibleSS(View.VISIBLE);
        titleBar.setRightBtnBackgroundSS(R.drawable.equip_top_add);
    }

    private void selectTitleMenu(int _pos, boolean isClearData) {
        // Choosing the scope that is already selected does nothing, so it neither retitles nor
        // reloads.
        if (lstTitleMenu.get(_pos).isSelect)
            return;

        titleBar.setCenterTitle(lstTitleMenu.get(_pos).title);
        // Exactly one entry ends up selected, and its titleId (1 to 4) becomes req.TaskState; for
        // example, index 2 sends 3, 我发起的任务.
        for (int i = 0; i < lstTitleMenu.size(); i++)
            lstTitleMenu.get(i).isSelect = i == _pos ? true : false;

        req.TaskState = lstTitleMenu.get(_pos).titleId;

        if (isClearData)
            runRunnable(true);
    }
    /******************************标题******************************/

    /******************************排序******************************/
    private void initOrderBy() {
        lstOrderBy = new ArrayList<>();
        HxPopLeftE left = new HxPopLeftE();
        // LeftItemId is the value sent as req.OrderBy when this entry is chosen.
        left.LeftItemId = 0;
        left.name = "默认排序";
        left.picId = -1;
        // Only the default entry starts marked selected in the popup.
        left.isSelect = true;
        lstOrderBy.add(left);

        HxPopLeftE leftE1 = new HxPopLeftE();
        leftE1.LeftItemId = 1;
        leftE1.name = "最新创建";
        leftE1.picId = -1;
        lstOrderBy.add(leftE1);

        HxPopLeftE leftE2 = new HxPopLeftE();
        leftE2.LeftItemId = 2;
        leftE2.name = "专业分类";
        leftE2.picId = -1;
        lstOrderBy.add(leftE2);

        HxPopLeftE leftE3 = new HxPopLeftE();
        leftE3.LeftItemId = 3;
        leftE3.name = "紧急程度";
        leftE3.picId = -1;
        lstOrderBy.add(leftE3);

        ctbOrderBy = (CustomToggleButton) findViewById(R.id.ctbOrderBy);
        ctbOrderBy.setOnCheckChangeListener(new OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                if (isChecked) {
                    popWindowOrderBy.createWindow().showAsDropDownNew(ctbOrderBy);
                    popWindowOrderBy.setShowClearView(false);
                }
            }
        });
        // The popup reports the tapped index. A negative index just unchecks the toggle and leaves
        // the order unchanged.
        popWindowOrderBy = new HxPopWindowList2View(0, HXTaskListActivity.this, lstOrderBy, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> list, String name, int pos, int typeId, int typeParId) {
                ctbOrderBy.setChecked(false);
                if (pos >= 0)
                    selectOrderBy(typeId, name, true);
            }
        });
    }

    private void selectOrderBy(int _typeId, String typeName, boolean b) {
        // A negative type id leaves req.OrderBy and the label as they are, but b still triggers a
        // reload.
        if (_typeId >= 0) {
            req.OrderBy = _typeId;
            ctbOrderBy.setText(typeName);
        }

        if (b)
            runRunnable(true);
    }
    /******************************排序******************************/

    /******************************房产项目******************************/
    private void initPrecinct() {
        ctbPrecinct = (CustomToggleButton) findViewById(R.id.ctbPrecinct);
        ctbPrecinct.setOnCheckChangeListener(new OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                if (isChecked) {
                    // The toggle is unchecked at once so it acts as a button; the chosen precinct
                    // returns through onActivityResult with result code 1.
                    ctbPrecinct.setChecked(false);
                    Intent intent = new Intent(HXTaskListActivity.this, SettingPrecinctActivity.class);
                    intent.putExtra("isCanClearPrecinct", true);
                    intent.putExtra("isSavePrecinct", false);
                    startActivityForResult(intent, SELECT_PRECINCT);
                }
            }
        });
    }

    private void selectPrecinct(int _precinctId, String _preciName, boolean isClearData) {
        // An id of 0 or below means no precinct: the placeholder 房产项目 is shown, and that id is
        // still sent, so a cleared precinct returning 0 sends 0.
        ctbPrecinct.setText(_precinctId <= 0 ? "房产项目" : _preciName);
        req.PrecinctID = _precinctId;

        if (isClearData)
            runRunnable(true);
    }
    /******************************房产项目******************************/

    /******************************Filter******************************/
    private void initFilter() {
        // getFilter must run first so that lstFilter exists before the toggle and the drawer use
        // it.
        getFilter();
        ctbFilter = (CustomToggleButton) findViewById(R.id.ctbFilter);
        ctbFilter.setText("筛选");
        ctbFilter.setOnCheckChangeListener(new OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                if (isChecked) {
                    ctbFilter.setChecked(false);
                    // The drawer receives lstFilter as JSON text, and the edited selection comes
                    // back as a list in the done callback below.
                    filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed, the drawer cannot be swiped open and opens only from the toggle. It
        // unlocks while open so it can be swiped shut, and relocks on close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        filterSliderView = (FilterSliderView) findViewById(R.id.filterSliderView);
        // Three quarters of the screen width, divided first in integers: 1080 px gives 270 × 3 =
        // 810.
        filterSliderView.setWidth((getResources().getDisplayMetrics().widthPixels / 4) * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> list) {
                //Filter
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // lstFilter is refilled in place, so the next open of the drawer serializes the
                // user's last choice.
                lstFilter.clear();
                lstFilter.addAll(list);

                // isDefault is false here so the starting taskStatus is not marked again over what
                // the user chose.
                selectFilter(lstFilter, false, true);
            }
        });
    }

    private void selectFilter(List<HxPopLeftE> list, boolean isDefault, boolean isClearData) {
        if (isDefault) {
            req.PageSize = 20;
            req.UserID = LocalStoreSingleton.getInstance().getUserId();
        }

        // Each filter field is reset before the loop, so a group with nothing selected sends these
        // values. For IsDelay the value 2 is neither of that group's ids, 1 and 0.
        req.TaskStatus = 0;
        req.IsDelay = 2;
        req.TaskTag = 0;
        req.DateBefore = 0;

        for (HxPopLeftE left : list) {
            for (HxPopRightE right : left.rightEs) {
                //默认值-状态
                if (isDefault)
                    setDefaultFilter_TaskStatus(left, right, taskStatus);

                // The LeftItemId of the group picks which field the selected rightItemId goes
                // into; choosing 近7天 in group 4 sends DateBefore 7. If several entries in one
                // group are selected, the last one wins.
                if (right.isSelect) {
                    int rightId = right.rightItemId;

                    switch (left.LeftItemId) {
                        case 1:
                            req.TaskStatus = rightId;
                            break;
                        case 2:
                            req.IsDelay = rightId;
                            break;
                        case 3:
                            req.TaskTag = rightId;
                            break;
                        case 4:
                            req.DateBefore = rightId;
                            break;
                    }
                }
            }
        }

        if (isClearData)
            runRunnable(true);
    }

    private void setDefaultFilter_DateBefore(HxPopLeftE left, HxPopRightE right, int _typeId) {
        if (left.LeftItemId == 4 && right.rightItemId == _typeId)
            right.isSelect = true;
    }

    /**
     * Marks the status entry whose id equals _typeId; for example, taskStatus 3 selects 跟进中 on
     * first load. An id that matches no entry marks nothing, so TaskStatus stays 0.
     */
    private void setDefaultFilter_TaskStatus(HxPopLeftE left, HxPopRightE right, int _typeId) {
        if (left.LeftItemId == 1 && right.rightItemId == _typeId)
            right.isSelect = true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer first and only leaves the screen when the drawer is
        // shut.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
    /******************************Filter******************************/

    private void runRunnable(boolean isClearData) {
        // Page 0 tells onHttpSuccess to replace the list; any other index appends to it.
        if (isClearData)
            req.PageIndex = 0;

        // The loading dialog shown here is dismissed in onHttpFinish.
        super.showLoadingMessage();
        BaseRequestBean bean = bllOn.getTaskList(req);
        mHttpTask.doRequest(bean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String RequestCode) {
        super.onHttpSuccess(responseData, RequestCode);
        //项目巡检-查询我的巡检任务列表
        if (RequestCode.equals("6221")) {
            List list = responseData.Record;
            List<HXTaskDetailE> lst;

            // PageIndex still holds the page just requested here, because it is advanced only
            // further down, after a non-empty page.
            if (req.PageIndex <= 0)
                lstTaskDetail.clear();

            if (list != null && !list.isEmpty()) {
                // The raw records are serialized to JSON and parsed back into typed HXTaskDetailE
                // rows.
                lst = JSON.parseArray(new JSONArray(list).toJSONString(), HXTaskDetailE.class);
            } else {
                lst = new ArrayList<>();
            }

            lstTaskDetail.addAll(lst);
            adp.notifyDataSetChanged();

            if (req.PageIndex <= 0)
                lsvTask.getRefreshableView().setSelection(0);

            txvNoTask.setVisibility(lstTaskDetail.isEmpty() ? View.VISIBLE : View.GONE);

            // An empty page leaves PageIndex unchanged, so the next pull up asks for the same page
            // again. The toast appears only beyond the first page: after pages 0 and 1 returned
            // rows, PageIndex is 2, and an empty page 2 shows it while the index stays 2.
            if (lst.isEmpty()) {
                if (req.PageIndex > 0)
                    toastShow("没有更多了！", Toast.LENGTH_SHORT);
            } else {
                req.PageIndex++;
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String RequestCode) {
        super.onHttpFailure(responseData, RequestCode);

        if (RequestCode.equals("6221")) {
            // On failure the rows already shown are kept; only the empty-list label is updated.
            txvNoTask.setVisibility(lstTaskDetail.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onHttpFinish() {
        // Half a second after the request ends, the handler stops the refresh indicator and closes
        // the loading dialog.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lsvTask.onRefreshComplete();
                dialogDismiss();
            }
        }, 500);
    }


    //筛选条件
    private void getFilter() {
        // Builds the four filter groups. Each group's LeftItemId picks the request field in
        // selectFilter, and each entry's rightItemId is the value sent in it.
        lstFilter = new ArrayList<>();

        HxPopLeftE e1 = new HxPopLeftE();
        e1.LeftItemId = 1;
        e1.name = "任务状态";
        e1.rightEs = new ArrayList<>();

        HxPopRightE r1_1 = new HxPopRightE();
        r1_1.rightItemId = 2;
        r1_1.name = "未处理";
        e1.rightEs.add(r1_1);

        HxPopRightE r1_2 = new HxPopRightE();
        r1_2.rightItemId = 3;
        r1_2.name = "跟进中";
        e1.rightEs.add(r1_2);

        HxPopRightE r1_3 = new HxPopRightE();
        r1_3.rightItemId = 4;
        r1_3.name = "已完成";
        e1.rightEs.add(r1_3);

        HxPopRightE r1_4 = new HxPopRightE();
        r1_4.rightItemId = 5;
        r1_4.name = "已反馈";
        e1.rightEs.add(r1_4);

        lstFilter.add(e1);


        HxPopLeftE e2 = new HxPopLeftE();
        e2.LeftItemId = 2;
        e2.name = "是否超时";
        e2.rightEs = new ArrayList<>();

        HxPopRightE r2_1 = new HxPopRightE();
        r2_1.rightItemId = 1;
        r2_1.name = "超时";
        e2.rightEs.add(r2_1);

        HxPopRightE r2_2 = new HxPopRightE();
        r2_2.rightItemId = 0;
        r2_2.name = "未超时";
        e2.rightEs.add(r2_2);

        lstFilter.add(e2);


        HxPopLeftE e3 = new HxPopLeftE();
        e3.LeftItemId = 3;
        e3.name = "紧急程度";
        e3.rightEs = new ArrayList<>();

        HxPopRightE r3_1 = new HxPopRightE();
        r3_1.rightItemId = 1;
        r3_1.name = "一般";
        e3.rightEs.add(r3_1);

        HxPopRightE r3_2 = new HxPopRightE();
        r3_2.rightItemId = 2;
        r3_2.name = "重要";
        e3.rightEs.add(r3_2);

        HxPopRightE r3_3 = new HxPopRightE();
        r3_3.rightItemId = 3;
        r3_3.name = "紧急";
        e3.rightEs.add(r3_3);

        lstFilter.add(e3);


        HxPopLeftE e4 = new HxPopLeftE();
        e4.LeftItemId = 4;
        e4.name = "创建时间";
        e4.rightEs = new ArrayList<>();

        HxPopRightE r4_1 = new HxPopRightE();
        r4_1.rightItemId = 1;
        r4_1.name = "今天";
        e4.rightEs.add(r4_1);

        HxPopRightE r4_2 = new HxPopRightE();
        // For 创建时间 the id is the day count sent as DateBefore, so 近3天 sends 3.
        r4_2.rightItemId = 3;
        r4_2.name = "近3天";
        e4.rightEs.add(r4_2);

        HxPopRightE r4_3 = new HxPopRightE();
        r4_3.rightItemId = 7;
        r4_3.name = "近7天";
        e4.rightEs.add(r4_3);

        HxPopRightE r4_4 = new HxPopRightE();
        r4_4.rightItemId = 15;
        r4_4.name = "近15天";
        e4.rightEs.add(r4_4);

        HxPopRightE r4_5 = new HxPopRightE();
        r4_5.rightItemId = 30;
        r4_5.name = "近30天";
        e4.rightEs.add(r4_5);

        lstFilter.add(e4);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ADD_NEW_TASK) {
            //新增任务
            if (resultCode == RESULT_OK) {
                runRunnable(true);
            }
        } else if (requestCode == SELECT_TITLE_MENU) {
            //切换标题
            if (resultCode == 1000) {
                // clickPostion indexes lstTitleMenu, the same list handed to the dialog; a missing
                // extra gives 0.
                int clickPostion = data.getIntExtra("clickPostion", 0);
                selectTitleMenu(clickPostion, true);
            }
        } else if (requestCode == GOTO_TASK_DETAIL) {
            //进入任务详情
            if (resultCode == RESULT_OK) {
                runRunnable(true);
            }
        } else if (requestCode == SELECT_PRECINCT) {
            //切换项目
            if (resultCode == 1) {
                // The precinct picker signals a choice with result code 1; a missing PrecinctID
                // gives 0, which selectPrecinct shows as no precinct.
                selectPrecinct(data.getIntExtra("PrecinctID", 0), data.getStringExtra("PrecinctName"), true);
            }
        }
    }
}

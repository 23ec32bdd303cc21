/*
 * Shows quality-check tasks for one precinct, read from a local database, on a pull-to-refresh
 * list. The list can be paged, sorted and filtered, and a title menu switches between pending and
 * checked tasks. The query fields (IsChecked, OrderBy, CycleType, IsDelay, DateBefore, DateAfter,
 * PageIndex) are shared state: the popup listener, the title menu result and the pull gestures
 * each set them and then call runnable(), which rebuilds hx_b_qualityChecks. That same list
 * instance backs the adapter. Download and upload go through the parent's mHttpUpload helper, and
 * the Down_* and Upload_* overrides forward to the delegates that initData takes from
 * HXQualityCheckDataSyncE. Row buttons come back through onClickAction, which can start a check,
 * open the rectification screen or submit a finished check.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.HXQualityCheckListViewAdapter;
import com.brirador.wygljava.agent.DataSync.DataSyncTask;
import com.brirador.wygljava.agent.DataSync.HXQualityCheckDataSyncE;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Down_Count;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuDialog;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuObejct;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//质量检查页面
public class HXQualityCheckActivity extends BaseActivityUpload implements HXQualityCheckListViewAdapter.OnClickListener {
    /**
     * Passed as the file-kind argument of runRunnableUpload in the upload button handler and not
     * used anywhere else here.
     */
    private final short FILE_KIND = 60;//文件种类
    private final int SELECT_POINTS = 10;//选点
    /**
     * Request code for the detail screen, used both by item clicks and by the start-check action.
     * Its result replaces checkItem in the list.
     */
    private final int GOTO_DETAIL = 11;//跳转到检查详情

    private LinearLayout lnlTopBack;

    private TextView txvTopTitle;

    private TextView txvDown;

    private TextView txvUp;

    private TextView txvDownCount;

    private TextView txvUpCount;

    private LinearLayout top_button_LL;

    private LinearLayout lnlUp;

    private LinearLayout lnlDown;

    /**
     * Built lazily on the first title tap. Each item's position is the index that
     * CornersMenuDialog returns in "clickPostion", and its titleId becomes IsChecked.
     */
    private List<CornersMenuObejct> menuListItems;//头部筛选条件集合

    private PullToRefreshListView listView;

    private TextView empty_txt;

    private HXQualityCheckListViewAdapter adapter;

    /**
     * Set in initData. The Down_* overrides forward to it, so it must be assigned before any
     * download runs.
     */
    private DataSyncTask.DownloadImplements downloadImplements;

    /**
     * Set in initData. The Upload_* overrides forward to it, so it must be assigned before any
     * upload runs.
     */
    private DataSyncTask.UploadTaskImplements uploadTaskImplements;

    /**
     * Created anew each time a toggle is checked, with type 0 for sort or type 1 for filter.
     */
    private HxPopWindowList2View hxPopWindowList2View;

    /**
     * Holds the popup that is currently shown. The listener sets it to null once a choice arrives.
     */
    private Solve7PopupWindow popupWindow;

    private HxPopWindowList2View.OnHxPopListener hxPopListener;

    /**
     * Sort options. After each choice this is replaced by the list the popup hands back, so the
     * selection mark survives until the popup is opened again.
     */
    private List<HxPopLeftE> onlyleftEs = new ArrayList<>();

    /**
     * Filter categories, each carrying its own rightEs children. Like onlyleftEs, it is replaced
     * by the list the popup returns.
     */
    private List<HxPopLeftE> leftEs = new ArrayList<>();

    /**
     * Scratch reference while initPopDate builds the children. Each category ends up holding its
     * own list.
     */
    private List<HxPopRightE> rightEs = new ArrayList<>();

    private CustomToggleButton ctbOrderBy, ctbCondition;

    private Hx_B_QualityPlan_Sql bSql;//本地库

    /**
     * Single list shared with the adapter. runnable() clears it on page 0 and appends each fetched
     * page, so scrolling through pages 0, 1 and 2 shows all three pages.
     */
    private List<HX_B_QualityCheck> hx_b_qualityChecks = new ArrayList<>();

    /**
     * Last row tapped or acted on. When the detail screen returns, indexOf locates this row
     * through HX_B_QualityCheck's equals before it is replaced.
     */
    private HX_B_QualityCheck checkItem = new HX_B_QualityCheck();

    /**
     * Query arguments for GetPlanLocalByParams, in the order that call takes them. IsChecked 0 or
     * 1 matches the title menu's titleIds, and PageIndex counts pages from 0. The starting values
     * -99 and -1 are the same ones the filter listener writes back when "no filter" is picked.
     */
    private int IsChecked = 0,//是否已完成检查
        PageIndex = 0, OrderBy = 0, CycleType = -99, IsDelay = -1, DateBefore = -99, DateAfter = -1;

    /**
     * Read from the launching intent. It defaults to 0 when the extra is missing and is sent with
     * every list query.
     */
    private int precinctID;//当前小区ID

    /**
     * True when the last page came back full. If the page size were 20, a page of 20 rows lets a
     * pull-up fetch the next page, while a page of 13 rows makes the pull-up only show a toast.
     */
    private boolean isLoadmore = false;//加载更多

    /**
     * One result holder handed to every bSql call, including the call made from the background
     * thread in runnable().
     */
    private ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_quality_check);
        // Must be assigned before initData, because the first runnable() call queries it.
        bSql = Hx_B_QualityPlan_Sql.getInstance(this);//本地库
        initView();
        initData();
    }

    void initView() {
        precinctID = getIntent().getIntExtra("precinctID", 0);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        top_button_LL = (LinearLayout) findViewById(R.id.top_button_LL);
        top_button_LL.setVisibility(View.VISIBLE);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTopTitle.setText("待检查任务");
        txvDown = (TextView) findViewById(R.id.txvDown);
        txvUp = (TextView) findViewById(R.id.txvUp);
        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);

        empty_txt = (TextView) findViewById(R.id.empty_txt);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // The adapter gets the same list instance that runnable() fills and that update() is later
        // called with.
        adapter = new HXQualityCheckListViewAdapter(this, hx_b_qualityChecks, this);
        listView.setAdapter(adapter);
        // Finds the sort and filter toggles and fills the popup data before onResume attaches
        // their listeners.
        initListCondition();
    }

    void initData() {
        // Only the two sync interfaces are kept from this helper. The helper itself is not stored.
        HXQualityCheckDataSyncE testDataSyncE = new HXQualityCheckDataSyncE(this, null, 0);
        downloadImplements = testDataSyncE.getDownloadImplements();
        uploadTaskImplements = testDataSyncE.getUploadTaskImplements();
        //加载本地列表
        runnable(true);
    }

    /**
     * Fetches one page on a worker thread and appends it on the UI thread. Clearing at PageIndex 0
     * happens here, before the thread starts, so a refresh replaces the rows instead of adding to
     * them. The loading dialog is dismissed at the end even when showLoading is false.
     */
    void runnable(Boolean showLoading){
        if (showLoading) showLoadingMessage();
        if (PageIndex <= 0) hx_b_qualityChecks.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //请求本地数据库
                final List<HX_B_QualityCheck> list = bSql.GetPlanLocalByParams(OrderBy, IsChecked, CycleType, IsDelay, DateBefore, DateAfter, LocalStoreSingleton.Fetch_PageSize, PageIndex, precinctID, rc);
                // Written on the worker thread and read by the pull-up handler on the UI thread.
                isLoadmore = list.size() >= LocalStoreSingleton.Fetch_PageSize;
                //请求成功回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //解析集合
                        hx_b_qualityChecks.addAll(list);
                        //适配器进行适配
                        adapter.update(hx_b_qualityChecks);
                        // The empty-state text follows the whole accumulated list, not only the
                        // page just fetched.
                        empty_txt.setVisibility(hx_b_qualityChecks.isEmpty() ? View.VISIBLE : View.GONE);//显示无数据默认布局
                        // Waits 200 ms before stopping the refresh indicator and closing the
                        // dialog, after the adapter has been updated.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //回调完成关闭刷新行为
                                listView.onRefreshComplete();
                                //关闭加载状态Dialog
                                dialogDismiss();
                            }
                        }, 200);
                    }
                });
            }
        }).start();
    }

    //排序和筛选弹窗的默认数据及回调
    void initPopDate() {
        // Sort options with LeftItemId 0 to 4. The listener stores the actionid it receives for
        // type 0 in OrderBy and reloads.
        HxPopLeftE hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.name = "默认排序";
        hxPopLeftE.LeftItemId = 0;
        hxPopLeftE.isSelect = true;
        onlyleftEs.add(hxPopLeftE);

        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.name = "检查项目";
        hxPopLeftE.LeftItemId = 1;
        onlyleftEs.add(hxPopLeftE);

        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.name = "开始时间";
        hxPopLeftE.LeftItemId = 2;
        onlyleftEs.add(hxPopLeftE);

        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.name = "结束时间";
        hxPopLeftE.LeftItemId = 3;
        onlyleftEs.add(hxPopLeftE);

        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.name = "专业分类";
        hxPopLeftE.LeftItemId = 4;
        onlyleftEs.add(hxPopLeftE);

        // Filter tree. The first entry, "none" with LeftItemId -1, starts out selected. The
        // categories that follow use LeftItemId 0 to 3, which line up with the actionid branches
        // in the listener below.
        HxPopRightE hxPopRightE = new HxPopRightE<>();
        rightEs = new ArrayList<>();
        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.isSelect = true;
        hxPopLeftE.LeftItemId = -1;
        hxPopLeftE.name = "无";
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "无";
        hxPopRightE.rightItemId = -1;
        hxPopRightE.isSelect = true;
        rightEs.add(hxPopRightE);
        hxPopLeftE.rightEs = rightEs;
        leftEs.add(hxPopLeftE);

        rightEs = new ArrayList<>();
        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 0;
        hxPopLeftE.name = "检查频次";
        // Frequency children carry rightItemId 1, 2, 5, 6 and 8. These ids are not consecutive and
        // should be kept as they are.
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "日";
        hxPopRightE.rightItemId = 1;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "周";
        hxPopRightE.rightItemId = 2;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "月";
        hxPopRightE.rightItemId = 5;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "季";
        hxPopRightE.rightItemId = 6;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.rightItemId = 8;
        hxPopRightE.name = "年";
        rightEs.add(hxPopRightE);
        hxPopLeftE.rightEs = rightEs;
        leftEs.add(hxPopLeftE);

        rightEs = new ArrayList<>();
        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 1;
        hxPopLeftE.name = "是否超时";
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "超时";
        hxPopRightE.rightItemId = 1;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "未超时";
        hxPopRightE.rightItemId = 0;
        rightEs.add(hxPopRightE);
        hxPopLeftE.rightEs = rightEs;
        leftEs.add(hxPopLeftE);

        // Start-time children use day counts as ids (1, 3, 7, 15, 30). The end-time children below
        // use 0 for today and 3, 7, 15 or 30 for the future ranges.
        rightEs = new ArrayList<>();
        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 2;
        hxPopLeftE.name = "开始时间";
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "今天";
        hxPopRightE.rightItemId = 1;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "近3天";
        hxPopRightE.rightItemId = 3;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "近7天";
        hxPopRightE.rightItemId = 7;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "近15天";
        hxPopRightE.rightItemId = 15;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "近30天";
        hxPopRightE.rightItemId = 30;
        rightEs.add(hxPopRightE);
        hxPopLeftE.rightEs = rightEs;
        leftEs.add(hxPopLeftE);

        rightEs = new ArrayList<>();
        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 3;
        hxPopLeftE.name = "结束时间";
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "今天";
        hxPopRightE.rightItemId = 0;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "未来3天";
        hxPopRightE.rightItemId = 3;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "未来7天";
        hxPopRightE.rightItemId = 7;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.name = "未来15天";
        hxPopRightE.rightItemId = 15;
        rightEs.add(hxPopRightE);
        hxPopRightE = new HxPopRightE<>();
        hxPopRightE.rightItemId = 30;
        hxPopRightE.name = "未来30天";
        rightEs.add(hxPopRightE);
        hxPopLeftE.rightEs = rightEs;
        leftEs.add(hxPopLeftE);

        // Single callback for both popups: type 0 is sort and type 1 is filter. A non-null
        // actionname applies the choice, resets PageIndex to 0 and reloads. The returned splist is
        // stored so the next popup shows the current selection. In every case both toggles are
        // unchecked and popupWindow is dropped.
        hxPopListener = new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> splist, String actionname, int type, int actionid, int extra) {
                if (type == 0) {//排序
                    if (actionname != null) {
                        ctbOrderBy.setText(actionname);
                        OrderBy = actionid;
                        PageIndex = 0;
                        runnable(true);
                    } else {
                        ctbOrderBy.setText("排序");
                        OrderBy = -99;
                    }
                    onlyleftEs = splist;
                }
                if (type == 1) {//筛选
                    if (actionname != null) {
                        // The button label goes back to the generic text for -1 ("none") and -99.
                        // Any other choice shows its name.
                        if (actionid == -1 || actionid == -99) {
                            ctbCondition.setText("筛选");
                        } else {
                            ctbCondition.setText(actionname);
                        }
                        // Each branch sets one filter from extra and resets the others, so only
                        // one filter is active at a time. For example, a choice with actionid 1
                        // and extra 1 gives IsDelay=1, CycleType=-99, DateBefore=-99 and
                        // DateAfter=-1.
                        if (actionid == -1) {//全部
                            CycleType = -99;
                            IsDelay = -1;
                            DateBefore = -99;
                            DateAfter = -1;
                        } else if (actionid == 0) {//检查频次
                            CycleType = extra;
                            IsDelay = -1;
                            DateBefore = -99;
                            DateAfter = -1;
                        } else if (actionid == 1) {//是否超时
                            CycleType = -99;
                            IsDelay = extra;
                            DateBefore = -99;
                            DateAfter = -1;
                        } else if (actionid == 2) {//开始时间
                            CycleType = -99;
                            IsDelay = -1;
                            DateBefore = extra;
                            DateAfter = -1;
                        } else if (actionid == 3) {//结束时间
                            CycleType = -99;
                            IsDelay = -1;
                            DateBefore = -99;
                            DateAfter = extra;
                        }
                        PageIndex = 0;
                        runnable(true);
                    } else {
                        // Clears the filter values without reloading the list.
                        ctbCondition.setText("筛选");
                        CycleType = -99;
                        IsDelay = -99;
                        DateBefore = -99;
                        DateAfter = -99;
                    }
                    leftEs = splist;
                }
                // Unchecking both toggles lets the next tap check a toggle again and open a new
                // popup.
                ctbCondition.setChecked(false);
                ctbOrderBy.setChecked(false);
                popupWindow = null;
            }
        };
    }

    //列表条件选择(排序，筛选)
    private void initListCondition() {
        ctbOrderBy = (CustomToggleButton) findViewById(R.id.ctbOrderBy);
        ctbOrderBy.setText("排序");

        ctbCondition = (CustomToggleButton) findViewById(R.id.ctbCondition);
        ctbCondition.setText("筛选");
        initPopDate();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the badge counts refresh when returning from the detail or
        // rectification screens. The listeners are attached again each time.
        super.onResume();
        //设置底部状态条
        setBottomBar();
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txvTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 头部点击筛选选择
                if (menuListItems == null || menuListItems.size() == 0) {
                    menuListItems = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        CornersMenuObejct cornersMenuObejct = new CornersMenuObejct();
                        if (i == 1) {
                            cornersMenuObejct.title = "已检查任务";
                            cornersMenuObejct.titleId = 1;
                            cornersMenuObejct.isSelect = false;
                        } else if (i == 0) {
                            cornersMenuObejct.title = "待检查任务";
                            cornersMenuObejct.titleId = 0;
                            cornersMenuObejct.isSelect = false;
                        }
                        if (IsChecked == i) cornersMenuObejct.isSelect = true;
                        menuListItems.add(cornersMenuObejct);
                    }
                }
                // Reuses this activity's own intent object, so its existing extras such as
                // precinctID go along to the dialog. setClass retargets that same object.
                Intent intentCm = getIntent();
                intentCm.setClass(HXQualityCheckActivity.this, CornersMenuDialog.class);
                intentCm.putExtra("isShowSplitLine", false);
                intentCm.putExtra("trianglePosition", 0);
                intentCm.putExtra("isClearRightSpace", false);
                intentCm.putExtra("exitAnim", R.anim.basic_push_top_out);
                // The menu items reach the dialog through a static setter, not through intent
                // extras.
                CornersMenuDialog.setMenuListItems(menuListItems);
                // 启动Activity
                HXQualityCheckActivity.this.startActivityForResult(intentCm, 1000);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always restarts from the first page.
                PageIndex = 0;
                runnable(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page only after a full page. Otherwise the toast and the end of the
                // refresh indicator are delayed 500 ms, so the pull gesture finishes before it is
                // reset.
                if (isLoadmore) {//是否需要加载
                    PageIndex++;
                    runnable(true);
                } else {//没有更多数据
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastShow("无数据", Toast.LENGTH_SHORT);
                            listView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 是从1开头的，所以要减一
                checkItem = hx_b_qualityChecks.get(position - 1);
                // Pending rows (IsChecked 0) have to be started with the row's start button, which
                // goes through onClickAction type 0. Other rows open the detail screen straight
                // away.
                if (checkItem.IsChecked == 0) {
                    toastShow("请点开始检查按钮进行检查", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(HXQualityCheckActivity.this, HXQualityCheckDetailActivity.class);
                    intent.putExtra("ID", checkItem.ID);
                    startActivityForResult(intent, GOTO_DETAIL);
                }
            }
        });
        //排序筛选点击
        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean checked) {
                // Opening one popup unchecks the other toggle. The popup is built from the current
                // onlyleftEs, so it shows the last sort choice.
                if (checked) {
                    ctbCondition.setChecked(false);
                    hxPopWindowList2View = new HxPopWindowList2View(0, getBaseContext(), onlyleftEs, hxPopListener);
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(findViewById(R.id.ctbOrderBy));
                    hxPopWindowList2View.setShowClearView(false);
                }
            }
        });
        //排序筛选点击
        ctbCondition.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean checked) {
                if (checked) {
                    ctbOrderBy.setChecked(false);
                    hxPopWindowList2View = new HxPopWindowList2View(1, getBaseContext(), leftEs, hxPopListener);
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(findViewById(R.id.ctbCondition));
                    hxPopWindowList2View.setShowClearView(false);
                }
            }
        });
        //下载点击
        lnlDown.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View value) {
                // Download is refused while local results are still waiting for upload. For
                // example, 3 pending rows produce a toast asking to upload those 3 first.
                int upCount = bSql.getUploadCount(rc);
                if (upCount > 0) {
                    toastShow("你有"+ upCount +"条数据需上传，请上传后再下载", Toast.LENGTH_SHORT);
                } else {
                    // Hands the work to the parent's download helper. onDown_Succ then reloads the
                    // list.
                    mHttpUpload.runRunnableDownload("正在下载", 1);
                }
            }
        });
        //上传点击
        lnlUp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View value) {
                // Upload runs only when the local database reports at least one pending row.
                int upCount = bSql.getUploadCount(rc);
                if (upCount <= 0) {//没有需要上传的数据
                    toastShow("没有需要上传的数据", Toast.LENGTH_SHORT);
                } else {
                    //走父类的上传
                    mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
                }
            }
        });
    }

    /**
     * The download count is an asynchronous server request, answered in onHttpSuccess. The upload
     * count is read synchronously from the local database and shown at once.
     */
    private void setBottomBar() {
        //查询下载数量
        BaseRequestBean _mBaseRequestBean = new BaseRequestBean<>();
        HX_B_QualityCheck_Down_Count hx_b_qualityCheck_down_count = new HX_B_QualityCheck_Down_Count();
        _mBaseRequestBean.t = hx_b_qualityCheck_down_count;
        _mBaseRequestBean.Data = hx_b_qualityCheck_down_count.getDownCount();//获取待下载数量
        mHttpTask.doRequest(_mBaseRequestBean, false);
        //查询上传数量
        int upLoadTaskCount = bSql.getUploadCount(rc);
        txvUpCount.setText(upLoadTaskCount + "");
        txvUpCount.setVisibility(upLoadTaskCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHttpSuccess(BaseResponseData res, String tag) {
        super.onHttpSuccess(res, tag);
        // Only the response whose tag matches this fixed string updates the download badge.
        if (tag.equals("612101")) {
            // 查询下载数量返回
            HX_B_QualityCheck_Down_Count count = (HX_B_QualityCheck_Down_Count) res.record;
            if (count != null) {
                int taskCountAll = count.TaskCount;
                int localCount = bSql.getLocalCount(rc);
                // Pending downloads equal the server total minus the local count. For example, 12
                // on the server and 9 local shows 3. When the local count is equal or larger, the
                // badge is hidden.
                txvDownCount.setText(taskCountAll - localCount + "");
                txvDownCount.setVisibility((taskCountAll > localCount && taskCountAll > 0) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Download steps are forwarded unchanged to the delegate taken from the sync helper in
     * initData.
     */
    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
        return downloadImplements.Down_GetIDList(rc);
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> list, ReturnCodeE rc) {
        return downloadImplements.Down_GetList(list, rc);
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> list) {
        return downloadImplements.Down_Save(list);
    }

    /**
     * After a download the list reloads from page 0 without a second loading dialog, and the
     * download badge is hidden.
     */
    @Override
    public void onDown_Succ(String tag) {
        //刷新列表
        PageIndex = 0;
        runnable(false);//下载成功后刷新
        //隐藏角标
        txvDownCount.setVisibility(View.GONE);
        //关闭加载状态Dialog
        toastShow(tag, 500);
        dialogDismiss();
    }

    /**
     * Upload steps are forwarded unchanged to the upload delegate from initData.
     */
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        return uploadTaskImplements.Upload_GetList(rc);
    }

    @Override
    public BaseResponseData Upload_Do(List UploadDataList) {
        return uploadTaskImplements.Upload_Do(UploadDataList);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List UploadDataList, int FileKind, ReturnCodeE rc) {
        return uploadTaskImplements.Upload_GetFileList(UploadDataList, FileKind, rc);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List UploadDataList) {
        return uploadTaskImplements.Upload_CallBack(UploadDataList);
    }

    @Override
    public void onUpload_Succ(String tag) {
        //隐藏角标
        toastShow(tag, 500);
        // Hides the upload badge without reloading the list. The next setBottomBar call recounts
        // pending rows.
        txvUpCount.setVisibility(View.GONE);
        //关闭加载状态Dialog
        dialogDismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results return early, so the branches below read data only from results that
        // were not cancelled.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case SELECT_POINTS://列表数据编辑(跳转选点页面行为)
                break;
            case GOTO_DETAIL://详情操作行为返回
                // Replaces the row opened earlier with the item the detail screen sends back as
                // "checkItem". If the row is no longer in the list, only a redraw happens.
                int index = hx_b_qualityChecks.indexOf(checkItem);
                if (index >= 0 && index < hx_b_qualityChecks.size()) {
                    hx_b_qualityChecks.set(index, (HX_B_QualityCheck) data.getSerializableExtra("checkItem"));
                }
                adapter.update(hx_b_qualityChecks);
                break;
            case 1000:// 顶部选择筛选行为
                int clickPostion = data.getIntExtra("clickPostion", -1);
                // The selected menu entry's titleId becomes IsChecked. Its title becomes the
                // header text, and the list reloads from page 0 with that status.
                IsChecked = menuListItems.get(clickPostion).getTitleId();
                txvTopTitle.setText(menuListItems.get(clickPostion).getTitle());
                for (int i = 0; i < menuListItems.size(); i++) {
                    menuListItems.get(i).isSelect = false;
                }
                menuListItems.get(clickPostion).isSelect = true;
                PageIndex = 0;
                runnable(true);
                break;
        }
    }

    /**
     * Row callbacks from the adapter: type 0 starts a check, type 1 opens rectification and type 2
     * submits. checkItem is set first so the detail result can find its row.
     */
    @Override
    public void onClickAction(int type, HX_B_QualityCheck obj) {
        checkItem = obj;
        Intent intent = new Intent();
        switch (type) {
            case 0://开始检查
                toastShow("开始检查", Toast.LENGTH_SHORT);
                // Marks the task as in progress and needing upload. The start time is stored as
                // "/Date(millis+0800)/", so a time of 1000 ms is stored as "/Date(1000+0800)/".
                checkItem.IsUpload = 1;
                checkItem.IsChecked = 2;//0:未检查 1：已检查 2：检查中
                Calendar calendar = Calendar.getInstance();
                checkItem.CheckStart = "/Date(" + calendar.getTime().getTime() + "+0800)/";
                // Updates the stored task when its ID already exists locally, and otherwise saves
                // it as a new local row.
                if (bSql.GetPlanByQueryID(checkItem.ID, rc) != null) {//更新本地状态
                    bSql.updateHX_B_QualityCheck(checkItem, rc);
                } else {
                    bSql.Save_DownPlanFromLocal(checkItem, rc);
                }
                adapter.update(hx_b_qualityChecks);
                intent.setClass(HXQualityCheckActivity.this, HXQualityCheckDetailActivity.class);
                intent.putExtra("ID", checkItem.ID);
                startActivityForResult(intent, GOTO_DETAIL);
                break;
            case 1://整改
                intent.putExtra("ID", checkItem.ID);
                intent.setClass(HXQualityCheckActivity.this, HXQualityChangeActivity.class);
                startActivity(intent);
                break;
            case 2://提交
                // Submitting needs at least one detail row, and every row must have IsChecked 1.
                // The loop stops at the first row that does not, so i < size means an unfinished
                // point was found.
                final List<HX_B_QualityCheck_Detail> list = bSql.GetPlanDetailByQueryID(checkItem.ID, rc);
                if (list.size() == 0) {
                    toastShow("请完成检查后提交", Toast.LENGTH_SHORT);
                } else {
                    int i = 0;
                    for (; i < list.size(); i++) {
                        if (list.get(i).IsChecked != 1) break;
                    }
                    if (i < list.size()) {
                        toastShow("您还有检查点未完成检查", Toast.LENGTH_SHORT);
                        return;
                    }
                    // The commit runs only if the user confirms. Cancelling leaves the task
                    // unchanged.
                    showConfirmDialog("提醒", "完成检查后，将不能修改增加检查点，是否继续", "确定", "取消", false, new BaseActivity.OnDialogListener() {
                        @Override
                        public void confirm() {
                            //完成检查并保存
                            commitQualityCheck(checkItem, list);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
                break;
        }
    }

    /**
     * 完成检查
     */
    private void commitQualityCheck(HX_B_QualityCheck item, List<HX_B_QualityCheck_Detail> list) {
        showLoadingMessage();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).IsImprove = 0;
            if (list.get(i).IsPass == 0) {//不合格
                if ((list.get(i).IsRevise == 1)) {//是否整改
                    list.get(i).IsImprove = 1;//需要整改
                } else {
                    list.get(i).IsImprove = 0;//不需要整改
                }
                if (list.get(i).IsImprove == 1) {//需要整改时更新明细
                    bSql.updateHX_B_QualityDetailCheck(list.get(i), rc);
                }
            }
        }
        item.IsUpload = 1;
        item.IsChecked = 1;//0:未检查 1：已检查 2：检查中
        Calendar calendar = Calendar.getInstance();
        item.CheckEnd = "/Date(" + calendar.getTime().getTime() + "+0800)/";
        // ReviseCount is queried after the detail rows above have been written.
        item.ReviseCount = bSql.getReviseCountByTaskID(item.ID, rc);
        bSql.updateHX_B_QualityCheck(item, rc);

        // Matches by ID, not by object, and removes only the first match. The submitted task
        // leaves the list without a reload.
        for (int i = 0; i < hx_b_qualityChecks.size(); i++) {
            if (hx_b_qualityChecks.get(i).ID == item.ID) {
                hx_b_qualityChecks.remove(i);
                break;
            }
        }
        adapter.update(hx_b_qualityChecks);
        // Refreshes both badges, because the task now counts toward the upload total.
        setBottomBar();
        // The loading dialog closes after 500 ms, once the list and badges have been updated.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        }, 500);
    }

}

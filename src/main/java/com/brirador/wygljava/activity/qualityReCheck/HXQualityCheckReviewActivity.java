/*
 * Shows the quality re-check tasks stored on the device, lets the user sort and filter them
 * through two drop-down popups, downloads new tasks from the server and uploads finished reviews.
 * The filter fields ReviewStatus, OrderBy, IsDelay and DateAfter are set by the popup listener and
 * the title menu, and every query reads them. Each filter change and each resume calls
 * initDataByQuery, which reads the database on a worker thread and applies only the newest result
 * on the UI thread. Downloads go out through runnable and return in onHttpSuccess. Uploads start
 * from the up button and use the Upload_ overrides of BaseActivityUpload. setBottomData keeps the
 * two count badges in step with the database.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.HXQualityReviseAndReviewListViewAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.HxReviewUpLoad;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuDialog;
import com.brirador.wygljava.views.basic_views.cornersMenu.CornersMenuObejct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HXQualityCheckReviewActivity extends BaseActivityUpload {
    private HXQualityReviseAndReviewListViewAdapter adapter;
    private HxPopWindowList2View.OnHxPopListener hxPopListener;
    private HxPopWindowList2View hxPopWindowList2View;
    private Hx_B_QualityPlanReview_Sql bSql;
    private CustomToggleButton ctbCondition, ctbOrderBy;
    private ListView listView;
    private TextView txvUpCount, txvDownCount, txvUp, txvDown, empty_txt, txvTopTitle;
    private LinearLayout lnlTopBack, lnlDown, lnlUp, top_button_LL;
    private List<CornersMenuObejct> menuListItems;
    private Solve7PopupWindow popupWindow;
    /**
     * File kind passed to the upload helper and used to select photos; the parameter of
     * Upload_GetFileList shadows this field.
     */
    private final short FILE_KIND = 97;
    /**
     * Sort options for the order popup, replaced by the list the popup hands back so the last
     * choice stays marked.
     */
    private List<HxPopLeftE> onlyleftEs = new ArrayList<>();
    /**
     * Filter groups for the condition popup (none, overdue, deadline window), likewise replaced
     * after each choice.
     */
    private List<HxPopLeftE> leftEs = new ArrayList<>();
    /**
     * Scratch list reused while initPopDate builds each group's right-hand options.
     */
    private List<HxPopRightE> rightEs = new ArrayList<>();
    /**
     * Rows on screen; the adapter first receives this list and later each replacement through
     * update, and item clicks index into it.
     */
    private List<HX_B_QualityReviseAndReview> hx_b_qualityRevises = new ArrayList<>();
    /**
     * Records the database marks as waiting for upload, refreshed by setBottomData; it gates both
     * the down and up buttons and feeds Upload_GetList.
     */
    private List<HX_B_QualityReviseAndReview> hx_b_qualityRevisesNeedUpLoad = new ArrayList<>();
    /**
     * Review state passed to the query: 0 at start, later the titleId chosen in the title menu (0
     * or 2).
     */
    private int ReviewStatus = 0;
    /**
     * Sort key from the order popup; -99 after the sort choice is cleared.
     */
    private int OrderBy = 0;
    /**
     * Overdue filter, 1 or 0 from the popup, -99 when not chosen.
     */
    private int IsDelay = -99;
    /**
     * Deadline window in days (1, 3, 7 or 15), -99 when not chosen; also drives the in-memory date
     * filter.
     */
    private int DateAfter = -99;
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Set by a popup choice so the next applied query scrolls to the first row, then reset.
     */
    private boolean IsToTop = false;
    private List<HxReviewUpLoad> hxReviewUpLoads = new ArrayList<>();
    /**
     * Task count from the launching intent; drives the download badge and drops by one per
     * uploaded record.
     */
    private int NUM = 0;
    private int precinctID = 0;
    /**
     * Counter raised by each initDataByQuery call so stale worker results can be dropped.
     */
    private int loadSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bSql = Hx_B_QualityPlanReview_Sql.getInstance(this);
        setContentView(R.layout.a_hx_quality_revise);
        initView();
    }

    void initView() {
        Intent intent = getIntent();
        // Both extras default to 0; precinctID is passed to every local query.
        NUM = intent.getIntExtra("NUM", 0);
        precinctID = intent.getIntExtra("precinctID", 0);

        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        top_button_LL = (LinearLayout) findViewById(R.id.top_button_LL);
        top_button_LL.setVisibility(View.VISIBLE);
        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        txvDown = (TextView) findViewById(R.id.txvDown);
        txvDown.setText("下载复核");
        txvUp = (TextView) findViewById(R.id.txvUp);
        txvUp.setText("上传复核");
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTopTitle.setText("待复核任务");

        // The list starts empty; onResume fills it through initDataByQuery.
        adapter = new HXQualityReviseAndReviewListViewAdapter(this, hx_b_qualityRevises, 1);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        initListCondition();
    }

    /**
     * Loads every local plan without filters on a worker thread and hides the loading dialog half
     * a second later through mHandler; unlike initDataByQuery it ignores the filter fields and the
     * loadSeq check.
     */
    void initData() {
        showLoadingMessage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                hx_b_qualityRevises.clear();
                hx_b_qualityRevises = bSql.GetPlanLocal(rc);
                if (hx_b_qualityRevises == null) {
                    hx_b_qualityRevises = new ArrayList<>();
                }
                adapter.update(hx_b_qualityRevises);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 500);
            }
        }).start();
    }


    void initDataByQuery() {
        // Each call takes a new sequence number; if another query starts before this thread
        // finishes, loadSeq moves on and this result is discarded.
        final int seq = ++loadSeq;
        showLoadingMessage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //-99表示没选
                List<HX_B_QualityReviseAndReview> list = bSql.GetPlanLocalByQuery(rc, ReviewStatus, OrderBy, IsDelay, DateAfter, precinctID);
                // A null result from the database is treated as no rows.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // The deadline window is also applied here: each row's ReviseLimit and today's
                // date are formatted to yyyyMMdd and parsed back, so both sit at midnight and
                // their difference divides into whole days.
                if (DateAfter != -99) {
                    int limitDay = 0;
                    // Today (1) maps to a zero-day window; any value not listed also leaves
                    // limitDay at 0.
                    switch (DateAfter) {
                        case 1:
                            limitDay = 0;
                            break;
                        case 3:
                            limitDay = 3;
                            break;
                        case 7:
                            limitDay = 7;
                            break;
                        case 15:
                            limitDay = 15;
                            break;

                    }
                    List<HX_B_QualityReviseAndReview> hx_b_qualityRevises2 = new ArrayList<>();
                    for (HX_B_QualityReviseAndReview h : list) {
                        String ReviseLimit=  DataUtils.getDateTimeFormatCustom(h.ReviseLimit, "yyyyMMdd");
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        String nowDate =format.format(new Date());
                        try {
                            Long time1 = format.parse(ReviseLimit).getTime();
                            Long time2 = format.parse(nowDate).getTime();
                            Long datedistance = (time1 - time2) / 1000 / 60 / 60 / 24;
                            // Keeps rows due from today up to limitDay days ahead. A limit three
                            // days away gives datedistance 3, kept for windows 3, 7 and 15 but
                            // dropped for Today; an overdue row has a negative distance and is
                            // dropped.
                            if (datedistance <= limitDay && datedistance >= 0) {
                                hx_b_qualityRevises2.add(h);
                            }
                        } catch (ParseException e) {
                            // A row whose date fails to parse is left out of the result.
                            e.printStackTrace();
                        }
                    }
                    // The filtered rows replace the query result in place.
                    list.clear();
                    list.addAll(hx_b_qualityRevises2);
                }
                final List<HX_B_QualityReviseAndReview> loaded = list;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer query has started, so this result is ignored and the loading
                        // dialog is left for that query to dismiss.
                        if (seq != loadSeq) {
                            return;
                        }
                        hx_b_qualityRevises = loaded;
                        // An empty result hides the list and shows the empty text instead.
                        if (hx_b_qualityRevises.size() > 0) {
                            empty_txt.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            empty_txt.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        adapter.update(hx_b_qualityRevises);
                        // Scrolls to the top once per popup choice, and only when there is a row
                        // to select.
                        if (hx_b_qualityRevises.size() > 0 && IsToTop) {
                            listView.setSelection(0);
                            IsToTop = false;
                        }
                        dialogDismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * Starts the download of review plans: an empty HX_B_QualityReviseAndReview serves as the
     * request's type and supplies its data through getReqDataForReview. The request is
     * asynchronous and its reply is handled in onHttpSuccess; isshow only controls the loading
     * message.
     */
    void runnable(Boolean isshow) {
        if (isshow) {
            showLoadingMessage();
        }
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        HX_B_QualityReviseAndReview hx_b_qualityRevise = new HX_B_QualityReviseAndReview();
        baseRequestBean.t = hx_b_qualityRevise;
        baseRequestBean.Data = hx_b_qualityRevise.getReqDataForReview();
        mHttpTask.doRequest(baseRequestBean);
    }


    /**
     * Builds the option lists for both popups and their shared listener. Sort options use ids 0 to
     * 3 with the default sort selected; filter groups use left ids -1 (none, selected), 0
     * (overdue, right ids 1 and 0) and 1 (deadline, right ids 1, 3, 7, 15).
     */
    void initPopDate() {
        HxPopLeftE noOrder = new HxPopLeftE();
        noOrder.name = "默认排序";
        noOrder.LeftItemId = 0;
        noOrder.isSelect = true;
        onlyleftEs.add(noOrder);
        HxPopLeftE checkItem = new HxPopLeftE();
        checkItem.name = "检查项目";
        checkItem.LeftItemId = 1;
        onlyleftEs.add(checkItem);
        HxPopLeftE checkPoint = new HxPopLeftE();
        checkPoint.name = "检查点";
        checkPoint.LeftItemId = 2;
        onlyleftEs.add(checkPoint);
        HxPopLeftE ReviseLimit = new HxPopLeftE();
        ReviseLimit.name = "整改期限";
        ReviseLimit.LeftItemId = 3;
        onlyleftEs.add(ReviseLimit);
        new HxPopRightE<>();
        rightEs = new ArrayList<>();


        // The none group holds a single selected right item so the popup can show a cleared state.
        HxPopLeftE hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.isSelect = true;
        hxPopLeftE.LeftItemId = -1;
        hxPopLeftE.name = "无";
        HxPopRightE notime = new HxPopRightE<>();
        notime.name = "无";
        notime.rightItemId = -1;
        notime.isSelect = true;
        rightEs.add(notime);
        hxPopLeftE.rightEs = rightEs;
        this.leftEs.add(hxPopLeftE);

        //是否超时
        rightEs = new ArrayList<>();
        HxPopLeftE overtime = new HxPopLeftE();
        overtime.LeftItemId = 0;
        overtime.name = "是否超时";
        HxPopRightE isovertime = new HxPopRightE<>();
        isovertime.name = "是";
        isovertime.rightItemId = 1;
        rightEs.add(isovertime);
        HxPopRightE noisovertime = new HxPopRightE<>();
        noisovertime.name = "否";
        noisovertime.rightItemId = 0;
        rightEs.add(noisovertime);
        overtime.rightEs = rightEs;
        leftEs.add(overtime);
        //日期
        rightEs = new ArrayList<>();
        HxPopLeftE limit = new HxPopLeftE();
        limit.LeftItemId = 1;
        limit.name = "整改期限";
        // These right ids are stored directly in DateAfter and read as the day window in
        // initDataByQuery.
        HxPopRightE Today = new HxPopRightE<>();
        Today.name = "今天";
        Today.rightItemId = 1;
        rightEs.add(Today);
        HxPopRightE ThreeDays = new HxPopRightE<>();
        ThreeDays.name = "未来3天";
        ThreeDays.rightItemId = 3;
        rightEs.add(ThreeDays);
        HxPopRightE SevenDays = new HxPopRightE<>();
        SevenDays.name = "未来7天";
        SevenDays.rightItemId = 7;
        rightEs.add(SevenDays);
        HxPopRightE FifteenDays = new HxPopRightE<>();
        FifteenDays.name = "未来15天";
        FifteenDays.rightItemId = 15;
        rightEs.add(FifteenDays);
        limit.rightEs = rightEs;
        leftEs.add(limit);


        // LeftItemId tells which popup answered: 0 for the order popup, 1 for the condition popup,
        // matching the first argument given to HxPopWindowList2View.
        hxPopListener = new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> HxPopLeftEs, String name, int LeftItemId, int Flag, int RightItemId) {
                // A named sort choice stores Flag as OrderBy and reloads from the top; a null name
                // resets the label and sets OrderBy to -99 without reloading.
                if (LeftItemId == 0) {
                    if (name != null) {
                        ctbOrderBy.setText(name);
                        OrderBy = Flag;
                        IsToTop = true;
                        initDataByQuery();
                    } else {
                        ctbOrderBy.setText("排序");
                        OrderBy = -99;
                    }
                    // Keeping the returned list preserves which option is marked when the popup
                    // opens again.
                    onlyleftEs = HxPopLeftEs;
                }


                if (LeftItemId == 1) {
                    if (name != null) {
                        // The label shows the chosen name only for a real filter; Flag -1 (the
                        // none group) or -99 restores the default text.
                        if (Flag != -1 && Flag != -99) {
                            ctbCondition.setText(name);
                        } else {
                            ctbCondition.setText("筛选");
                        }
                        // Flag matches the filter group's left id, and only one filter is active
                        // at a time. Example: the deadline group with right item 7 gives IsDelay
                        // -99 and DateAfter 7. Other Flag values keep both fields but still
                        // reload.
                        switch (Flag) {
                            case -1:
                                IsDelay = -99;
                                DateAfter = -99;
                                break;
                            case 0:
                                IsDelay = RightItemId;
                                DateAfter = -99;
                                break;
                            case 1:
                                IsDelay = -99;
                                DateAfter = RightItemId;
                                break;
                            default:
                                break;
                        }
                        IsToTop = true;
                        initDataByQuery();
                    } else {
                        // A null name clears both filters without reloading, so the rows stay
                        // until the next query.
                        ctbCondition.setText("筛选");
                        IsDelay = -99;
                        DateAfter = -99;
                    }
                    leftEs = HxPopLeftEs;
                }

                // Both toggles are reset after any choice so the next tap can reopen a popup.
                ctbCondition.setChecked(false);
                ctbOrderBy.setChecked(false);
                popupWindow = null;

            }
        };
    }

    /**
     * Sets the default toggle labels before the popup data and listener are built; the toggles'
     * check listeners are attached in onResume.
     */
    private void initListCondition() {
        ctbOrderBy = (CustomToggleButton) findViewById(R.id.ctbOrderBy);
        ctbOrderBy.setText("排序");

        ctbCondition = (CustomToggleButton) findViewById(R.id.ctbCondition);
        ctbCondition.setText("筛选");
        initPopDate();
    }

    /**
     * Runs its database queries on the calling thread. The download badge shows NUM only when
     * local pending rows plus waiting records number fewer than NUM: NUM 5 with 2 local and 1
     * waiting gives 3 < 5 and shows 5, while 3 local and 2 waiting hide it. The pending count uses
     * the current DateAfter.
     */
    private void setBottomData() {
        hx_b_qualityRevisesNeedUpLoad = bSql.GetPlanNeedUpLoad(rc);
        if (hx_b_qualityRevisesNeedUpLoad.size() > 0) {
            txvUpCount.setVisibility(View.VISIBLE);
        } else {
            txvUpCount.setVisibility(View.GONE);
        }
        txvUpCount.setText(hx_b_qualityRevisesNeedUpLoad.size() + "");


        if (NUM > 0 && bSql.GetPlanLocalByQuery(rc, 0, 0, -99, DateAfter, precinctID).size() + hx_b_qualityRevisesNeedUpLoad.size() < NUM) {
            txvDownCount.setText(NUM + "");
            txvDownCount.setVisibility(View.VISIBLE);
        } else {
            txvDownCount.setVisibility(View.GONE);
        }
    }


    /**
     * Each resume reloads the list and badges, so returning from the detail screen or the menu
     * dialog shows current data; the View click listeners are set again each time, replacing the
     * earlier ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initDataByQuery();
        setBottomData();
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txvTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built once: entry 0 is pending tasks with titleId 0, entry 1
                // reviewed tasks with titleId 2, and the entry whose index equals ReviewStatus
                // starts selected.
                if (menuListItems == null || menuListItems.size() == 0) {
                    menuListItems = new ArrayList<CornersMenuObejct>();
                    for (int i = 0; i < 2; i++) {
                        CornersMenuObejct menuObejct = new CornersMenuObejct();
                        if (i == 1) {
                            menuObejct.title = "已复核任务";
                            menuObejct.titleId = 2;
                            menuObejct.isSelect = false;
                        } else if (i == 0) {
                            menuObejct.title = "待复核任务";
                            menuObejct.titleId = 0;
                            menuObejct.isSelect = false;
                        }
                        if (ReviewStatus == i) {
                            menuObejct.isSelect = true;
                        }
                        menuListItems.add(menuObejct);
                    }
                }
                // The activity's own intent is retargeted to the menu dialog, so its extras travel
                // along; the items go through a static setter and the choice returns in
                // onActivityResult under request code 1000.
                Intent intent = getIntent();
                intent.setClass(HXQualityCheckReviewActivity.this, CornersMenuDialog.class);
                intent.putExtra("isShowSplitLine", false);
                intent.putExtra("trianglePosition", 0);
                intent.putExtra("isClearRightSpace", false);
                intent.putExtra("exitAnim", R.anim.basic_push_top_out);
                CornersMenuDialog.setMenuListItems(menuListItems);
                startActivityForResult(intent, 1000);
            }
        });

        lnlDown.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Downloading is blocked while finished reviews still wait for upload.
                if (hx_b_qualityRevisesNeedUpLoad.size() > 0) {
                    toastShow("您必须先上传，整改完成的数据", Toast.LENGTH_SHORT);
                } else {
                    runnable(true);
                }
            }
        });
        lnlUp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Uploading needs at least one waiting record; Upload_GetList builds its list from
                // these records, and Upload_Do reads the first element of the list it receives.
                if (hx_b_qualityRevisesNeedUpLoad.size() == 0) {
                    toastShow("无整改完成的数据", Toast.LENGTH_SHORT);
                    return;
                }
                mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(HXQualityCheckReviewActivity.this, HXQualityCheckReviewDetailActivity.class);
                // Positions index the list last applied by initDataByQuery, which is what the
                // adapter shows.
                intent.putExtra("ID", hx_b_qualityRevises.get(position).ID);
                startActivity(intent);
            }
        });

        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean checked) {
                // Opening one popup unchecks the other toggle; a new popup view is built on every
                // open from the saved option list, so earlier selections reappear.
                if (checked) {
                    ctbCondition.setChecked(false);
                    hxPopWindowList2View = new HxPopWindowList2View(0, getBaseContext(), onlyleftEs, hxPopListener);
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(findViewById(R.id.ctbOrderBy));
                    hxPopWindowList2View.setShowClearView(false);
                }
            }
        });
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
    }

    /**
     * Converts each waiting record into an upload entry with its ID, reviewer, pass flag, result
     * and a date converted by DataUtils.getDateTimeFormatLong; the list is also kept in
     * hxReviewUpLoads.
     */
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        hxReviewUpLoads = new ArrayList<>();
        for (HX_B_QualityReviseAndReview h : hx_b_qualityRevisesNeedUpLoad) {
            HxReviewUpLoad hxReviewUpLoad = new HxReviewUpLoad();
            hxReviewUpLoad.ID = h.ID;
            hxReviewUpLoad.ReviewUserID = h.ReviewUserID;
            hxReviewUpLoad.IsReviewPass = h.IsReviewPass;
            hxReviewUpLoad.ReviewDate = DataUtils.getDateTimeFormatLong(h.ReviewDate);
            hxReviewUpLoad.ReviewResult = h.ReviewResult;
            hxReviewUpLoads.add(hxReviewUpLoad);
        }
        return hxReviewUpLoads;
    }

    /**
     * The first entry builds one request for the whole list, sent synchronously, so the list must
     * not be empty and the call blocks until the server answers.
     */
    @Override
    public BaseResponseData Upload_Do(List mListUpload) {
        BaseRequestBean baseRequestBean = ((HxReviewUpLoad) mListUpload.get(0)).Upload(mListUpload);
        BaseResponseData baseResponseData = mHttpTask.doSyncRequest(baseRequestBean);
        return baseResponseData;
    }

    /**
     * Returns null, so no return code is handed back from here.
     */
    @Override
    public ReturnCodeE Upload_CallBack(List mListUpload) {
        return null;
    }

    /**
     * Collects photos not yet uploaded that belong to the listed records and have the given file
     * kind. IDs are joined with commas: entries 12 and 15 with file kind 97 give ClientTableID
     * In(12,15) and FileKind=97.
     */
    @Override
    public List<PhotoE> Upload_GetFileList(List mListUpload, int FILE_KIND, ReturnCodeE rc) {
        String IDS = "";
        for (HxReviewUpLoad hxReviewUpLoad : (List<HxReviewUpLoad>) mListUpload) {
            IDS = IDS + (IDS.length() > 0 ? "," : "") + hxReviewUpLoad.ID;
        }
        B_Photo_Sql photo_poc = new B_Photo_Sql(this);
        String sql = " and a.IsUpload=0 and a.ClientTableID In(" + IDS + ") and FileKind=" + FILE_KIND;
        return photo_poc.GetByQuery(sql, rc);
    }

    @Override
    public void onUpload_Succ(String msg) {
        toastShow(msg, 500);
        // Each uploaded record has its upload flag cleared in the database and lowers NUM by one,
        // so uploading 2 records with NUM 5 leaves 3; setBottomData then recounts both badges.
        for (HX_B_QualityReviseAndReview h : hx_b_qualityRevisesNeedUpLoad) {
            h.IsNeedUpLoad = 0;
            bSql.updateHX_B_QualityRevise(h, rc);
            NUM -= 1;
        }
        setBottomData();
        dialogDismiss();
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String requestId) {
        super.onHttpSuccess(baseResponseData, requestId);
        // The server's empty-data reply, code -1 with that message, is shown and ends handling for
        // any request.
        if (baseResponseData.NWRespCode.equals("-1") && baseResponseData.NWErrMsg.equals("数据为空")) {
            toastShow("数据为空", 1000);
            return;
        }

        // Download replies are converted through fastjson into HX_B_QualityReviseAndReview
        // objects; when records is null or empty, the loop below runs over the list the field
        // already holds.
        if (requestId.equals("6150")) {
            List mList = baseResponseData.records;
            if (mList != null && !mList.isEmpty()) {
                JSONArray mJsonArray = new JSONArray(mList);
                hx_b_qualityRevises = JSON.parseArray(mJsonArray.toJSONString(), HX_B_QualityReviseAndReview.class);
            }
            List<HX_B_QualityReviseAndReview> hx_b_qualityRevises2 = new ArrayList<>();
            for (HX_B_QualityReviseAndReview h : hx_b_qualityRevises) {
                // Records with PrecinctID 0 get it filled in by setPricint before they are stored.
                if (h.PrecinctID == 0) {
                    h.setPricint();
                }
                hx_b_qualityRevises2.add(h);
            }
            // The database helper stores the downloaded rows; the badges and visible list are then
            // rebuilt from the database, and initDataByQuery replaces the field again.
            hx_b_qualityRevises = bSql.Get_DownRevisePlanFromLocal(hx_b_qualityRevises2, rc);
            setBottomData();
            initDataByQuery();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled menu leaves the current review state untouched.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The chosen entry's titleId becomes ReviewStatus and its title the screen title; the list
        // is reloaded by onResume, which runs after this callback when the activity comes back to
        // the front.
        if (requestCode == 1000) {
            int clickPostion = data.getIntExtra("clickPostion", -1);
            ReviewStatus = menuListItems.get(clickPostion).getTitleId();
            txvTopTitle.setText(menuListItems.get(clickPostion).getTitle());
            for (int i = 0; i < menuListItems.size(); i++) {
                menuListItems.get(i).isSelect = false;
            }
            menuListItems.get(clickPostion).isSelect = true;
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of important-information records and lets the user narrow it
 * by sort order, a chosen housing project and a filter drawer. The fields below hold the current
 * query, and every path that changes it (sort popup, filter drawer, project picker, pull gestures)
 * updates those fields and then calls runGetImportantInfoAbout, which sends a request built from
 * all of them at once. Replies arrive in onHttpSuccess, which either fills or extends infoEs for
 * the adapter or opens a web form for the follow-up request. onHttpFailure and onHttpFinish keep
 * the page counter and the refresh spinner in step with each request.
 */
package com.brirador.wygljava.activity.importantInfoReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.adapter.ImportantInfoListAdapter;
import com.brirador.wygljava.agent.data.bean.importantInfoReport.BImportantInfoAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.importantInfoReport.ImportantInfoE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 重大信息列表
 */
public class ImportantInfoListActivity extends BaseActivity {
    private LinearLayout toggleButtonLinearLayout;
    private CustomToggleButton ctbOrderBy, ctbDepartment, ctbFilter;
    private TextView txvTopTitle;
    private TextView empty_txt;
    private LinearLayout lnlTopAdd;
    private ImageView btnTopMore;

    private LinearLayout lnlTopBack;

    private HxPopWindowList2View popWindowOrderBy;
    private List<HxPopLeftE> lstOrderBy;
    private List<HxPopLeftE> lstFilter;
    private DrawerLayout drawerLayout;
    private FilterSliderView filterSliderView;

    private PullToRefreshListView lv_data;

    /**
     * Shared result holder reused by every onHttpSuccess call; a response code matching none of
     * its branches leaves the Code from the previous call in place.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * PageIndex starts at 1 and is reset to 1 whenever the query changes; informationType and
     * eventStatus stay -1 while no filter item of their group is selected, and HouseProjectID is 0
     * whenever the project label shows its default text.
     */
    private int HouseProjectID = 0, PageIndex = 1, orderNum = 0, informationType = -1, eventStatus = -1;
    /**
     * All four stay empty until a time filter is chosen; gettime fills one start/end pair as
     * "yyyy-MM-dd HH:mm" strings.
     */
    private String reportStartDate = "", reportEndDate = "", happenStartDate = "", happenEndDate = "";

    private ImportantInfoListAdapter adapter;
    /**
     * The same list instance is handed to the adapter and then cleared or appended in place, so it
     * must never be reassigned.
     */
    private List<ImportantInfoE> infoEs = new ArrayList<>();
    /**
     * Request code used to recognise the project picker's reply in onActivityResult.
     */
    private final int SELECT_PRECINCT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_importantinforeport_list);
        initView();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        ctbOrderBy = (CustomToggleButton) findViewById(R.id.ctbOrderBy);
        ctbDepartment = (CustomToggleButton) findViewById(R.id.ctbDepartment);
        ctbFilter = (CustomToggleButton) findViewById(R.id.ctbFilter);
        toggleButtonLinearLayout = (LinearLayout) findViewById(R.id.ToggleButtonLinearlayout);
        lnlTopAdd = (LinearLayout) findViewById(R.id.lnlTopAdd);
        btnTopMore = (ImageView) findViewById(R.id.btnTopMore);
        btnTopMore.setVisibility(View.VISIBLE);

        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);

        ctbOrderBy.setText("默认排序");
        ctbFilter.setText("筛选");
        ctbDepartment.setText("房产项目");
        txvTopTitle.setCompoundDrawables(null, null, null, null);
        txvTopTitle.setText("重大信息列表");
        adapter = new ImportantInfoListAdapter(ImportantInfoListActivity.this, infoEs);
        lv_data.setAdapter(adapter);

        // Must run before initSliderView, which hands lstOrderBy to the sort popup it builds.
        initOrderBy();
        initSliderView();

        // First load, page 1 with no filters, showing the loading indicator.
        runGetImportantInfoAbout(true);
    }


    /**
     * showState is false only for the pull-up load-more path, where the list's own footer already
     * shows progress.
     */
    private void runGetImportantInfoAbout(boolean showState) {

        if (showState){
            showLoadingMessage();
        }

        BaseRequestBean requestBean = new BaseRequestBean();
        BImportantInfoAbout bean = new BImportantInfoAbout();
        requestBean.t = bean;
        // Every current query field goes into the request, so callers only need to set fields
        // before calling; results come back through the onHttp callbacks.
        requestBean.Data = bean.getInfoListData(HouseProjectID, PageIndex,
                reportStartDate, reportEndDate, happenStartDate, happenEndDate, orderNum, informationType, eventStatus);
        mHttpTask.doRequest(requestBean);
    }

    private void runGetFollowData() {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        BImportantInfoAbout bean = new BImportantInfoAbout();
        requestBean.t = bean;
        // Triggered from the top add button; its reply is the follow-up data handled in the second
        // branch of onHttpSuccess.
        requestBean.Data = bean.GetFollowDataAddNew();
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 加载排序
     */
    private void initOrderBy() {
        lstOrderBy = new ArrayList<>();
        HxPopLeftE anchorItem = new HxPopLeftE();
        anchorItem.LeftItemId = 0;
        anchorItem.name = "默认排序";
        anchorItem.picId = -1;
        // Only the first entry starts selected, matching the "默认排序" label set on ctbOrderBy in
        // initView; the ids are 0, 2 and 3.
        anchorItem.isSelect = true;
        lstOrderBy.add(anchorItem);

        anchorItem = new HxPopLeftE();
        anchorItem.LeftItemId = 2;
        anchorItem.name = "上报时间";
        anchorItem.picId = -1;
        lstOrderBy.add(anchorItem);

        anchorItem = new HxPopLeftE();
        anchorItem.LeftItemId = 3;
        anchorItem.name = "发生时间";
        anchorItem.picId = -1;
        lstOrderBy.add(anchorItem);


    }

    /**
     * 加载抽屉
     */
    private void initSliderView() {
        popWindowOrderBy = new HxPopWindowList2View(0, ImportantInfoListActivity.this, lstOrderBy, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> _lstLeft, String name, int picId, int itemType, int causeId) {
                // The toggle is unchecked on every popup action, so the popup can be reopened on
                // the next check change.
                ctbOrderBy.setChecked(false);
                // Only a non-negative picId applies the sort: the button label takes the chosen
                // name, paging restarts at 1 and the list reloads; otherwise only the toggle is
                // reset.
                if (picId >= 0) {
                    ctbOrderBy.setText(name);
                    PageIndex = 1;
                    orderNum = itemType;
                    runGetImportantInfoAbout(true);
                }
            }
        });
        // Builds lstFilter before the filter button listener can ever read it.
        getFilter();
        ctbFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current filter state is serialised to JSON on every open, so the drawer
                // always starts from the last applied selection.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so a swipe cannot open the drawer; it opens only through openDrawer in the
        // filter button's handler.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        filterSliderView = (FilterSliderView) findViewById(R.id.filterSliderView);
        // Drawer width is three quarters of the screen, using integer steps: a 1080-pixel screen
        // gives 1080 / 4 = 270, times 3 = 810.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> lstSelectItems) {
                // The returned selection replaces the contents of lstFilter rather than the list
                // itself, then is applied with an immediate reload.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                lstFilter.clear();
                lstFilter.addAll(lstSelectItems);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * 选中筛选
     *
     * @param lstLeft
     * @param isInNewActivity
     */
    private void selectFilter(List<HxPopLeftE> lstLeft, boolean isInNewActivity, boolean isShereLoads) {
        //初始化
        informationType = -1;
        // Every filter field is cleared first so a group with nothing selected falls back to its
        // unfiltered value.
        eventStatus = -1;
        PageIndex = 1;

        this.reportStartDate = "";
        this.reportEndDate = "";
        this.happenStartDate = "";
        this.happenEndDate = "";

        // Walks every selected right item; if one group has several selected, the last one visited
        // overwrites the earlier ones.
        for (HxPopLeftE leftItem : lstLeft) {
            for (HxPopRightE rightItem : leftItem.rightEs) {
                if (rightItem.isSelect) {
                    int h = rightItem.rightItemId;
                    // The group id decides which field the item id feeds: 1 sets eventStatus, 2
                    // sets informationType, 3 sends it to gettime as a report range and 4 as a
                    // happen range.
                    switch (leftItem.LeftItemId) {

                        case 1:
                            eventStatus = h;
                            Log.d("OMG", "eventStatus" + eventStatus);
                            break;//处理状态
                        case 2:
                            informationType = h;
                            Log.d("OMG", "informationType" + informationType);
                            break;//信息类型
                        case 3:
                            gettime(1, h);
                            break;//上报时间
                        case 4:
                            gettime(2, h);
                            break;//发生时间


                    }
                }
            }
        }
        
        // When isShereLoads is false the fields are only updated, leaving the reload to the
        // caller.
        if (isShereLoads) {
            runGetImportantInfoAbout(true);
        }

    }

    /**
     * 加载默认筛选
     */
    private void getFilter() {
        // Built fresh each call, with no item preselected, so the first drawer opening shows no
        // active filter.
        lstFilter = new ArrayList<>();
        HxPopLeftE anchorItem = new HxPopLeftE();
        anchorItem.LeftItemId = 1;
        anchorItem.name = "事件状态";
        anchorItem.rightEs = new ArrayList<>();
        HxPopRightE rightItem = new HxPopRightE();
        rightItem.rightItemId = 0;
        rightItem.name = "处理中";
        anchorItem.rightEs.add(rightItem);
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 1;
        rightItem.name = "已上报";
        anchorItem.rightEs.add(rightItem);
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 2;
        rightItem.name = "已完成";
        anchorItem.rightEs.add(rightItem);
        lstFilter.add(anchorItem);

        anchorItem = new HxPopLeftE();
        // The time groups use ids 1 to 5, which gettime maps to today and the last 3, 7, 15 and 30
        // days.
        anchorItem.LeftItemId = 3;
        anchorItem.name = "上报时间";
        anchorItem.rightEs = new ArrayList<>();
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 1;
        rightItem.name = "今天";
        anchorItem.rightEs.add(rightItem);
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 2;
        rightItem.name = "近3天";
        anchorItem.rightEs.add(rightItem);
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 3;
        rightItem.name = "近7天";
        anchorItem.rightEs.add(rightItem);
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 4;
        rightItem.name = "近15天";
        anchorItem.rightEs.add(rightItem);
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 5;
        rightItem.name = "近30天";
        anchorItem.rightEs.add(rightItem);
        lstFilter.add(anchorItem);

        anchorItem = new HxPopLeftE();
        anchorItem.LeftItemId = 4;
        anchorItem.name = "发生时间";
        anchorItem.rightEs = new ArrayList<>();
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 1;
        rightItem.name = "今天";
        anchorItem.rightEs.add(rightItem);
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 2;
        rightItem.name = "近3天";
        anchorItem.rightEs.add(rightItem);
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 3;
        rightItem.name = "近7天";
        anchorItem.rightEs.add(rightItem);
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 4;
        rightItem.name = "近15天";
        anchorItem.rightEs.add(rightItem);
        rightItem = new HxPopRightE();
        rightItem.rightItemId = 5;
        rightItem.name = "近30天";
        anchorItem.rightEs.add(rightItem);
        lstFilter.add(anchorItem);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // All these listeners are set again on each resume; each setter replaces the previous
        // listener, so no duplicates pile up.
        lnlTopAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runGetFollowData();
            }
        });

        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {

            @Override
            public void changed(boolean isChecked) {

                if (isChecked) {
                    // The popup drops below the whole toggle-button row, not below the sort button
                    // alone.
                    popWindowOrderBy.createWindow().showAsDropDownNew(toggleButtonLinearLayout);
                    popWindowOrderBy.setShowClearView(false);
                }
            }
        });

        ctbDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImportantInfoListActivity.this, SettingPrecinctActivity.class);
                // Lets the picker return id 0, which onActivityResult treats as clearing the
                // project.
                intent.putExtra("isCanClearPrecinct", true);
                startActivityForResult(intent, SELECT_PRECINCT);
            }
        });

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from the first page, which onHttpSuccess treats as a
                // replace rather than an append.
                PageIndex = 1;
                runGetImportantInfoAbout(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request is sent. If the request fails, the
                // page is stepped back in onHttpFailure, so the next pull asks for it again.
                PageIndex++;
                runGetImportantInfoAbout(false);
            }
        });

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ImportantInfoListActivity.this,ImportantInfoDetailActivity.class);
                // The click position is reduced by one before indexing infoEs, since the
                // pull-to-refresh list counts one row ahead of the data.
                intent.putExtra("ID", infoEs.get(position-1).taskID);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PRECINCT) {
            // Only result code 1 applies a choice; any other result leaves the current project and
            // list untouched.
            if (resultCode == 1) {
                int precinctId = data.getIntExtra("PrecinctID", 0);
                String precinctName = data.getStringExtra("PrecinctName");
                // Id 0 restores the default label while still storing 0 in HouseProjectID, so the
                // next request carries 0.
                if (precinctId != 0) {
                    ctbDepartment.setText(precinctName);
                } else {
                    ctbDepartment.setText("房产项目");
                }
                HouseProjectID = precinctId;
                PageIndex = 1;
                runGetImportantInfoAbout(true);
            }
        }

    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // The refresh spinner is closed half a second after each request ends, on the activity
        // handler, whatever the request was.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpFailure(BaseResponseData response, String apiName) {
        super.onHttpFailure(response, apiName);
        // Steps back only for the list request and never below 1, so a failed page-1 load keeps
        // PageIndex at 1.
        if ("OA_getImportantMessageByPageMobile".equals(apiName) && PageIndex > 1) {
            PageIndex--;
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String apiName) {
        super.onHttpSuccess(response, apiName);

        // "-999" and any other code with null records become negative rc codes; "0000" becomes 1,
        // and only a positive code lets processing continue.
        if (response.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = response.NWErrMsg;
        } else if (response.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;
        } else if (response.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // A negative or zero code shows its summary, closes the loading dialog and skips both
        // result branches.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        // The list reply is matched by API name, so any other reply leaves infoEs untouched.
        if (apiName.equals("OA_getImportantMessageByPageMobile")) {
            List lstObj = response.Record;
            List<ImportantInfoE> lstInfo = new ArrayList<>();
            // The raw Record list is turned into its JSON text and parsed as an array of
            // ImportantInfoE; a null or empty list yields an empty page.
            if (lstObj != null && !lstObj.isEmpty()) {
                lstInfo = JSON.parseArray(lstObj.toString(), ImportantInfoE.class);
            } else {
                lstInfo.clear();
            }

            // Page 1 replaces the list and sets the empty-state text from this page alone; later
            // pages only append, so an empty later page keeps the rows already shown.
            if (PageIndex == 1) {
                infoEs.clear();
                if (lstInfo.size() == 0) {
                    empty_txt.setVisibility(View.VISIBLE);
                } else {
                    empty_txt.setVisibility(View.GONE);
                }
            }
            infoEs.addAll(lstInfo);
            adapter.updateListActivity(infoEs);
        }

        // Only the first record is used; it supplies the site path, form name and title for the
        // web form.
        if (apiName.equals("OA_getWfBusinessBpmByBusinessCode")) {
            List lstObj = response.Record;
            BImportantInfoAbout getFollowData = new BImportantInfoAbout();
            if (lstObj != null && !lstObj.isEmpty()) {
                getFollowData = JSON.parseObject(lstObj.get(0).toString(), BImportantInfoAbout.class);
                String matterUrl = "";//任务url
                Intent intent = new Intent(this, WebViewActivity.class);
                // For example a path "P" and bpmName "N" give "P/BPMSite/Forms/Post.aspx?pn=N", to
                // which MenuUtils.getParam's result for that URL is appended.
                matterUrl = getFollowData.path + "/BPMSite/Forms/Post.aspx?pn=" + getFollowData.bpmName;
                String param = MenuUtils.getParam(matterUrl);
                matterUrl += param;
                intent.putExtra("matterUrl", matterUrl);
                intent.putExtra("matterTitle", getFollowData.businessName);
                startActivity(intent);
            } else {
                toastShow("数据为空", Toast.LENGTH_SHORT);
            }
        }

    }


    /**
     * type 1 fills the report range and any other type the happen range; time selects the span,
     * with ids outside 2 to 5 treated as today.
     */
    private void gettime(int type, int time) {
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();


        // calendarStart moves forward and calendarEnd back by the same number of days.
        switch (time){

            case 5://近30天
                calendarStart.add(Calendar.DAY_OF_MONTH, 30);
                calendarEnd.add(Calendar.DAY_OF_MONTH, -30);
                break;
            case 4://近15天
                calendarStart.add(Calendar.DAY_OF_MONTH, 15);
                calendarEnd.add(Calendar.DAY_OF_MONTH, -15);
                break;
            case 3://近7天
                calendarStart.add(Calendar.DAY_OF_MONTH, 7);
                calendarEnd.add(Calendar.DAY_OF_MONTH, -7);
                break;
            case 2://近3天
                calendarStart.add(Calendar.DAY_OF_MONTH, 3);
                calendarEnd.add(Calendar.DAY_OF_MONTH, -3);
                break;
            case 1://今天
            default:


                break;
        }

        // calendarEnd becomes midnight at the start of its day and is written as the range start.
        calendarEnd.set(Calendar.HOUR_OF_DAY, 0);//hour
        calendarEnd.set(Calendar.SECOND, 0);//second
        calendarEnd.set(Calendar.MINUTE, 0);    // minute

        // calendarStart becomes 23:59:59 of its day and is written as the range end; the seconds
        // are dropped by the minute-level format.
        calendarStart.set(Calendar.HOUR_OF_DAY, 23);//hour
        calendarStart.set(Calendar.SECOND, 59);//second
        calendarStart.set(Calendar.MINUTE, 59);    // minute


        // 设置时间格式  两位大写的代表二十四小时制
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Traced for time 3 on day D: the start string is D minus 7 days at 00:00 and the end
        // string D plus 7 days at 23:59; time 1 gives D at 00:00 to D at 23:59.
        if (type == 1 ) {
            reportEndDate = simpleDateFormat.format(calendarStart.getTime());
            reportStartDate = simpleDateFormat.format(calendarEnd.getTime());
        } else {
            happenEndDate = simpleDateFormat.format(calendarStart.getTime());
            happenStartDate = simpleDateFormat.format(calendarEnd.getTime());
        }
    }
}

/*
 * Shows rectification tasks stored in a local database, lets the user sort and filter them,
 * downloads new tasks from the server and uploads the ones finished locally. Each onResume runs
 * initDataByQuery, which queries bSql on a worker thread with the current sort and filter fields,
 * trims the result to a deadline window if one is set, and then hands the list to the adapter on
 * the UI thread. Downloading fetches reasons and solutions synchronously, then sends an
 * asynchronous plan request; the records it returns are merged locally in onHttpSuccess. Uploading
 * goes through the Upload_* overrides of BaseActivityUpload, and onUpload_Succ clears each
 * record's upload flag.
 */
package com.brirador.wygljava.activity.qualityRevise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.HXQualityReviseAndReviewListViewAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseReasonAndSolution;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HxReviseUpLoad;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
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

public class HXQualityCheckReviseActivity extends BaseActivityUpload {
    //抬头
    private LinearLayout lnlTopBack;
    private LinearLayout top_button_LL;
    private TextView txvTopTitle;
    private List<CornersMenuObejct> menuListItems;

    //下载上传
    private LinearLayout lnlDown;

    private TextView txvDownCount;
    private LinearLayout lnlUp;
    private TextView txvUpCount;
    private TextView txvDown;
    private TextView txvUp;
    private TextView empty_txt;
    /**
     * File kind passed to the uploader; Upload_GetFileList receives it as iFileKind and matches it
     * against the FileKind column of the photos.
     */
    private final short FILE_KIND = 0x60;

    /**
     * Options for the sort popup (type 0). The popup listener replaces this list with the one it
     * gets back, so the selection is still marked the next time the popup opens.
     */
    private List<HxPopLeftE> onlyleftEs = new ArrayList<>();
    /**
     * Groups for the filter popup (type 1). Each group carries its own rightEs option list, and
     * the listener replaces this list the same way.
     */
    private List<HxPopLeftE> leftEs = new ArrayList<>();
    /**
     * Scratch list that initPopDate reassigns once per filter group, so each group keeps its own
     * option list.
     */
    private List<HxPopRightE> rightEs = new ArrayList<>();

    private CustomToggleButton ctbCondition;
    private CustomToggleButton ctbOrderBy;
    private HxPopWindowList2View.OnHxPopListener hxPopListener;
    private HxPopWindowList2View hxPopWindowList2View;
    private Solve7PopupWindow popupWindow;
    private Hx_B_QualityPlanRevise_Sql bSql;

    private ListView listView;
    /**
     * Rows on screen, which also back item clicks by position. initDataByQuery swaps in a new list
     * object, so the adapter must be given the new reference each time.
     */
    private  List<HX_B_QualityReviseAndReview> hx_b_qualityRevises=new ArrayList<HX_B_QualityReviseAndReview>();
    /**
     * Records flagged for upload, reloaded by setBottomData. A non-empty list blocks downloading,
     * and an empty one blocks uploading.
     */
    private List<HX_B_QualityReviseAndReview> hx_b_qualityRevisesNeedUpLoad=new ArrayList<HX_B_QualityReviseAndReview>();
    /**
     * Set from the titleId of the chosen menu item (0 or 2) and passed to the local query as the
     * status.
     */
    private int ReviseStatus=0;//本地库检索条件
    private int OrderBy=0; //排序条件
    /**
     * Both use -99 for "no constraint". At most one of them is set at a time, because choosing one
     * filter resets the other to -99.
     */
    private int IsDelay=-99;
    private int DateAfter=-99;


    private ReturnCodeE rc=new ReturnCodeE();
    private HXQualityReviseAndReviewListViewAdapter adapter;
    /**
     * Set by the popup listener so the next query result scrolls to the top once; it is reset
     * after use.
     */
    private boolean IsToTop=false; //查询数据排序是否返回顶部
   private List<HxReviseUpLoad> hxReviseUpdate=new ArrayList<HxReviseUpLoad>();//上传实体;
    /**
     * Expected task count from the launching intent. setBottomData compares the local totals
     * against it, and each uploaded record lowers it by one.
     */
    private int NUM=0;
    private int precinctID=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bSql = Hx_B_QualityPlanRevise_Sql.getInstance(this);
        setContentView(R.layout.a_hx_quality_revise);
        initView();

    }
    /**
     * Reads the extras, binds the views and attaches an adapter backed by the still-empty list.
     * Click listeners are attached in onResume instead.
     */
    void initView(){
        NUM=getIntent().getIntExtra("NUM",0);
        precinctID=getIntent().getIntExtra("precinctID",0);
        lnlTopBack =findViewById(R.id.lnlTopBack);
        top_button_LL =findViewById(R.id.top_button_LL);
        top_button_LL.setVisibility(View.VISIBLE);
        txvDownCount=findViewById(R.id.txvDownCount);
        empty_txt=findViewById(R.id.empty_txt);
        txvUpCount=findViewById(R.id.txvUpCount);
        txvDown=findViewById(R.id.txvDown);
        txvUp=findViewById(R.id.txvUp);
        lnlDown=findViewById(R.id.lnlDown);
        lnlUp=findViewById(R.id.lnlUp);
        txvTopTitle=findViewById(R.id.txvTopTitle);
        txvTopTitle.setText("待整改任务");
        adapter=new HXQualityReviseAndReviewListViewAdapter(HXQualityCheckReviseActivity.this,hx_b_qualityRevises,0);
        listView=findViewById(R.id.listview);
        listView.setAdapter(adapter);
        initListCondition();
    }
    /**
     * Loads the unfiltered local list on a worker thread and closes the loading dialog after a 500
     * ms delay through mHandler.
     */
    void initData(){
        showLoadingMessage();
        new Thread(new Runnable(){
            public void run(){
                hx_b_qualityRevises.clear();
                // A null result is replaced by an empty list so the adapter never receives null.
                hx_b_qualityRevises =bSql.GetPlanLocal(rc);
                if(hx_b_qualityRevises ==null){
                    hx_b_qualityRevises =new ArrayList<HX_B_QualityReviseAndReview>();
                }
                adapter.update(hx_b_qualityRevises);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                },500);
            }
        }).start();
    }
    /**
     * Runs the local query on a worker thread using ReviseStatus, OrderBy, IsDelay, DateAfter and
     * precinctID, then switches to the UI thread to show the result or the empty text.
     */
    void initDataByQuery(){
        showLoadingMessage();
        new Thread(new Runnable(){
            public void run(){
                hx_b_qualityRevises.clear();
                hx_b_qualityRevises =bSql.GetPlanLocalByQuery(rc,ReviseStatus,OrderBy,IsDelay,DateAfter,precinctID);
                if(hx_b_qualityRevises ==null){
                    hx_b_qualityRevises =new ArrayList<HX_B_QualityReviseAndReview>();
                }

                // The deadline filter happens in memory. DateAfter 1 means today only (targetDay
                // 0); 3, 7 and 15 mean up to that many days ahead. Any other value falls back to
                // today.
                if(DateAfter != -99){ //处理剩余几天分类
                    List<HX_B_QualityReviseAndReview> tempList = new ArrayList<>();
                    int targetDay = 0;
                    switch (DateAfter) {
                        case 1:
                            targetDay = 0;
                            break;
                        case 3:
                            targetDay = 3;
                            break;
                        case 7:
                            targetDay = 7;
                            break;
                        case 15:
                            targetDay = 15;
                            break;
                        default:
                            targetDay = 0;
                    }
                    for(HX_B_QualityReviseAndReview temp:hx_b_qualityRevises){
                        String d = DataUtils.getDateTimeFormatCustom(temp.ReviseLimit, "yyyyMMdd");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String date = formatter.format(new Date());
                        long gap = 0;
                        try {
                            // Both dates are reduced to yyyyMMdd before parsing, so the gap counts
                            // whole days. For example, a deadline two days ahead gives gap 2,
                            // which passes a 3-day window; yesterday gives -1 and is dropped. A
                            // record whose date fails to parse is logged and left out.
                            gap = (formatter.parse(d).getTime() - formatter.parse(date).getTime()) / 1000 / 60 / 60 / 24;
                            if(gap <= targetDay && gap >= 0){
                                tempList.add(temp);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Clears and refills the same list object, so the reference the adapter will
                    // receive stays the same.
                    hx_b_qualityRevises.clear();
                    hx_b_qualityRevises.addAll(tempList);
                }

                HXQualityCheckReviseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(hx_b_qualityRevises.size()>0){
                           empty_txt.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }else{
                            empty_txt.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        adapter.update(hx_b_qualityRevises);
                        // Jumps to the first row only after a sort or filter change, and only when
                        // there is a row to select.
                        if(hx_b_qualityRevises.size()>0&&IsToTop){
                            listView.setSelection(0);
                            IsToTop=false;
                        }
                        dialogDismiss();
                    }
                });
            }
        }).start();
    }


    /**
     * Two-step download. Reasons and solutions are fetched on a worker thread first; only when
     * that succeeds is the plan request posted through mHandler to mHttpTask. Its result arrives
     * later through the HTTP callbacks.
     */
    void runnable(final Boolean isDialog){
        if (isDialog) showLoadingMessage();

        new Thread(new Runnable() {
            @Override
            public void run() {
                rc=runRunnableGetReviseReasonAndSolution();
                // 原因和措施下载完成后请求整改计划
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A negative code means the reason/solution step failed. The dialog is
                        // closed and the plan request is never sent.
                        if(rc.Code<0){
                            dialogDismiss();
                            toastShow(rc.Summary, Toast.LENGTH_SHORT);
                            return;
                        }
                        BaseRequestBean baseRequestBean=new BaseRequestBean();
                        HX_B_QualityReviseAndReview hx_b_qualityRevise=new HX_B_QualityReviseAndReview();
                        baseRequestBean.t=hx_b_qualityRevise;
                        baseRequestBean.Data=hx_b_qualityRevise.getReqData();
                        mHttpTask.doRequest(baseRequestBean);
                    }
                });
            }
        }).start();
    }

    /**
     * Blocking request, so it must run off the UI thread. It writes into the shared rc field: the
     * save result on success, or code -100 with a message when the response is null or
     * unsuccessful.
     */
    private ReturnCodeE runRunnableGetReviseReasonAndSolution(){
        BaseRequestBean baseRequestBean=new BaseRequestBean();
        HX_B_QualityReviseReasonAndSolution reasonAndSolution=new HX_B_QualityReviseReasonAndSolution();
        baseRequestBean.t=reasonAndSolution;
        baseRequestBean.Data=reasonAndSolution.getReqData();
        BaseResponseData baseResponseData=mHttpTask.doSyncRequest(baseRequestBean);
        if(baseResponseData != null && baseResponseData.isSuccess()){
            rc=bSql.saveReviseReasonAndSolution(baseResponseData.records,rc);
        }else {
            rc.Code=-100;
            rc.Summary="整改原因和措施下载失败！";
        }
        return rc;
    }


    /**
     * Builds the popup data. Sort options use ids 0 to 3, with the default selected. Filter groups
     * are -1 (none), 0 (overdue, options 1 yes and 0 no) and 1 (deadline, options 1, 3, 7 and 15).
     * The deadline option ids match the cases initDataByQuery switches on.
     */
    void initPopDate(){
        HxPopLeftE hxPopLeftE= new HxPopLeftE();
        hxPopLeftE.name="默认排序";
        hxPopLeftE.LeftItemId=0;
        hxPopLeftE.isSelect=true;
        onlyleftEs.add(hxPopLeftE);
        HxPopLeftE hxPopLeftE1= new HxPopLeftE();
        hxPopLeftE1.name="检查项目";
        hxPopLeftE1.LeftItemId=1;
        onlyleftEs.add(hxPopLeftE1);
        HxPopLeftE hxPopLeftE2= new HxPopLeftE();
        hxPopLeftE2.name="检查点";
        hxPopLeftE2.LeftItemId=2;
        onlyleftEs.add(hxPopLeftE2);
        HxPopLeftE hxPopLeftE3= new HxPopLeftE();
        hxPopLeftE3.name="整改期限";
        hxPopLeftE3.LeftItemId=3;
        onlyleftEs.add(hxPopLeftE3);

        HxPopRightE hxPopRightE=new HxPopRightE();
        rightEs=new ArrayList<>();

        HxPopLeftE hxPopLeftE_0= new HxPopLeftE();
        hxPopLeftE_0.isSelect=true;
        hxPopLeftE_0.LeftItemId=-1;
        hxPopLeftE_0.name="无";
        HxPopRightE hxPopRightE0 = new HxPopRightE();
        hxPopRightE0.name="无";
        hxPopRightE0.rightItemId=-1;
        hxPopRightE0.isSelect=true;
        rightEs.add(hxPopRightE0);
        hxPopLeftE_0.rightEs= rightEs;
        leftEs.add(hxPopLeftE_0);

        rightEs=new ArrayList<>();
        HxPopLeftE hxPopLeftE_10= new HxPopLeftE();
        hxPopLeftE_10.LeftItemId=0;
        hxPopLeftE_10.name="是否超时";
        HxPopRightE hxPopRightE01 = new HxPopRightE();
        hxPopRightE01.name="是";
        hxPopRightE01.rightItemId=1;
        rightEs.add(hxPopRightE01);
        HxPopRightE hxPopRightE02 = new HxPopRightE();
        hxPopRightE02.name="否";
        hxPopRightE02.rightItemId=0;
        rightEs.add(hxPopRightE02);
        hxPopLeftE_10.rightEs= rightEs;
        leftEs.add(hxPopLeftE_10);

        rightEs=new ArrayList<>();
        HxPopLeftE hxPopLeftE_11= new HxPopLeftE();
        hxPopLeftE_11.LeftItemId=1;
        hxPopLeftE_11.name="整改期限";
        HxPopRightE hxPopRightE11 = new HxPopRightE();
        hxPopRightE11.name="今天";
        hxPopRightE11.rightItemId=1;
        rightEs.add(hxPopRightE11);
        HxPopRightE hxPopRightE12 = new HxPopRightE();
        hxPopRightE12.name="未来3天";
        hxPopRightE12.rightItemId=3;
        rightEs.add(hxPopRightE12);
        HxPopRightE hxPopRightE13 = new HxPopRightE();
        hxPopRightE13.name="未来7天";
        hxPopRightE13.rightItemId=7;
        rightEs.add(hxPopRightE13);

        HxPopRightE hxPopRightE14= new HxPopRightE();
        hxPopRightE14.name="未来15天";
        hxPopRightE14.rightItemId=15;
        rightEs.add(hxPopRightE14);
        hxPopLeftE_11.rightEs= rightEs;
        leftEs.add(hxPopLeftE_11);

        // 点击事件回调
        hxPopListener   = new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> hxPopLeftEList , String rightName, int leftId, int rightId, int type) {
                if(leftId==0){
                    if(rightName!=null){
                        ctbOrderBy.setText(rightName);
                        // The chosen id becomes the sort order for the query. A null name resets
                        // OrderBy to -99 without running a new query.
                        OrderBy=rightId;
                        IsToTop=true;
                        initDataByQuery();
                    }else{
                        ctbOrderBy.setText("排序");
                        OrderBy=-99;
                    }
                    onlyleftEs=hxPopLeftEList;
                }
                if(leftId==1){
                    if(rightName!=null){
                        if(rightId!=-1&&rightId!=-99){
                            ctbCondition.setText(rightName);
                        }else{
                            ctbCondition.setText("筛选");
                        }

                        // Switches on the group ids defined above and stores type as that group's
                        // value. Picking one group clears the other, so IsDelay and DateAfter are
                        // never both active.
                        switch (rightId)
                        {
                            case 0:  //是否超时
                                IsDelay=type;
                                DateAfter=-99;
                                break;
                            case 1:  //整改期限
                                IsDelay=-99;
                                DateAfter=type;
                                break;
                            case -1:
                                IsDelay=-99;
                                DateAfter=-99;
                                break;
                        }

                        IsToTop=true;
                        initDataByQuery();
                    }else{
                        ctbCondition.setText("筛选");
                        IsDelay=-99;
                        DateAfter=-99;
                    }
                    leftEs=hxPopLeftEList;
                }
                // After any choice, both toggles are unchecked and the popup reference is dropped,
                // so the next check builds a fresh window.
                ctbCondition.setChecked(false);
                ctbOrderBy.setChecked(false);
                popupWindow=null;
            }
        };


    }

    /**
     * Sets the default toggle labels and builds the popup data. The listener reads ctbOrderBy and
     * ctbCondition, which are assigned here.
     */
    private void initListCondition(){
        ctbOrderBy=findViewById(R.id.ctbOrderBy);
        ctbOrderBy.setText("排序");

        ctbCondition=findViewById(R.id.ctbCondition);
        ctbCondition.setText("筛选");
        initPopDate();
    }

    /**
     * Updates the two badges. The upload badge shows how many records need uploading. The download
     * badge shows NUM while the local pending tasks plus the upload queue fall short of it; for
     * example, NUM 10 with 6 local and 2 queued gives 8 < 10, so "10" is shown. It runs database
     * queries on the calling thread.
     */
    private void setBottomData(){
        hx_b_qualityRevisesNeedUpLoad=bSql.GetPlanNeedUpLoad(rc);
        if(hx_b_qualityRevisesNeedUpLoad.size()>0){
            txvUpCount.setVisibility(View.VISIBLE);
        }else{
            txvUpCount.setVisibility(View.GONE);
        }
        txvUpCount.setText(""+hx_b_qualityRevisesNeedUpLoad.size());
        if(NUM>0&&(bSql.GetPlanLocalByQuery(rc,0,0,-99,DateAfter,precinctID).size()+hx_b_qualityRevisesNeedUpLoad.size())<NUM){
            txvDownCount.setText(""+NUM);
            txvDownCount.setVisibility(View.VISIBLE);
        }else{
            txvDownCount.setVisibility(View.GONE);
        }

    }

    /**
     * Refreshes the list and badges each time the screen returns, for example from the detail
     * screen. All click listeners are attached again here, replacing the earlier ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initDataByQuery();
        //  初始化底部数据
        setBottomData();

        //返回
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 弹出列表
         */
        txvTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built only once and then reused, so selection changes made in
                // onActivityResult persist.
                if(menuListItems==null||menuListItems.size()==0) {
                    menuListItems = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        CornersMenuObejct st = new CornersMenuObejct();
                        if(i==1){
                            st.title = "已整改任务";
                            st.titleId = 2;
                            st.isSelect = false;
                        }else if(i==0){
                            st.title = "待整改任务";
                            st.titleId = 0;
                            st.isSelect = false;
                        }
                        if(ReviseStatus==i){
                            st.isSelect = true;
                        }
                        menuListItems.add(st);
                    }
                }
                // Reuses this activity's launch intent and retargets it to the dialog. The menu
                // items go through a static setter, and the result comes back under request code
                // 1000.
                Intent intent = getIntent();
                intent.setClass(HXQualityCheckReviseActivity.this, CornersMenuDialog.class);
                // 是否显示分割线
                intent.putExtra("isShowSplitLine", false);
                // 箭头位置
                intent.putExtra("trianglePosition", 0);
                // 右侧无空格
                intent.putExtra("isClearRightSpace", false);
                intent.putExtra("exitAnim", R.anim.basic_push_top_out);
                CornersMenuDialog.setMenuListItems(menuListItems);
                startActivityForResult(intent, 1000);
            }
        });
        //下载
        lnlDown.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 若有待上传的内容则提示
                if (hx_b_qualityRevisesNeedUpLoad.size() > 0) {
                    toastShow("您必须先上传，整改完成的数据", Toast.LENGTH_SHORT);
                    return;
                }
                runnable(true);
            }
        });

        //上传
        lnlUp.setOnClickListener(new OnNoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // Nothing to send; the uploader is only started when at least one record is
                // flagged.
                if (hx_b_qualityRevisesNeedUpLoad.size() == 0) {
                    toastShow("无整改完成的数据", Toast.LENGTH_SHORT);
                    return;
                }
                //上传
                mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);

            }
        });

        //item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(HXQualityCheckReviseActivity.this,HXQualityCheckReviseDetailActivity.class);
                // The position indexes hx_b_qualityRevises, which is the same list last handed to
                // the adapter.
                intent.putExtra("ID",hx_b_qualityRevises.get(position).ID);
                startActivity(intent);
            }
        });
        //排序
        ctbOrderBy.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                // The sort and filter popups exclude each other: opening one unchecks the other
                // toggle. Each opening builds a new window from the current option list.
                if(isChecked){
                    ctbCondition.setChecked(false);
                    hxPopWindowList2View = new HxPopWindowList2View(0,getBaseContext(), onlyleftEs,hxPopListener );
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(findViewById(R.id.ctbOrderBy));
                    hxPopWindowList2View.setShowClearView(false);
                }
            }
        });
        //筛选
        ctbCondition.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                if(isChecked){
                    ctbOrderBy.setChecked(false);
                    hxPopWindowList2View = new HxPopWindowList2View(1,getBaseContext(), leftEs,hxPopListener );
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(findViewById(R.id.ctbCondition));
                    hxPopWindowList2View.setShowClearView(false);
                }
            }
        });



    }


    @Override
    public List Upload_GetList(ReturnCodeE rc) {



        // 组装上传列表
        hxReviseUpdate=new ArrayList<HxReviseUpLoad>();
        for(HX_B_QualityReviseAndReview temp: hx_b_qualityRevisesNeedUpLoad){
            HxReviseUpLoad  hxReviseUp=new HxReviseUpLoad();
            hxReviseUp.ID=temp.ID;
            hxReviseUp.PlanSolutionList =temp.PlanSolutionList;
            hxReviseUp.ReviseAction=temp.ReviseAction;
            hxReviseUp.ReviseDate=DataUtils.getDateTimeFormatLong(temp.ReviseDate);
            hxReviseUp.ReasonType=temp.ReasonType;
            hxReviseUp.ReviseReason=temp.ReviseReason;

            hxReviseUp.Revise2ndReason=temp.Revise2ndReason;
            hxReviseUp.ReviseReason1=temp.ReviseReason1;
            hxReviseUp.Revise2ndReason1=temp.Revise2ndReason1;

            hxReviseUp.ReviseSolution=temp.ReviseSolution;
            hxReviseUp.ReviseUserID=temp.ReviseUserID;
            hxReviseUp.ReviseActionMode=temp.ReviseActionMode;
            hxReviseUpdate.add(hxReviseUp);

        }
        return hxReviseUpdate;

    }

    @Override
    public BaseResponseData Upload_Do(List data) {
        BaseRequestBean bean=null;
        // Casts the first element to HxReviseUpLoad and lets it build one request for the whole
        // list, so the list must be non-empty and hold only HxReviseUpLoad. The request is sent
        // synchronously.
        HxReviseUpLoad hxReviseUpLoad=(HxReviseUpLoad) data.get(0);
        bean= hxReviseUpLoad.Upload(data);
        return mHttpTask.doSyncRequest(bean);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List data, int iFileKind, ReturnCodeE rc) {
        String strIDsAll = "";
        for(HxReviseUpLoad hxReviseUpLoad :(List<HxReviseUpLoad>)data){
            // Joins the ids with commas; for example, ids 5 and 9 give "5,9". The result feeds the
            // In(...) clause, which selects photos of this file kind that are not yet uploaded.
            strIDsAll = strIDsAll + (strIDsAll.length() > 0 ? "," : "") + hxReviseUpLoad.ID;
        }

        String strPjID = strIDsAll;
        B_Photo_Sql sql = new B_Photo_Sql(HXQualityCheckReviseActivity.this);
        return  sql.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + strPjID + ") and FileKind=" + iFileKind,rc);
    }

    @Override
    public void onUpload_Succ(String strMessage) {

        toastShow(strMessage, 500);
        //更新本地状态
        for(HX_B_QualityReviseAndReview temp: hx_b_qualityRevisesNeedUpLoad){
            temp.IsNeedUpLoad=0;
            bSql.updateHX_B_QualityRevise(temp,rc);
            NUM--;
        }
        setBottomData();
        dialogDismiss();
    }
    @Override
    public void onHttpSuccess(BaseResponseData baseData, String taskCode) {

        super.onHttpSuccess(baseData, taskCode);
        // A "-1"/"数据为空" response only shows a toast; nothing is merged.
        if (baseData.NWRespCode.equals("-1") && baseData.NWErrMsg.equals("数据为空")) {
            toastShow("数据为空",1000);
            return;
        }
        // Plan records arrive under task code 6140. Records with PrecinctID 0 call setPricint
        // first; all records are then merged by Get_DownRevisePlanFromLocal, and the badges and
        // list are refreshed.
        if(taskCode.equals("6140")){
            hx_b_qualityRevises =baseData.records;
            List<HX_B_QualityReviseAndReview> hx_b_qualityRevisesAll=new ArrayList<HX_B_QualityReviseAndReview>();
            for(HX_B_QualityReviseAndReview temp : hx_b_qualityRevises){
                if(temp.PrecinctID==0){
                    temp.setPricint();
                    hx_b_qualityRevisesAll.add(temp);
                }else{
                    hx_b_qualityRevisesAll.add(temp);
                }
            }
            hx_b_qualityRevises=bSql.Get_DownRevisePlanFromLocal(hx_b_qualityRevisesAll,rc);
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
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1000:   //任务状态选择
            {
                int selectItem = data.getIntExtra("clickPostion", -1);
                ReviseStatus = menuListItems.get(selectItem).getTitleId();
                txvTopTitle.setText(menuListItems.get(selectItem).getTitle());
                for(int i=0;i<menuListItems.size();i++){
                    menuListItems.get(i).isSelect = false;
                }
                menuListItems.get(selectItem).isSelect = true;

            }
            break;

        }
    }

    @Override
    public ReturnCodeE Upload_CallBack(List data) {
        return null;
    }
}

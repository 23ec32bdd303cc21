/*
 * Builds the home screen of pending items. It fetches a summary object, turns each of its non-null
 * MatterDetailE fields into a list row, replaces some counts with values from local databases and
 * the patrol SDK, sorts the rows by a fixed order table and shows the total unread count on a
 * badge. It also shows the user's work menus as a paged grid of four items per page, shows a dot
 * for unread push messages, and uploads the device location once. Setup runs in a fixed order:
 * onCreateView calls initView and then initData, so every view exists before any adapter or load
 * starts. Most server responses return through onHttpSuccess, which picks a branch by tag.
 * lstMatter, srcByOrder and oldQualityPlan are shared by those branches, the sort comparators and
 * MatterAdapter.
 */
package com.brirador.wygljava.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hd.patrolsdk.modules.chat.view.listener.ChatListener;
import com.hd.patrolsdk.modules.check.interfaces.PostMainDataChangeListner;
import com.hd.patrolsdk.sdk.PatrolSDK;
import com.hd.patrolsdk.sdk.query.CommonQueryType;
import com.hd.patrolsdk.sdk.query.QueryInstruction;
import com.hd.patrolsdk.sdk.query.QueryPaidService;
import com.hd.patrolsdk.sdk.query.QueryPatrolTasks;
import com.jaeger.library.StatusBarUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.audit.AuditMainActivity;
import com.brirador.wygljava.activity.matter.MatterDoc;
import com.brirador.wygljava.activity.matter.MatterFlowTodo;
import com.brirador.wygljava.activity.matter.MatterMail;
import com.brirador.wygljava.activity.matter.MatterNews;
import com.brirador.wygljava.activity.matter.MatterTimer;
import com.brirador.wygljava.activity.matter.MatterWeeklyPlanSummary;
import com.brirador.wygljava.activity.matter.MessageCenter;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.activity.qualityReCheck.HXQualityCheckReviewActivity;
import com.brirador.wygljava.activity.qualityRevise.HXQualityCheckReviseActivity;
import com.brirador.wygljava.activity.service.ServiceList;
import com.brirador.wygljava.activity.task.HXTaskAddAndModifyActivity;
import com.brirador.wygljava.activity.task.HXTaskListActivity;
import com.brirador.wygljava.adapter.CommonPagerAdapter;
import com.brirador.wygljava.agent.Factory.LocalTask;
import com.brirador.wygljava.agent.Factory.TaskFactory;
import com.brirador.wygljava.agent.data.bean.matter.BMatterInfo;
import com.brirador.wygljava.agent.data.bean.matter.BImagePager;
import com.brirador.wygljava.agent.data.bean.matter.BMatterQualityPlanToday;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.matter.BMobileTokenKeyLocation;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.bean.system.B_SystemCustomModule_Sql;
import com.brirador.wygljava.agent.data.bean.work.BWorkInfo;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.matter.MobileTokenKeyLocationE;
import com.brirador.wygljava.agent.data.entity.matter.matterList.MatterDetailE;
import com.brirador.wygljava.agent.data.entity.matter.matterList.MatterDetailRecordE;
import com.brirador.wygljava.agent.data.entity.matter.matterList.MatterUiSrcE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BadgeUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.house.CheckHouseProblemActivity;
import com.brirador.wygljava.house.fragment.CheckHouseUnReadFragment;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.SlideShowView;
import com.brirador.wygljava.views.basic_views.WrapContentViewPager;
import com.soldatix.saoma.MipcaActivityCapture;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 要事页面
 */
public class MatterFragment extends BaseFragment{
    private final String TAG = "MatterFragment";

    /**
     * Request code for the QR scanner started from the left top-bar button; onActivityResult
     * matches it to pass the scan result on.
     */
    private final int MATTER_QRCODE_SCAN = 10;
    /**
     * Request code for the precinct picker opened before the service list; onActivityResult checks
     * it together with a result code of 1.
     */
    private final int ACTIVITY_SERVICDE = 109;

    /******************** 控件 **********************/
    public TextView mainTopBarTitle;
    public TextView mainTopBarCenterBtn;
    public TextView txvTopRight;
    /**
     * Top-bar containers; their click listeners are attached in onResume, not in initView.
     */
    public FrameLayout main_topbar_right;
    public FrameLayout main_topbar_left;

    /** 消息未读 */
    public ImageView imvMsgUnRead;

    /**
     * Pull-to-refresh container. Its listener reruns the matter, work, image and quality-count
     * loads, and onHttpFinish ends the refresh animation.
     */
    private PullToRefreshScrollView matter_pull_refresh_scrollview;
    // 轮播图
    private SlideShowView image_pager;
    // 要事列表
    private FullSizeListView lsvMatter;

    // 我的工作
    private LinearLayout lnlWork;
    private WrapContentViewPager vpWork;
    private RadioGroup rgWork;

    /** 照片上传 */
    private LinearLayout lnlTakePhoto;
    private LinearLayout lnlPhotoEmpty;
    /**
     * Total unread badge. It is looked up in the host activity's layout, not in this fragment's
     * view, so it is found only if the activity layout contains that id.
     */
    private TextView txvMatterUnReadCount;

    /**
     * Shared result holder for bllOff calls. The 251301 branch overwrites it with the result of
     * saveMatterWorkMenus, and its Code decides whether the pager is rebound.
     */
    private ReturnCodeE rc;
    /**
     * Local store for the work menus. Its getMatterWorkMenusIsCustom result decides whether
     * runRunnableGetWork reads menus locally or asks the server.
     */
    private B_SystemCustomModule_Sql bllOff;

    /**
     * Backing list of adpMatter. ArrayAdapter keeps this same list reference, so every change here
     * followed by notifyDataSetChanged redraws the list.
     */
    private List<MatterDetailE> lstMatter;
    private MatterAdapter adpMatter;

    /**
     * Maps a RecordType to its display order, icon and empty-state text. Both sort comparators and
     * MatterAdapter read from it.
     */
    private SparseArray<MatterUiSrcE> srcByOrder;

    /**
     * Receiver that reloads work menus on a local broadcast; it is kept in this field so onDestroy
     * can unregister it.
     */
    private BroadcastReceiver updateWorkReceiver;

    /**
     * Work menu items that the pager shows. Each page adapter gets a subList view of this list,
     * not a copy.
     */
    private List<WorkMenuE> lstWork = new ArrayList<>();

    public MatterFragment() {

    }

    /**
     * Views must be bound before initData runs, because initData sets the list adapter and changes
     * view visibility.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matter, container, false);
        initView(view);
        // Makes the status bar translucent over the title bar, using the fragment's own inflated
        // view.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), view.findViewById(R.id.main_titile_bar));
        initData();
        return view;
    }

    /**
     * Finds views in two places. Most come from the fragment layout, but the unread badge and the
     * two photo-upload views come from the host activity, which is attached by the time
     * onCreateView runs.
     */
    private void initView(View view) {
        mainTopBarTitle = view.findViewById(R.id.main_topbar_title);
        mainTopBarTitle.setText("要事");
        mainTopBarCenterBtn = view.findViewById(R.id.main_topbar_center_btn);
        mainTopBarCenterBtn.setVisibility(View.GONE);
        txvTopRight = view.findViewById(R.id.txvTopRight);
        main_topbar_right = view.findViewById(R.id.main_topbar_right);
        main_topbar_left = view.findViewById(R.id.main_topbar_left);
        imvMsgUnRead = view.findViewById(R.id.imvMsgUnRead);
        imvMsgUnRead.setVisibility(View.GONE);

        matter_pull_refresh_scrollview = view.findViewById(R.id.matter_pull_refresh_scrollview);
        image_pager = view.findViewById(R.id.image_pager);
        lsvMatter = view.findViewById(R.id.lsvMatter);

        lnlWork = view.findViewById(R.id.lnlWork);
        vpWork = view.findViewById(R.id.vpWork);
        rgWork = view.findViewById(R.id.rgWork);

        // The field name says count0 while the id ends in 0; it is a view in the activity that is
        // shared with other screens, not part of this fragment's layout.
        txvMatterUnReadCount = getActivity().findViewById(R.id.txvMatterUnReadCount0);
        /** 照片上传 */
        lnlTakePhoto = getActivity().findViewById(R.id.lnlTakePhoto);

        lnlPhotoEmpty = getActivity().findViewById(R.id.lnlPhotoEmpty);

    }

    /**
     * Builds the order table, attaches the list adapter, toggles the photo entry and starts every
     * initial load. The first matter load passes true, so it takes the LocalTask path; onResume
     * later repeats the load through the HTTP path.
     */
    private void initData() {
        // Keys are RecordType values, and the first constructor argument is the Order used for
        // sorting. Type 10 has order 0 and sorts first, type 6 has order 1 and comes next, and
        // type 12 has order 12 and comes last among the mapped types. There are 13 keys, 0 to 12,
        // which MatterAdapter's range check depends on.
        srcByOrder = new SparseArray<MatterUiSrcE>(){{
            put(10, new MatterUiSrcE(0,R.drawable.matter_icon_message, "当前没有新消息"));//消息
            put(6, new MatterUiSrcE(1,R.drawable.matter_icon_check, "当前没有任何待办检查"));//待办检查
            put(7, new MatterUiSrcE(2,R.drawable.matter_icon_revise, "当前没有任何整改内容"));//待整改内容
            put(8, new MatterUiSrcE(3,R.drawable.matter_icon_review, "当前没有需要您处理的复核"));//待复核
            put(9, new MatterUiSrcE(4,R.drawable.matter_icon_task, "当前没有需要您处理的任务"));//待办任务

            // From here on, icons are looked up by resource name at runtime through
            // Utils.getResIdByName; the entries above use R.drawable constants directly.
            put(11, new MatterUiSrcE(5,Utils.getResIdByName(getActivity(),"matter_icon_service_2"), "当前没有需要您处理的报事"));//待处理报事
            put(0, new MatterUiSrcE(6,Utils.getResIdByName(getActivity(),"matter_icon_wf_2"), "当前没有需要您审批的流程"));//待办流程
            put(1, new MatterUiSrcE(7,Utils.getResIdByName(getActivity(),"matter_icon_mail_2"), "没人给你发邮件哦"));//未读邮件
            put(3, new MatterUiSrcE(8,Utils.getResIdByName(getActivity(),"matter_icon_news_2"), "没有可查看的新闻公告"));//新闻公告
            put(5, new MatterUiSrcE(9,Utils.getResIdByName(getActivity(),"matter_icon_doc_2"), "没有可查看的收文"));//收文
            put(2, new MatterUiSrcE(10,Utils.getResIdByName(getActivity(),"matter_icon_msg_2"), "这里静悄悄的，似乎还没人@你"));//未读@消息
            put(4, new MatterUiSrcE(11,Utils.getResIdByName(getActivity(),"matter_icon_plan_2"), "没有可查看的计划和总结"));//待完成计划、总结
            put(12, new MatterUiSrcE(12,Utils.getResIdByName(getActivity(),"matter_icon_sj_2"), "当前没有需要您处理的审计"));//待完成审计
        }};
        lstMatter = new ArrayList<>();
        adpMatter = new MatterAdapter(getActivity(), lstMatter, true);
        lsvMatter.setAdapter(adpMatter);

        // The photo-upload entry and its placeholder are shown only when the stored flag is
        // exactly 1; any other value hides both.
        if(LocalStoreSingleton.getInstance().getIsShowStartTask() == 1){
            lnlTakePhoto.setVisibility(View.VISIBLE);
            lnlPhotoEmpty.setVisibility(View.VISIBLE);
        }else {
            lnlTakePhoto.setVisibility(View.GONE);
            lnlPhotoEmpty.setVisibility(View.GONE);
        }


        // A fresh result holder is created before the first bllOff call in runRunnableGetWork.
        rc = new ReturnCodeE();

        bllOff = B_SystemCustomModule_Sql.getInstance(getActivity());

        // The local matter load comes first. The work load may bind straight from local custom
        // menus, and the receiver is registered last so broadcasts only arrive after bllOff is
        // set.
        runRunnableGetMatter(true);
        runRunnableGetWork();
        runRunnableImage();
        runRunnableGetOldQualityToday();
        runRunnableGetLocationAndUpload();
        registerUpdateWorkReceiver();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Helper fragment that loads house-check unread counts. It is created on the first matter
     * response and asked to reload on later responses; its results come back through notifyMsg.
     */
    private CheckHouseUnReadFragment mCheckHouseUnReadFragment;//验房红点获取类
    /**
     * method desc：初始化验房fragment
     */
    private void initCheckHouse() {
        // On the first call the fragment is added without a container, under this fragment's tag.
        // commit is asynchronous, so setParentFragment runs before the added fragment attaches.
        if (mCheckHouseUnReadFragment == null) {
            mCheckHouseUnReadFragment = new CheckHouseUnReadFragment();
            getFragmentManager().beginTransaction().add(mCheckHouseUnReadFragment, getTag()).commit();
            mCheckHouseUnReadFragment.setParentFragment(this);
        } else {
            // Later matter responses reuse the existing helper and only trigger a reload.
            mCheckHouseUnReadFragment.loadUnRead();
        }
    }

    /**
     * 消息跟新
     * @param matterDetailEList
     */
    public void notifyMsg(List<MatterDetailE> matterDetailEList) {
        // Replaces the house-check rows (types 91 to 93). The loop runs backwards so removing an
        // item does not skip the one after it. For example, [6, 91, 7] with input [91', 92']
        // becomes [91', 92', 6, 7] before updatebindData re-sorts it.
        for (int i = lstMatter.size() - 1; i >= 0; i--) {
            if (lstMatter.get(i).RecordType == 91 || lstMatter.get(i).RecordType == 92
                    || lstMatter.get(i).RecordType == 93) {
                lstMatter.remove(i);
            }
        }
        lstMatter.addAll(0, matterDetailEList);
        LogUtil.e(lstMatter.toString());
        // Recomputes local counts, the badge and the order, so the rows prepended above do not
        // keep their position.
        updatebindData();
        adpMatter.notifyDataSetChanged();
    }

    private void registerUpdateWorkReceiver() {
        // Any local broadcast with action UpdateMatterTopWork reloads the work menus, either from
        // local storage or from the server.
        updateWorkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MatterFragment.this.runRunnableGetWork();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("UpdateMatterTopWork");
        // 注册BroadcastReceiver
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateWorkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the receiver is only created in initData; it is removed through the same
        // LocalBroadcastManager it was registered with.
        if (updateWorkReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateWorkReceiver);
        }
    }

    /**
     * Runs on every resume. It refreshes the message dot, the matter list (HTTP path) and the
     * quality count, and sets each listener again, replacing any set on the previous resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        runRunnableGetUnReadCount();
        main_topbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(),
                        MessageCenter.class);

                startActivity(intent);
            }
        });

        main_topbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shownav = new Intent(getActivity(), MipcaActivityCapture.class);
                // Opens the scanner for a result; onActivityResult passes the scanned text to
                // MainActivity.gotoCheck.
                startActivityForResult(shownav, MATTER_QRCODE_SCAN);
            }
        });

        runRunnableGetMatter(false);
        runRunnableGetOldQualityToday();
        // A pull to refresh reloads the matters over HTTP, the work menus, the banner and today's
        // check count; onHttpFinish stops the spinner.
        matter_pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                MatterFragment.this.runRunnableGetMatter(false);
                MatterFragment.this.runRunnableGetWork();
                MatterFragment.this.runRunnableImage();
                MatterFragment.this.runRunnableGetOldQualityToday();
            }
        });

        lsvMatter.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes lstMatter directly, because the list adapter is
                // backed by that same list.
                gotoMatterDetail(i);
            }
        });

        lnlTakePhoto.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), HXTaskAddAndModifyActivity.class);
                startActivity(i);
            }
        });

        // Keeps the dot indicator in step with paging. Page index n checks radio child n, and
        // bindWorkViewPager creates exactly one dot per page.
        vpWork.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                rgWork.check(rgWork.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Uses its own HttpTask with an inline callback instead of mHttpTask. Only a 251301 response
     * with a non-empty record list is read: the first record's UnReadPushMsgCount shows the
     * top-bar dot when it is above 0. Failures are ignored, so the dot keeps its previous state.
     */
    private void runRunnableGetUnReadCount(){
        BaseRequestBean<BMessageCenter> b = new BaseRequestBean<>();
        BMessageCenter bll = new BMessageCenter();
        b.t = bll;
        b.Data = bll.setMessageUnReadedCount();
        new HttpTask(getActivity(), new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData data, String tag) {
                // This callback is separate from the fragment's own onHttpSuccess, which treats
                // the same tag as the work-menu response.
                if(tag.equals("251301")){
                    List<JSONObject> record = data.Record;

                    if(record != null && !record.isEmpty()){
                        int unReadCount = record.get(0).getIntValue("UnReadPushMsgCount");
                        MatterFragment.this.imvMsgUnRead.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
                        // Refreshes the badge state after the unread dot changes.
                        BadgeUtils.markerChange();
                    }
                }
            }

            @Override
            public void onHttpFailure(BaseResponseData data, String tag) {

            }

            @Override
            public void onHttpFinish() {

            }
        }).doRequest(b, false);
    }

    /**
     * true sends the request through LocalTask, false through the task that TaskFactory picks for
     * tag 253201. The fragment is passed as the listener in both cases, and onHttpSuccess accepts
     * both tag 2532 and tag 253201 as the matter response.
     */
    private void runRunnableGetMatter(boolean isLocalWf){
        BaseRequestBean<BMatterInfo> b = new BaseRequestBean<>();
        BMatterInfo bll = new BMatterInfo();
        b.t = bll;
        b.Data = bll.getReqData();

        if(isLocalWf) {
            new LocalTask(getActivity(), this).doRequest(b);
        }
        else{
            new TaskFactory(getActivity(), mHttpTask, this, "253201").mTask.doRequest(b);
        }
    }

    /**
     * When locally customized menus exist, it binds them at once with no network call. Otherwise
     * it asks the server, and the 251301 branch of onHttpSuccess filters, saves and binds the
     * reply.
     */
    private void runRunnableGetWork(){
        if(bllOff.getMatterWorkMenusIsCustom(rc)){
            lstWork.clear();
            lstWork.addAll(bllOff.getMatterWorkMenus(rc));

            bindWorkViewPager(lstWork);
        }
        else{
            BaseRequestBean<BWorkInfo> b = new BaseRequestBean<>();
            BWorkInfo bll = new BWorkInfo();
            b.t = bll;
            b.Data = bll.getReqDataAtMatter();
            mHttpTask.doRequest(b);
        }
    }


    /**
     * Server count of today's to-do checks, taken from the RecordCount of the 253202 response. It
     * stays 0 until that response arrives. modifyCommonCheckMatterByLocal subtracts the local
     * count of plans not yet uploaded from it.
     */
    private int oldQualityPlan = 0;
    /// <summary>
    /// 要事页面查询
    /// </summary>
    private void runRunnableGetOldQualityToday()
    {
        BaseRequestBean<BMatterQualityPlanToday> b = new BaseRequestBean<>();
        BMatterQualityPlanToday bll = new BMatterQualityPlanToday();
        b.t = bll;
        b.Data = bll.getReqData();
        mHttpTask.doRequest(b);
    }


    /**
     * Routes each response by tag: matter summary, work menus, today's check count, or banner
     * images.
     */
    @Override
    public void onHttpSuccess(BaseResponseData data, String tag) {
        super.onHttpSuccess(data, tag);

        if(tag.equals("2532") || tag.equals("253201")){
            // The matter list is cleared even when the summary is null, so an empty reply empties
            // the screen. initCheckHouse and the patrol counts still run in that case.
            BMatterInfo bmi = (BMatterInfo)data.record;
            lstMatter.clear();
            if(null != bmi){

                bindData(bmi);
            }
            // Runs after bindData. The helper's rows arrive later through notifyMsg, which drops
            // any older house-check rows before adding its own.
            initCheckHouse();
            //巡更SDK信息获取
            loadPatrolSDKCount();
        }
        else if(tag.equals("251301")){
            List<JSONObject> record = data.Record;

            // lstWork is cleared before the record is checked, so an empty reply saves an empty
            // menu list.
            lstWork.clear();
            if(record != null && !record.isEmpty()){
                // 是否设置为新服务管理
                LocalStoreSingleton.getInstance().storeIsNewServiceManagement(record.get(0).getIntValue("IsNewServiceManagement"));

                // Only the first record is read. It carries two settings that are stored globally
                // and the Menus array that is parsed below.
                LocalStoreSingleton.getInstance().storeQualityPhotoControl(record.get(0).getString("QualityPhotoControl"));

                List<WorkMenuE> menus = JSON.parseArray(
                        record.get(0).getJSONArray("Menus").toJSONString(), WorkMenuE.class);
                for (WorkMenuE currMenu : menus) {
                    // Menus with an empty MenuID, or whose id is in WorkFragment.PSMenuIDs, are
                    // left out of the grid.
                    if(TextUtils.isEmpty(currMenu.MenuID) || WorkFragment.PSMenuIDs.contains(currMenu.MenuID)){
                        continue;
                    }
                    lstWork.add(currMenu);
                }
            }
            // Menus are saved locally first, and the pager is rebound only when the save reports
            // Code above 0; otherwise the save's Summary is shown as a toast.
            rc = bllOff.saveMatterWorkMenus(lstWork, rc);
            if(rc.Code > 0){
                bindWorkViewPager(lstWork);
            }
            else{
                toastShow(rc.Summary, Toast.LENGTH_SHORT);
            }
        }else if(tag.equals("253202")) {
            //获取到今天要事类型为"我的待办检查单"的数量，记录到全局变量。，用来做要事首页红点-我的待办检查单（计划+自查-已检请求所得）
            this.oldQualityPlan=data.RecordCount;
            // If rows are already bound, the local counts are recomputed now so the check row uses
            // the new server count. If not, bindData reads it when the matter response arrives.
            if(lstMatter.size()>0){
                //此时已经执行了界面更新，所以此处另外执行一遍首页红点刷新
                updatebindData();//采取和本地刷新差不多的方式
            }
        }
        else if(tag.equals("2535")){
            List<BImagePager> records = data.records;
            // An empty banner list hides the slideshow; otherwise the slideshow is shown and
            // filled with the records.
            if(records.size() <= 0){
                image_pager.setVisibility(View.GONE);
            }else{
                image_pager.setVisibility(View.VISIBLE);
                image_pager.init(getActivity(), records);
            }
        }
    }

    /**
     * Runs after each request ends, whatever its tag. The 500 ms delay through mHandler leaves the
     * refresh indicator visible briefly before onRefreshComplete.
     */
    @Override
    public void onHttpFinish() {
        super.onHttpFinish();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                matter_pull_refresh_scrollview.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String tag) {
        // A failed check-count query does not reach super.onHttpFailure, so the base class's
        // failure handling is skipped for that tag only.
        if(tag.equals("253202")) { // 今日待办检查数查询失败时不做处理
            return;
        }
        super.onHttpFailure(data, tag);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void bindWorkViewPager(List<WorkMenuE> lstWork) {
        int count = lstWork.size();
        int dataPageCount = count % 4 > 0 ? count / 4 + 1 : count / 4;

        // The current page is saved before the adapter is replaced, so a refresh keeps the user on
        // the same page when it still exists.
        int currPageIndex = vpWork.getCurrentItem();

        rgWork.removeAllViews();
        List<View> lstPages = new ArrayList<View>();
        for(int i = 0; i < dataPageCount; i++){
            View pageView = LayoutInflater.from(this.getContext()).inflate(R.layout.basic_viewpager_matter_grid_work, null);
            FullSizeGridView gridPage = pageView.findViewById(R.id.gridView);

            // Page i covers items from i*4 up to i*4+4, capped at count. For 9 menus, page 2 gets
            // start 8 and end min(12, 9) = 9, so it holds one item.
            int startIndex = i * 4;
            int endIndex = startIndex + 4;
            int maxIndex = count;
            endIndex = endIndex > maxIndex ? maxIndex : endIndex;
            List<WorkMenuE> lstPageItem = lstWork.subList(startIndex, endIndex);
            WorkAdapter adpWork = new WorkAdapter(getActivity(), lstPageItem);

            gridPage.setAdapter(adpWork);

            lstPages.add(pageView);


            //小圆点指示器
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setBackgroundResource(R.drawable.matter_viewpager_radio_button_bg);
            //去掉RadioButton的button
            radioButton.setButtonDrawable(new BitmapDrawable());
            // Disabled so a tap cannot check a dot; only onPageSelected and the code below check
            // them.
            radioButton.setEnabled(false);
            //定义RadioGroup.LayoutParams
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Utils.dp2px(getActivity(), 10), Utils.dp2px(getActivity(), 3));
            //设置左右的边距
            params.setMargins(Utils.dp2px(getActivity(), 5), 0, Utils.dp2px(getActivity(), 5), 0);
            rgWork.addView(radioButton, params);

        }

        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(lstPages);
        vpWork.setAdapter(pagerAdapter);
        // ViewPager limits the index to the new page count. If the saved page no longer exists,
        // getCurrentItem differs from it and no dot is checked here.
        vpWork.setCurrentItem(currPageIndex, false);
        if(vpWork.getCurrentItem() == currPageIndex && rgWork.getChildAt(currPageIndex) != null){
            rgWork.check(rgWork.getChildAt(currPageIndex).getId());
        }
        // The indicator shows only with more than one page, and the section shows only when there
        // is at least one page.
        rgWork.setVisibility(lstPages.size() > 1 ? View.VISIBLE : View.GONE);
        this.lnlWork.setVisibility(!lstPages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads every non-synthetic field declared on the summary object by reflection. Each non-null
     * field of type MatterDetailE becomes a row, in the order getDeclaredFields returns, which the
     * sort below then replaces. It then applies local counts, sums the unread total, updates both
     * badges, sorts and refreshes.
     */
    private void bindData(BMatterInfo bmi) {
        Field[] fields = bmi.getClass().getDeclaredFields();
        for (Field field : fields) {
            // Synthetic fields are not declared data fields, so they are skipped before the type
            // test.
            if(field.isSynthetic()){
                continue;
            }
            // Needed to read private fields. An exception for one field is printed, that field is
            // skipped and the loop continues.
            field.setAccessible(true);
            try {
                if (field.getType().equals(MatterDetailE.class)
                        && field.get(bmi) != null) {
                    lstMatter.add((MatterDetailE) field.get(bmi));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int count = 0;
        for(MatterDetailE itm : lstMatter){
            //待办检查
            if(itm.RecordType == 6){
                //更新最后一条记录并且更新待办数
                if(LocalStoreSingleton.getInstance().getAppSettingByIndex(0) == 1) {
                    modifyHxCheckMatterByLocal(itm);
                }
                else{
                    modifyCommonCheckMatterByLocal(itm);
                }
            } else if (itm.RecordType == 7) {//整改
                modifyHxCheckReviseMatterByLocal(itm);
            }else if((itm.RecordType == 8)){//复核
                modifyHxCheckReviewMatterByLocal(itm);
            }

            // The sum is taken after the local overrides, so the badge shows the updated counts.
            // Rows with 3, 0 and 2 show "5"; if every row is 0 the badge is hidden.
            count += itm.UnReadCount;
        }

        MatterFragment.this.txvMatterUnReadCount.setText("" + count);
        MatterFragment.this.txvMatterUnReadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        // The launcher icon gets the same total as the in-app badge.
        BadgeUtils.setAppIconCount(getActivity(), count);

        // Sorts by the Order in srcByOrder and returns -1 when the left order is less than or
        // equal to the right one, 1 otherwise. A type missing from the table makes get return
        // null, which throws inside the try and returns -1.
        Collections.sort(lstMatter, new Comparator<MatterDetailE>() {
            @Override
            public int compare(MatterDetailE lhs, MatterDetailE rhs) {
                int less = -1;
                int greater = 1;
                try {
                    int x = srcByOrder.get(lhs.RecordType).Order;
                    int y = srcByOrder.get(rhs.RecordType).Order;
                    return x <= y ? less : greater;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return less;
            }
        });

        adpMatter.notifyDataSetChanged();
    }

    private MatterDetailE bindFirst(){
        String setting = LocalStoreSingleton.getInstance().getAppSetting();
        if(setting.equals("")){
            return null;
        }
        if(setting.charAt(1) != '1'){
            return null;
        }

        MatterDetailE matIm = new MatterDetailE();
        matIm.RecordType = 10;
        matIm.RecordTypeName = "我的聊天";
        matIm.LastRecord = null;
        matIm.UnReadCount = 0;

        return matIm;
    }

    /**
     * Computes the to-do check row from the server count minus the local plans not yet uploaded.
     * For example, a server count of 5 with 2 local plans awaiting upload shows 3. If the stored
     * start date is not today, or is 0, the row shows the raw server count and no last record.
     */
    private void modifyCommonCheckMatterByLocal(MatterDetailE itm){
        if(getActivity() == null){
            return;
        }
        boolean isNewDate = false;
        if(LocalStoreSingleton.getInstance().getStart_NeeddoCheck_Date() != 0) {
            // isNewDate is true only when the stored start date falls on the current day.
            isNewDate = DataUtils.isSameDate(new Date(), new Date(LocalStoreSingleton.getInstance().getStart_NeeddoCheck_Date()));
        }
        //待办检查
        B_QualityPlan_Sql bllQuality = B_QualityPlan_Sql.getInstance(getActivity());
        ReturnCodeE rc = new ReturnCodeE();
        itm.UnReadCount = bllQuality.getUnCheckedCount(LocalStoreSingleton.getInstance().getPrecinctID(), rc);

        // Latest local plan for the current precinct; it fills the row's last-record text below.
        QualityPlanE model = bllQuality.GetLastPlanLocal(rc, LocalStoreSingleton.getInstance().getPrecinctID());
        GetListByQueryE queryE = new GetListByQueryE();

        // A non-zero precinct id adds a precinct filter to the query condition; 0 means no
        // precinct is chosen and only the user filter is applied.
        if(LocalStoreSingleton.getInstance().getPrecinctID() != 0) {
            // Counts this user's plans with IsUpLoad 0 in the current precinct. The condition is
            // appended to a query built by bllQuality.
            queryE.Condition = " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId()
                    + " and a.IsUpLoad=" + 0+" and PrecinctID = "+LocalStoreSingleton.getInstance().getPrecinctID();
            int count = bllQuality.GetByQueryCount(queryE, rc);

            if(isNewDate){
                itm.UnReadCount = oldQualityPlan - count;
                // In the precinct branch the last record is shown only while the difference is
                // positive. The branch below without a precinct shows it whenever a local plan
                // exists, whatever the difference.
                if(itm.UnReadCount > 0) {
                    if (model != null) {
                        if (itm.LastRecord == null) {
                            itm.LastRecord = new MatterDetailRecordE();
                        }
                        itm.LastRecord.CreateUserName = "";
                        // Reformats the plan date from year-month-day into the short month-day
                        // form the row displays.
                        itm.LastRecord.CreateDateTimeDisplayStr = DataUtils.getDateStrFormat(model.PlanDate, "yyyy-MM-dd", "MM月dd日");
                        itm.LastRecord.Title = model.ItemName;
                    }
                }
                else{
                    itm.LastRecord = null;
                }
            }
            else{
                itm.UnReadCount = oldQualityPlan;
                itm.LastRecord = null;
            }
        }
        else{
            queryE.Condition = " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId() +" and a.IsUpLoad=" + 0;
            int count = bllQuality.GetByQueryCount(queryE, rc);

            if(isNewDate){
                itm.UnReadCount = oldQualityPlan - count;
                if (model != null) {
                    if (itm.LastRecord == null) {
                        itm.LastRecord = new MatterDetailRecordE();
                    }
                    itm.LastRecord.CreateUserName = "";
                    itm.LastRecord.CreateDateTimeDisplayStr = DataUtils.getDateStrFormat(model.PlanDate, "yyyy-MM-dd", "MM月dd日");
                    itm.LastRecord.Title = model.ItemName;
                } else {
                    itm.LastRecord = null;
                }
            }
            else{
                itm.UnReadCount = oldQualityPlan;
                itm.LastRecord = null;
            }
        }
    }

    /**
     * Hx check row: the count and latest item come only from the local Hx plan store, with no
     * server count. With no local item, LastRecord is cleared so the adapter shows the empty-state
     * text.
     */
    private void modifyHxCheckMatterByLocal(MatterDetailE itm){
        if(getActivity() == null){
            return;
        }
        //待办检查
        Hx_B_QualityPlan_Sql bllQuality = Hx_B_QualityPlan_Sql.getInstance(getActivity());
        ReturnCodeE rc = new ReturnCodeE();
        itm.UnReadCount = bllQuality.getUnCheckedCount(0,rc);
        HX_B_QualityCheck model = bllQuality.GetLastPlanLocal(rc);
        if(model != null){
            if(itm.LastRecord == null){
                itm.LastRecord = new MatterDetailRecordE();
            }
            itm.LastRecord.CreateUserName = "";
            // The creator name is left empty, so the adapter shows only the date without a "/"
            // separator.
            itm.LastRecord.CreateDateTimeDisplayStr = DataUtils.getDateTimeFormatCustom(model.UpdateDate, "MM月dd日");
            itm.LastRecord.Title = model.ItemName;
        }
        else{
            itm.LastRecord = null;
        }
    }

    /**
     * Uploads the first location fix only once. The one-element array lets the anonymous callback
     * flip a flag while the local variable stays effectively final. The first callback stops the
     * client whether or not it succeeded, and an upload is sent only when errMsg is empty; later
     * callbacks do nothing.
     */
    private void runRunnableGetLocationAndUpload(){
        final LocationClient locationClient = mApplication.getLocationClient();
        final boolean[] isUpload = {false};
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String AllLocation,String OutRange,String errMsg) {
                if(!isUpload[0]) {
                    isUpload[0] = true;
                    locationClient.stop();
                    if(TextUtils.isEmpty(errMsg)) {
                        MobileTokenKeyLocationE model = new MobileTokenKeyLocationE();

                        // The key joins the stored user id and MAC address with "_".
                        model.UserIDMac = LocalStoreSingleton.getInstance().getUserId() + "_"
                                + LocalStoreSingleton.getInstance().getMacAddress();

                        model.Altitude = location.getAltitude();
                        model.Latitude = location.getLatitude();
                        model.Longitude = location.getLongitude();

                        model.AddrStr = location.getAddrStr();
                        model.Province = location.getProvince();
                        model.City = location.getCity();
                        model.CityCode = location.getCityCode();
                        model.District = location.getDistrict();
                        model.Street = location.getStreet();
                        model.StreetNumber = location.getStreetNumber();
                        model.Time = location.getTime();

                        BaseRequestBean<BMobileTokenKeyLocation> b = new BMobileTokenKeyLocation().saveLocation(model);
                        // Sent through the shared mHttpTask with a second argument of false, the
                        // same call form used for the unread-count request.
                        mHttpTask.doRequest(b, false);
                    }
                }
            }
        });
        // Started after the callback is installed, so the first fix reaches the one-shot handler.
        locationClient.start();
    }

    /**
     * Revise row: the count and latest item come from the local revise store. The latest item
     * shows the check user and check date; with no item, LastRecord is cleared so the adapter
     * shows the empty-state text.
     */
    private void modifyHxCheckReviseMatterByLocal(MatterDetailE itm){
        if(getActivity() == null){
            return;
        }
        //整改内容
        Hx_B_QualityPlanRevise_Sql bllQuality = Hx_B_QualityPlanRevise_Sql.getInstance(getActivity());
        ReturnCodeE rc = new ReturnCodeE();
        itm.UnReadCount = bllQuality.getUnCheckedReviseCount(0,rc);
        HX_B_QualityReviseAndReview model = bllQuality.GetLastPlanLocal(rc);
        if(model != null){
            if(itm.LastRecord == null){
                itm.LastRecord = new MatterDetailRecordE();
            }
            itm.LastRecord.CreateUserName = model.CheckUserName;
            itm.LastRecord.CreateDateTimeDisplayStr = DataUtils.getDateTimeFormatCustom(model.CheckDate, "MM月dd日");
            itm.LastRecord.Title = model.ItemName;
        }
        else{
            itm.LastRecord = null;
        }
    }

    /**
     * Review row: built like the revise row, but the latest item shows the revise user and revise
     * date from the review store.
     */
    private void modifyHxCheckReviewMatterByLocal(MatterDetailE itm){
        if(getActivity() == null){
            return;
        }
        //复核
        Hx_B_QualityPlanReview_Sql bllQuality = Hx_B_QualityPlanReview_Sql.getInstance(getActivity());
        ReturnCodeE rc = new ReturnCodeE();
        itm.UnReadCount = bllQuality.getUnCheckedReviewCount(0,rc);
        HX_B_QualityReviseAndReview model = bllQuality.GetLastPlanLocal(rc);
        if(model != null){
            if(itm.LastRecord == null){
                itm.LastRecord = new MatterDetailRecordE();
            }
            itm.LastRecord.CreateUserName = model.ReviseUserName;
            itm.LastRecord.CreateDateTimeDisplayStr = DataUtils.getDateTimeFormatCustom(model.ReviseDate, "MM月dd日");
            itm.LastRecord.Title = model.ItemName;
        }
        else{
            itm.LastRecord = null;
        }
    }

    /**
     * 要事跳转页面
     * @param pos
     */
    private void gotoMatterDetail(int pos){
        MatterDetailE itm = lstMatter.get(pos);

        Intent i = new Intent();
        Bundle extras = new Bundle();
        switch (itm.RecordType){
            case 0:
                i.setClass(getActivity(), MatterFlowTodo.class);

                break;
            case 1:
                i.setClass(getActivity(), MatterMail.class);
                break;
            case 2:
                i.setClass(getActivity(), MatterTimer.class);
                break;
            case 3:
                i.setClass(getActivity(), MatterNews.class);
                // The news screen gets the row's unread count, and the revise and review screens
                // get it as NUM.
                i.putExtra("unread",itm.UnReadCount);
                break;
            case 4:
                i = this.gotoWeekPlan(itm, i);
                break;
            case 5:
                i.setClass(getActivity(), MatterDoc.class);
                break;
            case 6:

                WorkMenuE workMenu = new WorkMenuE();
                workMenu.MenuID = "7732";
                workMenu.MenuName = "matter_quality_check";
                ((MainActivity)getActivity()).gotoWorkDetail(workMenu);
                return;
            case 7:
                i.setClass(getActivity(), HXQualityCheckReviseActivity.class);
                i.putExtra("NUM", itm.UnReadCount);
                break;
            case 8:
                i.setClass(getActivity(), HXQualityCheckReviewActivity.class);
                i.putExtra("NUM", itm.UnReadCount);
                break;
            case 9:
                i.setClass(getActivity(), HXTaskListActivity.class);
                break;
            case 10:
               return;
            // When a precinct is set (id above 0) or SubDBConfigID is at least 2, it goes straight
            // to the service list. Otherwise it opens the precinct picker for a result, and
            // onActivityResult opens the service list when the picker returns 1.
            case 11://报事：未选择项目时先选择项目
                if(LocalStoreSingleton.getInstance().getPrecinctID()>0
                        || LocalStoreSingleton.getInstance().getSubDBConfigID() >= 2) {
                    i.setClass(getActivity(), ServiceList.class);
                }else {
                    i.setClass(getActivity(), SettingPrecinctActivity.class);
                    i.putExtra("isGetJustPrecinct",true);
                    i.putExtra("isAutoChooseWhenSinglePrecinct",true);
                    // Depends on the app package: in that package, the extra asks the picker to
                    // continue to house selection after the building is chosen.
                    if(GlobalApplication.getInstance().isPackageYaZhuShou(getActivity())){//报事时在楼栋选择后再选择房屋
                        i.putExtra("isComeFromService",true);
                    }
                    startActivityForResult(i,ACTIVITY_SERVICDE);
                    return;
                }
                break;
            case 12:
                i.setClass(getActivity(), AuditMainActivity.class);
                break;
            case 91:
                i.setClass(getActivity(), CheckHouseProblemActivity.class);
                // Types 91, 92 and 93 all open the same house-problem screen; only the CheckStage
                // extra differs.
                extras.putSerializable("extra_check_stage", CheckStage.CheckTheDetails);
                i.putExtras(extras);
                i.putExtra("extra_is_need_deal", true);
                break;
            case 92:
                i.setClass(getActivity(), CheckHouseProblemActivity.class);
                extras.putSerializable("extra_check_stage", CheckStage.CheckAdvanceDelivery);
                i.putExtras(extras);
                i.putExtra("extra_is_need_deal", true);
                break;
            case 93:
                i.setClass(getActivity(), CheckHouseProblemActivity.class);
                extras.putSerializable("extra_check_stage", CheckStage.CheckFocusOnDelivering);
                i.putExtras(extras);
                i.putExtra("extra_is_need_deal", true);
                break;
            case 20:
                startPatrolSDK(1);
                break;
            case 21:
                startPatrolSDK(0);
                break;
            case 22:
                startPatrolSDK(3);
                break;
            case 23:
                startPatrolSDK(6);
                break;
            case 24:
                startPatrolSDK(11);
                break;
            default:
                return;
        }
        if(i != null){
            try{
                startActivity(i);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Launches the patrol SDK with the given start type, unless the stored init result says SDK
     * setup failed. Each failure case shows its own toast.
     */
    private void startPatrolSDK(int startType){
        if (!LocalManager.getInstance().getPatrolSDKInitResult()) {
            ToastUtil.show("巡更组件初始化失败");
            return;
        }
        boolean result = PatrolSDK.lauchPatrolSDK(getContext(), PatrolSDK.createLaucnParam(startType));
        if(!result){
            ToastUtil.show("启动巡更组件失败");
        }
    }

    /**
     * A TypeFlag that is non-empty and not "0" opens a web view for OA menu 8, with the last
     * record's ID appended to its URL; in that case a new intent is returned in place of i.
     * Otherwise it opens the weekly plan screen. When Content split on "|" has at least four
     * parts, the first three are passed on: "a|b|c|d" gives Year a, Month b and Week c, while
     * "a|b|c" passes nothing.
     */
    private Intent gotoWeekPlan(MatterDetailE itm, Intent i){
        MatterDetailRecordE record = itm.LastRecord;

        if(!TextUtils.isEmpty(itm.TypeFlag) && !itm.TypeFlag.equals("0")) {//自提每周计划总结
            MenuE menu = MenuUtils.GetOAMenuUrl(8);
            if (record != null) {
                menu.WebURL += "&ID=" + record.ID;
            }
            i = MenuUtils.GetWebviewIntent(getActivity(), menu);
        } else {
            i.setClass(getActivity(), MatterWeeklyPlanSummary.class);

            if (record != null) {
                // The pipe is escaped because split takes a regular expression.
                String[] parms = record.Content.split("\\|");
                if(parms.length >= 4) {
                    i.putExtra("Year", parms[0]);
                    i.putExtra("Month", parms[1]);
                    i.putExtra("Week", parms[2]);
                }
            }
        }
        return i;
    }

    /**
     * Result code 1 from the precinct picker opens the service list. It is a custom value, not
     * RESULT_OK, which is -1. A RESULT_OK scan result passes its "result" extra to
     * MainActivity.gotoCheck.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == 1 && requestCode == ACTIVITY_SERVICDE){
            Intent i = new Intent();
            i.setClass(getActivity(), ServiceList.class);
            startActivity(i);
        }

        if(resultCode == Activity.RESULT_OK && requestCode == MATTER_QRCODE_SCAN){
            String strResult = data.getStringExtra("result");
            ((MainActivity)getActivity()).gotoCheck(strResult);
        }
    }

    @Override
    public void onMainAction() {

    }

    /**
     * Refreshes the rows already in the list, unlike bindData, which first builds them by
     * reflection. It reapplies local counts to types 6, 7 and 8, sums the total, updates both
     * badges, sorts and notifies the adapter. Any exception along the way is printed and ends the
     * refresh early.
     */
    private void updatebindData()
    {
        try
        {
            MatterDetailE itm;
            int count = 0;
            // The loop's update clause adds itm.UnReadCount after each pass of the body, so every
            // item is counted after its local change.
            for(Iterator<MatterDetailE> iterator = this.lstMatter.iterator(); iterator.hasNext(); count += itm.UnReadCount)
            {
                itm = iterator.next();

                if(itm.RecordType == 6)
                {
                    // 按应用设置区分检查方式
                    if(LocalStoreSingleton.getInstance().getAppSettingByIndex(0) == 1){
                        this.modifyHxCheckMatterByLocal(itm);
                    }else{
                        this.modifyCommonCheckMatterByLocal(itm);
                    }
                } else if(itm.RecordType == 7){// 整改内容
                    this.modifyHxCheckReviseMatterByLocal(itm);
                } else if(itm.RecordType == 8){// 待办复核
                    this.modifyHxCheckReviewMatterByLocal(itm);
                }
            }

            MatterFragment.this.txvMatterUnReadCount.setText((new StringBuilder()).append(count).toString());
            MatterFragment.this.txvMatterUnReadCount.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
            BadgeUtils.setAppIconCount(getActivity(), count);
            // Returns 1 when either side's type has no entry in srcByOrder. Otherwise it returns 1
            // when the left order is greater and -1 when it is smaller or equal.
            Collections.sort(this.lstMatter, new Comparator<MatterDetailE>() {
                @Override
                public int compare(MatterDetailE lhs, MatterDetailE rhs)
                {
                    int less = -1;

                    if(MatterFragment.this.srcByOrder.get(lhs.RecordType) == null)
                    {
                        LogUtil.d(lhs.toString());
                        return 1;
                    }
                    if(MatterFragment.this.srcByOrder.get(rhs.RecordType) == null)
                    {
                        LogUtil.d(rhs.toString());
                        return 1;
                    }
                    int x = MatterFragment.this.srcByOrder.get(lhs.RecordType).Order;
                    int y = MatterFragment.this.srcByOrder.get(rhs.RecordType).Order;
                    return x > y ? 1 : less;
                }
            });
            this.adpMatter.notifyDataSetChanged();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void runRunnableImage(){
    }

    private MatterDetailRecordE lastMessage = new MatterDetailRecordE();
    private long lastMessageTime = 0;
    private Boolean IMisread = false;

    /**
     * Fills patrol SDK rows in place. Types 20, 21 and 24 are queried synchronously. Type 22
     * registers a chat listener and type 23 starts an async community query. Each result is
     * written to the row by an add helper and followed by a full rebind. With the SDK not
     * initialized, it only logs and returns.
     */
    private void loadPatrolSDKCount(){
        if(!LocalManager.getInstance().getPatrolSDKInitResult()){
            LogUtil.d("-------------巡更SDK未初始化");
            return;
        }
        for(int i=0;i<lstMatter.size();i++){
            MatterDetailE item = lstMatter.get(i);
            LogUtil.d("PatrolSDK："+ item.RecordTypeName);
            switch (item.RecordType){
                case 20://巡更任务
                    // A synchronous query; its desc text becomes the patrol row's title, since
                    // that row shows stateDesc instead of a count.
                    QueryPatrolTasks patrolTasksResult = (QueryPatrolTasks)PatrolSDK.commonQuerySync(CommonQueryType.TYPE_PATROLTASK);
                    LogUtil.d("PatrolSDK---" + "巡更任务"+"===>"+patrolTasksResult.desc);
                    addPatrol(patrolTasksResult.desc);
                    updatebindData();
                    adpMatter.notifyDataSetChanged();
                    break;
                case 21://大屏任务
                    QueryInstruction instructionResult = (QueryInstruction)PatrolSDK.commonQuerySync(CommonQueryType.TYPE_INSTRUCTION);
                    LogUtil.d("PatrolSDK---" + "大屏任务未读数"+"===>"+instructionResult.taskCount);
                    addBigScreen(instructionResult.taskCount);
                    updatebindData();
                    adpMatter.notifyDataSetChanged();
                    break;
                case 22://聊天
                    PatrolSDK.registerChatListener(new ChatListener() {
                        @Override
                        public void onUnreadTotalCount(int count) {
                            LogUtil.d("PatrolSDK---" + "待办会话未读数"+"===>"+count);
                            addChat(count);
                            updatebindData();
                            adpMatter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 23://社区圈
                    PatrolSDK.queryCommunityMainData(new PostMainDataChangeListner() {
                        @Override
                        public void updatePostMainData(boolean isTryListEmpty, int todoMoodCount, int unreadCommunityCount, int faceBackCount, int applyCount, int complaintCount, int panelAnswerCount) {
                            // Only four of the six counters are summed; faceBackCount and
                            // applyCount are left out. For example, 1 + 2 + 0 + 3 gives 6.
                            int total = todoMoodCount+unreadCommunityCount+complaintCount+panelAnswerCount;
                            LogUtil.d("PatrolSDK---" + "社区圈未读数"+"===>"+total);
                            addCommunity(total);
                            updatebindData();
                            adpMatter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 24:
                    QueryPaidService paidServiceResult = (QueryPaidService)PatrolSDK.commonQuerySync(CommonQueryType.TYPE_PAIDSERVICE);
                    addRepair(paidServiceResult.taskCount);
                    updatebindData();
                    adpMatter.notifyDataSetChanged();
                    break;



            }
        }
        // Called after the loop, once any chat listener from the type 22 case is registered.
        PatrolSDK.queryChatUnreadTotalCount();
    }

    /**
     * Sets the count on every type 22 row. The inequality only skips writes of the same value;
     * callers rebind afterwards.
     */
    private void addChat(int count){
        for(MatterDetailE item:lstMatter){
            if(item.RecordType == 22){
                if(item.UnReadCount != count){
                    item.UnReadCount = count;
                }
            }
        }
    }

    /**
     * Same pattern as addChat, for type 23 community rows.
     */
    private void addCommunity(int count){
        for(MatterDetailE item:lstMatter){
            if(item.RecordType == 23){
                if(item.UnReadCount != count){
                    item.UnReadCount = count;
                }
            }
        }
    }

    /**
     * Stores the patrol status text on type 20 rows; MatterAdapter shows it as the row title.
     */
    private void addPatrol(String desc){
        for(MatterDetailE item:lstMatter){
            if(item.RecordType == 20){
                if(!item.stateDesc.equals(desc)){
                    item.stateDesc = desc;
                }
            }
        }
    }

    /**
     * Same pattern as addChat, for type 21 big-screen rows.
     */
    private void addBigScreen(int count){
        for(MatterDetailE item:lstMatter){
            if(item.RecordType == 21){
                if(item.UnReadCount != count){
                    item.UnReadCount = count;
                }
            }
        }
    }

    /**
     * Same pattern as addChat, for type 24 rows.
     */
    private void addRepair(int count){
        //报事
        for(MatterDetailE item:lstMatter){
            if(item.RecordType == 24){
                if(item.UnReadCount != count){
                    item.UnReadCount = count;
                }
            }
        }
    }

    /**
     * Adapter for one grid page of up to four work menus. It uses a server image when ImgUrl is
     * set, and otherwise a local drawable named after IconIndex in lower case with "_3" appended.
     * A tap hands the menu to MainActivity.gotoWorkDetail.
     */
    public class WorkAdapter extends ArrayAdapter<WorkMenuE>{
        private LayoutInflater INFLATER;
        private Context context;

        private List<WorkMenuE> list;

        public WorkAdapter(Context context, List<WorkMenuE> list) {
            super(context, 0, list);
            this.INFLATER = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The count comes from the same subList that was passed to super, so both agree.
            return list.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final WorkMenuE itm = getItem(position);

            ViewHolder holder = null;
            if (view == null) {
                view = INFLATER.inflate(R.layout.basic_list_item_matter_top_work, parent, false);
                holder = new ViewHolder();
                // The holder is stored under the layout id as a tag key, which leaves the view's
                // plain tag free.
                view.setTag(R.layout.basic_list_item_matter_top_work, holder);

                holder.lnlItem = view.findViewById(R.id.lnlItem);
                holder.imvWork = view.findViewById(R.id.imvWork);
                holder.txvName = view.findViewById(R.id.txvName);
            } else {
                holder = (ViewHolder) view.getTag(R.layout.basic_list_item_matter_top_work);
            }

            if(itm.ImgUrl != null && !itm.ImgUrl.equals("")){
                // ImgUrl is a path relative to the stored server root.
                String imgFullAppUrl = LocalStoreSingleton.getInstance().getServer_ROOT() + itm.ImgUrl;
                MatterFragment.this.mImageLoader.displayImage(imgFullAppUrl, holder.imvWork);
            }
            else{
                int resImgId = Utils.getResIdByName(context, (itm.IconIndex.toLowerCase() + "_3"));
                holder.imvWork.setImageResource(resImgId);
            }

            holder.txvName.setText(itm.MenuName);

            holder.lnlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)getActivity()).gotoWorkDetail(itm);
                }
            });
            return view;
        }

        private class ViewHolder {
            public LinearLayout lnlItem;
            public ImageView imvWork;
            public TextView txvName;
        }
    };

    /**
     * Adapter for the item rows. It sets each row's icon, unread count or dot, type name and
     * last-record lines, then applies per-type overrides for the SDK and house-check types.
     */
    public class MatterAdapter extends ArrayAdapter<MatterDetailE> {
        private LayoutInflater INFLATER;
        private Context context;

        private List<MatterDetailE> list;

        /** 决定图标大小 */
        private boolean isSmallIcon;
        public MatterAdapter(Context context, List<MatterDetailE> list, boolean isSmallIcon) {
            super(context, 0, list);
            this.INFLATER = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
            this.isSmallIcon = isSmallIcon;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final MatterDetailE itm = getItem(position);

            ViewHolder holder = null;
            if (view == null) {
                view = INFLATER.inflate(R.layout.basic_list_item_matter_main, parent, false);
                holder = new ViewHolder();
                view.setTag(R.layout.basic_list_item_matter_main, holder);

                holder.imvRecordType = view.findViewById(R.id.imvRecordType);
                holder.txvCount = view.findViewById(R.id.txvCount);
                //消息圆点提示
                holder.txvCountIM = view.findViewById(R.id.txvCountIM);
                holder.txvRecordTypeName = view.findViewById(R.id.txvRecordTypeName);
                holder.txvCreateUserNameAndCreateDateTimeDisplayStr = view.findViewById(R.id.txvCreateUserNameAndCreateDateTimeDisplayStr);
                holder.txvTitle = view.findViewById(R.id.txvTitle);
                holder.fmlIcon = view.findViewById(R.id.fmlIcon);
            } else {
                holder = (ViewHolder) view.getTag(R.layout.basic_list_item_matter_main);
            }
			
			int resImgSrcId = R.drawable.service_load_img;
            // srcByOrder has keys 0 to 12 and a size of 13, so this range check admits exactly the
            // mapped types. Types 20 to 24 and 91 to 93 keep the placeholder here and get their
            // icons further down.
            if(itm.RecordType >= 0 && itm.RecordType < srcByOrder.size()){
                resImgSrcId = srcByOrder.get(itm.RecordType).IconSrcId;
            }
            holder.imvRecordType.setImageResource(resImgSrcId);

            // The type 10 row shows only a dot, not a number, when it has unread items; every
            // other type shows the number and hides the dot.
            if(itm.RecordType == 10){
                holder.txvCount.setText("");
                holder.txvCount.setVisibility(View.GONE);

                holder.txvCountIM.setVisibility((itm.UnReadCount) <= 0? View.GONE : View.VISIBLE);
            }
            else{
                holder.txvCount.setText("" + itm.UnReadCount);
                holder.txvCount.setVisibility((itm.UnReadCount) <= 0? View.GONE : View.VISIBLE);

                holder.txvCountIM.setVisibility(View.GONE);
            }

            // The switch has only a default case, so the row always shows RecordTypeName.
            String name = "";
            switch (itm.RecordType){
                default:
                    name = itm.RecordTypeName;
                    break;
            }
            holder.txvRecordTypeName.setText(name);

            String lastRecord1 = "";
            String lastRecord2 = "";
            if(itm.LastRecord != null){
                // The "/" goes between user and date only when both are non-empty: name "N" and
                // date "D" give "N/D", while an empty name gives just "D".
                String splitText = "";
                if(!TextUtils.isEmpty(itm.LastRecord.CreateUserName)
                        && !TextUtils.isEmpty(itm.LastRecord.CreateDateTimeDisplayStr)){
                    splitText = "/";
                }
                lastRecord1 = itm.LastRecord.CreateUserName + splitText + itm.LastRecord.CreateDateTimeDisplayStr;
                lastRecord2 = itm.LastRecord.Title;
                holder.txvCreateUserNameAndCreateDateTimeDisplayStr.setText(lastRecord1);

                holder.txvTitle.setText(lastRecord2);
            }
            else{
                lastRecord1 = "";
                holder.txvCreateUserNameAndCreateDateTimeDisplayStr.setText(lastRecord1);

                lastRecord2 = "";
                // With no last record, types 0 to 12 show their empty-state text from srcByOrder;
                // other types get an empty title unless the checks below set one.
                if(itm.RecordType >= 0 && itm.RecordType < srcByOrder.size()){
                    lastRecord2 = srcByOrder.get(itm.RecordType).EmptyText;
                }
                holder.txvTitle.setText(lastRecord2);
            }
            // 检查单-待办处理
            if(itm.RecordType == 91){//待办处理
                holder.imvRecordType.setImageResource(R.drawable.menu_checkhouse_detail_2);
                if(itm.UnReadCount <= 0){
                    holder.txvTitle.setText("当前没有需要您待处理的问题单");
                }
            } else if(itm.RecordType == 92){//提前交付
                holder.imvRecordType.setImageResource(R.drawable.menu_checkhouse_prepay_2);
                if(itm.UnReadCount <= 0){
                    holder.txvTitle.setText("当前没有需要您待处理的问题单");
                }
            }else if(itm.RecordType == 93){//重点关注
                holder.imvRecordType.setImageResource(R.drawable.menu_checkhouse_focuspay_2);
                if(itm.UnReadCount <= 0){
                    holder.txvTitle.setText("当前没有需要您待处理的问题单");
                }
            }else if(itm.RecordType == 22){//聊天
                holder.imvRecordType.setImageResource(R.drawable.icn_grey);
                if(itm.UnReadCount <= 0){
                    holder.txvTitle.setText("暂无新消息");
                }else{
                    holder.txvTitle.setText("您有新的消息");
                }
            }else if(itm.RecordType == 23){//社区圈
                holder.imvRecordType.setImageResource(R.drawable.menu_community_2018_1);
                if(itm.UnReadCount <= 0){
                    holder.txvTitle.setText("暂无待审帖数");
                }else{
                    holder.txvTitle.setText("待审帖数目"+itm.UnReadCount+"条");
                }
            }else if(itm.RecordType == 20){//巡更任务
                holder.imvRecordType.setImageResource(R.drawable.menu_patrol_2018_1);
                holder.txvTitle.setText(itm.stateDesc);
            }else if(itm.RecordType == 21){//大屏任务
                holder.imvRecordType.setImageResource(R.drawable.menu_bigscreentask_2018_1);
                if(itm.UnReadCount <= 0){
                    holder.txvTitle.setText("当前没有需要您处理的事件");
                }else{
                    holder.txvTitle.setText("有"+ itm.UnReadCount+ "个紧急事件需要马上处理");
                }
            }else if(itm.RecordType == 24){//有偿服务
                holder.imvRecordType.setImageResource(R.drawable.menu_payservice_2018_1);
                if(itm.UnReadCount <= 0){
                    holder.txvTitle.setText("当前没有待办工单");
                }else{
                    holder.txvTitle.setText("有"+ itm.UnReadCount+ "条待处理工单");
                }
            }

            // The icon margin is 12dp for small icons and 5dp otherwise; this fragment always
            // creates the adapter with small icons.
            FrameLayout.LayoutParams imvLayoutParams = (FrameLayout.LayoutParams) holder.imvRecordType.getLayoutParams();
            int margin = Utils.dp2px(context, isSmallIcon ? 12 : 5);
            imvLayoutParams.setMargins(margin, margin, margin, margin);
            holder.imvRecordType.setLayoutParams(imvLayoutParams);


            return view;
        }

        private class ViewHolder {
            public ImageView imvRecordType;
            public TextView txvCount;
            public TextView txvCountIM;
            public TextView txvRecordTypeName;
            public TextView txvCreateUserNameAndCreateDateTimeDisplayStr;
            public TextView txvTitle;
            public FrameLayout fmlIcon;
        }
    }
}

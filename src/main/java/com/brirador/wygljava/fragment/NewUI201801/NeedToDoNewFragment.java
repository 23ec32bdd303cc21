/*
 * Shows the to-do home screen: a pull-to-refresh list of matter categories, where each row has an
 * icon, an unread badge and a preview of its latest record. The first load goes through a local
 * task, and every resume or pull refresh re-requests the list over HTTP. bindData collects the
 * response object's MatterDetailE fields by reflection into lstMatter, which the inner
 * MatterAdapter renders. Quality-check rows (types 6, 7 and 8) get their counts and previews
 * overwritten from local SQL helpers, and a later 253202 response updates oldQualityPlan and
 * re-runs that patching through updatebindData. Tapping a row switches on RecordType to choose the
 * activity to open.
 */
package com.brirador.wygljava.fragment.NewUI201801;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaeger.library.StatusBarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.audit.AuditMainActivity;
import com.brirador.wygljava.activity.matter.MatterDoc;
import com.brirador.wygljava.activity.matter.MatterFlowTodo;
import com.brirador.wygljava.activity.matter.MatterMail;
import com.brirador.wygljava.activity.matter.MatterNews;
import com.brirador.wygljava.activity.matter.MatterTimer;
import com.brirador.wygljava.activity.matter.MatterWeeklyPlanSummary;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.activity.my.UserNeedTodoActivity;
import com.brirador.wygljava.activity.qualityReCheck.HXQualityCheckReviewActivity;
import com.brirador.wygljava.activity.qualityRevise.HXQualityCheckReviseActivity;
import com.brirador.wygljava.activity.service.ServiceList;
import com.brirador.wygljava.activity.task.HXTaskAddAndModifyActivity;
import com.brirador.wygljava.activity.task.HXTaskListActivity;
import com.brirador.wygljava.agent.Factory.LocalTask;
import com.brirador.wygljava.agent.Factory.TaskFactory;
import com.brirador.wygljava.agent.data.bean.matter.BMatterInfo;
import com.brirador.wygljava.agent.data.bean.matter.BMatterQualityPlanToday;
import com.brirador.wygljava.agent.data.bean.matter.BMobileTokenKeyLocation;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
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
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BadgeUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.house.fragment.CheckHouseUnReadFragment;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Relies on BaseFragment for mHttpTask, mHandler and mApplication, and for the onHttpSuccess,
 * onHttpFinish and onHttpFailure callbacks, which it overrides and routes by request tag.
 */
public class NeedToDoNewFragment extends BaseFragment {
    private final String TAG = "MatterFragment";
    /**
     * Request code matched in onActivityResult, where the returned "result" string is passed to
     * MainActivity.gotoCheck.
     */
    private final int MATTER_QRCODE_SCAN = 10;

    private MatterAdapter adpMatter;
    /**
     * The adapter is constructed over this same list instance, so clearing it, adding to it and
     * sorting it here, then calling notifyDataSetChanged, is how the view gets updated.
     * Reassigning the field after initData would break that link.
     */
    private List<MatterDetailE> lstMatter;
    private PullToRefreshScrollView matter_pull_refresh_scrollview;
    private FullSizeListView lsvMatter;
    /**
     * Looked up in the host activity's view hierarchy rather than in the inflated fragment layout,
     * so it is a badge outside this fragment's own views.
     */
    private TextView txvMatterUnReadCount;

    /**
     * Both views are found through getActivity() rather than the fragment view; initData shows or
     * hides them together.
     */
    private LinearLayout lnlTakePhoto; //任务
    private LinearLayout lnlPhotoEmpty;

    private MatterDetailRecordE lastMessage = new MatterDetailRecordE();
    private long lastMessageTime = 0L;
    private Boolean IMisread = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: initView must fill the view fields before the status bar call and
        // initData use them.
        View view = inflater.inflate(R.layout.fragment_needtodo_new, container, false);
        initView(view);

        // Makes the status bar translucent, using tv_top from the fragment layout as the view to
        // offset below it.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), view.findViewById(R.id.tv_top));

        initData();
        return view;
    }

    private void initView(View v) {
        matter_pull_refresh_scrollview = (PullToRefreshScrollView) v.findViewById(R.id.matter_pull_refresh_scrollview);
        lsvMatter = (FullSizeListView) v.findViewById(R.id.lsvMatter);
        txvMatterUnReadCount = (TextView) getActivity().findViewById(R.id.txvMatterUnReadCount);

        lnlTakePhoto = (LinearLayout)getActivity().findViewById(R.id.lnlTakePhoto);
        lnlPhotoEmpty = (LinearLayout)getActivity().findViewById(R.id.lnlPhotoEmpty);
    }

    /**
     * Maps a RecordType to its display data: Order (sort position), icon resource id and
     * empty-state text. Keys 0 to 12 are all present, so size() is 13, and the adapter uses that
     * as the exclusive upper bound for a valid RecordType.
     */
    private SparseArray<MatterUiSrcE> srcByOrder;

    private void initData() {
        // Double-brace initialisation creates an anonymous SparseArray subclass, and getActivity()
        // inside it still refers to this fragment. For example, RecordType 10 has Order 0 and
        // always sorts first, while RecordType 0 has Order 6.
        srcByOrder = new SparseArray<MatterUiSrcE>() {{
            put(10, new MatterUiSrcE(0, R.drawable.matter_icon_message, "当前没有新消息"));
            // These icons are resolved by resource name at runtime rather than through R
            // constants, so the drawable names must keep matching these strings.
            put(6, new MatterUiSrcE(1, Utils.getResIdByName(getActivity(),"matter_icon_check_3"), "当前没有任何待办检查"));
            put(7, new MatterUiSrcE(2, Utils.getResIdByName(getActivity(),"matter_icon_revise_3"), "当前没有任何整改内容"));
            put(8, new MatterUiSrcE(3, Utils.getResIdByName(getActivity(),"matter_icon_review_3"), "当前没有需要您处理的复核"));
            put(9, new MatterUiSrcE(4, Utils.getResIdByName(getActivity(),"matter_icon_task_3"), "当前没有需要您处理的任务"));
            put(11, new MatterUiSrcE(5, Utils.getResIdByName(getActivity(),"matter_icon_service_3"), "当前没有需要您处理的报事"));
            put(0, new MatterUiSrcE(6, Utils.getResIdByName(getActivity(),"matter_icon_wf_3"), "当前没有需要您审批的流程"));
            put(1, new MatterUiSrcE(7, Utils.getResIdByName(getActivity(),"matter_icon_mail_3"), "没人给你发邮件哦"));
            put(3, new MatterUiSrcE(8, Utils.getResIdByName(getActivity(),"matter_icon_news_3"), "没有可查看的新闻公告"));
            put(5, new MatterUiSrcE(9, Utils.getResIdByName(getActivity(),"matter_icon_doc_3"), "没有可查看的收文"));
            put(2, new MatterUiSrcE(10, Utils.getResIdByName(getActivity(),"matter_icon_msg_3"), "这里静悄悄的，似乎还没人@你"));
            put(4, new MatterUiSrcE(11, Utils.getResIdByName(getActivity(),"matter_icon_plan_3"), "没有可查看的计划和总结"));
            put(12, new MatterUiSrcE(12, Utils.getResIdByName(getActivity(),"matter_icon_sj_3"), "当前没有需要您处理的审计"));
        }};

        // The list and adapter are created before any request is issued, because the request
        // callbacks write into lstMatter.
        lstMatter = new ArrayList<MatterDetailE>();
        adpMatter = new MatterAdapter(getActivity(), lstMatter, true);
        lsvMatter.setAdapter(adpMatter);

        // The start-task entry and its spacer are shown only when the stored flag equals exactly
        // 1; any other value hides both.
        if(LocalStoreSingleton.getInstance().getIsShowStartTask()==1){
            lnlTakePhoto.setVisibility(View.VISIBLE);
            lnlPhotoEmpty.setVisibility(View.VISIBLE);
        }else{
            lnlTakePhoto.setVisibility(View.GONE);
            lnlPhotoEmpty.setVisibility(View.GONE);
        }
        // Passing true makes the first load go through LocalTask. onResume then issues the network
        // version, so the screen first fills from the local path and is then refreshed.
        runRunnableGetMatter(true);
        runRunnableGetOldQualityToday();//获取未开始的计划
        runRunnableGetLocationAndUpload();//默认上传一次地理位置
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it needs getFragmentManager(). Each call
        // adds a new headless CheckHouseUnReadFragment (no container) under this fragment's tag.
        initCheckHouse();
    }

    private void initCheckHouse(){
        CheckHouseUnReadFragment checkHouseUnReadFragment;

        checkHouseUnReadFragment = new CheckHouseUnReadFragment();
        // Added without a view container, so this fragment contributes behaviour only and no
        // layout.
        getFragmentManager().beginTransaction().add(checkHouseUnReadFragment, this.getTag()).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first, so the network matter request follows the
        // local one that initData issued.
        super.onResume();

        //刷新
        runRunnableGetMatter(false);
        runRunnableGetOldQualityToday();//获取未开始的计划

        // The listeners are re-set on each resume, and each set replaces the previous one rather
        // than stacking. A pull refresh reissues both requests, and the spinner is stopped later
        // in onHttpFinish.
        matter_pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                runRunnableGetMatter(false);
                runRunnableGetOldQualityToday();//刷新未开始的计划
            }
        });

        lsvMatter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes lstMatter directly, because the adapter is backed by that
                // list in its sorted order.
                gotoMatterDetail(position);
            }
        });

        lnlTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HXTaskAddAndModifyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Both paths send the same BMatterInfo request data and report back to this fragment. The
     * network path is tagged "253201", which onHttpSuccess handles the same way as "2532".
     */
    private void runRunnableGetMatter(boolean isLocal) {
        BaseRequestBean reqData = new BaseRequestBean<BMatterInfo>();
        BMatterInfo bussiness = new BMatterInfo();
        reqData.t = bussiness;
        reqData.Data = bussiness.getReqData();

        if (isLocal)
            new LocalTask(getActivity(), this).doRequest(reqData);
        else
            new TaskFactory(getActivity(), mHttpTask, this, "253201").mTask.doRequest(reqData);
    }

    /**
     * Unlike runRunnableGetMatter, this request has no local path and always goes through
     * mHttpTask.
     */
    private void runRunnableGetOldQualityToday() {
        BaseRequestBean reqData = new BaseRequestBean<BMatterQualityPlanToday>();
        BMatterQualityPlanToday bussiness = new BMatterQualityPlanToday();
        reqData.t = bussiness;
        reqData.Data = bussiness.getReqData();
        mHttpTask.doRequest(reqData);
    }


    /**
     * Registers a one-shot callback on the application's location listener and then starts the
     * shared LocationClient. Each call uploads at most one location.
     */
    private void runRunnableGetLocationAndUpload() {

            final LocationClient locationClient = mApplication.getLocationClient();
            // A one-element array lets the anonymous callback flip the flag, since captured locals
            // must be effectively final.
            final boolean[] upload = {false};//是否已经上传
            mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
                @Override
                public void myLocationCallBack(BDLocation location, String err_code, String err_message, String err_systemmessage) {

                    // The flag is set and the client stopped on the first callback, even when that
                    // callback carries an error. Later callbacks for this registration therefore
                    // return at once, and a failed fix is not retried.
                    if (upload[0]) {
                        return;
                    }
                    upload[0] = true;
                    locationClient.stop();

                    // A non-empty err_systemmessage means the fix failed, so nothing is uploaded.
                    if (!TextUtils.isEmpty(err_systemmessage)) {
                        return;
                    }

                    MobileTokenKeyLocationE mobileTokenKeyLocation = new MobileTokenKeyLocationE();
                    // The key joins the stored user id and MAC address with an underscore, so user
                    // 25 with MAC "m" gives "25_m".
                    mobileTokenKeyLocation.UserIDMac = LocalStoreSingleton.getInstance().getUserId() + "_" + LocalStoreSingleton.getInstance().getMacAddress();
                    mobileTokenKeyLocation.Altitude = location.getAltitude();
                    mobileTokenKeyLocation.Latitude = location.getLatitude();
                    mobileTokenKeyLocation.Longitude = location.getLongitude();
                    mobileTokenKeyLocation.AddrStr = location.getAddrStr();
                    mobileTokenKeyLocation.Province = location.getProvince();
                    mobileTokenKeyLocation.City = location.getCity();
                    mobileTokenKeyLocation.CityCode = location.getCityCode();
                    mobileTokenKeyLocation.District = location.getDistrict();
                    mobileTokenKeyLocation.Street = location.getStreet();
                    mobileTokenKeyLocation.StreetNumber = location.getStreetNumber();
                    mobileTokenKeyLocation.Time = location.getTime();
                    BaseRequestBean saveLocation = new BMobileTokenKeyLocation().saveLocation(mobileTokenKeyLocation);

                    mHttpTask.doRequest(saveLocation, false);
                }
            });
            // Started only after the callback is registered, so the first fix reaches it.
            locationClient.start();
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String from) {
        super.onHttpSuccess(responseData, from);

        // Both tags carry a BMatterInfo record. The list is cleared before binding, so a null
        // record leaves the screen empty rather than showing stale rows.
        if (from.equals("2532")
                || from.equals("253201")) {
            BMatterInfo tmp = (BMatterInfo) responseData.record;
            lstMatter.clear();
            if (tmp != null) {
                bindData(tmp);
            } else {
                adpMatter.notifyDataSetChanged();
            }
        } else if (from.equals("253202")) {
            // Stores the count that modifyCommonCheckMatterByLocal later uses. If the matter list
            // is still empty, the value just waits for the next bindData; otherwise the existing
            // rows are recomputed and re-sorted.
            oldQualityPlan = responseData.RecordCount;
            if (lstMatter.size() > 0) {
                updatebindData();
            }
        }

    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();

        // Runs after every request finishes, including the location upload. The 500 ms delay
        // through mHandler ends the pull-to-refresh animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                matter_pull_refresh_scrollview.onRefreshComplete();
            }
        }, 500);

    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String from) {
        // Failures tagged "253202" are dropped silently and skip the base class's failure
        // handling. All other tags fall through to it.
        if (from.equals("253202"))
            return;
        super.onHttpFailure(responseData, from);
    }

    /**
     * Uses reflection to collect every declared field of BMatterInfo whose type is exactly
     * MatterDetailE and whose value is non-null, one row per field. getDeclaredFields has no
     * guaranteed order, which is one reason the list is sorted afterwards by srcByOrder.
     */
    private void bindData(BMatterInfo data) {
        Field[] fArr = data.getClass().getDeclaredFields();
        for (Field f : fArr) {
            // Synthetic fields are skipped, so only fields written in the class itself are
            // considered.
            if (f.isSynthetic()) continue;

            // setAccessible allows reading private fields. An exception on one field is logged and
            // only that field is skipped.
            f.setAccessible(true);
            try {

                if (f.getType().equals(MatterDetailE.class)) {
                    if (f.get(data) == null) continue;

                    lstMatter.add((MatterDetailE) f.get(data));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        int totalUnRead = 0;

        // The local helpers overwrite the server's UnReadCount and LastRecord for quality-check
        // rows, so the badge total includes the locally computed counts. For type 6, app setting
        // index 0 equal to 1 picks the Hx helper; any other value picks the common one.
        for (MatterDetailE item : lstMatter) {
            if (item.RecordType == 6) {
                if (!(LocalStoreSingleton.getInstance().getAppSettingByIndex(0) == 1)) {
                    modifyCommonCheckMatterByLocal(item);
                } else {
                    modifyHxCheckMatterByLocal(item);
                }
            } else if (item.RecordType == 7) {
                modifyHxCheckReviseMatterByLocal(item);
            } else if (item.RecordType == 8) {
                modifyHxCheckReviewMatterByLocal(item);
            }

            totalUnRead += item.UnReadCount;
        }

        // Caps the displayed text, so a total of 120 shows "99+", 7 shows "7", and 0 hides the
        // badge. The app icon count still receives the uncapped total.
        txvMatterUnReadCount.setText(totalUnRead > 99 ? "99+" : "" + totalUnRead);
        txvMatterUnReadCount.setVisibility(totalUnRead > 0 ? View.VISIBLE : View.GONE);
        BadgeUtils.setAppIconCount(getActivity(), totalUnRead);

        // Sorts ascending by the Order in srcByOrder. For example, rows of types 0, 10 and 6 end
        // up as 10 (Order 0), 6 (Order 1), then 0 (Order 6).
        Collections.sort(lstMatter, new Comparator<MatterDetailE>() {
            @Override
            public int compare(MatterDetailE lhs, MatterDetailE rhs) {
                return srcByOrder.get(lhs.RecordType).Order > srcByOrder.get(rhs.RecordType).Order ? 1 : -1;
            }
        });

        adpMatter.notifyDataSetChanged();
    }

    private MatterDetailE bindFirst() {
        String appSetting = LocalStoreSingleton.getInstance().getAppSetting();
        if (appSetting.equals("")
                || appSetting.charAt(1) != '1') {
            return null;
        }

        MatterDetailE current = new MatterDetailE();
        current.RecordType = 10;
        current.RecordTypeName = "我的聊天";
        current.LastRecord = null;
        current.UnReadCount = 0;

        return current;
    }

    /** 当日属于离线数据直接修改Matter未读数量，其它情况只显示剩余未检查数量并不显示当前Matter*/
    private int oldQualityPlan = 0;
    /**
     * Every branch ends by setting UnReadCount from oldQualityPlan. On the same day as the stored
     * start date, the count of local plans not yet uploaded is subtracted; otherwise
     * oldQualityPlan is used as-is and the preview is cleared. With oldQualityPlan 10 and 3 local
     * plans not uploaded on the same day, the row shows 7.
     */
    private void modifyCommonCheckMatterByLocal(MatterDetailE current) {
        if (getActivity() == null)
            return;

        boolean isSameDate = false;
        // A stored start date of 0 means none is recorded, so isSameDate stays false and the row
        // falls back to oldQualityPlan with no preview.
        if (LocalStoreSingleton.getInstance().getStart_NeeddoCheck_Date() != 0) {
            Date currentTime = new Date();
            isSameDate = DataUtils.isSameDate(currentTime, new Date(LocalStoreSingleton.getInstance().getStart_NeeddoCheck_Date()));
        }

        B_QualityPlan_Sql bllQualityPlan = B_QualityPlan_Sql.getInstance(getActivity());
        ReturnCodeE code = new ReturnCodeE();
        current.UnReadCount = bllQualityPlan.getUnCheckedCount(LocalStoreSingleton.getInstance().getPrecinctID(), code);

        QualityPlanE bqp = bllQualityPlan.GetLastPlanLocal(code, LocalStoreSingleton.getInstance().getPrecinctID());

        GetListByQueryE query = new GetListByQueryE();
        int localApiCount = 0;
        // With a precinct set, the query also filters on PrecinctID, and the preview appears only
        // while the computed count is positive. Without a precinct, the preview appears whenever a
        // last local plan exists, whatever the count.
        if (LocalStoreSingleton.getInstance().getPrecinctID() != 0) {
            // Counts this user's plans with IsUpLoad=0 in the current precinct. The condition is
            // built by concatenating stored numeric ids into the text.
            query.Condition = " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId()
                    + " and a.IsUpLoad=0 and PrecinctID = "
                    + LocalStoreSingleton.getInstance().getPrecinctID();
            localApiCount = bllQualityPlan.GetByQueryCount(query, code);

            if (isSameDate) {
                current.UnReadCount = oldQualityPlan - localApiCount;
                if (current.UnReadCount > 0) {
                    if (bqp != null) {
                        if (current.LastRecord == null)
                            current.LastRecord = new MatterDetailRecordE();

                        current.LastRecord.CreateUserName = "";
                        // Converts PlanDate from yyyy-MM-dd into the month-day display form.
                        current.LastRecord.CreateDateTimeDisplayStr = DataUtils.getDateStrFormat(bqp.PlanDate, "yyyy-MM-dd", "MM月dd日");
                        current.LastRecord.Title = bqp.ItemName;
                    }
                } else {
                    current.LastRecord = null;
                }
            } else {
                current.UnReadCount = oldQualityPlan;
                current.LastRecord = null;
            }

        } else {
            query.Condition = " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId()
                    + " and a.IsUpLoad=0";
            localApiCount = bllQualityPlan.GetByQueryCount(query, code);

            if (isSameDate) {
                current.UnReadCount = oldQualityPlan - localApiCount;
                if (bqp != null) {
                    if (current.LastRecord == null)
                        current.LastRecord = new MatterDetailRecordE();

                    current.LastRecord.CreateUserName = "";
                    current.LastRecord.CreateDateTimeDisplayStr = DataUtils.getDateStrFormat(bqp.PlanDate, "yyyy-MM-dd", "MM月dd日");
                    current.LastRecord.Title = bqp.ItemName;
                } else {
                    current.LastRecord = null;
                }
            } else {
                current.UnReadCount = oldQualityPlan;
                current.LastRecord = null;
            }
        }
    }

    /**
     * Counts unchecked local Hx checks with argument 0, and takes the preview from the latest
     * local check's UpdateDate and ItemName. A null result clears LastRecord, so the adapter shows
     * the empty-state text instead.
     */
    private void modifyHxCheckMatterByLocal(MatterDetailE current) {
        if (getActivity() == null)
            return;


        Hx_B_QualityPlan_Sql bllQualityPlan = Hx_B_QualityPlan_Sql.getInstance(getActivity());
        ReturnCodeE code = new ReturnCodeE();
        current.UnReadCount = bllQualityPlan.getUnCheckedCount(0, code);

        HX_B_QualityCheck bqp = bllQualityPlan.GetLastPlanLocal(code);
        if (bqp != null) {
            if (current.LastRecord == null)
                current.LastRecord = new MatterDetailRecordE();

            current.LastRecord.CreateUserName = "";
            current.LastRecord.CreateDateTimeDisplayStr = DataUtils.getDateTimeFormatCustom(bqp.UpdateDate, "MM月dd日");
            current.LastRecord.Title = bqp.ItemName;
        } else {
            current.LastRecord = null;
        }
    }

    /**
     * Same pattern as the Hx check helper, but the preview author and date come from CheckUserName
     * and CheckDate of the latest local revise entry.
     */
    private void modifyHxCheckReviseMatterByLocal(MatterDetailE current) {
        if (getActivity() == null)
            return;


        Hx_B_QualityPlanRevise_Sql bllQualityPlan = Hx_B_QualityPlanRevise_Sql.getInstance(getActivity());
        ReturnCodeE code = new ReturnCodeE();
        current.UnReadCount = bllQualityPlan.getUnCheckedReviseCount(0, code);

        HX_B_QualityReviseAndReview bqp = bllQualityPlan.GetLastPlanLocal(code);
        if (bqp != null) {
            if (current.LastRecord == null)
                current.LastRecord = new MatterDetailRecordE();

            current.LastRecord.CreateUserName = bqp.CheckUserName;
            current.LastRecord.CreateDateTimeDisplayStr = DataUtils.getDateTimeFormatCustom(bqp.CheckDate, "MM月dd日");
            current.LastRecord.Title = bqp.ItemName;
        } else {
            current.LastRecord = null;
        }
    }

    /**
     * Same pattern again, with the preview author and date taken from ReviseUserName and
     * ReviseDate of the latest local review entry.
     */
    private void modifyHxCheckReviewMatterByLocal(MatterDetailE current) {
        if (getActivity() == null)
            return;

        Hx_B_QualityPlanReview_Sql bllQualityPlan = Hx_B_QualityPlanReview_Sql.getInstance(getActivity());
        ReturnCodeE code = new ReturnCodeE();
        current.UnReadCount = bllQualityPlan.getUnCheckedReviewCount(0, code);

        HX_B_QualityReviseAndReview bqp = bllQualityPlan.GetLastPlanLocal(code);
        if (bqp != null) {
            if (current.LastRecord == null)
                current.LastRecord = new MatterDetailRecordE();

            current.LastRecord.CreateUserName = bqp.ReviseUserName;
            current.LastRecord.CreateDateTimeDisplayStr = DataUtils.getDateTimeFormatCustom(bqp.ReviseDate, "MM月dd日");
            current.LastRecord.Title = bqp.ItemName;
        } else {
            current.LastRecord = null;
        }
    }

    private void gotoMatterDetail(int position) {
        MatterDetailE current = lstMatter.get(position);

        Intent i = new Intent();

        // For types 0, 1, 2, 3, 5 and 9, any unread count opens UserNeedTodoActivity with the
        // record type and name extras. With zero unread, the category's own screen opens instead.
        switch (current.RecordType) {
            case 0: // 待办流程

                if (current.UnReadCount > 0)
                    i.setClass(getActivity(), UserNeedTodoActivity.class);
                else
                    i.setClass(getActivity(), MatterFlowTodo.class);

                i.putExtra("currentRecordType", current.RecordType);
                i.putExtra("currentRecordName", "待办流程");
                break;
            case 1: // 内部邮件

                if (current.UnReadCount > 0)
                    i.setClass(getActivity(), UserNeedTodoActivity.class);
                else
                    i.setClass(getActivity(), MatterMail.class);

                i.putExtra("currentRecordType", current.RecordType);
                i.putExtra("currentRecordName", "内部邮件");
                break;
            case 2: // 工作提醒

                if (current.UnReadCount > 0)
                    i.setClass(getActivity(), UserNeedTodoActivity.class);
                else
                    i.setClass(getActivity(), MatterTimer.class);

                i.putExtra("currentRecordType", current.RecordType);
                i.putExtra("currentRecordName", "工作提醒");
                break;
            case 3: // 新闻公告

                if (current.UnReadCount > 0)
                    i.setClass(getActivity(), UserNeedTodoActivity.class);
                else
                    i.setClass(getActivity(), MatterNews.class);

                // Only the news type also passes its unread count, under the key "unread".
                i.putExtra("unread", current.UnReadCount);

                i.putExtra("currentRecordType", current.RecordType);
                i.putExtra("currentRecordName", "新闻公告");
                break;
            case 4: // 计划和总结

                // gotoWeekPlan may replace the Intent entirely with a webview Intent, so its
                // return value is assigned back to i.
                i = gotoWeekPlan(current, i);
                break;
            case 5: // 我的收文

                if (current.UnReadCount > 0)
                    i.setClass(getActivity(), UserNeedTodoActivity.class);
                else
                    i.setClass(getActivity(), MatterDoc.class);

                i.putExtra("currentRecordType", current.RecordType);
                i.putExtra("currentRecordName", "我的收文");
                break;
            case 6: // 质量巡检
                // Hands the row to the host's work-menu navigation and returns without starting an
                // activity here. The cast requires the host to be MainActivity.
                WorkMenuE menu = new WorkMenuE();
                menu.MenuID = "7732";
                menu.MenuName = "matter_quality_check";
                ((MainActivity) getActivity()).gotoWorkDetail(menu);
                return;
            case 7:
                i.setClass(getActivity(), HXQualityCheckReviseActivity.class);
                // Revise and review rows always open their screen, whatever the count, passing it
                // under "NUM".
                i.putExtra("NUM", current.UnReadCount);
                break;
            case 8:
                i.setClass(getActivity(), HXQualityCheckReviewActivity.class);
                i.putExtra("NUM", current.UnReadCount);
                break;
            case 9: // 待办任务

                if (current.UnReadCount > 0)
                    i.setClass(getActivity(), UserNeedTodoActivity.class);
                else
                    i.setClass(getActivity(), HXTaskListActivity.class);

                i.putExtra("currentRecordType", current.RecordType);
                i.putExtra("currentRecordName", "待办任务");
                break;
            case 10: // 消息

                // Chat rows do nothing when tapped.
                return;
            case 11: // 待处理报事

                // With unread items, the row goes to the to-do list. Otherwise, when no precinct
                // is chosen and SubDBConfigID is below 2, the precinct picker opens first, and
                // onActivityResult opens ServiceList once it returns result code 1.
                if (current.UnReadCount > 0) {
                    i.putExtra("currentRecordType", current.RecordType);
                    i.putExtra("currentRecordName", "待处理工单");
                    i.setClass(getActivity(), UserNeedTodoActivity.class);
                    break;
                }

                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0
                        && LocalStoreSingleton.getInstance().getSubDBConfigID() < 2) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(getActivity(), SettingPrecinctActivity.class);
                    mIntent.putExtra("isGetJustPrecinct", true);
                    mIntent.putExtra("isAutoChooseWhenSinglePrecinct", true);
                    startActivityForResult(mIntent, ACTIVITY_SERVICDE);
                    return;
                }

                i.setClass(getActivity(), ServiceList.class);
                i.putExtra("currentRecordType", current.RecordType);
                i.putExtra("currentRecordName", "待处理工单");
                break;
            case 12:// 待审计
                i.setClass(getActivity(), AuditMainActivity.class);
                break;
            // Unknown record types are ignored, so no activity starts for them.
            default:

                return;
        }

        // The null check covers an Intent returned by gotoWeekPlan. Launch exceptions are logged
        // instead of crashing the screen.
        if (i != null) {
            try {
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty TypeFlag or "0" opens the native weekly plan screen. Any other value opens OA menu
     * 8 as a webview, with the last record's ID appended to its URL when a record exists.
     */
    private Intent gotoWeekPlan(MatterDetailE current, Intent i) {
        MatterDetailRecordE lastRecord = current.LastRecord;

        if (TextUtils.isEmpty(current.TypeFlag) || current.TypeFlag.equals("0")) {
            i.setClass(getActivity(), MatterWeeklyPlanSummary.class);
            if (lastRecord != null) {
                // Content must split on '|' into at least four parts, and only the first three are
                // passed as Year, Month and Week. For example, "a|b|c|d" passes a, b and c, while
                // a three-part value passes nothing.
                String[] yearMonthWeek = lastRecord.Content.split("\\|");
                if (yearMonthWeek.length >= 4) {
                    i.putExtra("Year", yearMonthWeek[0]);
                    i.putExtra("Month", yearMonthWeek[1]);
                    i.putExtra("Week", yearMonthWeek[2]);
                }
            }
        } else {
            MenuE menu = MenuUtils.GetOAMenuUrl(8);
            if (lastRecord != null) {
                menu.WebURL += "&ID=" + lastRecord.ID;
            }
            i = MenuUtils.GetWebviewIntent(getActivity(), menu);
        }

        return i;
    }

    /**
     * Request code for the precinct picker that gotoMatterDetail opens for the pending-report row.
     */
    private final int ACTIVITY_SERVICDE = 109;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker signals success with result code 1, not RESULT_OK (-1). ServiceList then
        // opens without the record type extras the direct path adds.
        if (resultCode == 1 && requestCode == ACTIVITY_SERVICDE) {
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), ServiceList.class);
            startActivity(mIntent);
        }

        // Reads the scanned string from the "result" extra and forwards it to the host
        // MainActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == MATTER_QRCODE_SCAN) {
            String code = data.getStringExtra("result");
            ((MainActivity)getActivity()).gotoCheck(code);
        }
    }

    /**
     * Repeats the second half of bindData without reloading rows from a response: it recomputes
     * the quality-check rows against the current oldQualityPlan, re-sums the badge and app icon
     * count, re-sorts and refreshes the list.
     */
    private void updatebindData() {
        int totalUnRead = 0;

        for (MatterDetailE item : lstMatter) {
            if (item.RecordType == 6) {
                if (!(LocalStoreSingleton.getInstance().getAppSettingByIndex(0) == 1)) {
                    modifyCommonCheckMatterByLocal(item);
                } else {
                    modifyHxCheckMatterByLocal(item);
                }
            } else if (item.RecordType == 7) {
                modifyHxCheckReviseMatterByLocal(item);
            } else if (item.RecordType == 8) {
                modifyHxCheckReviewMatterByLocal(item);
            }

            totalUnRead += item.UnReadCount;
        }

        txvMatterUnReadCount.setText(totalUnRead > 99 ? "99+" : "" + totalUnRead);
        txvMatterUnReadCount.setVisibility(totalUnRead > 0 ? View.VISIBLE : View.GONE);
        BadgeUtils.setAppIconCount(getActivity(), totalUnRead);

        Collections.sort(lstMatter, new Comparator<MatterDetailE>() {
            @Override
            public int compare(MatterDetailE lhs, MatterDetailE rhs) {
                return srcByOrder.get(lhs.RecordType).Order > srcByOrder.get(rhs.RecordType).Order ? 1 : -1;
            }
        });

        adpMatter.notifyDataSetChanged();
    }

    @Override
    public void onMainAction() {

    }

    /**
     * Built with resource id 0 because getView inflates its own row layout. getItem reads from the
     * fragment's lstMatter, since that list is passed in as the backing objects.
     */
    public class MatterAdapter extends ArrayAdapter<MatterDetailE> {
        private LayoutInflater INFLATER;
        private Context context;
        private List<MatterDetailE> list;
        private boolean isSmallIcon;

        public MatterAdapter(Context context, List<MatterDetailE> objects, boolean isSmallIcon) {
            super(context, 0, objects);
            this.INFLATER = LayoutInflater.from(context);
            this.context = context;
            this.list = objects;
            this.isSmallIcon = isSmallIcon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final MatterDetailE all = this.getItem(position);

            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_matter_main, parent, false);
                holder = new ViewHolder();
                // The holder is stored under a keyed tag, using the layout's resource id as the
                // key, which setTag(int, Object) requires to be an app resource id. The recycled
                // path reads it back with the same key.
                convertView.setTag(R.layout.basic_list_item_matter_main, holder);

                holder.imvRecordType = (ImageView) convertView.findViewById(R.id.imvRecordType);
                holder.txvCount = (TextView) convertView.findViewById(R.id.txvCount);
                holder.txvCountIM = (TextView) convertView.findViewById(R.id.txvCountIM);
                holder.txvRecordTypeName = (TextView) convertView.findViewById(R.id.txvRecordTypeName);
                holder.txvCreateUserNameAndCreateDateTimeDisplayStr = (TextView) convertView.findViewById(R.id.txvCreateUserNameAndCreateDateTimeDisplayStr);
                holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
                holder.line1 = convertView.findViewById(R.id.line1);
                holder.line2 = convertView.findViewById(R.id.line2);
                holder.fmlIcon = (FrameLayout) convertView.findViewById(R.id.fmlIcon);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_matter_main);
            }

            // A RecordType from 0 to 12 gets its mapped icon; anything outside that range gets the
            // fallback service_load_img drawable.
            holder.imvRecordType.setImageResource(all.RecordType >= 0 && all.RecordType < srcByOrder.size() ? srcByOrder.get(all.RecordType).IconSrcId : R.drawable.service_load_img);

            // Chat rows show only a dot (txvCountIM) when unread is positive. All other rows show
            // a number capped at "99+" and hide the dot.
            if (all.RecordType == 10) {
                holder.txvCount.setText("");
                holder.txvCount.setVisibility(View.GONE);
                holder.txvCountIM.setVisibility(all.UnReadCount > 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.txvCount.setText(all.UnReadCount > 99 ? "99+" : "" + all.UnReadCount);
                holder.txvCount.setVisibility(all.UnReadCount > 0 ? View.VISIBLE : View.GONE);
                holder.txvCountIM.setVisibility(View.GONE);
            }

            int recordType = all.RecordType;

            // The last row shows line1 and every other row shows line2, so the final divider
            // differs from those between rows.
            if (position < getCount() - 1) {
                holder.line1.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                holder.line1.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.GONE);
            }

            holder.txvRecordTypeName.setText(all.RecordTypeName);

            // When isPackageMD is true for the host activity, two category titles are replaced
            // with alternate labels after the server name has been set.
            if(GlobalApplication.getInstance().isPackageMD(NeedToDoNewFragment.this.getActivity())){
                if("新闻公告".equals(holder.txvRecordTypeName.getText().toString().trim())){
                   holder.txvRecordTypeName.setText("公司新闻");
                }
                if("我的收文".equals(holder.txvRecordTypeName.getText().toString().trim())){
                    holder.txvRecordTypeName.setText("公司公文");
                }
            }


            MatterDetailRecordE lastRecord = all.LastRecord;
            if (lastRecord != null) {
                // The "/" separator appears only when both the name and the date are non-empty.
                // The Hx check rows set an empty author, so they show just the date.
                String am = "";
                if (!TextUtils.isEmpty(lastRecord.CreateUserName)
                        && !TextUtils.isEmpty(lastRecord.CreateDateTimeDisplayStr)) {
                    am = "/";
                }

                holder.txvCreateUserNameAndCreateDateTimeDisplayStr.setText(lastRecord.CreateUserName + am
                        + lastRecord.CreateDateTimeDisplayStr);
                holder.txvTitle.setText(lastRecord.Title);
            } else {
                holder.txvCreateUserNameAndCreateDateTimeDisplayStr.setText("");
                // With no last record, the row shows the category's empty-state text from
                // srcByOrder, or nothing for a type outside 0 to 12.
                holder.txvTitle.setText(all.RecordType >= 0 && all.RecordType < srcByOrder.size() ? srcByOrder.get(all.RecordType).EmptyText : "");
            }

            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip the findViewById lookups. fmlIcon is
         * looked up here, but getView never reads it afterwards.
         */
        private class ViewHolder {
            public ImageView imvRecordType;
            public TextView txvCount;
            public TextView txvCountIM;// IM未读消息显示红点
            public TextView txvRecordTypeName;
            public TextView txvCreateUserNameAndCreateDateTimeDisplayStr;
            public TextView txvTitle;
            public View line1;
            public View line2;
            public FrameLayout fmlIcon;
        }
    }
}

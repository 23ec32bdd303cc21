package com.brirador.wygljava.fragment.Service;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.baidu.location.BDLocation;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceDetailPopWindow;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.SlideShowView2;

/**
 * Detail screen for one service order; layout follows the ServiceDetail activity, and
 * upgrade-dialog results come back through UpgradeImplements.
 */
public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    private ServiceDetail activity;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private ServiceDetailPopWindow serviceDetailPopWindow;
    private ServiceUpgradePopWindow serviceUpgradePopWindow;
    private LinearLayout lnlToolBar;

    private SlideShowView2 image_pager;
    private TextView txvLevel;           // 等级
    private TextView txvDelay;           // 滞延
    private TextView txvCustomerRoomName; // 客户房间
    private TextView txvHouseHolder;     // 业主名称
    private TextView txvContactPhone;    // 联系方式
    private TextView txvCustomerClass;   //客户类型
    private LinearLayout lnlAppointDate; //预约时间根布局
    private TextView txvAppointDate;    //预约时间
    private TextView txvContactDetail;
    private ImageView imvCall;
    private ImageView imvServiceState;
    private TextView txvContent;
    private TextView txvPay; //费用
    private RelativeLayout rlNeedTime;
    private LinearLayout lnlUpgradeTimes;
    private TextView txvOrderUserName;
    /**
     * Public because code outside this fragment reads it; it stays null until the detail request
     * fills it, so any handler that reads it must run after that.
     */
    public ServiceDetailE sdE;
    private RelativeLayout rlOrderType;

    private LinearLayout lnlReceiveOrder; //接单
    private LinearLayout lnlServiceUpgrade; //升级
    private LinearLayout lnlLocalStore; //外服
    private LinearLayout lnlCancel;
    private TextView txvAction; //一键操作
    private LinearLayout lnlBack; //退单
    private LinearLayout lnlTurn; //转单
    private TextView txvMore; //更多

    private LinearLayout llBindEquip; //绑定设备
    /**
     * Kept as a plain View because only its visibility is changed here.
     */
    private View llReclassified; //重新分类
    private TextView tvReclassified;
    private View llBuildReason; //建单原因
    private View llTransferOrder; //转单

    private ToggleButton tgbSiteSurvey;
    private TextView txvAcceptancePhoto;

    // 报事
    private TextView txvNoDetail;

    private ViewGroup lnlStep18;

    // 接单
    private TextView txvBaseFinishTime;
    private EditText edtMaterialsAmount;
    private EditText edtDispatchingRemark;
    private LinearLayout lnlMaterials; //领料or不领料

    private ViewGroup lnlStep25;
    private EditText edtContactUnitName;
    private TextView txvContactDateTime;
    private EditText edtContactFeedBackDetail;

    private ToggleButton tgbThirdUnit;
    private LinearLayout lnlThird;
    private EditText edtThirdContactUnitName;
    private EditText edtThirdContactFeedBackDetail;
    private ImageView imvThirdUnitPhoto;

    private ViewGroup lnlStep26;
    private EditText edtSiteFeedBackDetail;

    private ViewGroup lnlStep21;
    private ViewGroup lnlStep23;
    private EditText edtReviewRemark;

    private ViewGroup lnlStep1;
    private LinearLayout lnlTakePhoto;
    private View rlArriveDate;
    private TextView txvArriveDate; //到达时间
    private TextView txvAccomplishTime; //完工时间
    private EditText edtWorkHour; //工时
    private LinearLayout lnlAccomplishTime; //施工过程根布局
    private View rlTotalWorkTime; //总耗时根布局
    private TextView txvEquipID; //设备id
    private EditText edtCheckRemark; //检查备注
    private TextView txvBuildReason; //建单原因
    private EditText edtSpotCircs1; //现场情况
    private ImageView imvPhotoAnnex; //现场现片
    private TextView txvPhotoAnnex; //现场现片
    private ImageView imvDealPhoto; //施工过程图片
    private TextView tvxDealPhoto;
    private ImageView imvConfirmationForm; //工程确认单图片
    private TextView txvConfirmationForm; //工程确认单编号
    private View llDealBeforePhoto; //处理前的照片
    private View llDealAfterPhoto; //处理后的照片
    private LinearLayout lnlStep1_mode1;
    private LinearLayout lnlStep1_mode2;
    private RelativeLayout rylt_result;
    private RelativeLayout rylt_isintime;
    private ToggleButton tglTimeliness;
    private RatingBar rtbAttitude;
    private RatingBar rtbSatisfaction;
    private TextView txvDelayDays_mode1;
    private TextView txvDelayDays_mode2;

    private ViewGroup lnlStep15;
    private EditText edtProblemReason;
    private EditText edtSolution;
    private EditText edtSpotCircs15;

    private ViewGroup lnlStep1617;
    private EditText edtSpotCircs1617;

    private ViewGroup lnlStep22;
    private ToggleButton tglAcceptanceResult;
    private EditText edtAcceptanceRemark;
    private ImageView imvAcceptancePhoto;

    private ViewGroup lnlStep20;

    private TextView txvFeedBackUserName;
    private LinearLayout lnlFeedBackArrange;
    private TextView txvFeedBackArrangeUserName;
    private TextView txvFeedBackArrangeDateTime;

    // 回访
    private ViewGroup lnlStep9;
    // 评价
    private ViewGroup lnlStep10;
    private TextView txvBackResult;

    private LinearLayout lnlBackResult;
    /**
     * Package-private and never assigned in initView, so it must be set before initView runs, or
     * the setVisibility call on it throws a NullPointerException.
     */
    LinearLayout llBackResultYgc;

    private RadioGroup rg_satisfaction;// 满意度单选
    private RadioButton rb_discontent;//不满意
    private RadioButton rb_common;//一般
    private RadioButton rb_satisfaction;//满意

    private EditText edtCustomerIdea;//客户其他意见
    private TextView tvOrderType;//工单分类
    private TextView tvEvaluationTime;//评价日期

    private RadioButton rb_discontent_wx;//不满意
    private RadioButton rb_common_wx;//一般
    private RadioButton rb_satisfaction_wx;//满意
    private EditText edtCustomerIdea_wx;//客户其他意见
    private View rlEvaluationTime;
    /**
     * Binds every widget from rootView and sets each section's starting visibility for this layout
     * variant. It must run before initData, whose calls write to these views.
     */
    private void initView(View rootView) {
        llBindEquip = (LinearLayout) rootView.findViewById(R.id.ll_bind_equip);
        llBindEquip.setVisibility(View.GONE);

        llReclassified = rootView.findViewById(R.id.ll_reclassified);
        // Reclassification is always offered on this screen; its click handler opens the type
        // picker.
        llReclassified.setVisibility(View.VISIBLE);
       
        tvReclassified = (TextView) rootView.findViewById(R.id.tv_reclassified);
        tvReclassified.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The current StyleID is passed so the picker can start from the order's present
                // type. Request code 11111 must match the one checked when the result comes back.
                Intent intent = new Intent(getContext(), ServiceGetType.class);
                // sdE must already be loaded when this is clicked; a click before the detail
                // request returns hits a null sdE.
                intent.putExtra("StyleID", sdE.StyleID);
                startActivityForResult(intent, 11111);
            }
        });

        // Only looked up here; no visibility is set, so it keeps whatever the layout gives it.
        llTransferOrder = rootView.findViewById(R.id.ll_transfer_order);

        llBuildReason = rootView.findViewById(R.id.ll_build_reason);
        llBuildReason.setVisibility(View.GONE);

        rlArriveDate = rootView.findViewById(R.id.rl_arrive_date);
        rlArriveDate.setVisibility(View.GONE);

        rlTotalWorkTime = rootView.findViewById(R.id.rl_total_work_time);
        rlTotalWorkTime.setVisibility(View.GONE);

        llDealBeforePhoto = rootView.findViewById(R.id.ll_deal_before_photo);
        llDealBeforePhoto.setVisibility(View.GONE);

        llDealAfterPhoto = rootView.findViewById(R.id.ll_deal_after_photo);
        llDealAfterPhoto.setVisibility(View.GONE);

        // Relative-to-self slide on the X axis: from -1.0 (one full width to the left) to 0.0
        // brings the view in from the left, and the hide action runs the reverse. Y does not
        // change in either.
        mShowAction = new TranslateAnimation(1, -1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
        mShowAction.setDuration(animDuration);
        mHiddenAction = new TranslateAnimation(1, 0.0F, 1, -1.0F, 1, 0.0F, 1, 0.0F);
        mHiddenAction.setDuration(animDuration);
        // Built with the activity and not the fragment context, so the popup is tied to the host
        // activity's window.
        serviceDetailPopWindow = new ServiceDetailPopWindow(activity);

        // **************滑动图片******************
        image_pager = (SlideShowView2) rootView.findViewById(R.id.image_pager);
        // **************滑动图片******************
        txvTitle = (TextView) rootView.findViewById(R.id.txvTitle);
        txvLevel = (TextView) rootView.findViewById(R.id.txvLevel);
        txvDelay = (TextView) rootView.findViewById(R.id.txvDelay);
        txvCustomerRoomName = (TextView) rootView.findViewById(R.id.txvCustomerRoomName);
        txvHouseHolder = (TextView) rootView.findViewById(R.id.txvHouseHolder);
        txvContactPhone = (TextView) rootView.findViewById(R.id.txvContactPhone);
        txvCustomerClass = (TextView) rootView.findViewById(R.id.txvCustomerClass);
        txvReceptionDate = (TextView) rootView.findViewById(R.id.txvReceptionDate);
        lnlAppointDate = (LinearLayout) rootView.findViewById(R.id.lnlAppointDate);
        lnlAppointDate.setVisibility(View.GONE);
        txvAppointDate = (TextView) rootView.findViewById(R.id.txvAppointDate);
        txvContactDetail = (TextView) rootView.findViewById(R.id.txvContactDetail);
        imvCall = (ImageView) rootView.findViewById(R.id.imvCall);
        imvServiceState = (ImageView) rootView.findViewById(R.id.imvServiceState);
        txvContent = (TextView) rootView.findViewById(R.id.txvContent);
        txvPay = (TextView) rootView.findViewById(R.id.txvPay);
        txvPay.setVisibility(View.GONE);
        rlNeedTime = (RelativeLayout) rootView.findViewById(R.id.rl_need_time);
        // Company "197" hides the need-time row; every other company shows it. The same rule hides
        // the dispatching remark further down.
        rlNeedTime.setVisibility("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);
        txvUpgradeTimes = (TextView) rootView.findViewById(R.id.txvUpgradeTimes);
        lnlUpgradeTimes = (LinearLayout) rootView.findViewById(R.id.lnlUpgradeTimes);
        lnlToolBar = (LinearLayout) rootView.findViewById(R.id.lnlToolBar);
        lnlReceiveOrder = (LinearLayout) rootView.findViewById(R.id.lnlReceiveOrder);
        lnlServiceUpgrade = (LinearLayout) rootView.findViewById(R.id.lnlServiceUpgrade);
        lnlLocalStore = (LinearLayout) rootView.findViewById(R.id.lnlLocalStore);
        txvAction = (TextView) rootView.findViewById(R.id.txvAction);
        txvStore = (TextView) rootView.findViewById(R.id.txvStore);
        lnlTurn = (LinearLayout) rootView.findViewById(R.id.lnlTurn);
        lnlBack = (LinearLayout) rootView.findViewById(R.id.lnlBack);
        lnlCancel = (LinearLayout) rootView.findViewById(R.id.lnlCancel);
        txvMore = (TextView) rootView.findViewById(R.id.txvMore);

        // 升级对话框
        serviceUpgradePopWindow = new ServiceUpgradePopWindow(activity, this);

        txvNoDetail = (TextView) rootView.findViewById(R.id.txvNoDetail);

        txvStep18 = (TextView) rootView.findViewById(R.id.txvStep18);
        lnlStep18 = (ViewGroup) rootView.findViewById(R.id.lnlStep18);
        txvOrderUserName = (TextView) rootView.findViewById(R.id.txvOrderUserName);
        tvOrderType = (TextView) rootView.findViewById(R.id.tv_order_type);
        //工单分类
        rlOrderType = (RelativeLayout) rootView.findViewById(R.id.rl_step_order_type);
        // The order-type row is always shown in this variant.
        rlOrderType.setVisibility(View.VISIBLE);


        txvBaseFinishTime = (TextView) rootView.findViewById(R.id.txvBaseFinishTime);
        edtMaterialsAmount = (EditText) rootView.findViewById(R.id.edtMaterialsAmount);
        edtDispatchingRemark = (EditText) rootView.findViewById(R.id.edtDispatchingRemark);
        edtDispatchingRemark.setVisibility("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);
        lnlMaterials = (LinearLayout) rootView.findViewById(R.id.lnlMaterials);

        txvStep25 = (TextView) rootView.findViewById(R.id.txvStep25);
        lnlStep25 = (ViewGroup) rootView.findViewById(R.id.lnlStep25);
        edtContactUnitName = (EditText) rootView.findViewById(R.id.edtContactUnitName);
        txvContactDateTime = (TextView) rootView.findViewById(R.id.txvContactDateTime);
        edtContactFeedBackDetail = (EditText) rootView.findViewById(R.id.edtContactFeedBackDetail);

        tgbThirdUnit = (ToggleButton) rootView.findViewById(R.id.tgbThirdUnit);
        lnlThird = (LinearLayout) rootView.findViewById(R.id.lnlThird);
        edtThirdContactUnitName = (EditText) rootView.findViewById(R.id.edtThirdContactUnitName);
        edtThirdContactFeedBackDetail = (EditText) rootView.findViewById(R.id.edtThirdContactFeedBackDetail);
        imvThirdUnitPhoto = (ImageView) rootView.findViewById(R.id.imvThirdUnitPhoto);
        txvThirdUnitPhoto = (TextView) rootView.findViewById(R.id.txvThirdUnitPhoto);

        txvStep26 = (TextView) rootView.findViewById(R.id.txvStep26);
        lnlStep26 = (ViewGroup) rootView.findViewById(R.id.lnlStep26);
        tgbSiteSurvey = (ToggleButton) rootView.findViewById(R.id.tgbSiteSurvey);
        txvSiteDateTime = (TextView) rootView.findViewById(R.id.txvSiteDateTime);
        txvSiteReservationDateTime = (TextView) rootView.findViewById(R.id.txvSiteReservationDateTime);
        edtSiteFeedBackDetail = (EditText) rootView.findViewById(R.id.edtSiteFeedBackDetail);

        txvStep21 = (TextView) rootView.findViewById(R.id.txvStep21);
        lnlStep21 = (ViewGroup) rootView.findViewById(R.id.lnlStep21);
        edtCheckRemark = (EditText) rootView.findViewById(R.id.edtCheckRemark);

        txvStep23 = (TextView) rootView.findViewById(R.id.txvStep23);
        lnlStep23 = (ViewGroup) rootView.findViewById(R.id.lnlStep23);
        edtReviewRemark = (EditText) rootView.findViewById(R.id.edtReviewRemark);

        txvStep1 = (TextView) rootView.findViewById(R.id.txvStep1);
        lnlStep1 = (ViewGroup) rootView.findViewById(R.id.lnlStep1);
        lnlTakePhoto = (LinearLayout) rootView.findViewById(R.id.lnlTakePhoto);
        lnlStep1_mode1 = (LinearLayout) rootView.findViewById(R.id.lnlStep1_mode1);
        lnlStep1_mode2 = (LinearLayout) rootView.findViewById(R.id.lnlStep1_mode2);
        // Only mode 2 of the step-1 section is used here; mode 1 stays hidden.
        lnlStep1_mode1.setVisibility(View.GONE);
        lnlStep1_mode2.setVisibility(View.VISIBLE);

        txvArriveDate = (TextView) rootView.findViewById(R.id.txvArriveDate);
        txvAccomplishTime = (TextView) rootView.findViewById(R.id.txvAccomplishTime);
        lnlAccomplishTime = (LinearLayout) rootView.findViewById(R.id.lnlAccomplishTime);
        edtWorkHour = (EditText) rootView.findViewById(R.id.edtWorkHour);
        txvEquipID = (TextView) rootView.findViewById(R.id.txvEquipID);

        edtSpotCircs1 = (EditText) rootView.findViewById(R.id.edtSpotCircs1);
        imvPhotoAnnex = (ImageView) rootView.findViewById(R.id.imvPhotoAnnex);
        txvPhotoAnnex = (TextView) rootView.findViewById(R.id.txvPhotoAnnex);
        imvDealPhoto = (ImageView) rootView.findViewById(R.id.imvDealPhoto);
        tvxDealPhoto = (TextView) rootView.findViewById(R.id.tvxDealPhoto);
        // Starts at zero attachments until the photo count is known.
        tvxDealPhoto.setText("附件(0)");
        imvConfirmationForm = (ImageView) rootView.findViewById(R.id.imvConfirmationForm);
        txvConfirmationForm = (TextView) rootView.findViewById(R.id.txvConfirmationForm);

        // Both delay-days blocks include the same layout, so each txvDelayDays is searched inside
        // its own parent view; a lookup from rootView would only find the first one.
        View veiwDelayDays_mode1 = rootView.findViewById(R.id.viewDelayDays_mode1);
        txvDelayDays_mode1 = (TextView) veiwDelayDays_mode1.findViewById(R.id.txvDelayDays);
        View veiwDelayDays_mode2 = rootView.findViewById(R.id.viewDelayDays_mode2);
        txvDelayDays_mode2 = (TextView) veiwDelayDays_mode2.findViewById(R.id.txvDelayDays);

        txvBuildReason = (TextView) rootView.findViewById(R.id.txvBuildReason);

        txvStep15 = (TextView) rootView.findViewById(R.id.txvStep15);
        lnlStep15 = (ViewGroup) rootView.findViewById(R.id.lnlStep15);
        edtProblemReason = (EditText) rootView.findViewById(R.id.edtProblemReason);
        edtSolution = (EditText) rootView.findViewById(R.id.edtSolution);
        edtSpotCircs15 = (EditText) rootView.findViewById(R.id.edtSpotCircs15);

        txvStep1617 = (TextView) rootView.findViewById(R.id.txvStep1617);
        lnlStep1617 = (ViewGroup) rootView.findViewById(R.id.lnlStep1617);
        edtSpotCircs1617 = (EditText) rootView.findViewById(R.id.edtSpotCircs1617);

        txvStep22 = (TextView) rootView.findViewById(R.id.txvStep22);
        lnlStep22 = (ViewGroup) rootView.findViewById(R.id.lnlStep22);
        tglAcceptanceResult = (ToggleButton) rootView.findViewById(R.id.tglAcceptanceResult);
        edtAcceptanceRemark = (EditText) rootView.findViewById(R.id.edtAcceptanceRemark);
        imvAcceptancePhoto = (ImageView) rootView.findViewById(R.id.imvAcceptancePhoto);
        txvAcceptancePhoto = (TextView) rootView.findViewById(R.id.txvAcceptancePhoto);


        txvStep20 = (TextView) rootView.findViewById(R.id.txvStep20);
        lnlStep20 = (ViewGroup) rootView.findViewById(R.id.lnlStep20);
        txvFeedBackUserName = (TextView) rootView.findViewById(R.id.txvFeedBackUserName);
        lnlFeedBackArrange = (LinearLayout) rootView.findViewById(R.id.lnlFeedBackArrange);
        txvFeedBackArrangeUserName = (TextView) rootView.findViewById(R.id.txvFeedBackArrangeUserName);
        txvFeedBackArrangeDateTime = (TextView) rootView.findViewById(R.id.txvFeedBackArrangeDateTime);

        txvStep9 = (TextView) rootView.findViewById(R.id.txvStep9);
        lnlStep9 = (ViewGroup) rootView.findViewById(R.id.lnlStep9);
        txvStep10 = (TextView) rootView.findViewById(R.id.txvStep10);
        lnlStep10 = (ViewGroup) rootView.findViewById(R.id.lnlStep10);

        txvBackResult = (TextView) rootView.findViewById(R.id.txvBackResult);
        lnlBackResult = (LinearLayout) rootView.findViewById(R.id.lnlBackResult);
        // The generic back-result block is swapped for this variant's own block.
        lnlBackResult.setVisibility(View.GONE);
        llBackResultYgc.setVisibility(View.VISIBLE);
        rylt_result = (RelativeLayout) rootView.findViewById(R.id.rylt_result);
        rylt_isintime = (RelativeLayout) rootView.findViewById(R.id.rylt_isintime);
        tglTimeliness = (ToggleButton) rootView.findViewById(R.id.tglTimeliness);
        rtbAttitude = (RatingBar) rootView.findViewById(R.id.rtbAttitude);
        rtbSatisfaction = (RatingBar) rootView.findViewById(R.id.rtbSatisfaction);
        rg_satisfaction = (RadioGroup) rootView.findViewById(R.id.rg_satisfaction);
        rb_discontent = (RadioButton) rootView.findViewById(R.id.rb_discontent);
        rb_common = (RadioButton) rootView.findViewById(R.id.rb_common);
        rb_satisfaction = (RadioButton) rootView.findViewById(R.id.rb_satisfaction);
        edtCustomerIdea = (EditText) rootView.findViewById(R.id.edtCustomerIdea);
        tvEvaluationTime= (TextView)rootView.findViewById(R.id.tv_evaluation_time);

        rb_discontent_wx = (RadioButton) rootView.findViewById(R.id.rb_discontent_wx);
        rb_common_wx = (RadioButton) rootView.findViewById(R.id.rb_common_wx);
        rb_satisfaction_wx = (RadioButton) rootView.findViewById(R.id.rb_satisfaction_wx);
        edtCustomerIdea_wx = (EditText) rootView.findViewById(R.id.edtCustomerIdea_wx);
        rlEvaluationTime= rootView.findViewById(R.id.rl_evaluation_time);
        // Runs last, because it may use any of the views bound above.
        initBackResult();
    }

    // ************************************GPS*************************************
    private void initData() {
        // Location record that goes with photos taken on this screen; the address is filled in
        // later by the location callback.
        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();

        // Starts positioning early so an address can arrive before a photo is taken.
        getLocation();

        // Mode 1 turns on photo labels when the activity asks for them, and 0 turns them off.
        mediaTaker = new MediaTaker(ServiceDetail.getIsNeedPhotoLabel() ? 1 : 0, locationE, false);

        ServiceID = activity.ServiceID;
        // The step setup and the onHiddenChanged(false) call need ServiceID, so it is copied from
        // the activity first.
        initStep();
        onHiddenChanged(false);

        // 记录该条数据为已读
        if (activity.getIntent().hasExtra("PushMsgID")) {
            // Marks the push message as read; with no PushMsgID extra nothing is sent.
            runRunnableSetReaded(activity.getIntent().getIntExtra("PushMsgID", 0));
        }
        if (activity.getIntent().hasExtra("BusinessKind")) {
            int BusinessKind = activity.getIntent().getIntExtra("BusinessKind", 0);
            // Clears the unread count for this business kind. The extra is used directly as an
            // array index, so a value outside MsgPushCount's bounds throws.
            BriradorNotify.MsgPushCount[BusinessKind] = 0;
        }

        // The detail request fills sdE, and any handler that reads sdE needs it.
        runRunnable_Detail();
        runRunnableAuthority();
    }

    /**
     * Gets one fix: the callback stops the client at once, so later updates don't keep changing
     * locationE.
     */
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        // Replaces the application-wide location callback, so any callback set earlier stops
        // getting results.
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String Address, String Latitude, String Longitude) {
                // 关闭定位传感器监听器
                mLocationClient.stop();

                // 获取地址
                if (!TextUtils.isEmpty(Longitude) || TextUtils.isEmpty(location.getAddrStr())) {
                    return;
                }
                locationE.Addr = location.getAddrStr();
            }
        });
        // Started after the callback is set, so the first fix can't arrive with no callback to
        // take it.
        mLocationClient.start();
    }
}

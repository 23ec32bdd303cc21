/*
 * Shows one service work order and moves it through its workflow steps, either online against the
 * server or offline against a local store. Loading runs as a chain: the detail record, then
 * dictionary entries and the current step list, then an optional external evaluation, after which
 * bindStep shows earlier steps read-only and current steps editable. All edits go into the shared
 * sdE and ssnE objects, and getDataFromView copies widget values into sdE and checks them before
 * any save or submit. Submitting first checks that follow-up work is done, may offer an upgrade,
 * asks for the next handler, then hands sdE and its new photos to the upload callbacks.
 */
package com.brirador.wygljava.fragment.Service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceBack;
import com.brirador.wygljava.activity.service.ServiceCancel;
import com.brirador.wygljava.activity.service.ServiceChooseDepartment;
import com.brirador.wygljava.activity.service.ServiceChooseUser;
import com.brirador.wygljava.activity.service.ServiceDelayDaysActivity;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceDetailPopWindow;
import com.brirador.wygljava.activity.service.ServiceEditActivity;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.activity.service.ServicePayActivity;
import com.brirador.wygljava.activity.service.ServicePhotoManager;
import com.brirador.wygljava.activity.service.ServiceTurn;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceWXE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.SlideShowView2;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldatix.saoma.MipcaActivityCapture;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

/**
 * Implements ServiceUpgradePopWindow.UpgradeImplements so the popup, which initView builds with
 * this fragment, can call runRunnableUpgrade with the upgrade type the user picks. The host
 * activity must be ServiceDetail, because onCreateView casts getActivity() to it and many methods
 * read its bllOff store, isOnLine flag and ServiceID.
 */
public class ServiceDetailFragment extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

	/**
	 * Layouts for toolbar buttons and step sub-areas. lnlStep1_mode1 and lnlStep1_mode2 are the
	 * two alternative layouts of the repair step, and onPhotoResult, setStepView and the
	 * dictionary handling switch between them.
	 */
	private LinearLayout lnlReceiveOrder, lnlLocalStore, lnlTurn, lnlBack, lnlBackResult, lnlToolBar, lnlServiceUpgrade, lnlCancel,
            lnlStep1_mode1, lnlStep1_mode2, lnlTakePhoto, lnlMaterials, lnlThird, lnlUpgradeTimes, lnlAccomplishTime,
            lnlAppointDate, lnlFeedBackArrange;
	/**
	 * Text views for header fields, step titles and pickers. Each txvStepNN title toggles its
	 * matching lnlStepNN panel through stepOnClick, and setStepView shows the title only when that
	 * step ID appears in the current or previous interface IDs.
	 */
	private TextView txvTitle, txvLevel, txvDelay, txvCustomerRoomName, txvHouseHolder, txvContactPhone, txvCustomerClass, txvReceptionDate,
            txvAppointDate, txvContactDetail, txvContent, txvStore, txvAction, txvUpgradeTimes, txvDelayDays_mode1, txvDelayDays_mode2,
            txvNoDetail, txvOrderUserName, txvBaseFinishTime, txvBuildReason, txvEquipID, txvArriveDate, txvMore, txvAccomplishTime,
            txvContactDateTime, txvSiteDateTime, txvSiteReservationDateTime, txvFeedBackUserName, txvBackResult, txvStep18, txvStep25, tvxDealPhoto,
            txvStep26, txvStep21, txvStep23, txvStep1, txvStep15, txvStep1617, txvStep22, txvStep20, txvStep9, txvPay, txvThirdUnitPhoto,
            tvFeedBack, txvStep10, tvEvaluationTime, txvFeedBackArrangeUserName, txvFeedBackArrangeDateTime;
    /**
     * Free-text inputs whose trimmed contents getDataFromView copies into sdE for the current step
     * IDs. setStepView fills them back from sdE when the step is bound.
     */
    private EditText edtDispatchingRemark, edtMaterialsAmount, edtSolution, edtProblemReason, edtCheckRemark, edtReviewRemark, edtSiteFeedBackDetail,
            edtAcceptanceRemark, edtContactUnitName, edtContactFeedBackDetail, edtThirdContactUnitName, edtThirdContactFeedBackDetail,
            edtCustomerIdea, edtWorkHour, edtSpotCircs1, edtSpotCircs15, edtSpotCircs1617, edtCustomerIdea_wx;
	/**
	 * Photo buttons that open the add menu or the photo manager in takePhoto. doView always leaves
	 * them enabled, so they still open the manager on read-only earlier steps.
	 */
	private ImageView imvServiceState, imvCall, imvPhotoAnnex, imvDealPhoto, imvConfirmationForm, imvAcceptancePhoto, imvThirdUnitPhoto, ivFeedBack;
	
	private RatingBar rtbAttitude, rtbSatisfaction;
	private RadioGroup rg_satisfaction;
	/**
	 * Satisfaction radio buttons. The plain set edits sdE.Satisfaction through rg_satisfaction,
	 * and the _wx set only displays serviceWXE.Satisfaction inside the locked step-10 panel.
	 */
	private RadioButton rb_discontent, rb_common, rb_satisfaction,rb_discontent_wx, rb_common_wx, rb_satisfaction_wx;
	private ToggleButton tglTimeliness, tgbThirdUnit, tgbSiteSurvey, tglAcceptanceResult;
	private ServiceDetailPopWindow serviceDetailPopWindow;
	private ServiceUpgradePopWindow serviceUpgradePopWindow;
	private FileTask fileTask;
	private MediaTaker mediaTaker;
	private B_Photo_Sql bPhotoSql;
	private ServiceDetail activity;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private LocationE locationE;
	/**
	 * Read once in onCreateView and not changed afterwards in this class. isOnLine decides between
	 * server requests and the local store, and the other three switch package- or company-specific
	 * rules in validation, photo capture and date handling.
	 */
	private boolean isOnLine, isHd, isLvDiQuan, isYJL;

	/**
	 * Request codes for startActivityForResult. onActivityResult and onPhotoResult both dispatch
	 * on them, so each value must stay distinct from every other code here and from the 1611 to
	 * 1614 feedback codes. The _PRE pair (151 and 181) marks photos added from the first capture
	 * entry, which also switches the repair step to its second layout and stamps the arrival time.
	 */
	private final int
		CHOOSE_ORDERUSERNAME_NEXT_STEP = 9, CHOOSE_ORDERUSERNAME = 10, CHOOSE_FEEDBACKUSERNAME = 11, OTHER_ACTOIN = 14,
		CHOOSETYPE = 17, QR_SCAN_EQUIP_ID = 23, ADD_DELAY_DAY = 27, SERVICE_EDIT = 33, CHOOSE_SERVICE_DEPARTMENT = 34,
		MANAGER_PHOTOANNEX = 12, TAKE_PHOTOANNEX_PRE = 151,CHOOSE_PHOTOANNEX_PRE = 181, TAKE_PHOTOANNEX = 15, CHOOSE_PHOTOANNEX = 18,
		MANAGER_DEALPHOTO = 13, TAKE_DEALPHOTO = 16, CHOOSE_DEALPHOTO = 19,
		MANAGER_ACCEPTANCEPHOTO = 20, TAKE_ACCEPTANCEPHOTO = 21, CHOOSE_ACCEPTANCEPHOTO = 22,
		MANAGER_CONFIRMATIONFORM = 24, TAKE_CONFIRMATIONFORM = 25, CHOOSE_CONFIRMATIONFORM = 26, DRAW_CONFIRMATIONFORM = 32,
		MANAGER_THIRDUNITPHOTO = 28, TAKE_THIRDUNITPHOTO = 29, CHOOSE_THIRDUNITPHOTO = 30, AUDIO_THIRDUNITPHOTO = 31;
	
	/**
	 * Request codes for the feedback attachment flow. onPhotoResult tests them before the other
	 * photo codes and sends all four results into sdE.FeedbackPhotoList.
	 */
	private static final int
		RESULT_FEEDBACK_TAKE_PHOTO = 1611, RESULT_FEEDBACK_CHOOSE_PHOTO = 1612, RESULT_FEEDBACK_MANAGER_PHOTO = 1613, RESULT_FEEDBACK_AUDIO = 1614;
	
	/**
	 * PhotoType strings that getFileFromResult stamps on each new PhotoE and that takePhoto passes
	 * to ServicePhotoManager. getAddPhotoMethod decides from them which add options a list offers,
	 * and getFileFromResult uses them to pick which thumbnail to refresh.
	 */
	public static final String
		typePhotoAnnex = "1", typeDealPhoto = "3", typeAcceptancePhoto = "4", typeConfirmationForm = "5", typeThirdUnitPhoto = "6", typeReportPhoto = "2",
        typeFeedBackAnnex = "77";

    /**
     * FileKind values that addPhotoList writes onto photos and that getLocalPhoto and
     * deleteServiceCache use to query or delete local rows list by list. Feedback photos have no
     * kind here, so savePhoto, getLocalPhoto and deleteServiceCache all leave them out.
     */
    public static final short
        kindPhotoAnnex = 55, kindDealPhoto = 60, kindAcceptancePhoto = 51,
        kindConfirmationForm = 666, kindThirdUnitPhoto = 667, kindReportPhoto = 50;

	/**
	 * Step IDs as they appear in the comma-separated InterfaceID and PreInterfaceID strings of
	 * ServiceStepNowE. setStepView, getDataFromView, Upload_GetFileList, setAction and isNowStep
	 * all switch on these exact strings, so "1" and "15" are different steps.
	 */
	private final String STEP_PAIGONG_18 = "18", STEP_CHULI_WEIXIU_1 = "1", STEP_CHULI_TOUSU_15 = "15", STEP_CHULI_ZIXUN_16 = "16", STEP_CHULI_FUWU_17 = "17",
        STEP_HUIFANG_FENPAI_20 = "20", STEP_HUIFANG_JIEGUO_9 = "9", STEP_SHENHE_21 = "21", STEP_YANSHOU_22 = "22", STEP_FUHE_23 = "23", STEP_LIANXI_DANWEI_25 = "25",
        STEP_YUYUE_26 = "26";
	
	/**
	 * Set only from the list-item response and then passed to bllOff.saveService together with
	 * sdE, the step list and the dictionary entries.
	 */
	private ServiceE sE;
	/**
	 * The step entry whose action the submit button runs. setAction picks it from lstSsnE, and
	 * setStepView, setToolBar, isNowStep, getDataFromView and the upload callbacks all read it, so
	 * setAction has to run before any of them.
	 */
	private ServiceStepNowE ssnE;
	private B_Service bllOn = new B_Service();
	/**
	 * The detail record. Every widget listener writes into it and every local save or upload sends
	 * it. It is replaced as a whole when the detail loads again, so references taken earlier, such
	 * as photo lists, then point at the old object.
	 */
	public ServiceDetailE sdE;
	/**
	 * External evaluation shown in step 10. It starts as an empty object and is replaced by the
	 * parsed record or filled from sdE in the offline path.
	 */
	public ServiceWXE serviceWXE = new ServiceWXE();
	/**
	 * Shared status object. onHttpSuccess, localStore, onUpload_Succ and the offline store calls
	 * all write into it, and onHttpSuccess only overwrites Code for the response codes "-999" and
	 * "0000", so any other code keeps the previous value.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	/**
	 * Passed as the file-kind argument to every runRunnableUpload call in this class.
	 */
	private int FILE_KIND = 10;
	/**
	 * Dictionary entries collected from parameter-type responses or from the offline store. An
	 * entry of type "60203010" with value "0" selects the second repair layout and keeps the
	 * arrival date editable after a photo sets it.
	 */
	private List<DataDicE> lstDdE = new ArrayList<>();
	/**
	 * Step entries for the current service. They are appended from the step response or loaded
	 * from the offline store, and setAction and getDynamicAction choose ssnE from them.
	 */
	private List<ServiceStepNowE> lstSsnE = new ArrayList<>();
	/**
	 * Options for the responsibility picker when isHd is false. They are filled from records whose
	 * ParamTypeID ends with "620078".
	 */
	private List<DataDicE> mResponsibilityList = new ArrayList<>();
	private SlideShowView2 image_pager;
	private LocationClient mLocationClient;
	/**
	 * Permission flags from the authority response, all zero by default. A handler finding zero
	 * refuses transfer, return or cancel with a dialog, which also happens offline or before the
	 * authority response arrives.
	 */
	private int UpgradeType, IsCanTransfer, IsCanBackTo, IsCanCancel;
	private long ServiceID;
	/**
	 * Set once an accept response has been handled, so that the later list-item response does not
	 * overwrite the activity result with -2.
	 */
	private boolean isJD = false;
	
	private View rlEvaluationTime;

	/**
	 * Fixed responsibility labels. When isHd is set, the chosen index plus one is stored in
	 * sdE.IsBuildReason, so the second label stores 2, and setStepView maps values 1 to 3 back to
	 * these labels.
	 */
	public static final String[] arrBuildReason = {"物业", "第三方", "业主"};

	/**
	 * Slide animations for step panels, moving one panel width in from or out to the left. Both
	 * last animDuration ms, and stepOnClick waits that same time before hiding a panel.
	 */
	private TranslateAnimation mShowAction;
	private TranslateAnimation mHiddenAction;
	private int animDuration = 300;
	
	/**
	 * Needs a ServiceDetail host because of the cast below. Flags and helpers are set before
	 * initView and initData because those read them. The listener setup runs after initData, so a
	 * detail bound synchronously on the offline path already exists when the listeners are
	 * attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		View view = inflater.inflate(R.layout.basic_viewpager_service_detail_1, container, false);

		activity = (ServiceDetail) getActivity();
        isOnLine = activity.isOnLine;
        // isLvDiQuan is true only for company ID "167". With it set, getDataFromView also requires
        // after-photos and a confirmation form at the repair step.
        isLvDiQuan = LocalStoreSingleton.getInstance().getCompanyID().equals("167");
        isHd = GlobalApplication.getInstance().isPackageHengDa(getContext());
        isYJL = GlobalApplication.getInstance().isPackageYaZhuShou(getActivity());

        bPhotoSql = new B_Photo_Sql(activity);
        // The file task shares the fragment's mHttpTask and is handed to savePhoto, which uses it
        // to download server photos into local storage.
        fileTask = new FileTask(activity, mHttpTask);
        // Empty URI, loading and failure all show the same placeholder, so a thumbnail that fails
        // to load looks the same as one still loading.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.service_load_img)
                .showImageOnLoading(R.drawable.service_load_img)
                .showImageOnFail(R.drawable.service_load_img).build();

        initView(view);
        initData();
        listenerLay();
        listenerToolBar();
        listenerDoStep();

		return view;
	}

    /**
     * Looks up every widget and applies the company-specific hiding for ID "197" and the
     * isYangGuangCheng delay row. All step panels are hidden again by initStep and shown later by
     * setStepView.
     */
    private void initView(View view) {
        // Both animations move only along X, by a full width of the view itself: -1 to 0 slides a
        // panel in from the left, and 0 to -1 slides it out.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(animDuration);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        mHiddenAction.setDuration(animDuration);

        serviceDetailPopWindow = new ServiceDetailPopWindow(activity);

        image_pager = view.findViewById(R.id.image_pager);
        txvTitle = view.findViewById(R.id.txvTitle);
        txvLevel = view.findViewById(R.id.txvLevel);
        txvDelay = view.findViewById(R.id.txvDelay);
        txvCustomerRoomName = view.findViewById(R.id.txvCustomerRoomName);
        txvHouseHolder = view.findViewById(R.id.txvHouseHolder);
        txvContactPhone = view.findViewById(R.id.txvContactPhone);
        txvCustomerClass = view.findViewById(R.id.txvCustomerClass);
        txvReceptionDate = view.findViewById(R.id.txvReceptionDate);
        lnlAppointDate = view.findViewById(R.id.lnlAppointDate);
        // The appointment row starts hidden, and bindDetail shows it only when bindNormalDateTime
        // produced non-empty text.
        lnlAppointDate.setVisibility(View.GONE);
        txvAppointDate = view.findViewById(R.id.txvAppointDate);
        txvContactDetail = view.findViewById(R.id.txvContactDetail);
        imvCall = view.findViewById(R.id.imvCall);
        imvServiceState = view.findViewById(R.id.imvServiceState);
        txvContent = view.findViewById(R.id.txvContent);
        txvPay = view.findViewById(R.id.txvPay);
        txvPay.setVisibility(View.GONE);
        rlNeedTime = view.findViewById(R.id.rl_need_time);
        // Hidden for company ID "197" and visible for every other company. edtDispatchingRemark
        // below uses the same test.
        rlNeedTime.setVisibility("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);
        txvUpgradeTimes = view.findViewById(R.id.txvUpgradeTimes);
        lnlUpgradeTimes = view.findViewById(R.id.lnlUpgradeTimes);
        lnlToolBar = view.findViewById(R.id.lnlToolBar);
        lnlReceiveOrder = view.findViewById(R.id.lnlReceiveOrder);
        lnlServiceUpgrade = view.findViewById(R.id.lnlServiceUpgrade);
        lnlLocalStore = view.findViewById(R.id.lnlLocalStore);
        txvAction = view.findViewById(R.id.txvAction);
        txvStore = view.findViewById(R.id.txvStore);
        lnlTurn = view.findViewById(R.id.lnlTurn);
        lnlBack = view.findViewById(R.id.lnlBack);
        lnlCancel = view.findViewById(R.id.lnlCancel);
        txvMore = view.findViewById(R.id.txvMore);
        // Built with this fragment as the callback, so a choice in the popup comes back as
        // runRunnableUpgrade.
        serviceUpgradePopWindow = new ServiceUpgradePopWindow(activity, this);
        txvNoDetail = view.findViewById(R.id.txvNoDetail);

        // 派工
        txvStep18 = view.findViewById(R.id.txvStep18);
        lnlStep18 = view.findViewById(R.id.lnlStep18);
        txvOrderUserName = view.findViewById(R.id.txvOrderUserName);
        txvBaseFinishTime = view.findViewById(R.id.txvBaseFinishTime);
        edtMaterialsAmount = view.findViewById(R.id.edtMaterialsAmount);
        edtDispatchingRemark = view.findViewById(R.id.edtDispatchingRemark);
        edtDispatchingRemark.setVisibility("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);
        lnlMaterials = view.findViewById(R.id.lnlMaterials);
        // 联系单位
        txvStep25 = view.findViewById(R.id.txvStep25);
        lnlStep25 = view.findViewById(R.id.lnlStep25);
        edtContactUnitName = view.findViewById(R.id.edtContactUnitName);
        txvContactDateTime = view.findViewById(R.id.txvContactDateTime);
        edtContactFeedBackDetail = view.findViewById(R.id.edtContactFeedBackDetail);
        tgbThirdUnit = view.findViewById(R.id.tgbThirdUnit);
        lnlThird = view.findViewById(R.id.lnlThird);
        edtThirdContactUnitName = view.findViewById(R.id.edtThirdContactUnitName);
        edtThirdContactFeedBackDetail = view.findViewById(R.id.edtThirdContactFeedBackDetail);
        imvThirdUnitPhoto = view.findViewById(R.id.imvThirdUnitPhoto);
        txvThirdUnitPhoto = view.findViewById(R.id.txvThirdUnitPhoto);
        // 预约上门
        txvStep26 = view.findViewById(R.id.txvStep26);
        lnlStep26 = view.findViewById(R.id.lnlStep26);
        tgbSiteSurvey = view.findViewById(R.id.tgbSiteSurvey);
        txvSiteDateTime = view.findViewById(R.id.txvSiteDateTime);
        txvSiteReservationDateTime = view.findViewById(R.id.txvSiteReservationDateTime);
        edtSiteFeedBackDetail = view.findViewById(R.id.edtSiteFeedBackDetail);
        // 审核
        txvStep21 = view.findViewById(R.id.txvStep21);
        lnlStep21 = view.findViewById(R.id.lnlStep21);
        edtCheckRemark = view.findViewById(R.id.edtCheckRemark);
        // 复核
        txvStep23 = view.findViewById(R.id.txvStep23);
        lnlStep23 = view.findViewById(R.id.lnlStep23);
        edtReviewRemark = view.findViewById(R.id.edtReviewRemark);
        // 处理
        txvStep1 = view.findViewById(R.id.txvStep1);
        lnlStep1 = view.findViewById(R.id.lnlStep1);
        lnlTakePhoto = view.findViewById(R.id.lnlTakePhoto);
        lnlStep1_mode1 = view.findViewById(R.id.lnlStep1_mode1);
        lnlStep1_mode2 = view.findViewById(R.id.lnlStep1_mode2);
        txvArriveDate = view.findViewById(R.id.txvArriveDate);
        txvAccomplishTime = view.findViewById(R.id.txvAccomplishTime);
        lnlAccomplishTime = view.findViewById(R.id.lnlAccomplishTime);
        edtWorkHour = view.findViewById(R.id.edtWorkHour);
        txvEquipID = view.findViewById(R.id.txvEquipID);
        edtSpotCircs1 = view.findViewById(R.id.edtSpotCircs1);
        imvPhotoAnnex = view.findViewById(R.id.imvPhotoAnnex);
        txvPhotoAnnex = view.findViewById(R.id.txvPhotoAnnex);
        imvDealPhoto = view.findViewById(R.id.imvDealPhoto);
        tvxDealPhoto = view.findViewById(R.id.tvxDealPhoto);
        imvConfirmationForm = view.findViewById(R.id.imvConfirmationForm);
        txvConfirmationForm = view.findViewById(R.id.txvConfirmationForm);
        // Two copies of the delay-days text exist, one per repair layout, and both share the ID
        // R.id.txvDelayDays. bindDelayDays writes both, both open the delay screen, and doView
        // never disables either.
        txvDelayDays_mode1 = view.findViewById(R.id.viewDelayDays_mode1).findViewById(R.id.txvDelayDays);
        if (GlobalApplication.getInstance().isYangGuangCheng(getContext())) {
            view.findViewById(R.id.rl_delay_days).setVisibility(View.GONE);
        }
        txvDelayDays_mode2 = view.findViewById(R.id.viewDelayDays_mode2).findViewById(R.id.txvDelayDays);
        txvBuildReason = view.findViewById(R.id.txvBuildReason);
        // 投诉处理
        txvStep15 = view.findViewById(R.id.txvStep15);
        lnlStep15 = view.findViewById(R.id.lnlStep15);
        edtProblemReason = view.findViewById(R.id.edtProblemReason);
        edtSolution = view.findViewById(R.id.edtSolution);
        edtSpotCircs15 = view.findViewById(R.id.edtSpotCircs15);
        // 咨询处理/服务处理
        txvStep1617 = view.findViewById(R.id.txvStep1617);
        lnlStep1617 = view.findViewById(R.id.lnlStep1617);
        edtSpotCircs1617 = view.findViewById(R.id.edtSpotCircs1617);
        // 验收
        txvStep22 = view.findViewById(R.id.txvStep22);
        lnlStep22 = view.findViewById(R.id.lnlStep22);
        tglAcceptanceResult = view.findViewById(R.id.tglAcceptanceResult);
        edtAcceptanceRemark = view.findViewById(R.id.edtAcceptanceRemark);
        imvAcceptancePhoto = view.findViewById(R.id.imvAcceptancePhoto);
        txvAcceptancePhoto = view.findViewById(R.id.txvAcceptancePhoto);
        // 回访分派
        txvStep20 = view.findViewById(R.id.txvStep20);
        lnlStep20 = view.findViewById(R.id.lnlStep20);
        txvFeedBackUserName = view.findViewById(R.id.txvFeedBackUserName);
        lnlFeedBackArrange = view.findViewById(R.id.lnlFeedBackArrange);
        txvFeedBackArrangeUserName = view.findViewById(R.id.txvFeedBackArrangeUserName);
        txvFeedBackArrangeDateTime = view.findViewById(R.id.txvFeedBackArrangeDateTime);
        // 回访
        txvStep9 = view.findViewById(R.id.txvStep9);
        lnlStep9 = view.findViewById(R.id.lnlStep9);
        llFeedBackTakePhoto = view.findViewById(R.id.ll_feed_back_take_photo);
        ivFeedBack = view.findViewById(R.id.iv_feed_back);
        tvFeedBack = view.findViewById(R.id.tv_feed_back);
        txvStep10 = view.findViewById(R.id.txvStep10);
        lnlStep10 = view.findViewById(R.id.lnlStep10);
        txvBackResult = view.findViewById(R.id.txvBackResult);
        lnlBackResult = view.findViewById(R.id.lnlBackResult);
        rylt_result = view.findViewById(R.id.rylt_result);
        rylt_isintime = view.findViewById(R.id.rylt_isintime);
        tglTimeliness = view.findViewById(R.id.tglTimeliness);
        rtbAttitude = view.findViewById(R.id.rtbAttitude);
        rtbSatisfaction = view.findViewById(R.id.rtbSatisfaction);
        rg_satisfaction = view.findViewById(R.id.rg_satisfaction);
        rb_discontent = view.findViewById(R.id.rb_discontent);
        rb_common = view.findViewById(R.id.rb_common);
        rb_satisfaction = view.findViewById(R.id.rb_satisfaction);
        edtCustomerIdea = view.findViewById(R.id.edtCustomerIdea);

        tvEvaluationTime = view.findViewById(R.id.tv_evaluation_time);

        rb_discontent_wx = view.findViewById(R.id.rb_discontent_wx);
        rb_common_wx = view.findViewById(R.id.rb_common_wx);
        rb_satisfaction_wx = view.findViewById(R.id.rb_satisfaction_wx);
        edtCustomerIdea_wx = view.findViewById(R.id.edtCustomerIdea_wx);

        rlEvaluationTime = view.findViewById(R.id.rl_evaluation_time);


    }
    private LinearLayout llFeedBackTakePhoto;
    private TextView txvConfirmationForm, txvPhotoAnnex, txvAcceptancePhoto;
    private RelativeLayout rlNeedTime, rylt_result, rylt_isintime;
    private ViewGroup lnlStep18, lnlStep25, lnlStep26, lnlStep21, lnlStep23, lnlStep1, lnlStep15, lnlStep1617, lnlStep22, lnlStep20, lnlStep9, lnlStep10;

	/**
	 * Builds the location label used to stamp photos and starts a location request, then hides all
	 * step panels before loading the detail. The push extras mark a message as read and reset one
	 * slot of BriradorNotify.MsgPushCount, and that slot index comes straight from the
	 * BusinessKind extra.
	 */
	private void initData() {
        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        getLocation();

        // Label mode is 1 when ServiceDetail asks for photo labels and 0 otherwise. locationE goes
        // in before any location result arrives, and getLocation fills its Addr field later.
        mediaTaker = new MediaTaker(ServiceDetail.getIsNeedPhotoLabel() ? 1 : 0, locationE, true);
        ServiceID = activity.ServiceID;

        initStep();
        // Calls the override below, which only forwards to the base class with hidden set to
        // false.
        onHiddenChanged(false);

        if (activity.getIntent().hasExtra("PushMsgID")) {
            runRunnableSetReaded(activity.getIntent().getIntExtra("PushMsgID", 0));
        }
        if (activity.getIntent().hasExtra("BusinessKind")) {
            int BusinessKind = activity.getIntent().getIntExtra("BusinessKind", 0);
            BriradorNotify.MsgPushCount[BusinessKind] = 0;
        }

        // The detail and authority requests are sent back to back, and their responses may arrive
        // in either order. The offline branch of runRunnable_Detail binds synchronously, while
        // runRunnableAuthority does nothing offline.
        runRunnable_Detail();
        runRunnableAuthority();
    }

    /**
     * Registers a one-shot callback: the client is stopped on the first result. The address is
     * copied into locationE only when poiName is empty and the result carries a non-empty address
     * string, so otherwise Addr stays unset.
     */
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String oriLocation, String citycode, String poiName) {
                mLocationClient.stop();
                if (TextUtils.isEmpty(poiName) && !TextUtils.isEmpty(location.getAddrStr())) {
                    locationE.Addr = location.getAddrStr();
                }
            }
        });
        mLocationClient.start();
    }

    /**
     * Hides every step title and panel, including step 10. Only setStepView makes a title visible
     * again, and only for IDs that appear in the step entry.
     */
    private void initStep() {
        txvStep18.setVisibility(View.GONE);
        lnlStep18.setVisibility(View.GONE);
        txvStep25.setVisibility(View.GONE);
        lnlStep25.setVisibility(View.GONE);
        txvStep26.setVisibility(View.GONE);
        lnlStep26.setVisibility(View.GONE);
        txvStep1.setVisibility(View.GONE);
        lnlStep1.setVisibility(View.GONE);
        txvStep21.setVisibility(View.GONE);
        lnlStep21.setVisibility(View.GONE);
        txvStep23.setVisibility(View.GONE);
        lnlStep23.setVisibility(View.GONE);
        txvStep15.setVisibility(View.GONE);
        lnlStep15.setVisibility(View.GONE);
        txvStep1617.setVisibility(View.GONE);
        lnlStep1617.setVisibility(View.GONE);
        txvStep22.setVisibility(View.GONE);
        lnlStep22.setVisibility(View.GONE);
        txvStep20.setVisibility(View.GONE);
        lnlStep20.setVisibility(View.GONE);
        txvStep9.setVisibility(View.GONE);
        lnlStep9.setVisibility(View.GONE);
        txvStep10.setVisibility(View.GONE);
        lnlStep10.setVisibility(View.GONE);
    }

    /**
     * Shows an earlier step's title but leaves its panel visibility alone, so the panel stays
     * hidden until the user taps the title. Every leaf widget inside is disabled through
     * traversalView.
     */
    private void preStep(TextView textView, ViewGroup viewGroup) {
        textView.setVisibility(View.VISIBLE);
        traversalView(viewGroup, false);
    }

    /**
     * Walks the tree depth first and applies doView only to leaves. A ViewGroup itself is never
     * enabled or disabled, so clickable layouts such as lnlTakePhoto keep their own state.
     */
    private void traversalView(ViewGroup viewGroup, boolean isEdit) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                traversalView((ViewGroup) child, isEdit);
            } else {
                doView(child, isEdit);
            }
        }
    }

    /**
     * A RatingBar becomes indicator-only rather than disabled. The skip test compares IDs, so any
     * widget sharing one of these IDs, including both delay-days copies, is skipped too. Every
     * other leaf takes isEdit as its enabled state.
     */
    private void doView(View view, boolean isEdit) {
        if (view instanceof RatingBar) {
            ((RatingBar) view).setIsIndicator(!isEdit);
        } else if (view.getId() == imvPhotoAnnex.getId()
                || view.getId() == imvDealPhoto.getId()
                || view.getId() == imvConfirmationForm.getId()
                || view.getId() == imvAcceptancePhoto.getId()
                || view.getId() == ivFeedBack.getId()
                || view.getId() == imvThirdUnitPhoto.getId()
                || view.getId() == txvDelayDays_mode1.getId()
                || view.getId() == txvDelayDays_mode2.getId()
                || view.getId() == txvPay.getId()) {
            // 这些控件始终保持可点击
        } else {
            view.setEnabled(isEdit);
        }
    }

    /**
     * Expands a current step with the selected arrow and enables its widgets. Nothing happens when
     * the fragment is detached, because getResources needs an attached fragment.
     */
    private void nowStep(TextView title, ViewGroup layout) {
        if (getActivity() != null) {
            title.setVisibility(View.VISIBLE);
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
            layout.setVisibility(View.VISIBLE);
            traversalView(layout, true);
        }
    }

    /**
     * Returns the hours between two "yyyy-MM-dd HH:mm" strings as a float. Either string null or
     * empty gives 0, and a negative span is clamped to 0. Arriving at 09:00 and finishing at 11:30
     * on the same day gives 9,000,000 ms / 3,600,000 = 2.5.
     */
    private float getWorkHour(String s1, String s2) {

        if (s1 == null || s1.isEmpty()) return 0;
        if (s2 == null || s2.isEmpty()) return 0;

        Date dt_1 = DataUtils.getDate(s1, "yyyy-MM-dd HH:mm");
        Date dt_2 = DataUtils.getDate(s2, "yyyy-MM-dd HH:mm");

        float WorkHour = (dt_2.getTime() - dt_1.getTime()) / (60 * 60 * 1000.f);

        if (WorkHour < 0) WorkHour = 0;

        return WorkHour;

    }
	/**
	 * One expand flag per step title. stepOnClick returns the new value and each click handler
	 * stores it back, and setStepView sets a flag to true when it expands a current step, so the
	 * first tap on that title collapses it.
	 */
	private boolean isDisplayStep18 = false,isDisplayStep25 = false,isDisplayStep26 = false,isDisplayStep21 = false,isDisplayStep23 = false,
			isDisplayStep1 = false,isDisplayStep15 = false, isDisplayStep1617 = false,isDisplayStep22 = false,isDisplayStep20 = false,
			isDisplayStep9 = false,isDisplayStep10 = false;

    /**
     * Toggles a panel based on its current flag and returns the new flag. Showing sets VISIBLE at
     * once so the slide-in can be seen. Hiding closes the keyboard, runs the slide-out, and sets
     * GONE only after animDuration ms through the static handler. A null title skips the arrow
     * change, as for the lnlThird panel.
     */
    private boolean stepOnClick(final ViewGroup lnlStep, TextView title, boolean isDisplay) {
        if (!isDisplay) {
            if (title != null) {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
            }
            lnlStep.startAnimation(mShowAction);
            lnlStep.setVisibility(View.VISIBLE);
        } else {
            if (title != null) {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_unselected_icon), null);
            }
            PublicFunction.closeKeyBoard(activity);
            lnlStep.startAnimation(mHiddenAction);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lnlStep.setVisibility(View.GONE);
                }
            }, animDuration);
        }
        return !isDisplay;
    }

	/**
	 * Only forwards to the base class. initData calls it directly with false.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

    /**
     * Wires the header links, the more-actions popup and one toggle per step title. The header and
     * popup handlers read sdE when clicked, so they expect the detail to be loaded.
     */
    private void listenerLay() {
        // 业主信息
		txvContactDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Owner info page URL carrying the customer and precinct IDs, resolved through
				// MenuUtils.GetAccessUrl and opened in WebViewActivity.
				String matterUrl = MenuUtils.GetAccessUrl("Mobile/PropertyManagement/Tenement/OwnerInfo.html?ID=" + sdE.CustomerID + "&PrecinctID=" + sdE.PrecinctID);
				Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("matterUrl", matterUrl);
                intent.putExtra("matterTitle", "业主信息");
                startActivity(intent);
			}
		});
		// 打电话
		imvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.callPhone(activity, sdE.ContactPhone);
            }
        });
		// 查看原流程
        lnlUpgradeTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens another ServiceDetail screen for sdE.LastID. This row is made visible only
                // when sdE.UpgradeTimes is above 0, in bindDetail.
                Intent intent = new Intent(activity, ServiceDetail.class);
                intent.putExtra("ServiceID", sdE.LastID);
                startActivity(intent);
            }
        });
		// 更多
		txvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // True only when a step entry exists, it cannot be accepted with reason -103, and
                // a current step is 18, 1, 15, 16 or 17. A null ssnE gives false rather than
                // reaching isNowStep.
                boolean isFreezing = ssnE == null?false:(ssnE.IsCanAccept != 1 && ssnE.CanNotAcceptReason == -103 && (isNowStep(STEP_PAIGONG_18) || isNowStep(STEP_CHULI_WEIXIU_1) || isNowStep(STEP_CHULI_TOUSU_15) || isNowStep(STEP_CHULI_ZIXUN_16) || isNowStep(STEP_CHULI_FUWU_17)));

                serviceDetailPopWindow.showPopupWindow(txvMore, sdE, lstDdE, isFreezing);
			}
		});
		// 编辑详情
        serviceDetailPopWindow.setOnActionListener(new ServiceDetailPopWindow.OnActionListener() {
            @Override
            public void OnEdit() {
                // Copies only the editable fields into a ServiceEditE. On RESULT_OK, the
                // SERVICE_EDIT branch of onActivityResult reloads the whole detail instead of
                // merging the edits.
                Intent intent = new Intent(activity, ServiceEditActivity.class);
                Bundle bundle = new Bundle();
                ServiceEditE serviceEditE = new ServiceEditE();
                serviceEditE.BusinessID = sdE.BusinessID;
                serviceEditE.StyleID = sdE.StyleID;
                serviceEditE.Content = sdE.Content;
                serviceEditE.ServiceTypeID = sdE.ServiceTypeID;
                serviceEditE.ServiceTypeName = sdE.ServiceTypeName;
                serviceEditE.Site = sdE.Site;
                serviceEditE.IsChargePay = sdE.IsChargePay;
                bundle.putSerializable("ServiceEdit", serviceEditE);
                intent.putExtras(bundle);
                startActivityForResult(intent, SERVICE_EDIT);
            }
        });
		// 派工
        txvStep18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep18 = stepOnClick(lnlStep18, txvStep18, isDisplayStep18);
            }
        });
        // 联系单位
        txvStep25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep25 = stepOnClick(lnlStep25, txvStep25, isDisplayStep25);
            }
        });
        // 预约上门
        txvStep26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep26 = stepOnClick(lnlStep26, txvStep26, isDisplayStep26);
            }
        });
		// 审核
        txvStep21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep21 = stepOnClick(lnlStep21, txvStep21, isDisplayStep21);
            }
        });
		// 复核
        txvStep23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep23 = stepOnClick(lnlStep23, txvStep23, isDisplayStep23);
            }
        });
		// 处理
        txvStep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep1 = stepOnClick(lnlStep1, txvStep1, isDisplayStep1);
            }
        });
        // 投诉处理
        txvStep15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep15 = stepOnClick(lnlStep15, txvStep15, isDisplayStep15);
            }
        });
        // 咨询处理/服务处理
        txvStep1617.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep1617 = stepOnClick(lnlStep1617, txvStep1617, isDisplayStep1617);
            }
        });
		// 验收
        txvStep22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep22 = stepOnClick(lnlStep22, txvStep22, isDisplayStep22);
            }
        });
		// 回访分派
        txvStep20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep20 = stepOnClick(lnlStep20, txvStep20, isDisplayStep20);
            }
        });
		// 回访
        txvStep9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep9 = stepOnClick(lnlStep9, txvStep9, isDisplayStep9);
            }
        });
		// 回访队接口评价
        txvStep10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep10 = stepOnClick(lnlStep10, txvStep10, isDisplayStep10);
            }
        });
	}

    /**
     * Toolbar actions: accept, local store, transfer, return, cancel, submit and a second store
     * button. Transfer, return and cancel report through OTHER_ACTOIN, and a success result there
     * deletes the local copy and closes the screen.
     */
    private void listenerToolBar() {
        // 接单
        lnlReceiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runRunnableAccept();
            }
        });
        // 暂存
        lnlLocalStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // localStore returns rc. A negative Code, including -100 from a failed
                // getDataFromView, shows the failure toast, and anything else confirms the offline
                // save.
                rc = localStore();
                if (rc.Code < 0)
                    toastShow("暂存失败", Toast.LENGTH_SHORT);
                else
                    showConfirmDialog("您当前处于离线模式", "数据已暂存至本机，请联网后及时上传至服务器！", "确定", null, true, null);
            }
        });
        // 转单
        lnlTurn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsCanTransfer stays 0 until the authority response sets it, so offline or before
                // that response this handler always shows the no-permission dialog.
                if (IsCanTransfer == 0) {
                    showConfirmDialog("提醒", "您没有转单权限", "确定", null, true, null);
                    return;
                }
                Intent intent = new Intent(activity, ServiceTurn.class);
                intent.putExtra("ServiceID", ServiceID);
                // Reads ssnE.StepID, so this assumes bindStep has already chosen a step entry.
                intent.putExtra("CurrStepID", ssnE.StepID);
                intent.putExtra("FlowID", sdE.FlowID);
                intent.putExtra("HouseID", sdE.CustomerRoomID);
                startActivityForResult(intent, OTHER_ACTOIN);
            }
        });
        // 退单
        lnlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsCanBackTo == 0) {
                    showConfirmDialog("提醒", "您没有退单权限", "确定", null, true, null);
                    return;
                }
                Intent intent = new Intent(activity, ServiceBack.class);
                intent.putExtra("ServiceID", ServiceID);
                intent.putExtra("CurrStepID", ssnE.StepID);
                startActivityForResult(intent, OTHER_ACTOIN);
            }
        });
        // 作废
        lnlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsCanCancel == 0) {
                    showConfirmDialog("提醒", "您没有作废权限", "确定", null, true, null);
                    return;
                }
                Intent intent = new Intent(activity, ServiceCancel.class);
                intent.putExtra("ServiceID", ServiceID);
                startActivityForResult(intent, OTHER_ACTOIN);
            }
        });
        // 提交
        txvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否能提交
                if (!getDataFromView(true)) return;
                // 判断跟进是否完成
                setActionEnable(false);
                // The button is disabled before the request so a second tap cannot send another
                // check. The follow-check branch of onHttpSuccess or onHttpFailure enables it
                // again.
                runRunnableIsDoneFollow(ServiceID);
            }
        });
        // 暂存
        txvStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rc = localStore();
                if (rc.Code < 0)
                    toastShow("暂存失败", Toast.LENGTH_SHORT);
                else
                    showConfirmDialog("提醒", "数据已暂存至本机，请在处理完后及时上传至服务器！", "确定", null, true, null);
            }
        });
    }


	/**
	 * Connects every step input to sdE. Most handlers write straight into the record, and the
	 * material amount also recomputes the submit action on each edit.
	 */
	private void listenerDoStep() {
		// 满意度
		rg_satisfaction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Radio choices map to Satisfaction values 1, 4 and 5. setStepView uses the same
                // three values to restore the selection, and doAction compares Satisfaction
                // against 3 to decide on an upgrade offer.
                if (id == R.id.rb_satisfaction) {
                    sdE.Satisfaction = 1;
                }
                if (id == R.id.rb_common) {
                    sdE.Satisfaction = 4;
                }
                if (id == R.id.rb_discontent) {
                    sdE.Satisfaction = 5;
                }
            }
        });
		// 处理人
        txvOrderUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user picker needs the server, so offline taps stop here with a toast.
                if (!isOnLine) {
                    toastShow("当前处于离线状态", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(activity, ServiceChooseUser.class);
                intent.putExtra("title", "选择处理人");
                intent.putExtra("FlowID", sdE.FlowID);
                intent.putExtra("CurrStepID", ssnE.StepID);
                intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                intent.putExtra("IsGetCurrStepUser", 0);
                startActivityForResult(intent, CHOOSE_ORDERUSERNAME);
            }
        });
		// 计划时间
        txvBaseFinishTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the saved finish time or at now. Its lower bound is now, and
                // selectDateTime subtracts one minute from it, so anything earlier than a minute
                // ago cannot be picked.
                selectDateTime(sdE.BaseFinishTime, new Date().getTime(), 0, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                        String strDateTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                        txvBaseFinishTime.setText(strDateTime);
                        sdE.BaseFinishTime = DataUtils.getDateTimeStr(strDateTime);
                    }
                });
            }
        });
		// 物料费
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-parses the amount, with unparsable text read as 0, and reruns
                // setAction. This matters because an amount above 0 or above 500 changes which
                // step entry the submit button runs.
                float f = 0f;
                try {
                    f = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
                } catch (Exception e) { }
                if (sdE != null) {
                    sdE.MaterialsAmount = f;
                    setAction();
                }
            }
        };
        edtMaterialsAmount.addTextChangedListener(watcher);

        edtMaterialsAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the field is rewritten rounded to two decimals, and that setText
                // fires the watcher again with the rounded value.
                if (!hasFocus) {
                    float f = 0f;
                    try {
                        f = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
                    } catch (Exception e) { }
                    edtMaterialsAmount.setText(Utils.getRound(f, 2));
                }
            }
        });
		// 回访人
        txvFeedBackUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOnLine) {
                    toastShow("当前处于离线状态", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(activity, ServiceChooseUser.class);
                intent.putExtra("title", "选择回访人");
                intent.putExtra("FlowID", sdE.FlowID);
                intent.putExtra("CurrStepID", ssnE.StepID);
                intent.putExtra("PrecinctID", sdE.PrecinctID);
                intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                intent.putExtra("IsGetCurrStepUser", 0);
                startActivityForResult(intent, CHOOSE_FEEDBACKUSERNAME);
            }
        });
		// 是否有第三单位
        tgbThirdUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores 1 and opens the third-party panel, because stepOnClick receives
                // !isChecked as the current display flag and false means show.
                sdE.ThirdUnit = isChecked ? 1 : 0;
                stepOnClick(lnlThird, null, !isChecked);
            }
        });
		// 上门反馈是否满意
        tgbSiteSurvey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sdE.SiteSurvey = isChecked ? 1 : 0;
            }
        });
		// 预约时间
        txvSiteReservationDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound of the reservation picker is the site visit time when the site
                // time text is shown, otherwise 0. selectDateTime still subtracts one minute from
                // whichever bound is used.
                long start = txvSiteDateTime.getText().toString().trim().isEmpty() ? 0 : DataUtils.getDate(sdE.SiteDateTime).getTime();
                selectDateTime(sdE.SiteReservationDateTime, start, 0, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                        String strDateTime = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                        txvSiteReservationDateTime.setText(strDateTime);
                        sdE.SiteReservationDateTime = DataUtils.getDateTimeStr(strDateTime);
                    }
                });
            }
        });
		// 到达时间
        txvArriveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When app setting 27 equals 2 or isYJL is set, taps do nothing. Otherwise a tap
                // stamps the current time and clears the completion text, so the completion has to
                // be taken again after the new arrival.
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2 || isYJL) return;
                Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String s = formatter.format(date);
                String ArriveDate = DataUtils.getDateTimeStrLong(s);
                sdE.ArriveDate = ArriveDate;
                txvArriveDate.setText(formatter.format(date));
                txvAccomplishTime.setText("");
            }
        });
		// 完成时间
        txvAccomplishTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the arrival time. Completion requires arrival text, and
                // setAccomplishTime then recomputes the work hours from both texts.
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2 || isYJL) return;
                String s1 = txvArriveDate.getText().toString().trim();
                if (s1.isEmpty()) {
                    toastShow("请选择到达时间", Toast.LENGTH_SHORT);
                } else {
                    Date date = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    setAccomplishTime(formatter.format(date));
                }
            }
        });
		// 工时
        edtWorkHour.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the field is rewritten rounded to one decimal. getDataFromView
                // reads this text back into sdE.WorkHour.
                if (!hasFocus) {
                    float f = 0f;
                    try {
                        f = Float.parseFloat(edtWorkHour.getText().toString().trim());
                    } catch (Exception e) { }
                    edtWorkHour.setText(Utils.getRound(f, 1));
                }
            }
        });
		// 设备ID
        txvEquipID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the QR scanner. The QR_SCAN_EQUIP_ID branch of onActivityResult splits the
                // result and stores the equipment ID.
                Intent intent = new Intent(activity, MipcaActivityCapture.class);
                startActivityForResult(intent, QR_SCAN_EQUIP_ID);
            }
        });
		// 延期天数
        txvDelayDays_mode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDelayDaysDetail();
            }
        });
        txvDelayDays_mode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDelayDaysDetail();
            }
        });
		// 选择责任方主体
        txvBuildReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectResponsibility();
            }
        });
		// 套餐购买
        txvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ServicePayActivity.class);
                intent.putExtra("CustomerID", sdE.CustomerID);
                intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                intent.putExtra("PrecinctID", sdE.PrecinctID);
                intent.putExtra("ServicesID", ServiceID);
                startActivity(intent);
            }
        });
        // 上传：回访附件
        ivFeedBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Feedback attachments use their own four request codes. The draw code is 0, and
                // getAddPhotoMethod never offers drawing for this type.
                takePhoto(sdE.FeedbackPhotoList, STEP_HUIFANG_JIEGUO_9, typeFeedBackAnnex, RESULT_FEEDBACK_TAKE_PHOTO, RESULT_FEEDBACK_CHOOSE_PHOTO, RESULT_FEEDBACK_AUDIO, RESULT_FEEDBACK_MANAGER_PHOTO,0);
            }
        });
        // 上传：照片（故障图）
        lnlTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-capture entry uses the _PRE codes. onPhotoResult then also switches
                // the repair step to its second layout and always stamps the arrival time.
                takePhoto(sdE.PhotoAnnexList,STEP_CHULI_WEIXIU_1,typePhotoAnnex,TAKE_PHOTOANNEX_PRE,CHOOSE_PHOTOANNEX_PRE,0, MANAGER_PHOTOANNEX,0);
            }
        });
		// 上传：照片（故障图）
        imvPhotoAnnex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the _PRE entry, a photo from this button fills the arrival time only when
                // the arrival text is still empty.
                takePhoto(sdE.PhotoAnnexList,STEP_CHULI_WEIXIU_1,typePhotoAnnex,TAKE_PHOTOANNEX,CHOOSE_PHOTOANNEX,0,MANAGER_PHOTOANNEX,0);
            }
        });
		// 上传：照片（处理后照片）
        imvDealPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(sdE.DealPhotoList,STEP_CHULI_WEIXIU_1,typeDealPhoto,TAKE_DEALPHOTO,CHOOSE_DEALPHOTO,0,MANAGER_DEALPHOTO,0);
            }
        });
		// 上传：照片（客户确认单）
        imvConfirmationForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation forms are the only list that passes a draw code, and
                // getAddPhotoMethod offers the signature item only for that type.
                takePhoto(sdE.ConfirmationFormList,STEP_CHULI_WEIXIU_1,typeConfirmationForm,TAKE_CONFIRMATIONFORM,CHOOSE_CONFIRMATIONFORM,0,
                        MANAGER_CONFIRMATIONFORM,DRAW_CONFIRMATIONFORM);
            }
        });
		// 上传：照片（验收照）
        imvAcceptancePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(sdE.AcceptancePhotoList,STEP_YANSHOU_22,typeAcceptancePhoto,TAKE_ACCEPTANCEPHOTO,TAKE_ACCEPTANCEPHOTO,0,
                        MANAGER_ACCEPTANCEPHOTO,0);
            }
        });
		// 上传：照片（第三单位回复）
        imvThirdUnitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third-party replies pass an audio code, and getAddPhotoMethod offers recording
                // only for this type.
                takePhoto(sdE.ThirdUnitPhotoList,STEP_LIANXI_DANWEI_25,typeThirdUnitPhoto,TAKE_THIRDUNITPHOTO,CHOOSE_THIRDUNITPHOTO,AUDIO_THIRDUNITPHOTO,
                        MANAGER_THIRDUNITPHOTO,0);
            }
        });
		// 是否验收合格
        tglAcceptanceResult.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores 1 for a pass and 0 for a fail. doAction asks for confirmation before
                // submitting a fail at step 22.
                if (isChecked)
                    sdE.AcceptanceResult = 1;
                else
                    sdE.AcceptanceResult = 0;
            }
        });
		// 是否及时
        tglTimeliness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores 1 when checked and 3 when unchecked, so 0 only remains when no value has
                // been set.
                if (isChecked)
                    sdE.Timeliness = 1;
                else
                    sdE.Timeliness = 3;
            }
        });
		// 服务态度
        rtbAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Stars are stored reversed as 6 - stars, so 5 stars stores 1 and 1 star stores 5.
                // setStepView turns the stored value back into stars the same way.
                sdE.Attitude = 6 - (int) rating;
            }
        });
		// 对处理结果
        rtbSatisfaction.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Same reversal as the attitude bar. This writes the same sdE.Satisfaction field
                // that the radio group writes.
                sdE.Satisfaction = 6 - (int) rating;
            }
        });
	}

    /**
     * When isHd is false, the options come from mResponsibilityList. If that list is empty this
     * only sends the "620078" request, and the dictionary branch of onHttpSuccess calls this
     * method again once matching entries arrive.
     */
    private void selectResponsibility() {
        if (isHd) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("请选择");
            builder.setItems(arrBuildReason, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stores the index plus one, so the third label stores 3.
                    sdE.IsBuildReason = which + 1;
                    txvBuildReason.setText(arrBuildReason[which]);
                }
            });
            builder.show();
        } else {
            if (mResponsibilityList.isEmpty()) {
                runRunnableParamType("620078");
            } else {
                String[] arrBuildReason = new String[mResponsibilityList.size()];
                for (int i = 0; i < mResponsibilityList.size(); i++) {
                    arrBuildReason[i] = mResponsibilityList.get(i).ParamValueName;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("请选择");
                builder.setItems(arrBuildReason, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A ParamValue of "0" is stored as -1, and getDataFromView turns any
                        // negative value back into 0 at submit. An entry with "0" therefore shows
                        // its name here and sends 0.
                        sdE.IsBuildReason = Integer.valueOf(mResponsibilityList.get(which).ParamValue);
                        sdE.IsBuildReason = sdE.IsBuildReason == 0 ? -1 : sdE.IsBuildReason;
                        txvBuildReason.setText(mResponsibilityList.get(which).ParamValueName);
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Builds the screen only from the offline store. The order matters: bindDetail needs sdE, the
     * dictionary loop may switch layouts, and bindStep needs lstSsnE to choose ssnE. A null record
     * only shows the no-detail text.
     */
    private void runRunnable_OffLine() {
        sdE = activity.bllOff.getServiceDetail(ServiceID, rc);
        if (sdE == null) {
            txvNoDetail.setVisibility(View.VISIBLE);
            return;
        }
        bindDetail();
        lstDdE = activity.bllOff.getDataDicE(rc);
        for (DataDicE dataDicE : lstDdE) {
            // Applies the "60203010" dictionary rule that the online dictionary branch also
            // applies.
            if (dataDicE.ParamTypeID.equals("60203010")) {
                if (dataDicE.ParamValue.equals("0")) {
                    lnlStep1_mode1.setVisibility(View.GONE);
                    lnlStep1_mode2.setVisibility(View.VISIBLE);
                    txvArriveDate.setEnabled(true);
                }
            }
        }
        lstSsnE = activity.bllOff.getServiceStepNow(ServiceID, rc);
        // For company "197" with source "8" or "9", the external evaluation comes from fields
        // stored on sdE, which stands in for the evaluation request that runs online.
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))) {
            serviceWXE.ServiceID = sdE.ServiceID;
            serviceWXE.Satisfaction = sdE.SatisfactionWX;
            serviceWXE.CustomerIdea = sdE.CustomerIdeaWX;
        }
        bindStep();
    }

    /*************************************************************************************************************************************/
    /********** 网络请求 开始 ************************************************************************************************************/
    private void runRunnable_Detail() {
        // When bllOff.isEdit reports the service as edited, the local copy is shown even while
        // online.
        if (!isOnLine || activity.bllOff.isEdit(ServiceID)) {
            runRunnable_OffLine();
        } else {
            showLoadingMessage();
            BaseRequestBean baseRequestBean = new BaseRequestBean<>();
            B_Service bll = new B_Service();
            baseRequestBean.t = bll;
            baseRequestBean.Data = bll.getServiceDetail(ServiceID);
            mHttpTask.doRequest(baseRequestBean);
        }
    }

    /**
     * Does nothing offline. Responses go to the onHttpSuccess branch that parses DataDicE records
     * and appends them to lstDdE.
     */
    public void runRunnableParamType(String ParamTypeID) {
        if (!isOnLine) return;
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getServiceParamType(ParamTypeID);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * Does nothing offline. The response branch copies the evaluation into sdE and then calls
     * bindStep, with or without a record.
     */
    public void runRunnableGetWXEvaluate() {
        if (!isOnLine) return;
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getGetWXEvaluate(ServiceID);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * Does nothing offline, which leaves the three permission flags at 0.
     */
    private void runRunnableAuthority() {
        if (!isOnLine) return;
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getServiceAuthority();
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * Does nothing offline. Called only after the detail is bound, because the step branch ends in
     * bindStep, which reads sdE.
     */
    public void runRunnableStepNow() {
        if (!isOnLine) return;
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getServiceStepNow(ServiceID);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * Sent without checking isOnLine. It is called by the accept button and automatically by
     * setToolBar for reasons -107 and -106.
     */
    public void runRunnableAccept() {
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.serviceAccept(ServiceID);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * Called by ServiceUpgradePopWindow, and by doAction with type 3 for company "213". Type 2 on
     * a service whose StyleID is not "8" first asks for a service type of style "8", and the
     * CHOOSETYPE result then stores it and calls doUpload. Every other case uploads at once with
     * UpgradeServiceTypeID 0.
     */
    @Override
    public void runRunnableUpgrade(int UpgradeType) {
        sdE.UpgradeType = UpgradeType;
        sdE.UpgradeServiceTypeID = 0;
        if (!sdE.StyleID.equals("8") && UpgradeType == 2) {
            Intent intent = new Intent(activity, ServiceGetType.class);
            intent.putExtra("StyleID", "8");
            startActivityForResult(intent, CHOOSETYPE);
        } else {
            doUpload();
        }
    }

    /**
     * Asks for exactly one list row, page index 0 and size 1, filtered by ServicesID. The matching
     * response saves an offline copy of the service.
     */
    private void runRunnableListItem(String ServicesID) {
        showLoadingMessage();
        ServiceE serviceE = new ServiceE();
        ServiceE.GetServiceList gsE = serviceE.new GetServiceList();
        gsE.PageSize = 1;
        gsE.PageIndex = 0;
        gsE.HouseID = LocalStoreSingleton.getInstance().getPrecinctID();
        gsE.QueryType = 1;
        gsE.ServicesID = ServicesID;
        BaseRequestBean baseRequestBean = bllOn.getServiceList(gsE);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * Sends the read mark for a push message. No branch in onHttpSuccess handles its response.
     */
    private void runRunnableSetReaded(int id) {
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        BMessageCenter bll = new BMessageCenter();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.setMessageReaded(activity, id);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * Every response arrives here and is routed by G. rc is set from NWRespCode only for "-999"
     * and "0000", and a Code of 0 or below stops with a toast before any routing.
     */
    @Override
    public void onHttpSuccess(BaseResponseData responseData, String G) {
        super.onHttpSuccess(responseData, G);

        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }
        // The detail branch. Two parameter-type requests go out first, so their dictionary
        // responses may arrive before or after the step list.
        if (G.equals("602014")) {
            runRunnableParamType("3015");
            runRunnableParamType("60203010");

            List dataList = responseData.Record;
            if (dataList == null || responseData.records == null) {
                toastShow("详细信息为空", Toast.LENGTH_SHORT);
                return;
            }

            // Only the first record is parsed, and a non-null but empty list would fail on get(0).
            sdE = JSON.parseObject(((JSONObject) dataList.get(0)).toJSONString(), ServiceDetailE.class);
            // A DistributeDate later than now is replaced with now.
            if (DataUtils.getDate(sdE.DistributeDate).getTime() > new Date().getTime()){
                sdE.DistributeDate = DataUtils.getFormatTimestamp(new Date().getTime());
            }
            // initPhoto turns null lists into empty ones and marks every server photo as uploaded,
            // so Upload_GetFileList later sends only photos added on this device.
            sdE.ReportPhotoList = initPhoto(sdE.ReportPhotoList);
            sdE.PhotoAnnexList = initPhoto(sdE.PhotoAnnexList);
            sdE.DealPhotoList = initPhoto(sdE.DealPhotoList);
            sdE.ConfirmationFormList = initPhoto(sdE.ConfirmationFormList);
            sdE.AcceptancePhotoList = initPhoto(sdE.AcceptancePhotoList);
            sdE.ThirdUnitPhotoList = initPhoto(sdE.ThirdUnitPhotoList);
            sdE.FeedbackPhotoList = initPhoto(sdE.FeedbackPhotoList);

            bindDetail();
            // The step list is requested only after the detail is bound.
            runRunnableStepNow();
        }
        else if (G.equals("9904")) {
            List dataList = responseData.Record;
            if (dataList == null || responseData.records == null) return;
            boolean isShowResponsibility = false;

            // Appends every record to lstDdE. The responsibility list is cleared only when the
            // first record is a responsibility entry, and matching entries are found with endsWith
            // rather than equals.
            for (int i = 0; i < dataList.size(); i++) {
                DataDicE dataDicE = JSON.parseObject(((JSONObject) dataList.get(i)).toJSONString(), DataDicE.class);
                lstDdE.add(dataDicE);
                if (dataDicE.ParamTypeID.equals("60203010")) {
                    if (dataDicE.ParamValue.equals("0")) {
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);
                        txvArriveDate.setEnabled(true);
                    }
                }
                if (dataDicE.ParamTypeID.endsWith("620078")) {
                    if (i == 0) {
                        mResponsibilityList.clear();
                    }
                    mResponsibilityList.add(dataDicE);
                    isShowResponsibility = true;
                }
            }
            // Reopens the picker that selectResponsibility could not show while its list was
            // empty.
            if (isShowResponsibility) {
                selectResponsibility();
            }
        }
        else if (G.equals("602016")) {
            List dataList = responseData.Record;
            if (dataList == null || responseData.records == null) return;
            // The authority branch. Only IsCanCancel changes the layout; the transfer and return
            // buttons stay visible and refuse in their handlers.
            IsCanTransfer = ((JSONObject) dataList.get(0)).getIntValue("IsCanTransfer");
            IsCanBackTo = ((JSONObject) dataList.get(0)).getIntValue("IsCanBackTo");
            IsCanCancel = ((JSONObject) dataList.get(0)).getIntValue("IsCanCancel");
            if (IsCanCancel == 0) lnlCancel.setVisibility(View.GONE);
        }
        else if (G.equals("602005")) {
            List dataList = responseData.Record;
            if (dataList == null || responseData.records == null) {
                toastShow("获取当前步骤失败", Toast.LENGTH_SHORT);
                return;
            }
            // Appends to lstSsnE, which starts empty. The step entries are parsed in server order,
            // and setAction reads the interface IDs of the first one.
            for (int i = 0; i < dataList.size(); i++) {
                ServiceStepNowE ssnE = JSON.parseObject(((JSONObject) dataList.get(i)).toJSONString(), ServiceStepNowE.class);
                lstSsnE.add(ssnE);
            }
            if (lstSsnE.isEmpty()) {
                toastShow("获取当前步骤失败", Toast.LENGTH_SHORT);
                return;
            }
            // Tests only the first entry. contains is a substring test, so any ID string holding
            // the digit 9 requests the external evaluation, and that branch then calls bindStep.
            if ((lstSsnE.get(0).InterfaceID != null && lstSsnE.get(0).InterfaceID.contains("9"))
                    || (lstSsnE.get(0).PreInterfaceID != null && lstSsnE.get(0).PreInterfaceID.contains("9"))) {
                runRunnableGetWXEvaluate();
            } else {
                bindStep();
            }
        }
        else if (G.equals("252003")) {
            List dataList = responseData.Record;
            if (dataList == null || responseData.records == null || dataList.size() == 0) {
                bindStep();
                return;
            }
            // Copies the idea and satisfaction into sdE, so the offline path can restore them from
            // the saved record.
            serviceWXE = JSON.parseObject(((JSONObject) dataList.get(0)).toJSONString(), ServiceWXE.class);
            sdE.CustomerIdeaWX = serviceWXE.CustomerIdea;
            sdE.SatisfactionWX = serviceWXE.Satisfaction;
            bindStep();
        }
        else if (G.equals("602006")) {
            List dataList = responseData.Record;
            if (dataList == null || responseData.records == null) {
                toastShow("接单失败", Toast.LENGTH_SHORT);
                return;
            }
            // On a non-negative Code, every step entry is marked not acceptable with reason -103,
            // the value setToolBar treats as accepted, and is saved offline. The view is then
            // switched to the working toolbar, and setStepView(false) enables the current step
            // fields.
            if ((Integer) ((JSONObject) dataList.get(0)).get("Code") >= 0) {
                for (ServiceStepNowE ssnE : lstSsnE) {
                    ssnE.IsCanAccept = 0;
                    ssnE.CanNotAcceptReason = -103;
                }
                activity.bllOff.updateServiceStepNow(lstSsnE, rc);
                lnlReceiveOrder.setVisibility(View.GONE);
                lnlToolBar.setVisibility(View.VISIBLE);
                imvServiceState.setImageResource(R.drawable.service_statename_6);
                activity.refreshServiceProgress();
                setStepView(false);
                toastShow("接单成功", Toast.LENGTH_SHORT);
            } else {
                toastShow((String) ((JSONObject) dataList.get(0)).get("Summary"), Toast.LENGTH_SHORT);
            }
            // Runs on both the success path and the summary path, and isJD then keeps the
            // list-item branch from overwriting this result.
            activity.setResult(Activity.RESULT_OK);
            isJD = true;
        }
        else if (G.equals("2519")) {
            List dataList = responseData.Record;
            if (dataList == null || responseData.records == null) return;
            // The list-item branch saves the detail, steps, dictionary and list row offline, then
            // downloads the server photos through savePhoto with isOnline true.
            sE = JSON.parseObject(((JSONObject) dataList.get(0)).toJSONString(), ServiceE.class);
            activity.bllOff.saveService(sdE, lstSsnE, lstDdE, sE, null, rc);
            savePhoto(bPhotoSql, fileTask, ServiceID, sdE, true, null);
            if (!isJD) activity.setResult(-2);
        }

        else if (G.equals("9992")) {
            // The follow-check branch. Only IsDone equal to 1 continues into doAction, and the
            // submit button is enabled again either way.
            if (((B_Service) (responseData.record)).IsDone == 1){
                doAction();
            } else {
                toastShow("跟进未完成,不能提交", Toast.LENGTH_SHORT);
            }
            setActionEnable(true);
        }
    }

    /**
     * Any failed request closes the loading dialog and enables the submit button again, even when
     * the request was not a follow check.
     */
    @Override
    public void onHttpFailure(BaseResponseData responseData, String G) {
        super.onHttpFailure(responseData, G);
        dialogDismiss();
        setActionEnable(true);
    }

    @Override
    public void onHttpFinish() {
        // Waits 800 ms before closing the loading dialog, so chained requests do not make it flash
        // off and on.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        }, 800);
    }
    /********** 网络请求 结束 ************************************************************************************************************/
    /*************************************************************************************************************************************/

    /*************************************************************************************************************************************/
    /********** 文件上传 开始 ************************************************************************************************************/

    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        // Supplies the single record to upload: sdE stamped with the service ID and the current
        // step and action from ssnE. With isYJL, completion is forced to now and arrival to the
        // previous step's deal date.
        List list = new ArrayList<>();
        sdE.ServiceID = ServiceID;
        sdE.CurrStepID = ssnE.StepID;
        sdE.ActionId = ssnE.ActionId;
        if (isYJL) {
            sdE.AccomplishTime = DataUtils.getNowToFormatMilliseconds();
            sdE.ArriveDate = ssnE.PrevDealDate;
        }
        list.add(sdE);
        return list;
    }

    @Override
    public BaseResponseData Upload_Do(List list) {
        // Sends the list through addService and returns the response straight to the upload task.
        BaseRequestBean baseRequestBean = bllOn.addService(list);
        return mHttpTask.doSyncRequest(baseRequestBean);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List list, int i, ReturnCodeE rc) {
        // Collects only photos with IsUpLoad 0, step by step. Repair sends three lists, step 22
        // its acceptance photos, step 25 the third-party list only when ThirdUnit is 1, and step 9
        // the feedback list. Report photos are never sent.
        List<PhotoE> photoEList = new ArrayList<>();
        String[] strs = ssnE.InterfaceID.split(",");
        for (String str : strs) {
            if (str.equals(STEP_CHULI_WEIXIU_1)) {
                getPhotoUpload(photoEList, sdE.PhotoAnnexList);
                getPhotoUpload(photoEList, sdE.DealPhotoList);
                getPhotoUpload(photoEList, sdE.ConfirmationFormList);
            } else if (str.equals(STEP_YANSHOU_22)) {
                getPhotoUpload(photoEList, sdE.AcceptancePhotoList);
            } else if (str.equals(STEP_LIANXI_DANWEI_25)) {
                if (sdE.ThirdUnit == 1) {
                    getPhotoUpload(photoEList, sdE.ThirdUnitPhotoList);
                }
            } else if (str.equals(STEP_HUIFANG_JIEGUO_9)) {
                getPhotoUpload(photoEList, sdE.FeedbackPhotoList);
            }
        }
        return photoEList;
    }

    @Override
    public void onUpload_Succ(String summary) {
        // ActionFlag 0, which doUpload sets, deletes the whole local copy. Any other flag keeps it
        // and marks it unedited. The dialog shows the server's Message from the first record when
        // present.
        dialogDismiss();
        AlertDialog.Builder abBuilder;
        if (sdE.ActionFlag == 0) {
            deleteServiceCache();
        } else {
            sdE.IsEdit = 0;
            rc = activity.bllOff.updateServiceDetail(sdE, rc);
        }
        abBuilder = new AlertDialog.Builder(activity);
        abBuilder.setTitle("提醒");
        List dataList = UploadTask.responseData.Record;
        if (dataList != null && ((JSONObject) dataList.get(0)).get("Message") != null)
            abBuilder.setMessage(((JSONObject) dataList.get(0)).get("Message").toString());
        else
            abBuilder.setMessage("操作成功");
        abBuilder.setCancelable(false);
        abBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With ActionFlag 1 the screen stays open; otherwise the activity reports
                // RESULT_OK and closes.
                if (sdE.ActionFlag == 1)
                    return;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        abBuilder.show();
    }

	@Override
	public void onUpload_Err(String ErrorMsg) {
        // When the dialog is confirmed and the upload response code is "-201", the local copy is
        // deleted and a fresh ServiceDetail for the same ID replaces this one. BadTokenException
        // is caught for a window that is already gone.
        dialogDismiss();
        try {
            showConfirmDialog("提醒", ErrorMsg, "确定", null, true, new BaseFragment.OnDialogListener() {
                @Override
                public void confirm() {
                    if (UploadTask.responseData != null && UploadTask.responseData.NWRespCode.equals("-201")) {
                        deleteServiceCache();
                        Intent intent = new Intent(activity, ServiceDetail.class);
                        intent.putExtra("ServiceID", ServiceID);
                        startActivity(intent);
                        activity.finish();
                    }
                }

                @Override
                public void cancel() {
                }
            });
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
	}

    /********** 文件上传 结束 ************************************************************************************************************/
    /*************************************************************************************************************************************/

    /*************************************************************************************************************************************/
    /********** 绑定View 开始 ************************************************************************************************************/

    // 绑定详情
    private void bindDetail() {
        // Tells the follow fragment the service state first. Offline, or when edited locally,
        // local photo rows are appended to each of the six lists by FileKind.
        activity.getServiceFollowFragment().setFollowVisible(sdE.ServiceState);

        if (!isOnLine || activity.bllOff.isEdit(ServiceID)) {
            getLocalPhoto(sdE.ReportPhotoList,kindReportPhoto);
            getLocalPhoto(sdE.PhotoAnnexList,kindPhotoAnnex);
            getLocalPhoto(sdE.DealPhotoList,kindDealPhoto);
            getLocalPhoto(sdE.ConfirmationFormList,kindConfirmationForm);
            getLocalPhoto(sdE.AcceptancePhotoList,kindAcceptancePhoto);
            getLocalPhoto(sdE.ThirdUnitPhotoList,kindThirdUnitPhoto);
        }
        // The slideshow appears only when report photos exist; otherwise it keeps its layout
        // visibility.
        if (sdE.ReportPhotoList != null && sdE.ReportPhotoList.size() > 0) {
            image_pager.setVisibility(View.VISIBLE);
            image_pager.init(activity, sdE.ReportPhotoList, ServiceID, isOnLine);
        }

        // Company "197" shows the type name as the title, and every other company shows the title.
        txvTitle.setText("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? sdE.TypeName : sdE.Title);
        txvLevel.setText(sdE.LevelName);
        // The level label appears only for ServiceLevel above 2.
        txvLevel.setVisibility(sdE.ServiceLevel > 2 ? View.VISIBLE : View.GONE);
        txvDelay.setVisibility(sdE.IsDelay == 0 ? View.GONE : View.VISIBLE);
        txvCustomerRoomName.setText(sdE.CustomerRoomName);
        txvHouseHolder.setVisibility(sdE.IsHouseHolder == 0 ? View.VISIBLE : View.GONE);
        // Both parts present gives "name - phone". An empty name leaves only the phone, and an
        // empty phone leaves only the name.
        txvContactPhone.setText(sdE.ContactName + " - " + sdE.ContactPhone);
        if (sdE.ContactName == null || sdE.ContactName.isEmpty()) {
            txvContactPhone.setText("" + sdE.ContactPhone);
        }
        if (sdE.ContactPhone == null || sdE.ContactPhone.isEmpty()) {
            txvContactPhone.setText("" + sdE.ContactName);
        }
        txvCustomerClass.setText(sdE.CustomerClassName);
        txvCustomerClass.setVisibility(TextUtils.isEmpty(sdE.CustomerClassName) ? View.GONE : View.VISIBLE);
        bindNormalDateTime(txvReceptionDate, sdE.ReceptionDate);
        bindNormalDateTime(txvAppointDate, sdE.AppointDate);
        // 预约时间
        lnlAppointDate.setVisibility(txvAppointDate.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        txvContent.setText(sdE.Content);
        if (sdE.ServiceKind == 0) txvContactDetail.setVisibility(View.VISIBLE);
        if (sdE.UpgradeTimes > 0) {
            lnlUpgradeTimes.setVisibility(View.VISIBLE);
            txvUpgradeTimes.setText("第" + sdE.UpgradeTimes + "次升级，查看原流程");
        }
        // Each of the eight known state names picks its own drawable, and any other name clears
        // the icon.
        switch (sdE.ServiceStateName){
            case "待提交":
                imvServiceState.setImageResource(R.drawable.service_statename_1);
                break;
            case "未接收":
                imvServiceState.setImageResource(R.drawable.service_statename_2);
                break;
            case "处理中":
                imvServiceState.setImageResource(R.drawable.service_statename_3);
                break;
            case "已完成":
                imvServiceState.setImageResource(R.drawable.service_statename_4);
                break;
            case "已作废":
                imvServiceState.setImageResource(R.drawable.service_statename_5);
                break;
            case "已接收":
                imvServiceState.setImageResource(R.drawable.service_statename_6);
                break;
            case "待回访":
                imvServiceState.setImageResource(R.drawable.service_statename_7);
                break;
            case "已升级":
                imvServiceState.setImageResource(R.drawable.service_statename_8);
                break;
            default:
                imvServiceState.setImageDrawable(null);
                break;
        }
        // A CustomerID of 0 or below hides both the householder badge and the owner info link.
        if (sdE.CustomerID <= 0) {txvHouseHolder.setVisibility(View.GONE);txvContactDetail.setVisibility(View.GONE);}

        // Read when the current step is 9. This is why bindDetail has to run before bindStep.
        isDisableFeedback = ("9".equals(sdE.Sources) || "8".equals(sdE.Sources)) && LocalStoreSingleton.getInstance().getAppSettingByIndex(33) == 1;
    }

    private boolean isDisableFeedback;

    // 绑定步骤
    private void bindStep() {
        // The order matters. setAction chooses ssnE, setStepView(true) fills earlier steps
        // read-only, then setStepView(false) enables current steps, so a step listed in both ends
        // up editable, and setToolBar reads ssnE last. Online and unedited, it also asks for the
        // list row whose response saves an offline copy.
        setAction();
        setStepView(true);
        setStepView(false);
        setToolBar();
        if (isOnLine && !activity.bllOff.isEdit(ServiceID)) {
            runRunnableListItem(sdE.ServicesID);
        }
    }
	
    // 绑定工具栏
    private void setToolBar() {
        // 离线
        if (!isOnLine) {
            // Offline, the store button appears only for reason -103, and nothing else in the
            // toolbar changes.
            if (ssnE.IsCanAccept == 1) {

            } else if (ssnE.CanNotAcceptReason == -103) {
                lnlLocalStore.setVisibility(View.VISIBLE);
            }
            return;
        }
        // 在线
        if (ssnE.IsCanAccept == 1) {
            // A step that can still be accepted shows the accept button and locks every step panel
            // except step 10 until acceptance. Reasons -107 and -106 accept automatically, and
            // reason -103 shows the working toolbar.
            lnlReceiveOrder.setVisibility(View.VISIBLE);

            traversalView(lnlStep18, false);
            traversalView(lnlStep25, false);
            traversalView(lnlStep26, false);
            traversalView(lnlStep21, false);
            traversalView(lnlStep23, false);
            traversalView(lnlStep1, false);
            traversalView(lnlStep15, false);
            traversalView(lnlStep1617, false);
            traversalView(lnlStep22, false);
            traversalView(lnlStep20, false);
            traversalView(lnlStep9, false);
        } else if (ssnE.CanNotAcceptReason == -107 || ssnE.CanNotAcceptReason == -106) {
            runRunnableAccept();
        } else if (ssnE.CanNotAcceptReason == -103) {
            lnlToolBar.setVisibility(View.VISIBLE);
        }
    }

    // 绑定提交
    private void setAction() {
        // Goes through the interface IDs of the first step entry and reassigns ssnE for each one,
        // so the last ID decides. With step 18 and an amount of 0, this picks
        // getDynamicAction("21", false). With step 21 and an amount of 600, it picks
        // getDynamicAction("23", true).
        if (lstSsnE == null || lstSsnE.isEmpty()) return;
        for (String s : lstSsnE.get(0).InterfaceID.split(",")) {
            switch (s) {
                case STEP_PAIGONG_18:
                    ssnE = getDynamicAction("21", sdE.MaterialsAmount > 0);
                    break;
                case STEP_SHENHE_21:
                    ssnE = getDynamicAction("23", sdE.MaterialsAmount > 500);
                    break;
                default:
                    ssnE = lstSsnE.get(0);
                    break;
            }
        }
        txvAction.setText(ssnE.ActionName);
    }

    // isObject为true时取跳转到interfaceId的动作，否则取默认动作
    private ServiceStepNowE getDynamicAction(String interfaceId, boolean isObject) {
        // Scans lstSsnE once and skips entries with no JumpInterfaceID. An entry whose
        // JumpInterfaceID contains interfaceId becomes the jump candidate, any other becomes the
        // default candidate, and later entries replace earlier ones. If the wanted candidate was
        // not found, the first entry is returned.
        ServiceStepNowE isObjectACTION = null;
        ServiceStepNowE noObjectACTION = null;
        ServiceStepNowE B_20;

        if (interfaceId != null) {
            for (ServiceStepNowE item : lstSsnE) {
                if (item.JumpInterfaceID == null) continue;
                if (item.JumpInterfaceID.contains(interfaceId)) {
                    isObjectACTION = item;
                } else {
                    noObjectACTION = item;
                }
            }
        }
        // With isObject false, the result comes from noObjectACTION, which the else branch
        // assigns.
        if (isObject){
            if (isObjectACTION != null){
                B_20 = isObjectACTION;
            } else {
                B_20 = lstSsnE.get(0);
            }
        } else {
            if (noObjectACTION != null){
                B_20 = noObjectACTION;
            } else {
                B_20 = lstSsnE.get(0);
            }
        }

        return B_20;
    }

    // 绑定步骤View  true: 以前步骤 false: 现在步骤
    private void setStepView(boolean isPreStep) {
        // Null ID strings become empty so split never fails; the empty string matches no case.
        if (ssnE.PreInterfaceID == null) ssnE.PreInterfaceID = "";
        if (ssnE.InterfaceID == null) ssnE.InterfaceID = "";
        for (String s : isPreStep ? ssnE.PreInterfaceID.split(",") : ssnE.InterfaceID.split(",")) {
            switch (s) {
                case STEP_PAIGONG_18:// 派工
                    if (isPreStep) {
                        preStep(txvStep18, lnlStep18);
                        txvOrderUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvBaseFinishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep18, lnlStep18);
                        // Set to true because nowStep has already expanded the panel, so the first
                        // tap on the title collapses it.
                        isDisplayStep18 = true;
                    }
                    txvOrderUserName.setText(sdE.OrderUserName);
                    bindNormalDateTime(txvBaseFinishTime, sdE.BaseFinishTime);
                    edtMaterialsAmount.setText(Utils.getRound(sdE.MaterialsAmount, 2));
                    edtDispatchingRemark.setText(sdE.DispatchingRemark.trim());
                    // The materials row stays visible only for ServiceKind 3 or 4.
                    if (sdE.ServiceKind == 3 || sdE.ServiceKind == 4) {
                    } else {
                        lnlMaterials.setVisibility(View.GONE);
                    }
                    break;
                case STEP_CHULI_WEIXIU_1:// 故障维修
                    if (isPreStep) {
                        preStep(txvStep1, lnlStep1);
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);
                        txvArriveDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvAccomplishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvEquipID.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvBuildReason.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep1, lnlStep1);
                        // 到达时间、完成时间和工时不许编辑
                        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
                            // These calls come after nowStep has enabled the panel, so the three
                            // fields stay disabled while app setting 27 equals 2.
                            doView(txvArriveDate, false);
                            doView(txvAccomplishTime, false);
                            doView(edtWorkHour, false);
                        }
                        isDisplayStep1 = true;
                        if (sdE.ServiceKind == 3 || sdE.ServiceKind == 4) {
                            txvEquipID.setEnabled(false);
                            txvEquipID.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        if (sdE.IsBuildReason == 0) {
                            sdE.IsBuildReason = 0;
                        }
                    }

                    // Dates whose getYear() is 8099 count as unset, the same test
                    // bindNormalDateTime and selectDateTime use. Without a usable arrival, isYJL
                    // shows the previous step's deal date instead.
                    if (!TextUtils.isEmpty(sdE.ArriveDate) && DataUtils.getDate(sdE.ArriveDate).getYear() != 8099) {
                        bindNormalDateTime(txvArriveDate, sdE.ArriveDate);
                    } else if (isYJL){
                        txvArriveDate.setText(DataUtils.getDateTimeFormatNormal(ssnE.PrevDealDate));
                    }
                    if (!TextUtils.isEmpty(sdE.AccomplishTime) && DataUtils.getDate(sdE.ArriveDate).getYear() != 8099) {
                        bindNormalDateTime(txvAccomplishTime, sdE.AccomplishTime);
                    } else if (isYJL){
                        txvAccomplishTime.setText(DataUtils.getNowToFormatNormal());
                    }
                    edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 1));
                    txvEquipID.setText(sdE.EquipID > 0 ? sdE.EquipName : "");
                    bindDelayDays();
                    // A value from 1 to 3 shows the fixed label, so 2 shows the second one. Other
                    // values show IsBuildReasonName, or the placeholder when that is empty, and
                    // the HengDa package then defaults to 1.
                    if (sdE.IsBuildReason > 0
                            && sdE.IsBuildReason <= arrBuildReason.length) {
                        txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                    } else {
                        if (!TextUtils.isEmpty(sdE.IsBuildReasonName)) {
                            txvBuildReason.setText(sdE.IsBuildReasonName);
                        } else {
                            txvBuildReason.setText("请选择");
                            if (GlobalApplication.getInstance().isPackageHengDa(getActivity())) {
                                sdE.IsBuildReason = 1;
                                txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                            }
                        }
                    }
                    edtSpotCircs1.setText(sdE.SpotCircs.trim());
                    // Existing before-photos on the current step switch to the second layout, just
                    // as adding one does.
                    if (sdE.PhotoAnnexList != null && sdE.PhotoAnnexList.size() > 0 && !isPreStep) {
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);
                    }
                    // isLocal is true here, so showPhoto takes a server URL by ID when online and
                    // unedited, or a file path otherwise.
                    showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex, txvPhotoAnnex, "处理前", isPreStep, true);
                    showPhoto(sdE.DealPhotoList, imvDealPhoto, tvxDealPhoto, "处理后", isPreStep, true);
                    showPhoto(sdE.ConfirmationFormList, imvConfirmationForm, txvConfirmationForm, "客户确认单", isPreStep, true);
                    break;
                case STEP_LIANXI_DANWEI_25:// 联系单位
                    if (isPreStep) {
                        preStep(txvStep25, lnlStep25);
                    } else {
                        nowStep(txvStep25, lnlStep25);
                        isDisplayStep25 = true;
                        // The contact time is stamped with now unless the service was edited
                        // locally, so a stored value survives rebinding.
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            sdE.ContactDateTime = DataUtils.getNowToFormatMilliseconds();
                        }
                    }
                    edtContactUnitName.setText(sdE.ContactUnitName);
                    bindNormalDateTime(txvContactDateTime, sdE.ContactDateTime);
                    edtContactFeedBackDetail.setText(sdE.ContactFeedBackDetail);
                    tgbThirdUnit.setChecked(sdE.ThirdUnit == 1);
                    // Shows or hides the third-party panel to match the toggle. setChecked above
                    // also fires the toggle listener when the state changes.
                    stepOnClick(lnlThird, null, !tgbThirdUnit.isChecked());
                    edtThirdContactUnitName.setText(sdE.ThirdContactUnitName);
                    edtThirdContactFeedBackDetail.setText(sdE.ThirdContactFeedBackDetail);
                    showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto, txvThirdUnitPhoto, "上传（录音、截图）", isPreStep, true);
                    break;
                case STEP_YUYUE_26:// 预约上门
                    if (isPreStep) {
                        preStep(txvStep26, lnlStep26);
                        txvSiteReservationDateTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep26, lnlStep26);
                        isDisplayStep26 = true;
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            // Same rule as the contact time: the site time is only stamped when no
                            // local edit exists.
                            sdE.SiteDateTime = DataUtils.getNowToFormatMilliseconds();
                        }
                    }
                    tgbSiteSurvey.setChecked(sdE.SiteSurvey == 1);
                    bindNormalDateTime(txvSiteDateTime, sdE.SiteDateTime);
                    bindNormalDateTime(txvSiteReservationDateTime, sdE.SiteReservationDateTime);
                    edtSiteFeedBackDetail.setText(sdE.SiteFeedBackDetail);
                    break;
                case STEP_SHENHE_21:// 审核工单
                    if (isPreStep) {
                        preStep(txvStep21, lnlStep21);
                    } else {
                        nowStep(txvStep21, lnlStep21);
                        isDisplayStep21 = true;
                    }
                    edtCheckRemark.setText(sdE.CheckRemark.trim());
                    break;
                case STEP_FUHE_23:// 复核工单
                    if (isPreStep) {
                        preStep(txvStep23, lnlStep23);
                    } else {
                        nowStep(txvStep23, lnlStep23);
                        isDisplayStep23 = true;
                    }
                    edtReviewRemark.setText(sdE.ReviewRemark.trim());
                    break;
                case STEP_YANSHOU_22:// 验收
                    if (isPreStep) {
                        preStep(txvStep22, lnlStep22);
                    } else {
                        nowStep(txvStep22, lnlStep22);
                        isDisplayStep22 = true;
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            // The acceptance toggle defaults to a pass unless a local edit exists.
                            sdE.AcceptanceResult = 1;
                        }
                    }
                    tglAcceptanceResult.setChecked(sdE.AcceptanceResult == 1);
                    edtAcceptanceRemark.setText(sdE.AcceptanceRemark.trim());
                    showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto, txvAcceptancePhoto, "验收", isPreStep, true);
                    break;
                case STEP_HUIFANG_FENPAI_20:// 回访分派
                    if (isPreStep) {
                        preStep(txvStep20, lnlStep20);
                        txvFeedBackUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        // The arrange row with the arranger and time is shown only for an earlier
                        // step.
                        lnlFeedBackArrange.setVisibility(View.VISIBLE);
                        txvFeedBackArrangeUserName.setText(sdE.FeedBackArrangeUserName);
                        bindNormalDateTime(txvFeedBackArrangeDateTime, sdE.FeedBackArrangeDateTime);
                    } else {
                        nowStep(txvStep20, lnlStep20);
                        isDisplayStep20 = true;
                    }
                    txvFeedBackUserName.setText(sdE.FeedBackUserName);
                    break;
                case STEP_HUIFANG_JIEGUO_9:// 回访
                    if (isPreStep) {
                        preStep(txvStep9, lnlStep9);

                        // For company "197" with source "8" or "9", the step-10 title is also
                        // shown read-only.
                        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())
                                && ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))) {
                            preStep(txvStep10, lnlStep10);
                        }
                        txvBackResult.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep9, lnlStep9);
                        isDisplayStep9 = true;
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            // Without a local edit, the feedback defaults to valid and timely
                            // before the widgets are filled.
                            sdE.BackResult = 1;
                            sdE.Timeliness = 1;
                        }
                        // Locks the feedback panel and marks the step entry as not acceptable with
                        // reason -104, which matches none of setToolBar's branches.
                        if (isDisableFeedback) {
                            traversalView(lnlStep9, false);
                            ssnE.IsCanAccept = 0;
                            ssnE.CanNotAcceptReason = -104;
                        }
                    }
                    txvBackResult.setText(sdE.BackResult == 1 ? "有效" : "无效");
                    // Company "197" keeps the radio group and hides the rating and result rows.
                    // Other companies hide the radio group and show the result row only for a
                    // valid feedback.
                    if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        lnlBackResult.setVisibility(sdE.BackResult == 1 ? View.VISIBLE : View.GONE);
                        rg_satisfaction.setVisibility(View.GONE);
                    } else {
                        rtbSatisfaction.setVisibility(View.GONE);
                        rylt_result.setVisibility(View.GONE);
                        rylt_isintime.setVisibility(View.GONE);
                    }
                    tglTimeliness.setChecked(sdE.Timeliness == 1);
                    // Reverses the stored values: Attitude 2 shows 4 stars, and 0 stays 0 stars.
                    // setRating fires the rating listeners when the value changes.
                    rtbAttitude.setRating(sdE.Attitude == 0 ? 0 : 6 - sdE.Attitude);
                    rtbSatisfaction.setRating(sdE.Satisfaction == 0 ? 0 : 6 - sdE.Satisfaction);
                    switch (sdE.Satisfaction) {
                        case 1:
                            rb_satisfaction.setChecked(true);
                            break;
                        case 4:
                            rb_common.setChecked(true);
                            break;
                        case 5:
                            rb_discontent.setChecked(true);
                            break;
                        default:
                            break;
                    }
                    edtCustomerIdea.setText(sdE.CustomerIdea.trim());
                    // 回访队接口评价
                    if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())
                            && serviceWXE != null && ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))) {
                        // Step 10 is expanded with nowStep and then locked straight away, so the
                        // external evaluation is shown open but read-only.
                        nowStep(txvStep10, lnlStep10);
                        traversalView(lnlStep10, false);
                        isDisplayStep10 = true;
                        switch (serviceWXE.Satisfaction) {
                            case 1:
                                rb_satisfaction_wx.setChecked(true);
                                break;
                            case 4:
                                rb_common_wx.setChecked(true);
                                break;
                            case 5:
                                rb_discontent_wx.setChecked(true);
                                break;
                            default:
                                break;
                        }
                        edtCustomerIdea_wx.setText(serviceWXE.CustomerIdea == null ? "" : serviceWXE.CustomerIdea.trim());

                        if (isHd) {
                            rlEvaluationTime.setVisibility(View.VISIBLE);
                            tvEvaluationTime.setText(serviceWXE.EvaluationTime == null ? "" : serviceWXE.EvaluationTime.trim());
                        }
                    }
                    // 删除没有ID的图片
                    for (int i = sdE.FeedbackPhotoList.size() - 1; i >= 0; i--) {
                        // Walking backwards lets remove(i) run without skipping the next item.
                        // Because this runs on every bind, attachments that have no server ID yet
                        // are dropped whenever this step is bound.
                        if (sdE.FeedbackPhotoList.get(i).ID == 0) sdE.FeedbackPhotoList.remove(i);
                    }
                    showPhoto(sdE.FeedbackPhotoList, ivFeedBack, tvFeedBack, "附件", isPreStep, true);
                    break;
                case STEP_CHULI_TOUSU_15:// 投诉处理
                    if (isPreStep) {
                        preStep(txvStep15, lnlStep15);
                    } else {
                        nowStep(txvStep15, lnlStep15);
                        isDisplayStep15 = true;
                    }
                    edtProblemReason.setText(sdE.ProblemReason.trim());
                    edtSolution.setText(sdE.Solution.trim());
                    edtSpotCircs15.setText(sdE.SpotCircs.trim());
                    break;
                case STEP_CHULI_ZIXUN_16:// 咨询处理
                case STEP_CHULI_FUWU_17:// 服务处理
                    if (isPreStep) {
                        preStep(txvStep1617, lnlStep1617);
                    } else {
                        nowStep(txvStep1617, lnlStep1617);
                        isDisplayStep1617 = true;
                    }
                    edtSpotCircs1617.setText(sdE.SpotCircs.trim());
                    break;
            }
        }
    }

    // 判断是否是当前步骤
    private boolean isNowStep(String StepID) {
        // Exact match against each comma-separated ID, so "1" does not match "15".
        String[] ss = ssnE.InterfaceID.split(",");
        boolean b = false;
        for (String s : ss) {
            if (s.equals(StepID)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /********** 绑定View 结束 ************************************************************************************************************/
    /*************************************************************************************************************************************/

    private void doUpload() {
        // 判断是否能提交
        if (!getDataFromView(true)) return;
        // 提交
        sdE.ActionFlag = 0;

        // Reached from doAction, runRunnableUpgrade and the CHOOSETYPE result, and it validates
        // again first. FixStepUserWay 0, or step 18 with an amount above 0, asks for the next
        // handler. 6 asks for a department. Any other value uploads at once, and both picker
        // results start the same upload in onActivityResult.
        if (ssnE.FixStepUserWay == 0
                || (isNowStep(STEP_PAIGONG_18) && sdE.MaterialsAmount > 0)) {// 选择下一步处理人
            Intent intent = new Intent(activity, ServiceChooseUser.class);
            intent.putExtra("title", ssnE.ActionName);
            intent.putExtra("FlowID", sdE.FlowID);
            intent.putExtra("CurrStepID", ssnE.StepID);
            intent.putExtra("PrecinctID", sdE.PrecinctID);
            intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
            intent.putExtra("IsGetCurrStepUser", 0);
            intent.putExtra("isNext", true);
            startActivityForResult(intent, CHOOSE_ORDERUSERNAME_NEXT_STEP);
        } else if (ssnE.FixStepUserWay == 6) {
            Intent intent = new Intent(activity, ServiceChooseDepartment.class);
            startActivityForResult(intent, CHOOSE_SERVICE_DEPARTMENT);
        } else {
            mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
        }
    }

    /**
     * A failed check returns -100 without saving. Otherwise photos are saved locally (isOnline
     * false), IsEdit is set to 1, and the offline record is updated with the store's status as the
     * result.
     */
    private ReturnCodeE localStore() {
        if (!getDataFromView(false)) {
            rc.Code = -100;
            return rc;
        }
        savePhoto(bPhotoSql, fileTask, ServiceID, sdE, false, null);
        sdE.IsEdit = 1;
        rc = activity.bllOff.updateServiceDetail(sdE, rc);
        return rc;
    }

    /**
     * 从界面读取数据并校验
     * @param isSubmit true提交判断，false暂存
     * @return true：通过，false：不能
     */
    private boolean getDataFromView(boolean isSubmit) {
        // Runs once per current step ID and writes widget values into sdE before checking them, so
        // a failed check still leaves sdE partly updated. isBindUsersErr can fail even when only
        // storing locally.
        for (String s : ssnE.InterfaceID.split(",")) {
            switch (s) {
                case STEP_PAIGONG_18:// 派工
                    sdE.BindUsers = sdE.OrderUserID;
                    sdE.DispatchingRemark = edtDispatchingRemark.getText().toString().trim();
                    String str = edtMaterialsAmount.getText().toString().trim();
                    try {
                        // An empty field counts as 0.00, and unparsable text falls back to 0.
                        sdE.MaterialsAmount = Float.parseFloat(str == null || str.isEmpty() ? "0.00" : str);
                    } catch (Exception e) {
                        sdE.MaterialsAmount = 0f;
                    }
                    // Needs OrderUserID to be non-null. It is set by the user picker or comes with
                    // the detail.
                    if (isSubmit && sdE.OrderUserID.isEmpty()) {
                        toastShow("请选择处理人", Toast.LENGTH_SHORT);
                        return false;
                    }
                    break;
                case STEP_CHULI_WEIXIU_1:// 故障维修
                    if (isBindUsersErr()) return false;
                    String workHour = edtWorkHour.getText().toString().trim();
                    // Non-numeric text is taken as 0. The focus listener rounds this field, so it
                    // normally holds a number.
                    try {
                        sdE.WorkHour = Float.valueOf(workHour.isEmpty() ? "0.0" : workHour);
                    } catch (NumberFormatException e) {
                        sdE.WorkHour = 0f;
                    }
                    sdE.SpotCircs = edtSpotCircs1.getText().toString().trim();
                    if (isSubmit) {
                        // Before-photos are required only when app setting 31 is 0.
                        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(31) == 0 && sdE.PhotoAnnexList.size() <= 0) {
                            toastShow("请拍摄处理前照片", Toast.LENGTH_SHORT);
                            return false;
                        }
                        // isLvDiQuan, or app setting 27 equal to 2, also requires at least one
                        // after-photo and one confirmation form.
                        if (isLvDiQuan || LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
                            if (sdE.DealPhotoList.size() <= 0) {
                                toastShow("请拍摄处理后照片", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (sdE.ConfirmationFormList.size() <= 0) {
                                toastShow("请拍摄客户确认单", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                        if (txvArriveDate.getText().toString().trim().isEmpty()) {
                            toastShow("请选择到达时间", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (txvAccomplishTime.getText().toString().trim().isEmpty()) {
                            toastShow("请选择完成时间", Toast.LENGTH_SHORT);
                            return false;
                        }
                        // The HengDaLvYou package skips the responsibility check. Every other
                        // package rejects empty text or the placeholder.
                        if (!GlobalApplication.getInstance().isPackageHengDaLvYou(getContext())) {
                            String s1 = txvBuildReason.getText().toString().trim();
                            if (TextUtils.isEmpty(s1) || s1.equals("请选择")) {
                                toastShow("请选择责任方主体", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                        // Turns the -1 stored for a dictionary value of "0" back into 0 before
                        // submitting.
                        sdE.IsBuildReason = sdE.IsBuildReason < 0 ? 0 : sdE.IsBuildReason;
                        if (sdE.SpotCircs.isEmpty()) {
                            toastShow("请输入处理结果", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case STEP_FUHE_23:// 复核工单
                    sdE.BindUsers = sdE.OrderUserID;
                    sdE.ReviewUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.ReviewUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.ReviewRemark = edtReviewRemark.getText().toString().trim();
                    if (isSubmit) {
                        if (sdE.ReviewRemark.isEmpty()) {
                            toastShow("请输入复核意见", Toast.LENGTH_SHORT);
                            return false;
                        }
                        sdE.ReviewDate = DataUtils.getNowToFormatNormal();
                    }
                    break;
                case STEP_SHENHE_21:// 审核工单
                    // Above 500 the next handler comes from the workflow and must not be fixed as
                    // missing; otherwise the order handler is bound again.
                    if (sdE.MaterialsAmount > 500) {
                        if (isBindUsersErr()) return false;
                    } else {
                        sdE.BindUsers = sdE.OrderUserID;
                    }
                    sdE.CheckUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.CheckUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.CheckRemark = edtCheckRemark.getText().toString().trim();
                    if (isSubmit) {
                        if (sdE.CheckRemark.isEmpty()) {
                            toastShow("请输入审核意见", Toast.LENGTH_SHORT);
                            return false;
                        }
                        sdE.CheckDate = DataUtils.getNowToFormatNormal();
                    }
                    break;
                case STEP_HUIFANG_FENPAI_20:// 回访分派
                    sdE.BindUsers = sdE.FeedBackUserID;
                    if (isSubmit && sdE.FeedBackUserID.isEmpty()) {
                        toastShow("请选择回访人", Toast.LENGTH_SHORT);
                        return false;
                    }
                    break;
                case STEP_HUIFANG_JIEGUO_9:// 回访
                    sdE.CustomerIdea = edtCustomerIdea.getText().toString().trim();
                    // When no feedback user was assigned, the current user becomes the feedback
                    // user.
                    if (TextUtils.isEmpty(sdE.FeedBackUserID)) {
                        sdE.FeedBackUserID = "" + LocalStoreSingleton.getInstance().getUserId();
                        sdE.FeedBackUserName = LocalStoreSingleton.getInstance().getUserName();
                    }
                    if (sdE.BackResult == 1) {
                        if (isSubmit) {
                            // A valid feedback needs a satisfaction value, and a text comment
                            // unless the satisfaction is 1.
                            if (sdE.Satisfaction <= 0) {
                                toastShow("请选择满意度", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (sdE.CustomerIdea.isEmpty() && sdE.Satisfaction != 1) {
                                toastShow("请输入客户反馈意见", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                    } else {
                        // An invalid feedback resets the widgets. When a value actually changes,
                        // their listeners set Timeliness to 3 and Attitude or Satisfaction to 6 (6
                        // - 0 stars).
                        tglTimeliness.setChecked(false);
                        rtbAttitude.setRating(0);
                        rtbSatisfaction.setRating(0);
                        sdE.CustomerIdea = "";
                    }
                    break;
                case STEP_LIANXI_DANWEI_25:// 联系单位
                    sdE.ContactUnitName = edtContactUnitName.getText().toString().trim();
                    sdE.ContactFeedBackDetail = edtContactFeedBackDetail.getText().toString().trim();
                    sdE.ThirdContactUnitName = edtThirdContactUnitName.getText().toString().trim();
                    sdE.ThirdContactFeedBackDetail = edtThirdContactFeedBackDetail.getText().toString().trim();
                    if (isSubmit) {
                        if (sdE.ContactUnitName.isEmpty()) {
                            toastShow("请输入单位名称", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.ContactFeedBackDetail.isEmpty()) {
                            toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                            return false;
                        }
                        // The third-party name, detail and at least one attachment are checked
                        // only when ThirdUnit is 1.
                        if (sdE.ThirdUnit == 1) {
                            if (sdE.ThirdContactUnitName.isEmpty()) {
                                toastShow("请输入单位名称", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (sdE.ThirdContactFeedBackDetail.isEmpty()) {
                                toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (sdE.ThirdUnitPhotoList.size() <= 0) {
                                toastShow("请添加录音或截图", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                    }
                    break;
                case STEP_YUYUE_26:// 预约上门
                    sdE.SiteFeedBackDetail = edtSiteFeedBackDetail.getText().toString().trim();
                    if (isSubmit) {
                        if (txvSiteReservationDateTime.getText().toString().trim().isEmpty()) {
                            toastShow("请选择预约上门时间", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.SiteFeedBackDetail.isEmpty()) {
                            toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case STEP_YANSHOU_22:// 验收
                    sdE.AcceptanceUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.AcceptanceUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.AcceptanceRemark = edtAcceptanceRemark.getText().toString().trim();
                    if (isSubmit) {
                        if (sdE.AcceptanceRemark.isEmpty()) {
                            toastShow("请输入验收说明", Toast.LENGTH_SHORT);
                            return false;
                        }
                        sdE.AcceptanceDate = DataUtils.getNowToFormatNormal();
                    }
                    break;
                case STEP_CHULI_TOUSU_15:// 投诉处理
                    if (isBindUsersErr()) return false;
                    sdE.ProblemReason = edtProblemReason.getText().toString().trim();
                    sdE.Solution = edtSolution.getText().toString().trim();
                    sdE.SpotCircs = edtSpotCircs15.getText().toString().trim();
                    if (isSubmit) {
                        if (sdE.ProblemReason.isEmpty()) {
                            toastShow("请输入问题分析", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.Solution.isEmpty()) {
                            toastShow("请输入措施对策", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.SpotCircs.isEmpty()) {
                            toastShow("请输入处理结果", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case STEP_CHULI_ZIXUN_16:// 咨询处理
                case STEP_CHULI_FUWU_17:// 服务处理
                    if (isBindUsersErr()) return false;
                    sdE.SpotCircs = edtSpotCircs1617.getText().toString().trim();
                    if (isSubmit && sdE.SpotCircs.isEmpty()) {
                        toastShow("请输入处理结果", Toast.LENGTH_SHORT);
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private boolean isBindUsersErr() {
        // FixStepUserWay 1 counts as a workflow setup error: the dialog is shown and the caller
        // stops.
        if (ssnE.FixStepUserWay == 1) {
            showConfirmDialog("提醒", "流程设置错误，没有下一步处理人！", "确定", null, true, null);
            return true;
        }
        return false;
    }
	
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Every result goes to onPhotoResult first. The photo request codes there do not overlap
	    // the codes handled below.
	    super.onActivityResult(requestCode, resultCode, data);
	    onPhotoResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_ORDERUSERNAME) {// 选择处理人
            if (resultCode == Activity.RESULT_OK) {
	    		sdE.OrderUserID = data.getStringExtra("Users");
	    		sdE.OrderUserName = data.getStringExtra("names");
	    		txvOrderUserName.setText(sdE.OrderUserName);
    		}
	    } else if (requestCode == CHOOSE_FEEDBACKUSERNAME) {// 选择回访人
            if (resultCode == Activity.RESULT_OK) {
	    		sdE.FeedBackUserID = data.getStringExtra("Users");
	    		sdE.FeedBackUserName = data.getStringExtra("names");
	    		txvFeedBackUserName.setText(sdE.FeedBackUserName);
    		}
	    } else if (requestCode == CHOOSE_ORDERUSERNAME_NEXT_STEP) {// 下一步处理人
            if (resultCode == Activity.RESULT_OK) {
                // Stores the chosen users and advice, then starts the upload that doUpload held
                // back.
                sdE.BindUsers = data.getStringExtra("Users");
                sdE.Advice = data.getStringExtra("Advice");
                mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
            }
	    } else if (requestCode == CHOOSE_SERVICE_DEPARTMENT) {// 选择部门
            if (resultCode == Activity.RESULT_OK) {
                // The department picker supplies the bound user and the payment type before the
                // upload starts.
                sdE.BindUsers = data.getStringExtra("ParamUserID");
                sdE.PaymentType = data.getStringExtra("PaymentType");
                mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
            }
	    } else if (requestCode == OTHER_ACTOIN) {// 本页功能 转单 退单 作废
            if (resultCode == Activity.RESULT_OK) {
                // Transfer, return or cancel succeeded, so the local copy is deleted and the list
                // screen is told to refresh.
                deleteServiceCache();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
	    } else if (requestCode == CHOOSETYPE) {// 升级流程
            if (resultCode == Activity.RESULT_OK) {
                sdE.UpgradeServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
                doUpload();
            }
	    } else if (requestCode == QR_SCAN_EQUIP_ID) {// 二维码设备ID
            if (resultCode == Activity.RESULT_OK) {
                // The result must split on "∝" into at least four parts. The first part must parse
                // as a long ID, and the fourth is shown. For example "12∝a∝b∝Pump" stores 12 and
                // shows "Pump".
                String strQR = data.getStringExtra("result");
                String[] arr = strQR.split("∝");
                if (arr.length >= 4) {
                    long EquipID;
                    try {
                        EquipID = Long.valueOf(arr[0]);
                    } catch (Exception e) {
                        toastShow("二维码格式不正确:" + strQR, Toast.LENGTH_SHORT);
                        return;
                    }
                    sdE.EquipID = EquipID;
                    txvEquipID.setText(arr[3]);
                } else {
                    toastShow("二维码格式不正确:" + strQR, Toast.LENGTH_SHORT);
                }
            }
	    } else if (requestCode == ADD_DELAY_DAY) {// 延期天数
            if (resultCode == Activity.RESULT_OK) {
                // Stores the day count from the delay screen, and bindDelayDays updates both
                // copies.
                sdE.DelayDays = data.getIntExtra("DelayDays", 0);
                bindDelayDays();
            }
	    } else if (requestCode == SERVICE_EDIT) {// 服务编辑
        	if (resultCode == Activity.RESULT_OK) {
				runRunnable_Detail();
			}
	    }
    }

	private void takePhoto(ArrayList<PhotoE> photoEList, String stepID, String photoType,
						   int handleRequestCode,int choosePhotoRequestCode,int audioRequestCode,int managerPhotoRequestCode,
						   int drawRequestCode){
        // An empty list on a current step opens the add menu built from getAddPhotoMethod. An
        // empty list on another step does nothing. A non-empty list always opens
        // ServicePhotoManager, whose result returns through managerPhotoRequestCode.
        boolean isNowStep = isNowStep(stepID);
        if (photoEList.size() <= 0) {
            if (isNowStep) {
                ItemAlertDialog.ItemBuilder itemBuilder = new ItemAlertDialog.ItemBuilder(activity);
                if (getAddPhotoMethod("take",photoType)) {
                    // With isHd, the codes 16 and 15 (TAKE_DEALPHOTO and TAKE_PHOTOANNEX) open the
                    // camera directly and skip the menu.
                    if (isHd && (handleRequestCode == 16 || handleRequestCode == 15)) {
                        mediaTaker.takeImage(activity, handleRequestCode);
                        return;
                    }

                    itemBuilder.addItem("拍照", new ItemAlertDialog.ItemBuilder.Callback() {
                        @Override
                        public void onItemClick(String item) {
                            mediaTaker.takeImage(activity, handleRequestCode);
                        }
                    });
                }
                if (getAddPhotoMethod("pick",photoType)) {
                    itemBuilder.addItem("相册", new ItemAlertDialog.ItemBuilder.Callback() {
                            @Override
                            public void onItemClick(String item) {
                                // Allows up to 99 images and hands their paths to onPhotoResult as
                                // a built intent, because the picker returns through a listener
                                // and not through onActivityResult.
                                mediaTaker.pickImage(activity, 99, new MediaTaker.OnImagePickListener() {
                                    @Override
                                    public void pickImageResult(ArrayList<ImageEntry> imageEntryList) {
                                        ArrayList<String> stringList = new ArrayList<>();
                                        for (ImageEntry imageEntry:imageEntryList){
                                            stringList.add(imageEntry.path);
                                        }
                                        Intent intent = new Intent();
                                        intent.putStringArrayListExtra("PhotoList", stringList);
                                        onPhotoResult(choosePhotoRequestCode, Activity.RESULT_OK, intent);
                                    }
                                });
                            }
                        });
                }
                if (getAddPhotoMethod("audio",photoType)) {
                    itemBuilder.addItem("录音", new ItemAlertDialog.ItemBuilder.Callback() {
                        @Override
                        public void onItemClick(String item) {
                            mediaTaker.audioRecord(activity, audioRequestCode);
                        }
                    });
                }
                if (getAddPhotoMethod("draw",photoType)) {
                    itemBuilder.addItem("签名", new ItemAlertDialog.ItemBuilder.Callback() {
                        @Override
                        public void onItemClick(String item) {
                            mediaTaker.draw(activity, new MediaTaker.OnDrawListener() {
                                @Override
                                public void drawResult(String filePath) {
                                    Intent intent = new Intent();
                                    intent.putExtra("FilePath", filePath);
                                    onPhotoResult(drawRequestCode, Activity.RESULT_OK, intent);
                                }
                            });
                        }
                    });
                }
                itemBuilder.show();
            }
        } else {
            Intent intent = new Intent(activity, ServicePhotoManager.class);
            intent.putExtra("IsNow", isNowStep);
            intent.putExtra("ServiceID", ServiceID);
            intent.putExtra("isOnLine", isOnLine);
            intent.putExtra("PhotoType", photoType);
            intent.putExtra("PhotoList", photoEList);
            startActivityForResult(intent, managerPhotoRequestCode);
        }
    }
    public static boolean getAddPhotoMethod(String method,String photoType) {
        // Taking a photo is always offered. Picking is offered for third-party and feedback types,
        // and for before, after and confirmation types only when app setting 12 is 1. Audio is
        // offered only for third-party, and drawing only for confirmation forms. An acceptance
        // photo therefore gets only the camera.
        if ("take".equals(method))
            return true;
        else if ("pick".equals(method)) {
            // 处理前、处理后、客户确认单需开启相册选择设置
            boolean isPickType = photoType.equals(typePhotoAnnex) || photoType.equals(typeDealPhoto) || photoType.equals(typeConfirmationForm);
            boolean isPickEnabled = LocalStoreSingleton.getInstance().getAppSettingByIndex(12) == 1;
            return photoType.equals(typeThirdUnitPhoto) || (isPickType && isPickEnabled) || photoType.equals(typeFeedBackAnnex);
        }
        else if ("audio".equals(method))
            return photoType.equals(typeThirdUnitPhoto);
        else if ("draw".equals(method))
            return photoType.equals(typeConfirmationForm);
        return false;
    }
   private void onPhotoResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled capture leaves every list unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == RESULT_FEEDBACK_TAKE_PHOTO) {
                getFileFromResult(data,"take",sdE.FeedbackPhotoList, typeFeedBackAnnex);
            } else if (requestCode == RESULT_FEEDBACK_CHOOSE_PHOTO) {
                getFileFromResult(data,"choose",sdE.FeedbackPhotoList, typeFeedBackAnnex);
            } else if (requestCode == RESULT_FEEDBACK_MANAGER_PHOTO) {
                getFileFromResult(data,"manager",sdE.FeedbackPhotoList, typeFeedBackAnnex);
            } else if (requestCode == RESULT_FEEDBACK_AUDIO) {
                getFileFromResult(data,"audio",sdE.FeedbackPhotoList, typeFeedBackAnnex);
            }

			if (requestCode == TAKE_PHOTOANNEX_PRE || requestCode == CHOOSE_PHOTOANNEX_PRE) {
				// The _PRE path always overwrites the arrival time, with the previous deal date
				// under isYJL and with now otherwise, and disables the field. The dictionary rule
				// then re-enables it when the value is "0".
				getFileFromResult(data,requestCode == TAKE_PHOTOANNEX_PRE?"take":"choose",sdE.PhotoAnnexList, typePhotoAnnex);
				lnlStep1_mode1.setVisibility(View.GONE);
				lnlStep1_mode2.setVisibility(View.VISIBLE);
				if (isYJL) {
					txvArriveDate.setText(DataUtils.getDateTimeFormatNormal(ssnE.PrevDealDate));
					txvAccomplishTime.setText(DataUtils.getNowToFormatNormal());
					sdE.ArriveDate = ssnE.PrevDealDate;
				} else {
					String s = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm");
					txvArriveDate.setText(s);
					sdE.ArriveDate = DataUtils.getDateTimeStr(s);
				}
				txvArriveDate.setEnabled(false);
				for (DataDicE dataDicE : lstDdE) {
					if (dataDicE.ParamTypeID.equals("60203010")) {
						if (dataDicE.ParamValue.equals("0")) {
							txvArriveDate.setEnabled(true);
						}
					}
				}
            } else if (requestCode == TAKE_PHOTOANNEX) {// 处理前
                getFileFromResult(data,"take",sdE.PhotoAnnexList, typePhotoAnnex);
                // This path fills the arrival time only when its text is still empty, and then
                // applies the same disable and re-enable rule.
                if (txvArriveDate.getText().toString().trim().isEmpty()) {
                    if (isYJL) {
                        txvArriveDate.setText(DataUtils.getDateTimeFormatNormal(ssnE.PrevDealDate));
                        txvAccomplishTime.setText(DataUtils.getNowToFormatNormal());
                        sdE.ArriveDate = ssnE.PrevDealDate;
                    } else {
                        String s = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm");
                        txvArriveDate.setText(s);
                        sdE.ArriveDate = DataUtils.getDateTimeStr(s);
                    }
                    txvArriveDate.setEnabled(false);// 拍照后自动填写到达时间
                    for (DataDicE dataDicE : lstDdE) {
                        if (dataDicE.ParamTypeID.equals("60203010")) {
                            if (dataDicE.ParamValue.equals("0")) {
                                txvArriveDate.setEnabled(true);
                            }
                        }
                    }
                }
            }else if (requestCode == CHOOSE_PHOTOANNEX) {// 处理前
            	getFileFromResult(data,"choose",sdE.PhotoAnnexList, typePhotoAnnex);
            } else if (requestCode == MANAGER_PHOTOANNEX) {// 处理前
                getFileFromResult(data,"manager",sdE.PhotoAnnexList, typePhotoAnnex);
            } else if (requestCode == TAKE_DEALPHOTO) {// 处理后
            	// Stamps the capture time, so getFileFromResult can set the completion time from
            	// it when app setting 27 is 1 or 2.
            	Bundle bundle = new Bundle();
                bundle.putSerializable("TakePhotoTime", new Date());
				data.putExtras(bundle);
            	getFileFromResult(data,"take",sdE.DealPhotoList, typeDealPhoto);
            } else if (requestCode == CHOOSE_DEALPHOTO) {// 处理后
            	getFileFromResult(data,"choose",sdE.DealPhotoList, typeDealPhoto);
            } else if (requestCode == MANAGER_DEALPHOTO) {// 处理后
            	getFileFromResult(data,"manager",sdE.DealPhotoList, typeDealPhoto);
            } else if (requestCode == TAKE_CONFIRMATIONFORM) {// 客户确认表
            	getFileFromResult(data,"take",sdE.ConfirmationFormList, typeConfirmationForm);
            } else if (requestCode == CHOOSE_CONFIRMATIONFORM) {// 客户确认表
            	getFileFromResult(data,"choose",sdE.ConfirmationFormList, typeConfirmationForm);
            } else if (requestCode == DRAW_CONFIRMATIONFORM) {// 客户确认表
            	getFileFromResult(data,"draw",sdE.ConfirmationFormList, typeConfirmationForm);
            } else if (requestCode == MANAGER_CONFIRMATIONFORM) {// 客户确认表
            	getFileFromResult(data,"manager",sdE.ConfirmationFormList, typeConfirmationForm);
            } else if (requestCode == TAKE_ACCEPTANCEPHOTO) {// 验收照
            	getFileFromResult(data,"take",sdE.AcceptancePhotoList, typeAcceptancePhoto);
			} else if (requestCode == CHOOSE_ACCEPTANCEPHOTO) {// 验收照
				getFileFromResult(data,"choose",sdE.AcceptancePhotoList, typeAcceptancePhoto);
            } else if (requestCode == MANAGER_ACCEPTANCEPHOTO) {// 验收照
            	getFileFromResult(data,"manager",sdE.AcceptancePhotoList, typeAcceptancePhoto);
            } else if (requestCode == TAKE_THIRDUNITPHOTO) {// 第三单位
            	getFileFromResult(data,"take",sdE.ThirdUnitPhotoList, typeThirdUnitPhoto);
			} else if (requestCode == CHOOSE_THIRDUNITPHOTO) {// 第三单位
				getFileFromResult(data,"choose",sdE.ThirdUnitPhotoList, typeThirdUnitPhoto);
            } else if (requestCode == MANAGER_THIRDUNITPHOTO) {// 第三单位
            	getFileFromResult(data,"manager",sdE.ThirdUnitPhotoList, typeThirdUnitPhoto);
            } else if (requestCode == AUDIO_THIRDUNITPHOTO) {// 第三单位
        		getFileFromResult(data,"audio",sdE.ThirdUnitPhotoList, typeThirdUnitPhoto);
            }
        }
    }
	private void getFileFromResult(Intent data,String FROM,List<PhotoE> photoEList, String photoType){
		// extra_is_read_only becomes showPhoto's isLocal argument. When it is false, a bare file
		// name is looked for in the BriraDor folder on external storage.
		boolean isMustReadOnly = data.getBooleanExtra("extra_is_read_only",false);
		String filePath = null;
		if (FROM.equals("take")) {
			filePath = mediaTaker.getFromTakePhoto(data);
		} else if (FROM.equals("choose")) {
			ArrayList<String> PhotoList = data.getStringArrayListExtra("PhotoList");
			// Each chosen path becomes a new PhotoE with IsUpLoad left at its default, and
			// Upload_GetFileList later sends it.
			for (String FileName : PhotoList) {
				PhotoE photo1 = new PhotoE();
				photo1.FileName = FileName;
				photo1.PhotoType = photoType;
				photoEList.add(photo1);
			}
		} else if (FROM.equals("manager")) {
			// The manager returns the whole edited list, so its contents replace the old list in
			// place, keeping the same list object inside sdE.
			photoEList.clear();
			photoEList.addAll((ArrayList<PhotoE>) data.getSerializableExtra("PhotoList"));
		} else if (FROM.equals("audio")) {
			filePath = mediaTaker.getFromAudio(activity, data);
		} else if (FROM.equals("draw")) {
			filePath = data.getStringExtra("FilePath");
		}
		// take, audio and draw each add exactly one file when a path comes back, and a null path
		// adds nothing.
		if (filePath != null) {
			PhotoE photo = new PhotoE();
			photo.FileName = filePath;
			photo.PhotoType = photoType;
			photoEList.add(photo);
		}
		if (photoType.equals(typePhotoAnnex)) {
			showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex, txvPhotoAnnex, "处理前", false, isMustReadOnly);
		} else if (photoType.equals(typeDealPhoto)) {
			showPhoto(sdE.DealPhotoList, imvDealPhoto, tvxDealPhoto, "处理后", false, isMustReadOnly);
			Date serializableExtra = (Date) data.getSerializableExtra("TakePhotoTime");
			// A capture time exists only for the TAKE_DEALPHOTO path, so only taken after-photos
			// can move the completion time.
			if ((LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 1 || LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) && serializableExtra != null) {
				setAccomplishTime(DataUtils.getDateStrFormat(serializableExtra,"yyyy-MM-dd HH:mm"));
			}
		} else if (photoType.equals(typeConfirmationForm)) {
			showPhoto(sdE.ConfirmationFormList, imvConfirmationForm, txvConfirmationForm, "客户确认单", false, isMustReadOnly);
		} else if (photoType.equals(typeAcceptancePhoto)) {
			showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto, txvAcceptancePhoto, "验收", false, isMustReadOnly);
		} else if (photoType.equals(typeThirdUnitPhoto)) {
			showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto, txvThirdUnitPhoto, "上传（录音、截图）", false, isMustReadOnly);
		} else if (photoType.equals(typeFeedBackAnnex)) {
			showPhoto(sdE.FeedbackPhotoList, ivFeedBack, tvFeedBack, "附件", false, isMustReadOnly);
		}
	}

    /**
     * 显示预览图
     */
    private void showPhoto(List<PhotoE> PhotoList, ImageView imvButton, TextView txvButton, String sButton, boolean isPreStep, boolean isLocal) {
        // The label shows the count, such as "处理后(3)". The last photo in the list is used as the
        // thumbnail.
        txvButton.setText(sButton + "(" + PhotoList.size() + ")");
        if (PhotoList != null && PhotoList.size() > 0) {
            PhotoE photoE = PhotoList.get(PhotoList.size() - 1);
            String imageUrl;
            if (isLocal) {
                // With isLocal set, an online and unedited service loads the thumbnail from the
                // server by photo ID; otherwise it loads the stored file path.
                if (isOnLine && !activity.bllOff.isEdit(ServiceID)) {
                    imageUrl = MenuUtils.GetImageUrlByID(photoE.ID);
                } else {
                    imageUrl = "file://" + photoE.FileName;
                }
            } else {
                // A bare file name with no separator is taken to live in the BriraDor folder on
                // external storage.
                if (photoE.FileName.indexOf("/") < 0 && photoE.FileName.indexOf("\\") < 0) {
                    imageUrl = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/" + photoE.FileName;
                } else {
                    imageUrl = "file://" + photoE.FileName;
                }
            }
            // 录音
            if (photoE.FileName.lastIndexOf(".amr") > 0 || photoE.FileName.lastIndexOf(".m4a") > 0
                    || photoE.FileName.lastIndexOf(".mp3") > 0 || photoE.FileName.lastIndexOf(".wma") > 0) {
                imvButton.setImageResource(android.R.drawable.presence_audio_busy);
                imvButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imvButton.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }
            // 视频
            else if (photoE.FileName.lastIndexOf(".3gp") > 0 || photoE.FileName.lastIndexOf(".mp4") > 0 || photoE.FileName.lastIndexOf(".wmv") > 0) {
                imvButton.setImageResource(android.R.drawable.presence_video_busy);
                imvButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imvButton.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }
            else {
                mImageLoader.displayImage(imageUrl, imvButton, options);
                imvButton.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        else {
            // An empty list shows the placeholder on earlier steps and a blank, transparent button
            // on current ones.
            if (isPreStep) {
                imvButton.setImageResource(R.drawable.service_load_img);
            } else {
                imvButton.setImageDrawable(null);
                imvButton.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 获取本地照片
     */
    private void getLocalPhoto(List<PhotoE> photoEList, short FileKind) {
        // Appends this service's local rows of one FileKind to the given list without removing
        // what is already there.
        String query = "and a.ClientTableID = " + ServiceID + " and FileKind = " + FileKind;
        List<PhotoE> tempList = bPhotoSql.GetByQuery(query, rc);
        for (PhotoE p : tempList) {
            photoEList.add(p);
        }
    }

    /**
     * 获取需要上传的照片
     */
    private void getPhotoUpload(List<PhotoE> photoEList, List<PhotoE> PhotoList) {
        // Keeps only photos still marked IsUpLoad 0, meaning ones added on this device since
        // initPhoto marked the server photos.
        for (PhotoE photoE : PhotoList) {
            if (photoE.IsUpLoad == 0) {
                photoEList.add(photoE);
            }
        }
    }

    public static ArrayList<PhotoE> initPhoto(ArrayList<PhotoE> photoEList) {
        // Turns a null list into an empty one and marks every existing photo as uploaded. It
        // returns the list so callers can store it back into sdE.
        if (photoEList == null) photoEList = new ArrayList<>();
        for (PhotoE photoE : photoEList) {
            photoE.IsUpLoad = 1;
        }
        return photoEList;
    }

    /**
     * Static, so it is shared by every instance. stepOnClick uses it for the delayed hide, and
     * photoThread uses it to continue on the thread it was created on.
     */
    private static Handler handler = new Handler();
    private static String localDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/Service";
    /**
     * Stamps FileKind and the business ID onto photos from six lists and gathers them. Online it
     * downloads them one by one and saves them afterwards, then runs onSuccess, which also runs at
     * once when there is nothing to download. Offline it saves the rows directly.
     */
    public static void savePhoto(final B_Photo_Sql bPhotoSql, final FileTask fileTask, final Long BusinessID,
                                 final ServiceDetailE sdE, final boolean isOnline, final Runnable onSuccess) {
        List<PhotoE> Files = new ArrayList<>();
        addPhotoList(Files, BusinessID, kindReportPhoto, sdE.ReportPhotoList);
        addPhotoList(Files, BusinessID, kindPhotoAnnex, sdE.PhotoAnnexList);
        addPhotoList(Files, BusinessID, kindDealPhoto, sdE.DealPhotoList);
        addPhotoList(Files, BusinessID, kindConfirmationForm, sdE.ConfirmationFormList);
        addPhotoList(Files, BusinessID, kindAcceptancePhoto, sdE.AcceptancePhotoList);
        addPhotoList(Files, BusinessID, kindThirdUnitPhoto, sdE.ThirdUnitPhotoList);
        // The comma-separated kinds handed to Save together with the files.
        String BusinessKinds = kindReportPhoto + "," + kindPhotoAnnex + "," + kindDealPhoto + "," + kindConfirmationForm + "," + kindAcceptancePhoto + "," + kindThirdUnitPhoto;
        if (isOnline) {
            if (Files.size() > 0)
                photoThread(bPhotoSql, fileTask, BusinessID, Files, onSuccess, 0);
            else
                if (onSuccess != null) onSuccess.run();
        }
        else {
            bPhotoSql.Save(Files, BusinessID, BusinessKinds);
        }
    }
    /**
     * Changes the photos themselves: FileKind and ClientTableID are overwritten before each photo
     * is added to the combined list.
     */
    private static void addPhotoList(List<PhotoE> PhotoList1, Long BusinessID, short FileKind, List<PhotoE> PhotoList2) {
        if (PhotoList2 != null && PhotoList2.size() > 0) {
            for (PhotoE photoE : PhotoList2) {
                photoE.FileKind = FileKind;
                photoE.ClientTableID = BusinessID;
                PhotoList1.add(photoE);
            }
        }
    }
    /**
     * Downloads one file per call and then chains the next call from the main thread, so files are
     * fetched strictly one after another. Each chain passes its own cursor, index, to the next call.
     */
    private static void photoThread(final B_Photo_Sql bPhotoSql, final FileTask fileTask, final Long BusinessID, final List<PhotoE> Files, final Runnable onSuccess, final int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL comes from the photo's server ID, and the bare FileName names the
                // downloaded file. The main-thread step then prefixes FileName with localDir.
                String url = MenuUtils.GetImageUrlByID(Files.get(index).ID);
                fileTask.download(Files.get(index).FileName, url, localDir);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Files.get(index).FileName = localDir+"/"+Files.get(index).FileName;
                        // Starts the next download only while the cursor is still inside the list.
                        // Once the last file is done, the whole list is saved in one call.
                        if (index + 1 < Files.size()) {
                            photoThread(bPhotoSql, fileTask, BusinessID, Files, onSuccess, index + 1);
                        } else {
                            String BusinessKinds = kindReportPhoto + "," + kindPhotoAnnex + "," + kindDealPhoto + "," + kindConfirmationForm + "," + kindAcceptancePhoto + "," + kindThirdUnitPhoto;
                            bPhotoSql.Save(Files, BusinessID, BusinessKinds);
                            if (onSuccess != null) onSuccess.run();
                        }
                    }
                });
            }
        }).start();
    }
	
	
	/**
	 * Removes the offline service, its process rows and local photo rows of all six kinds. It is
	 * called after a final submit, after transfer, return or cancel, and after a "-201" upload
	 * error.
	 */
	private void deleteServiceCache(){
        activity.bllOff.deleteService(ServiceID, rc);
        activity.bllOff.deleteServiceProcess(ServiceID, rc);
        bPhotoSql.delete(ServiceID, kindReportPhoto, rc);
        bPhotoSql.delete(ServiceID, kindPhotoAnnex, rc);
        bPhotoSql.delete(ServiceID, kindDealPhoto, rc);
        bPhotoSql.delete(ServiceID, kindConfirmationForm, rc);
        bPhotoSql.delete(ServiceID, kindAcceptancePhoto, rc);
        bPhotoSql.delete(ServiceID, kindThirdUnitPhoto, rc);
	}
    /**
     * 跟进是否完成
     */
    private void runRunnableIsDoneFollow(long ServiceID) {
        // The follow-check result arrives in onHttpSuccess, which continues with doAction only
        // when IsDone is 1.
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getIsDoneFollow(ServiceID);
        mHttpTask.doRequest(baseRequestBean);
    }

    private void doAction() {
        // A failed acceptance at step 22 asks for confirmation and then uploads as upgrade type 1.
        // For step 9, company "197" with Satisfaction above 3 opens the upgrade popup. Other
        // companies need a valid feedback with Satisfaction 3 or more, and company "213" then
        // upgrades with type 3 directly. Anything else uploads with no upgrade.
        if (isNowStep(STEP_YANSHOU_22) && sdE.AcceptanceResult == 0 && sdE.ActionFlag != 1) {
            showConfirmDialog("提醒", "验收不合格时，提交后会升级流程，确定要提交吗？", new BaseFragment.OnDialogListener() {
                @Override
                public void confirm() {
                    sdE.UpgradeType = 1;
                    sdE.UpgradeServiceTypeID = 0;
                    doUpload();
                }

                @Override
                public void cancel() {

                }
            });
        } else if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && isNowStep(STEP_HUIFANG_JIEGUO_9)
                && sdE.Satisfaction > 3 && sdE.ActionFlag != 1) {
            serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
        } else if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && isNowStep(STEP_HUIFANG_JIEGUO_9)
                && sdE.BackResult == 1 && sdE.Satisfaction >= 3 && sdE.ActionFlag != 1) {
            if ("213".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                runRunnableUpgrade(3);// 直接升级服务类型
            } else {
                serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
            }
        } else {
            sdE.UpgradeType = 0;
            sdE.UpgradeServiceTypeID = 0;
            doUpload();
        }
    }

    private void bindNormalDateTime(TextView textView, String dateTime) {
        // Shows the normal format for a usable date, and an empty string for null, empty, or
        // getYear() equal to 8099.
        String s = (!TextUtils.isEmpty(dateTime) && DataUtils.getDate(dateTime).getYear() != 8099) ?
                DataUtils.getDateTimeFormatNormal(dateTime) : "";
        textView.setText(s);
    }
    private void selectDateTime(String afterDateTime, long minDate, long maxDate,final OnDateSetListener onDateSetListener) {
        Date date;
        // Starts at the given time when it is usable, otherwise at now. The lower bound is moved
        // back 60000 ms, one minute, and maxDate is passed through unchanged.
        if (afterDateTime != null && DataUtils.getDate(afterDateTime).getYear() != 8099) {
            date = DataUtils.getDate(afterDateTime);
        } else {
            date = new Date();
        }
        DateTimerWheelPicker.showDateTimePicker(getActivity(), "请选择", date.getTime(), minDate - 60000, maxDate, onDateSetListener);
    }

    private void gotoDelayDaysDetail() {
        Intent intent = new Intent(activity, ServiceDelayDaysActivity.class);
        intent.putExtra("ServiceID", ServiceID);
        // IsNow tells the delay screen whether the repair step "1" is current. The ADD_DELAY_DAY
        // result stores the new count.
        intent.putExtra("IsNow", isNowStep("1"));
        startActivityForResult(intent, ADD_DELAY_DAY);
    }

    private void bindDelayDays(){
        // A count above 0 shows as, for example, "3天"; 0 or less leaves both copies empty.
        txvDelayDays_mode1.setText(sdE.DelayDays > 0 ? sdE.DelayDays + "天" : "");
        txvDelayDays_mode2.setText(sdE.DelayDays > 0 ? sdE.DelayDays + "天" : "");
    }

    private void setAccomplishTime(String strDate) {
        // Stores the completion as text and in sdE, then derives the work hours from the two
        // visible texts and shows them rounded to one decimal.
        txvAccomplishTime.setText(strDate);
        sdE.AccomplishTime = DataUtils.getDateTimeStrLong(strDate);
        sdE.WorkHour = getWorkHour(txvArriveDate.getText().toString(), txvAccomplishTime.getText().toString());
        edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 1));
    }

    private void setActionEnable(boolean isAble) {
        // Orange and clickable when enabled, grey and not clickable while a follow check is
        // pending.
        if (isAble) {
            txvAction.setBackgroundColor(Color.parseColor("#f4700b"));
            txvAction.setClickable(true);
        } else {
            txvAction.setBackgroundColor(Color.parseColor("#999999"));
            txvAction.setClickable(false);
        }
    }
}

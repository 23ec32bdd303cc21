/*
 * Loads one service order and its current workflow step, binds them into a stack of collapsible
 * step panels, and submits what the user enters for that step. Online, the data comes through the
 * shared HTTP task as a chain: the detail response ("602014") starts the dictionary and
 * current-step requests, and the step response ("602005") may first fetch a rating ("252003").
 * Offline, or when the order has unsent local edits, it comes from the host activity's bllOff
 * store. Every load path ends in bindStep, which picks ssnE, enables only the panels named in its
 * interface IDs and sets up the toolbar. Submitting runs getDataFromView, the follow-up check
 * ("9992"), doAction and doUpload, then the base class's Upload_GetList, Upload_GetFileList and
 * Upload_Do hooks. Photos live in per-panel lists on sdE, tagged with a numeric file kind when
 * saved; most handlers assume sdE and ssnE are already loaded.
 */
package com.brirador.wygljava.fragment.Service;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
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

import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceDetailPopWindow;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceWXE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.SlideShowView2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.text.TextUtils;
import com.baidu.location.BDLocation;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.activity.service.ServiceBack;
import com.brirador.wygljava.activity.service.ServiceCancel;
import com.brirador.wygljava.activity.service.ServiceEditActivity;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import java.util.Date;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.CompoundButton;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.activity.service.ServiceChooseUser;
import com.brirador.wygljava.activity.service.ServicePayActivity;
import com.brirador.wygljava.activity.service.ServiceTurn;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.soldatix.saoma.MipcaActivityCapture;
import android.view.WindowManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.fragment.BaseFragment;
import java.util.HashMap;
import java.util.Map;
import android.app.Activity;
import android.widget.Toast;
import com.brirador.delegate.utils.ToastUtil;
import android.graphics.Color;
import com.brirador.wygljava.activity.service.ServiceDelayDaysActivity;
import com.brirador.wygljava.activity.service.ServicePhotoManager;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;
import net.yazeed44.imagepicker.model.ImageEntry;

/**
 * 服务流程详情
 * Detail fragment for one service order. It shows each workflow step as a collapsible panel:
 * earlier steps are read-only, the current step is editable. The toolbar actions are accept, store
 * locally, turn, return, cancel and submit.
 */
public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    /**
     * Both codes open ServiceGetType with the order's StyleID, but onActivityResult treats them
     * apart. CHOOSE_ORDER_TYPE rewrites sdE.ServiceTypeID, ServiceTypeName and isLeaf.
     * RECLASSIFIED_RESULT only sets mReclassifiedId and its label.
     */
    private static final int CHOOSE_ORDER_TYPE = 10001;
    private static final int RECLASSIFIED_RESULT = 11111;

    /**
     * PhotoType codes stored on each PhotoE. The same literals "1" to "6" are passed inline to
     * takePhoto, getFileFromResult and getAddPhotoMethod, so any change here must be mirrored
     * there.
     */
    public static final String typePhotoAnnex = "1";
    public static final String typeReportPhoto = "2";
    public static final String typeDealPhoto = "3";
    public static final String typeAcceptancePhoto = "4";
    public static final String typeConfirmationForm = "5";
    public static final String typeThirdUnitPhoto = "6";

    /**
     * FileKind codes that pair each photo list with its rows in the local photo table. The same
     * numbers appear literally in bindDetail, savePhoto and deleteServiceCache, for example 55 for
     * PhotoAnnexList and 667 for ThirdUnitPhotoList.
     */
    public static final short kindPhotoAnnex = 55;
    public static final short kindReportPhoto = 50;
    public static final short kindDealPhoto = 60;
    public static final short kindAcceptancePhoto = 51;
    public static final short kindConfirmationForm = 666;
    public static final short kindThirdUnitPhoto = 667;
    /**
     * Request codes for startActivityForResult. All values in this block and the two above are
     * distinct. This matters because onActivityResult hands every result to onPhotoResult first
     * and then dispatches on the code again, so a shared value would run two handlers.
     */
    private final int CHOOSE_ORDERUSERNAME_NEXT_STEP = 9;
    private final int CHOOSE_ORDERUSERNAME = 10;
    private final int CHOOSE_FEEDBACKUSERNAME = 11;
    private final int OTHER_ACTOIN = 14;
    private final int CHOOSETYPE = 17;
    private final int QR_SCAN_EQUIP_ID = 23;
    private final int ADD_DELAY_DAY = 27;
    private final int SERVICE_EDIT = 33;
    private final int MANAGER_PHOTOANNEX = 12;
    private final int TAKE_PHOTOANNEX_PRE = 151;
    private final int CHOOSE_PHOTOANNEX_PRE = 181;

    /**
     * One TAKE/CHOOSE/MANAGER triple per photo list, plus a DRAW code for the confirmation form
     * and an AUDIO code for third-unit files. onPhotoResult maps each code back to its list and
     * PhotoType.
     */
    private final int TAKE_PHOTOANNEX = 15;
    private final int CHOOSE_PHOTOANNEX = 18;
    private final int MANAGER_DEALPHOTO = 13;
    private final int TAKE_DEALPHOTO = 16;
    private final int CHOOSE_DEALPHOTO = 19;
    private final int MANAGER_ACCEPTANCEPHOTO = 20;
    private final int TAKE_ACCEPTANCEPHOTO = 21;
    private final int CHOOSE_ACCEPTANCEPHOTO = 22;
    private final int MANAGER_CONFIRMATIONFORM = 24;
    private final int TAKE_CONFIRMATIONFORM = 25;
    private final int CHOOSE_CONFIRMATIONFORM = 26;
    private final int DRAW_CONFIRMATIONFORM = 32;
    private final int MANAGER_THIRDUNITPHOTO = 28;
    private final int TAKE_THIRDUNITPHOTO = 29;
    private final int CHOOSE_THIRDUNITPHOTO = 30;
    private final int AUDIO_THIRDUNITPHOTO = 31;

    // workflow step codes
    private final String STEP_PAIGONG_18 = "18";
    /**
     * Interface IDs for the workflow steps. setStepView and getDataFromView match the same values
     * as string literals. Steps "1", "15", "16" and "17" all share the lnlStep1 panel.
     */
    private final String STEP_CHULI_WEIXIU_1 = "1";
    private final String STEP_CHULI_TOUSU_15 = "15";
    private final String STEP_CHULI_ZIXUN_16 = "16";
    private final String STEP_CHULI_FUWU_17 = "17";
    private final String STEP_HUIFANG_FENPAI_20 = "20";
    private final String STEP_HUIFANG_JIEGUO_9 = "9";
    private final String STEP_SHENHE_21 = "21";
    private final String STEP_YANSHOU_22 = "22";
    private final String STEP_FUHE_23 = "23";
    private final String STEP_LIANXI_DANWEI_25 = "25";
    private final String STEP_YUYUE_26 = "26";

    /**
     * Static, so the handler is shared by every instance of this fragment in the process rather
     * than reset per screen.
     */
    private static Handler handler = new Handler();
    /**
     * Built once when the class loads, from the external storage root plus the fixed
     * "/BriraDor/Service" folder.
     */
    private static String localDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/BriraDor/Service";

    /**
     * Host activity, cast in onCreateView. It provides isOnLine, ServiceID, the bllOff offline
     * store and the follow fragment, so this fragment only works inside ServiceDetail.
     */
    private ServiceDetail activity;
    private long ServiceID;
    private int UpgradeType;
    /**
     * Copied once when the view is created. It decides between server requests and the offline
     * store throughout, and later connectivity changes are not picked up.
     */
    private boolean isOnLine;
    /**
     * Set from the application's package check. It is only read to show the evaluation-time row
     * under the rating panel.
     */
    private boolean isHd;
    /**
     * True when the stored company ID is "167". In getDataFromView this makes a confirmation-form
     * photo mandatory before a handling step can be submitted.
     */
    private boolean isLvDiQuan;
    /**
     * Order detail model that every panel reads and writes, and that Upload_GetList sends as-is.
     * It stays null until the "602014" response is parsed or the offline store returns it, so
     * listeners touching it must not fire before then.
     */
    public ServiceDetailE sdE;

    /**
     * Display labels for the build-reason choice. sdE.IsBuildReason stores index + 1, so choosing
     * the first label stores 1, and 0 means nothing was chosen.
     */
    public static final String[] arrBuildReason = new String[]{"物业", "第三方", "业主"};

    EditText etCheckResult;
    private RatingBar rtbSatisfaction, rtbAttitude;

    /**
     * Permission flags read from the "602016" response, where 0 means denied. They default to 0,
     * so offline, or before that response arrives, back, cancel and turn all show the
     * no-permission dialog.
     */
    private int IsCanBackTo, IsCanCancel, IsCanTransfer;
    /**
     * Set in bindDetail. When true, setStepView makes the step-9 panel read-only and marks ssnE as
     * not acceptable with reason -104 before setToolBar runs.
     */
    private boolean isDisableFeedback;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder mUnBinder;
    /**
     * Local photo table helper. Rows are keyed by ServiceID as ClientTableID plus the FileKind
     * code.
     */
    private B_Photo_Sql bPhotoSql;
    private DisplayImageOptions options;
    private MediaTaker mediaTaker;
    /**
     * Slide-show view that shows ReportPhotoList. bindDetail makes it visible only when that list
     * is non-empty.
     */
    private SlideShowView2 image_pager;

    private LinearLayout lnlToolBar;
    private RelativeLayout rylt_result;

    private LinearLayout lnlUpgradeTimes, lnlBack, lnlReceiveOrder, lnlTakePhoto, lnlCancel, lnlTurn, lnlFeedBackArrange, lnlLocalStore, lnlServiceUpgrade,
            lnlAccomplishTime, lnlAppointDate, lnlBackResult;
    private ImageView imvServiceState, imvCall, imvPhotoAnnex, imvDealPhoto, imvAcceptancePhoto, imvConfirmationForm, imvThirdUnitPhoto;
    private TextView txvTitle, txvAction, txvLevel, txvEquipID, txvContent, txvContactPhone, txvContactDetail, txvCustomerClass,
            txvCustomerRoomName, txvSiteDateTime, txvDelay, txvFeedBackUserName, txvContactDateTime, txvFeedBackArrangeUserName, txvHouseHolder,
            txvPhotoAnnex, tvxDealPhoto, txvAcceptancePhoto, txvConfirmationForm, txvThirdUnitPhoto, txvNoDetail, txvMore, txvStore,
            txvPay, txvStep1, txvStep15, txvStep1617, txvStep18, txvStep20, txvStep9, txvStep10, txvStep21, txvStep22, txvStep23,
            txvDelayDays_mode1, txvDelayDays_mode2, txvStep25, txvSiteReservationDateTime, txvStep26,
            txvAccomplishTime, txvAppointDate, txvArriveDate, txvBackResult, txvBaseFinishTime, txvBuildReason,
            txvFeedBackArrangeDateTime, txvOrderUserName, txvReceptionDate, txvUpgradeTimes, tvEvaluationTime;
    private ViewGroup lnlStep1, lnlStep10, lnlStep15, lnlStep1617, lnlStep18, lnlStep20, lnlStep21, lnlStep22, lnlStep23,
            lnlStep25, lnlStep26, lnlStep9;
    private EditText edtAcceptanceRemark, edtCheckRemark, edtContactFeedBackDetail, edtContactUnitName, edtDispatchingRemark,
            edtProblemReason, edtReviewRemark, edtSiteFeedBackDetail, edtSolution, edtSpotCircs1, edtSpotCircs15, edtSpotCircs1617,
            edtThirdContactFeedBackDetail, edtThirdContactUnitName;
    private View llDealBeforePhoto;
    private View llBuildReason;
    private View llDealAfterPhoto, llCustomConfirmPhoto, llReclassified;
    private View rlArriveDate, rlEvaluationTime, rlTotalWorkTime;
    private RelativeLayout rlNeedTime, rlOrderType;
    private RadioGroup rg_satisfaction;
    private LinearLayout lnlMaterials;

    /**
     * Controls of the step-9 callback form. Upload_GetList reads their checked buttons into the
     * submission map, and setStepView fills and locks them for orders in state "3".
     */
    LinearLayout llBackResultCheck, llBackResultInput, llBackResultYgc;
    RadioGroup rgCheckResult, rgCheckStatus, rgClear, rgInDoor, rgOnTimeRepair, rgResponse;
    RadioButton rbCheckResultGeneral, rbCheckResultNotSatisfied, rbCheckResultSatisfied, rbCheckResultVeryNotSatisfied,
            rbCheckResultVerySatisfied, rbCheckStatusFailed, rbCheckStatusNot, rbCheckStatusSuccess, rbClearFalse, rbClearTrue,
            rbInDoorFalse, rbInDoorTrue, rbOnTimeRepairFalse, rbOnTimeRepairTrue, rbResponseFalse, rbResponseTrue;

    private RelativeLayout rylt_isintime;
    private RadioButton rb_common_wx, rb_discontent, rb_discontent_wx, rb_satisfaction, rb_satisfaction_wx,
            rb_common;
    private LinearLayout llBindEquip;
    private EditText edtCustomerIdea_wx, edtCustomerIdea, edtMaterialsAmount;
    private LinearLayout lnlThird;
    // 重新分类
    private View llTransferOrder;
    private TextView tvReclassified, tvOrderType;
    /**
     * Name and ID of the reclassified type picked through RECLASSIFIED_RESULT.
     */
    private String mReclassifiedName;
    /**
     * -1 means no reclassification has been picked yet, and getDataFromView refuses to submit a
     * handling step while it is -1. A result intent without the extra yields 0, which passes that
     * check. The value is sent as sdE.MultiServiceTypeID.
     */
    private long mReclassifiedId = -1L;

    private LinearLayout lnlStep1_mode1, lnlStep1_mode2;
    private ToggleButton tglTimeliness, tglAcceptanceResult;
    private ToggleButton tgbSiteSurvey, tgbThirdUnit;

    /**
     * The upgrade pop-up receives this fragment as its callback, so a choice made in it comes back
     * through runRunnableUpgrade.
     */
    private ServiceUpgradePopWindow serviceUpgradePopWindow;
    private ServiceDetailPopWindow serviceDetailPopWindow;

    private EditText edtWorkHour;

    /**
     * Used both as the animation length and as the delay before stepOnClick sets a panel to GONE.
     * A single value keeps the hide from cutting off the slide.
     */
    private int animDuration = 300;
    /**
     * Expanded state of each step panel, flipped by the header click handlers through stepOnClick.
     * setStepView sets the current step's flag to true because nowStep shows that panel expanded.
     */
    private boolean isDisplayStep18 = false;
    private boolean isDisplayStep25 = false;
    private boolean isDisplayStep26 = false;
    private boolean isDisplayStep21 = false;
    private boolean isDisplayStep23 = false;
    private boolean isDisplayStep1 = false;
    private boolean isDisplayStep15 = false;
    private boolean isDisplayStep1617 = false;
    private boolean isDisplayStep22 = false;
    private boolean isDisplayStep20 = false;
    private boolean isDisplayStep9 = false;
    private boolean isDisplayStep10 = false;
    /**
     * Shared Universal Image Loader instance used by showPhoto.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Shared result holder. onHttpSuccess sets Code to 1 for "0000" and to -999 for "-999"; any
     * other response code leaves the previous value. localStore and the offline store calls reuse
     * the same object.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Passed to runRunnableUpload on every submit.
     */
    private int FILE_KIND = 10;
    /**
     * Builds the request bodies for the list refresh and for both upload payload shapes.
     */
    private B_Service bllOn = new B_Service();
    private ServiceE sE;
    /**
     * Step entry that the current action uses, chosen by setAction from lstSsnE. Its InterfaceID,
     * PreInterfaceID, StepID, ActionName and FixStepUserWay drive panel binding, validation and
     * upload. It is null until setAction runs with a non-empty lstSsnE.
     */
    private ServiceStepNowE ssnE;
    /**
     * Customer rating shown in step 10. It is replaced by the "252003" response online, or filled
     * from sdE's stored rating fields in runRunnable_OffLine.
     */
    public ServiceWXE serviceWXE = new ServiceWXE();

    /**
     * Parameter dictionary entries. The "9904" handler appends to this list, while
     * runRunnable_OffLine replaces it. Entry "60203010" with value "0" keeps the arrival-time
     * field editable.
     */
    private List<DataDicE> lstDdE = new ArrayList<DataDicE>();
    private TranslateAnimation mShowAction, mHiddenAction;
    /**
     * Set after an accept response. The "2519" handler then stops setting result -2, so the
     * RESULT_OK set by the accept stays.
     */
    private boolean isJD = false;
    /**
     * Step entries for the order. "602005" appends to this list and the offline path replaces it.
     * setAction reads its first entry's InterfaceID and searches all entries for jump targets.
     */
    private List<ServiceStepNowE> lstSsnE = new ArrayList<ServiceStepNowE>();

    /**
     * Downloads server photos into localDir during savePhoto with download. It shares the base
     * class's mHttpTask.
     */
    private FileTask fileTask;
    private LocationClient mLocationClient;//百度地图定位
    /**
     * Location data handed to MediaTaker for photo labels. Addr is filled in later by the location
     * callback.
     */
    private LocationE locationE;
    /**
     * Reset to false at the start of getDataFromView and set to true when the current step
     * includes "9". Upload_GetList and Upload_Do then send the callback map instead of sdE.
     */
    private boolean isYGCBackResult = false;
    /**
     * -1 until a type is picked through CHOOSE_ORDER_TYPE. It is then the picker's ServiceLeaf
     * extra. While it is -1 and the order's type is a root type, dispatch step "18" cannot be
     * validated.
     */
    private int isLeaf = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds views with ButterKnife before any findViewById, so both binding styles act on the
        // same inflated tree.
        View view = inflater.inflate(R.layout.basic_viewpager_service_detail_1_ygc, container, false);
        mUnBinder = ButterKnife.bind(this, view);
        // The host must be ServiceDetail, otherwise this cast throws.
        activity = (ServiceDetail) getActivity();
        isOnLine = activity.isOnLine;
        isLvDiQuan = LocalStoreSingleton.getInstance().getCompanyID().equals("167");
        isHd = GlobalApplication.getInstance().isPackageHengDa(getContext());
        bPhotoSql = new B_Photo_Sql(activity);
        // The downloader uses the base class's mHttpTask, so it exists only after the base
        // fragment has set that task.
        fileTask = new FileTask(activity, mHttpTask);
        // The same placeholder drawable covers an empty URI, the loading state and a failed load.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.service_load_img)
                .showImageOnLoading(R.drawable.service_load_img)//设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.service_load_img).build();// 设置图片Uri为空或是错误的时候显示的图片
        // Order matters. Views must exist before initData, because the offline path binds data
        // into them at once. The listeners are attached afterwards, so the setChecked calls made
        // during an offline bind do not fire them. An online bind arrives later, after the
        // listeners exist, so its setChecked calls do write back into sdE.
        initView(view);
        initData();
        listenerLay();
        listenerToolBar();
        listenerDoStep();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding releases the ButterKnife references when the view is destroyed. The fragment
        // itself can outlive its view.
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    private void initView(View rootView) {
        // Fixes the layout for this screen: the equipment, build-reason, arrival, total-work-time
        // and before/after photo rows are hidden, and the reclassify and order-type rows are
        // shown.
        llBindEquip = (LinearLayout) rootView.findViewById(R.id.ll_bind_equip);
        llBindEquip.setVisibility(View.GONE);

        llReclassified = rootView.findViewById(R.id.ll_reclassified);
        llReclassified.setVisibility(View.VISIBLE);
       
        tvReclassified = (TextView) rootView.findViewById(R.id.tv_reclassified);
        // Opening the type picker needs sdE, so this click only works after the detail has loaded.
        // The result comes back under RECLASSIFIED_RESULT.
        tvReclassified.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), ServiceGetType.class);
                intent.putExtra("StyleID", sdE.StyleID);
                startActivityForResult(intent, RECLASSIFIED_RESULT);
            }
        });

        // Transfer row. setToolBar reveals it for reason -104 or -105 when IsCanTransfer is 1, and
        // its click shares transReport with the toolbar's turn button.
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

        // Type 1 is Animation.RELATIVE_TO_SELF, so the show animation slides the panel in from one
        // full width to the left (-1.0 to 0), and the hide animation slides it back out to -1.0.
        mShowAction = new TranslateAnimation(1, -1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
        mShowAction.setDuration(animDuration);
        mHiddenAction = new TranslateAnimation(1, 0.0F, 1, -1.0F, 1, 0.0F, 1, 0.0F);
        mHiddenAction.setDuration(animDuration);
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
        // This row and the dispatch remark below are hidden when the stored company ID is "197".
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
        // Order-type row on the dispatch panel. tvOrderType shows the last segment of
        // sdE.ServiceTypeName, and its click opens the type picker.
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
        // Only mode2 of the handling panel is used here. Later code that toggles the modes always
        // ends with mode1 hidden and mode2 shown.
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
        // Starts at a count of 0 until showPhoto rewrites it as label plus list size.
        tvxDealPhoto.setText("附件(0)");
        imvConfirmationForm = (ImageView) rootView.findViewById(R.id.imvConfirmationForm);
        txvConfirmationForm = (TextView) rootView.findViewById(R.id.txvConfirmationForm);

        // Both containers include the same layout, so the shared txvDelayDays ID is looked up
        // inside each container to get two separate TextViews.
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
        // Attaches the check-status listener last, after the step-9 views have been looked up.
        initBackResult();
    }

    // ************************************GPS*************************************
    private void initData() {
        // Label data for photos taken on this screen: function, project and user name. Addr is
        // added when a location fix arrives.
        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();

        // Starts a location request before MediaTaker is built. MediaTaker receives the same
        // locationE object, so an address that arrives later can still be used.
        getLocation();

        // The first argument is 1 when the host activity requires photo labels and 0 otherwise.
        mediaTaker = new MediaTaker(ServiceDetail.getIsNeedPhotoLabel() ? 1 : 0, locationE, false);

        // ServiceID must be set before initStep and the loads, because every request and offline
        // lookup below keys on it.
        ServiceID = activity.ServiceID;
        initStep();
        onHiddenChanged(false);

        // 记录该条数据为已读
        if (activity.getIntent().hasExtra("PushMsgID")) {
            // When launched from a push message, marks that message read on the server. 0 is used
            // if the extra is not an int.
            runRunnableSetReaded(activity.getIntent().getIntExtra("PushMsgID", 0));
        }
        if (activity.getIntent().hasExtra("BusinessKind")) {
            // Clears the unread counter for this business kind. BusinessKind must be a valid index
            // into MsgPushCount.
            int BusinessKind = activity.getIntent().getIntExtra("BusinessKind", 0);
            BriradorNotify.MsgPushCount[BusinessKind] = 0;
        }

        // Both requests go out without waiting for each other. The detail response then starts its
        // own chain of dictionary and step requests.
        runRunnable_Detail();
        runRunnableAuthority();
    }

    private void getLocation() {
        // Uses the application's shared location client, and replaces the application's single
        // callback with this screen's.
        mLocationClient = mApplication.getLocationClient();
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
        // The callback stops the client on its first delivery, so each screen gets at most one
        // location update.
        mLocationClient.start();
    }

    private void initStep() {
        // Hides every step header and panel. setStepView later shows only the ones named by the
        // current step's interface IDs, so panels never named stay hidden.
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

    private void preStep(TextView mTextView, ViewGroup lnlStepLayout) {
        // A previous step shows its header but leaves its panel collapsed with all controls
        // disabled, making it read-only history.
        mTextView.setVisibility(View.VISIBLE);
        traversalView(lnlStepLayout, false);
    }

    // 遍历父容器，设置是否可点击
    private void traversalView(ViewGroup layout, boolean enabled) {
        // Depth-first walk. Only leaf views are enabled or disabled, never the containers. A
        // nested container's own click handling is therefore unchanged.
        int childs = layout.getChildCount();
        for (int i = 0; i < childs; i++) {
            View v = layout.getChildAt(i);
            if (v instanceof ViewGroup) {
                traversalView((ViewGroup) v, enabled);
            } else {
                doView(v, enabled);
            }
        }
    }

    //设置控件是否可操作
    private void doView(View v, boolean enabled) {
        // A RatingBar is made an indicator instead of disabled, so its stars stay drawn at full
        // contrast but cannot be changed.
        if (v instanceof RatingBar) {
            ((RatingBar) v).setIsIndicator(!enabled);
        } else if (v.getId() != imvPhotoAnnex.getId() && v.getId() != imvDealPhoto.getId()
                && v.getId() != imvConfirmationForm.getId() && v.getId() != imvAcceptancePhoto.getId()
                && v.getId() != imvThirdUnitPhoto.getId() && v.getId() != txvDelayDays_mode1.getId()
                && v.getId() != txvDelayDays_mode2.getId() && v.getId() != txvPay.getId()) {
            // The photo thumbnails, both delay-day texts and the pay text are skipped. They stay
            // clickable on read-only steps, so tapping a past step's thumbnail still opens the
            // photo manager with IsNow false.
            v.setEnabled(enabled);
        }
    }

    private void nowStep(TextView mTextView, ViewGroup lnlStepLayout) {
        // getResources needs an attached fragment. A response that lands after detach skips the
        // whole step instead of throwing.
        if (getActivity() != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
            lnlStepLayout.setVisibility(View.VISIBLE);
            traversalView(lnlStepLayout, true);
        }
    }

    /**
     * @return 工时（单位：小时）
     * @method getWorkHour
     * @description 根据开始、结束时间获取工时
     */
    private float getWorkHour(String startTime, String endTime) {
        // Null or empty input gives 0 hours. Example: arrival 08:30 and completion 11:15 on the
        // same day give 9,900,000 ms / 3,600,000 = 2.75 hours. A completion before the arrival is
        // clamped to 0.
        if (startTime == null || startTime.isEmpty()
                || endTime == null || endTime.isEmpty())
            return 0f;
        Date sd = DataUtils.getDate(startTime, "yyyy-MM-dd HH:mm");
        Date ed = DataUtils.getDate(endTime, "yyyy-MM-dd HH:mm");
        float workTime = (ed.getTime() - sd.getTime()) / (float) (1000 * 60 * 60);
        if (workTime < 0) {
            workTime = 0;
        }
        return workTime;
    }

    private boolean stepOnClick(final ViewGroup lnlStepLayout, TextView mTextView, boolean isDisPlay) {
        // Expands when the panel is currently hidden, otherwise collapses it. The return value is
        // the new state, which callers store back into their isDisplayStep flag.
        if (!isDisPlay) {
            if (mTextView != null)
                mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
            lnlStepLayout.startAnimation(mShowAction);
            lnlStepLayout.setVisibility(View.VISIBLE);
        } else {
            if (mTextView != null)
                mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_unselected_icon), null);
            // Closes the keyboard before collapsing, so focus does not stay in a field that is
            // about to become GONE.
            PublicFunction.closeKeyBoard(activity);
            lnlStepLayout.startAnimation(mHiddenAction);
            // Visibility changes only after the hide animation has run. Setting GONE at once would
            // skip the slide. The posted runnable uses the static handler, so it still runs if the
            // view is detached.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lnlStepLayout.setVisibility(View.GONE);
                }
            }, animDuration);
        }
        return !isDisPlay;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only forwards to the base class. initData calls it once with false after initStep.
        super.onHiddenChanged(hidden);
    }

    private void initBackResult(){
        // Status "success" shows the satisfaction input, and also shows the four yes/no checks
        // only for StyleID "W". "failed" and "not" hide both blocks. Upload_GetList then leaves
        // out any unanswered group.
        rgCheckStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_check_status_success:
                        llBackResultCheck.setVisibility(View.GONE);
                        if (sdE.StyleID.equals("W")){
                            llBackResultCheck.setVisibility(View.VISIBLE);
                        }
                        llBackResultInput.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_check_status_failed:
                    case R.id.rb_check_status_not:
                        llBackResultCheck.setVisibility(View.GONE);
                        llBackResultInput.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void listenerLay() {
        txvContactDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the owner-information page for this order's customer and precinct in the
                // in-app web view.
                String url = MenuUtils.GetAccessUrl("Mobile/PropertyManagement/Tenement/OwnerInfo.html?ID="
                        + sdE.CustomerID + "&PrecinctID=" + sdE.PrecinctID);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("matterUrl", url);
                intent.putExtra("matterTitle", "业主信息");
                startActivity(intent);
            }
        });

        imvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the order's contact phone through the shared helper.
                Utils.callPhone(activity, sdE.ContactPhone);
            }
        });

        lnlUpgradeTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order this one was upgraded from (sdE.LastID) in a new detail screen.
                // The row is visible only when UpgradeTimes > 0.
                Intent intent = new Intent(activity, ServiceDetail.class);
                intent.putExtra("ServiceID", sdE.LastID);
                startActivity(intent);
            }
        });

        //详情更多
        txvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning is offered only when the step is already accepted (IsCanAccept not 1 and
                // reason -103) and the current step is dispatch "18" or a handling step "1", "15",
                // "16" or "17". isNowStep matches whole IDs only.
                boolean IsCanTurn = ssnE != null && ssnE.IsCanAccept != 1 && ssnE.CanNotAcceptReason == -103
                        && (isNowStep("18") || isNowStep("1") || isNowStep("15") || isNowStep("16") || isNowStep("17"));
                serviceDetailPopWindow.showPopupWindow(txvMore, sdE, lstDdE, IsCanTurn);
            }
        });

        //详情更多-编辑
        serviceDetailPopWindow.setOnActionListener(new ServiceDetailPopWindow.OnActionListener() {
            @Override
            public void OnEdit() {
                // Copies only the editable header fields into ServiceEditE. A RESULT_OK under
                // SERVICE_EDIT reloads the whole detail through runRunnable_Detail.
                Intent intent = new Intent(activity, ServiceEditActivity.class);
                Bundle bundle = new Bundle();
                ServiceEditE mE = new ServiceEditE();
                mE.BusinessID = sdE.BusinessID;
                mE.StyleID = sdE.StyleID;
                mE.Content = sdE.Content;
                mE.ServiceTypeID = sdE.ServiceTypeID;
                mE.ServiceTypeName = sdE.ServiceTypeName;
                mE.Site = sdE.Site;
                mE.IsChargePay = sdE.IsChargePay;
                bundle.putSerializable("ServiceEdit", mE);
                intent.putExtras(bundle);
                startActivityForResult(intent, SERVICE_EDIT);
            }
        });

        // Each header toggles its own panel and keeps the new expanded state in the matching
        // isDisplayStep flag. The dispatch header works the same way as the ones below.
        txvStep18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep18 = stepOnClick(lnlStep18, txvStep18, isDisplayStep18);
            }
        });

        txvStep25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep25 = stepOnClick(lnlStep25, txvStep25, isDisplayStep25);
            }
        });

        txvStep26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep26 = stepOnClick(lnlStep26, txvStep26, isDisplayStep26);
            }
        });

        txvStep21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep21 = stepOnClick(lnlStep21, txvStep21, isDisplayStep21);
            }
        });

        txvStep23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep23 = stepOnClick(lnlStep23, txvStep23, isDisplayStep23);
            }
        });

        txvStep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep1 = stepOnClick(lnlStep1, txvStep1, isDisplayStep1);
            }
        });

        txvStep15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep15 = stepOnClick(lnlStep15, txvStep15, isDisplayStep15);
            }
        });

        txvStep1617.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep1617 = stepOnClick(lnlStep1617, txvStep1617, isDisplayStep1617);
            }
        });

        txvStep22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep22 = stepOnClick(lnlStep22, txvStep22, isDisplayStep22);
            }
        });

        txvStep20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep20 = stepOnClick(lnlStep20, txvStep20, isDisplayStep20);
            }
        });

        txvStep9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep9 = stepOnClick(lnlStep9, txvStep9, isDisplayStep9);
            }
        });

        txvStep10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep10 = stepOnClick(lnlStep10, txvStep10, isDisplayStep10);
            }
        });
    }

    private void listenerToolBar() {
        lnlReceiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No connectivity check here. setToolBar only shows this button in online mode,
                // when the step reports IsCanAccept 1.
                runRunnableAccept();
            }
        });

        lnlLocalStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns rc with Code -100 when validation fails, otherwise the offline store's
                // result. Any negative code counts as failure. This button is only shown offline,
                // which is why the success dialog speaks of offline mode.
                rc = localStore();
                if (rc.Code < 0) {
                    toastShow("暂存失败", Toast.LENGTH_SHORT);
                } else {
                    showConfirmDialog("您当前处于离线模式", "数据已暂存至本机，请联网后及时上传至服务器！", "确定", null, true, null);
                }
            }
        });

        lnlTurn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transReport();
            }
        });

        llTransferOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transReport();
            }
        });

        lnlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back screen receives the current StepID. Any RESULT_OK under OTHER_ACTOIN
                // clears the local cache and closes this screen.
                if (IsCanBackTo == 0) {
                    showConfirmDialog("提醒", "您没有退单权限", "确定", null, true, null);
                } else {
                    Intent intent = new Intent(activity, ServiceBack.class);
                    intent.putExtra("ServiceID", ServiceID);
                    intent.putExtra("CurrStepID", ssnE.StepID);
                    startActivityForResult(intent, OTHER_ACTOIN);
                }
            }
        });

        lnlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden entirely when the "602016" response says cancel is not allowed. The check
                // here covers the case where that response has not arrived.
                if (IsCanCancel == 0) {
                    showConfirmDialog("提醒", "您没有作废权限", "确定", null, true, null);
                } else {
                    Intent intent = new Intent(activity, ServiceCancel.class);
                    intent.putExtra("ServiceID", ServiceID);
                    startActivityForResult(intent, OTHER_ACTOIN);
                }
            }
        });

        txvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full validation (force true) runs before the server is asked whether follow-up
                // is done, so field errors show first.
                if (!getDataFromView(true)) {
                    return;
                }
                // The button stays disabled until the "9992" response or a failed request
                // re-enables it, which blocks double submits.
                setActionEnable(false);
                runRunnableIsDoneFollow(ServiceID);
            }
        });

        txvStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same local save as the offline button, but shown with a reminder to upload
                // later.
                rc = localStore();
                if (rc.Code < 0) {
                    toastShow("暂存失败", Toast.LENGTH_SHORT);
                } else {
                    showConfirmDialog("提醒", "数据已暂存至本机，请在处理完后及时上传至服务器！", "确定", null, true, null);
                }
            }
        });
    }

    /**
     * 转单
     */
    private void transReport() {
        // Also reached from the transfer row shown for reasons -104 and -105. The turn screen gets
        // the step, flow and house, and its RESULT_OK is handled like back and cancel.
        if (IsCanTransfer == 0) {
            showConfirmDialog("提醒", "您没有转单权限", "确定", null, true, null);
            return;
        }
        Intent intent = new Intent(activity, ServiceTurn.class);
        intent.putExtra("ServiceID", ServiceID);
        intent.putExtra("CurrStepID", ssnE.StepID);
        intent.putExtra("FlowID", sdE.FlowID);
        intent.putExtra("HouseID", sdE.CustomerRoomID);
        startActivityForResult(intent, OTHER_ACTOIN);
    }

    private void listenerDoStep() {
        rg_satisfaction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio codes are 1 for satisfied, 4 for common and 5 for discontent, the same
                // codes setStepView maps back to buttons. The star bar below also writes
                // Satisfaction, so the last control changed decides the value.
                if (checkedId == R.id.rb_satisfaction) {
                    sdE.Satisfaction = 1;
                }
                if (checkedId == R.id.rb_common) {
                    sdE.Satisfaction = 4;
                }
                if (checkedId == R.id.rb_discontent) {
                    sdE.Satisfaction = 5;
                }
            }
        });
        tvOrderType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a new type for the dispatch step. The result updates sdE's type and
                // isLeaf, and isLeaf is checked when step "18" is validated.
                Intent intent = new Intent(getContext(), ServiceGetType.class);
                intent.putExtra("StyleID", sdE.StyleID);
                startActivityForResult(intent, CHOOSE_ORDER_TYPE);
            }
        });
    //选择预约人

        txvOrderUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both user pickers require a connection, and offline mode stops here with a
                // toast.
                if (!isOnLine) {
                    toastShow("当前处于离线状态", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(getContext(), TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);

                startActivityForResult(intent, CHOOSE_ORDERUSERNAME); // 取得选择结果
            }
        });

        //设置预约时间

        txvBaseFinishTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The initial value is the stored finish time, or now when none is stored. The
                // minimum is now, lowered by one minute in selectDateTime.
                selectDateTime(sdE.BaseFinishTime, new Date().getTime(), 0, new OnDateSetListener() {

                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

                        String s = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                        txvBaseFinishTime.setText(s);

                        // The text shows minutes only, while sdE receives the converted date-time
                        // string produced by getDateTimeStr.
                        sdE.BaseFinishTime = DataUtils.getDateTimeStr(s);
                    }
                });
            }
        });

        // 材料金额
        TextWatcher tw_1 = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Unparsable or empty text counts as 0. The guard skips typing before sdE exists.
                // setAction re-runs so the action label follows the amount thresholds (> 0 and >
                // 500).
                float num = 0;
                try {
                    num = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
                } catch (Exception e) {
                }

                if (sdE != null) {
                    sdE.MaterialsAmount = num;
                    setAction();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        };
        edtMaterialsAmount.addTextChangedListener(tw_1);
        edtMaterialsAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, the field is rewritten as a number with two decimals. That
                // setText fires the watcher again, which stores the same value.
                if (!hasFocus) {

                    float value = 0;
                    try {
                        value = Float.parseFloat(edtMaterialsAmount.getText()
                                .toString().trim());
                    } catch (Exception e) {
                        /* ignore */
                    }

                    edtMaterialsAmount.setText(Utils.getRound(value, 2));

                }
            }
        });

        // 选择回访人
        txvFeedBackUserName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!isOnLine) {

                    toastShow("当前处于离线状态", Toast.LENGTH_SHORT);

                    return;
                }

                // Picks feedback users for the current step and flow. The result's "Users" and
                // "names" extras land in FeedBackUserID and FeedBackUserName, and step "20"
                // validation requires the ID.
                Intent i = new Intent(activity, ServiceChooseUser.class);
                i.putExtra("title", "选择回访人");
                i.putExtra("FlowID", sdE.FlowID);
                i.putExtra("CurrStepID", ssnE.StepID);
                i.putExtra("PrecinctID", sdE.PrecinctID);
                i.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                i.putExtra("IsGetCurrStepUser", 0);

                startActivityForResult(i, CHOOSE_FEEDBACKUSERNAME); // 取得选择结果
            }
        });
        tgbThirdUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the toggle stores 1 and calls stepOnClick with "currently shown" =
                // false, which expands the third-unit block. Unchecking collapses it. Step "25"
                // validation only checks third-unit fields when ThirdUnit is 1.
                sdE.ThirdUnit = isChecked ? 1 : 0;
                stepOnClick(lnlThird, null, !isChecked);
            }
        });
        //现场调查
        tgbSiteSurvey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as 1 or 0 with no validation attached.
                sdE.SiteSurvey = isChecked ? 1 : 0;
            }
        });
        //现场预约时间
        txvSiteReservationDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long startDate;
                // The minimum is the site visit time when that field shows a value, otherwise 0.
                // The field's text is checked, but the value itself comes from sdE.SiteDateTime.
                if (txvSiteDateTime.getText().toString().trim().isEmpty()) {
                    startDate = 0;
                } else {
                    startDate = DataUtils.getDate(sdE.SiteDateTime).getTime();
                }
                selectDateTime(sdE.SiteReservationDateTime, startDate, 0, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String s = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                        txvSiteReservationDateTime.setText(s);
                        sdE.SiteReservationDateTime = DataUtils.getDateTimeStr(s);
                    }
                });
            }
        });

        // 到达时间
        txvArriveDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 是否可以编辑到达时间；1：可以；2：不可以
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {

                    return;
                }

                // The minimum is the distribute date, which the "602014" handler clamps to now,
                // and the maximum is the current time. Picking a value also recomputes work hours
                // from the two displayed times.
                selectDateTime(sdE.ArriveDate, DataUtils.getDate(
                        sdE.DistributeDate).getTime(), new Date().getTime(),
                        new OnDateSetListener() {

                            @Override
                            public void onDateSet(
                                    TimePickerDialog timePickerView,
                                    long millseconds) {

                                String s = DataUtils.getDateStrFormat(
                                        new Date(millseconds),
                                        "yyyy-MM-dd HH:mm");
                                txvArriveDate.setText(s);
                                sdE.ArriveDate = DataUtils.getDateTimeStr(s);
                                // 修复时工时
                                sdE.WorkHour = getWorkHour(txvArriveDate
                                        .getText().toString(), txvAccomplishTime
                                        .getText().toString());
                                edtWorkHour.setText(Utils.getRound(
                                        sdE.WorkHour, 1));
                            }
                        });
            }
        });


        /**
         * 完成时间
         */
        txvAccomplishTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("TAG", "----------------->");
                // App setting 27 equal to 2 locks both time fields. setStepView also disables them
                // for the current step.
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
                    return;
                }

                // Completion cannot be picked earlier than the arrival time (less one minute) when
                // an arrival is shown, and never later than now.
                long startDate; // 到达时间为空时从0开始选择
                if (txvArriveDate.getText().toString().trim().isEmpty()) {
                    startDate = 0;
                } else {
                    startDate = DataUtils.getDate(sdE.ArriveDate).getTime();
                }
                selectDateTime(sdE.AccomplishTime, startDate, new Date()
                                .getTime(), new OnDateSetListener() {

                            @Override
                            public void onDateSet(
                                    TimePickerDialog timePickerView,
                                    long millseconds) {

                                String s = DataUtils.getDateStrFormat(
                                        new Date(millseconds),
                                        "yyyy-MM-dd HH:mm");
                                setAccomplishTime(s);
                            }
                        }
                );
            }
        });

        // 修复时工时
        edtWorkHour.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    float value = 0;
                    try {
                        value = Float.parseFloat(edtWorkHour.getText()
                                .toString().trim());
                    } catch (Exception e) {
                        /* ignore */
                    }

                    // Rewritten to one decimal on focus loss, so getDataFromView always finds a
                    // parsable number after normal editing.
                    edtWorkHour.setText(Utils.getRound(value, 1));
                }
            }
        });


        //设备码扫描

        txvEquipID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans a code for the equipment. The result is split and checked under
                // QR_SCAN_EQUIP_ID.
                Intent i = new Intent(activity,
                        MipcaActivityCapture.class);
                startActivityForResult(i, QR_SCAN_EQUIP_ID);
            }
        });

        //点击延误天数

        txvDelayDays_mode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDelayDaysDetail();
            }
        });



        txvDelayDays_mode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        //选择原因归属方
        txvBuildReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Item index `which` is stored as which + 1, so the first label stores 1, matching
                // the lookup in setStepView.
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle("请选择");
                alert.setItems(arrBuildReason, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sdE.IsBuildReason = which + 1;
                        txvBuildReason.setText(arrBuildReason[which]);
                    }
                });
                alert.show();
            }
        });

        //缴费
        txvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens payment for this order's customer, house and precinct. No result is
                // expected.
                Intent intent = new Intent(activity, ServicePayActivity.class);
                intent.putExtra("CustomerID", sdE.CustomerID);
                intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                intent.putExtra("PrecinctID", sdE.PrecinctID);
                intent.putExtra("ServicesID", ServiceID);
                startActivity(intent);
            }
        });


        lnlTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The _PRE codes also stamp the arrival time when the photo arrives (see
                // onPhotoResult). This path and the thumbnail below both fill PhotoAnnexList under
                // step "1".
                takePhoto(sdE.PhotoAnnexList, "1", "1", TAKE_PHOTOANNEX_PRE, CHOOSE_PHOTOANNEX_PRE, 0, MANAGER_PHOTOANNEX, 0);
            }
        });

        //附件上传
        imvPhotoAnnex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each photo button passes its list, the step interface ID that owns the photos
                // (used to decide if editing is allowed), the PhotoType code and its request
                // codes.
                takePhoto(sdE.PhotoAnnexList, "1", "1", TAKE_PHOTOANNEX, CHOOSE_PHOTOANNEX, 0, MANAGER_PHOTOANNEX, 0);
            }
        });

        //处理照
        imvDealPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deal photos belong to step "1". A taken deal photo may also set the completion
                // time, depending on app setting 27.
                takePhoto(sdE.DealPhotoList, "1", "3", TAKE_DEALPHOTO, CHOOSE_DEALPHOTO, 0, MANAGER_DEALPHOTO, 0);
            }
        });
        //确认单
        imvConfirmationForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation forms also get a draw code. Any new confirmation form sets the
                // completion time to now in getFileFromResult.
                takePhoto(sdE.ConfirmationFormList,
                        "1", "5",
                        TAKE_CONFIRMATIONFORM,
                        CHOOSE_CONFIRMATIONFORM,
                        0, MANAGER_CONFIRMATIONFORM, DRAW_CONFIRMATIONFORM);
            }
        });

        //验收照片
        imvAcceptancePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acceptance photos are editable only while step "22" is current.
                takePhoto(sdE.AcceptancePhotoList, "22", "4", TAKE_ACCEPTANCEPHOTO, 21, 0, MANAGER_ACCEPTANCEPHOTO, 0);
            }
        });

        //外协单位照片
        imvThirdUnitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only third-unit files accept audio, as getAddPhotoMethod allows audio just for
                // PhotoType "6".
                takePhoto(sdE.ThirdUnitPhotoList, "25", "6", TAKE_THIRDUNITPHOTO, CHOOSE_THIRDUNITPHOTO, AUDIO_THIRDUNITPHOTO, MANAGER_THIRDUNITPHOTO, 0);
            }
        });

        tglAcceptanceResult.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 1 means passed. With 0, doAction asks for confirmation and submits as an
                // upgrade.
                if (isChecked) {
                    sdE.AcceptanceResult = 1;
                } else {
                    sdE.AcceptanceResult = 0;
                }
            }
        });

        // 及时性
        tglTimeliness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked stores 3, not 0.
                if (isChecked) {
                    sdE.Timeliness = 1;
                } else {
                    sdE.Timeliness = 3;
                }
            }
        });


        rtbAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Stars are stored inverted: 5 stars store 1, 1 star stores 5, and 0 stars store
                // 6. setStepView reverses this with 6 - value and treats a stored 0 as unrated.
                sdE.Attitude = 6 - (int) rating;
            }
        });
        rtbSatisfaction.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The same inversion applies to satisfaction: 2 stars store 4, which doAction
                // counts as above 3.
                sdE.Satisfaction = 6 - (int) rating;
            }
        });

    }


    private void runRunnable_OffLine() {

        // Offline read. A missing order shows the empty-detail text and stops before any binding,
        // leaving ssnE null.
        sdE = activity.bllOff.getServiceDetail(ServiceID, rc);


        if (sdE == null) {//无工单数据！
            txvNoDetail.setVisibility(View.VISIBLE);
            return;
        }
        bindDetail();

        // Replaces the dictionary and applies the "60203010" = "0" rule here, because the "9904"
        // response that normally does this is never requested offline.
        lstDdE = activity.bllOff.getDataDicE(rc);
        for (DataDicE dataDicE : lstDdE) {
            if (dataDicE.ParamTypeID.equals("60203010") && dataDicE.ParamValue.equals("0")) {

                lnlStep1_mode1.setVisibility(View.GONE);
                lnlStep1_mode2.setVisibility(View.VISIBLE);

                txvArriveDate.setEnabled(true);
            }
        }

        // Replaces the step list. bindStep below picks ssnE from its first entry.
        lstSsnE = activity.bllOff.getServiceStepNow(ServiceID, rc);

        // 微信派单，处理查询
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            // For company "197" and sources "9" or "8", the rating saved with the order stands in
            // for the "252003" response.
            if ("9".equals(sdE.Sources) || "8".equals(sdE.Sources)) {
                serviceWXE.ServiceID = sdE.ServiceID;
                serviceWXE.Satisfaction = sdE.SatisfactionWX;
                serviceWXE.CustomerIdea = sdE.CustomerIdeaWX;

            }
        }
        // Offline binding happens at once inside initData, before the view listeners are attached.
        bindStep();
    }


    /**
     * 获取服务
     */
    private void runRunnable_Detail() {
        // An order with unsent local edits always loads from the offline store, even online, so
        // the edits are not replaced by server data.
        if (isOnLine && (!activity.bllOff.isEdit(ServiceID))) {

            // The dialog is dismissed in onHttpFinish, or at once on failure.
            showLoadingMessage();
            BaseRequestBean<B_Service> baseRequestBean = new BaseRequestBean<>();
            B_Service bll = new B_Service();
            baseRequestBean.t = bll;
            baseRequestBean.Data = bll.getServiceDetail(ServiceID);
            mHttpTask.doRequest(baseRequestBean);

        } else {

            runRunnable_OffLine();
        }
    }


    /**
     * 获取接口权限信息
     */
    private void runRunnableAuthority() {

        // Permission flags are only fetched online. Offline they stay 0.
        if (!isOnLine) {
            return;
        }

        showLoadingMessage();
        BaseRequestBean<B_Service> baseRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getServiceAuthority();
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * 根据ParamType查询内容
     */
    public void runRunnableParamType(String  ParamTypeID) {

        // The response is handled under action "9904" and appended to lstDdE.
        if (!isOnLine) {
            return;
        }

        showLoadingMessage();
        BaseRequestBean<B_Service> baseRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getServiceParamType(ParamTypeID);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * 客户评分查询微信评分
     */
    public void runRunnableGetWXEvaluate() {

        // Handled under "252003". Even an empty reply still calls bindStep, so the chain never
        // stalls there.
        if (!isOnLine) {
            return;
        }

        showLoadingMessage();
        BaseRequestBean<B_Service> baseRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getGetWXEvaluate(ServiceID);
        mHttpTask.doRequest(baseRequestBean);
    }



    public void runRunnableStepNow() {
        // Called only after the detail has been parsed, so the "602005" handler can read
        // sdE.Sources.
        if (!isOnLine)
            return;

        showLoadingMessage();
        BaseRequestBean br = new BaseRequestBean();
        B_Service service = new B_Service();
        br.t = service;
        br.Data = service.getServiceStepNow(ServiceID);
        mHttpTask.doRequest(br);
    }

    //1--接单
    public void runRunnableAccept() {
        // No connectivity check. setToolBar calls this on its own for reason -106 as well as from
        // the accept button.
        showLoadingMessage();
        BaseRequestBean br = new BaseRequestBean();
        B_Service service = new B_Service();
        br.t = service;
        br.Data = service.serviceAccept(ServiceID);
        mHttpTask.doRequest(br);
    }

    //1--升级
    @Override
    public void runRunnableUpgrade(int type) {
        // Called by the upgrade pop-up. Each call resets any previously chosen upgrade type ID.
        sdE.UpgradeType = type;
        sdE.UpgradeServiceTypeID = 0L;
        //升级为计划内服务，跳转到选择服务类型
        if (!sdE.StyleID.equals("8") && sdE.UpgradeType == 2) {
            // Upgrade type 2 on an order whose StyleID is not "8" needs a type from the style-"8"
            // catalogue first. CHOOSETYPE stores it and then calls doUpload. Other types upload at
            // once.
            Intent intent = new Intent(activity, ServiceGetType.class);
            intent.putExtra("StyleID", "8");
            startActivityForResult(intent, CHOOSETYPE);
        } else {
            doUpload();
        }
    }

    //根据ID获取当前报修详情
    private void runRunnableListItem(String ServicesID) {
        showLoadingMessage();
        // Requests a single-row page (size 1, index 0) filtered to this order's ServicesID and the
        // current precinct.
        ServiceE se = new ServiceE();
        ServiceE.GetServiceList gsl = se.new GetServiceList();
        gsl.PageSize = 1;
        gsl.PageIndex = 0;
        gsl.HouseID = LocalStoreSingleton.getInstance().getPrecinctID();
        gsl.QueryType = 1;
        gsl.ServicesID = ServicesID;
        BaseRequestBean br = bllOn.getServiceList(gsl);
        mHttpTask.doRequest(br);
    }

    //云管车--按消息设置已读
    private void runRunnableSetReaded(int messageID) {
        // Marks a push message read through the message center.
        BaseRequestBean br = new BaseRequestBean();
        BMessageCenter center = new BMessageCenter();
        br.t = center;
        br.Data = center.setMessageReaded(activity, messageID);
        mHttpTask.doRequest(br);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String action) {
        super.onHttpSuccess(data, action);

        // Only "-999" and "0000" change rc. Any other response code is judged by whatever Code rc
        // already held.
        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else  if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        }

        // A failed code shows the server's summary and stops, so none of the action handlers below
        // run.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }

        //获取详细信息
        if (action.equals("602014")) {
            //获取参数数据字典
            runRunnableParamType("3015");
            // Both dictionary requests go out before the detail record is even parsed. Their
            // "9904" replies append to lstDdE whenever they arrive.
            runRunnableParamType("60203010");

            List record = data.Record;

            // Both Record and records must be non-null. Only the first record is parsed.
            if (record == null ||
                    null == data.records) {
                toastShow("详细信息为空", Toast.LENGTH_SHORT);
                return;
            }

            sdE = JSON.parseObject(((JSONObject) record.get(0)).toJSONString(), ServiceDetailE.class);
            // A distribute date later than the device clock is replaced by now. It is the arrival
            // picker's minimum, which must not lie in the future.
            if (DataUtils.getDate(sdE.DistributeDate).getTime() > new Date().getTime()) {
                sdE.DistributeDate = DataUtils.getFormatTimestamp(new Date().getTime());
            }

            // Server photos are marked uploaded (IsUpLoad 1), so Upload_GetFileList only picks
            // photos added on this device. Null lists become empty lists here.
            sdE.ReportPhotoList = initPhoto(sdE.ReportPhotoList);
            sdE.PhotoAnnexList = initPhoto(sdE.PhotoAnnexList);
            sdE.DealPhotoList = initPhoto(sdE.DealPhotoList);
            sdE.ConfirmationFormList = initPhoto(sdE.ConfirmationFormList);
            sdE.AcceptancePhotoList = initPhoto(sdE.AcceptancePhotoList);
            sdE.ThirdUnitPhotoList = initPhoto(sdE.ThirdUnitPhotoList);

            // json设置到界面
            bindDetail();

            //获取当前步骤
            runRunnableStepNow();
        }
        //获取参数数据字典
        else if (action.equals("9904")) {
            // Entries are appended, never replaced. Any "60203010" entry with value "0" keeps the
            // arrival field editable.
            List record = data.Record;

            if (record == null || null == data.records)
                return;

            for (int i = 0; i < record.size(); i++) {
                DataDicE dde = JSON.parseObject(((JSONObject) record.get(i)).toJSONString(), DataDicE.class);
                lstDdE.add(dde);
                if (dde.ParamTypeID.equals("60203010") && dde.ParamValue.equals("0")) {
                    lnlStep1_mode1.setVisibility(View.GONE);
                    lnlStep1_mode2.setVisibility(View.VISIBLE);
                    txvArriveDate.setEnabled(true);

                }
            }
        }

        //获取可“转办”“退办”“取消”
        else if (action.equals("602016")) {
            List record = data.Record;

            if (record == null || null == data.records)
                return;

            // fastjson getIntValue gives 0 for a missing key, which the click handlers treat as no
            // permission.
            IsCanTransfer = ((JSONObject) record.get(0)).getIntValue("IsCanTransfer");
            IsCanBackTo = ((JSONObject) record.get(0)).getIntValue("IsCanBackTo");
            IsCanCancel = ((JSONObject) record.get(0)).getIntValue("IsCanCancel");

            if (IsCanCancel == 0) {
                lnlCancel.setVisibility(View.GONE);
            }
        }

        //获取当前步骤
        else if (action.equals("602005")) {
            List record = data.Record;

            if (record == null || null == data.records) {
                toastShow("获取当前步骤失败", Toast.LENGTH_SHORT);
                return;
            }

            // Step entries are appended to lstSsnE, and bindStep chooses ssnE from them.
            for (int i = 0; i < record.size(); i++) {
                ServiceStepNowE ssne = JSON.parseObject(((JSONObject) record.get(i)).toJSONString(), ServiceStepNowE.class);
                lstSsnE.add(ssne);
            }

            // A rating fetch happens only for sources "9"/"8", company "197" and a first step
            // whose IDs contain "9" or "8". contains() tests substrings, so an ID list such as
            // "18,21" also matches "8". Every other case binds at once.
            if ("9".equals(sdE.Sources) || "8".equals(sdE.Sources)) {
                if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                    if (lstSsnE.get(0).InterfaceID.contains("9") || lstSsnE.get(0).PreInterfaceID.contains("9")
                            || lstSsnE.get(0).InterfaceID.contains("8") || lstSsnE.get(0).PreInterfaceID.contains("8")) {
                        runRunnableGetWXEvaluate();
                    } else {
                        //统一绑定
                        bindStep();
                    }
                } else {
                    //统一绑定
                    bindStep();
                }


            } else {
                //统一绑定
                bindStep();
            }

        }
        //获取微信评价
        else if (action.equals("252003")) {
            List record = data.Record;

            // An empty rating reply still binds, so the screen never waits on a missing rating.
            if (record == null || null == data.records || record.size() == 0) {
                //统一绑定
                bindStep();
                return;
            }

            // The rating and idea are copied into sdE as well, so a later local save stores them
            // for the offline path.
            serviceWXE = JSON.parseObject(((JSONObject) record.get(0)).toJSONString(), ServiceWXE.class);
            sdE.CustomerIdeaWX = serviceWXE.CustomerIdea;
            sdE.SatisfactionWX = serviceWXE.Satisfaction;
            //统一绑定
            bindStep();
        }
        //调用接单成功
        else if (action.equals("602006")) {
            List record = data.Record;

            if (record == null || null == data.records) {
                toastShow("接单失败", Toast.LENGTH_SHORT);
                return;
            }

            // A non-negative Code means accepted. Every step entry is marked accepted (IsCanAccept
            // 0, reason -103) and the offline copy of the steps is updated.
            if (((Integer) ((JSONObject) record.get(0)).get("Code")).intValue() >= 0) {
                for (ServiceStepNowE ssne : lstSsnE) {
                    ssne.IsCanAccept = 0;
                    ssne.CanNotAcceptReason = -103;
                }
                // 接单成功更新步骤状态
                activity.bllOff.updateServiceStepNow(lstSsnE, rc);
                // 绑定界面
                lnlReceiveOrder.setVisibility(View.GONE);
                // Swaps the accept button for the toolbar and re-runs only the current-step
                // binding, which enables its panel controls.
                lnlToolBar.setVisibility(View.VISIBLE);
                imvServiceState.setImageResource(R.drawable.service_statename_6);
                activity.refreshServiceProgress();
                setStepView(false);
                toastShow("接单成功", Toast.LENGTH_SHORT);
            } else
                toastShow((String) ((JSONObject) record.get(0)).get("Summary"), Toast.LENGTH_SHORT);

            // The result is set whether or not the accept succeeded. isJD keeps a later "2519"
            // response from overwriting it.
            activity.setResult(Activity.RESULT_OK);
            isJD = true;
        }
        //保存报修到本地
        else if (action.equals("2519")) {
            List record = data.Record;

            if (record == null || null == data.records)
                return;

            // Saves the order detail, steps and dictionary offline. The ServiceE comes from the
            // first record.
            sE = JSON.parseObject(((JSONObject) record.get(0)).toJSONString(), ServiceE.class);
            // Then downloads the server photos into localDir, rewrites their file names to local
            // paths and saves them to the photo table.
            activity.bllOff.saveService(sdE, lstSsnE, lstDdE, sE, null, rc);
            //存照片
            savePhoto(bPhotoSql, fileTask, ServiceID, sdE, true, null);

            // The result -2 is set only when no accept happened on this screen.
            if (!isJD) {
                activity.setResult(-2);

            }
        }
        //判断跟进是否完成
        else if (action.equals("9992")) {
            // IsDone 1 lets the submit continue into doAction. Either way the action button is
            // re-enabled.
            if (((B_Service) data.record).IsDone == 1)
            {
                doAction();
            } else {
                toastShow("跟进未完成,不能提交", Toast.LENGTH_SHORT);
            }
            setActionEnable(true);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String action) {
        super.onHttpFailure(data, action);
        // A failed request must also undo setActionEnable(false), otherwise the submit button
        // stays grey and dead.
        dialogDismiss();
        setActionEnable(true);
    }

    @Override
    public void onHttpFinish() {
        // The dialog closes 800 ms after each finished request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        }, 800);
    }

    //上传成功
    @Override
    public void onUpload_Succ(String responseUpload) {
        dialogDismiss();
        // doUpload sets ActionFlag to 0, and in that case the whole offline copy is deleted.
        // Otherwise the local detail is kept with IsEdit cleared, so the next load goes back to
        // the server.
        if (sdE.ActionFlag == 0) {
            deleteServiceCache();//删除离线报修记录
        } else {
            sdE.IsEdit = 0;
            rc = activity.bllOff.updateServiceDetail(sdE, rc);//更新本地详情
        }
        // The dialog cannot be cancelled. OK sets RESULT_OK and closes the screen unless
        // ActionFlag is 1.
        AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(activity);
        alertbBuilder.setTitle("提醒");
        alertbBuilder.setMessage(ssnE.ActionName + "成功");
        alertbBuilder.setCancelable(false);
        alertbBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (sdE.ActionFlag == 1) return;
                //刷新工单列表
                activity.setResult(Activity.RESULT_OK);
                //返回工单列表
                activity.finish();
            }
        });
        alertbBuilder.show();


    }

    //上传失败
    @Override
    public void onUpload_Err(String responseErr) {
        dialogDismiss();
        try {
            // A WindowManager.BadTokenException from showing the dialog is caught and only
            // printed.
            showConfirmDialog("提醒", responseErr, "确定", null, true, new BaseFragment.OnDialogListener() {

                @Override
                public void confirm() {
                    if (UploadTask.responseData != null) {
                        // Response code "-201" drops the local cache and reopens a fresh detail
                        // screen for the same order, closing this one.
                        if (UploadTask.responseData.NWRespCode.equals("-201")) {
                            deleteServiceCache();
                            Intent intent = new Intent(activity, ServiceDetail.class);
                            intent.putExtra("ServiceID", ServiceID);
                            startActivity(intent);

                            //关闭详情
                            activity.finish();
                        }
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

    @Override
    public List Upload_GetList(ReturnCodeE rc) {

        // For a normal step, sdE is sent as the only element, after stamping the order ID, current
        // step, action and reclassified type onto it.
        if (!isYGCBackResult) {
            List listE = new ArrayList();
            sdE.ServiceID = ServiceID;
            sdE.CurrStepID = ssnE.StepID;
            sdE.ActionId = ssnE.ActionId;
            sdE.MultiServiceTypeID = mReclassifiedId;
            listE.add(sdE);
            return listE;
        } else {
            //云管车回访结果
            List listMap = new ArrayList();
            Map<String, Object> map = new HashMap<String, Object>();
            // Callback statuses map success to 1, failed to 2 and not-reached to 3. An unchecked
            // group adds no key.
            switch (rgCheckStatus.getCheckedRadioButtonId()) {
                case R.id.rb_check_status_success:
                    map.put("FeedBackStatus",1);
                    break;
                case R.id.rb_check_status_failed:
                    map.put("FeedBackStatus",2);
                    break;
                case R.id.rb_check_status_not:
                    map.put("FeedBackStatus",3);
                    break;
            }

            // Each yes/no group maps true to 1 and false to 0. A group never answered is left out
            // of the map, as happens for non-"W" styles.
            switch (rgResponse.getCheckedRadioButtonId()) {
                case R.id.rb_response_true:
                    map.put("IsResponsedIn30m",1);
                    break;
                case R.id.rb_response_false:
                    map.put("IsResponsedIn30m",0);
                    break;
            }


            switch (rgInDoor.getCheckedRadioButtonId()) {
                case R.id.rb_in_door_true:
                    map.put("IsVisitedIn2h",1);
                    break;
                case R.id.rb_in_door_false:
                    map.put("IsVisitedIn2h",0);
                    break;
            }


            switch (rgOnTimeRepair.getCheckedRadioButtonId()) {
                case R.id.rb_on_time_repair_true:
                    map.put("IsVisitedOnTime",1);
                    break;
                case R.id.rb_on_time_repair_false:
                    map.put("IsVisitedOnTime",0);
                    break;
            }


            switch (rgClear.getCheckedRadioButtonId()) {
                case R.id.rb_clear_true:
                    map.put("IsCleaned",1);
                    break;
                case R.id.rb_clear_false:
                    map.put("IsCleaned",0);
                    break;
            }

            // IsAuto is always 0 from this screen.
            map.put("IsAuto",0);
            // Satisfaction runs from 5 (very satisfied) down to 1 (very not satisfied). This scale
            // differs from the 1/4/5 codes that rg_satisfaction writes into sdE.
            switch (rgCheckResult.getCheckedRadioButtonId()) {
                case R.id.rb_check_result_very_satisfied:
                    map.put("Satisfaction",5);
                    break;
                case R.id.rb_check_result_satisfied:
                    map.put("Satisfaction",4);
                    break;
                case R.id.rb_check_result_general:
                    map.put("Satisfaction",3);
                    break;
                case R.id.rb_check_result_not_satisfied:
                    map.put("Satisfaction",2);
                    break;
                case R.id.rb_check_result_very_not_satisfied:
                    map.put("Satisfaction",1);
                    break;
            }

            // The callback note and the order ID, as text, complete the map. Example: a successful
            // callback rated satisfied with no yes/no answers sends FeedBackStatus 1, IsAuto 0,
            // Satisfaction 4, CustomerIdea and ServiceID.
            map.put("CustomerIdea",etCheckResult.getText().toString().trim());
            map.put("ServiceID",ServiceID+"");

            listMap.add(map);
            return listMap;
        }


    }

    @Override
    public BaseResponseData Upload_Do(List listE) {
        //执行请求
        BaseRequestBean br = null;
        // The payload type follows isYGCBackResult: the first list element is a Map for the
        // callback, otherwise the list holds sdE.
        if (isYGCBackResult) {
            br = bllOn.addServiceYGC((Map) listE.get(0));
        } else {
            br = bllOn.addService(listE);
        }
        // Runs the request synchronously and hands the response back to the upload task.
        return mHttpTask.doSyncRequest(br);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List listE, int count, ReturnCodeE rc) {
        //按当前步骤的接口收集待上传照片
        List<PhotoE> listPhotoE = new ArrayList<PhotoE>();
        // Only the lists owned by the current step's IDs are uploaded. Example: ID "1" sends new
        // annex, deal and confirmation photos. "22" sends acceptance photos. "25" sends third-unit
        // files only when ThirdUnit is 1.
        String[] interfaceID = ssnE.InterfaceID.split(",");
        for (String id : interfaceID) {
            if (id.equals("1")) {
                getPhotoUpload(listPhotoE, sdE.PhotoAnnexList);
                getPhotoUpload(listPhotoE, sdE.DealPhotoList);
                getPhotoUpload(listPhotoE, sdE.ConfirmationFormList);
            } else if (id.equals("22")) {
                getPhotoUpload(listPhotoE, sdE.AcceptancePhotoList);
            } else if (id.equals("25")) {
                // Third-unit files are skipped when the toggle is off, even if the list still
                // holds files.
                if (sdE.ThirdUnit == 1) {
                    getPhotoUpload(listPhotoE, sdE.ThirdUnitPhotoList);
                }
            }
        }
        return listPhotoE;
    }

    private void bindDetail() {
        // Tells the follow-up tab which state the order is in.
        activity.getServiceFollowFragment().setFollowVisible(sdE.ServiceState);
        // 离线或本地已编辑时以下照片显示本地数据
        if (!isOnLine || activity.bllOff.isEdit(ServiceID)) {
            // Local photos are appended to the lists from the offline or server detail, matched by
            // ServiceID and FileKind.
            getLocalPhoto(sdE.ReportPhotoList, (short) 50);
            getLocalPhoto(sdE.PhotoAnnexList, (short) 55);
            getLocalPhoto(sdE.DealPhotoList, (short) 60);
            getLocalPhoto(sdE.ConfirmationFormList, (short) 666);
            /*验收照片*/
            getLocalPhoto(sdE.AcceptancePhotoList, (short) 51);
            getLocalPhoto(sdE.ThirdUnitPhotoList, (short) 667);
        }
        /*设置图片列表*/
        if (sdE.ReportPhotoList != null && sdE.ReportPhotoList.size() > 0) {
            // The slide show appears only when there are report photos. It is given isOnLine so it
            // can choose between server and local sources.
            image_pager.setVisibility(View.VISIBLE);
            image_pager.init(activity, sdE.ReportPhotoList, ServiceID, isOnLine);
        }
        // Shows the reclassified type name stored on the order.
        tvReclassified.setText(sdE.MultiServiceTypeName);

        /*设置标题*/
        txvTitle.setText("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? sdE.TypeName : sdE.Title);
        /*设置等级*/
        txvLevel.setText(sdE.LevelName);
        // The level label is shown only for levels above 2.
        txvLevel.setVisibility(sdE.ServiceLevel > 2 ? View.VISIBLE : View.GONE);
        /*设置延迟*/
        txvDelay.setVisibility(sdE.IsDelay == 0 ? View.GONE : View.VISIBLE);
        /*设置房屋编号*/
        txvCustomerRoomName.setText(sdE.CustomerRoomName);
        /*业主标识*/
        txvHouseHolder.setVisibility(sdE.IsHouseHolder == 0 ? View.VISIBLE : View.GONE);
        /*联系人*/
        String strConPhone = sdE.ContactName;
        // When ServiceKind is 0 the customer name goes before the dash. Example: name "A" and
        // phone "123" give "A - 123". An empty ContactName then shows only the phone, and an empty
        // phone shows only ContactName, whichever name was used first.
        if (sdE.ServiceKind == 0)
            strConPhone = sdE.CustomerName;
        txvContactPhone.setText(strConPhone + " - " + sdE.ContactPhone);
        if (sdE.ContactName == null || sdE.ContactName.isEmpty())
            txvContactPhone.setText("" + sdE.ContactPhone);
        if (sdE.ContactPhone == null || sdE.ContactPhone.isEmpty())
            txvContactPhone.setText("" + sdE.ContactName);

        /*绑定工单分类信息*/
        txvCustomerClass.setText(sdE.CustomerClassName);
        // The class label hides when empty.
        txvCustomerClass.setVisibility(TextUtils.isEmpty(sdE.CustomerClassName) ? View.GONE : View.VISIBLE);

        /*时间显示*/
        bindNormalDateTime(txvReceptionDate, sdE.ReceptionDate);
        bindNormalDateTime(txvAppointDate, sdE.AppointDate);
        // The appointment row hides when bindNormalDateTime produced no text.
        lnlAppointDate.setVisibility(txvAppointDate.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        /*工单描述*/
        txvContent.setText(sdE.Content);
        /*是否提供业主姓名、电话*/
        if (sdE.ServiceKind == 0) {
            txvContactDetail.setVisibility(View.VISIBLE);
        }
        //提示升级次数显示
        if (sdE.UpgradeTimes > 0) {
            // The upgrade row shows the count and links to the previous flow through the click set
            // in listenerLay.
            lnlUpgradeTimes.setVisibility(View.VISIBLE);
            txvUpgradeTimes.setText("第" + sdE.UpgradeTimes + "次升级，查看原流程");
        }
        /*工单状态*/
        switch (sdE.ServiceStateName) {
            // Each known state name picks its badge, and an unknown name clears the image.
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
                // Clearing the image, rather than keeping the old badge, avoids showing a stale
                // state after a reload.
                imvServiceState.setImageDrawable(null);
                break;
        }
        /*未匹配到客户时隐藏业主标识和联系详情*/
        if (sdE.CustomerID <= 0) {
            // Without a matched customer (ID 0 or below), the owner badge and the owner-info link
            // are hidden, even when ServiceKind 0 showed the link above.
            txvHouseHolder.setVisibility(View.GONE);
            txvContactDetail.setVisibility(View.GONE);
        }

        /*来源为8或9且设置项33开启时禁用反馈*/
        isDisableFeedback = ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))
                && LocalStoreSingleton.getInstance().getAppSettingByIndex(33) == 1;
    }

    private void bindStep() {
        // setAction must run first, because both setStepView calls and setToolBar read ssnE.
        // Previous steps are bound before the current one, so when an ID appears in both lists the
        // current binding (panel expanded and enabled) wins.
        setAction();
        // 显示步骤
        setStepView(true);
        /*设置工单流程*/
        setStepView(false);
        /*设置工具条*/
        setToolBar();
        /*在线且未在本地编辑时进行轮询*/
        if (isOnLine && !activity.bllOff.isEdit(ServiceID)) {
            // The one-order list refresh runs only online for orders without local edits.
            runRunnableListItem(sdE.ServicesID);// 刷新列表状态
        }
    }

    /*设置工具条*/
    private void setToolBar() {
        /*以下为离线以及网络下的显示规则*/
        if (!isOnLine) {
            // Offline, the only toolbar item is local save, shown once the step has been accepted
            // (reason -103).
            if (ssnE.IsCanAccept != 1 && ssnE.CanNotAcceptReason == -103) {
                lnlLocalStore.setVisibility(View.VISIBLE);
            }
            return;
        } else if (ssnE.IsCanAccept == 1) {
            // An unaccepted step shows the accept button and disables every step panel except step
            // 10's.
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
            return;
        }

        // Reason -106 accepts automatically. -103 shows the full toolbar. -104 and -105 only
        // reveal the transfer row, and only when IsCanTransfer is 1. Any other reason leaves the
        // toolbar hidden.
        switch (ssnE.CanNotAcceptReason) {
            case -106:
                // 需主动重新请求
                runRunnableAccept();
                break;
            case -103:
                lnlToolBar.setVisibility(View.VISIBLE);
                break;
            case -104:
            case -105:
                // 转单权限
                if (IsCanTransfer == 1)
                    llTransferOrder.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setAction() {
        // With an empty step list, ssnE and the action label are left as they were.
        if (lstSsnE != null && !lstSsnE.isEmpty()) {
            // Every ID overwrites ssnE, so the last ID in the first entry's list decides. Example:
            // "18,21" resolves through the "21" rule.
            for (String s : lstSsnE.get(0).InterfaceID.split(",")) {
                switch (s) {
                    case "18":
                        //领料----有物料
                        ssnE = getDynamicAction("21", sdE.MaterialsAmount > 0);
                        break;
                    case "21":
                        //填写用料----有附材
                        ssnE = getDynamicAction("23", sdE.MaterialsAmount > 500);
                        break;
                    default:
                        ssnE = lstSsnE.get(0);
                        break;
                }
            }
            // The toolbar action button always shows the chosen entry's action name.
            txvAction.setText(ssnE.ActionName);
        }
    }

    /**
     * 按跳转接口查找流程动作  iSjump 是否按照跳转流程走
     */
    private ServiceStepNowE getDynamicAction(String interfaceID, boolean iSjump) {
        // With iSjump true, the result is the last entry whose JumpInterfaceID contains
        // interfaceID as a substring, or the first entry when none matches.
        ServiceStepNowE jump = null;
        ServiceStepNowE norJump = null;
        if (interfaceID != null) {
            for (ServiceStepNowE se : lstSsnE) {
                if (se.JumpInterfaceID != null && se.JumpInterfaceID.contains(interfaceID)) {
                    if (se.JumpInterfaceID.contains(interfaceID))
                        jump = se;
                    else
                        norJump = se;
                }
            }
        }
        if (iSjump)
            if (jump != null)
                return jump;
            else
                return lstSsnE.get(0);
        else if (norJump != null)
            return norJump;
        else
            return lstSsnE.get(0);
    }

    private void setStepView(boolean isPre) {
        // Null ID lists become "", which split() turns into [""]. That matches no case, so no
        // panel is bound.
        if (ssnE.PreInterfaceID == null) {
            ssnE.PreInterfaceID = "";
        }
        if (ssnE.InterfaceID == null) {
            ssnE.InterfaceID = "";
        }

        // The previous step's IDs build the read-only history, and the current step's IDs build
        // the editable panel. Each call handles one of the two.
        String dispatchInterfaceID = isPre ? ssnE.PreInterfaceID : ssnE.InterfaceID;
        String[] strInterface = dispatchInterfaceID.split(",");
        for (String str : strInterface) {
            switch (str) {
                case "18":
                    if (isPre) {
                        // On a previous step, the picker arrows are removed from the text fields,
                        // leaving them as plain labels.
                        preStep(txvStep18, lnlStep18);
                        txvBaseFinishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvOrderUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        // The current step's panel starts expanded, and its header flag is set so
                        // the next click collapses it.
                        nowStep(txvStep18, lnlStep18);
                        isDisplayStep18 = true;
                    }
                    txvOrderUserName.setText(sdE.OrderUserName);
                    // Only the last segment of the type path is shown. Example: "A->B->C" shows
                    // "C". An empty name gives "".
                    String[] arrTypeNames = sdE.ServiceTypeName.split("->");
                    String serviceType = arrTypeNames.length > 0 ? arrTypeNames[arrTypeNames.length - 1] : "";
                    tvOrderType.setText(serviceType);
                    bindNormalDateTime(txvBaseFinishTime, sdE.BaseFinishTime);
                    edtMaterialsAmount.setText(Utils.getRound(sdE.MaterialsAmount, 2));
                    edtDispatchingRemark.setText(sdE.DispatchingRemark.trim());
                    // The materials row stays visible only for ServiceKind 3 or 4.
                    if (sdE.ServiceKind != 3 && sdE.ServiceKind != 4)
                        lnlMaterials.setVisibility(View.GONE);
                    break;
                case "15":
                case "16":
                case "17":
                // The handling steps "15", "16", "17" and "1" share one panel, one set of fields
                // and one validation branch.
                case "1":
                    if (isPre) {
                        preStep(txvStep1, lnlStep1);
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);
                        txvArriveDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvAccomplishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvEquipID.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvBuildReason.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep1, lnlStep1);
                        // App setting 27 equal to 2 locks the arrival time, completion time and
                        // work hours on the current step. The arrival and completion click
                        // handlers also return early in that case.
                        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
                            doView(txvArriveDate, false);
                            doView(txvAccomplishTime, false);
                            doView(edtWorkHour, false);
                        }

                        isDisplayStep1 = true;
                        //维修单
                        if (sdE.ServiceKind == 3 || sdE.ServiceKind == 4) {
                            // For ServiceKind 3 or 4 the equipment cannot be changed, so its
                            // picker arrow is removed.
                            txvEquipID.setEnabled(false);
                            txvEquipID.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        //系统默认
                        if (sdE.IsBuildReason == 0)
                            sdE.IsBuildReason = 0;
                    }
                    // Times and hours are filled for both previous and current steps. The
                    // equipment name shows only when EquipID > 0.
                    bindNormalDateTime(txvArriveDate, sdE.ArriveDate);
                    bindNormalDateTime(txvAccomplishTime, sdE.AccomplishTime);
                    edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 1));
                    txvEquipID.setText(sdE.EquipID > 0 ? sdE.EquipName : "");
                    bindDelayDays();
                    // A stored value from 1 to the array length picks its label. Anything else
                    // shows the placeholder text, and when the application's package check passes
                    // it defaults to 1, the first label.
                    if (sdE.IsBuildReason > 0 && sdE.IsBuildReason <= arrBuildReason.length) {
                        txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                    } else {
                        txvBuildReason.setText("请选择");
                        if (GlobalApplication.getInstance().isPackageHengDa(getActivity())) {
                            sdE.IsBuildReason = 1;
                            txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                        }
                    }
                    edtSpotCircs1.setText(sdE.SpotCircs.trim());

                    // A current handling step that already has annex photos keeps mode2 visible.
                    if (sdE.PhotoAnnexList != null && sdE.PhotoAnnexList.size() > 0 && !isPre) {
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);
                    }

                    // isSaveLocal true lets showPhoto choose the server URL or the local file for
                    // the last photo, depending on whether the order has local edits.
                    showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex, txvPhotoAnnex, "附件", isPre, true);
                    showPhoto(sdE.DealPhotoList, imvDealPhoto, tvxDealPhoto, "附件", isPre, true);
                    showPhoto(sdE.ConfirmationFormList, imvConfirmationForm, txvConfirmationForm, "附件", isPre, true);
                    break;
                case "25":
                    if (isPre) {
                        preStep(txvStep25, lnlStep25);
                    } else {
                        // While the order has no local edits, the contact time is reset to now
                        // every time step 25 is bound as current.
                        nowStep(txvStep25, lnlStep25);
                        isDisplayStep25 = true;
                        if (!activity.bllOff.isEdit(ServiceID))
                            sdE.ContactDateTime = DataUtils.getNowToFormatMilliseconds();
                    }
                    edtContactUnitName.setText(sdE.ContactUnitName);
                    bindNormalDateTime(txvContactDateTime, sdE.ContactDateTime);
                    edtContactFeedBackDetail.setText(sdE.ContactFeedBackDetail);
                    // Setting the toggle fires its listener only when the listeners are already
                    // attached, as in the online path. The explicit stepOnClick then syncs the
                    // third-unit block either way.
                    tgbThirdUnit.setChecked(sdE.ThirdUnit == 1);
                    stepOnClick(lnlThird, null, !tgbThirdUnit.isChecked());
                    edtThirdContactUnitName.setText(sdE.ThirdContactUnitName);
                    edtThirdContactFeedBackDetail.setText(sdE.ThirdContactFeedBackDetail);
                    showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto, txvThirdUnitPhoto, "上传（录音、截图）", isPre, true);
                    break;
                case "26":
                    if (isPre) {
                        preStep(txvStep26, lnlStep26);
                        txvSiteReservationDateTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep26, lnlStep26);
                        isDisplayStep26 = true;
                        // The site visit time is also reset to now when the step is current and
                        // the order has no local edits.
                        if (!activity.bllOff.isEdit(ServiceID))
                            sdE.SiteDateTime = DataUtils.getNowToFormatMilliseconds();
                    }
                    // The survey toggle mirrors the stored flag, where 1 means checked.
                    tgbSiteSurvey.setChecked(sdE.SiteSurvey == 1);
                    bindNormalDateTime(txvSiteDateTime, sdE.SiteDateTime);
                    bindNormalDateTime(txvSiteReservationDateTime, sdE.SiteReservationDateTime);
                    edtSiteFeedBackDetail.setText(sdE.SiteFeedBackDetail);
                    break;
                case "21":
                    if (isPre) {
                        preStep(txvStep21, lnlStep21);
                    } else {
                        nowStep(txvStep21, lnlStep21);
                        isDisplayStep21 = true;
                    }
                    edtCheckRemark.setText(sdE.CheckRemark.trim());
                    break;
                case "23":
                    if (isPre) {
                        preStep(txvStep23, lnlStep23);
                    } else {
                        nowStep(txvStep23, lnlStep23);
                        isDisplayStep23 = true;
                    }
                    edtReviewRemark.setText(sdE.ReviewRemark.trim());
                    break;
                case "22":
                    if (isPre) {
                        preStep(txvStep22, lnlStep22);
                    } else {
                        nowStep(txvStep22, lnlStep22);
                        isDisplayStep22 = true;
                        // Acceptance defaults to passed (1) unless the order has local edits.
                        if (!activity.bllOff.isEdit(ServiceID))
                            sdE.AcceptanceResult = 1;
                    }
                    tglAcceptanceResult.setChecked(sdE.AcceptanceResult == 1);
                    edtAcceptanceRemark.setText(sdE.AcceptanceRemark.trim());
                    showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto, txvAcceptancePhoto, "验收", isPre, true);
                    break;
                case "20":
                    if (isPre) {
                        preStep(txvStep20, lnlStep20);
                        txvFeedBackUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        // The arranging user and time are only filled when step 20 is a previous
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
                case "9":
                    if (isPre) {
                        nowStep(txvStep9, lnlStep9);
                        isDisplayStep9 = true;
                        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))) {
                            preStep(txvStep10, lnlStep10);
                        }
                        txvBackResult.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep9, lnlStep9);
                        isDisplayStep9 = true;
                        // Callback result and timeliness both default to 1 when the order has no
                        // local edits.
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            sdE.BackResult = 1;
                            sdE.Timeliness = 1;
                        }
                        // When feedback is disabled, the panel is locked and ssnE is marked not
                        // acceptable with reason -104. setToolBar, which runs next in bindStep,
                        // then offers at most the transfer row.
                        if (isDisableFeedback) {
                            traversalView(lnlStep9, false);
                            ssnE.IsCanAccept = 0;
                            ssnE.CanNotAcceptReason = -104;
                        }
                    }
                    txvBackResult.setText(sdE.BackResult == 1 ? "有效" : "无效");
                    // Companies other than "197" use the star bars and show the detailed callback
                    // block only when BackResult is 1. Company "197" uses the three radio buttons
                    // and hides the stars, result and timeliness rows.
                    if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        llBackResultYgc.setVisibility(sdE.BackResult == 1 ? View.VISIBLE : View.GONE);
                        rg_satisfaction.setVisibility(View.GONE);
                    } else {
                        rtbSatisfaction.setVisibility(View.GONE);
                        rylt_result.setVisibility(View.GONE);
                        rylt_isintime.setVisibility(View.GONE);

                    }
                    tglTimeliness.setChecked(sdE.Timeliness == 1);
                    // Inverse of the rating listener. Example: a stored Attitude of 2 shows 4
                    // stars, and 0 shows none.
                    rtbAttitude.setRating(sdE.Attitude == 0 ? 0 : 6 - sdE.Attitude);
                    rtbSatisfaction.setRating(sdE.Satisfaction == 0 ? 0 : 6 - sdE.Satisfaction);
                    // Codes 1, 4 and 5 check satisfied, common and discontent. Other values leave
                    // the group unchanged.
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
                    }

                    edtCustomerIdea.setText(sdE.CustomerIdea.trim());
                    //9：微信  8：app
                    if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && serviceWXE != null && ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))) {
                        // Step 10 shows the customer's own rating, expanded but read-only.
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
                        }

                        // A missing idea shows as empty, and the evaluation time appears only when
                        // isHd is true.
                        edtCustomerIdea_wx.setText(serviceWXE.CustomerIdea == null ? "" : serviceWXE.CustomerIdea.trim());
                        // 显示评价时间
                        if (isHd) {
                            rlEvaluationTime.setVisibility(View.VISIBLE);
                            tvEvaluationTime.setText(serviceWXE.EvaluationTime == null ? "" : serviceWXE.EvaluationTime.trim());
                        }
                    }

                    // Both callback blocks start hidden. They reopen below only when the order's
                    // state is "3".
                    llBackResultCheck.setVisibility(View.GONE);
                    llBackResultInput.setVisibility(View.GONE);

                    // This return leaves setStepView itself, so any IDs listed after "9" in the
                    // same step are not bound.
                    if (!sdE.ServiceState.equals("3")) {
                        return;
                    }
                    switch (sdE.FeedBackStatus) {
                        case 1:
                            // Checking success fires the check-status listener, which shows the
                            // input block and, for StyleID "W", the yes/no block.
                            rgCheckStatus.check(R.id.rb_check_status_success);

                            // A stored value of 1 checks the "true" button, and any other value
                            // checks "false".
                            if (sdE.StyleID.equals("W")) {
                                llBackResultCheck.setVisibility(View.VISIBLE);
                                // A flag value of 1 selects the "true" button, and any other value
                                // selects the "false" button.
                                rgResponse.check(sdE.IsResponsedIn30m == 1 ? R.id.rb_response_true : R.id.rb_response_false);
                                rgInDoor.check(sdE.IsVisitedIn2h == 1 ? R.id.rb_in_door_true : R.id.rb_in_door_false);
                                rgOnTimeRepair.check(sdE.IsVisitedOnTime == 1 ? R.id.rb_on_time_repair_true : R.id.rb_on_time_repair_false);
                                rgClear.check(sdE.IsCleaned == 1 ? R.id.rb_clear_true : R.id.rb_clear_false);
                            }

                            // Satisfaction 1 to 5 maps onto the five-level group. A value outside
                            // that range leaves the group unchanged.
                            llBackResultInput.setVisibility(View.VISIBLE);

                            // Satisfaction 5 selects very-satisfied, 2 selects not-satisfied and 1
                            // selects very-not-satisfied. A value outside 1 to 5 leaves the group
                            // unchanged.
                            switch (sdE.Satisfaction) {
                                case 1:
                                    rgCheckResult.check(R.id.rb_check_result_very_not_satisfied);
                                    break;
                                case 2:
                                    rgCheckResult.check(R.id.rb_check_result_not_satisfied);
                                    break;
                                case 3:
                                    rgCheckResult.check(R.id.rb_check_result_general);
                                    break;
                                case 4:
                                    rgCheckResult.check(R.id.rb_check_result_satisfied);
                                    break;
                                case 5:
                                    rgCheckResult.check(R.id.rb_check_result_very_satisfied);
                                    break;
                            }

                            break;
                        case 2:
                            rgCheckStatus.check(R.id.rb_check_status_failed);
                            break;
                        case 3:
                            rgCheckStatus.check(R.id.rb_check_status_failed);
                            break;
                    }

                    // The stored idea is shown, and the whole form is then locked so a finished
                    // callback can be viewed but not changed.
                    etCheckResult.setText(sdE.CustomerIdea);

                    setCheckEnable(rgCheckResult, false);
                    setCheckEnable(rgCheckStatus, false);
                    setCheckEnable(rgResponse, false);
                    setCheckEnable(rgInDoor, false);
                    setCheckEnable(rgOnTimeRepair, false);
                    setCheckEnable(rgClear, false);
                    etCheckResult.setClickable(false);
                    etCheckResult.setFocusable(false);
                    etCheckResult.setFocusableInTouchMode(false);
                    break;
            }
        }
    }

    private void setCheckEnable(RadioGroup rgClear, boolean clear) {
        // Only direct RadioButton children lose clickability. Programmatic check() calls still
        // work.
        if (rgClear == null) {
            return;
        }
        for (int i = 0; i < rgClear.getChildCount(); i++) {
            View childAt = rgClear.getChildAt(i);
            if (childAt instanceof RadioButton) {
                childAt.setClickable(clear);
            }
        }
    }

    /**
     * 判断是否处于当前节点
     */
    private boolean isNowStep(String ids) {
        // Matches whole IDs, unlike the contains() checks elsewhere. Example: InterfaceID "18,21"
        // with "1" gives false, with "21" gives true.
        boolean isNow = false;
        String[] split = ssnE.InterfaceID.split(",");
        for (String s : split) {
            if (s.equals(ids)) {
                isNow = true;
                break;
            }
        }
        return isNow;
    }

    private void doUpload() {
        // Validates again, because the upgrade pop-up and the type picker can reach this method
        // without the toolbar click.
        if (!getDataFromView(true)) return;
        // ActionFlag 0 marks a real submit. onUpload_Succ then deletes the offline copy and closes
        // the screen.
        sdE.ActionFlag = 0;

        // 无需选择处理人时直接提交
        if (ssnE.FixStepUserWay != 0 && (!isNowStep("18") || !(sdE.MaterialsAmount > 0))) {
            // Submits directly when FixStepUserWay is not 0, unless this is dispatch with material
            // (step "18" and amount > 0). FixStepUserWay 0, or dispatch with 50 in materials,
            // opens the next-user picker instead.
            mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
            return;
        }

        // The picker's RESULT_OK under CHOOSE_ORDERUSERNAME_NEXT_STEP stores BindUsers and Advice,
        // then starts the same upload.
        Intent intent = new Intent(activity, ServiceChooseUser.class);
        intent.putExtra("title", ssnE.ActionName);
        intent.putExtra("FlowID", sdE.FlowID);
        intent.putExtra("CurrStepID", ssnE.StepID);
        intent.putExtra("PrecinctID", sdE.PrecinctID);
        intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
        intent.putExtra("IsGetCurrStepUser", 0);
        intent.putExtra("isNext", true);
        startActivityForResult(intent, CHOOSE_ORDERUSERNAME_NEXT_STEP);
    }

    // 本地存储
    private ReturnCodeE localStore() {
        // force false copies the fields without the required-field checks. Step-18 leaf checks,
        // bind-user errors and step-9 radio checks can still fail, and then Code is -100.
        if (!getDataFromView(false)) {
            rc.Code = -100;
            return rc;
        }
        // 照片处理
        savePhoto(bPhotoSql, fileTask, ServiceID, sdE, false, null);
        // 修改标志
        sdE.IsEdit = 1;
        // 本地存储
        rc = activity.bllOff.updateServiceDetail(sdE, rc);
        // IsEdit 1 makes later loads read this local copy instead of the server (see
        // runRunnable_Detail). The photos were written to the local table without downloading.
        return rc;
    }

    private boolean getDataFromView(boolean force) {
        // Reset before each run, so only a step that currently includes "9" switches the upload to
        // the callback map.
        isYGCBackResult = false;
        // Every ID in the current step is copied and checked in order. The first failure stops
        // with false.
        String[] split = ssnE.InterfaceID.split(",");
        for (String id : split) {
            switch (id) {
                // Dispatch: the chosen order user becomes the bound user, and the remark and
                // material amount are read back from the fields.
                case "18":
                    // 待派单，输入派单说明，选择维修工
                    if (isLeaf == -1 && sdE.IsRootServiceType == 1) {// 编辑报事分类，没有选择末级分类
                        toastShow("请选择末级报事分类", Toast.LENGTH_SHORT);
                        return false;
                    }

                    // BindUsers is set before validation, so even a failed check leaves it changed
                    // on sdE.
                    sdE.BindUsers = sdE.OrderUserID;
                    sdE.DispatchingRemark = edtDispatchingRemark.getText().toString().trim();
                    String s = edtMaterialsAmount.getText().toString().trim();
                    try {
                        // Empty text counts as "0.00", and unparsable text falls back to 0.
                        sdE.MaterialsAmount = Float.parseFloat((s == null || s.isEmpty() ? "0.00" : s));
                    } catch (Exception e) {
                        sdE.MaterialsAmount = 0.00F;
                    }
                    // With force, a dispatch without a handler is rejected.
                    if (force) {
                        // 处理人必须选
                        if (sdE.OrderUserID.isEmpty()) {
                            toastShow("请选择处理人", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "25":
                    // 联系责任单位，输入反馈情况
                    sdE.ContactUnitName = edtContactUnitName.getText().toString().trim();
                    // Unit name and feedback are always required. When the third-unit toggle is
                    // on, its name, feedback and at least one file are required too.
                    sdE.ContactFeedBackDetail = edtContactFeedBackDetail.getText().toString().trim();
                    sdE.ThirdContactUnitName = edtThirdContactUnitName.getText().toString().trim();
                    sdE.ThirdContactFeedBackDetail = edtThirdContactFeedBackDetail.getText().toString().trim();
                    if (force) {
                        // 必输项判断
                        if (sdE.ContactUnitName.isEmpty()) {
                            toastShow("请输入单位名称", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.ContactFeedBackDetail.isEmpty()) {
                            toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                            return false;
                        }

                        if (sdE.ThirdUnit==1) {
                            if (sdE.ThirdContactUnitName.isEmpty()) {
                                toastShow("请输入单位名称", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (sdE.ThirdContactFeedBackDetail.isEmpty()) {
                                toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                                return false;
                            }
                            // The third-unit list is never null once the "602014" handler has run,
                            // because initPhoto turns null into an empty list.
                            if (sdE.ThirdUnitPhotoList.size() <= 0) {
                                toastShow("请添加录音或截图", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                    }
                    break;
                case "26":
                    // 上门回访，输入反馈情况
                    sdE.SiteFeedBackDetail = edtSiteFeedBackDetail.getText().toString().trim();
                    if (force) {
                        // Both the reservation time and the feedback are required when forced. The
                        // reservation is checked through the field's text, not through sdE.
                        String sr = txvSiteReservationDateTime.getText().toString().trim();
                        // 必输项判断
                        if (sr.isEmpty()) {
                            toastShow("请选择预约上门时间", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.SiteFeedBackDetail.isEmpty()) {
                            toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "21":
                    // 待审核，输入审核意见
                    if (sdE.MaterialsAmount > 500) {
                        // Above 500 in materials, the flow must allow a next handler. Otherwise
                        // the order user is bound.
                        boolean err = isBindUsersErr();
                        if (err) return false;
                    } else {
                        sdE.BindUsers = sdE.OrderUserID;
                    }
                    // The reviewer is always the logged-in user. The review date is stamped only
                    // when a forced check passes.
                    sdE.CheckUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.CheckUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.CheckRemark = edtCheckRemark.getText().toString().trim();
                    if (force) {
                        if (sdE.CheckRemark.isEmpty()) {
                            toastShow("请输入审核意见", Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            sdE.CheckDate = DataUtils.getNowToFormatNormal();
                        }
                    }
                    break;
                case "23":
                    // 待复核，输入复核意见
                    sdE.BindUsers = sdE.OrderUserID;
                    // Same pattern as the review step: current user, trimmed remark, and a date
                    // stamped only when a forced check passes.
                    sdE.ReviewUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.ReviewUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.ReviewRemark = edtReviewRemark.getText().toString().trim();
                    if (force) {
                        if (sdE.ReviewRemark.isEmpty()) {
                            toastShow("请输入复核意见", Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            sdE.ReviewDate = DataUtils.getNowToFormatNormal();
                        }
                    }
                    break;
                case "15":
                case "16":
                case "17":
                case "1":
                    // A flow without a next handler (FixStepUserWay 1) blocks even a local save.
                    boolean err = isBindUsersErr();
                    if (err) return false;
                    // 工时
                    String sWorkHour = edtWorkHour.getText().toString().trim();
                    // Empty text counts as 0.0 hours.
                    sdE.WorkHour = Float.valueOf(sWorkHour.isEmpty() ? "0.0" : sWorkHour);
                    // 处理结果
                    sdE.SpotCircs = edtSpotCircs1.getText().toString().trim();
                    // The required checks run in this order: confirmation photo (only under the
                    // application check, company "167" or setting 27 equal to 2), reclassified
                    // type, completion time, then handling result.
                    if (force) {
                        LocalStoreSingleton.getInstance().getAppSettingByIndex(31);
                        if (
                                (GlobalApplication.getInstance().isYangGuangCheng(this.getContext()) || isLvDiQuan
                                        || LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) && sdE.ConfirmationFormList.size() <= 0) {
                            toastShow("请拍摄附件照片", Toast.LENGTH_SHORT);
                            return false;
                        }
                        // -1 means no reclassification was picked on this screen.
                        if (mReclassifiedId == -1) {
                            toastShow("请选择重分类类型", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (txvAccomplishTime.getText().toString().trim().isEmpty()) {
                            toastShow("请选择完成时间", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.SpotCircs.isEmpty()) {
                            toastShow("请输入处理结果", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }

                    break;
                case "22":
                    // 验收
                    sdE.AcceptanceUserID = LocalStoreSingleton.getInstance().getUserId();
                    // The acceptance user is the logged-in user, and the date is stamped only when
                    // a forced check passes.
                    sdE.AcceptanceUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.AcceptanceRemark = edtAcceptanceRemark.getText().toString().trim();
                    if (force) {
                        if (sdE.AcceptanceRemark.isEmpty()) {
                            toastShow("请输入验收说明", Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            sdE.AcceptanceDate = DataUtils.getNowToFormatNormal();
                        }
                    }
                    break;
                case "20":
                    // 回访
                    sdE.BindUsers = sdE.FeedBackUserID;
                    // The feedback user must be picked when forced.
                    if (force) {
                        if (sdE.FeedBackUserID.isEmpty()) {
                            toastShow("请选择回访人", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "9":
                    //录入客户反馈意见
                    isYGCBackResult = true;
                    // The callback user falls back to the logged-in user when none is stored.
                    sdE.CustomerIdea = edtCustomerIdea.getText().toString().trim();
                    if (TextUtils.isEmpty(sdE.FeedBackUserID)) {
                        sdE.FeedBackUserID = LocalStoreSingleton.getInstance().getUserId() + "";
                        sdE.FeedBackUserName = LocalStoreSingleton.getInstance().getUserName();
                    }
                    // The callback status is required even for a local save.
                    if (rgCheckStatus.getCheckedRadioButtonId() == -1) {
                        ToastUtil.show("请选择回访状态");
                        return false;
                    } else {
                        switch (rgCheckStatus.getCheckedRadioButtonId()) {
                            //回访失败
                            case R.id.rb_check_status_failed:
                            case R.id.rb_check_status_not:
                                // A failed or unreached callback returns true at once, skipping
                                // any IDs after "9".
                                return true;
                            //回访成功
                            case R.id.rb_check_status_success:
                                // For StyleID "W", all four yes/no questions must be answered
                                // before the satisfaction and the note.
                                if (sdE.StyleID.equals("W")) {
                                    if (rgResponse.getCheckedRadioButtonId() == -1) {
                                        ToastUtil.show("请选择是否30分钟响应");
                                        return false;
                                    }
                                    if (rgInDoor.getCheckedRadioButtonId() == -1) {
                                        ToastUtil.show("请选择是否2小时上门");
                                        return false;
                                    }
                                    if (rgOnTimeRepair.getCheckedRadioButtonId() == -1) {
                                        ToastUtil.show("请选择是否按约定时间上门维修");
                                        return false;
                                    }
                                    if (rgClear.getCheckedRadioButtonId() == -1) {
                                        ToastUtil.show("请选择是否成品保护及完工清场");
                                        return false;
                                    }
                                }
                                if (rgCheckResult.getCheckedRadioButtonId() == -1) {
                                    ToastUtil.show("请选择客户满意度");
                                    return false;
                                }
                                if (TextUtils.isEmpty(etCheckResult.getText().toString().trim())) {
                                    ToastUtil.show("请输入回访说明");
                                    return false;
                                }
                                break;
                            default:
                                ToastUtil.show("请选择回访状态");
                                return false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached when every ID passed or needed no checks. An empty ID list passes too.
        return true;
    }

    private boolean isBindUsersErr() {
        // FixStepUserWay 1 shows the flow-error dialog and returns true, which callers treat as a
        // failed check.
        if (ssnE.FixStepUserWay == 1) {
            // 流程设置错误，没有下一步处理人
            showConfirmDialog("提醒", "流程设置错误，没有下一步处理人！", "确定", null, true, null);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result passes through the photo handler first. Photo request codes match none of
        // the codes below, so each result is handled once.
        onPhotoResult(requestCode, resultCode, data);

        if (requestCode == CHOOSE_ORDER_TYPE) {  // 报事分类
            if (resultCode == activity.RESULT_OK) {
                // A missing type ID extra gives 0, and a missing leaf extra gives -1, which keeps
                // the leaf check failing.
                sdE.ServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
                sdE.ServiceTypeName = data.getStringExtra("ServiceTypeName");
                isLeaf = data.getIntExtra("ServiceLeaf", -1);
                tvOrderType.setText(sdE.ServiceTypeName);
            }
        } else if (requestCode == CHOOSE_ORDERUSERNAME) {   // 处理人
            if (resultCode == activity.RESULT_OK) {
                // The user ID arrives as an int and is stored as text.
                sdE.OrderUserID = data.getIntExtra("UserID", 0) + "";
                sdE.OrderUserName = data.getStringExtra("UserName");
                txvOrderUserName.setText(sdE.OrderUserName);
            }
        } else if (requestCode == CHOOSE_FEEDBACKUSERNAME) {   // 回访人
            if (resultCode == activity.RESULT_OK) {
                // Picked feedback users arrive as text in "Users" and "names".
                sdE.FeedBackUserID = data.getStringExtra("Users");
                sdE.FeedBackUserName = data.getStringExtra("names");
                txvFeedBackUserName.setText(sdE.FeedBackUserName);
            }
        } else if (requestCode == CHOOSE_ORDERUSERNAME_NEXT_STEP) { // 选择下一步处理人后提交
            if (resultCode == activity.RESULT_OK) {
                sdE.BindUsers = data.getStringExtra("Users");
                sdE.Advice = data.getStringExtra("Advice");
                // Uploads right after the next-user picker returns. Cancelling it submits nothing.
                mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
            }
        } else if (requestCode == OTHER_ACTOIN) {
            if (resultCode == activity.RESULT_OK) {
                // 删除缓存数据
                deleteServiceCache();
                // Back, cancel and turn all end the same way: the local cache is cleared and the
                // list is told to refresh.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else if (requestCode == CHOOSETYPE) {  // 服务流程升级
            if (resultCode == activity.RESULT_OK) {
                // The chosen upgrade type goes into sdE before doUpload re-runs validation and
                // submits.
                sdE.UpgradeServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
                doUpload();
            }
        } else if (requestCode == QR_SCAN_EQUIP_ID) {  // 扫描二维码
            if (resultCode == activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                // The scan text must split on "∝" into at least four parts. Part 0 must parse as
                // the equipment ID, and part 3 is shown as its name. Example: "12∝x∝y∝Pump" sets
                // EquipID 12 and shows "Pump".
                String[] split = result.split("∝");
                if (split.length >= 4) {
                    long id;
                    try {
                        id = Long.valueOf(split[0]);
                    } catch (Exception e) {
                        toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
                        return;
                    }
                    sdE.EquipID = id;
                    txvEquipID.setText(split[3]);
                } else {
                    toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
                }
            }
        } else if (requestCode == ADD_DELAY_DAY) {  // 延期天数
            if (resultCode == activity.RESULT_OK) {
                // A missing extra resets the delay to 0 days, which shows as empty text.
                sdE.DelayDays = data.getIntExtra("DelayDays", 0);
                bindDelayDays();
            }
        } else if (requestCode == SERVICE_EDIT) {  // 刷新详情
            if (resultCode == activity.RESULT_OK) {
                // Reloads through the same online or offline choice as the first load.
                runRunnable_Detail();
            }
        } else if (requestCode == RECLASSIFIED_RESULT) {  // 重分类
            if (resultCode == Activity.RESULT_OK) {
                // A missing type ID extra gives 0, which passes the -1 check in getDataFromView.
                this.mReclassifiedId = data.getLongExtra("ServiceTypeID", 0);
                this.mReclassifiedName = data.getStringExtra("ServiceTypeName");
                this.tvReclassified.setText(mReclassifiedName);
            }
        }
    }

	private void takePhoto(final ArrayList<PhotoE> PhotoList,
			String bizObjectKey, final String PhotoType, final int takeRequest,
			final int chooseRequest, final int audioRequest,
			final int itemRequest, final int drawRequest) {
		// Photos are editable only when bizObjectKey is among the current step's IDs.
		boolean isNow = isNowStep(bizObjectKey);
		// An empty list opens the add menu, but only when the step is current or the application
		// check passes. A non-empty list always opens the photo manager.
		if (PhotoList.size() <= 0) {
			if (isNow
					|| GlobalApplication.getInstance().isYangGuangCheng(
							getContext())) {
				ItemAlertDialog.ItemBuilder builder = new ItemAlertDialog.ItemBuilder(activity);
				// Each menu item appears only when getAddPhotoMethod allows that method for this
				// PhotoType.
				if (getAddPhotoMethod("take", PhotoType)) {
					builder.addItem("拍照", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(final String text) {
							mediaTaker.takeImage(activity, takeRequest);
						}
					});
				}
				if (getAddPhotoMethod("pick", PhotoType)) {
					builder.addItem("相册", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(final String text) {
							// Picked images return through a callback, not an activity result.
							// Their paths are packed into an intent and sent through onPhotoResult
							// under the choose code, as if an activity had returned them.
							mediaTaker.pickImage(activity, 99,
									new MediaTaker.OnImagePickListener() {
										@Override
										public void pickImageResult(
												ArrayList<ImageEntry> images) {
											ArrayList<String> photoList = new ArrayList<String>();
											for (ImageEntry image : images) {
												photoList.add(image.path);
											}
											Intent data = new Intent();
											data.putStringArrayListExtra(
													"PhotoList", photoList);
											onPhotoResult(chooseRequest,
													Activity.RESULT_OK, data);
										}
									});
						}
					});
				}
				if (getAddPhotoMethod("audio", PhotoType)) {
					builder.addItem("录音", new ItemAlertDialog.ItemBuilder.Callback() {
						@Override
						public void onItemClick(final String text) {
							mediaTaker.audioRecord(activity, audioRequest);
						}
					});
				}
				builder.show();
			}
		} else {
			Intent intent = new Intent(activity, ServicePhotoManager.class);
			// The manager receives the list and whether editing is allowed. Its RESULT_OK replaces
			// the list through the "manager" mode.
			intent.putExtra("IsNow", isNow);
			intent.putExtra("ServiceID", ServiceID);
			intent.putExtra("isOnLine", isOnLine);
			intent.putExtra("PhotoType", PhotoType);
			intent.putExtra("PhotoList", PhotoList);
			this.startActivityForResult(intent, itemRequest);
		}
	}

	public static boolean getAddPhotoMethod(String photoMethod, String PhotoType) {
		boolean result = false;
		// Taking a photo is always allowed.
		if ("take".equals(photoMethod)) { // 拍照
			result = true;
		} else if ("pick".equals(photoMethod)) { // 相册
			// Picking from the album is allowed for PhotoType "6" always, and for "1", "3" and "5"
			// only when app setting 12 is 1. Example: type "3" with setting 12 = 0 gives false,
			// and type "4" is always false.
			result = true;
			if (PhotoType.equals("6") == false // 上传
					&& ((PhotoType.equals("1") == false // 附件
							&& PhotoType.equals("3") == false && PhotoType
								.equals("5") == false) // 满意度确认单
					|| LocalStoreSingleton.getInstance().getAppSettingByIndex(12) != 1)) {
				result = false;
			}
		} else if ("audio".equals(photoMethod)) { // 录音
			// Audio only for third-unit files ("6"), and drawing only for confirmation forms
			// ("5").
			result = PhotoType.equals("6");
		} else if ("draw".equals(photoMethod)) { // 手绘
			result = PhotoType.equals("5");
		}
		return result;
	}

	private void onPhotoResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. A cancelled camera or picker changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			// A first annex photo from the step-1 button also stamps the arrival time with now and
			// locks that field. The dictionary entry "60203010" = "0" unlocks it again.
			if (requestCode == TAKE_PHOTOANNEX_PRE || requestCode == CHOOSE_PHOTOANNEX_PRE) {
				getFileFromResult(data, requestCode == TAKE_PHOTOANNEX_PRE ? "take" : "choose",
						sdE.PhotoAnnexList, "1");
				lnlStep1_mode1.setVisibility(View.GONE);
				lnlStep1_mode2.setVisibility(View.VISIBLE);
				String date = DataUtils.getDateStrFormat(new Date(),
						"yyyy-MM-dd HH:mm");
				txvArriveDate.setText(date);
				sdE.ArriveDate = DataUtils.getDateTimeStr(date);
				txvArriveDate.setEnabled(false);
				for (DataDicE ddE : lstDdE) {
					if (ddE.ParamTypeID.equals("60203010")) {
						if (ddE.ParamValue.equals("0")) {
							txvArriveDate.setEnabled(true);
						}
					}
				}
			} else if (requestCode == TAKE_PHOTOANNEX) {
				getFileFromResult(data, "take", sdE.PhotoAnnexList, "1");
				// The thumbnail path stamps the arrival time only when none is shown yet, so later
				// photos keep the first arrival.
				if (txvArriveDate.getText().toString().trim().isEmpty()) {
					String date = DataUtils.getDateStrFormat(new Date(),
							"yyyy-MM-dd HH:mm");
					txvArriveDate.setText(date);
					sdE.ArriveDate = DataUtils.getDateTimeStr(date);
					txvArriveDate.setEnabled(false);
					for (DataDicE ddE : lstDdE) {
						if (ddE.ParamTypeID.equals("60203010")) {
							if (ddE.ParamValue.equals("0")) {
								txvArriveDate.setEnabled(true);
							}
						}
					}
				}
			} else if (requestCode == CHOOSE_PHOTOANNEX) {
				getFileFromResult(data, "choose", sdE.PhotoAnnexList, "1");
			} else if (requestCode == MANAGER_PHOTOANNEX) {
				getFileFromResult(data, "manager", sdE.PhotoAnnexList, "1");
			} else if (requestCode == TAKE_DEALPHOTO) {
				// Stamps the capture time into the result, so getFileFromResult can use it as the
				// completion time when app setting 27 is 1 or 2.
				Bundle bundle = new Bundle();
				bundle.putSerializable("TakePhotoTime", new Date());
				data.putExtras(bundle);
				getFileFromResult(data, "take", sdE.DealPhotoList, "3");
			} else if (requestCode == CHOOSE_DEALPHOTO) {
				getFileFromResult(data, "choose", sdE.DealPhotoList, "3");
			} else if (requestCode == MANAGER_DEALPHOTO) {
				getFileFromResult(data, "manager", sdE.DealPhotoList, "3");
			} else if (requestCode == TAKE_CONFIRMATIONFORM) {
				getFileFromResult(data, "take", sdE.ConfirmationFormList, "5");
			} else if (requestCode == CHOOSE_CONFIRMATIONFORM) {
				getFileFromResult(data, "choose", sdE.ConfirmationFormList, "5");
			} else if (requestCode == MANAGER_CONFIRMATIONFORM) {
				getFileFromResult(data, "manager", sdE.ConfirmationFormList,
						"5");
			} else if (requestCode == DRAW_CONFIRMATIONFORM) {
				getFileFromResult(data, "draw", sdE.ConfirmationFormList, "5");
			} else if (requestCode == TAKE_ACCEPTANCEPHOTO) {
				getFileFromResult(data, "take", sdE.AcceptancePhotoList, "4");
			} else if (requestCode == CHOOSE_ACCEPTANCEPHOTO) {
				getFileFromResult(data, "choose", sdE.AcceptancePhotoList, "4");
			} else if (requestCode == MANAGER_ACCEPTANCEPHOTO) {
				getFileFromResult(data, "manager", sdE.AcceptancePhotoList, "4");
			} else if (requestCode == TAKE_THIRDUNITPHOTO) {
				getFileFromResult(data, "take", sdE.ThirdUnitPhotoList, "6");
			} else if (requestCode == CHOOSE_THIRDUNITPHOTO) {
				getFileFromResult(data, "choose", sdE.ThirdUnitPhotoList, "6");
			} else if (requestCode == MANAGER_THIRDUNITPHOTO) {
				getFileFromResult(data, "manager", sdE.ThirdUnitPhotoList, "6");
			} else if (requestCode == AUDIO_THIRDUNITPHOTO) {
				getFileFromResult(data, "audio", sdE.ThirdUnitPhotoList, "6");
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void getFileFromResult(Intent data, String mode,
			List<PhotoE> photoList, String photoType) {
		// Mode "choose" appends one PhotoE per path, "manager" replaces the list with the
		// manager's edited list, and "take", "audio" and "draw" each add one file through the
		// shared step below.
		String file = null;
		if (mode.equals("take")) {
			file = mediaTaker.getFromTakePhoto(data);
		} else if (mode.equals("choose")) {
			for (String dataStr : data.getStringArrayListExtra("PhotoList")) {
				PhotoE photo = new PhotoE();
				photo.FileName = dataStr;
				photo.PhotoType = photoType;
				photoList.add(photo);
			}
		} else if (mode.equals("manager")) {
			// The list is cleared and refilled in place, because sdE holds this same list object.
			photoList.clear();
			photoList.addAll((ArrayList<PhotoE>) data
					.getSerializableExtra("PhotoList"));
		} else if (mode.equals("audio")) {
			file = mediaTaker.getFromAudio(activity, data);
		} else if (mode.equals("draw")) {
			file = data.getStringExtra("FilePath");
		}

		// Camera, audio and drawing results each yield at most one file. A null file adds nothing.
		if (file != null) {
			PhotoE photo = new PhotoE();
			photo.FileName = file;
			photo.PhotoType = photoType;
			photoList.add(photo);
		}

		// The thumbnail is refreshed with isSaveLocal false, so the newest file is shown from
		// local storage.
		if (photoType.equals("1")) {
			showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex, txvPhotoAnnex, "附件",
					false, false);
		} else if (photoType.equals("3")) {
			showPhoto(sdE.DealPhotoList, imvDealPhoto, tvxDealPhoto, "附件",
					false, false);
			// 完工时间
			Date takePhotoTime = (Date) data
					.getSerializableExtra("TakePhotoTime");
			// A deal photo sets the completion time to its capture time, and with it the work
			// hours, only when app setting 27 is 1 or 2 and a capture time was stamped.
			if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 1
					|| LocalStoreSingleton.getInstance().getAppSettingByIndex(
							27) == 2) {
				if (takePhotoTime != null) {
					setAccomplishTime(DataUtils.getDateStrFormat(
							takePhotoTime, "yyyy-MM-dd HH:mm"));
				}
			}
		} else if (photoType.equals("5")) {
			showPhoto(sdE.ConfirmationFormList, imvConfirmationForm,
					txvConfirmationForm, "附件", false, false);
			// Any new confirmation form sets the completion time to now and recomputes the work
			// hours.
			setAccomplishTime(DataUtils.getDateStrFormat(new Date(),
					"yyyy-MM-dd HH:mm"));
		} else if (photoType.equals("4")) {
			showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto,
					txvAcceptancePhoto, "验收", false, false);
		} else if (photoType.equals("6")) {
			showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto,
					txvThirdUnitPhoto, "上传（录音、截图）", false, false);
		}
	}

	private void showPhoto(final List<PhotoE> photoList, ImageView img,
			TextView txvPhoto, String photoTitle, boolean showNull,
			boolean isSaveLocal) {
		// The label shows the title with the list size, for example "附件(2)". Only the last photo
		// is drawn as the thumbnail.
		txvPhoto.setText(photoTitle + "(" + photoList.size() + ")");

		if (photoList != null && photoList.size() > 0) {
			PhotoE last = photoList.get(photoList.size() - 1);
			String imgURI = "";
			if (isSaveLocal) {
				// Online orders without local edits load the last photo from the server by ID.
				// Otherwise the file path is used.
				if (isOnLine && activity.bllOff.isEdit(ServiceID) == false) {
					imgURI = MenuUtils.GetImageUrlByID(last.ID);
				} else {
					imgURI = "file://" + last.FileName;
				}
			} else {
				// 仅有文件名时取本地默认目录
				if (last.FileName.indexOf("/") < 0
						&& last.FileName.indexOf("\\") < 0) {
					// A bare file name, with no slash or backslash, is resolved under the
					// "/BriraDor/" folder on external storage.
					imgURI = "file://"
							+ Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/BriraDor/"
							+ last.FileName;
				} else {
					imgURI = "file://" + last.FileName;
				}
			}

			// Audio and video files get a system icon on a light grey background instead of a
			// decoded image. lastIndexOf > 0 matches the extension anywhere after the first
			// character.
			if (last.FileName.lastIndexOf(".amr") > 0
					|| last.FileName.lastIndexOf(".m4a") > 0
					|| last.FileName.lastIndexOf(".mp3") > 0
					|| last.FileName.lastIndexOf(".wma") > 0) {
				img.setImageResource(android.R.drawable.presence_audio_busy);
				img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				img.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} else if (last.FileName.lastIndexOf(".3gp") > 0
					|| last.FileName.lastIndexOf(".mp4") > 0
					|| last.FileName.lastIndexOf(".wmv") > 0) {
				img.setImageResource(android.R.drawable.presence_video_busy);
				img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				img.setBackgroundColor(Color.parseColor("#EEEEEE"));
			} else {
				mImageLoader.displayImage(imgURI, img, options);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		} else {
			// An empty list shows the placeholder on bind (showNull true) and clears the image
			// after edits.
			if (showNull) {
				img.setImageResource(R.drawable.service_load_img);
			} else {
				img.setImageDrawable(null);
				img.setBackgroundColor(0);
			}
		}
	}

	private void getLocalPhoto(List<PhotoE> photoList, short PhotoFileKind) {
		// The query is a fragment appended by GetByQuery, filtered by this order's ID and one file
		// kind.
		String query = "and a.ClientTableID = " + ServiceID
				+ " and FileKind = " + PhotoFileKind;
		// Local rows are appended to the given list, which may already hold server photos.
		List<PhotoE> PhotoList = bPhotoSql.GetByQuery(query, rc);
		for (PhotoE p : PhotoList) {
			photoList.add(p);
		}
	}

	private void getPhotoUpload(List<PhotoE> toList, List<PhotoE> sourceList) {
		for (PhotoE p : sourceList) {
			// Only photos not yet uploaded (IsUpLoad 0) are collected. initPhoto marks server
			// photos with 1.
			if (p.IsUpLoad == 0) {
				toList.add(p);
			}
		}
	}

	public static ArrayList<PhotoE> initPhoto(ArrayList<PhotoE> list) {
		// Null becomes an empty list, so later size() checks and adds work. Every existing photo
		// is marked as uploaded.
		if (list == null) {
			list = new ArrayList<PhotoE>();
		}
		for (PhotoE pE : list) {
			pE.IsUpLoad = 1;
		}
		return list;
	}

	public static void savePhoto(final B_Photo_Sql bPhotoSql,
			final FileTask fileTask, final Long BusinessID,
			ServiceDetailE sdE, boolean withDownLoad, final Runnable onSuccess) {
		// Each photo is tagged with its file kind and this order's ID. The PhotoE objects are
		// changed in place.
		List<PhotoE> Files = new ArrayList<PhotoE>();
		addPhotoList(Files, BusinessID, (short) 50, sdE.ReportPhotoList);// 报修单照片
		addPhotoList(Files, BusinessID, (short) 55, sdE.PhotoAnnexList);// 接单附件
		addPhotoList(Files, BusinessID, (short) 60, sdE.DealPhotoList);// 处理附件
		addPhotoList(Files, BusinessID, (short) 666,
				sdE.ConfirmationFormList);// 满意度确认单
		addPhotoList(Files, BusinessID, (short) 51, sdE.AcceptancePhotoList);// 验收
		addPhotoList(Files, BusinessID, (short) 667, sdE.ThirdUnitPhotoList);// 第三方报告
		// With download, the server files are fetched first and the table is saved when the last
		// one finishes. An empty set runs onSuccess at once. Without download, the table is saved
		// immediately.
		if (withDownLoad) {
			if (Files.size() > 0) {
				photoThread(bPhotoSql, fileTask, BusinessID, Files, onSuccess);
			} else {
				if (onSuccess != null) {
					onSuccess.run();
				}
			}
		} else {
			// The kind list names all six file kinds written above.
			bPhotoSql.Save(Files, BusinessID, "50,55,60,666,51,667");
		}
	}

	private static void addPhotoList(List<PhotoE> Files, Long BusinessID,
			short fileKind, List<PhotoE> photoList) {
		// Null or empty lists add nothing.
		if (photoList != null && photoList.size() > 0) {
			for (PhotoE photo : photoList) {
				photo.FileKind = fileKind;
				photo.ClientTableID = BusinessID;
				Files.add(photo);
			}
		}
	}

	/**
	 * Downloads the files one at a time. Each pass fetches Files[index] on a worker thread.
	 * The follow-up step is posted to the main handler, so the list changes happen on
	 * the main thread. The next pass starts only after the previous download call returns.
	 * Each call starts its own chain at index 0, and the index is passed along per chain.
	 * For example, with 3 files it runs 0, 1, 2, then saves.
	 */
	private static void photoThread(final B_Photo_Sql bPhotoSql,
			final FileTask fileTask, final Long BusinessID,
			final List<PhotoE> Files, final Runnable OnSuccess) {
		photoThreadAt(bPhotoSql, fileTask, BusinessID, Files, OnSuccess, 0);
	}

	private static void photoThreadAt(final B_Photo_Sql bPhotoSql,
			final FileTask fileTask, final Long BusinessID,
			final List<PhotoE> Files, final Runnable OnSuccess, final int index) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread. The server URL comes from the photo's ID, and the file
				// is saved into localDir under its current name.
				String imgURL = MenuUtils.GetImageUrlByID(Files
						.get(index).ID);
				fileTask.download(Files.get(index).FileName, imgURL,
						localDir);
				// The follow-up is posted to the static main-thread handler, so the list changes
				// and the table save happen on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// After the download, the name becomes the full local path, so the saved
						// rows point at the downloaded files.
						Files.get(index).FileName = localDir + "/"
								+ Files.get(index).FileName;

						// Recurses with index + 1 until the last file, then saves all rows and
						// runs the callback. Example: with 2 files it runs 0, 1, then saves.
						if (index + 1 < Files.size()) {
							photoThreadAt(bPhotoSql, fileTask, BusinessID, Files,
									OnSuccess, index + 1);
						} else {
							bPhotoSql.Save(Files, BusinessID, "50,55,60,666,51,667");
							if (OnSuccess != null) {
								OnSuccess.run();
							}
						}
					}
				});
			}
		});
		thread.start();
	}

	private void deleteServiceCache() {
		// Removes the order, its process steps and the photo rows of all six file kinds from local
		// storage.
		activity.bllOff.deleteService(ServiceID, rc);
		activity.bllOff.deleteServiceProcess(ServiceID, rc);
		bPhotoSql.delete(ServiceID, (short) 50, rc);
		bPhotoSql.delete(ServiceID, (short) 55, rc);
		bPhotoSql.delete(ServiceID, (short) 60, rc);
		bPhotoSql.delete(ServiceID, (short) 666, rc);
		bPhotoSql.delete(ServiceID, (short) 51, rc);
		bPhotoSql.delete(ServiceID, (short) 667, rc);
	}

	private void runRunnableIsDoneFollow(long serviceId) {
		// The reply arrives as action "9992", where IsDone decides whether doAction runs.
		showLoadingMessage();
		BaseRequestBean<B_Service> BRB = new BaseRequestBean<B_Service>();
		BRB.t = new B_Service();
		BRB.Data = BRB.t.getIsDoneFollow(serviceId);
		mHttpTask.doRequest(BRB);
	}

	private void doAction() {
		// A failed acceptance on step "22" asks for confirmation and then submits as upgrade type
		// 1.
		if (isNowStep("22") == true && sdE.AcceptanceResult == 0
				&& sdE.ActionFlag != 1) { // 验收不合格
			showConfirmDialog("提醒", "验收不合格时，提交后会升级流程，确定要提交吗？",
					new BaseFragment.OnDialogListener() {
						@Override
						public void confirm() {
							sdE.UpgradeType = 1; // 升级
							sdE.UpgradeServiceTypeID = 0L;
							doUpload();
						}

						@Override
						public void cancel() {
						}
					});

		} else if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())
				&& isNowStep("9") == true && sdE.Satisfaction > 3
				&& sdE.ActionFlag != 1) {// 满意度回访
			// The pop-up's choice returns through runRunnableUpgrade, which either uploads or
			// first asks for a type.
			serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
		} else if (!"197".equals(LocalStoreSingleton.getInstance()
				.getCompanyID())
				&& isNowStep("9") == true && sdE.BackResult == 1
				&& sdE.Satisfaction >= 3 && sdE.ActionFlag != 1) {
			// 满意度回访
			serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
		} else {
			// Everything else submits without an upgrade.
			sdE.UpgradeType = 0; // 不升级
			sdE.UpgradeServiceTypeID = 0L;
			doUpload();
		}
	}

	private void bindNormalDateTime(TextView TextView, String dateStr) {
		// Null or empty strings, and dates whose getYear() is 8099, show as empty text. Everything
		// else is shown in the normal date-time format.
		TextView.setText(!TextUtils.isEmpty(dateStr)
				&& DataUtils.getDate(dateStr).getYear() != 8099 ? DataUtils
				.getDateTimeFormatNormal(dateStr) : "");
	}

	private void selectDateTime(String date, long minDate, long nowDate,
			OnDateSetListener onDate) {
		Date d = null;
		// The picker starts at the given date unless it is null or has that same getYear() value,
		// in which case it starts at now.
		if (date != null && DataUtils.getDate(date).getYear() != 8099) {
			d = DataUtils.getDate(date);
		} else {
			d = new Date();
		}
		// The minimum is lowered by 60,000 ms (one minute). Example: a minimum of 10:00 becomes
		// 09:59.
		DateTimerWheelPicker.showDateTimePicker(getActivity(), "请选择",
				d.getTime(), minDate - (1 * 60 * 1000), nowDate, onDate);
	}

	private void gotoDelayDaysDetail() {
		Intent intent = new Intent(activity, ServiceDelayDaysActivity.class);
		intent.putExtra("ServiceID", ServiceID);
		// The delay screen allows changes only while handling step "1" is current.
		intent.putExtra("IsNow", isNowStep("1"));
		startActivityForResult(intent, ADD_DELAY_DAY);
	}

	private void bindDelayDays() {
		// Both delay labels show the same value, for example 3 as "3天". Zero or less shows empty
		// text.
		txvDelayDays_mode1.setText(sdE.DelayDays > 0 ? sdE.DelayDays + "天" : "");
		txvDelayDays_mode2.setText(sdE.DelayDays > 0 ? sdE.DelayDays + "天" : "");
	}

	private void setAccomplishTime(String date) {
		// Keeps the completion text, sdE and the work hours in sync, using the arrival time
		// currently shown.
		txvAccomplishTime.setText(date);
		sdE.AccomplishTime = DataUtils.getDateTimeStr(date);
		sdE.WorkHour = getWorkHour(txvArriveDate.getText().toString(),
				txvAccomplishTime.getText().toString());
		edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 1));
	}

	private void setActionEnable(boolean actionEnable) {
		// The grey, non-clickable state lasts from the submit click until the follow-up reply or a
		// request failure.
		if (actionEnable) {
			txvAction.setBackgroundColor(Color.parseColor("#f4700b"));
			txvAction.setClickable(true);
		} else {
			txvAction.setBackgroundColor(Color.parseColor("#999999"));
			txvAction.setClickable(false);
		}
	}

}

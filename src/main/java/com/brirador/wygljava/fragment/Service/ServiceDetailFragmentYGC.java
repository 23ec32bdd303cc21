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

public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    /**
     * Request codes for the order-type choice and reclassification screens; they must not collide
     * with the smaller request codes declared below.
     */
    private static final int CHOOSE_ORDER_TYPE = 10001;
    private static final int RECLASSIFIED_RESULT = 11111;

    /**
     * Photo category keys as strings; each pairs with the kind value of the same suffix below.
     */
    public static final String typePhotoAnnex = "1";
    public static final String typeReportPhoto = "2";
    public static final String typeDealPhoto = "3";
    public static final String typeAcceptancePhoto = "4";
    public static final String typeConfirmationForm = "5";
    public static final String typeThirdUnitPhoto = "6";

    /**
     * Numeric kinds for the same photo categories, matched by suffix to the type strings above;
     * they are shorts, so any new kind must stay within short range.
     */
    public static final short kindPhotoAnnex = 55;
    public static final short kindReportPhoto = 50;
    public static final short kindDealPhoto = 60;
    public static final short kindAcceptancePhoto = 51;
    public static final short kindConfirmationForm = 666;
    public static final short kindThirdUnitPhoto = 667;
    /**
     * Request codes for results returned to this fragment; each must be unique among all codes in
     * this class, including the two static ones above.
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
    /**
     * The PRE variants reuse the base code with a trailing 1, 15 becoming 151 and 18 becoming 181,
     * to tell the pre-handling photo flow apart.
     */
    private final int TAKE_PHOTOANNEX_PRE = 151;
    private final int CHOOSE_PHOTOANNEX_PRE = 181;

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
     * Step codes are compared as strings, and the number in each name matches its value, for
     * example STEP_SHENHE_21 holds "21".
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
     * Static, so the handler and photo index are shared by every instance of this fragment in the
     * process rather than reset per screen.
     */
    private static Handler handler = new Handler();
    private static int photoIndex = 0;
    /**
     * Built once when the class loads, from the external storage root plus the fixed
     * "/BriraDor/Service" folder.
     */
    private static String localDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/BriraDor/Service";

    private ServiceDetail activity;
    private long ServiceID;
    private int UpgradeType;
    private boolean isOnLine;
    private boolean isHd;
    private boolean isLvDiQuan;
    public ServiceDetailE sdE;

    /**
     * Index order matters: a build-reason position of 0, 1 or 2 picks the label at that index.
     */
    public static final String[] arrBuildReason = new String[]{"物业", "第三方", "业主"};

    EditText etCheckResult;
    private RatingBar rtbSatisfaction, rtbAttitude;

    private int IsCanBackTo, IsCanCancel, IsCanTransfer;
    private boolean isDisableFeedback;

    Unbinder mUnBinder;
    private B_Photo_Sql bPhotoSql;
    private DisplayImageOptions options;
    private MediaTaker mediaTaker;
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
    private String mReclassifiedName;
    /**
     * -1 means no reclassification has been chosen yet.
     */
    private long mReclassifiedId = -1L;

    private LinearLayout lnlStep1_mode1, lnlStep1_mode2;
    private ToggleButton tglTimeliness, tglAcceptanceResult;
    private ToggleButton tgbSiteSurvey, tgbThirdUnit;

    private ServiceUpgradePopWindow serviceUpgradePopWindow;
    private ServiceDetailPopWindow serviceDetailPopWindow;

    private EditText edtWorkHour;

    private int animDuration = 300;
    /**
     * Each flag records whether the section for that step code is currently expanded; all start
     * collapsed.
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
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    private ReturnCodeE rc = new ReturnCodeE();
    private int FILE_KIND = 10;
    private B_Service bllOn = new B_Service();
    private ServiceE sE;
    private ServiceStepNowE ssnE;
    public ServiceWXE serviceWXE = new ServiceWXE();

    private List<DataDicE> lstDdE = new ArrayList<DataDicE>();
    private TranslateAnimation mShowAction, mHiddenAction;
    private boolean isJD = false;
    private List<ServiceStepNowE> lstSsnE = new ArrayList<ServiceStepNowE>();

    private FileTask fileTask;
    private LocationClient mLocationClient;//百度地图定位
    private LocationE locationE;
    private boolean isYGCBackResult = false;
    /**
     * -1 marks the leaf state as not yet known.
     */
    private int isLeaf = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is not attached here; the fragment manager adds it to the container,
        // so attaching it as well would fail on a view that already has a parent.
        View view = inflater.inflate(R.layout.basic_viewpager_service_detail_1_ygc, container, false);
        // Binding must come before initView and the listener setup so any annotated fields are
        // filled before they are read; the returned Unbinder is kept so onDestroyView can release
        // the views.
        mUnBinder = ButterKnife.bind(this, view);
        // The cast assumes this fragment is only ever hosted by ServiceDetail; any other host
        // activity throws ClassCastException here.
        activity = (ServiceDetail) getActivity();
        // The online flag is copied once at creation, so a later change on the activity is not
        // seen until the view is rebuilt.
        isOnLine = activity.isOnLine;
        // The company ID is compared by calling equals on the stored value, so a null ID from the
        // singleton throws here rather than yielding false.
        isLvDiQuan = LocalStoreSingleton.getInstance().getCompanyID().equals("167");
        isHd = GlobalApplication.getInstance().isPackageHengDa(getContext());
        bPhotoSql = new B_Photo_Sql(activity);
        // The file task shares mHttpTask from the base upload fragment, so that task must already
        // exist when the view is created.
        fileTask = new FileTask(activity, mHttpTask);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.service_load_img)
                .showImageOnLoading(R.drawable.service_load_img)//设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.service_load_img).build();// 设置图片Uri为空或是错误的时候显示的图片
        // Order matters: views are looked up first, then data is loaded into them, and only then
        // are click handlers attached, so no handler can fire against an unfilled view.
        initView(view);
        initData();
        listenerLay();
        listenerToolBar();
        listenerDoStep();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The base class runs its teardown first, then the ButterKnife bindings are released so
        // the fragment holds no reference to the destroyed view hierarchy.
        super.onDestroyView();
        // The null check covers a view that was destroyed before binding finished.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }
}

/*
 * Hosts the app's home screen: a four-page ViewPager kept in step with a bottom RadioGroup, with
 * tab labels and icons chosen by package flavour and an app setting. On start and on each resume
 * it sends server requests through mHttpTask (push setting, H5 address, version and clock check,
 * update notice). onHttpSuccess routes each reply by its action code. Work-menu taps go through
 * gotoWorkDetail, which maps a MenuID to an index and then to a screen, SDK page or web view.
 * Screens that need a precinct first open SettingPrecinctActivity, and onActivityResult reopens
 * the intended screen. Scanned codes are routed by gotoCheck.
 */
package com.brirador.wygljava.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.hd.patrolsdk.sdk.AccountInfo;
import com.hd.patrolsdk.sdk.PatrolSDK;
import com.hd.patrolsdk.sdk.permission.JobPermission;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.FileProvider7;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.arrears.ArrearsActivity;
import com.brirador.wygljava.activity.assetsCheck.AssetsCheckActivity;
import com.brirador.wygljava.activity.assetsCheck.AssetsScanResultActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseMainActivity;
import com.brirador.wygljava.activity.audit.AuditMainActivity;
import com.brirador.wygljava.activity.charge.ChargeMainActivity;
import com.brirador.wygljava.activity.charge.ChargeWebViewActivity;
import com.brirador.wygljava.activity.dailyReport.dailyReportActivity;
import com.brirador.wygljava.activity.emptyHouseInspect.EmptyHouseInspectActivity;
import com.brirador.wygljava.activity.equip.EquipInfo;
import com.brirador.wygljava.activity.equip.EquipInspectDesk;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanList;
import com.brirador.wygljava.activity.equip.EquipMaintainRecheckList;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInfo;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInspectDesk;
import com.brirador.wygljava.activity.equipBuild.EquipBuildMaintainPlanList;
import com.brirador.wygljava.activity.equipBuild.EquipBuildMaintainRecheckList;
import com.brirador.wygljava.activity.familyRelationsReport.FamilyReportListActivity;
import com.brirador.wygljava.activity.fitmentInspect.FitmentInspectActivity;
import com.brirador.wygljava.activity.hospital.LCHospitalAuthenticationActivity;
import com.brirador.wygljava.activity.importantInfoReport.ImportantInfoListActivity;
import com.brirador.wygljava.activity.maintain.MaintainListActivity;
import com.brirador.wygljava.activity.maintenanceVisaSheet.MaintenanceVisaSheetMainActivity;
import com.brirador.wygljava.activity.matter.MatterFlowTodo;
import com.brirador.wygljava.activity.matter.MatterTodo;
import com.brirador.wygljava.activity.meterRead.MeterReadActivity;
import com.brirador.wygljava.activity.meterRead.ProjectMeterReadActivity;
import com.brirador.wygljava.activity.my.RFIDSettingActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.activity.my.UserLoignMenuActivity;
import com.brirador.wygljava.activity.outManagement.OutManagementListActivity;
import com.brirador.wygljava.activity.parkingInspect.ParkingInspectActivity;
import com.brirador.wygljava.activity.quality.HXQualityCheckActivity;
import com.brirador.wygljava.activity.quality.HXQualityMainActivity;
import com.brirador.wygljava.activity.quality.QualityItems;
import com.brirador.wygljava.activity.quality.QualityMainActivity;
import com.brirador.wygljava.activity.qualityReCheck.QualityReCheckList;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordMainNewActivity;
import com.brirador.wygljava.activity.service.ServiceList;
import com.brirador.wygljava.activity.signIn.SignMainActivity;
import com.brirador.wygljava.activity.task.HXTaskAddAndModifyActivity;
import com.brirador.wygljava.activity.task.HXTaskDesk;
import com.brirador.wygljava.activity.trace.TracingActivity;
import com.brirador.wygljava.activity.undertake.UndertakeInspectionActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseMainActivity;
import com.brirador.wygljava.activity.work.OwnerQueryActivity;
import com.brirador.wygljava.activity.yazhushou.YazhushouLoginActivity;
import com.brirador.wygljava.activity.yazhushou.YazhushouQrCodeActivity;
import com.brirador.wygljava.adapter.MainActivityOfStateAdapter;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.data.bean.system.B_GetUpdateInfo;
import com.brirador.wygljava.agent.data.bean.work.BWorkInfo;
import com.brirador.wygljava.agent.data.bean.work.VisitorBean;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FineReportHelper;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.helper.YaZhuShouHelper;
import com.brirador.wygljava.agent.util.BaiduFaceUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.util.trace.TraceOperateUtil;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.house.CheckHouseProgressActivity;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.mvpmodule.bleOpenDoor.BleDoorListActivity;
import com.brirador.wygljava.mvpmodule.houseReview.HouseReviewActivity;
import com.brirador.wygljava.mvpmodule.houseVisit.HouseVisitActivity;
import com.brirador.wygljava.views.basic_views.SpecialMessageDialog;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.brirador.wygljava.weex.Weex;
import com.soldatix.saoma.MipcaActivityCapture;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseActionBarActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private final String TAG = "MainActivity";

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null before the screen is
	 * created and after it is destroyed.
	 */
	private static MainActivity instance;

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the pending screen apart
	 * only by these values, so each must stay distinct.
	 */
	private final int MATTER_QRCODE_SCAN = 10;
	private final int VISITOR_QRCODE_SCAN = 11;
	private final int ACTIVITY_FITMENT_INSPECT = 101;
	private final int ACTIVITY_EMPTY_HOUSE_INSPECT = 102;
	private final int ACTIVITY_METER_READ = 103;
	private final int ACTIVITY_METER_READ_2 = 1031;
	private final int ACTIVITY_PARKING_INSPECT = 104;
	private final int ACTIVITY_QUALITY = 105;
	private final int ACTIVITY_QUALITY_HX = 1051;
	private final int ACTIVITY_CHARGE_MAIN = 106;
	private final int ACTIVITY_OWNER_QUERY = 107;
	private final int EQUIP_QUERY = 108;
	private final int ACTIVITY_SERVICDE = 109;
	private final int ACTIVITY_ARREARS = 110;
	private final int ACTIVITY_ASSETSWAREHOUSE = 111;
	private final int ACTIVITY_HOUSE_VISIT = 112;
	private final int ACTIVITY_BUILD_QUERY = 113;
	private final int ACTIVITY_HOUSE_REVIEW = 114;
	private final int ACTIVITY_BLE_OPEN_DOOR = 115;
	private final int ACTIVITY_CHARGE_WEBVIEW = 120;
	private final int MAINTENANCEVISASHEET = 121;

	private int aidInt;
	/**
	 * Numeric ID parsed from a scanned code in gotoCheck; gotoEquip, gotoEquipBuild and gotoAssets
	 * each send the latest value, so it must be set just before them.
	 */
	private long aidLong;
	/**
	 * Saved by menu case 15 before the precinct picker opens, because onActivityResult has no
	 * access to the menu item; read back under ACTIVITY_CHARGE_WEBVIEW.
	 */
	private String JLCXURL = "";// 集团缴费查询
	/**
	 * Filled only by a "2552" reply with a non-empty Value; menu case 55 opens whatever it holds
	 * at tap time.
	 */
	private String LvTuURL=""; //H5地址

	/**
	 * Package-flavour flag read once in initData; when true, the PeiHu tab layout replaces the
	 * setting-driven one.
	 */
	private boolean isPeiHu;
	private ViewPager viewPager;
	/**
	 * Position in this list is the ViewPager page index: onCheckedChanged uses indexOf to turn a
	 * button ID into a page, and onPageSelected uses get to turn a page back into a button.
	 */
	private List<Integer> lstRadioButton = Arrays.asList(R.id.bottombtn_matter, R.id.bottombtn_work,
			R.id.bottombtn_colleague, R.id.bottombtn_my);
	/**
	 * Counts fragments as they attach; onAttachFragment uses its value before the increment to
	 * pick which fragments become listeners.
	 */
	public int n = 0;

	private MainActivityOfStateAdapter adapter;

	/**
	 * Built lazily on the first unrecognised scan and then reused; only the message is replaced on
	 * later calls.
	 */
	private AlertDialog.Builder builderClipboard;
	/**
	 * Taken from the fragments attached first (count 0) and fourth (count 3); notified from
	 * onCheckedChanged when page 0 or page 3 is chosen.
	 */
	private OnMainListener mainListener0, mainListener;

	private ClipboardManager clipboardManager;

	private LinearLayout lnlTakePhoto, lnlPhotoEmpty;

	private RadioGroup mRadioGroup;

	/**
	 * Gate checked in onNewIntent so the conflict handling runs only while this is false.
	 */
	private boolean isConflictDialogShow = false; // 如果有显示验证冲突dialog
	private AlertDialog.Builder conflictBuilder;
    private HttpUtils http;
    /**
     * Handle of the running APK download; the restart button in showCommitDialog cancels it before
     * starting a new download.
     */
    private HttpHandler httphandler;
	private AlertDialog.Builder adbDownLoad;
	/**
	 * adDownLoad is replaced by each showCommitDialog call, and the download callbacks write
	 * progress into it and dismiss it; adTimeError tracks the single clock-error dialog.
	 */
	private AlertDialog adDownLoad, adTimeError;
	/**
	 * Set in the download's onStart and cleared on failure; onHttpFailure checks it so a "-998"
	 * code is treated as a conflict only while a download is under way.
	 */
	private boolean	isDownLoading = false;
	/**
	 * Cleared by compareVersion, so the update prompt is offered at most once per activity
	 * instance even though onResume asks for the version every time.
	 */
	private boolean isCheckVersion = true;
	/**
	 * Latest version record from a "4010" reply; the restart-download button reads it to download
	 * again.
	 */
	private BVersionInfo vInfo;

	/**
	 * Set by startRepair (0, 1 or 2) and passed to ServiceList as extra_repair_type once the
	 * precinct picker returns.
	 */
	private int mRepairType = 0; //0,未指定 1,投诉,2报修
	private boolean isLvCheng;

    /**
     * Its execute is called on every onResume.
     */
    private SpecialMessageDialog specialMessageDialog;// 红点提示

	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * The switch tests n before it is incremented, so the first attached fragment becomes
	 * mainListener0 and the fourth becomes mainListener; all other attach counts are ignored. A
	 * fragment in one of those two slots that does not implement OnMainListener makes the cast
	 * fail, and the catch rethrows it as a ClassCastException naming this activity.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		try {
			switch (n++){
				case 0:
					mainListener0 = (OnMainListener) fragment;
					break;
				case 3:
					mainListener = (OnMainListener) fragment;
					break;
			}
		} catch (Exception e) {
			throw new ClassCastException(toString() + " must implementOnMainListener");
		}
	}

	/**
	 * The layout must be set before initView looks up views, and initView must run before
	 * initData, which changes the visibility and text of those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;

		initView();

		initData();
	}

	/**
	 * Wires the pager to its adapter and to this class as page listener, links the bottom bar to
	 * this class as checked listener, and may show a one-time login-option prompt.
	 */
	private void initView() {
		lnlTakePhoto = (LinearLayout) findViewById(R.id.lnlTakePhoto);
		lnlPhotoEmpty = (LinearLayout) findViewById(R.id.lnlPhotoEmpty);

		viewPager = (ViewPager) findViewById(R.id.content_frame_pager);

		FragmentManager manager = getSupportFragmentManager();
		adapter = new MainActivityOfStateAdapter(manager, this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// With four pages, a limit of 3 keeps every page retained once created, so switching tabs
		// does not destroy pages.
		viewPager.setOffscreenPageLimit(3);

		mRadioGroup = (RadioGroup) this.findViewById(R.id.bottombar);
		mRadioGroup.setOnCheckedChangeListener(this);

		specialMessageDialog = new SpecialMessageDialog(this);
		// Shown only for the MD flavour on the first login. The flag is cleared as soon as the
		// dialog is shown, whichever button is pressed, so the question is asked once. "是" opens
		// UserLoignMenuActivity; "否" just closes the dialog.
		if(GlobalApplication.getInstance().isPackageMD(MainActivity.this)&&LocalStoreSingleton.getInstance().getIsFirstLogin()){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("是否需要开启指纹登录和手势登录功能")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent1=new Intent(MainActivity.this, UserLoignMenuActivity.class);
							startActivity(intent1);
						}
					})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			AlertDialog dialog2 = builder.create();
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
			LocalStoreSingleton.getInstance().storeIsFirstLogin(false);
		}
	}

	/**
	 * Reads the flavour flags, applies visibility and tab styling, then starts the H5-address
	 * fetch, replays the launch intent and sends the push setting before initialising the face
	 * library.
	 */
	private void initData() {

		isPeiHu = GlobalApplication.getInstance().isPackagePH(MainActivity.this);
		isLvCheng = GlobalApplication.getInstance().isPackageLvCheng(MainActivity.this);

		// A stored value of 1 shows both the take-photo bar and its spacer; any other value hides
		// both.
		if (LocalStoreSingleton.getInstance().getIsShowStartTask() == 1) {
			lnlTakePhoto.setVisibility(View.VISIBLE);
			lnlPhotoEmpty.setVisibility(View.VISIBLE);
		} else {
			lnlTakePhoto.setVisibility(View.GONE);
			lnlPhotoEmpty.setVisibility(View.GONE);
		}
		
		if (isPeiHu) {
			initPeiHuView();
		} else {
			// App setting 25 picks the tab style: 0 and 1 give the older look, 2 the newer one,
			// and any other value leaves the layout's own tabs untouched.
			int iteration = LocalStoreSingleton.getInstance().getAppSettingByIndex(25);
			switch (iteration) {
				case 0:
					initOld2017View();
					break;
				case 1:
					initOld2017View();
					break;
				case 2:
					initNew2018View();
					break;
			}
		}

		if (isLvCheng)
			runRunnableGetH5Url(); //获取H5地址

		// Passing the launch intent through onNewIntent handles a "conflict" flag given at launch
		// the same way as one that arrives later.
		onNewIntent(this.getIntent());
		setPushNotify(); // 处理通知
		initFaceLib();  //初始化人脸库
	}

	/**
	 * Renames only the first two tabs and swaps all four icons to the older drawables; the last
	 * two labels keep the layout text.
	 */
	private void initOld2017View() {
		((RadioButton) this.findViewById(lstRadioButton.get(0))).setText("要事");
		((RadioButton) this.findViewById(lstRadioButton.get(1))).setText("工作");

		Drawable drawableData = getResources().getDrawable(R.drawable.bottombar_tab_remind_selector_old);
		Drawable drwablePro = getResources().getDrawable(R.drawable.bottombar_tab_work_selector_old);
		Drawable drawablePublish = getResources().getDrawable(R.drawable.bottombar_tab_colleague_selector_old);
		Drawable drwableEstate = getResources().getDrawable(R.drawable.bottombar_tab_my_selector_old);

		((RadioButton) this.findViewById(lstRadioButton.get(0))).setCompoundDrawablesWithIntrinsicBounds(null, drawableData, null, null);
		((RadioButton) this.findViewById(lstRadioButton.get(1))).setCompoundDrawablesWithIntrinsicBounds(null, drwablePro, null, null);
		((RadioButton) this.findViewById(lstRadioButton.get(2))).setCompoundDrawablesWithIntrinsicBounds(null, drawablePublish, null, null);
		((RadioButton) this.findViewById(lstRadioButton.get(3))).setCompoundDrawablesWithIntrinsicBounds(null, drwableEstate, null, null);
	}

	/**
	 * Changes icons only, so all four labels keep the layout text.
	 */
	private void initNew2018View() {
		Drawable drawableData = getResources().getDrawable(R.drawable.bottombar_tab_remind_selector);
		Drawable drwablePro = getResources().getDrawable(R.drawable.bottombar_tab_work_selector);
		Drawable drawablePublish = getResources().getDrawable(R.drawable.bottombar_tab_colleague_selector);
		Drawable drwableEstate = getResources().getDrawable(R.drawable.bottombar_tab_my_selector);

		((RadioButton) this.findViewById(lstRadioButton.get(0))).setCompoundDrawablesWithIntrinsicBounds(null, drawableData, null, null);
		((RadioButton) this.findViewById(lstRadioButton.get(1))).setCompoundDrawablesWithIntrinsicBounds(null, drwablePro, null, null);
		((RadioButton) this.findViewById(lstRadioButton.get(2))).setCompoundDrawablesWithIntrinsicBounds(null, drawablePublish, null, null);
		((RadioButton) this.findViewById(lstRadioButton.get(3))).setCompoundDrawablesWithIntrinsicBounds(null, drwableEstate, null, null);
	}

	/**
	 * Only the take-photo bar is hidden here; lnlPhotoEmpty keeps the visibility chosen in
	 * initData. All four tabs are renamed and given the current drawables.
	 */
	private void initPeiHuView() {

		lnlTakePhoto.setVisibility(View.GONE);

		((RadioButton) this.findViewById(lstRadioButton.get(0))).setText("订单");
		((RadioButton) this.findViewById(lstRadioButton.get(1))).setText("统计");
		((RadioButton) this.findViewById(lstRadioButton.get(2))).setText("护工");
		((RadioButton) this.findViewById(lstRadioButton.get(3))).setText("我的");

		Drawable drawableData = getResources().getDrawable(R.drawable.bottombar_tab_remind_selector);
		Drawable drwablePro = getResources().getDrawable(R.drawable.bottombar_tab_work_selector);
		Drawable drawablePublish = getResources().getDrawable(R.drawable.bottombar_tab_colleague_selector);
		Drawable drwableEstate = getResources().getDrawable(R.drawable.bottombar_tab_my_selector);

		((RadioButton) this.findViewById(lstRadioButton.get(0))).setCompoundDrawablesWithIntrinsicBounds(null, drawableData, null, null);
		((RadioButton) this.findViewById(lstRadioButton.get(1))).setCompoundDrawablesWithIntrinsicBounds(null, drwablePro, null, null);
		((RadioButton) this.findViewById(lstRadioButton.get(2))).setCompoundDrawablesWithIntrinsicBounds(null, drawablePublish, null, null);
		((RadioButton) this.findViewById(lstRadioButton.get(3))).setCompoundDrawablesWithIntrinsicBounds(null, drwableEstate, null, null);
	}


	/**
	 * 初始化人脸库
	 */
	private void initFaceLib(){
		FaceSDKManager.getInstance().initialize(this, "YOUR_FACE_LICENSE_ID", "idl-license.face-android");
		// The token request is asynchronous. A JSON reply holding an "error" key only logs
		// error_description; any other reply stores access_token in the face helper's shared
		// static token. A transport failure is ignored, so the token keeps its previous value.
		BaiduFaceUtils.getInstance().getAuth(new BaiduFaceUtils.HttpCallBacklistener() {
			@Override
			public void onFaceHttpSuccess(Integer code, ResponseInfo<String> data) {
				JSONObject resultObject = JSON.parseObject(data.result);
				if (resultObject.containsKey("error")) {
					LogUtils.d(resultObject.getString("error_description"));// 获取 error_description 的值
				} else {
					BaiduFaceUtils.token = resultObject.getString("access_token");
				}
			}

			@Override
			public void onFaceHttpFailure(Integer code, HttpException e, String bug) {}
		});
	}

	/**
	 * Sends a query for upgrade-log rows whose estimateUPDate is later than the server's current
	 * time, highest ID first; the "100000" handling in onHttpSuccess uses only the first row it
	 * gets.
	 */
	private void runRunnableGetUpdateInfo() {
		BaseRequestBean<B_GetUpdateInfo> bean1 = new BaseRequestBean<B_GetUpdateInfo>();

		B_GetUpdateInfo b = new B_GetUpdateInfo();
		bean1.t = b;
		bean1.Data = b.getUpdateInfo("select * from System_UpgradeLog where estimateUPDate>GETDATE() order by ID desc");
		mHttpTask.doRequest(bean1, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static flag is cleared once the notice has been shown, so later resumes stop asking
		// for it.
		if (LocalStoreSingleton.IS_NEED_GETUPDATEINFO_TIP)
			runRunnableGetUpdateInfo(); // 检查更新提示

		// The listener is set again on each resume; it opens the task-creation screen.
		lnlTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MainActivity.this, HXTaskAddAndModifyActivity.class);
				startActivity(intent);
			}
		});

		// App版本检测
		checkVersionandTime(mHttpTask, false);


        // Triggered on every resume, so it runs again each time the user returns to this screen.
        specialMessageDialog.execute();
	}

	/**
	 * Acts only when the intent carries conflict=true and the gate flag is false; it then calls
	 * showConflictDialog and exits the trace component. initData and onHttpFailure also call this
	 * method directly with intents they build.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
			showConflictDialog();

			TraceOperateUtil.getInstance(MainActivity.this).exit();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Public so other screens can trigger the check with their own HttpTask; isReload=true shows
	 * the loading indicator first. The reply is processed in the "4010" branch of onHttpSuccess.
	 */
	public void checkVersionandTime(HttpTask mHttpTask, boolean isReload) {

		if (isReload)
			showLoadingMessage();

		BaseRequestBean<BVersionInfo> bean = new BaseRequestBean<BVersionInfo>();
		BVersionInfo v = new BVersionInfo();
		bean.t = v;
		bean.Data = v.getReqData(this, LocalStoreSingleton.VersionKey);
		mHttpTask.doRequest(bean, false);
	}

	/**
	 * Sends the locally stored push-notification preference so the server matches the device
	 * setting.
	 */
	private void setPushNotify() {
		BaseRequestBean<BMessageCenter> bean = new BaseRequestBean<BMessageCenter>();
		BMessageCenter b = new BMessageCenter();
		bean.t = b;
		bean.Data = b
				.setIsPushNotify(LocalStoreSingleton.getInstance()
						.getIsPushNotify());
		mHttpTask.doRequest(bean, false);
	}

	/**
	 * Builds a message-center request for the unread count and sends it through the shared
	 * HttpTask.
	 */
	private void runRunnableGetUnReadCount() {
		BaseRequestBean<BMessageCenter> bean = new BaseRequestBean<BMessageCenter>();
		BMessageCenter b = new BMessageCenter();
		bean.t = b;
		bean.Data = b.setMessageUnReadedCount();
		mHttpTask.doRequest(bean, false);
	}

	/**
	 * 获取H5地址
	 */
	private void runRunnableGetH5Url() {
		BaseRequestBean<BWorkInfo> bean = new BaseRequestBean<BWorkInfo>();

		BWorkInfo b = new BWorkInfo();
		bean.t = b;
		bean.Data = b.getH5Url();
		mHttpTask.doRequest(bean);
	}

	/**
	 * Turns the checked button into a page index by its list position and shows that page. Only
	 * page 3 notifies mainListener and only page 0 notifies mainListener0, each when it is
	 * attached. For example, bottombtn_colleague gives index 2 and notifies neither.
	 */
	@Override
	public void onCheckedChanged(RadioGroup arg0, int id) {
		int pageIndex = lstRadioButton.indexOf(id);

		viewPager.setCurrentItem(pageIndex);
		if (pageIndex == 3) {
			if (mainListener != null)
				mainListener.onMainAction();
		}
		if (mainListener0 != null) {
			if(pageIndex == 0)
				mainListener0.onMainAction();
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	/**
	 * Checking the matching button fires onCheckedChanged, so a swipe to page 0 or 3 also reaches
	 * the listeners; setCurrentItem there targets the page already shown.
	 */
	@Override
	public void onPageSelected(int i) {
		RadioButton rb = (RadioButton) this.findViewById(lstRadioButton.get(i));
		rb.setChecked(true);
	}

	/**
	 * 用来监听手机上的返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			moveTaskToBack(false);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the static reference before the base teardown, so getInstance stops returning a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	/**
	 * Handles each reply by its action code; the branches test different codes, so at most one of
	 * them runs for a given reply.
	 */
	@Override
	public void onHttpSuccess(BaseResponseData result, String action) {
		super.onHttpSuccess(result, action);

		if (action.equals("4010")) {// 检查版本
			vInfo = (BVersionInfo) result.record;
			if (vInfo != null) {

				// 时间校验
				if (vInfo.ServerDatetime != null && !vInfo.ServerDatetime.equals("")) {

					Date serverDate = DataUtils.getDate(vInfo.ServerDatetime);
					Date localDate = new Date();

					// The difference is taken as an absolute value and truncated to whole minutes.
					// Example: a server time of 10:00:00 against a local 11:09:59 gives 4,199,000
					// ms, which becomes 69 minutes and passes; a local 11:10:00 gives 70 and opens
					// the error dialog.
					long diff = Math.abs(serverDate.getTime()
							- localDate.getTime());

					int diffMinute = (int) (diff / 60000.0);
					if (diffMinute < 70 && diffMinute > -70) {

						// A clock that is back in range closes any clock-error dialog still on
						// screen.
						if (adTimeError != null) {
							adTimeError.dismiss();
							adTimeError = null;
						}

						if (isCheckVersion)
							compareVersion(MainActivity.this, vInfo, null);
					} else {
						showTimeErrorDialog(MainActivity.this, vInfo.ServerDatetime);
					}
				} else {
					if (isCheckVersion)
						compareVersion(MainActivity.this, vInfo, null);
				}
			}
		}

		// An empty or missing list ends the method here; the later branches test other action
		// codes, so nothing else is skipped.
		if (action.equals("100000")) {
			List<JSONObject> list = result.Record;
			if (list == null || list.isEmpty())
				return;

			// Only the first row matters, matching the highest-ID-first order of the query.
			final B_GetUpdateInfo b = JSONObject.parseObject(list.get(0).toString(), B_GetUpdateInfo.class);
			Log.d("OMG", b.estimateUPDate + " ----  " + b.RemindMessage);
			if (b.estimateUPDate != null) {

				try {
					// The date must use the slash format with seconds; a string that does not
					// parse is caught and logged, and no notice is shown.
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					Date resultDate = sdf.parse(b.estimateUPDate);

					// Only a planned update still in the future produces the notice.
					if (resultDate.getTime()> Calendar.getInstance().getTime().getTime()) {
						// The dialog is shown on the UI thread. The static flag is cleared only
						// after the dialog has been created, so a failed attempt is retried on the
						// next resume. "<br />" tags become newlines, and the dialog cannot be
						// cancelled and has a single confirm button.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showCommitDialog("提示", b.RemindMessage.replace("<br />", "\n"), null, "确定", true, MainActivity.this);
								LocalStoreSingleton.IS_NEED_GETUPDATEINFO_TIP = false;
							}
						});
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		}

		if (action.equals("2552")) {// H5地址
			BWorkInfo b = (BWorkInfo) result.record;
			// Null or empty values keep the previous LvTuURL.
			if (b != null && b.Value != null  && !b.Value.equals("")){
				LvTuURL = b.Value;
			}
		}

		// Closes the loading dialog before checking the result. Code "00000" opens Data as a web
		// page titled 访客授权, "00001" and "00002" toast Message, and other codes or a null record
		// only produce the debug log.
		if(action.equals("603010")){
			dialogDismiss();
			VisitorBean b = (VisitorBean) result.record;
			LogUtil.d("-->" + b);
			if(b != null && (!TextUtils.isEmpty(b.Code))){
				if(b.Code.equals("00000")){
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("matterUrl", b.Data);
					intent.putExtra("matterTitle", "访客授权");
					startActivity(intent);
				}else if(b.Code.equals("00001")){
					ToastUtil.show(b.Message);
				}else if(b.Code.equals("00002")){
					ToastUtil.show(b.Message);
				}
			}
		}
	}

	@Override
	public void onHttpFailure(BaseResponseData result, String action) {
		// A "-998" code while a download is running is replayed as a conflict intent through
		// onNewIntent. Otherwise "100000" failures are dropped so the update notice shows no
		// error, and every other failure goes to the base handler.
		if(result != null && result.NWRespCode != null && result.NWRespCode.equals("-998") && isDownLoading){
			Intent intent = new Intent();
			intent.putExtra("conflict", true);
			onNewIntent(intent);
		}else if(action.equals("100000")){
			// 直接忽略错误
		}else{
			super.onHttpFailure(result, action);
		}
	}

	/**
	 * Clears isCheckVersion first, so the prompt is not offered again even if the user cancels. A
	 * positive comparison means the server version is newer: r runs first if given, then the
	 * dialog appears. NeedForcedUpdate==1 gives a dialog with no cancel button that cannot be
	 * dismissed; any other value adds "取消". The comparison result is returned unchanged.
	 */
	public int compareVersion(Context context, final BVersionInfo vInfo,
			Runnable r) {
		isCheckVersion = false;
		int i = compareVersionName(vInfo.VersionName, Utils.getVersion(this));

		if (i > 0) {
			if (r != null)
				r.run();

			AlertDialog.Builder adb = new AlertDialog.Builder(context);
			adb.setTitle("发现新版本，是否更新?");
			adb.setMessage(vInfo.VersionFeature);

			if (vInfo.NeedForcedUpdate == 1) {
				adb.setCancelable(false);
			} else {
				adb.setNegativeButton("取消", null);
			}
			adb.setPositiveButton("更新", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					download(vInfo, context);
				}
			});
			adb.show();
		}
		return i;
	}
	
	/**
	 * Compares dot-separated parts from left to right, treating a missing part as "0". Parts that
	 * parse as numbers compare numerically; otherwise they compare as strings. Examples: "2.10" vs
	 * "2.9" is positive because 10 > 9, "1.2" vs "1.2.0" is 0, and "1.2a" vs "1.2b" compares "2a"
	 * with "2b" and is negative. The first unequal part decides the result.
	 */
	private static int compareVersionName(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int len = Math.max(pa.length, pb.length);
		for (int k = 0; k < len; k++) {
			String sa = k < pa.length ? pa[k].trim() : "0";
			String sb = k < pb.length ? pb[k].trim() : "0";
			int c;
			try {
				c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0)
				return c;
		}
		return 0;
	}

	/**
	 * Builds a new dialog on every call and replaces adbDownLoad and adDownLoad, so progress
	 * updates go to the latest one. A negative button, when given, restarts the download: it
	 * dismisses the dialog, cancels the running handler and downloads vInfo again. A positive
	 * button only dismisses. isFor makes the dialog impossible to cancel.
	 */
	private void showCommitDialog(String title, String msg, String nBtn, String pBtn, final boolean isFor,final Context context) {
		
		adbDownLoad = new AlertDialog.Builder(context);
		if(title != null)
			adbDownLoad.setTitle(title);
		if(msg != null)
			adbDownLoad.setMessage(msg);
		if(isFor)
			adbDownLoad.setCancelable(false);
		if(nBtn != null) {
			adbDownLoad.setNegativeButton(nBtn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					httphandler.cancel();
					download(vInfo, context);
				}
			});
		}
		
		if(pBtn != null) {
			adbDownLoad.setPositiveButton(pBtn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		
		adDownLoad = adbDownLoad.show();
	}

	/**
	 * PlanDate is today's local date as yyyy-MM-dd, and PointID is the aidInt set by the scan that
	 * led here.
	 */
	private void gotoQuality() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String planDate = formatter.format(curDate);

		Intent intent = new Intent(this, QualityItems.class);
		intent.putExtra("PointID", aidInt);
		intent.putExtra("PlanDate", planDate);
		startActivity(intent);
	}

	private void gotoEquip() {
		Intent intent = new Intent();
		intent.setClass(this, EquipInfo.class);
		intent.putExtra("EquipID", aidLong);
		startActivity(intent);
	}

	private void gotoEquipBuild() {
		Intent intent = new Intent();
		intent.setClass(this, EquipBuildInfo.class);
		intent.putExtra("EquipID", aidLong);
		startActivity(intent);
	}

	private void gotoAssets() {
		Intent intent = new Intent();
		intent.setClass(this, AssetsScanResultActivity.class);
		intent.putExtra("ID", aidLong);
		startActivity(intent);
	}

	/**
	 * Fallback for scanned text that no route accepts: shows the raw text with a close button and
	 * a copy button.
	 */
	private void qrCopyToClipboard(final String qrCodeText) {
		if(builderClipboard == null) {
			builderClipboard = new AlertDialog.Builder(this);
			builderClipboard.setTitle("扫描结果");
			builderClipboard.setNegativeButton("确定", null);
			builderClipboard.setPositiveButton("复制", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The clipboard service is looked up on the first copy and kept.
					if(clipboardManager == null)
						clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

					ClipData clip = ClipData.newPlainText("ydwg_qr", qrCodeText);
					clipboardManager.setPrimaryClip(clip);
				}
			});
		}
		builderClipboard.setMessage(qrCodeText);
		builderClipboard.show();
	}

	/**
	 * Builds the download URL from the file ID and starts an asynchronous download to a fixed APK
	 * path. The callbacks show progress, report failure, or launch installation.
	 */
	private void download(final BVersionInfo vInfo, final Context context) {

		http = UploadTask.getHttpUtils();
		String dUrl = MenuUtils.GetDownloadUrlByID(vInfo.FileEncryptMaxID);

		dUrl.indexOf("SubDBConfigID=");

		// Every "SubDBConfigID" substring becomes "sub", then a fixed "&SubDBConfigID=0" is
		// appended. Example: "...&SubDBConfigID=3" becomes "...&sub=3&SubDBConfigID=0".
		dUrl = dUrl.replace("SubDBConfigID", "sub") + "&SubDBConfigID=0";
		LogUtil.d("download url = " + dUrl);
		
		//如果是培护版，直接从服务器上下载更新文件
		if (GlobalApplication.getInstance().isPackagePH(this))
			dUrl = vInfo.FileUrl;

		final String target = Constants.APK_SAVE + "/brirador.apk";
        httphandler = http.download(dUrl, target, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				Log.d(TAG, "DoAutoUpdateCheck onStart");
				showCommitDialog("下载进度", "开始下载", "重新下载", null, true, context);
				isDownLoading = true;
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				String showMsg = "下载进度："
						+ new DecimalFormat("0.0")
								.format((float) ((current * 1.0) / ((double) total)) * 100) + "%";
				adDownLoad.setMessage(showMsg);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e(TAG, "DoAutoUpdateCheck onFailure" + msg);
				toastShow("亲,下载失败啦。请稍候重试", Toast.LENGTH_SHORT);
				if(adDownLoad != null)
					adDownLoad.dismiss();
				isDownLoading = false;
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {

				// 安装apk
				installApK(target);
				if(adDownLoad != null)
					adDownLoad.dismiss();
			}
		});
	}


	/**
	 * The helper sets the file's URI and the package-archive MIME type on a VIEW intent, which
	 * then opens the system installer for the downloaded APK.
	 */
	private void installApK(String path) {
		File apkfile = new File(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		FileProvider7.setIntentDataAndType(this, intent, "application/vnd.android.package-archive", apkfile, true);
		startActivity(intent);
	}

	/**
	 * Works in two stages: the MenuID string becomes a numeric target, and the target chooses the
	 * action. Unknown IDs get -1 and fall to getMenuE. Any case that leaves me set opens a web
	 * view in the final block. A null item or null MenuID does nothing. Example: "7726" gives 64,
	 * which opens HouseVisitActivity or, with no precinct chosen, the picker with
	 * ACTIVITY_HOUSE_VISIT.
	 */
	public void gotoWorkDetail(WorkMenuE m) {

		if (m == null || m.MenuID == null)
			return;
		
		LogUtil.d("iconIndex---->" + m.IconIndex + "---menuName---->" + m.MenuName);
		Intent intent = new Intent();
		MenuE me = null;
		int targetIndex;
		switch (m.MenuID) {
			case "7745" :// 数据同步
				targetIndex=0;
				break;
			case "7701" :// 要事待办
				targetIndex=1;
				break;
			case "7702" :// 工作待办
				targetIndex=2;
				break;
			case "7723" :// 设备保养
				targetIndex=3;
				break;
			case "7726" :// 走访
				targetIndex=64;
				break;
			case "7726B" :
				targetIndex=4;
				break;
			case "7723A" :// 设备待核实
				targetIndex=5;
				break;
			case "7726C" :// 设备待核实
				targetIndex=6;
				break;
			case "7732" :// 品质检查
				targetIndex=7;
				break;
			case "7733" :
				targetIndex=16;
				break;
			case "7734" :// 品质提升
				targetIndex=8;
				break;
			case "7727" :// 空置接管
				targetIndex=9;
				break;
			case "7735" :// 品质复查
				targetIndex=10;
				break;
			case "7750" :// 资产管理
				targetIndex=11;
				break;
			case "7711" :// 待办维修
				targetIndex=12;
				break;
			case "7721" :// 设备点检
				targetIndex=13;
				break;
			case "7726A" :// 建筑巡检
				targetIndex=14;
				break;
			case "7700F" :// 集团缴费查询
				targetIndex=15;
				break;
			case "7710" :// 报修派单
				targetIndex=18;
				break;
			case "7705" :// 业主查询
				targetIndex=17;
				break;
			case "7706" :// 签到
				targetIndex=27;
				break;
			case "7707" :// 装修巡检
				targetIndex = 22;
				break;
			case "7710A" :
				targetIndex = 20;
				break;
			case "7710B" :
				targetIndex = 21;
				break;
			case "7710D":// 智能工单
				targetIndex=19;
				break;
			case "7722":
				targetIndex = 26;
				break;
			case "7724":
				targetIndex = 25;
				break;
			case "7700C":
				targetIndex = 33;
				break;
			case "7705A" :
				targetIndex = 35;
				break;
			case "7705B" :
				targetIndex = 36;
				break;
			case "7710H" :
				targetIndex = 38;
				break;
			case "7746" :
				targetIndex = 31;
				break;

			case "7752" :// 审批板块
				targetIndex = 37;
				break;

			case "7750A" :
				targetIndex = 32;
				break;

			case "7700A" :
				targetIndex = 28;
				break;

			case "7700ZF":
				targetIndex = 39;
				break;

			case "7700ZG" :
				targetIndex = 40;
				break;

			case "7799A" :
				targetIndex = 30;
				break;

			case "7700B" :
				targetIndex = 29;
				break;

			case "7700D" :
				targetIndex = 43;
				break;

			case "7760G":
				targetIndex = 51;
				break;

			case "7700E" :
				targetIndex = 54;
				break;

			case "7700ZI" :
				targetIndex = 41;
				break;

			case "7722B" :
				targetIndex = 76;
				break;

			case "7721B" :
				targetIndex = 42;
				break;

			case "7700H":
				targetIndex = 34;
				break;

			case "7715" :
				targetIndex = 24;
				break;

			case "7725" :// 实施页面
				targetIndex=57;
				break;
			case "7704C" :
				targetIndex = 44;
				break;

			case "7704E" :
				targetIndex = 55;
				break;

			case "7708" :// 投票
				targetIndex=56;
				break;

			case "7760A" :
				targetIndex = 45;
				break;

			case "7760B" :
				targetIndex = 46;
				break;

			case "7760C" :
				targetIndex = 47;
				break;

			case "7760D" :
				targetIndex = 48;
				break;

			case "7760E" :
				targetIndex = 49;
				break;

			case "7760F" :
				targetIndex = 50;
				break;

			case "7760H" :
				targetIndex = 52;
				break;

			case "7760J" :
				targetIndex = 53;
				break;

			case "7712" :// 空置房检查
				targetIndex=23;
				break;

			case "7770A" :// 查楼A
				targetIndex = 58;
				break;
			case "7770B" :// 查楼B
				targetIndex = 59;
				break;
			case "7770C" :// 查楼C
				targetIndex = 60;
				break;
			case "7770D" :// 一键验房A
				targetIndex = 61;
				break;
			case "7770E" ://一键验房B
				targetIndex = 62;
				break;
			case "7770F" :
				targetIndex = 63;
				break;

			case "7716" :// 入住
				targetIndex=65;
				break;
			case "7717" :// 门禁设置
				targetIndex=66;
				break;
			case "7748" :// 产线跳转呼吸
				targetIndex=67;
				break;

			case "773801" :// 访客二维码
				targetIndex = 68;
				break;

			case "7722F" :
				targetIndex = 79;
				break;
			case "7722C" :
				targetIndex = 70;
				break;
			case "7722A" :
				targetIndex = 69;
				break;
			case "7722G" :
				targetIndex = 80;
				break;
			case "7722K" :
				targetIndex = 84;
				break;
			case "7722D" :
				targetIndex = 77;
				break;
			case "7722L" :
				targetIndex = 85;
				break;
			case "7722H" :
				targetIndex = 81;
				break;
			case "7722I" :
				targetIndex = 82;
				break;
			case "7722J" :
				targetIndex = 83;
				break;
			case "7722E" :
				targetIndex = 78;
				break;
			case "7723L" :
				targetIndex = 71;
				break;
			case "7723M" :
				targetIndex = 72;
				break;
			case "7723N" :
				targetIndex = 73;
				break;
			case "7723P" :
				targetIndex = 74;
				break;
			case "7724P" :
				targetIndex = 75;
				break;


			default:
				targetIndex = -1;
				break;
		}
		switch (targetIndex) {
			case 0:
				intent.setClass(this, DataSyncActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent.setClass(this, MatterFlowTodo.class);
				startActivity(intent);
				break;
			case 2:
				// For company ID "197" the item opens OA menu URL 2 in a web view through the
				// final block instead of MatterTodo.
				if("197".equals(LocalStoreSingleton.getInstance().getCompanyID())){
					me=MenuUtils.GetOAMenuUrl(2);
					break;
				}
				intent.setClass(this, MatterTodo.class);
				startActivity(intent);
				break;
			case 3:
				intent.setClass(this, EquipMaintainPlanList.class);
				startActivity(intent);
				break;
			case 4:
				intent.setClass(this, EquipBuildMaintainPlanList.class);
				startActivity(intent);
				break;
			case 5:
				intent.setClass(this, EquipMaintainRecheckList.class);
				startActivity(intent);
				break;
			case 6:
				intent.setClass(this, EquipBuildMaintainRecheckList.class);
				startActivity(intent);
				break;
			case 7:
				// App setting 0 equal to 1 selects the HX quality screens, and the menu name picks
				// the check screen or the main one. Otherwise the standard quality screen needs a
				// precinct.
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(0) == 1) {
					if(m.MenuName.equals("matter_quality_check")){
						intent.setClass(this, HXQualityCheckActivity.class);
						startActivity(intent);
					} else {
						intent.setClass(this, HXQualityMainActivity.class);
						startActivity(intent);
					}
				} else {
					// A precinct ID of zero or less means none is chosen. The picker is started
					// with a request code, and onActivityResult opens the intended screen when the
					// picker returns result code 1. The same pattern repeats in many cases below.
					if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
						intent.setClass(this, SettingPrecinctActivity.class);
						startActivityForResult(intent, ACTIVITY_QUALITY);
					} else {
						intent.setClass(this, QualityMainActivity.class);
						startActivity(intent);
					}
				}
				break;
			case 8:
				intent.setClass(this, QualityRecordMainNewActivity.class);
				startActivity(intent);
				break;
			case 9:
				intent.setClass(this, UndertakeInspectionActivity.class);
				startActivity(intent);
				break;
			case 10:
				intent.setClass(this, QualityReCheckList.class);
				startActivity(intent);
				break;
			case 11:
				intent.setClass(this, AssetsCheckActivity.class);
				startActivity(intent);
				break;
			case 12:
				if(LocalStoreSingleton.getInstance().getPrecinctID()<=0){
					intent.setClass(this, SettingPrecinctActivity.class);
					startActivityForResult(intent, MAINTENANCEVISASHEET);
				}else{
					intent.setClass(this, MaintenanceVisaSheetMainActivity.class);
					startActivity(intent);
				}
				break;
			case 13:
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					intent.setClass(this,SettingPrecinctActivity.class);
					startActivityForResult(intent, EQUIP_QUERY);
				} else {
					intent.setClass(this, EquipInspectDesk.class);
					startActivity(intent);
				}
				break;
			case 14:
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					intent.setClass(this,SettingPrecinctActivity.class);
					startActivityForResult(intent, ACTIVITY_BUILD_QUERY);
				} else {
					intent.setClass(this, EquipBuildInspectDesk.class);
					startActivity(intent);
				}
				break;
			case 15:
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					// The menu URL is saved here because it is needed again when the picker
					// returns.
					JLCXURL = m.URL;
					intent.setClass(this, SettingPrecinctActivity.class);
					startActivityForResult(intent, ACTIVITY_CHARGE_WEBVIEW);
				} else {
					intent.setClass(this, ChargeWebViewActivity.class);
					intent.putExtra("ShowCenterArrowBtn", true);
					intent.putExtra("MODETYPE", 1);
					intent.putExtra("Title", LocalStoreSingleton.getInstance().getPrecinctName());
					// The web address is the server URL with its fixed page suffix removed, then
					// the menu's relative URL, then "?".
					intent.putExtra("URL", LocalStoreSingleton.getInstance().getServerUrl().replace("/newseeserver.aspx", "")
									+ m.URL + "?");
					startActivity(intent);
				}
				break;
			case 16:
				intent.setClass(this, HXTaskDesk.class);
				startActivity(intent);
				break;
			case 17:
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					intent.setClass(this, SettingPrecinctActivity.class);
					startActivityForResult(intent, ACTIVITY_OWNER_QUERY);
				} else {
					intent.setClass(this, OwnerQueryActivity.class);
					startActivity(intent);
				}
				break;
			case 18:
				startRepair(0);
				break;

			case 19:
				intent.setClass(this, WebViewActivity.class);
				// "=" is appended when the URL lacks it, then the account. Example: a URL ending
				// "user" becomes "user=" plus the account, and one ending "user=" only gets the
				// account.
				intent.putExtra("matterUrl", (m.URL.endsWith("=") ? m.URL : m.URL + "=") + LocalStoreSingleton.getInstance().Account);
				intent.putExtra("matterTitle", "智能工单");
				startActivity(intent);
				break;

			case 20:
				startRepair(1);
				break;
			case 21:
				startRepair(2);
				break;
			case 22:
				// This case checks the list of resource precinct IDs rather than the single
				// precinct ID, and asks the picker for a detailed selection.
				if (LocalStoreSingleton.getInstance().getResPrecinctIDs().isEmpty()) {
					intent.setClass(this, SettingPrecinctActivity.class);
					intent.putExtra("isSelectPrecinctDetail", true);
					startActivityForResult(intent, ACTIVITY_FITMENT_INSPECT);
				} else {
					intent.setClass(this, FitmentInspectActivity.class);
					startActivity(intent);
				}
				break;
			case 23:
				intent.setClass(this, EmptyHouseInspectActivity.class);
				startActivity(intent);
				break;
			case 24:
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					intent.setClass(this, SettingPrecinctActivity.class);
					startActivityForResult(intent, ACTIVITY_METER_READ);
				} else {
					intent.setClass(this, MeterReadActivity.class);
					startActivity(intent);
				}
				break;
			case 25:
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					intent.setClass(this, SettingPrecinctActivity.class);
					startActivityForResult(intent, ACTIVITY_METER_READ_2);
				} else {
					intent.setClass(this, ProjectMeterReadActivity.class);
					startActivity(intent);
				}
				break;
			case 26:
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					intent.setClass(this, SettingPrecinctActivity.class);
					startActivityForResult(intent, ACTIVITY_PARKING_INSPECT);
				} else {
					intent.setClass(this, ParkingInspectActivity.class);
					startActivity(intent);
				}
				break;
			case 27:
				intent.setClass(this, SignMainActivity.class);
				startActivity(intent);
				break;
			case 28:
				intent.setClass(this, dailyReportActivity.class);
				startActivity(intent);
				break;
			case 29:
				intent.setClass(this, OutManagementListActivity.class);
				startActivity(intent);
				break;
			case 30:
				intent.setClass(this, RFIDSettingActivity.class);
				startActivity(intent);
				break;
			case 31:
				intent.setClass(this, WarehouseMainActivity.class);
				startActivity(intent);
				break;
			case 32:
				intent.setClass(this, AssetsWarehouseMainActivity.class);
				startActivity(intent);
				break;
			case 33:
				intent.setClass(this, ImportantInfoListActivity.class);
				startActivity(intent);
				break;
			case 34:
				intent.setClass(this, FamilyReportListActivity.class);
				startActivity(intent);
				break;
			case 35:
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					intent.setClass(this, SettingPrecinctActivity.class);
					startActivityForResult(intent, ACTIVITY_CHARGE_MAIN);
				} else {
					intent.setClass(this, ChargeMainActivity.class);
					startActivity(intent);
				}
				break;
			case 36:
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					intent.setClass(this, SettingPrecinctActivity.class);
					startActivityForResult(intent, ACTIVITY_ARREARS);
				} else {
					intent.setClass(this, ArrearsActivity.class);
					startActivity(intent);
				}
				break;
			case 37:
				intent.setClass(this, AuditMainActivity.class);
				startActivity(intent);
				break;
			case 38:
				intent.setClass(this, ServiceList.class);
				intent.putExtra("IsMyServices", true);
				startActivity(intent);
				break;
			case 39:
				// For the YaZhuShou flavour this opens the authorization QR module through the
				// login screen. Otherwise it starts the scanner, whose result comes back under
				// MATTER_QRCODE_SCAN and goes to gotoCheck.
				if (GlobalApplication.getInstance().isPackageYaZhuShou(this)) {
					Bundle bundle = new Bundle();
					bundle.putInt("Module", YazhushouQrCodeActivity.MODULE_AUTHORIZATION);
					startActivity(YazhushouLoginActivity.getStartIntent(this, YazhushouQrCodeActivity.class, bundle));
				} else {
					intent = new Intent(this, MipcaActivityCapture.class);
					startActivityForResult(intent, MATTER_QRCODE_SCAN);
				}
				break;
			case 40:
				startActivity(YazhushouLoginActivity.getStartIntent(this, Weex.getPath(16), null));
				break;
			case 41:
				startActivity(YazhushouLoginActivity.getStartIntent(this, Weex.getPath(18), null));
				break;
			case 42:
				YaZhuShouHelper.openTongTongGuanjia(this, m.URL);
				break;
			case 43:
				intent.setClass(this, TracingActivity.class);
				startActivity(intent);
				break;
			case 44:
				FineReportHelper.getInstance().openH5(this);
				break;
			case 45:
				//物业对外接待
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
					Weex.startActivity(this, Weex.getPath(1), true);
				} else {
					Weex.startActivity(this, Weex.getPath(19), true);
				}
				break;
			case 46:
				//前台接待申请
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
					Weex.startActivity(this, Weex.getPath(2), true);
				} else {
					Weex.startActivity(this, Weex.getPath(20), true);
				}
				break;
			case 47:
				//工程接待申请
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
					Weex.startActivity(this, Weex.getPath(3), true);
				} else {
					Weex.startActivity(this, Weex.getPath(21), true);
				}
				break;
			case 48:
				//综合接待申请
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
					Weex.startActivity(this, Weex.getPath(4), true);
				} else {
					Weex.startActivity(this, Weex.getPath(-1), true);
				}
				break;
			case 49:
				//秩序接待申请
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
					Weex.startActivity(this, Weex.getPath(5), true);
				} else {
					Weex.startActivity(this, Weex.getPath(22), true);
				}
				break;
			case 50:
				//业主回访申请
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
					Weex.startActivity(this, Weex.getPath(6), true);
				} else {
					Weex.startActivity(this, Weex.getPath(-1), true);
				}
				break;
			case 51:
				//客户回访申请
				if (GlobalApplication.getInstance().isPackageLvCheng(this)) {
					Weex.startActivity(this, Weex.getPath(-1), true);
				} else {
					Weex.startActivity(this, Weex.getPath(23), true);
				}
				break;
			case 52:
				//催缴任务
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
					Weex.startActivity(this, Weex.getPath(8), true);
				} else {
					Weex.startActivity(this, Weex.getPath(-1), true);
				}
				break;
			case 53:
				Weex.startActivity(this, Weex.getPath(-1), true);
				break;
			case 54:
				// Builds the recruitment page URL from the Java service base plus the user ID, and
				// opens it with sharing enabled.
				MenuE recruitMenu = new MenuE();
				recruitMenu.WebURL = MenuUtils.GetJAVAUrl("hr/dist/#/recruitmentSquareList?userId=")
						+ LocalStoreSingleton.getInstance().getUserId();
				intent = MenuUtils.GetWebviewIntent(this, recruitMenu);
				intent.putExtra("isNeedShare", true);
				intent.putExtra("IsRecruitmentSquare", true);
				startActivity(intent);
				break;
			case 55:
				Weex.startActivity(this, LvTuURL, true);
				break;
			case 56:
				intent=new Intent(this, VoteAndVerifyActivity.class);
				startActivity(intent);
				break;
			case 57://实施
				intent=new Intent(this,MaintainListActivity.class);
				startActivity(intent);
				break;
			case 58://查楼A
				// Cases 58 to 63 share three inspection stages; the first three open normal checks
				// and the last three random checks.
				startCheckHouse(CheckStage.CheckTheDetails, false);
				break;
			case 59://查楼B
				startCheckHouse(CheckStage.CheckAdvanceDelivery, false);
				break;
			case 60://查楼C
				startCheckHouse(CheckStage.CheckFocusOnDelivering, false);
				break;
			case 61://一键验房A
				startCheckHouse(CheckStage.CheckTheDetails, true);
				break;
			case 62://一键验房B
				startCheckHouse(CheckStage.CheckAdvanceDelivery, true);
				break;
			case 63://一键验房C
				startCheckHouse(CheckStage.CheckFocusOnDelivering, true);
				break;
			case 64://走访
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					intent.setClass(this, SettingPrecinctActivity.class);
					startActivityForResult(intent, ACTIVITY_HOUSE_VISIT);
				} else {
					intent.setClass(this, HouseVisitActivity.class);
					startActivity(intent);
				}
				break;
			case 65://入住
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					intent.setClass(this, SettingPrecinctActivity.class);
					startActivityForResult(intent, ACTIVITY_HOUSE_REVIEW);
				} else {
					intent.setClass(this, HouseReviewActivity.class);
					startActivity(intent);
				}
				break;
			case 66://门禁
				if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
					intent.setClass(this, SettingPrecinctActivity.class);
					startActivityForResult(intent, ACTIVITY_BLE_OPEN_DOOR);
				} else {
					intent.setClass(this, BleDoorListActivity.class);
					startActivity(intent);
				}
				break;

			case 67://产线跳转呼吸宠物
				intent.setClass(this, LCHospitalAuthenticationActivity.class);
				intent.putExtra("extra_url", m.URL);
				startActivity(intent);
				break;
			case 68://访客二维码
				startActivity(Constants.gotoVisitor(this));
				break;
			case 69:
				// Cases 69 to 85, except 70, only translate the index into a PatrolSDK launch
				// type. Example: "7722A" gives 69 and launch type 1. Each launch fails with a
				// toast if the SDK has not been initialised.
				startPatrolSDK(1);
				break;
			case 70:// 临时卡  隐藏
				ToastUtil.show("还未开放,敬请期待");
				break;
			case 71:// 新增订单
				startPatrolSDK(12);
				break;
			case 72:// 签到
				startPatrolSDK(13);
				break;
			case 73:// 打卡签到
				startPatrolSDK(15);
				break;
			case 74:// 签到数据
				startPatrolSDK(16);
				break;
			case 75:// 人员轨迹
				startPatrolSDK(17);
				break;
			case 76:
				startPatrolSDK(0);
				break;
			case 77:
				startPatrolSDK(2);
				break;
			case 78:
				startPatrolSDK(3);
				break;
			case 79:
				startPatrolSDK(4);
				break;
			case 80:
				startPatrolSDK(6);
				break;
			case 81:
				startPatrolSDK(7);
				break;
			case 82:
				startPatrolSDK(8);
				break;
			case 83:
				startPatrolSDK(10);
				break;
			case 84:
				startPatrolSDK(9);
				break;
			case 85:
				startPatrolSDK(11);
				break;

			default:
				me = getMenuE(m);
				break;
		}
		// Runs only when case 2 or getMenuE produced a menu entry. IDs starting with "7700Z" that
		// were not handled above go through YazhushouLoginActivity with a URL from
		// MenuUtils.getUrl. "7738" uses an operational-message intent and does nothing when that
		// is null. Every other ID opens the generic web view.
		if (null != me) {
			me.MenuName = m.MenuName;
			me.MenuID = m.MenuID;
			Intent intent0 ;
			if (me.MenuID.startsWith("7700Z")) {
				//智能化菜单要用这个判断
				me.WebURL = MenuUtils.getUrl(m.URL);
				intent0 = YazhushouLoginActivity.getStartIntent(this, me.MenuName, me.WebURL, null);
			} else if(me.MenuID.equals("7738")) {
				intent0 = Constants.getOperationalMsg(this);
				if(intent0 == null)
					return;
			}else{
				intent0 = MenuUtils.GetWebviewIntent(this, me);
			}
			startActivity(intent0);
		}
	}

	/**
	 * Before the picker opens, the services precinct and its sub-database ID are copied into the
	 * current selection. The picker then gets flags for a plain precinct choice that is picked
	 * automatically when only one exists. Its result is handled under ACTIVITY_SERVICDE, which
	 * opens ServiceList with the stored repair type.
	 */
	private void startRepair(int type) {
		mRepairType = type;
		Intent intent = new Intent();

		LocalStoreSingleton.getInstance().updatePrecinctID(LocalStoreSingleton.getInstance().getPrecinctIDServices(),LocalStoreSingleton.getInstance().getPrecinctNameServices());
		LocalStoreSingleton.getInstance().storeSubDBConfigID(LocalStoreSingleton.getInstance().getSubDBConfigIDServices());

		intent.setClass(this,SettingPrecinctActivity.class);
		intent.putExtra("isGetJustPrecinct", true);
		intent.putExtra("extra_report_or_repair", true);
		intent.putExtra("isAutoChooseWhenSinglePrecinct", true);
		intent.putExtra("isComeFromService", true);
		startActivityForResult(intent, ACTIVITY_SERVICDE);
	}

	private void startCheckHouse(CheckStage stage, boolean isRandomCheck) {
		Intent it = new Intent(mContext, CheckHouseProgressActivity.class);
		Bundle bundle = new Bundle();
		// The check screen needs the stage; it is passed as a Serializable.
		bundle.putSerializable("extra_check_stage", stage);//必传
		it.putExtras(bundle);
		it.putExtra("extra_is_random_check", isRandomCheck);
		startActivity(it);
	}



	/**
	 * Used for menu IDs that gotoWorkDetail does not know. An empty URL, or one starting with
	 * "{ClassName", means an OA menu chosen by ID: 7703→3, 7704→11, 7704A→10, 7704B→12. Any other
	 * ID keeps the blank entry created at the top. A real URL becomes an access URL, with 3 passed
	 * only for "7703" and -1 otherwise. Example: "7704A" with an empty URL gives OA menu 10.
	 */
	private MenuE getMenuE(WorkMenuE m) {
		MenuE me = new MenuE();

		if (TextUtils.isEmpty(m.URL) || m.URL.startsWith("{ClassName")) {
			int radioGroupID = -1;
			switch (m.MenuID) {
				case "7703" :
					radioGroupID=0;
					break;

				case "7704" :
					radioGroupID=1;
					break;

				case "7704A" :
					radioGroupID=2;
					break;

				case "7704B" :
					radioGroupID=3;
					break;
			}
			switch (radioGroupID){
				case 0:
					me = MenuUtils.GetOAMenuUrl(3);
					break;
				case 1:
					me = MenuUtils.GetOAMenuUrl(11);
					break;
				case 2:
					me = MenuUtils.GetOAMenuUrl(10);
					break;
				case 3:
					me = MenuUtils.GetOAMenuUrl(12);
					break;
			}
		} else {
			me.WebURL = MenuUtils.GetAccessUrl(m.URL, m.MenuID.equals("7703") ? 3 : -1);
		}
		return me;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The picker reports a chosen precinct with result code 1, which differs from RESULT_OK
		// (-1). Each request code reopens the screen that was waiting for the precinct.
		if (resultCode == 1) {
			if (requestCode == ACTIVITY_FITMENT_INSPECT) {
				Intent intent = new Intent();
				intent.setClass(this, FitmentInspectActivity.class);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_EMPTY_HOUSE_INSPECT) {
				Intent intent = new Intent();
				intent.setClass(this, EmptyHouseInspectActivity.class);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_METER_READ) {
				Intent intent = new Intent();
				intent.setClass(this, MeterReadActivity.class);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_METER_READ_2) {
				Intent intent = new Intent();
				intent.setClass(this, ProjectMeterReadActivity.class);
				// Only this return path adds extra_page_type=1; case 25 starts the same screen
				// directly without it.
				intent.putExtra("extra_page_type", 1);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_PARKING_INSPECT) {
				Intent intent = new Intent();
				intent.setClass(this, ParkingInspectActivity.class);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_QUALITY) {
				Intent intent = new Intent();
				intent.setClass(this, QualityMainActivity.class);
				startActivity(intent);
			} else if(requestCode==MAINTENANCEVISASHEET){
				Intent intent = new Intent();
				intent.setClass(this, MaintenanceVisaSheetMainActivity.class);
				startActivity(intent);
			} else if(requestCode==ACTIVITY_QUALITY_HX){
				Intent intent = new Intent();
				intent.setClass(this, HXQualityMainActivity.class);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_CHARGE_MAIN) {
				Intent intent = new Intent();
				intent.setClass(this, ChargeMainActivity.class);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_ASSETSWAREHOUSE) {
				Intent intent = new Intent();
				intent.setClass(this, AssetsWarehouseMainActivity.class);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_OWNER_QUERY) {
				Intent intent = new Intent();
				intent.setClass(this, OwnerQueryActivity.class);
				startActivity(intent);
			} else if (requestCode == EQUIP_QUERY) {
				Intent intent = new Intent();
				intent.setClass(this, EquipInspectDesk.class);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_SERVICDE) {
				Intent intent = new Intent();
				// Copies the services precinct into the current selection again, as startRepair
				// did, before ServiceList opens.
				LocalStoreSingleton.getInstance().updatePrecinctID(LocalStoreSingleton.getInstance().getPrecinctIDServices(),LocalStoreSingleton.getInstance().getPrecinctNameServices());
				LocalStoreSingleton.getInstance().storeSubDBConfigID(LocalStoreSingleton.getInstance().getSubDBConfigIDServices());

				intent.setClass(this, ServiceList.class);
				intent.putExtra("extra_repair_type", mRepairType);

				startActivity(intent);
			} else if (requestCode == ACTIVITY_CHARGE_WEBVIEW) {
				// 集团缴费查询
				if (JLCXURL == null || JLCXURL.equals("")) {
					toastShow("参数错误,请重新进入", Toast.LENGTH_SHORT);
					return;
				}
				Intent intent = new Intent();
				intent.setClass(this, ChargeWebViewActivity.class);
				intent.putExtra("ShowCenterArrowBtn", true);
				intent.putExtra("MODETYPE", 1);
				intent.putExtra("Title", LocalStoreSingleton.getInstance().getPrecinctName());

				intent.putExtra("URL", LocalStoreSingleton.getInstance().getServerUrl().replace("/newseeserver.aspx", "")+ JLCXURL + "?");
				startActivity(intent);
			} else if (requestCode == ACTIVITY_ARREARS) {
				Intent intent = new Intent();
				intent.setClass(this, ArrearsActivity.class);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_HOUSE_VISIT) {
				Intent intent = new Intent();
				intent.setClass(this, HouseVisitActivity.class);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_BUILD_QUERY) {
				Intent intent = new Intent();
				intent.setClass(this, EquipBuildInspectDesk.class);
				startActivity(intent);
			} else if (requestCode == ACTIVITY_HOUSE_REVIEW) {
				Intent intent = new Intent();
				intent.setClass(this, HouseReviewActivity.class);
				startActivity(intent);
			}else if (requestCode == ACTIVITY_BLE_OPEN_DOOR) {
				Intent intent = new Intent();
				intent.setClass(this, BleDoorListActivity.class);
				startActivity(intent);
			}
		} // 扫一扫回调
		else {
			// Any other result code is treated as a scanner reply, and only a RESULT_OK scan with
			// MATTER_QRCODE_SCAN is acted on.
			if (resultCode == RESULT_OK) {
				if (requestCode == MATTER_QRCODE_SCAN) {
					String result = data.getStringExtra("result");
					gotoCheck(result);
				}
			}
		}
	}

	/**
	 * Routes scanned text in a fixed order: "tmpvisit" anywhere, then the SDK prefixes, asset
	 * labels and http(s) links, then "∝"-separated codes by field count. Anything unrecognised
	 * goes to qrCopyToClipboard. An "EGSC" or "visitor," code that the SDK does not accept, or an
	 * asset label that fails to parse, continues to the field-count routing.
	 */
	public void gotoCheck(String qrCodeText){
		if(qrCodeText.contains("tmpvisit")){
			startPatrolSDK(14, qrCodeText); //sdk启动
			return;
		}else if(qrCodeText.startsWith("EGSmartCommunity")){  //sdk启动
			Bundle bundle = new Bundle();
			bundle.putString("mQrCode", qrCodeText);
			LogUtil.i("mQrCode==>"+qrCodeText);
			PatrolSDK.lauchPatrolSDK(mContext, PatrolSDK.createLaucnParam(PatrolSDK.LauchParam.PAGE_PASS_INFO).setLauchBundle(bundle));
			return;
		}else if(qrCodeText.startsWith("EGSC") || qrCodeText.startsWith("visitor,")){
			if(PatrolSDK.isSdkMessage(PatrolSDK.Sdk_Message_TYPE.scan_message, qrCodeText)){
				PatrolSDK.dealScanMessage(mContext, qrCodeText);
				return;
			}
		}else if(qrCodeText.startsWith("资产名称")){   //资产码扫码
			// Without a precinct the user is told to choose one, but the asset code is still
			// opened.
			if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0)
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请在“我--设置--房产项目”选择房产")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			try {
				// All spaces are removed, then the value after the first ":" on the second line is
				// used with any "\r" stripped. Example: a second line "资产名称:固定资产测试" gives
				// "固定资产测试". Too few lines or no colon ends in the format toast.
				qrCodeText = qrCodeText.replaceAll(" ","");

				//	0 QrCode【分割符】2
				//	1 资产名称:固定资产测试
				//	2 分类名称:固定资产
				//	3 资产标识码:10000
			    String[] split = qrCodeText.split("\n");
				String i = split[1].split(":")[1].replace("\r","");
				String url = String.format(Weex.getPath(24),"",i);
				Weex.startActivity(this,url, true);
				return;
			}catch (Exception e){
				toastShow("信息格式错误",Toast.LENGTH_SHORT);
			}

		}else if(qrCodeText.startsWith("http://") || qrCodeText.startsWith("https://")){
			// Web links open in a Weex page that asks for confirmation before exit.
			Bundle bundle = new Bundle();
			bundle.putBoolean("IsExitConfirm", true);
			Weex.startActivity(this, qrCodeText, true, bundle);
			return;
		}

		String[] args = qrCodeText.split("∝");

		// Four fields: "@1" puts field 1 into aidInt for a quality check (for example "@1∝25∝a∝b"
		// gives PointID 25); anything else is parsed from field 0 as an equipment ID. A parse
		// failure shows the raw text instead.
		if (args.length == 4) {
			if (args[0].equals("@1")) {
				try {
					aidInt = Integer.parseInt(args[1]);
				} catch (Exception e) {
					qrCopyToClipboard(qrCodeText);
					return;
				}
				gotoQuality();
			} else {
				try {
					aidLong = Long.valueOf(args[0]);
				} catch (Exception e) {
					qrCopyToClipboard(qrCodeText);
					return;
				}
				gotoEquip();
			}
		} else if (args.length == 5) {// 兼容设备登记二维码
			try {
				if (args[0].equals("@3")) {
					aidLong = Long.valueOf(args[1]);
					gotoEquipBuild();
				} else {
					aidLong = Long.valueOf(args[0]);
					// 加入跳转到对应的资产或者设备界面
					if (Integer.valueOf(args[4]) == 2) {
						gotoEquip();
					} else {
						gotoAssets();
					}
				}
			} catch (Exception e) {
				qrCopyToClipboard(qrCodeText);
				return;
			}
		} else if(args.length == 2) {
			// 缴费通知单扫码
			if(args[0].equals("@5")) {
				try {
					// The payment page base comes from parameter list "10605522"; "ID=" plus field
					// 1 is appended, with "?" added only when the base does not end in "?". An
					// empty list only shows a toast.
					new ParamDicTask(this, mHttpTask).getParamList("10605522", new ParamDicTask.OnReceiveDataListener() {
						@Override
						public void onReceive(List<ParamDicE> result) {
							if (result.size() >= 1) {
								String url = result.get(0).ParamValue + (result.get(0).ParamValue.endsWith("?") ? "ID=" + args[1] : "?ID=" + args[1]);

								MenuE e2 = new MenuE();
								e2.WebURL = url;
								Intent intent2 = new Intent();
								intent2 = MenuUtils.GetWebviewIntent(MainActivity.this, e2);
								startActivity(intent2);

							} else {
								toastShow("返回数据为空", Toast.LENGTH_SHORT);
							}
						}
					}, true);
				} catch (Exception e) {
				}
			}else
			if(GlobalApplication.getInstance().isPackageHengDa(MainActivity.this)){
				// For this package flavour, an "@2" code is accepted only when its host matches
				// the server URL host or the server root host, ignoring case. Any other code shows
				// the raw text.
				String host = Uri.parse(args[1].trim()).getHost();
				if(args[0].equals("@2") && host != null && (host.equalsIgnoreCase(Uri.parse(LocalStoreSingleton.getInstance().getServerUrl()).getHost())
						|| host.equalsIgnoreCase(Uri.parse(LocalStoreSingleton.getInstance().getServer_ROOT()).getHost()))){
					Log.e("TAG","url = "+qrCodeText);
					StringBuffer sb=new StringBuffer();
					String url=args[1].trim();
					sb.append(url);
					// Query separator: "&" when the URL has a "?" that is not at the end, nothing
					// when it ends in "?", and "?" when it has none. The worker's phone, name and
					// department are then appended.
					if(url.contains("?")){
						if(!url.endsWith("?")){
							sb.append("&");
						}
					}else{
						sb.append("?");
					}
					sb.append("WorkerPhone=");
					sb.append(LocalStoreSingleton.getInstance().getMobilePhone());
					sb.append("&");
					sb.append("WorkerName=");
					sb.append(LocalStoreSingleton.getInstance().getUserName());
					sb.append("&");
					sb.append("WorkerDepartmentName=");
					sb.append(LocalStoreSingleton.getInstance().getDepartmentName());
					Log.e("TAG","endUrl = "+sb.toString());
					MenuE e2=new MenuE();
					e2.WebURL=sb.toString();
					Intent intent2 = new Intent();
					intent2 = MenuUtils.GetWebviewIntent(MainActivity.this, e2);
					startActivity(intent2);
				}else{
					qrCopyToClipboard(qrCodeText);
				}
			} else{
				qrCopyToClipboard(qrCodeText);
			}
		} else {
			qrCopyToClipboard(qrCodeText);
		}
	}

	/**
	 * Shows the loading indicator and sends the visitor URL request; the loading indicator stays
	 * until a reply handler dismisses it.
	 */
	private void runGetVisitorUrl(String visitorResult) {
		showLoadingMessage();
		BaseRequestBean<VisitorBean> bean = new BaseRequestBean<>();
		VisitorBean b = new VisitorBean();
		bean.t = b;

		bean.Data = b.getVisitorUrl(visitorResult);
		mHttpTask.doRequest(bean);
	}


	private void showConflictDialog() {
	}

	/**
	 * Only one clock-error dialog exists at a time, because any earlier one is dismissed first.
	 * The dialog cannot be cancelled, and its only button opens the system date settings. It also
	 * closes when a later check finds the clocks within 70 minutes.
	 */
	private void showTimeErrorDialog(final Context context, final String dateTime) {

		if (adTimeError != null) {
			adTimeError.dismiss();
			adTimeError = null;
		}

		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle("错误提示");
		adb.setMessage("当前服务器时间为" + DataUtils.getDateTimeFormatLong(dateTime) + "与本地时间相差超过70分钟，请确保时差在70分钟之内");
		adb.setCancelable(false);
		adb.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
				startActivity(intent);
				adTimeError = null;
			}
		});
		adTimeError = adb.show();
	}

	/**
	 * Copies the permission codes into an array; an empty list yields a permission with a single
	 * empty code. The stored result is set to false before setAccount, so it stays false if that
	 * call does not complete, and afterwards it holds the returned value. startPatrolSDK checks
	 * this stored result before any launch.
	 */
	public void initPatrolSDK(List<String> codeList) {
		JobPermission mPermission;
		// 巡更SDK初始化
		String[] pStr = new String[codeList.size()];
		if (codeList.size() > 0) {
			for (int i = 0; i < codeList.size(); i++) {
				pStr[i] = codeList.get(i);
				LogUtil.d("巡更SDK初始化权限菜单:" + pStr[i]);
			}
			mPermission = new JobPermission(null, pStr);
		} else {
			mPermission = new JobPermission(null, "");
		}

		LocalManager.getInstance().storePatrolSDKInitResult(false); // 当前初始化失败
		AccountInfo post = new AccountInfo(LocalStoreSingleton.getInstance().getUserAccount(), LocalStoreSingleton.getInstance().getExtID(), null, LocalStoreSingleton.getInstance().getPushClientID(), mPermission);
		LogUtil.e(post.toString());

		boolean accountInfo = PatrolSDK.setAccount(post);
		LogUtil.e("巡更SDK初始化: " + accountInfo);
		LocalManager.getInstance().storePatrolSDKInitResult(accountInfo); // 当前初始化结果
	}

	/**
	 * Refuses to launch with a toast when initialisation did not succeed, and shows a second toast
	 * when the SDK reports that the launch failed.
	 */
	private void startPatrolSDK(int loginType){
		if(!LocalManager.getInstance().getPatrolSDKInitResult()){
			ToastUtil.show("巡更组件初始化失败");
			return;
		}

		if (!PatrolSDK.lauchPatrolSDK(mContext, PatrolSDK.createLaucnParam(loginType)))
			ToastUtil.show("启动巡更组件失败");
	}

	/**
	 * Same checks as the single-argument overload, but it passes the scanned text to the SDK page
	 * in a bundle under "url"; gotoCheck uses it with type 14 for "tmpvisit" codes.
	 */
	private void startPatrolSDK(int loginType, String url){
		if(!LocalManager.getInstance().getPatrolSDKInitResult()){
			ToastUtil.show("巡更组件初始化失败");
			return;
		}
		PatrolSDK.LauchParam param = PatrolSDK.createLaucnParam(loginType);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		param.setLauchBundle(bundle);
		if (!PatrolSDK.lauchPatrolSDK(mContext, param))
			ToastUtil.show("启动巡更组件失败");
	}

	/**
	 * 接口监听器
	 */
	public interface OnMainListener
	{
		/**
		 * Called when this fragment's tab is chosen. Only the fragments attached first and fourth
		 * are notified, and those two must implement this interface or attaching fails.
		 */
		public void onMainAction();
	}
}

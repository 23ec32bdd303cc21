/*
 * Shows the attendance check-in records for one chosen day in a pull-to-refresh list and sends
 * each check-in through optional face verification before opening the check screen. Every reload
 * goes through runRunnableGetCheckList. Without face mode it requests the check list directly.
 * With face mode it first fetches device data (the 104062 response), which can lead to a
 * device-switch request, a file-info lookup (the 9902 response) and a download of the reference
 * photo before the list is requested. Responses arrive in onHttpSuccess keyed by thread name, and
 * bindData sorts the records, fills the adapter, then stamps each row with the current Wi-Fi and
 * location. A tap stores the row and, in face mode, sets FACE_SUCC before permissions are checked,
 * so that onActivityResult can resume the right kind of check.
 */
package com.brirador.wygljava.fragment.signIn;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.PathUtil;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.http.download.DownloadManager;
import com.brirador.delegate.http.download.DownloadModel;
import com.brirador.delegate.http.download.DownloadObserver;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.signIn.SignCheckActivity;
import com.brirador.wygljava.activity.signIn.SignCheckMapActivity;
import com.brirador.wygljava.activity.signIn.SignDeviceInfoActivity;
import com.brirador.wygljava.activity.signIn.SignMainActivity;
import com.brirador.wygljava.adapter.SignInCheckAdapter;
import com.brirador.wygljava.agent.data.bean.maintain.MaintainBean;
import com.brirador.wygljava.agent.data.bean.signIn.AccountSwitchBean;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.data.bean.signIn.DeviceBean;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.data.entity.signIn.CheckE;
import com.brirador.wygljava.agent.data.entity.signIn.CheckInfoE;
import com.brirador.wygljava.agent.data.entity.signIn.CheckSaveE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Must be hosted by SignMainActivity, because onCreateView casts getActivity() to it. It shares
 * that activity's title bar and its bottom settings tab.
 */
public class SignInFragment extends BaseFragment {

    /**
     * Request code for SignCheckActivity. When that activity returns RESULT_OK, onActivityResult
     * reloads the records.
     */
    private final int GOTO_CHECK = 10;
    /**
     * Taken from the application in getLocation. It is stopped after each fix and again in
     * onPause.
     */
    private LocationClient mLocationClient;
    private SignMainActivity signMainActivity;

    private HomeTitleBar titleBar;
    private RelativeLayout rllDate;
    private TextView txvDate;
    private PullToRefreshListView lsvCheckInfo;
    private TextView txvLocDebug, txvLocClear;
    private LinearLayout lnlNoCheck;

    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * Builder for the check-list request. requestPbData uses it both as the request target and as
     * the source of the date-specific payload.
     */
    private B_SignIn bllOn = new B_SignIn();

    /**
     * Latest merged check-list response, replaced on every list response. bindData, gotoCheck,
     * getCheckDetail and the note-resolve handler read it, and it stays null until the first list
     * response arrives.
     */
    private CheckE checkE;
    /**
     * The same list instance is handed to the adapter. bindData clears and refills it in place, so
     * the adapter keeps seeing the current rows without getting a new reference.
     */
    private ArrayList<CheckInfoE> checkInfoList;
    /**
     * Created once, on the first bindData; later binds call notifyDataSetChanged(checkE) instead.
     * Pull-to-refresh requests nothing until it exists.
     */
    private SignInCheckAdapter adp;

    /**
     * Day whose records are shown. It starts at now and changes only through the date picker, and
     * requestPbData formats it as yyyy-MM-dd.
     */
    private Calendar selectCal = Calendar.getInstance();

    // 缓存
    private CheckInfoE checkInfoECacheForFace;
    /**
     * Request code for the face activity: 11 for a new check-in tap and 12 for a confirmed update.
     * onActivityResult compares the incoming code with this field and then tests for 11 or 12, so
     * the value set by the most recent tap decides which kind of check follows. It stays 0 until a
     * face flow starts.
     */
    private int FACE_SUCC;
    /**
     * Built lazily on the first denial and reused after that.
     */
    AlertDialog mPermissionDialog;
    /**
     * onRequestPermissionsResult reacts only to results carrying this same code.
     */
    private final int mRequestCode = 100;// 权限请求码
    /**
     * Filled from the 104062 response. Only element 0 is ever read: by the device checks,
     * getAccountSwitch, the download success handler and jumpToArcFace.
     */
    private List<DeviceBean> deviceBeanList; // 获取当前人脸版本信息
    /**
     * Assigned only in the switch-success branch. Once set, it stays set for every later check
     * from this fragment instance, and getCheckDetail compares it with the same literal to add it
     * to Remark.
     */
    private String remarks = "";// 是否切换设备打卡标识
    /**
     * Becomes true only when the user confirms the over-limit dialog. After that, the
     * switch-success branch shows the approval-wait dialog instead of fetching the photo again.
     */
    private boolean hasRequestSwtichDevice; // 是否请求切换设备

    /**
     * Set once in onCreateView. It decides between the direct list request and the device-check
     * chain, and it also sets IsFacial on each saved check.
     */
    private boolean mUseFace;// 读取配置是否使用人脸
    private String isSucc = "";// 人脸识别返回结果
    private String mFaceFileName = "arc_face.jpg";// 底库名称
    /**
     * Static, so every instance shares it. It is assigned in onCreateView after initData has
     * already sent the first request.
     */
    private static String mFaceDir;// 图片存储目录
    /**
     * Full reference-photo path. fileIsExists checks it, downImg writes to the same directory and
     * name, and jumpToArcFace passes it on as the photo extra.
     */
    private String mFacePath;// 底库图片全路径地址

    /**
     * initPermission checks each of these in turn and, if any one is missing, requests all three
     * together.
     */
    private static final String[] permissions = {// 人脸需要获取权限
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Reused on each check; only its size decides whether a request is needed.
     */
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Shown when no monthly switch count is set and the bound device differs from this one.
     * showCardDialog compares msg against this exact string to choose its OK and cancel actions,
     * so the text also works as a key.
     */
    private String switchDeviceError = "\u4f60\u5df2\u8d85\u8fc7\u9650\u5b9a\u5207\u6362\u8bbe\u5907\u8003\u52e4\u6b21\u6570\uff0c\u70b9\u51fb\u786e\u5b9a\u7ee7\u7eed\u7533\u8bf7\u5207\u6362\u8bbe\u5907\u8003\u52e4";
    /**
     * Shown after a requested switch succeeds. When msg equals this string, showCardDialog hides
     * the cancel button and closes the last activity on OK.
     */
    private String confirmDevice = "\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u5ba1\u6838\u5207\u6362\u7533\u8bf7";

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public SignInFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);

        signMainActivity = (SignMainActivity) getActivity();

        // A value of 1 at setting index 19 turns on the face path; any other value uses direct
        // check-in.
        mUseFace = LocalStoreSingleton.getInstance().getAppSettingByIndex(19) == 1;
        // Order matters here. initTitleBar needs signMainActivity, and initData sets the date
        // label and attaches listeners on the views that initView has just found.
        initTitleBar();
        initView(rootView);
        initData();

        // The directory path ends with a separator, so the file name can be appended directly.
        mFaceDir = PathUtil.getExternalStoragePath() + File.separator + "BriraDor" + File.separator + "Download" + File.separator + "face" + File.separator;
        LogUtil.d("\u56fe\u7247\u7f13\u5b58\u8def\u5f84---->" + mFaceDir);
        mFacePath = mFaceDir + mFaceFileName;// 底库图片全路径
        return rootView;
    }

    /**
     * Returns true only when the file exists. Any exception while building or probing the File,
     * such as one caused by a null path, counts as absent.
     */
    private boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {

            return false;
        }

        return true;
    }

    //<editor-fold desc="View相关">
    private void initTitleBar() {
        // The title bar belongs to the host activity. It is set up again in onHiddenChanged
        // whenever this fragment becomes visible.
        titleBar = signMainActivity.titleBar;

        titleBar.setCenterTitle("\u8003\u52e4");
        titleBar.setRightBtnVisibleBC(View.GONE);
        titleBar.setRightBtnBCText("");
    }

    private void initView(View rootView) {
        rllDate = (RelativeLayout) rootView.findViewById(R.id.rllDate);
        txvDate = (TextView) rootView.findViewById(R.id.txvDate);

        txvLocDebug = (TextView) rootView.findViewById(R.id.txvLocDebug);
        txvLocClear = (TextView) rootView.findViewById(R.id.txvLocClear);

        lsvCheckInfo = (PullToRefreshListView) rootView.findViewById(R.id.lsvCheckInfo);
        lnlNoCheck = (LinearLayout) rootView.findViewById(R.id.lnlNoCheck);
    }

    /**
     * The first fetch starts before the listeners are attached and before the date label is set.
     * The response path touches only the list views, which initView has already found.
     */
    private void initData() {
        requestData();

        initEvent();

        setDate(selectCal.getTime());
    }

    private void initEvent() {
        rllDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on the current date, not on selectCal.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // No date-set listener is passed; the positive button reads the values straight
                // from the picker.
                final DatePickerDialog dpd = new DatePickerDialog(getActivity(), null, year, month, day);
                dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dpd.setButton(DialogInterface.BUTTON_POSITIVE, "\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DatePicker datePicker = dpd.getDatePicker();
                        // Only year, month and day are replaced. The time fields keep their old
                        // values, and the yyyy-MM-dd request format ignores them.
                        selectCal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

                        setDate(selectCal.getTime());

                        // The list jumps back to its first row before the new day's records load.
                        lsvCheckInfo.getRefreshableView().setSelection(0);

                        runRunnableGetCheckList();
                    }
                });
                dpd.show();
            }

        });

        txvLocDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the location log that storeLocationLog appends to.
                String loc = Utils.readFileSdcardFile(Constants.APK_CRASH_LOG + "/loc.txt");

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // An empty or missing log shows the literal text null.
                builder.setMessage(TextUtils.isEmpty(loc) ? "null" : loc);
                builder.show();
            }
        });

        txvLocClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog("\u63d0\u9192", "\u786e\u5b9a\u8981\u6e05\u9664\u5417", new OnDialogListener() {
                    @Override
                    public void confirm() {
                        // Deletes the location log. The success toast appears whether or not the
                        // file existed.
                        File durationFile = new File(Constants.APK_CRASH_LOG + "/loc.txt");
                        if (durationFile.exists()) {
                            durationFile.delete();
                        }

                        toastShow("\u6e05\u9664\u6210\u529f", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        // Pull-to-refresh calls requestPbData directly. In face mode it therefore reloads the list
        // without repeating the device and photo checks.
        lsvCheckInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (adp != null) {
                    requestPbData();
                }
            }
        });

    }

    /**
     * Initial load; it follows the same face-aware route as every other reload.
     */
    private void requestData() {
        runRunnableGetCheckList();
    }

    /**
     * The deprecated Date getters count years from 1900 and months from 0, hence the +1900 and +1.
     * For example, January's getMonth() of 0 is shown as 1.
     */
    @SuppressWarnings("deprecation")
    private void setDate(Date selectDate) {
        txvDate.setText("\u661f\u671f" + DataUtils.getWeekDay(selectDate) + " "
                + (selectDate.getYear() + 1900) + "\u5e74" + (selectDate.getMonth() + 1) + "\u6708" + selectDate.getDate() + "\u65e5");
    }

    //</editor-fold>

    //<editor-fold desc="网络相关">
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the host shows this fragment again, the shared title bar is restored and the
        // records are reloaded through the face-aware route.
        if (!hidden) {
            initTitleBar();

            runRunnableGetCheckList();
        }
    }

    /**
     * Called on first load, after a date change, when the fragment is shown again and after a
     * successful check. In face mode the list request is sent only later, from the 104062 handler
     * or after a photo download.
     */
    private void runRunnableGetCheckList() {
        if (!mUseFace) {// 不使用人脸
            requestPbData();
        } else {// 使用人脸
            // 如果使用人脸，则进行设备请求，获取版本号信息
            requestDeviceData();
        }
    }

    /**
     * Requests the records for the day in selectCal. The loading dialog is later hidden by
     * runnableRefreshComplete.
     */
    private void requestPbData() {
        // Cancels any pending delayed completion, so a timer left from the previous request cannot
        // hide the loading dialog shown next.
        mHandler.removeCallbacks(runnableRefreshComplete);

        showLoadingMessage();

        BaseRequestBean request = new BaseRequestBean();
        request.t = bllOn;
        request.Data = bllOn.getCheckList(DataUtils.getDateStrFormat(selectCal.getTime(), "yyyy-MM-dd"));
        mHttpTask.doRequest(request);
    }

    /**
     * 请求设备信息
     */
    private void requestDeviceData() {
        // Sends the ID from Utils.getDeviceId. The device comparisons in the 104062 handler use
        // Utils.getDeviceIMEI instead.
        DeviceBean bean = new DeviceBean();
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bean;
        requestBean.Data = bean.getArcFaceInfo(Utils.getDeviceId(getContext()));
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData jsonObj, String threadName) {
        // Dispatches on the thread name each request was tagged with. Names that match no branch
        // are handled only by the base class.
        super.onHttpSuccess(jsonObj, threadName);

        // Merges every record into the first one. Record 0 keeps its own other fields, such as
        // IsAdmin, AppID and the location and Wi-Fi lists, while later records add only their
        // CheckInfoList rows. For example, records holding 2, 1 and 3 rows become record 0 with 6
        // rows.
        if (threadName.equals("HR_getWorkAndCheck_New")) {
            List jarray = jsonObj.Record;
            if (jarray != null && !jarray.isEmpty()) {
                String data = jarray.toString();
                List<CheckE> list = JSON.parseArray(data, CheckE.class);
                checkE = list.get(0);
                for (int i = 1; i < list.size(); i++) {
                    checkE.CheckInfoList.addAll(list.get(i).CheckInfoList);
                }
            } else {
                // An empty response still produces a CheckE, so bindData runs and can show the
                // empty-schedule panel.
                checkE = new CheckE();
            }

            bindData(true);

        } else if (threadName.equals("104062")) {
            // Only element 0 of the device data drives the decisions below. An empty or null
            // record list does nothing further, so no list request is sent.
            List jarray = jsonObj.Record;
            if (jarray != null && !jarray.isEmpty()) {// 版本号信息
                String data = jarray.toString();
                deviceBeanList = JSON.parseArray(data, DeviceBean.class);
                // With MonthSwitchNum at zero or below, a bound DeviceID that differs from this
                // device's IMEI stops here with the switchDeviceError dialog. An empty DeviceID or
                // a positive count falls through to the photo checks.
                if (deviceBeanList != null) {
                    //如果每月可切换次数未设置
                    if (deviceBeanList.get(0) != null && deviceBeanList.get(0).MonthSwitchNum <= 0) {
                        //判断设备是否正确
                        if (!TextUtils.isEmpty(deviceBeanList.get(0).DeviceID) && !deviceBeanList.get(0).DeviceID.equals(Utils.getDeviceIMEI(getActivity()))) {
                            showCardDialog(switchDeviceError, "\u786e\u5b9a");
                            return;
                        }
                    }
                }

                // A FileID of 0 only shows a toast, and no list request follows.
                if (deviceBeanList.get(0).FileID == 0) {// 文件ID为0，表示该账号没有上传考勤照片
                    ToastUtil.show("\u672a\u83b7\u53d6\u5230\u8003\u52e4\u7167\u7247\uff0c\u65e0\u6cd5\u6253\u5361!");
                } else {// 该账号拥有考勤照片
                    //如果当前deviceID 不存在
                    if (TextUtils.isEmpty(deviceBeanList.get(0).DeviceID)) {
                        // An empty DeviceID means no device is bound yet, so the account-switch
                        // request is sent with this device's IMEI and the stored switch count.
                        if (deviceBeanList.get(0).FileID == 0)
                            ToastUtil.show("\u8be5\u8d26\u53f7\u672a\u4e0a\u4f20\u8003\u52e4\u7167\u7247,\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458!");
                        else {
                            // 获取服务器内存储的可切换次数
                            getAccountSwitch();
                        }
                    } else {
                        // On the bound device, the photo is reused only when the server's
                        // FileUpdateTime is non-empty, equals the locally saved time, and the file
                        // is on disk. Otherwise the photo is fetched again. For example, a newer
                        // server time triggers getFileInfoByCode even if the old file exists.
                        if (deviceBeanList.get(0).DeviceID.equals(Utils.getDeviceIMEI(getActivity()))) { // 当前设备
                            if (!TextUtils.isEmpty(deviceBeanList.get(0).FileUpdateTime) && deviceBeanList.get(0).FileUpdateTime.equals(LocalStoreSingleton.getInstance().getFileUpdateTime())) {
                                if (fileIsExists(mFacePath)) {// 图片存在，走认证方法
                                    // AuditStatus 0 blocks the check with a toast; any other value
                                    // sends the list request.
                                    if (deviceBeanList.get(0).AuditStatus == 0) {//切换设备正在审核中
                                        ToastUtil.show("\u5f53\u524d\u8003\u52e4\u8bbe\u5907\u6b63\u5728\u5ba1\u6838\u4e2d\uff0c\u65e0\u6cd5\u6253\u5361!");
                                    } else
                                        requestPbData();// 版本一致，图片存在，走认证方法
                                } else {// 版本一致，图片不存在，重新下载图片
                                    getFileInfoByCode(deviceBeanList.get(0).FileID);// 下载图片
                                }
                            } else {// 版本不一致，重新下载图片
                                getFileInfoByCode(deviceBeanList.get(0).FileID);// 下载图片
                            }
                        } else if (!deviceBeanList.get(0).DeviceID.equals(Utils.getDeviceIMEI(getActivity()))) { // 非当前设备
                            // The bound device is a different one. This button label makes the OK
                            // action in showCardDialog call getAccountSwitch.
                            showCardDialog("\u786e\u8ba4\u66f4\u6362\u8bbe\u5907\u8fdb\u884c\u8003\u52e4\u6253\u5361", "\u786e\u5b9a\u5207\u6362");
                        }
                    }
                }
            }

        } else if (threadName.equals("9902")) {
            // An empty response only shows a toast. Otherwise the first record is read as a
            // SystemFileE, and its ID is what downImg downloads.
            if (jsonObj.Record == null || jsonObj.Record.isEmpty()) {
                ToastUtil.show("\u4eba\u8138\u4fe1\u606f\u4e0b\u8f7d\u5931\u8d25");
                return;
            }
            JSONObject obj = (JSONObject) jsonObj.Record.get(0);
            SystemFileE e = JSON.parseObject(obj.toJSONString(), SystemFileE.class);

            //开始下载文件
            downImg(e.ID);
        } else if (threadName.endsWith("HR_changeDeviceInfo")) {// 切换设备成功

            // Matched with endsWith, unlike the other branches. Coming from the over-limit dialog,
            // the approval-wait dialog is shown. Otherwise the photo is fetched again and remarks
            // is set, so later checks carry the switch marker.
            LogUtil.d("------------>HR_changeDeviceInfo\uff0c\u5207\u6362\u8bbe\u5907\u6210\u529f!");
            if (hasRequestSwtichDevice) {
                showCardDialog(confirmDevice, "\u786e\u5b9a");
            } else {
                getFileInfoByCode(deviceBeanList.get(0).FileID);
                remarks = "\u66f4\u6362\u8bbe\u5907\u6253\u5361";
            }
        }
    }

    /**
     * Sends this device's IMEI, the stored monthly switch count, a face flag of 1 or 0 taken from
     * mUseFace, and the previously bound DeviceID and DeviceInfo. It reads element 0 of
     * deviceBeanList, so it depends on a 104062 response having filled that list.
     */
    private void getAccountSwitch() {
        AccountSwitchBean bean = new AccountSwitchBean();
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bean;
        if (mUseFace) {// 使用人脸
            requestBean.Data = bean.getAccountSwitch(Utils.getDeviceIMEI(getActivity()), deviceBeanList.get(0).MonthSwitchNum, 1, deviceBeanList.get(0).DeviceID, deviceBeanList.get(0).DeviceInfo);
        } else // 不使用人脸
            requestBean.Data = bean.getAccountSwitch(Utils.getDeviceIMEI(getActivity()), deviceBeanList.get(0).MonthSwitchNum, 0, deviceBeanList.get(0).DeviceID, deviceBeanList.get(0).DeviceInfo);
        mHttpTask.doRequest(requestBean);
    }


    /**
     * 下载人脸底库图片
     */
    private void downImg(Long fileId) {
        // The URL is built from the file ID. The target is mFaceDir plus mFaceFileName, the same
        // path that fileIsExists and jumpToArcFace use.
        String url = MenuUtils.GetImageUrlByID(fileId);
        LogUtil.d("\u56fe\u7247\u4e0b\u8f7d\u5730\u5740--->" + url);

        DownloadManager.getInstance().download(url, mFaceDir + mFaceFileName, DownloadModel.RE_DOWNLOAD, new DownloadObserver() {
            @Override
            public void onProgress(long totalProgress, long progress, boolean done) {
                // Shows the loading dialog again on every progress report.
                showLoadingMessage();
                LogUtil.e("totalProgress = " + totalProgress + "  progress = " + progress + "  " + done);
            }

            @Override
            public void onSuccess(String filePath) {
                // The server's FileUpdateTime is saved only after a successful download, which
                // lets the next 104062 response skip the download. A failure keeps the previously
                // saved time.
                LocalStoreSingleton.getInstance().saveFileUpdateTime(deviceBeanList.get(0).FileUpdateTime);
                LogUtil.e("\u6587\u4ef6\u4e0b\u8f7d\u6210\u529f\uff0c\u5b58\u50a8\u8def\u5f84-->" + filePath);
                dialogDismiss();
                // With the photo in place, the records are requested.
                requestPbData();
            }

            @Override
            public void onFailure(Throwable e) {
                dialogDismiss();
                // Deletes any partial file, so a later fileIsExists check does not treat it as a
                // valid photo.
                String path = mFaceDir + mFaceFileName;

                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }

                ToastUtil.show("\u4eba\u8138\u4fe1\u606f\u4e0b\u8f7d\u5931\u8d25");
            }
        });

    }


    @Override
    public void onHttpFailure(BaseResponseData jsonObj, String threadName) {
        super.onHttpFailure(jsonObj, threadName);

        if (threadName.equals("HR_getWorkAndCheck_New")) {

        } else if (threadName.equals("104062")) {

        } else if (threadName.equals("9902")) {

        } else if (threadName.equals("HR_changeDeviceInfo")) {

        }
    }

    /**
     * Ends the pull-to-refresh animation and hides the loading dialog. onHttpFinish posts it with
     * a delay, requestPbData and onPause cancel it, and the location callback runs it directly.
     */
    private Runnable runnableRefreshComplete = new Runnable() {
        @Override
        public void run() {
            lsvCheckInfo.onRefreshComplete();
            dialogDismiss();
        }
    };

    @Override
    public void onHttpFinish() {
        // Every finished request schedules completion 3000 ms later rather than at once. The
        // loading dialog therefore stays about three seconds unless the location callback runs the
        // completion sooner.
        mHandler.postDelayed(runnableRefreshComplete, 3000);
    }

    // isClearCache 为false时不显示无考勤安排提示
    private void bindData(boolean isClearCache) {
        // Missing lists are replaced with empty ones, so the sort, the loops and the adapter need
        // no null checks. This runs before the detached check, so checkE is normalised either way.
        if (checkE.CheckInfoList == null)
            checkE.CheckInfoList = new ArrayList<>();
        if (checkInfoList == null)
            checkInfoList = new ArrayList<>();
        if (checkE.LocationList == null)
            checkE.LocationList = new ArrayList<>();
        if (checkE.WifiList == null)
            checkE.WifiList = new ArrayList<>();

        // A detached fragment has no context for the adapter or the dialogs, so binding stops
        // here.
        if (getActivity() == null)
            return;

        // Orders rows by the time formatWorkTime derives from WorkTime, CheckDate and
        // WorkTimeType, earliest first.
        Collections.sort(checkE.CheckInfoList, new Comparator<CheckInfoE>() {
            @Override
            public int compare(CheckInfoE checkInfoE1, CheckInfoE checkInfoE2) {
                return SignInCheckAdapter.formatWorkTime(checkInfoE1.WorkTime, checkInfoE1.CheckDate, checkInfoE1.WorkTimeType).getTime()
                        > SignInCheckAdapter.formatWorkTime(checkInfoE2.WorkTime, checkInfoE2.CheckDate, checkInfoE2.WorkTimeType).getTime()
                        ? 1 : -1;
            }
        });

        // Cleared and refilled rather than replaced, because the adapter holds this same list.
        checkInfoList.clear();

        // True when the first row's SystemDate, in short form, is not before its CheckDate. The
        // same day compares as 0 and gives true; a CheckDate one day ahead compares negative and
        // gives false.
        boolean isToday = !checkE.CheckInfoList.isEmpty() && DataUtils.getDateTimeFormatShort(checkE.CheckInfoList.get(0).SystemDate).compareTo(DataUtils.getDateTimeFormatShort(checkE.CheckInfoList.get(0).CheckDate)) >= 0;

        // Rows are dropped only when the schedule is empty and the date is in the future;
        // otherwise all merged rows are shown.
        if (!checkE.isEmpty || isToday)
            checkInfoList.addAll(checkE.CheckInfoList);

        // The adapter is created once with the first checkE. Later binds pass the new checkE
        // through notifyDataSetChanged(checkE).
        if (adp == null) {
            adp = new SignInCheckAdapter(getActivity(), checkE, checkInfoList);
            lsvCheckInfo.setAdapter(adp);
        } else {
            adp.notifyDataSetChanged(checkE);
        }

        // The empty-schedule panel shows only when no rows are left and isClearCache is true. The
        // single caller here passes true.
        lnlNoCheck.setVisibility(!checkInfoList.isEmpty() || !isClearCache ? View.GONE : View.VISIBLE);

        // The click listener is attached again on every bind.
        setAdpOnClickListener();

        // IsAdmin equal to 1 adds the settings tab to the host; any other value removes it.
        setBottomBarSettingItem();

        // Runs after the rows are filled, because both the Wi-Fi step and the location step loop
        // over checkInfoList.
        getWifiAndLocation();
    }

    private void setBottomBarSettingItem() {
        if (checkE.IsAdmin == 1)
            signMainActivity.addSignSettingFragment();
        else
            signMainActivity.removeSignSettingFragment();
    }

    // 点击打卡，更新数据并录入打卡信息
    private void setAdpOnClickListener() {
        adp.setOnClickListener(new SignInCheckAdapter.OnClickListener() {
            @Override
            public void onCheckClick(final CheckInfoE item) {
                // The row is cached before any asynchronous step, so onActivityResult can resume
                // the check with it.
                checkInfoECacheForFace = item;
                if (!mUseFace) {// 不启用人脸识别打卡
                    gotoCheck(item, true, false);
                } else {// 启用人脸识别打卡
                    // The face path needs isPackageMD to be true and a non-empty IMEI; otherwise
                    // the tap does nothing.
                    if (GlobalApplication.getInstance().isPackageMD(getActivity())) { // 启用人脸打卡
                        String deviceId = Utils.getDeviceIMEI(getActivity());
                        if (!TextUtils.isEmpty(deviceId)) {
                            // 11 marks a new check, which onActivityResult turns into gotoCheck
                            // with isCheckUpdate false.
                            FACE_SUCC = 11;
                            initPermission();
                        }
                    }
                }
            }

            @Override
            public void onUpdateClick(final CheckInfoE item) {
                // Asks for confirmation first; cancelling leaves the cached row and FACE_SUCC
                // unchanged.
                new AlertDialog.Builder(getActivity())
                        .setMessage("\u786e\u5b9a\u8981\u66f4\u65b0\u6b64\u6b21\u6253\u5361\u8bb0\u5f55\u5417\uff1f")
                        .setNegativeButton("\u53d6\u6d88", null)
                        .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkInfoECacheForFace = item;

                                if (!mUseFace) {// 不启用人脸打卡
                                    gotoCheck(item, true, true);
                                } else {// 启用人脸打卡
                                    if (GlobalApplication.getInstance().isPackageMD(getActivity())) { // 启用人脸打卡
                                        String deviceImei = Utils.getDeviceIMEI(getActivity());
                                        if (!TextUtils.isEmpty(deviceImei)) {
                                            // 12 marks an update, which onActivityResult turns
                                            // into gotoCheck with isCheckUpdate true.
                                            FACE_SUCC = 12;
                                            initPermission();
                                        }
                                    }
                                }
                            }
                        })
                        .show();
            }

            @Override
            public void onRemarkClick(final CheckInfoE item) {
                // Remark edits pass isCheckNow false, which skips every check in gotoCheck and
                // sends the row's saved values.
                gotoCheck(item, false, false);
            }

            @Override
            public void onNoteResolveClick(CheckInfoE item) {
                // 判断设备是否异常来区分跳转界面，不关心数据
                if (adp.getIsDeviceAbnormal()) {
                    Intent intent = new Intent(getActivity(), SignDeviceInfoActivity.class);
                    intent.putExtra("AppID", checkE.AppID);
                    startActivity(intent);
                } else {
                    // Without an abnormal device, the map screen receives the allowed check
                    // locations from the latest response.
                    Intent intent = new Intent(getActivity(), SignCheckMapActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CheckPlaceList", checkE.LocationList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }

        });
    }

    /*
     * 如果系统版本大于等于23那么需要动态的申请权限，否则不需要
     * */
    @TargetApi(23)
    private void initPermission() {
        // On API 23 and above, the full permissions array is requested even when only some are
        // missing. The answer arrives in onRequestPermissionsResult. Below API 23, permissions are
        // granted at install, so the face screen opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(getActivity(), permissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.size() > 0){//有权限没有通过，需要申请
                ActivityCompat.requestPermissions(getActivity(), permissions,mRequestCode);
            }else{
                //说明权限都已经通过
                jumpToArcFace();
            }

        } else
            jumpToArcFace();
    }

    /**
     * 开启人脸识别界面
     */
    private void jumpToArcFace() {
        try {
            // Loaded by class name. When the class is not present, ClassNotFoundException is
            // caught and only a toast is shown, so no check happens.
            Class<?> clazz = Class.forName("com.brirador.face.arcface.ArcFaceActivity");
            Intent intent = new Intent(getActivity(), clazz);
            Bundle bundle = new Bundle();
            bundle.putString("photo", mFacePath);//人脸底库图片路径
            // The recognition threshold comes from the first device record of the last 104062
            // response.
            bundle.putInt("Approximation", deviceBeanList.get(0).Approximation);//人脸模块识别准确率
            intent.putExtras(bundle);

            // FACE_SUCC is the request code, so the result is matched against the value set by the
            // tap.
            startActivityForResult(intent, FACE_SUCC);
        } catch (ClassNotFoundException e) {
            LogUtil.e("\u4eba\u8138\u8bc6\u522b\u6a21\u5757\u672a\u52a0\u8f7d");
            ToastUtil.show("\u4eba\u8138\u8bc6\u522b\u6a21\u5757\u672a\u52a0\u8f7d");
            e.printStackTrace();
        }
    }

    private void getWifiAndLocation() {
        getWifi();

        getLocation();
    }

    private void getWifi() {
        // The SSID and the value of getConnectWifiMac are stored in the Wi-Fi name and Wi-Fi IP
        // fields of each row.
        String name = Utils.getConnectWifiSsid(getActivity());
        String ip = Utils.getConnectWifiMac(getActivity());

        // Every row gets the same values. getCheckDetail copies them into the saved check only
        // when LocationType is 1.
        for (CheckInfoE checkInfoE : checkInfoList) {
            checkInfoE.CheckWIFILocal = name;
            checkInfoE.CheckWIFIIPLocal = ip;
        }

        if (adp != null)
            adp.notifyDataSetChanged();
    }

    private void getLocation() {
        // The client is shared through the application. Setting a new callback on each call means
        // only the latest bind receives the fix.
        mLocationClient = mApplication.getLocationClient();
        // 扫描间隔设为0，即单次定位
        mLocationClient.getLocOption().setScanSpan(0);

        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String cityName, String districtName, String errorMsg) {
                // Stopped on the first callback, so each start yields a single result.
                mLocationClient.stop();

                String address;

                // A non-empty errorMsg zeroes the coordinates, clears the address and shows a
                // toast chosen from the location type.
                if (!TextUtils.isEmpty(errorMsg)) {
                    location.setLatitude(0);
                    location.setLongitude(0);

                    errorMsg = location.getLocType() == BDLocation.TypeServerError ? "\u670d\u52a1\u7aef\u7f51\u7edc\u5b9a\u4f4d\u5931\u8d25\uff01"
                            : location.getLocType() == BDLocation.TypeNetWorkException ? "\u7f51\u7edc\u4e0d\u901a\u5b9a\u4f4d\u5931\u8d25\uff01"
                            : location.getLocType() == BDLocation.TypeCriteriaException ? "\u65e0\u6cd5\u83b7\u53d6\u6709\u6548\u5b9a\u4f4d\u4f9d\u636e\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff01"
                            : "\u672a\u77e5\u539f\u56e0\u5b9a\u4f4d\u5931\u8d25\uff01";

                    toastShow(errorMsg, Toast.LENGTH_SHORT);
                    address = "";
                } else {
                    // Address preference: the first POI name, then the location description, then
                    // the address string.
                    List<Poi> poiList = location.getPoiList();
                    address = poiList != null && !poiList.isEmpty() ? poiList.get(0).getName()
                            : !TextUtils.isEmpty(location.getLocationDescribe()) ? location.getLocationDescribe() :
                            location.getAddrStr();
                }

                // Every row gets the same coordinates and address, which getCheckDetail later
                // copies for live checks.
                for (CheckInfoE checkInfoE : checkInfoList) {
                    checkInfoE.LatitudeLocal = location.getLatitude();
                    checkInfoE.LongitudeLocal = location.getLongitude();
                    checkInfoE.CheckAddressLocal = address;
                }

                if (adp != null) {
                    // setIsLocating(false) is called before the refresh, so the adapter redraws
                    // with the finished fix.
                    adp.setIsLocating(false);

                    adp.notifyDataSetChanged();
                }

                // Runs the completion now instead of waiting for the delayed post from
                // onHttpFinish.
                runnableRefreshComplete.run();
            }
        });
        // A running client is stopped before starting, so a new fix is requested each time.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient.start();
    }

    /**
     * Appends one block per fix to the loc.txt file that the debug view reads. The write happens
     * on a new thread so file I/O stays off the UI thread. Both time lines use the current time.
     */
    private void storeLocationLog(final BDLocation location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();

                sb.append("\n--------------------");
                sb.append("\n\u7cfb\u7edf\u65f6\u95f4\uff1a" + DataUtils.getNowToFormatLong());
                sb.append("\n\u5b9a\u4f4d\u65f6\u95f4\uff1a" + DataUtils.getNowToFormatLong());
                sb.append("\n\u7ecf\u7eac\uff1a" + location.getLatitude() + " " + location.getLongitude());
                sb.append("\n\u5730\u5740\uff1a" + location.getAddrStr());
                sb.append("\n\u63cf\u8ff0\uff1a" + location.getLocationDescribe());
                List<Poi> poiList = location.getPoiList();
                sb.append("\nPoi\uff1a" + (poiList != null && !poiList.isEmpty() ? poiList.get(0).getName() : ""));
                sb.append("\n\u8f93\u51fa\uff1a" + location.getLocTypeDescription());
                sb.append("\n--------------------");

                Utils.writeFileSdcardFile(Constants.APK_CRASH_LOG + "/loc.txt", sb.toString());
            }
        }).start();
    }

    //</editor-fold>

    //<editor-fold desc="打卡">
    private void gotoCheck(CheckInfoE item, boolean isCheckNow, boolean isCheckUpdate) {
        // Checks run only for live checks, in order: an abnormal device first, then a new check
        // whose CheckResultLocal is -1, then an out-of-range location when LocationTypeLocal is 3,
        // IsForbiddenOut is "1" and the schedule is not empty. Updates skip the -1 test.
        if (isCheckNow) {
            if (adp.getIsDeviceAbnormal()) {
                showDialog("\u5f53\u524d\u8bbe\u5907\u4e0d\u662f\u60a8\u5e38\u7528\u7684\u6253\u5361\u8bbe\u5907");
                return;
            } else if (!isCheckUpdate && item.CheckResultLocal == -1) {
                // A null title makes showDialog build the countdown text instead.
                showDialog(null);
                return;
            } else if (item.LocationTypeLocal == 3 && checkE.IsForbiddenOut.equals("1")
                    && !checkE.isEmpty) {
                // 打卡位置异常
                showDialog("\u5f53\u524d\u4e0d\u5728\u8003\u52e4\u8303\u56f4\u5185");
                return;
            }
        }

        Intent intent = new Intent(getActivity(), SignCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsCheckNow", isCheckNow);
        bundle.putSerializable("CheckSave", getCheckDetail(item, isCheckNow, isCheckUpdate));
        intent.putExtras(bundle);
        // A RESULT_OK reply reloads the records through onActivityResult.
        startActivityForResult(intent, GOTO_CHECK);
    }


    /**
     * 根据文件ID获取文件信息，用于下载图片
     */
    private void getFileInfoByCode(long fileId) {
        // Shows the loading dialog before asking for the file record that identifies the photo to
        // download.
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        MaintainBean bean = new MaintainBean();
        requestBean.t = bean;
        requestBean.Data = bean.getFileInfo(fileId);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Builds the saved check. Live checks take the live Wi-Fi, location and device data, while
     * remark edits resend the row's stored values with blank coordinates, place, IP and device
     * fields.
     */
    private CheckSaveE getCheckDetail(CheckInfoE item, boolean isCheckNow, boolean isCheckUpdate) {
        CheckSaveE e = new CheckSaveE();

        if (isCheckNow) {
            e.ID = item.ID;
            e.LocationType = item.LocationTypeLocal;
            // setCheckResult chooses between the stored result and the live result depending on
            // the update flag.
            e.CheckResult = setCheckResult(item, isCheckUpdate);// 根据本地打卡结果，是否更新打卡结果来获取考勤结果
            // The time comes from the adapter's system time, not from the phone clock.
            e.CheckTime = DataUtils.getDateTimeFormatLong("" + adp.getSystemTime());

            e.CheckAddress = item.CheckAddressLocal;
            e.CheckLng = item.LongitudeLocal + "";
            e.CheckLat = item.LatitudeLocal + "";

            // LocationType 1 sends the Wi-Fi fields and 2 sends the place; any other type sends
            // neither.
            if (e.LocationType == 1) {
                e.CheckWIFI = item.CheckWIFILocal;
                e.CheckWIFIIP = item.CheckWIFIIPLocal;
            } else if (e.LocationType == 2) {
                e.CheckPlace = item.CheckPlaceLocal;
            }
            e.IsEmpty = checkE.isEmpty;
            // 对于考勤设备相关数据作赋值处理
            e.DeviceId = Utils.getDeviceIMEI(getActivity());
            e.DeviceInfo = Utils.getDeviceInfo(getActivity());
            e.AppID = checkE.AppID;

            e.InOff = item.InOff;
            // The switch marker is added only in the face build and only after a switch has
            // succeeded.
            if (GlobalApplication.getInstance().isPackageMD(getActivity())) { // 人脸打卡包
                if (remarks.equals("\u66f4\u6362\u8bbe\u5907\u6253\u5361")) {
                    e.Remark = remarks;
                }
                e.CheckResultLocal = item.CheckResultLocal;
            }
        } else {
            e.ID = item.ID;
            e.LocationType = item.LocationType;
            e.CheckResult = item.CheckResult;
            e.CheckTime = DataUtils.getDateTimeFormatLong(item.CheckTime);

            e.CheckAddress = item.CheckAddress;
            e.CheckLng = "";
            e.CheckLat = "";
            e.CheckPlace = "";
            e.CheckWIFI = item.WifiSsid;
            e.CheckWIFIIP = "";
            if (GlobalApplication.getInstance().isPackageMD(getActivity())) { // 人脸打卡包
                // 当打卡方式为更换设备打卡时，在原有的基础上添加“更换设备打卡”
                if (remarks.equals("\u66f4\u6362\u8bbe\u5907\u6253\u5361")) {
                    // The marker is placed before the existing remark, separated by a space. For
                    // example, a stored remark of late becomes the marker, a space, then late.
                    e.Remark = remarks + " " + item.Remark;
                } else {
                    e.Remark = item.Remark;
                }
                e.CheckResultLocal = item.CheckResultLocal;
            }
            e.CheckFileID = item.CheckFileID;
            e.IsEmpty = checkE.isEmpty;
            // 对于考勤设备相关数据作赋值处理
            e.DeviceId = "";
            e.DeviceInfo = "";
            e.AppID = checkE.AppID;

            e.InOff = item.InOff;
        }

        // IsFacial mirrors mUseFace, and PhoneType is always 2.
        if (mUseFace) {
            e.IsFacial = 1;
        } else {
            e.IsFacial = 0;
        }
        e.PhoneType = 2;
        return e;
    }

    // 当历史更新仅限是否从缺勤到出勤，除此之外获取本地的实时打卡结果
    private int setCheckResult(CheckInfoE item, boolean isCheckUpdate) {
        int result = 1;

        if (isCheckUpdate) {
            if (item.CheckResult == 3) {
                result = 1;
            } else {
                if (item.CheckResult == 1) {
                    result = item.CheckResult;
                } else {
                    result = item.CheckResultLocal;
                }
            }
        } else {
            result = item.CheckResultLocal;
        }

        return result;
    }

    private void showDialog(String title) {
        // Shown before setContentView, so the custom layout replaces the default alert content
        // instead of being overwritten on first show.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), 1).setCancelable(false)
                .create();
        dialog.show();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.basic_sign_in_dialog_check_fail, null);
        TextView txvWords = (TextView) view.findViewById(R.id.txvWords);
        TextView txvOk = (TextView) view.findViewById(R.id.txvOk);
        dialog.setContentView(view);

        long span = 0;
        // The countdown uses the row at the adapter's current check position. An index outside the
        // list leaves the span at 0.
        if (adp.nowCheckPosInList >= 0 && adp.nowCheckPosInList < checkInfoList.size()) {
            CheckInfoE item = checkInfoList.get(adp.nowCheckPosInList);
            span = adp.getTimestamp(item.WorkTimeBegin) - adp.getSystemTime(); // 可能出现负数
        }

        // Integer division truncates toward zero. A span of 5,400,000 ms gives 1 hour 30 minutes,
        // and -5,400,000 ms gives -1 hour and -30 minutes.
        long hour = span / (60 * 60 * 1000);
        long min = (span - hour * (60 * 60 * 1000)) / (60 * 1000);
        String word = "\u8ddd\u79bb\u6253\u5361\u65f6\u95f4\u8fd8\u6709" + hour + "\u5c0f\u65f6" + min + "\u5206\u949f";

        // A supplied title replaces the countdown text.
        title = TextUtils.isEmpty(title) ? word : title;
        txvWords.setText(title);

        txvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Width of the default display in pixels, used to size the card dialog.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 可切换次数样式
     */
    private void showCardDialog(final String msg, final String btnMsg) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), 1).setCancelable(false).create();
        dialog.show();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cart, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The dialog takes 80 percent of the screen width; for example, a 1080 px screen gives
        // 864.
        layoutParams.width = (int) (getScreenWidth(getContext()) * 0.80F);
        dialog.getWindow().setAttributes(layoutParams);

        // The approval-wait message offers no cancel.
        if (msg.equals(confirmDevice)) {// 请管理员审核 隐藏取消
            tv_cancel.setVisibility(View.GONE);
        }
        tvTitle.setText(msg);
        tv_ok.setText(btnMsg);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label is tested first, then the message. The other-device prompt
                // requests the switch. The over-limit message sets hasRequestSwtichDevice before
                // requesting, so success shows the approval-wait dialog. The approval-wait message
                // closes the last activity.
                if (btnMsg.equals("\u786e\u5b9a\u5207\u6362") || btnMsg.equals("\u786e\u5b9a\u7533\u8bf7")) {// 是否申请切换设备
                    getAccountSwitch();// 申请切换设备
                } else {
                    if (msg.equals(switchDeviceError)) {// 超过切换次数 点击确定
                        hasRequestSwtichDevice = true;// 是否请求
                        getAccountSwitch();// 申请切换设备
                    } else if (msg.equals(confirmDevice)) {// 等待管理员审核 点击确定
                        AppManager.getInstance().detachLastActivity();
                    }
                }
                dialog.dismiss();
            }
        });

        // 取消点击事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the switch prompt disables pull-to-refresh. Cancelling the over-limit
                // message closes the last activity. Other cancels only dismiss the dialog.
                if (btnMsg.equals("\u786e\u5b9a\u5207\u6362") || btnMsg.equals("\u786e\u5b9a\u7533\u8bf7")) {// 是否申请切换设备
                    lsvCheckInfo.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    if (msg.equals(switchDeviceError)) {// 超过切换次数 点击取消
                        AppManager.getInstance().detachLastActivity();
                    }
                }
                dialog.dismiss();
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="生命周期">
    @Override
    public void onPause() {
        // Stops location and cancels the delayed completion, so neither acts after the fragment
        // pauses.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }

        if (mHandler != null)
            mHandler.removeCallbacks(runnableRefreshComplete);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The adapter exists only after the first bind, hence the null check.
        if (adp != null)
            adp.stopTime();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful check reloads through the face-aware route, which repeats the device check
        // in face mode.
        if (requestCode == GOTO_CHECK && resultCode == Activity.RESULT_OK) {
            LogUtil.e("\u6253\u5361\u6210\u529f!");
            runRunnableGetCheckList();
        } else if (requestCode == FACE_SUCC && FACE_SUCC == 11 && resultCode == Activity.RESULT_OK) {
            isSucc = data.getStringExtra("IS_SUCC");
            LogUtil.e("----------->" + isSucc);
            if (isSucc.equals("\u6210\u529f")) {
                if (checkInfoECacheForFace != null) {
                    gotoCheck(checkInfoECacheForFace, true, false);
                }
            }
        } else if (requestCode == FACE_SUCC && FACE_SUCC == 12 && resultCode == Activity.RESULT_OK) {
            isSucc = data.getStringExtra("IS_SUCC");
            LogUtil.e("----------->" + isSucc);
            if (isSucc.equals("\u6210\u529f")) {
                if (checkInfoECacheForFace != null) {
                    gotoCheck(checkInfoECacheForFace, true, true);
                }
            }
        }
    }
    //</editor-fold>

    /**
     * 权限申请系统回调
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组，里面都是int类型的数
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean hasPermissionDismiss = false;//有权限没有通过
        // A result of -1, which is PERMISSION_DENIED, anywhere in the array shows the settings
        // prompt. An empty result array counts as fully granted and opens the face screen.
        if (mRequestCode == requestCode) {
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                showPermissionDialog();//提示跳转到系统设置权限页面
            } else {
                //全部权限通过，可以进行下一步操作
                jumpToArcFace();
            }
        }
    }

    /**
     * 权限被拒绝时的展示对话框
     */
    private void showPermissionDialog() {
        // Built once, then shown again on later denials.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(getActivity())
                    .setMessage("\u5df2\u7981\u7528\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u6388\u4e88")
                    .setPositiveButton("\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            // Opens this app's details page in system settings, where the
                            // permissions can be granted by hand.
                            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    /**
     * 关闭对话框
     */
    private void cancelPermissionDialog() {
        // Called from both buttons; the dialog object is kept for reuse.
        mPermissionDialog.cancel();
    }
}

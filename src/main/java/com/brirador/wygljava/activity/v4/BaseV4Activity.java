/*
 * Base activity that the app's fragment screens build on. It gives them one HttpTask, plus toast,
 * HUD, confirm-dialog and logout helpers, and it builds the option lists for drop-down filters.
 * onCreate adds the activity to the application's activity list, onDestroy removes it, and the
 * HttpTask reports back to this class's onHttpSuccess, onHttpFailure and onHttpFinish. When a
 * filter's options are not cached, getDropDownDataWithChild sends a request and records the target
 * index in dropDownNeedLoadDataIndexList; onHttpSuccess later fills that mRightList entry and
 * removes the key. onStop and onResume track whether the app went to the background, and on return
 * a version request lets onHttpSuccess compare server and local clocks.
 */
package com.brirador.wygljava.activity.v4;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.data.bean.remind.B_Precinct;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.domain.ListIconTitle45dpObject;
import com.brirador.wygljava.agent.domain.ListTitleBtn45dpObject;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseV4Activity extends FragmentActivity implements HttpTask.HttpTaskImplements, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    // -----------------------------------------Params------------------------------------------//
    private static final String TAG = "BaseActivity";
    /**
     * Holds the open clock-mismatch dialog so that a later in-range check, or a new mismatch, can
     * dismiss it first; null when no such dialog is showing.
     */
    private AlertDialog adTimeError;               // 服务器时间与本地时间不同步
    protected Context mContext;
    /** 页面全名上拉和下拉 */
    public PullToRefreshScrollView mRefreshLayout;
    /** 通用Task */
    public HttpTask mHttpTask;

    // -----------------------------------------Layout Views------------------------------------------//
    /**标题栏**/
    public HomeTitleBar mTitleBar;
    /**
     * Listener of the most recent showConfirmDialog call. The button callbacks read this field
     * when clicked, so a second call replaces the listener of a dialog that is still open.
     */
    private OnDialogListener mOnDialogListener;
    private boolean isActive = true;// 全局变量 记录当前程序是否处于前台状态
    // -----------------------------------------Global Params------------------------------------------//
    /** 全局上下文 */
    public GlobalApplication mApplication;
    /** 加载默认显示的YanImageOptions */
    public DisplayImageOptions mDefaultLoadImageOptions;
    /** 通用ImageLoader */
    public ImageLoader mImageLoader;

    /**
     * One Toast reused for every toastShow call, so a new message replaces the text on screen
     * instead of queuing another toast.
     */
    private Toast toast = null;

    /**筛选子集合**/
    public List<ListTitleBtn45dpObject> mRightChildList;
    /**筛选全局集合**/
    public List<ListIconTitle45dpObject> mRightList = new ArrayList<>();
    /**
     * Keys are the codes "251004", "251020" and "4007", and values are indexes into mRightList. An
     * entry means a request is in flight and the child list at that index must be filled when its
     * response arrives.
     */
    public Map<String, Integer> dropDownNeedLoadDataIndexList = new HashMap<>(); //dropdown 是否需要通过网络请求耗时数据 Title值 第几个dropdown
    // -----------------------------------------Other Params------------------------------------------//
    // 显示showOpErr和showOpSucc发送的提示信息
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes -1 (showOpErr) and 1 (showOpSucc) are handled the same way: the Summary text
            // goes to a toast and any HUD is dismissed. The Handler is created on the thread that
            // constructs the activity, so both run there, whatever thread sent the message.
            switch (msg.what) {
                case -1:
                case 1:
                    String resultStr = msg.getData().getString("Summary");
                    toastShow(resultStr, 500);
                    dialogDismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public int newPercinctId = -1;
    public String newPercinctName = "";

    // -----------------------------------------Login logout------------------------------------------//
    public void logout(boolean isNeedClearInfo) {
        // Instance form that logs out through this activity's own HttpTask.
        logout(isNeedClearInfo, mHttpTask);
    }

    /**
     * Static so it can run with any HttpTask, not only an activity's. The server is told only
     * while a login exists; local state is cleared in every case, and isNeedClearInfo decides
     * whether saved credentials, warehouse, avatar, gesture and audit settings are wiped too.
     */
    public static void logout(boolean isNeedClearInfo, HttpTask task) {
        // 如果当前处于登录状态时，才需要请求服务器告知已注销
        if (LocalStoreSingleton.getInstance().isLogin()) {
            // Logout服务器用户
            BaseRequestBean data = new BaseRequestBean();
            // The first request tells the server the account is logged out; its Data comes from
            // BAccountLogin.getLogoutReqData.
            BAccountLogin t = new BAccountLogin();
            data.t = t;
            data.Data = t.getLogoutReqData();
            task.doRequest(data, false);

            // 清空推送设备
            BaseRequestBean requestCleanDeviceToken = new BaseRequestBean();
            // The second request sends setIsPushNotify(false) for this account, so pushes stop
            // once the user is logged out.
            BMessageCenter t2 = new BMessageCenter();
            requestCleanDeviceToken.t = t2;
            requestCleanDeviceToken.Data = t2.setIsPushNotify(false);
            task.doRequest(requestCleanDeviceToken, false);
        }

        // This runs after both requests were handed to the task, so the isLogin check above still
        // saw the logged-in state.
        LocalStoreSingleton.getInstance().logout();
        LocalStoreSingleton.getInstance().storeNeeddoCheck_Date(0);

        // The File is built before the copy but is only used to delete the avatar in the
        // full-clear branch.
        File oldHead = new File(Constants.Head_PIC + "/head.jpg");

        try {
            // Keeps a per-account copy of the current avatar, for example head_alice.jpg for
            // account "alice", before head.jpg may be deleted below. A failed copy is only printed
            // and does not stop the logout.
            Utils.copyFile(Constants.Head_PIC + "/head.jpg", Constants.Head_PIC + "/head_" + LocalStoreSingleton.getInstance().getUserAccount() + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Full wipe. The warehouse goes to ID 0 with no name, the stored login becomes two empty
        // strings, and the home PID becomes -1.
        if (isNeedClearInfo) {
            LocalStoreSingleton.getInstance().storeWarehouseID(0);
            LocalStoreSingleton.getInstance().storeWarehouseName(null);

            LocalStoreSingleton.getInstance().storeLoginUserInfo("", "");
            // The shared head.jpg is deleted only after the per-account copy above, so that copy
            // survives.
            if (oldHead.exists()) {
                oldHead.delete();
            }

            LocalStoreSingleton.getInstance().storefigner(false);
            LocalStoreSingleton.getInstance().storeGestureNum(null);
            LocalStoreSingleton.getInstance().clearAuditSetting();

            LocalStoreSingleton.getInstance().storeHomePID(-1);
        }
    }

    // -----------------------------------------Methods------------------------------------------//
    // 条用UIHandler处理一些显示信息
    public void showOpErr(ReturnCodeE errReturn) {
        // Reads the error's Summary and shows it through the same toast path as a plain string.
        showOpErr(errReturn.Summary);
    }

    /**
     * Posts the text to mHandler instead of making a toast here, so callers on any thread end up
     * on the handler's thread.
     */
    public void showOpErr(String tip) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("Summary", tip);
        msg.setData(data);
        msg.what = -1;
        mHandler.sendMessage(msg);
    }

    /**
     * Same route as showOpErr with code 1; the handler treats both codes the same.
     */
    public void showOpSucc(String str) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("Summary", str);
        msg.setData(data);
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    // -----------------------------------------Live Cycle------------------------------------------//
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content view is set, so subclasses should
        // call setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTranslucentStatus();
        mContext = this;

        mApplication = (GlobalApplication) getApplication();
        // Adds this activity to the application's shared list; onDestroy removes it, which keeps
        // the list in step with live screens.
        mApplication.mActivityList.add(this);

        // This activity is passed as the callback, so every request sent through mHttpTask ends in
        // the onHttp* methods below or in a subclass's overrides.
        mHttpTask = new HttpTask(mContext, this);

        mImageLoader = ImageLoader.getInstance();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the list never holds a destroyed activity.
        mApplication.mActivityList.remove(this);
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    protected void toastShow(String message, int duration) {
        // Null text and one-character text are ignored: "OK" is shown, "!" is not. duration is
        // used only when the Toast is first created; later calls only change the text.
        if (message != null && message.length() > 1) {
            if (toast != null) {
                toast.setText(message);
            } else {
                toast = Toast.makeText(this, message, duration);
            }
            toast.show();
        }
    }

    // -----------------------------------------Http------------------------------------------//
    @Override
    public void onHttpFinish() {
        // Refresh-complete and the HUD dismissal are both posted 500 ms later on mHandler. The
        // refresh step is skipped when the subclass set no mRefreshLayout.
        if (null != mRefreshLayout) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mRefreshLayout.onRefreshComplete();
                }
            }, 500);
        }

        mHandler.postDelayed(new Runnable() {
            public void run() {
                dialogDismiss();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String type) {
        // Response "14" carries parameter-type records. They are saved to the local store first,
        // so the getParamTypeFromNative reads below see the new data.
        if (type.equals("14")) {
            List<B_ParamType> typeList = result.records;
            LocalStoreSingleton.getInstance().storeParamTypeToNative(typeList);

            // One list is shared by both branches. Only one branch runs per response, and "251004"
            // wins if both keys are pending; the other key stays in the map.
            List<ListTitleBtn45dpObject> tempRightFilterList = new ArrayList<ListTitleBtn45dpObject>();

            if (dropDownNeedLoadDataIndexList.containsKey("251004")) {
                List<B_ParamType> infoTypeList = LocalStoreSingleton.getInstance().getParamTypeFromNative("251004", null, false);

                if (infoTypeList.size() != 0) {
                    for (int j = 0; j < infoTypeList.size(); j++) {
                        ListTitleBtn45dpObject tempChild = new ListTitleBtn45dpObject();
                        tempChild.title = infoTypeList.get(j).ParamValueName;
                        // ParamValue must be a numeric string, because parseInt throws
                        // NumberFormatException on text such as "A1".
                        tempChild.thisPosition = Integer.parseInt(infoTypeList.get(j).ParamValue);
                        tempRightFilterList.add(tempChild);
                    }
                }

                // The stored index points at the parent item that getDropDownDataWithChild was
                // building, so mRightList must already hold that item at that index. If the fresh
                // cache is still empty, an empty list is set.
                mRightList.get(dropDownNeedLoadDataIndexList.get("251004")).tempRightList = tempRightFilterList;
                dropDownNeedLoadDataIndexList.remove("251004");

            } else if (dropDownNeedLoadDataIndexList.containsKey("251020")) {
                List<B_ParamType> infoTypeList = LocalStoreSingleton.getInstance().getParamTypeFromNative("251020", null, false);
                if (infoTypeList.size() != 0) {
                    for (int j = 0; j < infoTypeList.size(); j++) {
                        ListTitleBtn45dpObject tempChild = new ListTitleBtn45dpObject();
                        tempChild.title = infoTypeList.get(j).ParamValueName;
                        tempChild.thisPosition = Integer.parseInt(infoTypeList.get(j).ParamValue);
                        tempRightFilterList.add(tempChild);
                    }
                }

                mRightList.get(dropDownNeedLoadDataIndexList.get("251020")).tempRightList = tempRightFilterList;
                dropDownNeedLoadDataIndexList.remove("251020");
            }

        } else if (type.equals("4007")) {
            // Handled only when the "项目名称" filter asked for it; otherwise the "4007" response is
            // ignored here.
            if (dropDownNeedLoadDataIndexList.containsKey("4007")) {
                List<ListTitleBtn45dpObject> tempRightFilterList = new ArrayList<ListTitleBtn45dpObject>();
                List<B_Precinct> houseList = result.records;
                for (int i = 0; i < houseList.size(); i++) {
                    ListTitleBtn45dpObject tempChild = new ListTitleBtn45dpObject();
                    tempChild.title = houseList.get(i).HouseName;
                    // Each child takes the house ID as its position, so a selection identifies the
                    // house directly rather than its place in the list.
                    tempChild.thisPosition = houseList.get(i).HouseID;
                    tempRightFilterList.add(tempChild);
                }

                mRightList.get(dropDownNeedLoadDataIndexList.get("4007")).tempRightList = tempRightFilterList;
                dropDownNeedLoadDataIndexList.remove("4007");

            }
        } else if (type.equals("4010")) {
            // Response "4010" comes from checkVersionandTime. A missing record or an empty
            // ServerDatetime skips the clock check.
            BVersionInfo info = (BVersionInfo) result.record;
            if (info == null ||
                    info.ServerDatetime == null ||
                    info.ServerDatetime.equals("")) {
                return;
            }

            Date serverTime = DataUtils.getDate(info.ServerDatetime);
            Date localTime = new Date();
            // Absolute difference in whole minutes, rounded down. Server 10:00:00 against local
            // 10:25:00 gives 1,500,000 ms, which is 25 minutes, so the dialog shows. A gap of 19
            // min 59 s gives 19, so it does not.
            int diff = (int) (Math.abs(serverTime.getTime() - localTime.getTime()) / (1000 * 60));

            if (diff >= 20) {      //前后差20 分钟
                showTimeErrorDialog(this, info.ServerDatetime);
            } else {
                // Once the clocks are within range again, an earlier warning dialog is closed.
                if (adTimeError != null) {
                    adTimeError.dismiss();
                    adTimeError = null;
                }
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData result, String type) {

        // 提示信息设置处理
        if (result != null && result.NWErrMsg != null) {
            // The server's network error text is shown if present; otherwise a generic failure
            // toast appears.
            toastShow(result.NWErrMsg, Toast.LENGTH_SHORT);
        } else {
            toastShow("请求失败!~", Toast.LENGTH_SHORT);
        }

        // 全局处理
        // 未登录异常处理
        // 跳转到登录
        if (result != null && result.NWRespCode != null && result.NWRespCode.equals("-111")) {
            // Response code "-111" calls mApplication.finish(), clears the local login, opens
            // LoginActivity and finishes this screen. Nothing is sent to the server here, unlike
            // logout.
            mApplication.finish();

            LocalStoreSingleton.getInstance().logout();

            Intent mainIntent = new Intent();
            mainIntent.setClass(BaseV4Activity.this, LoginActivity.class);
            startActivity(mainIntent);

            finish();
        }
    }

    // -----------------------------------------Dialog------------------------------------------//
    public void showLoadingMessage() {
        // Default HUD with fixed text; the two booleans are passed as false.
        SimpleHUD.showLoadingMessage(BaseV4Activity.this, "请求中,请稍候...", false, false);
    }

    public void showLoadingMessage(String msg, boolean showLoadingIcon, boolean cancelable) {
        // An empty msg is replaced by the English default. msg must not be null, because length()
        // would throw NullPointerException; the same holds for every HUD helper below.
        SimpleHUD.showLoadingMessage(BaseV4Activity.this, msg.length() == 0 ? "loading data, please wait..." : msg, showLoadingIcon, cancelable);
    }

    public void showLoadingMessage(String msg, boolean showLoadingIcon, boolean cancelable, boolean isBlack) {
        SimpleHUD.showLoadingMessage(BaseV4Activity.this, msg.length() == 0 ? "loading data, please wait..." : msg, showLoadingIcon, cancelable, isBlack);
    }

    public void showLoadingMessage(String msg, boolean showLoadingIcon, boolean cancelable, SimpleHUD.OnCloseListener listener) {
        SimpleHUD.showLoadingMessage(BaseV4Activity.this, msg.length() == 0 ? "loading data, please wait..." : msg, showLoadingIcon, cancelable, listener);
    }

    public void showInfoMessage(String msg) {
        SimpleHUD.showInfoMessage(BaseV4Activity.this, msg.length() == 0 ? "This is a info message." : msg);
    }

    public void showInfoMessage(String msg, int delay, boolean cancelable) {
        SimpleHUD.showInfoMessage(BaseV4Activity.this, msg.length() == 0 ? "This is a info message." : msg, delay, cancelable);
    }

    public void showErrorMessage(String msg) {
        // The empty-text default is 24 characters long, so it also takes the long path below.
        msg = msg.length() == 0 ? "This ia a error message." : msg;
        // Text over 20 characters goes to the overload with an 18000 ms delay and cancelable true.
        // A 25-character message takes that path; a 20-character one uses SimpleHUD's plain form.
        if (msg.length() > 20) {
            showErrorMessage(msg, 3000 * 6, true);
        } else {
            SimpleHUD.showErrorMessage(BaseV4Activity.this, msg);
        }
    }

    public void showErrorMessage(String msg, int delay, boolean cancelable) {
        SimpleHUD.showErrorMessage(BaseV4Activity.this, msg.length() == 0 ? "This ia a error message." : msg, delay, cancelable);
    }

    public void showSuccessMessage(String msg) {
        // The default text is longer than 30 characters, so an empty msg always takes the long
        // path.
        msg = msg.length() == 0 ? "This a success message, and it's a long sentence!" : msg;
        // The limit here is 30 characters, not 20: a 31-character message gets the 18000 ms,
        // cancelable form.
        if (msg.length() > 30) {
            showSuccessMessage(msg, 3000 * 6, true);
        } else {
            SimpleHUD.showSuccessMessage(BaseV4Activity.this, msg);
        }
    }

    public void showSuccessMessage(String msg, int delay, boolean cancelable) {
        SimpleHUD.showSuccessMessage(BaseV4Activity.this, msg.length() == 0 ? "This a success message, and it's a long sentence!" : msg, delay, cancelable);
    }

    /**
     * Closes whatever HUD is showing. mHandler and onHttpFinish also call it, so a HUD opened
     * before a request closes after the request ends.
     */
    public void dialogDismiss() {
        SimpleHUD.dismiss();
    }

    /**
     * Callback for showConfirmDialog: confirm runs after the positive button, cancel after the
     * negative one, each after the dialog is dismissed.
     */
    public interface OnDialogListener {
        void confirm();

        void cancel();
    }

    public void showConfirmDialog(String title, String positiveText, String negativeText, OnDialogListener mOnDialogListener) {
        showConfirmDialog(title, null, positiveText, negativeText, false, mOnDialogListener);
    }

    public void showConfirmDialog(String title, String message, OnDialogListener mOnDialogListener) {
        showConfirmDialog(title, message, "确定", "取消", false, mOnDialogListener);
    }

    /**
     * 显示确认对话框
     **/
    public void showConfirmDialog(String title, String message, String positiveText, String negativeText, boolean cancelable, OnDialogListener mOnDialogListener) {
        // The listener is kept in a field, not captured, so the click handlers use whichever
        // listener is stored when the button is pressed.
        this.mOnDialogListener = mOnDialogListener;

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseV4Activity.this);
        // A null title, message or button text leaves that part out. With both button texts null
        // the dialog has no buttons.
        if (title != null) {
            builder.setTitle(title);
        }

        if (message != null) {
            builder.setMessage(message);
        }

        if (cancelable) {
            builder.setCancelable(false);
        }

        // Each button first dismisses the dialog and then calls the listener, if one is set.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichbutton) {
                    dialog.dismiss();

                    if (BaseV4Activity.this.mOnDialogListener != null) {
                        BaseV4Activity.this.mOnDialogListener.confirm();
                    }
                }
            });
        }


        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();

                    if (BaseV4Activity.this.mOnDialogListener != null) {
                        BaseV4Activity.this.mOnDialogListener.cancel();
                    }
                }
            });
        }

        // builder.show() builds and shows the dialog right away; no reference is kept, so it can
        // only be closed through its buttons or by the user.
        builder.show();
    }

    // -----------------------------------------TOOLS------------------------------------------//
    /**
     * 获取下拉列表数据源
     **/
    public List<ListIconTitle45dpObject> getDropDownDataWithLeftIcon(String[] mFilterListTitle, int[] mFilterListIcon, int selectPosition, boolean haveRighrtItem) {
        // Builds one parent item per title, with thisPosition equal to its array index. For
        // example, titles {"客户状态","项目名称"} with selectPosition 1 mark only the second item; a
        // selectPosition of -1 marks none.
        List<ListIconTitle45dpObject> tempRightList = new ArrayList<ListIconTitle45dpObject>();

        for (int i = 0; i < mFilterListTitle.length; i++) {
            ListIconTitle45dpObject temp = new ListIconTitle45dpObject();
            temp.thisPosition = i;
            temp.title = mFilterListTitle[i];
            // A null or empty icon array means no icons. A non-empty one is indexed in step with
            // the titles, so it must be at least as long as the title array.
            if (mFilterListIcon != null && mFilterListIcon.length != 0) {
                temp.icon = mFilterListIcon[i];
            }
            if (selectPosition == i) {
                temp.isSelect = true;
            }

            // Each child list is built here and may send a request. In that case the child list
            // starts empty and onHttpSuccess fills mRightList at index i later.
            if (haveRighrtItem) {
                temp.tempRightList = getDropDownDataWithChild(mFilterListTitle[i], i);
            }

            tempRightList.add(temp);
        }
        return tempRightList;
    }

    /**
     * Returns the option list for a filter title. Cached parameter groups and fixed choice sets
     * come back filled at once. Otherwise a request is sent, position is recorded, and an empty
     * list is returned for onHttpSuccess to replace. Unknown titles give an empty list.
     */
    public List<ListTitleBtn45dpObject> getDropDownDataWithChild(String mTitle, int position) {
        List<ListTitleBtn45dpObject> filterChildOrderByList = new ArrayList<ListTitleBtn45dpObject>();

        // A non-empty cache for "251004" builds the options from it, each with the numeric
        // ParamValue as its position.
        if (mTitle.equals("客户状态")) {
            List<B_ParamType> infoTypeList = LocalStoreSingleton.getInstance().getParamTypeFromNative(
                    "251004", null, false);

            if (infoTypeList.size() != 0) {
                for (int j = 0; j < infoTypeList.size(); j++) {
                    ListTitleBtn45dpObject tempChild = new ListTitleBtn45dpObject();
                    tempChild.title = infoTypeList.get(j).ParamValueName;
                    tempChild.thisPosition = Integer.parseInt(infoTypeList.get(j).ParamValue);

                    filterChildOrderByList.add(tempChild);
                }
            } else {  //本地无缓存
                // On a cache miss, parameter group "251004" is requested through
                // B_ParamType.getReqData, and its response is read in onHttpSuccess's "14" branch.
                BaseRequestBean requestHeaderType = new BaseRequestBean();
                B_ParamType t = new B_ParamType();
                requestHeaderType.t = t;
                requestHeaderType.Data = t.getReqData("251004");
                mHttpTask.doRequest(requestHeaderType);

                // Records which parent item must receive the list when the response arrives.
                dropDownNeedLoadDataIndexList.put("251004", position);
            }
        } else if (mTitle.equals("意向等级")) {

            List<B_ParamType> infoTypeList = LocalStoreSingleton.getInstance().getParamTypeFromNative("251020", null, false);

            if (infoTypeList.size() != 0) {
                for (int j = 0; j < infoTypeList.size(); j++) {
                    ListTitleBtn45dpObject tempChild = new ListTitleBtn45dpObject();
                    tempChild.title = infoTypeList.get(j).ParamValueName;
                    tempChild.thisPosition = Integer.parseInt(infoTypeList.get(j).ParamValue);
                    filterChildOrderByList.add(tempChild);
                }
            } else {  //本地无缓存
                BaseRequestBean requestHeaderType = new BaseRequestBean();
                B_ParamType t = new B_ParamType();
                requestHeaderType.t = t;
                requestHeaderType.Data = t.getReqData("251020");
                mHttpTask.doRequest(requestHeaderType);

                dropDownNeedLoadDataIndexList.put("251020", position);
            }
        } else if (mTitle.equals("项目名称")) {

            // "项目名称" has no cache check: every call sends the precinct request. Its key "4007"
            // matches the type that onHttpSuccess checks.
            BaseRequestBean data = new BaseRequestBean();
            B_Precinct t = new B_Precinct();
            data.t = t;
            data.Data = t.getPrecinctReqData("1");
            mHttpTask.doRequest(data);

            // A second call before the response simply overwrites the stored index.
            dropDownNeedLoadDataIndexList.put("4007", position);

        } else if (mTitle.equals("首访日期") || mTitle.equals("跟进日期") || mTitle.equals("认购日期") || mTitle.equals("签约日期") || mTitle.equals("认筹日期") || mTitle.equals("结算日期")) {
            // 时间
            for (int j = 0; j < 10; j++) {
                // All six date titles share the same ten choices, with positions 0 to 9 in the
                // order listed below.
                ListTitleBtn45dpObject tempTime = new ListTitleBtn45dpObject();
                tempTime.thisPosition = j;
                if (j == 0) {
                    tempTime.title = "昨日";
                } else if (j == 1) {
                    tempTime.title = "今日";
                } else if (j == 2) {
                    tempTime.title = "上周";
                } else if (j == 3) {
                    tempTime.title = "本周";
                } else if (j == 4) {
                    tempTime.title = "上月";
                } else if (j == 5) {
                    tempTime.title = "本月";
                } else if (j == 6) {
                    tempTime.title = "3个月";
                } else if (j == 7) {
                    tempTime.title = "6个月";
                } else if (j == 8) {
                    tempTime.title = "去年";
                } else if (j == 9) {
                    tempTime.title = "本年";
                }

                filterChildOrderByList.add(tempTime);
            }
        } else if (mTitle.equals("认购状态")) {
            // Fixed choices for "认购状态": positions 0 to 6 in the order below.
            for (int j = 0; j < 7; j++) {
                ListTitleBtn45dpObject tempChild = new ListTitleBtn45dpObject();
                tempChild.thisPosition = j;
                if (j == 0) {
                    tempChild.title = "预定";
                } else if (j == 1) {
                    tempChild.title = "已解除";
                } else if (j == 2) {
                    tempChild.title = "无效";
                } else if (j == 3) {
                    tempChild.title = "转签约";
                } else if (j == 4) {
                    tempChild.title = "已换房";
                } else if (j == 5) {
                    tempChild.title = "已更名";
                } else if (j == 6) {
                    tempChild.title = "退预定";
                }
                filterChildOrderByList.add(tempChild);
            }
        } else if (mTitle.equals("审核状态")) {// 审核状态
            // Fixed choices for "审核状态": positions 0 to 4.
            for (int j = 0; j < 5; j++) {
                ListTitleBtn45dpObject tempChild = new ListTitleBtn45dpObject();
                tempChild.thisPosition = j;
                if (j == 0) {
                    tempChild.title = "待提交";
                } else if (j == 1) {
                    tempChild.title = "已提交";
                } else if (j == 2) {
                    tempChild.title = "已审核";
                } else if (j == 3) {
                    tempChild.title = "已退回";
                } else if (j == 4) {
                    tempChild.title = "已拒绝";
                }
                filterChildOrderByList.add(tempChild);
            }
        } else if (mTitle.equals("业务状态")) {
            // Fixed choices for "业务状态": positions 0 to 5.
            for (int j = 0; j < 6; j++) {
                ListTitleBtn45dpObject tempChild = new ListTitleBtn45dpObject();
                tempChild.thisPosition = j;
                if (j == 0) {
                    tempChild.title = "签约";
                } else if (j == 1) {
                    tempChild.title = "已解除";
                } else if (j == 2) {
                    tempChild.title = "无效";
                } else if (j == 3) {
                    tempChild.title = "已退房";
                } else if (j == 4) {
                    tempChild.title = "已换房";
                } else if (j == 5) {
                    tempChild.title = "已更名";
                }
                filterChildOrderByList.add(tempChild);
            }
        } else if (mTitle.equals("认筹状态")) {
            // Fixed choices for "认筹状态": positions 0 to 6.
            for (int j = 0; j < 7; j++) {
                ListTitleBtn45dpObject tempChild = new ListTitleBtn45dpObject();
                tempChild.thisPosition = j;
                if (j == 0) {
                    tempChild.title = "认筹";
                } else if (j == 1) {
                    tempChild.title = "已解除";
                } else if (j == 2) {
                    tempChild.title = "无效";
                } else if (j == 3) {
                    tempChild.title = "转认购";
                } else if (j == 4) {
                    tempChild.title = "转签约";
                } else if (j == 5) {
                    tempChild.title = "已更名";
                } else if (j == 6) {
                    tempChild.title = "退认筹";
                }
                filterChildOrderByList.add(tempChild);
            }
        } else if (mTitle.equals("房款类型")) {
            // Fixed choices for "房款类型": positions 0 to 6.
            for (int j = 0; j < 7; j++) {
                ListTitleBtn45dpObject tempChild = new ListTitleBtn45dpObject();
                tempChild.thisPosition = j;
                if (j == 0) {
                    tempChild.title = "意向金";
                } else if (j == 1) {
                    tempChild.title = "大定金";
                } else if (j == 2) {
                    tempChild.title = "首付款";
                } else if (j == 3) {
                    tempChild.title = "商业按揭款";
                } else if (j == 4) {
                    tempChild.title = "分期款";
                } else if (j == 5) {
                    tempChild.title = "一次性全款";
                } else if (j == 6) {
                    tempChild.title = "公积金按揭款";
                }
                filterChildOrderByList.add(tempChild);
            }
        }

        // Still empty when a request was just sent or the title matched nothing.
        return filterChildOrderByList;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

    // isAppOnForeground是用来判断app是否在前端显示
    public boolean isAppOnForeground() {
        // Scans the running processes for one named after this package and marked
        // IMPORTANCE_FOREGROUND.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Treats a null process list as "not in the foreground".
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isActive turns false only when the whole app has left the foreground. Moving between the
        // app's own activities keeps it true, so no check runs on return.
        if (!isAppOnForeground()) {
            isActive = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isActive starts true, so the first resume sends no check. Only a resume after the app
        // was in the background sends the version and time request.
        if (!isActive) {
            isActive = true;
            //要去获取版本信息
            checkVersionandTime(false);
        }
    }

    //============================== 服务器时间校验  ================================
    private void checkVersionandTime(boolean showLoadingData) {
        // Called with false from onResume, so the check runs without a loading HUD.
        if (showLoadingData) {
            showLoadingMessage();
        }
        BaseRequestBean requestVersionInfo = new BaseRequestBean();
        BVersionInfo t = new BVersionInfo();
        requestVersionInfo.t = t;
        requestVersionInfo.Data = t.getReqData(this, LocalStoreSingleton.VersionKey);
        // The response comes back as type "4010" in onHttpSuccess, where the server and device
        // clocks are compared.
        mHttpTask.doRequest(requestVersionInfo, false);
    }

    private void showTimeErrorDialog(Context context, String serverTime) {
        // Any earlier warning is closed first, so at most one is on screen.
        if (adTimeError != null) {
            adTimeError.dismiss();
            adTimeError = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("错误提示");
        builder.setMessage("当前服务器时间为"
                + DataUtils.getDateTimeFormatLong(serverTime) + "与本地时间相差超过20分钟，请确保时差在20分钟之内");
        // Not cancelable, so Back does not close it; only the settings button does.
        builder.setCancelable(false);

        builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system date and time settings and clears the stored dialog, which the
                // button press has already closed.
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                startActivity(intent);
                adTimeError = null;
            }
        });

        // Kept so that the next in-range check or the next mismatch can dismiss it.
        adTimeError = builder.show();
    }

    private void setTranslucentStatus() {
    }
}

/*
 * Base fragment that connects a screen to the app's HTTP helper, loading HUD, toasts and confirm
 * dialogs, and runs the project-switch flow that subclasses share. onCreate binds an HttpTask with
 * this fragment as its callback target, so every response comes back through onHttpSuccess,
 * onHttpFailure and onHttpFinish. Switching a project takes four steps in order: refreshTitleEvent
 * fills the cached percinctList, goPercinctIntent opens the selector, onActivityResult sends the
 * chosen project, and the tag "9907" success notifies the static refresh listeners. onHttpFinish
 * closes the HUD and any pull-to-refresh spinner after a short delay.
 */
package com.brirador.wygljava.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.core.permission.PermissionHelper;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.remind.B_Precinct;
import com.brirador.wygljava.agent.helper.BaseHttpTaskResultListener;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.ParamTypeSelectorActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 加载对话框，Toast提示，http请求返回接口，基础页面等
 * </p>
 */
@SuppressWarnings("unused")
public class BaseFragment extends Fragment implements HttpTask.HttpTaskImplements, PullToRefreshBase.OnRefreshListener2<ScrollView>, MainActivity.OnMainListener {

    public static final String TAG = "BaseFragment";

    //用于刷新 备忘录列表的 回调接口
    public static BaseHttpTaskResultListener remindBaseHttpTaskResultListener;
    //用于刷新 销售任务 回调接口
    public static BaseHttpTaskResultListener saleBaseHttpTaskResultListener;
    //用于刷新 客户列表 回调接口
    public static BaseHttpTaskResultListener crmBaseHttpTaskResultListener;
    //用于刷新 个人业绩 回调接口
    public static BaseHttpTaskResultListener performanceBaseHttpTaskResultListener;

    //用于刷新 组织 回调接口
    public static BaseHttpTaskResultListener saleForManagerBaseHttpTaskResultListener;

    /**
     * Each setter writes a static field, so every BaseFragment instance shares one listener per
     * slot and a later call replaces the earlier one. Returning this lets the setters be chained.
     */
    public BaseFragment setRemindBaseHttpTaskResultListener(BaseHttpTaskResultListener remindBaseHttpTaskResultListener) {
        BaseFragment.remindBaseHttpTaskResultListener = remindBaseHttpTaskResultListener;
        return BaseFragment.this;
    }

    public BaseFragment setSaleBaseHttpTaskResultListener(BaseHttpTaskResultListener saleBaseHttpTaskResultListener) {
        BaseFragment.saleBaseHttpTaskResultListener = saleBaseHttpTaskResultListener;
        return BaseFragment.this;
    }

    public BaseFragment setCrmBaseHttpTaskResultListener(BaseHttpTaskResultListener crmBaseHttpTaskResultListener) {
        BaseFragment.crmBaseHttpTaskResultListener = crmBaseHttpTaskResultListener;
        return BaseFragment.this;
    }

    public BaseFragment setPerformanceBaseHttpTaskResultListener(BaseHttpTaskResultListener performanceBaseHttpTaskResultListener) {
        BaseFragment.performanceBaseHttpTaskResultListener = performanceBaseHttpTaskResultListener;
        return BaseFragment.this;
    }

    public BaseFragment setSaleForManagerBaseHttpTaskResultListener(BaseHttpTaskResultListener saleForManagerBaseHttpTaskResultListener) {
        BaseFragment.saleForManagerBaseHttpTaskResultListener = saleForManagerBaseHttpTaskResultListener;
        return BaseFragment.this;
    }

    /**
     * A single Toast is reused, so toastShow replaces the text on screen instead of queueing a new
     * toast for each message.
     */
    private Toast toast = null;

    /**
     * 应用程序全局变量
     */
    public GlobalApplication mApplication;
    /**
     * 请求协议线程类
     */
    public HttpTask mHttpTask;
    /**
     * 异步加载图片类
     */
    public ImageLoader mImageLoader;
    /**
     * 异步加载图片设置类
     */
    public DisplayImageOptions mDefaultLoadImageOptions;

    /**
     * 延时
     */
    public Handler mHandler = new Handler();


    /**
     * Inflates no layout and returns the container argument as the fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return container;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework handling runs first, then the same results are forwarded to
        // PermissionHelper.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is read here, so the fragment must already be attached, and the cast
        // requires the application class to be GlobalApplication.
        mApplication = (GlobalApplication) getActivity()
                .getApplication();
        // Registers the host activity in the application's shared activity list.
        mApplication.mActivityList.add(getActivity());
        // The fragment itself receives the callbacks for every request sent through mHttpTask.
        mHttpTask = new HttpTask(getActivity(), this);
        mImageLoader = ImageLoader.getInstance();
    }

    private LinearLayout main_topbar_lay;   //主界面销售助手显示的GroupView

    private TextView main_topbar_center_btn;  //主界面点击的项目选择

    private TextView main_topbar_title;   //主界面销售主题

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These views are looked up in the host activity's layout, not the fragment's.
        // findViewById returns null when the activity has no such view, and both goPercinctIntent
        // and onActivityResult read main_topbar_title.
        main_topbar_lay = (LinearLayout) getActivity().findViewById(R.id.main_topbar_lay);

        main_topbar_center_btn = (TextView) getActivity().findViewById(R.id.main_topbar_center_btn);
        main_topbar_title = (TextView) getActivity().findViewById(R.id.main_topbar_title);
    }

    /**
     * 项目列表加载完成后是否直接打开项目选择页面
     */
    public boolean needPercinctIntent = false;

    @Override
    public void onMainAction() {
    }

    /**
     * @param
     * @return void
     * @Description: 刷新标题 方法
     */
    public void refreshTitleEvent() {

        // The list is created lazily because onDestroy nulls it, and onHttpSuccess for tag "4007"
        // ignores the response while it is null.
        if (percinctList == null)
            percinctList = new ArrayList<>();

        //不需要显示切换项目的话，已经存入 percinctList 缓存了。
        if (percinctList.size() == 0) {
            //需要显示切换项目的话,就去请求 项目列表
            //启动的 加载请求页面
            BaseRequestBean<B_Precinct> baseRequestBean = new BaseRequestBean<>();
            // The list request is sent only when the cache is empty. A non-empty cache skips the
            // network, and onHttpSuccess fills the entries under tag "4007".
            B_Precinct dataTemp = new B_Precinct();
            baseRequestBean.t = dataTemp;
            baseRequestBean.Data = dataTemp.getPrecinctReqData("1");
            mHttpTask.doRequest(baseRequestBean);
        }

    }

    /**
     * @param
     * @return void
     * @Description: 响应 项目改变 事件
     */
    public void goPercinctIntent() {
        // Needs a filled cache. onHttpSuccess calls this right after filling the list when
        // needPercinctIntent is true.
        if (percinctList == null || percinctList.size() == 0) {
            Log.e(TAG, "没有项目切换的列表数据");
            return;
        }

        //显示对话框 切换项目
        Intent intent = getActivity().getIntent();
        // The host activity's own Intent object is retargeted rather than a new one built, so the
        // extras below are written onto that intent.
        intent.setClass(getActivity(), ParamTypeSelectorActivity.class);

        // The title shown now is passed as oldDetail so the selector knows the current choice.
        intent.putExtra("oldDetail", "" + main_topbar_title.getText());
        intent.putExtra("title", "选择房产项目");
        intent.putExtra("exitAnim", R.anim.basic_push_bottom_out);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The items go through a static setter instead of intent extras, so they must be set
        // before the activity starts.
        ParamTypeSelectorActivity.setMenuListItems(percinctList);
        // Request code 1000 is the value onActivityResult checks before acting.
        startActivityForResult(intent, 1000);
        getActivity().overridePendingTransition(R.anim.basic_push_bottom_in, R.anim.basic_push_bottom_out);
    }

    /**
     * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "选择项目界面-点击后回调-onActivityResult resultCode=" + resultCode);

        // A cancelled selection leaves the project unchanged and data may be null.
        if (resultCode == Activity.RESULT_CANCELED) return;

        if (requestCode == 1000) {

            // The "" + prefix turns a missing extra into the text "null" instead of a null
            // reference.
            String ParamValueName = "" + data.getStringExtra("ParamValueName");
            // clickPosition indexes percinctList, and that entry's ParamValue is parsed as the
            // project ID. For example, position 2 holding ParamValue "37" gives percinctId 37. A
            // missing extra defaults to position 0.
            int clickPosition = data.getIntExtra("clickPosition", 0);

            String oldTitleStr = "" + main_topbar_title.getText();
            // Picking the project already shown in the title sends no request and shows no HUD.
            if (oldTitleStr.equals(ParamValueName))
                return;


            //get percinctId

            int percinctId = Integer.parseInt(percinctList.get(clickPosition).ParamValue);

            Log.d(TAG, "项目切换-新的项目ID===" + percinctId);

            // The HUD stays up until onHttpFinish dismisses it after the request ends.
            showLoadingMessage();

            //组装请求体
            BaseRequestBean<B_Precinct> baseRequestBean = new BaseRequestBean<>();
            B_Precinct dataTemp = new B_Precinct();
            baseRequestBean.t = dataTemp;
            baseRequestBean.Data = dataTemp.setDefautlPrecinctReqData("" + percinctId);
            mHttpTask.doRequest(baseRequestBean);
            // The pending selection is stored in fields after the request is issued.
            newPercinctId = percinctId;
            newPercinctName = ParamValueName;
        }

    }

    //新的项目的ID
    private int newPercinctId;

    //新的项目名称
    private String newPercinctName;

    /**
     * 项目列表集合 缓存
     */
    public List<B_ParamType> percinctList;

    @Override
    public void onDestroy() {
        if (percinctList != null) {
            percinctList.clear();
            percinctList = null;
        }

        super.onDestroy();
    }

    /**
     * 短文本信息显示
     *
     * @param msg
     * @param time
     */
    @SuppressWarnings("static-access")
    protected void toastShow(String msg, int time) {
        // Null messages and messages of zero or one character are ignored.
        if (msg != null && msg.length() > 1) {
            if (toast != null) {
                toast.setText(msg);
            } else {
                // makeText is static and is reached through the field here. It uses the
                // application context rather than the activity.
                toast = toast.makeText(
                        GlobalApplication.getInstance()
                                .getApplicationContext(), "" + msg, time);
            }
            toast.show();
        }
    }


    @Override
    public void onHttpFinish() {
        // Both the refresh spinner and the HUD close 500 ms later on mHandler, not at once. The
        // posted Runnables keep a reference to this fragment until they run.
        if (mRefreshLayout != null) {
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
    public void onHttpSuccess(BaseResponseData oData, String sTag) {
        // Tag "4007" rebuilds the project cache and "9907" confirms a project switch. Other tags
        // get no handling in this class.
        if (sTag.equals("4007")) {
            //刷新项目列表 本地数据
            if (percinctList == null)
                return;

            // Clearing first makes each response replace the cache rather than append to it. Each
            // B_Precinct record becomes a B_ParamType with HouseID as ParamValue and HouseName as
            // its label, so HouseID 12 gives ParamValue "12".
            percinctList.clear();
            List oDatas = oData.records;

            for (int i = 0; i < oDatas.size(); i++) {
                B_Precinct oCitem = (B_Precinct) oDatas.get(i);
                B_ParamType newItem = new B_ParamType();
                newItem.ParamValue = "" + oCitem.HouseID;
                newItem.ParamValueName = "" + oCitem.HouseName;

                percinctList.add(newItem);
            }

            // Opens the selector as soon as the list arrives when a caller asked for it before
            // loading.
            if (needPercinctIntent) {
                goPercinctIntent();
            }

        } else if (sTag.equals("9906")) {

            //获取 项目ID
            List oDatas = oData.records;

            //获取 新的项目ID
            int newPrecinctId = ((B_Precinct) oDatas.get(0)).PrecinctID;

            //获取 项目名称的长度
            int houseNameLen = ((B_Precinct) oDatas.get(0)).PrecinctName.length();

        } else if (sTag.equals("9907")) {
            // A successful switch tells each registered static listener to refresh, skipping any
            // slot that is null.
            toastShow("项目切换成功", Toast.LENGTH_SHORT);

            if (null != remindBaseHttpTaskResultListener) {
                remindBaseHttpTaskResultListener.titleChangeDoRefresh();
            }

            if (null != saleBaseHttpTaskResultListener) {
                saleBaseHttpTaskResultListener.titleChangeDoRefresh();
            }

            if (null != crmBaseHttpTaskResultListener) {
                crmBaseHttpTaskResultListener.titleChangeDoRefresh();
            }

            if (null != performanceBaseHttpTaskResultListener) {
                performanceBaseHttpTaskResultListener.titleChangeDoRefresh();
            }

            if (null != saleForManagerBaseHttpTaskResultListener) {
                saleForManagerBaseHttpTaskResultListener.titleChangeDoRefresh();
            }

        }
    }


    @Override
    public void onHttpFailure(BaseResponseData oData, String sTag) {
        // When isPackagePH reports true, the method returns with no toast and no logout.
        if (GlobalApplication.getInstance()
                .isPackagePH(getActivity().getApplicationContext()))
            return;

        // Shows the server's NWErrMsg when present, otherwise a generic failure text.
        if (oData != null && oData.NWErrMsg != null) {
            toastShow(oData.NWErrMsg, Toast.LENGTH_SHORT);
        } else {
            toastShow("请求失败!~", Toast.LENGTH_SHORT);
        }

        // Response code "-111" runs these steps in order: mApplication.finish(), logout through
        // LocalStoreSingleton, LoginActivity is opened, and the host activity is finished.
        if (oData != null && oData.NWRespCode != null && oData.NWRespCode.equals("-111")) {
            mApplication.finish();
            LocalStoreSingleton.getInstance().logout();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }


    /**
     * Callbacks for the showConfirmDialog buttons: confirm runs for the positive button and cancel
     * for the negative one.
     */
    public static interface OnDialogListener {
        public abstract void confirm();

        public abstract void cancel();
    }


    /**
     * Holds the listener from the most recent showConfirmDialog call. The button handlers read it
     * when clicked, not when the dialog is built.
     */
    private OnDialogListener mOnDialogListener;

    /**
     * 下拉刷新Listener
     */
    public PullToRefreshScrollView mRefreshLayout;

    /**
     * Shows a non-cancelable HUD with fixed text. onHttpFinish later closes it through
     * dialogDismiss.
     */
    public void showLoadingMessage() {
        SimpleHUD.showLoadingMessage(getActivity(), "请求中,请稍候...", false, false);
    }

    /**
     * An empty message is replaced with a default English text before the HUD is shown.
     */
    public void showLoadingMessage(String message, boolean cancelable, boolean cancelableOnTouchOutside) {
        if (message.length() == 0) {
            message = "loading data, please wait...";
        }

        SimpleHUD.showLoadingMessage(getActivity(), message, cancelable, cancelableOnTouchOutside);
    }

    /**
     * Works like the overload above but also passes the delayed flag straight to SimpleHUD.
     */
    public void showLoadingMessage(String message, boolean cancelable, boolean cancelableOnTouchOutside, boolean delayed) {
        if (message.length() == 0) {
            message = "loading data, please wait...";
        }

        SimpleHUD.showLoadingMessage(getActivity(), message, cancelable, cancelableOnTouchOutside, delayed);
    }

    /**
     * showInfoMessage info message
     *
     * @param message
     */
    public void showInfoMessage(String message) {
        // An empty message falls back to a placeholder text.
        if (message.length() == 0) {
            message = "This is a info message.";
        }

        SimpleHUD.showInfoMessage(getActivity(), message);
    }


    /**
     * showInfoMessage info message
     *
     * @param message
     * @param duration
     * @param cancelable
     */
    public void showInfoMessage(String message, int duration, boolean cancelable) {
        if (message.length() == 0) {
            message = "This is a info message.";
        }

        SimpleHUD.showInfoMessage(getActivity(), message, duration, cancelable);
    }

    /**
     * showErrorMessage error message
     *
     * @param message
     */
    public void showErrorMessage(String message) {
        // Messages longer than 20 characters, such as a 25-character one, go to the long form with
        // duration 18000 and cancelable set to true.
        if (message.length() == 0) {
            message = "This ia a error message.";
        }

        if (message.length() > 20) {
            showErrorMessage(message, 18000, true);
            return;
        }

        SimpleHUD.showErrorMessage(getActivity(), message);
    }

    /**
     * showErrorMessage error message
     *
     * @param message
     * @param duration
     * @param cancelable
     */
    public void showErrorMessage(String message, int duration, boolean cancelable) {
        if (message.length() == 0) {
            message = "This ia a error message.";
        }

        SimpleHUD.showErrorMessage(getActivity(), message, duration, cancelable);
    }

    /**
     * showSuccessMessage success message
     *
     * @param message
     */
    public void showSuccessMessage(String message) {
        if (message.length() == 0) {
            message = "This a success message, and it's a long sentence!";
        }

        // The long-form threshold here is 30 characters, so a 25-character success message still
        // uses the short form.
        if (message.length() > 30) {
            showSuccessMessage(message, 18000, true);
            return;
        }

        SimpleHUD.showSuccessMessage(getActivity(), message);
    }

    /**
     * showSuccessMessage success message
     *
     * @param message
     * @param duration
     * @param cancelable
     */
    public void showSuccessMessage(String message, int duration, boolean cancelable) {
        if (message.length() == 0) {
            message = "This a success message, and it's a long sentence!";
        }

        SimpleHUD.showSuccessMessage(getActivity(), message, duration, cancelable);
    }

    /**
     * Closes the SimpleHUD opened by the show methods above.
     */
    public void dialogDismiss() {
        SimpleHUD.dismiss();
    }

    /**
     * 提示对话框
     *
     * @param title
     * @param message
     * @param onDialogListener
     */
    public void showConfirmDialog(String title, String message, OnDialogListener onDialogListener) {
        // Uses fixed confirm and cancel labels, with onKeyCancelable false so the builder's cancel
        // default is kept.
        showConfirmDialog(title, message, "确定", "取消", false, onDialogListener);
    }

    public void showConfirmDialog(String title, String positiveButton, String negativeButton, OnDialogListener onDialogListener) {
        // Passes a null message, so the dialog shows only the title and the two buttons.
        showConfirmDialog(title, null, positiveButton, negativeButton, false, onDialogListener);
    }

    public void showConfirmDialog(String title, String message, String positiveButton, String negativeButton,
                                  boolean onKeyCancelable, OnDialogListener onDialogListener) {
        // Stored in a field, so the buttons of an older dialog that is still open call the newest
        // listener.
        mOnDialogListener = onDialogListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // A true onKeyCancelable turns cancellation off, while false leaves the builder's default.
        if (onKeyCancelable)
            builder.setCancelable(false);
        // A null label leaves that button out of the dialog.
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The dialog is dismissed before the listener runs.
                    dialog.dismiss();
                    if (mOnDialogListener != null)
                        mOnDialogListener.confirm();
                }
            });
        }
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (mOnDialogListener != null)
                        mOnDialogListener.cancel();
                }
            });
        }
        builder.show();
    }
}

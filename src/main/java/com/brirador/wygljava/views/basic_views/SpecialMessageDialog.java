/*
 * Fetches and shows a queue of once-a-day popups: birthday or work-anniversary greetings, or a web
 * page. execute sends a first request, and its 9904 response carries a ParamValue that makes
 * parseDialogType send either the default request or the push request. The success callback adds
 * the returned records to mSpecialList. checkShowDialog then takes one record, builds its view
 * with an add…Dialog method, which leaves the AlertDialog in mDialog, and shows it. Dismissing
 * that dialog runs checkShowDialog again, so the records appear one after another. The request
 * flag and the shown tags share one stored string keyed by mToday's date, so execute must run
 * before any date lookup.
 */
package com.brirador.wygljava.views.basic_views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.system.B_SpecialMessage;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 处理整个APP的特殊信息弹框：生日提醒/周年提醒/推送消息
 * */
public class SpecialMessageDialog {
    /**
     * Compared with the ParamValue of the 9904 response in parseDialogType; any value other than
     * these two ends the flow without a second request.
     */
    private final static String SPECIAL_DEFAULT = "0"; // 弹框逻辑：远程请求（默认,/HR_StaffSelfService_getAnniversaryByUserId）
    private final static String SPECIAL_WEB = "1"; // 弹框逻辑：webview请求（/90104065）
    /**
     * Set once in the constructor; it picks between the package-specific layouts and the common
     * layouts for the birthday and anniversary dialogs.
     */
    private boolean mIsLvChen = false;
    private Activity mActivity;
    /**
     * Holds only the most recently built dialog; each add…Dialog call replaces it through
     * createDialog, and showDialog shows whatever it holds.
     */
    private AlertDialog mDialog;
    private LocalStoreSingleton localStore;
    private HttpTask mHttpTask;
    private LayoutInflater mLayoutInflater;
    /**
     * First-in, first-out queue of records waiting to be shown: index 0 is removed first, and both
     * response handlers append to the end.
     */
    private List<B_SpecialMessage> mSpecialList;
    /**
     * Reset on each execute; the stored-date key, the birthday date text and the anniversary date
     * text all read it, so those methods need execute to have run first.
     */
    private Calendar mToday;

    public SpecialMessageDialog(Activity activity) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        mSpecialList = new ArrayList<>();
        localStore = LocalStoreSingleton.getInstance();
        mIsLvChen = GlobalApplication.getInstance().isPackageLvCheng(mActivity);

        // Needed in the constructor because execute uses mHttpTask straight away.
        initHttpTask();
    }

    /**
     * 请求特殊弹框类型（当天已请求过则不再请求）
     */
    public void execute() {
        mToday = Calendar.getInstance();

        // Called on every execute, even when today's request is then skipped.
        mHttpTask.cancelAllRequests();
        // getHasRequested turns true only after setHasRequested stores today's date, which happens
        // when a second response succeeds. A failed fetch leaves the flag unset, so a later
        // execute tries again.
        if (!getHasRequested()) { // 没有请求过，才会去请求远程弹框逻辑
            BaseRequestBean<B_Service> req = new BaseRequestBean<>();

            B_Service param = new B_Service();
            req.t = param;

            req.Data = param.getServiceParamType("1040051418");

            mHttpTask.doRequest(req, false);
        }
    }

    private void initHttpTask() {
        // One callback object routes every response by taskId. Failure and finish are left empty,
        // so a failed request ends the chain and nothing is shown.
        mHttpTask = new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {

            @SuppressWarnings("unchecked")
            @Override
            public void onHttpSuccess(BaseResponseData response, String taskId) {
                if (taskId.equals("9904")) { // 9904接口：获取特殊弹框类型
                    B_Service object = (B_Service) response.record;
                    parseDialogType(object);
                } else if (taskId.equals("HR_StaffSelfService_getAnniversaryByUserId")) { // 默认弹框
                    // Marks today as fetched before anything is shown. This rewrites the stored
                    // string to the bare date, which drops earlier tags; setDialogHasShown appends
                    // new tags later.
                    setHasRequested();
                    storeLog("response: " + getLocalStoreDate());
                    B_SpecialMessage object = (B_SpecialMessage) response.record;
                    doOriginDialog(object);
                } else if (taskId.equals("90104065")) { // 推送接口
                    setHasRequested();
                    storeLog("response: " + getLocalStoreDate());
                    // Push responses carry a list in records, while the default response carries a
                    // single object in record.
                    List<B_SpecialMessage> objectArray = (List<B_SpecialMessage>) response.records;
                    doWebDialog(objectArray);
                }
            }

            @Override
            public void onHttpFailure(BaseResponseData response, String taskId) {

            }

            @Override
            public void onHttpFinish() {

            }
        });
    }

    /**
     * 处理推送接口
     */
    private void doWebDialog(List<B_SpecialMessage> objectArray) {
        // A null or empty list queues nothing and shows nothing.
        if (objectArray == null || objectArray.isEmpty()) {
            return;
        }
        mSpecialList.addAll(objectArray);
        checkShowDialog();
    }

    /**
     * 处理默认接口
     */
    private void doOriginDialog(B_SpecialMessage object) {
        if (object == null) {
            return;
        }
        mSpecialList.add(object);
        checkShowDialog();
    }

    /**
     * 解析返回弹框类型参数(9904)
     * <p/>
     * value == 0 --> 默认接口 value == 1 --> 推送接口
     */
    private void parseDialogType(B_Service object) {
        // A null record stops here, so no second request is made.
        if (object == null) {
            return;
        }

        BaseRequestBean<B_SpecialMessage> req = new BaseRequestBean<>();

        B_SpecialMessage param = new B_SpecialMessage();
        req.t = param;

        // Both values build the same parameters; the push request only takes its own API code, so
        // its response arrives under taskId 90104065.
        if (object.ParamValue.equals(SPECIAL_DEFAULT)) { // 远程接口
            req.Data = param.getSpecialUrlByUserId(localStore.getUserId());

            storeLog("request: " + getLocalStoreDate());
        } else if (object.ParamValue.equals(SPECIAL_WEB)) { // 推送
            req.Data = param.getSpecialUrlByUserId(localStore.getUserId());
            param.APICode = "90104065";

            storeLog("request: " + getLocalStoreDate());
        } else {
            return;
        }

        // Sent only for value 0 or 1; the response comes back through onHttpSuccess under the
        // matching taskId.
        mHttpTask.doRequest(req, false);
    }

    /**
     * 检查弹框队列
     * <p/>
     * 先执行生日 再执行周年 最后执行推送消息
     */
    private void checkShowDialog() {
        // 没有队列
        if (mSpecialList == null || mSpecialList.isEmpty()) {
            return;
        }

        // 取出队列
        B_SpecialMessage object = mSpecialList.remove(0);
        // Null entries are skipped by recursing to the next item; a queue holding only nulls
        // unwinds to the empty-queue return.
        if (object == null) {
            checkShowDialog();
            return;
        }

        // 处理弹框
        if (!TextUtils.isEmpty(object.birthday)) { // 处理默认弹框(生日)）
            addBirthDayDialog(object.birthday);
        } else if (!TextUtils.isEmpty(object.workdate)) { // 处理默认弹框（周年）
            addWorkDayDialog(object.workdate);
        } else { // 推送（Dialog显示加载Web地址）
            addWebDialog(object);
        }

        // Shows the dialog that the chosen add method just stored in mDialog.
        showDialog();
    }

    /**
     * 创建弹框
     * <p/>
     * NOTE:弹框关闭时，需要继续显示队列中的下一个，故需要使用setOnDismissListener
     */
    private void createDialog(View view, final String tag) {
        // Each call builds a new dialog and replaces the reference to any earlier one in mDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MyDialogDefault);

        // The dialog is not cancelable, so back press and outside touches leave it open. The close
        // view is the way out, and its dismiss is what moves the queue forward.
        builder.setCancelable(false);
        builder.setView(view);
        mDialog = builder.create();

        View closeBtn = view.findViewById(R.id.imvClose);

        // Layouts without an imvClose view get no close handler.
        if (null != closeBtn) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }

        // Dismissing takes the next queued record; with an empty queue checkShowDialog returns and
        // the chain ends.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                checkShowDialog();
            }
        });

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The tag is recorded only once the dialog is actually on screen.
                setDialogHasShown(tag);
            }
        });
    }

    /**
     * 显示弹框
     */
    private void showDialog() {
        if (mActivity == null || mDialog == null) {
            return;
        }
        // Keeps show from being called twice on the same instance.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 设置弹框显示标记（不在显示相同）
     */
    private void setDialogHasShown(String tag) {
        String storeResult = localStore.getSpecialMessageHasShown();
        String todayStr = getLocalStoreDate();

        // The stored form is the date followed by tags, joined by ∝. The tag is appended only when
        // the leading date is today; otherwise the string starts over. Example with today as D: a
        // stored "D" becomes "D∝BirthDay", and a stored "E∝WorkDay" from another day also becomes
        // "D∝BirthDay".
        boolean isNormalStore = !TextUtils.isEmpty(storeResult) && storeResult.split("∝")[0].equals(todayStr);

        if (isNormalStore) {
            storeResult += "∝" + tag;
        } else {
            storeResult = todayStr + "∝" + tag;
        }

        localStore.storeSpecialMessageHasShown(storeResult);
    }

    /**
     * 检查该弹框是否已显示过
     */
    private boolean getDialogHasShown(String tag) {
        String storeResult = localStore.getSpecialMessageHasShown();
        String todayStr = getLocalStoreDate();

        if (TextUtils.isEmpty(storeResult)) {
            return false;
        } else {
            // Returns true only when the leading date is today and the exact tag is among the
            // items; an empty store means nothing has been shown.
            List<String> items = Arrays.asList(storeResult.split("∝"));

            boolean isDateSame = items.get(0).equals(todayStr);
            boolean isInclude = items.contains(tag);

            if (isDateSame && isInclude) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 设置远程接口标记（今天不在请求）
     */
    private void setHasRequested() {
        // Writes only the date, overwriting the whole shared string, tags included.
        localStore.storeSpecialMessageHasShown(getLocalStoreDate());
    }

    /**
     * 检查远程接口是否已请求过
     */
    private boolean getHasRequested() {
        String storeResult = localStore.getSpecialMessageHasShown();
        String todayStr = getLocalStoreDate();

        if (TextUtils.isEmpty(storeResult)) {
            return false;
        } else {
            // Only the leading date counts: any entry for today, with or without tags, means the
            // remote flow already ran today.
            List<String> items = Arrays.asList(storeResult.split("∝"));

            if (items.get(0).equals(todayStr)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Formats mToday as yyyy-MM-dd, the key for both the request flag and the shown tags; it
     * relies on mToday being set by execute.
     */
    private String getLocalStoreDate() {
        return DataUtils.getDateStrFormat(mToday.getTime(), "yyyy-MM-dd");
    }

    /**
     * 添加默认弹框
     */
    private void addDefaultDialog(String tag) {
        // Shows tag as the message text and records every such dialog under the fixed tag
        // "Default".
        View view = View.inflate(mActivity, R.layout.basic_dialog_special_message_default, null);

        TextView txvMsg = (TextView) view.findViewById(R.id.txvMsg);
        Button btnClose = (Button) view.findViewById(R.id.btnClose);

        txvMsg.setText(tag);

        createDialog(view, "Default");
    }

    /**
     * 添加推送弹框
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void addWebDialog(B_SpecialMessage object) {
        if (object == null) {
            return;
        }

        // Builds server root, then the record URL, then two query parameters. The parameters are
        // joined with "&", so object.URL is expected to already hold the start of its query. The
        // ext ID is URL-encoded with the platform default charset, and SubDBConfigID is appended
        // as it is.
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append(LocalStoreSingleton.getInstance().getServer_ROOT());
        sbUrl.append(object.URL);
        sbUrl.append("&");
        sbUrl.append("NWExID=");
        sbUrl.append(URLEncoder.encode(LocalStoreSingleton.getInstance().getExtID()));
        sbUrl.append("&");
        sbUrl.append("SubDBConfigID=");
        sbUrl.append(LocalStoreSingleton.getInstance().getSubDBConfigID());

        Log.e("TAG", "sburl-->" + sbUrl.toString());

        View webView = mLayoutInflater.inflate(R.layout.basic_dialog_special_message_web, null);

        WebView wvIndex = (WebView) webView.findViewById(R.id.web_view);
        final View fmlContent = webView.findViewById(R.id.fmlContent);

        // Several settings are set twice below and the later call wins, so zoom controls end up
        // off and wide viewport ends up on, despite the earlier calls.
        WebSettings webSettings = wvIndex.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wvIndex.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvIndex.getSettings().setBuiltInZoomControls(true); // 支持缩放
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvIndex.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            wvIndex.getSettings().setMixedContentMode(0);
            CookieManager.getInstance().setAcceptThirdPartyCookies(wvIndex, true);
        }
        webSettings.setDomStorageEnabled(true);
        // Appends a marker with the package name to the default user agent, which lets the served
        // page identify this app's WebView.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + "android_webivew_brirador/" + mActivity.getPackageName());
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSettings.setLoadWithOverviewMode(true); // 页面全覆盖浏览
        wvIndex.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wvIndex.setWebChromeClient(new WebChromeClient());
        wvIndex.getSettings().setSupportZoom(true);
        wvIndex.getSettings().setBuiltInZoomControls(false);
        wvIndex.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvIndex.getSettings().setLoadWithOverviewMode(true);
        wvIndex.getSettings().setDisplayZoomControls(false);
        wvIndex.getSettings().setDomStorageEnabled(true);
        wvIndex.getSettings().setDatabaseEnabled(true);
        wvIndex.getSettings().setDatabasePath(mActivity.getApplicationContext().getCacheDir().getAbsolutePath());
        wvIndex.getSettings().setGeolocationEnabled(true);
        wvIndex.getSettings().setBlockNetworkImage(false);
        wvIndex.getSettings().setUseWideViewPort(true);
        wvIndex.getSettings().setJavaScriptEnabled(true);
        wvIndex.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("TAG", "-->" + view.getContentHeight() + "  " + url);
                // 按页面内容高度调整弹框内容区域
                ViewGroup.LayoutParams params = fmlContent.getLayoutParams();
                // Once loading finishes, sets the content frame's height to the page's reported
                // content height, so the dialog area follows the page length.
                params.height = view.getContentHeight();
                fmlContent.setLayoutParams(params);
            }
        });

        // Loading starts before the dialog is created, so onPageFinished may run before or after
        // the dialog is shown.
        wvIndex.loadUrl(sbUrl.toString());

        // The full URL serves as the shown tag, so each distinct page is recorded separately.
        createDialog(webView, sbUrl.toString());
    }

    /**
     * 处理生日提醒
     */
    @SuppressWarnings("deprecation")
    public void addBirthDayDialog(String Content) {
        View convertView = null;

        if (mIsLvChen) {
            convertView = mLayoutInflater.inflate(R.layout.basic_dialog_special_message_birth_day, null);
        } else {
            convertView = mLayoutInflater.inflate(R.layout.basic_dialog_special_message_birth_day_common, null);
        }

        TextView txvDate = (TextView) convertView.findViewById(R.id.txvDate);
        TextView txvMsg = (TextView) convertView.findViewById(R.id.txvMsg);
        ImageView closeBtn = (ImageView) convertView.findViewById(R.id.imvClose);

        // Calendar.MONTH is zero-based, hence the +1: month index 2 with day 8 gives "3月8日".
        txvDate.setText((mToday.get(Calendar.MONTH) + 1) + "月" + mToday.get(Calendar.DATE) + "日");
        txvMsg.setText(Content);

        // Every birthday dialog is recorded under the single tag "BirthDay".
        createDialog(convertView, "BirthDay");
    }

    /**
     * 处理周年提醒
     */
    private void addWorkDayDialog(String Content) {
        View convertView = null;

        // Green divider for the package-specific layout; the common layout swaps in the white
        // color resource.
        int lineColor = Color.parseColor("#91e39b");

        if (mIsLvChen) {
            convertView = mLayoutInflater.inflate(R.layout.basic_dialog_special_message_work_day, null);
        } else {
            convertView = mLayoutInflater.inflate(R.layout.basic_dialog_special_message_work_day_common, null);
            lineColor = this.mActivity.getResources().getColor(R.color.white);
        }

        LineDividerEditText txvMsg = (LineDividerEditText) convertView.findViewById(R.id.txvMsg);
        LineDividerEditText txvDate = (LineDividerEditText) convertView.findViewById(R.id.txvDate);
        ImageView closeBtn = (ImageView) convertView.findViewById(R.id.imvClose);

        // Spacing of 5 dp and divider lines of 1 dp, converted to pixels for the current screen
        // density.
        int lineDivider = Utils.dp2px(mActivity, 5);
        int lineHeight = Utils.dp2px(mActivity, 1);

        txvMsg.setLineSpacing(lineDivider, 1f);
        txvMsg.setLineHeight((float) lineHeight);
        txvMsg.setLineColor(lineColor);
        txvMsg.setText(Content);

        txvDate.setLineSpacing(lineDivider, 1f);
        txvDate.setLineHeight((float) lineHeight);
        txvDate.setLineColor(lineColor);
        // The leading newline puts the date on the second ruled line. The parts are not
        // zero-padded, so year Y with month index 6 and day 3 gives "Y.7.3".
        txvDate.setText("\n" + mToday.get(Calendar.YEAR) + "." + (mToday.get(Calendar.MONTH) + 1) + "." + mToday.get(Calendar.DAY_OF_MONTH));

        createDialog(convertView, "WorkDay");
    }

    /**
     * 记录日志
     */
    private void storeLog(String content) {
    }
}

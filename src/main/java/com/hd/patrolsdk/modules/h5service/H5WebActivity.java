/*
 * Shows a web page or an HTML string passed in an H5Extra inside a WebView that carries a
 * JavaScript bridge, with a title bar, a progress bar and an error overlay. onCreate reads the
 * extra, wires the progress bar and the bridge handler, then builds the error overlay, configures
 * the WebView and its clients, and only then starts loading. The web clients drive a shared
 * showErrorPage flag that decides whether the overlay is shown when a page finishes. File-chooser
 * requests park the WebView's callback in mFileValueCallback until H5MediaChooser returns files or
 * is cancelled. Activity and permission results go to the chooser when one is pending, otherwise
 * to the bridge handler.
 */
package com.hd.patrolsdk.modules.h5service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.alrebex.it.hdtoolkits.toast.ToastUtil;
import cn.alrebex.it.logger.BHLog;

import com.google.gson.JsonObject;
import com.hd.commonlib.hdjsbridge.BridgeWebViewClient;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.chat.tool.PermissionHandle;
import com.hd.patrolsdk.modules.chat.view.listener.PermissionListener;
import com.hd.patrolsdk.modules.h5service.jsplugins.H5JsBridgeHandler;
import com.hd.patrolsdk.modules.h5service.multimedia.H5MediaChooser;
import com.hd.patrolsdk.modules.toolkits.imagepicker.PickedResult;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.log.L;

import java.io.File;
import java.util.List;

/**
 * H5网页展示页面
 */

public class H5WebActivity extends BaseActivity {

    /**
     * Intent key under which start() stores the H5Extra and initExtraData() reads it back.
     */
    static final String EXTRA_CUSTOM_DATA = "extra_custom_data";

    private static final String TAG = "H5WebActivity>>>";

    /**
     * Root of the error overlay; its three text views are switched by showErrorPage() depending on
     * network state.
     */
    private ViewGroup mErrorRl;
    /**
     * Title the WebView reported when the last error was handled.
     */
    private String preTitle;
    /**
     * URL taken from the extra; it is loaded at start, reloaded by the refresh button and used as
     * the reference site for geolocation checks.
     */
    private String webViewUrl;
    private AppCompatTextView tvErrorNetwork, tvErrorMissing, tvErrorRefresh;
    private H5WebView mWebView;
    private H5ProgressBarWrap mProgressBarWrap;

    private H5Extra mH5Extra;
    private H5JsBridgeHandler mJsBridgeHandler;
    private H5MediaChooser mMediaChooser;
    /**
     * Pending WebView file-chooser callback; it is cleared after any answer so it is invoked at
     * most once.
     */
    private ValueCallback<Uri[]> mFileValueCallback;

    /**
     * Set when a load error is detected and cleared at each page start; onPageFinished uses it to
     * show or hide the overlay, and onReceivedTitle uses it to keep the title unchanged.
     */
    private boolean showErrorPage = false;


    /**
     * Nothing is started when the context is null or the extra has neither a URL nor HTML.
     */
    public static void start(Context context, H5Extra extra) {
        if (checkH5Extra(extra) && context != null) {
            Intent intent = new Intent(context, H5WebActivity.class);
            intent.putExtra(EXTRA_CUSTOM_DATA, extra);
            context.startActivity(intent);
        }
    }

    /**
     * h5数据检查
     */
    private static boolean checkH5Extra(H5Extra extra) {
        // Valid when at least one of URL or HTML is non-empty; a URL-only, HTML-only or combined
        // extra all pass.
        return extra != null
                && (!TextUtils.isEmpty(extra.getUrl()) || !TextUtils.isEmpty(extra.getHtml()));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web_service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: the bridge handler below reads the extra's type and court id.
        initExtraData();
        mWebView = (H5WebView) findViewById(R.id.webview);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBarWrap = new H5ProgressBarWrap(progressBar);
        mJsBridgeHandler = new H5JsBridgeHandler(this, mWebView);
        mJsBridgeHandler.setRequestType(mH5Extra.getType(),mH5Extra.getChooseCourtId());

        // The overlay views must exist before initWebView, because the web clients can call
        // showErrorPage once loading starts.
        initErrorPage();
        initWebView();
        // Loading starts only after the clients and the bridge are installed.
        initWebData();
    }

    private void initExtraData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_CUSTOM_DATA)) {
            mH5Extra = intent.getParcelableExtra(EXTRA_CUSTOM_DATA);
        }
        // Falls back to an empty extra so later getters never hit a null mH5Extra when the
        // activity is opened without the extra.
        if (mH5Extra == null) {
            mH5Extra = new H5Extra();
        }
        webViewUrl = mH5Extra.getUrl();
        setTitleContent(mH5Extra.getTitle());
    }

    private void initWebData() {
        L.d(TAG + "init url=" + webViewUrl);
        // A URL takes priority; the HTML string is used only when the URL is empty.
        if (!TextUtils.isEmpty(webViewUrl)) {
            startLoadUrl(webViewUrl);
        } else if (!TextUtils.isEmpty(mH5Extra.getHtml())) {
            startLoadHtml(mH5Extra.getHtml());
        }
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }

    /**
     * 设置标题栏
     */
    protected void setTitleContent(String title) {
        // An empty or null title clears the text.
        if (topTitleView != null) {
            topTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // File URLs may be loaded, but pages from file URLs get no access to other file or
        // cross-origin content.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);//页面支持缩放

        String oldAgent = mWebView.getSettings().getUserAgentString();
        // A fixed suffix is appended to the default user agent so the served pages can tell they
        // run inside this client.
        String newAgent = oldAgent + "_PatrolSdkClient";

        webSettings.setUserAgentString(newAgent);

        setWebViewClient();

        trackScrollChange();

        // Bridge handlers are registered before any page loads so the page can call them as soon
        // as it starts.
        mJsBridgeHandler.register();
        addTitleTextView();

        releaseValueCallback();

    }

    /**
     * 销毁webView
     */
    private void destroyWeb() {

        // Any pending file-chooser callback is answered with null before the WebView goes away.
        releaseValueCallback();

        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            // The WebView is detached from its parent before destroy(), which WebView requires of
            // a view still attached.
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.onPause();   // 暂停webView运行
            mWebView.removeAllViews();
            mWebView.destroyDrawingCache();
            // Drops the activity's scroll listener so the destroyed view holds no reference back
            // to this activity.
            mWebView.removeOnScrollChangeListener();

            mWebView.destroy();
        }

        mProgressBarWrap = null;
        // The handler is nulled here, so the later lifecycle callbacks skip it through their null
        // checks.
        mJsBridgeHandler.unRegister();
        mJsBridgeHandler = null;

    }

    /**
     * 设置WebViewClient和WebChromeClient
     */
    private void setWebViewClient() {
        // Builds the data given to the page through the bridge: an environment tag plus the
        // current user's token and user id read from CurrentUserManager.
        JsonObject pluginObject = new JsonObject();
        pluginObject.addProperty("env", "release");
        pluginObject.addProperty("token", CurrentUserManager.get().getCurrentUser().getToken());
        pluginObject.addProperty("unionid", CurrentUserManager.get().getCurrentUser().getUserId());

        mWebView.initAndInjectData(pluginObject.toString());
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView, pluginObject.toString()) {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();  // 证书错误时终止加载
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                BHLog.i(TAG, "onReceivedError>>>,errorCode=" + errorCode + ",failingUrl=" + failingUrl);
                // This older callback is used only below Android M; on M and above the
                // request-based overload handles errors.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    doReceivedError(view);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                L.d(TAG + "onReceivedError>>>,isForMainFrame=" + request.isForMainFrame());
                // Errors of sub-resources such as images or scripts are ignored; only a failed
                // main document shows the overlay.
                if (request.isForMainFrame()) {
                    doReceivedError(view);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String requestUrl = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    requestUrl = request.getUrl().toString();
                } else {
                    requestUrl = request.toString();
                }

                L.i(TAG + "shouldOverrideUrlLoading>>> requestUrl=" + requestUrl);
                return super.shouldOverrideUrlLoading(view, request); // 返回true，webView不继续加载这个url
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i(TAG + "shouldOverrideUrlLoading>>> url=" + url);
                return super.shouldOverrideUrlLoading(view, url); // 返回true，webView不继续加载这个url
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clearing the flag at each start means an overlay from an earlier page does not
                // outlive a new navigation.
                L.i(TAG + "onPageStarted url=" + url);
                resetErrorPage();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                L.i(TAG + "onPageFinished url=" + url);
                // The overlay state is applied after each finish, so an error flagged during the
                // load leaves the overlay visible and a clean load hides it.
                checkAndSetErrorPage();
                super.onPageFinished(view, url);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Forwarded to H5ProgressBarWrap, which owns the progress bar display.
                changeProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                L.d(TAG + "WebChromeClient>onReceivedTitle1,title=" + title);

                // Titles that look like server or browser error pages are treated as a load
                // failure; for example a title of "404 Not Found" goes to doReceivedError.
                if (!title.startsWith("404")
                        && !title.startsWith("500")
                        && !title.startsWith("Error")
                        && !title.contains("网页找不到")
                        && !title.contains("网页无法打开")) {
                    // A title that is part of the current URL is skipped, so a bare address never
                    // replaces the title from the extra.
                    if (title != null && !view.getUrl().contains(title)) {
                        L.d(TAG + "WebChromeClient>onReceivedTitle2,title=" + title);
                        if (!showErrorPage) {  // 错误页面显示时不更新标题
                            setTitleContent(title);
                        }
                    }
                } else {
                    doReceivedError(view);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

                // Only the site of the originally loaded URL may get location, matched by scheme,
                // host and port.
                boolean allow = isPageOrigin(origin);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android M and above the coarse-location runtime permission is requested,
                    // and location is allowed only if that permission is already granted at this
                    // moment.
                    PermissionHandle.hasPermission(H5WebActivity.this, 0, Manifest.permission.ACCESS_COARSE_LOCATION);
                    allow = allow && H5WebActivity.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED;
                }

                // 仅允许当前页面所属站点获取定位
                callback.invoke(origin, allow, false);

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                L.i(TAG + "onShowFileChooser_5+>>>");

                // Stored before the chooser opens so the result or the cancel path can answer it.
                setWebFileValueCallback(filePathCallback);

                if (mMediaChooser == null) {
                    // The chooser is created on first use and reused by later requests; 21000 is
                    // passed to setDuration as it stands.
                    mMediaChooser = new H5MediaChooser(H5WebActivity.this);
                    mMediaChooser.setDuration(21000);
                }
                // The listener is replaced each time so it always answers the latest stored
                // callback.
                mMediaChooser.setChooseListener(new H5MediaChooser.OnChooseListener() {
                    @Override
                    public void onChooseResult(List<PickedResult> results) {
                        doReceiveFileChooserValue(results);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and dismiss both answer null, so the page's file request ends
                        // with no files.
                        releaseWebFileValueCallback();
                    }

                    @Override
                    public void onDismiss() {
                        releaseWebFileValueCallback();
                    }
                });

                mMediaChooser.startChoose();
                // Returning true tells the WebView this activity handles the request and will
                // invoke the callback.
                return true;
            }

        });
    }

    protected void setWebFileValueCallback(ValueCallback<Uri[]> callback) {
        mFileValueCallback = callback;
    }

    /**
     * Ports are compared from Uri.getPort(), which gives -1 when none is written, so a page URL
     * with port 8080 and an origin without a port do not match.
     */
    private boolean isPageOrigin(String origin) {
        // An empty origin or an HTML-only page, which has no URL, never gets location.
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(webViewUrl)) {
            return false;
        }
        Uri page = Uri.parse(webViewUrl);
        Uri req = Uri.parse(origin);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(req.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(req.getHost())
                && page.getPort() == req.getPort();
    }

    private void doReceiveFileChooserValue(List<PickedResult> results) {
        // A null result list becomes an empty array rather than null, so the page sees a finished
        // selection with zero files.
        int resultNum = results == null ? 0 : results.size();
        Uri[] values = new Uri[resultNum];
        for (int i = 0; i < resultNum; i++) {
            PickedResult resBean = results.get(i);
            // An entry whose local path is empty stays null in the array at its index.
            if (!TextUtils.isEmpty(resBean.getLocalPath())) {
                values[i] = Uri.fromFile(new File(resBean.getLocalPath()));
            }
        }

        if (mFileValueCallback != null) {
            mFileValueCallback.onReceiveValue(values);
            // Cleared after one call because the WebView callback must be answered only once.
            mFileValueCallback = null;
        }
    }

    protected void releaseWebFileValueCallback() {
        if (mFileValueCallback != null) {
            // The null answer is wrapped in a try block so an exception from the callback does not
            // stop the field from being cleared.
            try {
                mFileValueCallback.onReceiveValue(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFileValueCallback = null;
        }
    }

    private void trackScrollChange() {
        // The three listener methods have empty bodies; H5WebView calls them.
        mWebView.setOnScrollChangeListener(new H5WebView.OnScrollChangeListener() {

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

        });
    }

    public void startLoadUrl(String url) {
        mWebView.loadUrl(url);
        // Only URL loads notify the progress wrap of a page start; HTML loads go straight to the
        // WebView.
        mProgressBarWrap.onPageStarted();
    }

    private void startLoadHtml(String html) {
        if (!TextUtils.isEmpty(html)) {
            // The HTML is loaded with an empty base URL, so relative links in it have no base to
            // resolve against.
            mWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        }
    }

    private void changeProgress(int newProgress) {
        mProgressBarWrap.onProgressChanged(newProgress);
    }

    /**
     * 网页接收到错误
     */
    private void doReceivedError(WebView view) {
        // The title at failure time is saved before the overlay is shown.
        preTitle = view.getTitle();
        L.d(TAG + "onReceivedError,getTitle=" + preTitle);
        showErrorPage();
    }

    @Override
    public void onBackPressed() {
        // Back navigates the page history first and closes the activity only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void resetErrorPage() {
        // Only clears the flag; the overlay stays until onPageFinished calls checkAndSetErrorPage.
        showErrorPage = false;
    }

    /**
     * 隐藏错误页面
     */
    protected void hideErrorPage() {
        showErrorPage = false;
        mErrorRl.setVisibility(View.GONE);
    }

    /**
     * 展示错误页面
     */
    protected void showErrorPage() {
        // Any loading dialog is closed so it does not sit over the overlay.
        hideLoadingDialog();

        showErrorPage = true;
        mErrorRl.setVisibility(View.VISIBLE);
        // With network available only the missing-page text is shown; with no network the network
        // text and the refresh button are shown instead.
        boolean isNetOK = NetWorkUtils.isNetworkAvailable(this);
        tvErrorMissing.setVisibility(isNetOK ? View.VISIBLE : View.GONE);
        tvErrorNetwork.setVisibility(!isNetOK ? View.VISIBLE : View.GONE);
        tvErrorRefresh.setVisibility(!isNetOK ? View.VISIBLE : View.GONE);
    }

    protected boolean isOnErrorPage() {
        return showErrorPage;
    }

    private void checkAndSetErrorPage() {
        if (showErrorPage) {
            showErrorPage();
        } else {
            hideErrorPage();
        }
    }

    /**
     * 初始化错误页面
     */
    protected void initErrorPage() {
        mErrorRl = (ViewGroup) findViewById(R.id.rl_neterror);
        tvErrorNetwork = (AppCompatTextView) mErrorRl.findViewById(R.id.error_network);
        tvErrorMissing = (AppCompatTextView) mErrorRl.findViewById(R.id.error_missing);
        tvErrorRefresh = (AppCompatTextView) mErrorRl.findViewById(R.id.error_refresh);
        tvErrorRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh reloads the stored URL only when the network is back; otherwise the
                // overlay is redrawn for the current network state.
                if (NetWorkUtils.isNetworkAvailable(H5WebActivity.this)) {
                    startLoadUrl(webViewUrl);
                } else {
                    showErrorPage();
                }
            }
        });

        // The overlay starts hidden with the flag cleared.
        hideErrorPage();
    }


    /**
     * ---------------------------------JS 交互相关----------------------------------
     */

    public void addTitleTextView() {
        // A new text view, the top title view and the right title view are passed to the bridge
        // handler in this order, with the new view first.
        TextView rightTv = new TextView(this);
        TextView[] views = new TextView[]{rightTv, topTitleView, rightTitleView};
        mJsBridgeHandler.addTitleTextView(views);
    }

    @Override
    public void onTitleRightClick() {
        if (mJsBridgeHandler != null) {
            mJsBridgeHandler.setRightCallback();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle events are forwarded to the bridge handler only while it exists; destroyWeb
        // sets it to null.
        if (mJsBridgeHandler != null) {
            mJsBridgeHandler.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mJsBridgeHandler != null) {
            mJsBridgeHandler.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mJsBridgeHandler != null) {
            mJsBridgeHandler.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mJsBridgeHandler != null) {
            mJsBridgeHandler.onStop();
        }
    }

    @Override
    protected void onDestroy() {

        // The WebView and any pending file callback are released before the bridge handler and
        // chooser, and all of this runs before super.onDestroy().
        destroyWeb();

        if (mJsBridgeHandler != null) {
            mJsBridgeHandler.unRegister();

            mJsBridgeHandler.onDestroy();
            mJsBridgeHandler = null;
        }

        if (mMediaChooser != null) {
            mMediaChooser.removeChooseListener();
            mMediaChooser.onDestroy();
            mMediaChooser = null;
        }

        L.i(TAG + "onDestroy leave");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result goes to the media chooser only when a file request is pending and the chooser
        // recognises the request code; everything else goes to the bridge handler.
        if (isFileValueChoose(requestCode)) {
            mMediaChooser.onChooseResult(requestCode, resultCode, data);
        } else if (mJsBridgeHandler != null) {
            mJsBridgeHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 判断mFileValueCallback回传值
    private boolean isFileValueChoose(int requestCode) {
        return mFileValueCallback != null && mMediaChooser != null && mMediaChooser.checkChooseResult(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        // Request code 0 is also passed through PermissionHandle, whose listener shows a toast
        // when location is denied.
        if (requestCode == PERMISSION_REQUEST_ACCESS_COARSE_LOCATION) {
            PermissionHandle.onRequestPermissionsResult(this, requestCode, permissions, mPermissionListener);
        }
        // Permission results are routed like activity results: to the chooser when a file request
        // is pending and it owns the code, otherwise to the bridge handler.
        if (isFileValueChoose(requestCode)) {
            mMediaChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            mJsBridgeHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Matches the request code 0 passed to PermissionHandle.hasPermission in the geolocation
     * prompt.
     */
    private static final int PERMISSION_REQUEST_ACCESS_COARSE_LOCATION = 0;

    PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }

        @Override
        public void onPermissionDenied(int requestCode, String[] permissions) {
            ToastUtil.showLong("无法获取定位，请在设置中打开定位权限");
        }
    };


    /**
     * 释放webview的值回传
     */
    private void releaseValueCallback() {
        // Answers any pending file request with null and clears it, with the same steps as
        // releaseWebFileValueCallback.
        if (mFileValueCallback != null) {
            try {
                mFileValueCallback.onReceiveValue(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFileValueCallback = null;
        }
    }


}

/*
 * Base screen for the SDK's activities: it wraps each subclass layout inside a shared root layout,
 * wires the common title-bar buttons, and ties a presenter to the activity lifecycle. onCreate
 * sets the base layout, appends the subclass's layoutId() content, looks up the title and
 * network-error views, then builds the presenter and view and attaches them; onDestroy unregisters
 * and detaches them again. A network broadcast receiver is registered in onStart and unregistered
 * in onStop. The title bar (topLayout) is shared state: networkNotAvailable moves it into an
 * inflated offline layout, and that layout's retry button moves it back, so both paths rely on
 * originParam captured at startup.
 */
package com.hd.patrolsdk.base.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.broadcast.NetworkStateReceiver;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.instructions.feedback.view.InstructionsFeedbackActivity;
import com.hd.patrolsdk.modules.instructions.listall.view.DialogActivity;
import com.hd.patrolsdk.utils.MtaUtil;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.log.L;

/**
 * The type parameters bind the presenter to the view type it accepts, so attachView in onCreate
 * takes initView()'s result without casts.
 */
public abstract class BaseActivity<P extends IBasePresenter<V>, V extends IBaseView> extends AppCompatActivity implements IBaseView {

    protected P presenter;
    protected V view;

    private ViewGroup rootLayout;

    private ViewStub vsNetworkNotAvailable;
    private ViewGroup networkNotAvailableLayout;//网络不可用布局
    private ViewGroup contentLayout;//内容主体布局
    private View topLayout;//头部标题栏布局，这里专门给出来是为了下面设置布局背景色
    /**
     * Layout params the title bar had in its first parent; captured once in initTitleView and
     * reused whenever the bar is moved between contentLayout and the offline layout.
     */
    private ViewGroup.LayoutParams originParam;//标记原始Param

    protected View networkDisconnectView;
    protected TextView netTopTitleView;

    protected TextView timeoutTopTitleView;
    protected TextView refresh_data_btn;
    protected View networkTimeoutView;


    protected TextView topTitleView;
    protected TextView rightTitleView;//右边进行编辑
    //网络状态变化广播接收器
    private NetworkStateReceiver networkStateReceiver;

    //控制是否弹出loading框
    private AppDialog loadingDialog;
    private AppDialog loadingCommitDialog;

    /**
     * Filled from getIntent().getExtras() on first use by getIntentBundle and then reused; a null
     * result is not cached, so the lookup repeats while it stays null.
     */
    private Bundle mIntentBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23+ the light-status-bar flag gives dark status icons; it is assigned rather than
        // ORed, so it replaces other system UI flags on the decor view. The flag does not exist
        // below 23, so API 21–22 get a gray status bar colour instead.
        if (enableLightStatusBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorGray));
            }
        }
        // This has to run before any WebView is created in the process, which is why it comes
        // before setContentView; it lets WebViews draw their whole document, not only the visible
        // part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            WebView.enableSlowWholeDocumentDraw();
        // The base layout must be set before initBaseLayout, which looks up root_layout and the
        // network stub in it and then appends the subclass content, so the findViewById calls
        // below search both layouts.
        setContentView(R.layout.activity_base_layout);
        initBaseLayout();
        View view = findViewById(R.id.top_back);
        if (view != null) {
            view.setOnClickListener(v->onBackPressed());
        }
        View loadAgain = findViewById(R.id.load_again_btn);
        if (loadAgain != null) {
            loadAgain.setOnClickListener(this::loadAgain);
        }
        View rightView = findViewById(R.id.tv_top_right);
        if (rightView != null) {
            rightView.setOnClickListener(v -> onTitleRightClick());
        }
        initTitleView();
        // Presenter and view come from subclasses; the view is attached only when non-null, but
        // register runs whenever a presenter exists, matching unregister and detachView in
        // onDestroy.
        presenter = initPresenter();
        this.view = initView();
        if (presenter != null) {
            if (this.view != null) presenter.attachView(this.view);
            presenter.register();
        }
    }

    /**
     * 子类可以覆写控制是否使用亮色状态栏
     */
    protected boolean enableLightStatusBar() {
        return true;
    }

    private void initBaseLayout() {
        rootLayout = findViewById(R.id.root_layout);
        vsNetworkNotAvailable = findViewById(R.id.network_not_available);
        // Inflated against rootLayout only to resolve layout params (attachToRoot false), then
        // added explicitly so contentLayout keeps the reference used to hide and show it.
        contentLayout = (ViewGroup) getLayoutInflater().inflate(layoutId(), rootLayout, false);
        rootLayout.addView(contentLayout);
    }

    private void initTitleView() {
        topTitleView = findViewById(R.id.top_title);
        rightTitleView = findViewById(R.id.tv_top_right);
        if (topTitleView != null) {
            // The title bar is taken to be the direct parent of top_title; its params are saved
            // here before networkNotAvailable can move it.
            topLayout = (View) topTitleView.getParent();
            originParam = topLayout.getLayoutParams();
        }
        initNetDisconnectView();
    }

    /**
     * 初始化／设置标题
     *
     */
    public void initTopTitle(String topTitle) {
        if (topTitleView != null) {
            topTitleView.setText(topTitle);
        }
    }


    /**
     * 初始化／设置标题右边按钮
     *
     */
    public void setRightButton(boolean isShow, String text, int res) {
        // Looked up again rather than relying on the field. A res of 0 or less leaves any previous
        // drawable in place, and hiding uses INVISIBLE so the slot keeps its space.
        rightTitleView = findViewById(R.id.tv_top_right);
        if (rightTitleView == null) {
            return;
        }
        rightTitleView.setText(text);
        if (res > 0) {
            rightTitleView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        }
        if (isShow) {
            rightTitleView.setVisibility(View.VISIBLE);
        } else {
            rightTitleView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitleRightText(String text) {
        if (rightTitleView == null) {
            return;
        }
        // Null or empty text hides the button and leaves its previous text unchanged.
        if (TextUtils.isEmpty(text)) {
            rightTitleView.setVisibility(View.INVISIBLE);
        } else {
            rightTitleView.setText(text);
            rightTitleView.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftButton(int res) {
        ImageView backImageView = findViewById(R.id.top_back);
        backImageView.setImageResource(res);
    }

    public void setTopLayoutBg(int resId) {
        if (topLayout != null) {
            // resId is a colour resource resolved through ContextCompat, not a drawable.
            topLayout.setBackgroundColor(ContextCompat.getColor(this, resId));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver object is reused across restarts, but registration happens on every onStart
        // and is undone in onStop, keeping the two calls paired.
        if (networkStateReceiver == null) {
            networkStateReceiver = new NetworkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MtaUtil.onResume(getApplicationContext());
        // These two screens return before the current-user check below.
        if (this instanceof DialogActivity || this instanceof InstructionsFeedbackActivity) {
            return;
        }
        if (CurrentUserManager.get().getCurrentUser() == null) {
        }
    }

    @Override
    protected void onPause() {
        L.d("onPause");
        MtaUtil.onPause(getApplicationContext());
        super.onPause();
    }

    @Override
    protected void onStop() {
        L.d("onStop");
        // Mirrors the registerReceiver in onStart. Only the normal loading dialog is dismissed
        // here; the commit dialog is left to hideLoadingDialog.
        unregisterReceiver(networkStateReceiver);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        L.d("onDestroy");
        // Unregister runs before detachView, and the field is nulled so later callbacks find no
        // presenter.
        if (presenter != null) {
            presenter.unregister();
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    protected abstract int layoutId();

    protected abstract P initPresenter();

    protected abstract V initView();

    @Override
    public void showLoadingDialog(LoadingType type) {
        showLoadingDialog(type, null);
    }

    public void showLoadingDialog(LoadingType type,String message) {
        // Posted to the UI thread so presenters may call it from any thread. Each type has its own
        // cached dialog, created on first use; message matters only at creation, so a later call
        // with another message shows the cached dialog unchanged. A null type falls into the
        // normal branch.
        runOnUiThread(() -> {
            if (type == LoadingType.CommitLoading) {
                if (loadingCommitDialog == null) {
                    loadingCommitDialog = AppDialog.loading(this, type,message);
                }
                if (loadingCommitDialog != null && !loadingCommitDialog.isShowing()) {
                    loadingCommitDialog.show();
                }
            } else {
                if (loadingDialog == null) {
                    loadingDialog = AppDialog.loading(this, type,message);
                }
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        // Dismisses both dialogs whichever type was shown; the instances are kept for reuse.
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (loadingCommitDialog != null && loadingCommitDialog.isShowing()) {
                loadingCommitDialog.dismiss();
            }
        });
    }

    public final Dialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * 显示软件盘
     */
    protected void showSoftInput() {
        // 拿到焦点的控件
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // 以隐式方式请求显示软键盘
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * 强行隐藏当前软键盘，用户已经主动隐藏后调用无效
     */
    protected void hideSoftInput() {
        hideSoftInput(null);
    }

    /**
     * 强行隐藏当前软键盘，用户已经主动隐藏后调用无效
     */
    protected void hideSoftInput(View view) {
        // 拿到焦点的控件
        view = view == null ? getCurrentFocus() : view;
        // With no view passed and nothing focused there is no window token to use, so the call
        // does nothing.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // 设置隐藏软键盘标记, 软键盘将隐藏，直到用户主动将其显示
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //网络无连接处理，涉及网络请求的Activity子类，方便子类的网络无连接处理操作
    public void initNetDisconnectView() {
        // Each lookup yields null when its id is absent from the current layouts.
        netTopTitleView = findViewById(R.id.net_title_back);
        networkDisconnectView = findViewById(R.id.network_disconnect_parent);
        timeoutTopTitleView = findViewById(R.id.timeout_title_back);
        networkTimeoutView = findViewById(R.id.network_timeout_parent);
        refresh_data_btn = findViewById(R.id.refresh_data_tv);
    }

    @Override
    public void networkNotAvailable(boolean isAvailable) {
        // Only the offline case acts; true returns at once and does not restore the content, which
        // is left to the offline layout's retry button.
        if (isAvailable) {//网络可用
            return;
        }
        runOnUiThread(() -> {
            // The stub inflates only once; later calls reuse the same layout and its retry
            // listener.
            if (networkNotAvailableLayout == null) {
                networkNotAvailableLayout = (ViewGroup) vsNetworkNotAvailable.inflate();
                networkNotAvailableLayout.findViewById(R.id.load_again_btn).setOnClickListener(v -> {
                    // Puts the title bar back at index 0 of contentLayout with its saved params,
                    // swaps visibility back, then lets the subclass reload through loadAgain.
                    if (topLayout != null) {//把topLayout重新装回原来的容器
                        networkNotAvailableLayout.removeView(topLayout);
                        contentLayout.addView(topLayout, 0, originParam);
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                    networkNotAvailableLayout.setVisibility(View.GONE);
                    loadAgain(v);
                });
            }
            //把topLayout放到网络不可用的布局中来，单独加入标题栏
            if (topLayout != null) {//把topLayout从container中移除，把container纳入网络不可用布局中来
                // A view can have only one parent, so the bar is detached before being added to
                // the offline layout. The saved params are copied as plain ViewGroup.LayoutParams,
                // keeping only width and height, so they fit the new parent.
                ViewParent parent = topLayout.getParent();
                if (parent != null) {
                    ViewGroup container = (ViewGroup) parent;
                    container.removeView(topLayout);
                }
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(originParam);
                topLayout.setLayoutParams(param);
                networkNotAvailableLayout.addView(topLayout);
            }
            contentLayout.setVisibility(View.GONE);
            networkNotAvailableLayout.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Empty hook for subclasses; the retry buttons wired in onCreate and in the offline layout
     * both call it.
     */
    protected void loadAgain(View v) {

    }


    public void showNotNetwork(String topTitle, boolean isWife) {
        // The disconnect view is shown only when not connected and isWife is false; tapping its
        // title finishes the activity.
        if (NetWorkUtils.isNetworkConnected(this) || isWife) {
            networkDisconnectView.setVisibility(View.GONE);
        } else {
            if (netTopTitleView != null) {
                netTopTitleView.setText(topTitle);
                netTopTitleView.setOnClickListener(view -> {
                    finish();
                });
            }
            networkDisconnectView.setVisibility(View.VISIBLE);
        }
    }

    //销毁所有异常网络的view
    public void hideAllTimeoutView() {
        // The null checks let this run on layouts that lack either view.
        if (networkDisconnectView != null && networkDisconnectView.getVisibility() != View.GONE) {
            networkDisconnectView.setVisibility(View.GONE);
        }
        if (networkTimeoutView != null && networkTimeoutView.getVisibility() != View.GONE) {
            networkTimeoutView.setVisibility(View.GONE);
        }
    }

    public void showNotNetwork(String topTitle, boolean isWife, View.OnClickListener clickListener) {
        if (NetWorkUtils.isNetworkConnected(this) || isWife) {
            networkDisconnectView.setVisibility(View.GONE);
        } else {
            if (netTopTitleView != null) {
                netTopTitleView.setText(topTitle);
                netTopTitleView.setOnClickListener(view -> {
                    finish();
                });
            }

            networkDisconnectView.setVisibility(View.VISIBLE);
            // A non-null listener replaces the retry action on the first load_again_btn found in
            // the hierarchy; null keeps the existing action.
            if (clickListener != null) {
                View view = findViewById(R.id.load_again_btn);
                view.setOnClickListener(clickListener);
            }
        }
    }

    public void showTimeoutNetwork(String topTitle, boolean isWife, View.OnClickListener clickListener) {
        // Uses isNetworkAvailable, not isNetworkConnected: the timeout view appears only when the
        // network is available and isWife is false, and is hidden otherwise.
        if (!NetWorkUtils.isNetworkAvailable(this) || isWife) {
            networkTimeoutView.setVisibility(View.GONE);
        } else {
            if (timeoutTopTitleView != null) {
                timeoutTopTitleView.setText(topTitle);
                timeoutTopTitleView.setOnClickListener(view -> {
                    finish();
                });
            }
            refresh_data_btn.setOnClickListener(clickListener);
            networkTimeoutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void timeout(int type) {
        // Only type 1 is handled, and passing true for isWife makes showTimeoutNetwork take its
        // hiding branch.
        if (type == 1) {
            showTimeoutNetwork(null, true, null);
        }

    }

    /**
     * 点击标题右键
     */
    protected void onTitleRightClick() {
    }

    protected void immerse() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        View decorView = getWindow().getDecorView();
        // ORed with the current flags so existing ones survive; together with the transparent bar
        // on API 21+, content lays out beneath the status bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Unchecked cast: the type is not verified here, so a mismatch surfaces as a
     * ClassCastException where the caller assigns the result. A missing key or absent extras give
     * null.
     */
    protected <T> T generateIntentExtra(String name) {
        String key = name;
        Bundle bundle = getIntentBundle();
        if (bundle != null && bundle.containsKey(key)) {
            return (T) bundle.get(key);
        }
        return null;
    }

    /**
     * Same lookup as generateIntentExtra, read through getParcelable.
     */
    protected <T> T getParcelableExtra(String name) {
        String key = name;
        Bundle bundle = getIntentBundle();
        if (bundle != null && bundle.containsKey(key)) {
            return (T) bundle.getParcelable(key);
        }
        return null;
    }

    protected boolean hasIntentExtra(String name) {
        String key = name;
        Bundle bundle = getIntentBundle();
        return bundle != null && bundle.containsKey(key);
    }

    /**
     * An intent without extras yields null, so every extra helper then reports the key as absent.
     */
    protected Bundle getIntentBundle() {
        if (mIntentBundle == null) {
            Intent intent = getIntent();
            mIntentBundle = intent == null ? null : intent.getExtras();
        }
        return mIntentBundle;
    }
}

/*
 * Base screen that hosts a Weex page under a title bar, with a WebView and an error text
 * alongside. onCreate builds the views and calls weexReset, which creates a fresh WXSDKInstance
 * that reports back through this class as its render listener. Subclasses implement render and
 * call weexRender for a local file or weexRenderByUrl for a remote bundle. onViewCreated swaps the
 * rendered view into the container, sizes it below the title bar and reveals it after a delay,
 * while every render callback closes the loading window held in mLoad. Lifecycle events are
 * forwarded to the instance, and onDestroy delivers callbackData through the callback taken from
 * Weex at creation.
 */
package com.brirador.wygljava.weex.core;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.weex.Weex;
import com.brirador.wygljava.weex.module.WXLoadExtendModule;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class WeexBaseActivity extends AppCompatActivity implements IWXRenderListener {

    /**
     * Set in onCreate and again in onResume, so after returning to an earlier screen it points
     * back to that screen.
     */
    public static WeexBaseActivity mActivityInstance;

    /**
     * Given to Weex as the bundleUrl option for pages loaded from local files.
     */
    public final String BUNDLE_URL = "file://assets/";
    /**
     * Query parameter appended to the bundleUrl option in weexRenderByUrl.
     */
    public final String BUNDLE_URL_DEBUG = "weexdebug=android";

    public HomeTitleBar mTitleBar;
    public TextView txvException;
    public FrameLayout mContainer;
    public WXSDKInstance mWXSDKInstance;
    public WXLoadExtendModule mLoad;

    //整个拍照历史过程(包括拍照/录像/录音)
    public MediaTaker mediaTaker;

    //页面跳转回调函数
    public JSCallback callback;

    //关闭返回的参数
    public Object[] callbackData;

    //WebView框架
    public WeexWebView weexWebView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_weex_base);

        //控件初始化
        this.mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        this.mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        this.mTitleBar.setWebViewCloseVisible(View.VISIBLE);
        this.mContainer = (FrameLayout) findViewById(R.id.container);
        // Must be found before weexReset runs later in onCreate, because weexReset calls
        // hideException on this view.
        this.txvException = findViewById(R.id.txvException);
        this.txvException.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideException();
            }
        });

        //Load
        mLoad = new WXLoadExtendModule();

        //WebView框架
        this.weexWebView = findViewById(R.id.weexWebView);
        this.weexWebView.init(this);
        this.weexWebView.setOnActionListener(new WeexWebView.OnActionListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleBar.setCenterTitle(title);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // errorCode and description are joined with a full-width colon, and showException
                // then adds its own fixed prefix.
                showException(errorCode + "：" + description);
            }
        });

        //Activity初始化
        mActivityInstance = this;

        //Weex初始化
        weexReset();

        //顶部颜色设置
        this.setColor(getResources().getDrawable(R.color.white), false);

        //页面功能初始化
        callback = Weex.getCallback();

        //标题栏左键事件
        this.mTitleBar.setCommonTopbarLeftWebViewClose(new HomeTitleBar.CommonTopbarLeftWebViewClose() {
            // Calls the overridden finish below, which first dismisses loading dialogs and closes
            // the keyboard.
            public void onAction() {
                finish();
            }
        });
    }

    //标题样式
    public void setTitle(CharSequence title, String start, String end, boolean isDark) {
        // Nothing changes when the title bar is absent.
        if (mTitleBar != null) {
            //颜色设置
            mTitleBar.setCenterTitle(title.toString());
            // start and end must be strings Color.parseColor accepts, such as #FF8800; an
            // unparseable one throws IllegalArgumentException. The gradient runs left to right
            // behind the title bar.
            this.setColor(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(start), Color.parseColor(end)}), isDark);
        }
    }

    //渲染逻辑
    public abstract void render();

    /**
     * url is read as a file or asset by the full overload, and json is passed to the instance as
     * initial data.
     */
    public void weexRender(String name, String url, String json) {
        Map<String, Object> map = new HashMap<>();
        map.put("bundleUrl", BUNDLE_URL);
        weexRender(name, url, map, json, -1, -1, WXRenderStrategy.APPEND_ASYNC);
    }

    public void weexRenderByUrl(String pageName, String url, String json) {
        Map<String, Object> map = new HashMap<>();
        // For page.js the option becomes page.js?weexdebug=android, while page.js?x=1 becomes
        // page.js?x=1&weexdebug=android. Only the option changes; the url that is fetched stays as
        // passed.
        map.put("bundleUrl", url + (url.contains("?") ? "&" : "?") + BUNDLE_URL_DEBUG);
        weexRenderByUrl(pageName, url, map, json, -1, -1, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Destroys the old instance unless it is already destroyed, then builds a new one. The render
     * listener is registered again because it belongs to the instance, and any shown error is
     * cleared.
     */
    public void weexReset() {
        if (mWXSDKInstance != null) {
            if (!mWXSDKInstance.isDestroy()) {
                mWXSDKInstance.destroy();
            }
            mWXSDKInstance = null;
        }
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        hideException();
    }

    public void weexRender(String name, String url, Map<String, Object> map, String json, int width, int height, WXRenderStrategy flag) {
        // The bundle text is read synchronously on the calling thread before being handed to the
        // instance.
        String weexCode = WXFileUtils.loadFileOrAsset(url, this);
        mWXSDKInstance.render(name, weexCode, map, json, width, height, flag);
    }

    public void weexRenderByUrl(String pageName, String url, Map<String, Object> map, String json, int width, int height, WXRenderStrategy flag) {
        // Unlike weexRender, the instance fetches the bundle itself.
        mWXSDKInstance.renderByUrl(pageName, url, map, json, width, height, flag);
        Log.d("weex", url);
    }

    public void onViewCreated(WXSDKInstance instance, View view) {
        Log.d("weex", "onViewCreated");
        // The container stays invisible while the old page is removed and the new root view is
        // attached and resized. The delayed Runnable below shows it again 500 ms later.
        mContainer.setVisibility(View.INVISIBLE);
        mContainer.removeAllViews();
        // Adding a view that already has a parent throws IllegalStateException, so the view is
        // attached only when it has none.
        if (view.getParent() == null) {
            mContainer.addView(view);
        }
        setWindow();
        mContainer.requestLayout();
        // mHandler is declared further down, but as an instance field it is initialized before
        // onCreate runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContainer.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * Success, refresh and exception all close the loading window, so a failed render does not
     * leave it open.
     */
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        Log.d("weex", "onRenderSuccess");
        mLoad.hideloadWindow();
    }

    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        Log.d("weex", "onRefreshSuccess");
        mLoad.hideloadWindow();
    }

    /**
     * Render errors are only logged. showException is used for WebView errors, not for these.
     */
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.d("weex", "onException: " + errCode + " --- " + msg);
        mLoad.hideloadWindow();
    }

    protected void onResume() {
        super.onResume();
        // Takes back the static reference when this screen returns to the foreground.
        mActivityInstance = this;
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }

    }

    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        // After the instance is torn down, callbackData is delivered to the callback captured in
        // onCreate. The field is null if nothing set it.
        Weex.doCallback(this.callback, callbackData);
    }

    @Override
    public void finish() {
        //关闭Window加载层
        mLoad.dismissAllDialog(this, true);

        //强制关闭键盘
        PublicFunction.closeKeyBoard(this);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach mediaTaker only when it was set before the capture activity was started.
        if (this.mediaTaker != null) {
            mediaTaker.getMediaTakeResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Created along with the activity on the UI thread, so it binds to the main looper.
     * onViewCreated uses it for the delayed reveal.
     */
    public final Handler mHandler = new Handler();

    public void showException(String msg) {
        // The message is appended directly to the fixed prefix; for example, error 404 with
        // description Not Found gives 页面异常404：Not Found. Tapping the text hides it again.
        txvException.setText("页面异常" + msg);
        txvException.setVisibility(View.VISIBLE);
    }

    public void hideException() {
        txvException.setText("");
        txvException.setVisibility(View.GONE);
    }

    //设置标题栏背景颜色及刷新按钮样式
    public void setColor(Drawable drawable, boolean isDark) {
        // isDark picks between the two refresh icons, and the same flag goes to the title bar.
        mTitleBar.setRighBackgroundSM(isDark ? R.drawable.basic_refresh_dark : R.drawable.basic_refresh);
        mTitleBar.setColor(drawable, isDark);
    }

    //Window高度设置
    private void setWindow() {
        // Index 1 of the returned array is used as the display height.
        int[] paramsArray = Utils.getDisplayWidthAndHeight(this);

        //Container(标题栏高度45DP)
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        // The cast requires the container to sit in a FrameLayout; any other parent raises
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) layoutParams;
        // For a 1920 px display where dp2px gives 135 px for 45 dp (density 3), the container
        // becomes 1785 px tall.
        layoutParams1.height = paramsArray[1] - Utils.dp2px(this, 45);
        mContainer.setLayoutParams(layoutParams1);
    }
}

/*
 * WebView for pages inside a Weex screen. init turns on JavaScript and DOM storage and installs
 * clients that forward page titles and load errors to the listener set by setOnActionListener.
 */
package com.brirador.wygljava.weex.core;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Weex 页中的网页框: 标题与加载错误交给 OnActionListener
 */
public class WeexWebView extends WebView {

    public interface OnActionListener {
        void onReceivedTitle(WebView view, String title);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    /**
     * Null until it is set. Titles and errors that arrive while it is null are dropped.
     */
    private OnActionListener onActionListener;

    public WeexWebView(Context context) {
        super(context);
    }

    public WeexWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before a page loads for its title and errors to be forwarded. The listener can be
     * set before or after this call, because both clients read the field only when an event
     * arrives.
     */
    public void init(Activity activity) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (onActionListener != null) {
                    onActionListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (onActionListener != null) {
                    onActionListener.onReceivedTitle(view, title);
                }
            }
        });
    }

    public void setOnActionListener(OnActionListener listener) {
        this.onActionListener = listener;
    }
}

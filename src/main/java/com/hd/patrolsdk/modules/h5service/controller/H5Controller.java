/*
 * Process-wide singleton that holds the current host Activity and offers a lifecycle surface plus
 * loading-dialog helpers for H5 pages. setActivity must run before the dialog helpers do anything.
 * onDestroy releases the Activity so the singleton stops referring to it. The lifecycle callbacks
 * do nothing here.
 */
package com.hd.patrolsdk.modules.h5service.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;

/**
 * Description: Controller for H5 page
 */
public class H5Controller implements IActivityController {

    private static final String TAG = "H5Controller";

    private Activity mActivity;
    private Context mContext;

    private static H5Controller sInstance;

    /**
     * The double-checked lock creates the single instance on the first call; later calls return it
     * without taking the lock.
     */
    public static H5Controller get() {
        if (sInstance == null) {
            synchronized (H5Controller.class) {
                if (sInstance == null) {
                    sInstance = new H5Controller();
                }
            }
        }
        return sInstance;
    }

    private H5Controller() {
    }

    /**
     * Replaces any Activity stored earlier, keeping the same object both as the Activity and as
     * the Context.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;
    }

    @Override
    public void start(Intent intent) {
    }

    @Override
    public void handleNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPause() {
    }

    /**
     * Returning false leaves the key event unconsumed, so the caller's default handling still
     * runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        mActivity = null;
        mContext = null;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return true;
    }

    public void showLoadingDialog() {
        // instanceof is false for null, so this does nothing before setActivity or after
        // onDestroy; hosts that are not a BaseActivity are skipped too.
        if(mActivity instanceof BaseActivity) {
            ((BaseActivity)mActivity).showLoadingDialog(IBaseView.LoadingType.NormalLoading);
        }
    }

    public void hideLoadingDialog() {
        if(mActivity instanceof BaseActivity) {
            ((BaseActivity)mActivity).hideLoadingDialog();
        }
    }
}

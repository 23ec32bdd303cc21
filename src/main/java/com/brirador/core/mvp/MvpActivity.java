/*
 * Base screen that fixes one start-up order: inflate the layout, bind the presenter to this view
 * through a proxy, then run the view-binding, view-setup and data-loading hooks; on destroy the
 * presenter is unbound.
 */
package com.brirador.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brirador.core.mvp.proxy.MvpActivityProxyImpl;

/**
 * MVP 基础 Activity
 * 1. setContentView(getLayoutId())
 * 2. 绑定Presenter
 * 3. butterKnifeBind()
 */
public abstract class MvpActivity extends AppCompatActivity implements IMvpView {
    protected Context mContext;
    private MvpActivityProxyImpl mMvpProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before butterKnifeBind so that the views it binds already exist.
        setContentView(getLayoutId());
        mMvpProxy = createProxy();
        mMvpProxy.bindPresenter(this);
        mContext = this;
        butterKnifeBind();
        initView();
        initData();
    }

    private MvpActivityProxyImpl createProxy() {
        // Reuses an existing proxy, so calling this again never replaces a bound one.
        if (mMvpProxy == null) {
            mMvpProxy = new MvpActivityProxyImpl();
        }
        return mMvpProxy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This guard covers a destroy that happens before onCreate has created the proxy.
        if (mMvpProxy != null) {
            mMvpProxy.unbindPresenter();
        }
    }

    /**
     * Empty by default; subclasses override it to bind views after the layout is set.
     */
    protected void butterKnifeBind(){

    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}

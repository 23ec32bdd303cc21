/*
 * Base for the charge-module fragments. onCreateView stores the activity, inflates the layout id
 * that getContentView returns without attaching it to the container, and then calls initView,
 * initData and initListener in that fixed order. Subclasses can therefore rely on views existing
 * in initData and on data being set before their listeners attach.
 */
package com.brirador.wygljava.fragment.charge;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.fragment.BaseFragment;

/**
 * 收费模块的 Fragment 基类: 布局由 getContentView 给出, 依次 initView / initData / initListener
 */
public abstract class ChargeBaseFragment extends BaseFragment {
    protected Activity mActivity;
    protected View mRootView;

    protected abstract int getContentView();

    protected abstract void initView(View mRootView);

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before any hook runs, so all three can use it.
        mActivity = getActivity();
        mRootView = inflater.inflate(getContentView(), container, false);
        initView(mRootView);
        // Runs after initView and before initListener; swapping these calls would let hooks use
        // views or data that are not there yet.
        initData();
        initListener();
        return mRootView;
    }
}

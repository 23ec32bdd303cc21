/*
 * Base fragment for MVP pages. onCreateView inflates the subclass layout, makes a presenter proxy,
 * binds the fragment's presenters to it, and then binds views with ButterKnife. onViewCreated then
 * calls initView followed by initData. It also implements the view callbacks for error toasts and
 * a single loading dialog. onDestroyView closes that dialog and unbinds the presenters and views.
 */
package com.brirador.delegate.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirador.core.mvp.proxy.MvpActivityProxyImpl;
import com.brirador.delegate.R;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.utils.ToastUtil;

/**
 * Fragment counterpart of BaseActivity: inflates getLayoutId(), binds its presenters and views,
 * then runs initView and initData. notifyData hands it the data its host activity loaded.
 */
public abstract class BaseFragment<T> extends Fragment implements BaseView {
    protected Context mContext;
    private MvpActivityProxyImpl mMvpProxy;
    private Unbinder mUnBinder;
    private AlertDialog mLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Taken here, before any callback can show a dialog, because the loading dialog is built
        // on this context.
        mContext = getActivity();
        mMvpProxy = new MvpActivityProxyImpl();
        mMvpProxy.bindPresenter(this);
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both run after onCreateView, so bound views and presenters are already in place inside
        // them.
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMvpProxy != null) {
            mMvpProxy.unbindPresenter();
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        // Dismisses any loading dialog still showing and forgets it, so the next showLoading
        // builds a new one.
        closeLoading();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Data loaded by the host activity for every page it holds; no-op by default.
     */
    public void notifyData(T data) {
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    public void showErrorMsg(String errorCode, String errorMsg) {
        ToastUtil.show("errorCode = " + errorCode + ", " + errorMsg);
    }

    protected void showLoading() {
        showLoading("加载中...");
    }

    @Override
    public void updateLoadingProgress(long totalSize, long currentSize, int totalCount, int currentCount) {
        // Opens the dialog on the first progress call, or after it was closed, so the text below
        // goes to the dialog just shown.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            showLoading("上传附件...");
        }
        TextView tvMessage = (TextView) mLoadingDialog.getView(R.id.tv_dialog_message);
        // The percentage is rounded to a whole number, e.g. 512 of 2048 bytes gives "25", followed
        // by file counts such as "2/3".
        tvMessage.setText("上传附件 " + String.format("%.0f", (currentSize / (float) totalSize) * 100)
                + "%, " + currentCount + "/" + totalCount);
    }

    @Override
    public void showLoading(String message) {
        // A dialog that is already showing only has its message changed, so repeated calls do not
        // stack dialogs.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            TextView tvMessage = (TextView) mLoadingDialog.getView(R.id.tv_dialog_message);
            tvMessage.setText(message);
        } else {
            mLoadingDialog = DialogManager.getInstance().showLoading(mContext, message);
        }
    }

    @Override
    public void closeLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }
}

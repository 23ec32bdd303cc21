/*
 * Fragment counterpart of the base activity: it builds a presenter and view in onViewCreated and
 * tears them down in onDestroyView, so the presenter's lifetime follows the fragment's view rather
 * than the fragment itself. It also keeps one lazily created loading dialog, released together
 * with the view.
 */
package com.hd.patrolsdk.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.widget.AppDialog;

/**
 * networkNotAvailable is left to subclasses, since this abstract class does not implement it.
 */
public abstract class BaseFragment<P extends IBasePresenter<V>, V extends IBaseView> extends Fragment implements IBaseView {
    protected P presenter;
    protected V view;

    private AppDialog loadingDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = initPresenter();
        this.view = initView();
        if (presenter != null) {
            if (this.view != null) presenter.attachView(this.view);
            presenter.register();
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.unregister();
            presenter.detachView();
            presenter = null;
        }
        // The dialog is dismissed and dropped with the view, so the next view builds one on a
        // fresh context.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void timeout(int type) {

    }

    protected boolean isActivityAlive() {
        final Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void showLoadingDialog(LoadingType type) {
        // Fragments not marked visible to the user skip the dialog; type is used only when the
        // dialog is first created.
        if (!getUserVisibleHint()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = AppDialog.loading(getContext(), type,null);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    protected abstract P initPresenter();

    protected abstract V initView();

}

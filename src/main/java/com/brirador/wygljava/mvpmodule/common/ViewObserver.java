/*
 * Guards each HttpObserver callback with the presenter's current view, so a reply that arrives
 * after the view has gone is dropped instead of touching it.
 */
package com.brirador.wygljava.mvpmodule.common;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.base.BaseView;

/**
 * Observer of a presenter's request: while the view is attached it gets the data, the error as a
 * toast, and the loading dialog closed at the end.
 */
public abstract class ViewObserver<T> extends HttpObserver<T> {
    private final BasePresenter<?, ?> mPresenter;

    public ViewObserver(BasePresenter<?, ?> presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onNext(T data) {
        // super.onNext is skipped when there is no view, so a subclass's success handling always
        // sees an attached view.
        if (mPresenter.getView() != null) {
            super.onNext(data);
        }
    }

    @Override
    public void onFailure(String code, Throwable e) {
        BaseView view = mPresenter.getView();
        if (view != null) {
            view.showErrorMsg(e.getMessage());
        }
    }

    @Override
    public void onFinish() {
        BaseView view = mPresenter.getView();
        if (view != null) {
            // Closes the loading dialog that the screen showed before the request, as long as the
            // view is still attached.
            view.closeLoading();
        }
    }
}

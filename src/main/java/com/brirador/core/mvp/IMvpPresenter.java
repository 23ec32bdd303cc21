/*
 * attachView and detachView bracket the time a presenter may use its view.
 */
package com.brirador.core.mvp;

/**
 * A presenter that MvpActivityProxyImpl creates for an {@code @InjectPresenter} field and binds to its view.
 */
public interface IMvpPresenter<V extends IMvpView> {

    void attachView(V view);

    void detachView();
}

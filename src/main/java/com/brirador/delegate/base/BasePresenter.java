/*
 * Presenter base that keeps the attached view until detach, after which getView returns null. It
 * builds its model lazily by reflection, once per presenter.
 */
package com.brirador.delegate.base;

import com.brirador.core.mvp.IMvpModel;
import com.brirador.core.mvp.IMvpPresenter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Presenter of this module: holds its view while attached and a model of the type named by the
 * second type argument, created on first use.
 */
public class BasePresenter<V extends BaseView, M extends IMvpModel> implements IMvpPresenter<V> {
    private V mView;
    private M mModel;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    @SuppressWarnings("unchecked")
    public M getModel() {
        if (mModel == null) {
            // Works only when the concrete presenter directly extends this class with real type
            // arguments, e.g. extends BasePresenter<MyView, MyModel>. Index 1 is the model class,
            // which needs a no-argument constructor. Any other case, including a failed cast, ends
            // in the IllegalStateException.
            Type type = getClass().getGenericSuperclass();
            try {
                mModel = ((Class<M>) ((ParameterizedType) type).getActualTypeArguments()[1]).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create model of " + getClass().getName(), e);
            }
        }
        return mModel;
    }
}

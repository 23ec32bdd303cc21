package com.brirador.core.http.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request: onStart when subscribed, onSuccess or onFailure with a code, then onFinish.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onNext(T data) {
    }

    @Override
    public void onError(Throwable e) {
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String code, Throwable e);

    public abstract void onStart();

    public abstract void onFinish();

    /**
     * The actual type arguments of the generic superclass of clazz.
     */
    protected java.lang.reflect.Type[] getSuperClassGenricTypeArray(Class<?> clazz) {
        java.lang.reflect.Type type = clazz.getGenericSuperclass();
        if (type instanceof java.lang.reflect.ParameterizedType) {
            return ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments();
        }
        return new java.lang.reflect.Type[]{Object.class};
    }
}

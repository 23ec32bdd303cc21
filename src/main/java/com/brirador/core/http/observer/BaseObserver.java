/*
 * Skeleton RxJava2 observer. Subscribing triggers onStart, and both completion and error trigger
 * onFinish, so onFinish runs once for each stream that ends. onNext is empty in this class, so
 * subclasses decide how data and failures reach onSuccess and onFailure.
 */
package com.brirador.core.http.observer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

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
    protected Type[] getSuperClassGenricTypeArray(Class<?> clazz) {
        // For class Foo extends Bar<String, Integer> this gives {String, Integer}; a non-generic
        // superclass gives just Object.
        Type type = clazz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments();
        }
        return new Type[]{Object.class};
    }
}

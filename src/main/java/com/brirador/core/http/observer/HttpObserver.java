/*
 * Turns a reactive stream's callbacks into onSuccess and onFailure calls that carry string result
 * codes, and hands both paths on to the base observer.
 */
package com.brirador.core.http.observer;

import java.util.ArrayList;

import retrofit2.HttpException;

public abstract class HttpObserver<T> extends BaseObserver<T> {
    public HttpObserver() {
    }

    @Override
    public void onNext(T data) {
        try {
            if (data == null) {
                // No body: build an empty instance of the declared generic type
                Class clazz = (Class) getSuperClassGenricTypeArray(getClass())[0];
                data = (T) clazz.newInstance();
                onSuccess(data);
            } else {
                onSuccess(data);
            }

        }
        catch (ClassCastException e){
            // Returning here, like in the branch below, skips super.onNext, so the base observer
            // never sees the substituted value.
            onSuccess((T) new ArrayList<>());
            return;
        }
        catch (Exception ex){
            onFailure("-1", ex);
            return;
        }
        super.onNext(data);
    }

    @Override
    public void onError(Throwable e) {
        // The default is "-2". An ApiException supplies its own code and an HttpException maps to
        // "-3".
        String resultCode = "-2";
        if (e instanceof ApiException) {
            resultCode = ((ApiException)e).getErrorCode();
        } else if (e instanceof HttpException) {
            resultCode = "-3";
        }
        onFailure(resultCode, e);
        super.onError(e);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}

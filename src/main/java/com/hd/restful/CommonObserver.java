/*
 * Base RxJava observer that turns a stream error into callbacks. An HTTP error whose body
 * ExceptionHandle can parse goes to onHttpException, and any other error goes to onThrowable. On
 * both paths onFailure then receives the error text and onCompleted runs.
 */
package com.hd.restful;

import com.hd.patrolsdk.utils.log.L;

import io.reactivex.observers.DisposableObserver;

import retrofit2.HttpException;

public abstract class CommonObserver<T> extends DisposableObserver<T> {

    @Override
    public void onComplete() {
        onCompleted();
    }

    @Override
    public void onError(Throwable e) {

        if (e instanceof HttpException) {     //HTTP错误
            HttpExceptionResponse httpExceptionResponse = ExceptionHandle.getHttpExceptionResponse((HttpException) e);
            if(httpExceptionResponse != null) {
                onHttpException(httpExceptionResponse);
            } else {
                onThrowable(e);
            }
        } else { //解析错误等其他错误
            onThrowable(e);
        }
        onFailure(e.toString());
        // Going through onComplete here means onCompleted also fires after an error, so subclasses
        // get one finishing callback on either path.
        onComplete();
    }

    protected void onHttpException(HttpExceptionResponse response) {
        L.e(response.getException());
    }

    protected void onThrowable(Throwable e) {
        e.printStackTrace();
    }

    public void onCompleted() {
    }

    protected abstract void onFailure(String e);

}

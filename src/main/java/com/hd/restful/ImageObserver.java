/*
 * Single-value observer that hands a success to onRepSuccess and then onCompleted. On error, a
 * parsable HTTP error body goes to onHttpException and the method returns there, so onCompleted is
 * not called on that path. Any other error reaches onThrowable as text, followed by onCompleted.
 */
package com.hd.restful;

import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.HttpException;

public abstract class ImageObserver<M> extends DisposableSingleObserver<M> {

    @Override
    public void onStart() {

    }

    @Override
    public final void onSuccess(M value) {
        onRepSuccess(value);
        onCompleted();
    }

    @Override
    public final void onError(Throwable e) {
        if (e instanceof HttpException) {     //HTTP错误
            HttpExceptionResponse httpExceptionResponse = ExceptionHandle.getHttpExceptionResponse((HttpException) e);
            if(httpExceptionResponse != null) {
                onHttpException(httpExceptionResponse);
                return;
            }
        }
        onThrowable(e.toString());
        onCompleted();
    }

    protected abstract void onHttpException(HttpExceptionResponse response);

    protected abstract void onThrowable( String e);

    public void onCompleted() {
    }

    protected abstract void onRepSuccess(M mHttpResult);

}

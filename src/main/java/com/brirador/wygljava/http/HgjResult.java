/*
 * Wraps each 汇管家 reply and turns it into a plain data stream for subscribers. A model composes
 * transformer() onto the request, so its observer receives either the data or an ApiException
 * carrying the server's code and msg.
 */
package com.brirador.wygljava.http;

import com.brirador.core.http.observer.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * A reply of the 汇管家 server: code ("0" for success), msg and data.
 */
public class HgjResult<T> {
    public String code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        // The constant comes first in the comparison, so a missing code counts as a failure
        // instead of throwing a NullPointerException.
        return "0".equals(code);
    }

    /**
     * Gives the data of a successful reply (none when it is empty) and fails any other reply with
     * an ApiException; runs on the io scheduler and answers on the main thread.
     */
    public static <T> ObservableTransformer<HgjResult<T>, T> transformer() {
        return new ObservableTransformer<HgjResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HgjResult<T>> upstream) {
                return upstream.flatMap(new Function<HgjResult<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(HgjResult<T> result) {
                        // A failed reply becomes an error even when it carries data.
                        if (!result.isSuccess()) {
                            return Observable.error(new ApiException(result.code, result.msg));
                        }
                        // RxJava streams cannot carry null, so a success without data just
                        // completes, and the observer gets onComplete with no onNext.
                        return result.data == null ? Observable.<T>empty() : Observable.just(result.data);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}

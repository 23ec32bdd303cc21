/*
 * Used as compose(RxHelper.transformer()) on a Retrofit call. flatMap unwraps each HttpResult, and
 * failure codes become ApiException errors, so observers see them in onError.
 */
package com.brirador.core.http.observer;

import com.brirador.core.http.result.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Turns a server reply into its data: a successful reply gives resultData (none when it is
 * empty), any other reply fails with an ApiException carrying its code and message. The request
 * runs on the io scheduler and is answered on the main thread.
 */
public class RxHelper {

    public static <T> ObservableTransformer<HttpResult<T>, T> transformer() {
        return new ObservableTransformer<HttpResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HttpResult<T>> upstream) {
                return upstream.flatMap(new Function<HttpResult<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(HttpResult<T> result) {
                        // isSuccess accepts either success code, so both reply formats unwrap the
                        // same way.
                        if (!result.isSuccess()) {
                            return Observable.error(new ApiException(result.getResultCode(), result.getResultMsg()));
                        }
                        // An empty Observable completes without onNext, so the observer gets only
                        // onComplete. RxJava forbids null items, which is why there is no
                        // just(null).
                        return result.getResultData() == null ? Observable.<T>empty() : Observable.just(result.getResultData());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}

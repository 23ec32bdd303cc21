/*
 * Transformers that move work to the io scheduler and deliver results on the Android main thread,
 * plus a repeating tick delivered on the main thread. Each is applied with compose, so a stream
 * gets both thread switches in one step.
 */
package com.hd.patrolsdk.utils.app;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 线程切换: work on io, results on the main thread.
 */
public final class RxJavaUtils {

    private RxJavaUtils() {
    }

    /**
     * Raw so that it fits both a plain stream and a server stream of HttpResult&lt;T&gt;, whichever
     * type argument the caller names.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> ObservableTransformer observableSchedulers() {
        // subscribeOn io makes subscription and upstream work run on io threads; observeOn then
        // hands every item, error and completion to the main thread.
        return (ObservableTransformer<Object, Object>) upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The same switch for a Single, typed so that no cast is needed.
     */
    public static <T> SingleTransformer<T, T> singleSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** 每隔 seconds 秒发射一次, 立即开始 */
    public static Observable<Long> observableTimer(long seconds) {
        // The first tick comes at once with 0, then 1, 2 and so on every seconds. It never
        // completes, so the subscriber must dispose it. Ticks are timed on the computation
        // scheduler and delivered on the main thread.
        return Observable.interval(0, seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }
}

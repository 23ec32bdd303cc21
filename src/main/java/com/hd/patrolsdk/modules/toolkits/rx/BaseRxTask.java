/*
 * Callback contract for a background task: doWork computes a value, and the other methods receive
 * the subscription handle, the result, a failure or completion.
 */
package com.hd.patrolsdk.modules.toolkits.rx;

import io.reactivex.disposables.Disposable;

public interface BaseRxTask<T> {
    void onStart(Disposable disposable);
    T doWork() throws Exception;
    void onSuccess(T data);
    void onFailed(Throwable throwable);
    void onComplete();
}

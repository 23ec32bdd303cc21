/*
 * Stays abstract because doWork still has to be written; each callback is a no-op, so a subclass
 * overrides only the ones it needs.
 */
package com.hd.patrolsdk.modules.toolkits.rx;

import io.reactivex.disposables.Disposable;

/**
 * A {@link BaseRxTask} with empty callbacks: a subclass gives doWork and the callbacks it needs.
 */
public abstract class RxTaskCallBack<T> implements BaseRxTask<T> {

    @Override
    public void onStart(Disposable disposable) {
    }

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onFailed(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}

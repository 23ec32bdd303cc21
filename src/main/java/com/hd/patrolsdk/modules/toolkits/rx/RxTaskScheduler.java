/*
 * postIoMainTask wires a BaseRxTask into one Observable, so doWork's return value becomes
 * onSuccess then onComplete, and its exception becomes onFailed.
 */
package com.hd.patrolsdk.modules.toolkits.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 任务调度: runs a task's doWork on the io scheduler and its callbacks on the main thread.
 */
public class RxTaskScheduler {

    public static <T> Disposable[] postIoMainTask(final BaseRxTask<T> task) {
        // One-element array filled by onSubscribe, which RxJava calls synchronously during
        // subscribe, so holder[0] is set before the method returns and the caller can dispose it
        // to stop further callbacks.
        final Disposable[] holder = new Disposable[1];
        Observable.fromCallable(task::doWork)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        holder[0] = d;
                        // onStart runs on the thread that called postIoMainTask, not necessarily
                        // the main thread.
                        task.onStart(d);
                    }

                    @Override
                    public void onNext(T t) {
                        task.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        task.onFailed(e);
                    }

                    @Override
                    public void onComplete() {
                        task.onComplete();
                    }
                });
        return holder;
    }
}

// Stand-in for xUtils 2's HttpHandler (not served by Maven Central): a running request that can be cancelled.
package com.lidroid.xutils.http;

import java.util.concurrent.Future;

public class HttpHandler<T> {
    private volatile boolean cancelled;
    private Future<?> future;

    void setFuture(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

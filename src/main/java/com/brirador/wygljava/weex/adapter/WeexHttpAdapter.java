/*
 * Each adapter keeps one OkHttp client and sends every request on it asynchronously. The response
 * or the failure comes back through the given callback on OkHttp's own thread, not the caller's.
 */
package com.brirador.wygljava.weex.adapter;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP adapter of the Weex engine: a page's requests through OkHttp.
 */
public class WeexHttpAdapter {
    private final OkHttpClient mClient = new OkHttpClient();

    public void sendRequest(Request request, Callback callback) {
        mClient.newCall(request).enqueue(callback);
    }
}

/*
 * Process-wide holder of one Retrofit. Any change to the base url or the interceptors drops the
 * built instance, so the next getRetrofit rebuilds it with an OkHttpClient set to 30-second
 * timeouts, the Gson converter and the RxJava2 call adapter. Services created from an earlier
 * Retrofit keep its old client and settings.
 */
package com.brirador.core.http;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app's Java services: Gson bodies, RxJava2 calls, and the interceptors added
 * before it is built. The server address is the system property "brirador.server.url" when set.
 */
public class RetrofitHelper {
    /** Type of an interceptor that sees the network request (after redirects), as given to addInterceptor. */
    public static final int TYPE_NETWORK = 2;
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile RetrofitHelper mInstance;
    private final List<Interceptor> mInterceptors = new ArrayList<>();
    private final List<Interceptor> mNetworkInterceptors = new ArrayList<>();
    /**
     * Read once when the helper is created, so a later change to the property has no effect.
     */
    private String mBaseUrl = System.getProperty("brirador.server.url", DEFAULT_BASE_URL);
    private Retrofit mRetrofit;

    public static RetrofitHelper getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitHelper.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitHelper();
                }
            }
        }
        return mInstance;
    }

    public RetrofitHelper setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        mRetrofit = null;
        return this;
    }

    public RetrofitHelper addInterceptor(Interceptor interceptor) {
        // Any type other than TYPE_NETWORK, here 1, puts the interceptor among the application
        // interceptors.
        return addInterceptor(interceptor, 1);
    }

    public synchronized RetrofitHelper addInterceptor(Interceptor interceptor, int type) {
        (type == TYPE_NETWORK ? mNetworkInterceptors : mInterceptors).add(interceptor);
        mRetrofit = null;
        return this;
    }

    /**
     * Always builds a fresh client and Retrofit from the current lists, even if one exists.
     * baseUrl must end in '/' or Retrofit.Builder throws.
     */
    public synchronized RetrofitHelper build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // Application interceptors run once per call, in list order. Network interceptors run for
        // each network request and see redirects and the final headers.
        for (Interceptor interceptor : mInterceptors) {
            builder.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : mNetworkInterceptors) {
            builder.addNetworkInterceptor(interceptor);
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return this;
    }

    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            build();
        }
        return mRetrofit;
    }
}

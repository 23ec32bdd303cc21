/*
 * Process-wide holder of three Retrofit API interfaces (admin, app and permit-through), each built
 * on its own OkHttpClient. Every client gets 15-second timeouts, fixed JSON headers, and a logging
 * interceptor that logs only in debuggable builds. When the base URL uses https, each also gets a
 * TLS socket factory built from the system trust store. init stores the RestfulConfig and builds
 * all three; it must run before the getters are used, and the interceptors read the config again
 * on every request. Each Gson converter registers its own adapter for ResponseCodeEnum.
 */
package com.hd.restful;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.logger.BHLog;
import com.hd.restful.api.AdminApi;
import com.hd.restful.api.AppApi;
import com.hd.restful.api.PermitThroughApi;
import com.hd.restful.model.ResponseCodeEnum;

import java.io.IOException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络访问辅助类
 */
public class RestfulClient {
    /**
     * Seconds, applied to the connect, read and write timeouts of all three clients.
     */
    private static final int TIMEOUT = 15;

    /**
     * Static, so the interceptor lambdas read whichever config init last stored at the moment a
     * request is sent.
     */
    private static RestfulConfig restfulConfig;

    private AdminApi adminApi;
    private AppApi appApi;
    private PermitThroughApi permitThroughApi;

    /**
     * Holder class: the single RestfulClient is created when getClient first touches Factory, and
     * JVM class initialisation makes that creation thread-safe.
     */
    private static class Factory {
        private static final AtomicReference<RestfulClient> INSTANCE = new AtomicReference<>(new RestfulClient());
    }

    static RestfulClient getClient() {
        return Factory.INSTANCE.get();
    }

    /**
     * Returns null until init has called initApi.
     */
    AdminApi getAdminApi() {
        return adminApi;
    }

    AppApi getAppApi() {
        return appApi;
    }

    PermitThroughApi getPermitThroughApi() {
        return permitThroughApi;
    }

    private RestfulClient() {
    }

    /**
     * Each call builds fresh clients and replaces all three API fields, so calling init again
     * swaps in new instances.
     */
    private void initApi() {
        // The patrol back end's address is a setting (system property patrol.server.url), so a run can
        // point it at this machine.
        String baseUrl = System.getProperty("patrol.server.url", "https://api.example");
        adminApi = initAdminRetrofit(baseUrl).create(AdminApi.class);
        appApi = initRetrofit(baseUrl).create(AppApi.class);
        permitThroughApi = initPermitThroughRetrofit(baseUrl).create(PermitThroughApi.class);
    }

    /**
     * Client for PermitThroughApi. It looks up the current user inside the interceptor, so a login
     * or logout after init changes the Authorization header of later requests.
     */
    private Retrofit initPermitThroughRetrofit(String baseUrl) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // 设置超时
        okHttpClientBuilder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        // The token is read from the current user on every request. With no user logged in,
        // requests are sent without an Authorization header.
        okHttpClientBuilder.addInterceptor(chain -> {
            CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
            // header() replaces any value of the same name already on the request, so these fixed
            // values win over headers set per call.
            Request.Builder builder = chain.request()
                    .newBuilder()
                    .header("Content-Type", "application/json")
                    .header("Accept", "application/json")
                    .header("FrontType", "egc-patrol-ui")
                    .header("terminalType", "android")
                    .header("terminalVersion", restfulConfig.terminalVersion())// APP版本
                    .header("requestSource", "app")// 请求的来源
                    .header("traceId", restfulConfig.traceId());
            if (currentUser != null) {
                builder.header("Authorization", currentUser.getToken());
            }
            Request request = builder.build();
            // Interceptors run in the order added, so the logging interceptor added next sees the
            // request with these headers already set.
            return chain.proceed(request);
        });


        // Routes OkHttp's log lines to BHLog under the tag "patrol_sdk_http".
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // 不记录鉴权令牌
                if (message.startsWith("Authorization:")) {
                    return;
                }
                BHLog.i("patrol_sdk_http", "HttpClient: request or response data =  " + message);
            }
        });
        // In debuggable builds BODY level logs full request and response bodies, apart from the skipped header.
        httpLoggingInterceptor.setLevel(isDebuggable() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        okHttpClientBuilder.addInterceptor(httpLoggingInterceptor);

        // 添加一个 HTTPS 支持
        if (baseUrl.toLowerCase().startsWith("https")) {
            try {
                // If building the factory throws, the exception is printed and the builder keeps
                // OkHttp's default TLS setup.
                okHttpClientBuilder.sslSocketFactory(getSSLSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //HTTP请求
        OkHttpClient httpClient = okHttpClientBuilder.build();

        // Retrogit构建
        return new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapter(ResponseCodeEnum.class, new ResponseCodeEnum.JsonAdapter()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Client for AdminApi: its interceptor adds the fixed headers but no Authorization header, and
     * it logs through PatrolLoggingInterceptor.
     */
    private Retrofit initAdminRetrofit(String baseUrl) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // 设置超时
        okHttpClientBuilder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
        if (!TextUtils.isEmpty("https:/admin.example"))
            baseUrl = "https:/admin.example";

        okHttpClientBuilder.addInterceptor(chain -> {
            Request request = chain.request()
                    .newBuilder()
                    .header("Content-Type", "application/json")
                    .header("Accept", "application/json")
                    .header("FrontType", "egc-patrol-ui")
                    .header("terminalType", "android")
                    .header("terminalVersion", restfulConfig.terminalVersion())// APP版本
                    .header("requestSource", "app")// 请求的来源
                    .header("traceId", restfulConfig.traceId())
                    .build();
            return chain.proceed(request);
        });


        PatrolLoggingInterceptor httpLoggingInterceptor = new PatrolLoggingInterceptor();
        httpLoggingInterceptor.setLevel(isDebuggable() ? PatrolLoggingInterceptor.Level.BODY : PatrolLoggingInterceptor.Level.NONE);
        okHttpClientBuilder.addInterceptor(httpLoggingInterceptor);

        // 添加一个 HTTPS 支持
        if (baseUrl.toLowerCase().startsWith("https")) {
            try {
                okHttpClientBuilder.sslSocketFactory(getSSLSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //HTTP请求
        OkHttpClient httpClient = okHttpClientBuilder.build();

        // Retrogit构建
        return new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapter(ResponseCodeEnum.class, new ResponseCodeEnum.JsonAdapter()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private Retrofit initRetrofit(String baseUrl) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // 设置超时
        okHttpClientBuilder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        // Read once, when this client is built. The token captured here is sent on every later
        // request of the app client, and if no user is logged in at that moment, no Authorization
        // header is ever added.
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();

        // The anonymous interceptor can use currentUserDB because that local is effectively final.
        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request()
                        .newBuilder()
                        .header("Content-Type", "application/json")
                        .header("Accept", "application/json")
                        .header("FrontType", "egc-patrol-ui")
                        .header("terminalType", "android")
                        .header("terminalVersion", restfulConfig.terminalVersion())// APP版本
                        .header("requestSource", "app")// 请求的来源
                        .header("traceId", restfulConfig.traceId());
                if (currentUserDB != null) {
                    builder.header("Authorization", currentUserDB.getToken());
                }
                Request request = builder
                        .build();
                return chain.proceed(request);
            }
        });


        PatrolLoggingInterceptor httpLoggingInterceptor = new PatrolLoggingInterceptor();
        httpLoggingInterceptor.setLevel(isDebuggable() ? PatrolLoggingInterceptor.Level.BODY : PatrolLoggingInterceptor.Level.NONE);
        okHttpClientBuilder.addInterceptor(httpLoggingInterceptor);

        // 添加一个 HTTPS 支持
        if (baseUrl.toLowerCase().startsWith("https")) {
            try {
                okHttpClientBuilder.sslSocketFactory(getSSLSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //HTTP请求
        OkHttpClient httpClient = okHttpClientBuilder.build();

        // Retrogit构建
        return new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapter(ResponseCodeEnum.class, new ResponseCodeEnum.JsonAdapter()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Called from init before initApi, so the interceptors find a config once requests start.
     */
    private void setRestfulConfig(RestfulConfig restfulConfig) {
        RestfulClient.restfulConfig = restfulConfig;
    }

    public static RestfulAgent api() {
        return RestfulAgent.getInstance();
    }

    /** Bodies and headers are logged only in debuggable builds. */
    private static boolean isDebuggable() {
        Application app = ApplicationProxy.getInstance();
        // Returns false while ApplicationProxy has no Application, so logging stays off until one
        // is set.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Order matters: the config is stored first and the three APIs are built after, both on the
     * single instance from getClient.
     */
    public static void init(RestfulConfig restfulConfig) {
        RestfulClient.getClient().setRestfulConfig(restfulConfig);
        RestfulClient.getClient().initApi();
    }

    /**
     * 获取SSLSocketFactory
     */
    public static javax.net.ssl.SSLSocketFactory getSSLSocketFactory() throws Exception {
        // 使用系统默认的证书信任管理器
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

        // 安装信任管理器
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are passed, so the client presents no certificate of its own.
        sslContext.init(null, trustManagers, new java.security.SecureRandom());

        // 从上述SSLContext对象中得到SSLSocketFactory对象
        final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        return sslSocketFactory;
    }
}

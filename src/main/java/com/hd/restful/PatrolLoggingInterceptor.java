/*
 * Wraps OkHttp's HttpLoggingInterceptor: intercept hands every call to the delegate, and each line
 * the delegate logs passes through the filter below before it reaches BHLog. setLevel maps this
 * class's own Level onto the delegate's by constant name, so the two enums must keep matching
 * names.
 */
package com.hd.restful;

import com.hd.patrolsdk.logger.BHLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs requests and responses of the patrol clients to BHLog, leaving out the Authorization
 * header so that no token is written to the log.
 */
public class PatrolLoggingInterceptor implements Interceptor {

    /**
     * Each name must also exist in HttpLoggingInterceptor.Level, or valueOf in setLevel throws
     * IllegalArgumentException.
     */
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final HttpLoggingInterceptor delegate = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // 不记录鉴权令牌
            if (message.startsWith("Authorization:")) {
                return;
            }
            BHLog.i("patrol_sdk_http", "HttpClient: request or response data =  " + message);
        }
    });

    /**
     * Returns this so the call can be chained; until it is called the delegate stays at its
     * default level, NONE, and logs nothing.
     */
    public PatrolLoggingInterceptor setLevel(Level level) {
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}

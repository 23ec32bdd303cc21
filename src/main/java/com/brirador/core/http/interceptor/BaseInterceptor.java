/*
 * Base for OkHttp interceptors: subclasses implement intercept and use the two readers to get the
 * bodies as text.
 */
package com.brirador.core.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Interceptor with readers of the request and response bodies as text; reading leaves both
 * bodies in place for the rest of the chain.
 */
public abstract class BaseInterceptor implements Interceptor {

    /** The request body as UTF-8 text, "" when it has none. */
    protected String getRequestDetail(Request request) throws IOException {
        if (request.body() == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        // Writes a copy of the body into a local buffer, so the request object itself goes on
        // unchanged.
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    /** The response body as text; the response keeps its own body. */
    protected String getResponseDetail(Response response) throws IOException {
        // peekBody buffers up to the given byte count and leaves the original body readable;
        // Long.MAX_VALUE means no limit.
        return response.peekBody(Long.MAX_VALUE).string();
    }
}

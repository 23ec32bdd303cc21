/*
 * Reads the error body of a Retrofit HttpException into an HttpExceptionResponse. The body is
 * buffered in full, checked to look like text, decoded with its declared charset and then parsed
 * as JSON. If the JSON parse throws, the raw text and the HTTP status code are kept instead. A
 * null result means there is no usable body, and the observers treat that as a plain throwable.
 */
package com.hd.restful;

import com.google.gson.Gson;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 网络异常解析工具类
 */
public class ExceptionHandle {
    public static final int UNKNOWN = 100; //未知错误
    public static final int PARSE_ERROR = 101;  //解析错误
    public static final int NETWORD_ERROR = 102;  //网络错误
    public static final int TOKEN_INVALID = 401; // token 失效
    public static final int TOKEN_EXPIRED = 403; // token 过期
    public static final int TOKEN_FAIL = 499; // token 过期

    //-------------------------------------http的错误码-------------------------------------
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int NOT_FOUND = 404;
    //-------------------------------------http的错误码-------------------------------------


    public static HttpExceptionResponse getHttpExceptionResponse(HttpException httpException) {
        Response response = httpException.response();
        ResponseBody responseBody = response.errorBody();
        if (responseBody == null) {
            return null;
        }
        // 错误体为空
        if (responseBody.contentLength() == 0) {
            return null;
        }
        Charset charset = null;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset();
        }

        // For example, "application/json; charset=GBK" decodes as GBK, while "application/json"
        // with no charset falls back to UTF-8.
        if (charset == null) {
            charset = StandardCharsets.UTF_8;
        }

        BufferedSource source = responseBody.source();
        try {
            // Asks for the whole body so the buffer below holds all of it; a read failure yields
            // null.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            return null;
        }
        Buffer buffer = source.buffer();
        if (!isPlaintext(buffer)) {
            return null;
        }
        // Reading from a clone leaves the source buffer's bytes in place.
        String content = buffer.clone().readString(charset);
        try {
            return new Gson().fromJson(content, HttpExceptionResponse.class);
        } catch (Throwable e) {
            // Fallback when the body is text but does not parse into HttpExceptionResponse: the
            // status code, e.g. "500", becomes the code and the raw body becomes the message.
            HttpExceptionResponse httpExceptionResponse = new HttpExceptionResponse();
            httpExceptionResponse.setCode(String.valueOf(response.code()));
            httpExceptionResponse.setMessage(content);
            return httpExceptionResponse;
        }
    }

    /**
     * Samples at most the first 64 bytes and decodes up to 16 code points from them; any control
     * character other than whitespace marks the body as not text. A 200-byte body copies 64 bytes,
     * while a 10-byte body copies all 10 and the loop stops when they run out.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

}

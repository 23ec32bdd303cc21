/*
 * Plain holder for the error body of a failed call, keeping code, message and, when present, the
 * exception name as strings, each read and written through its own getter and setter.
 */
package com.hd.restful;

/**
 * 接口错误响应: the body of a failed call, e.g. {"code":"00401","message":"..."}.
 */
public class HttpExceptionResponse {

    /**
     * Held as text rather than a number, so leading zeros as in "00401" are kept.
     */
    private String code;
    private String message;
    /** Name of the server-side exception, when the server gives one. */
    private String exception;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
}

/*
 * Generic envelope of a server reply: a typed business code, its message and a payload of type T,
 * each with a getter and setter.
 */
package com.hd.restful.model;

/**
 * describe: 服务器返回的统一结构: the business code, its message and the payload.
 */
public class HttpResult<T> {

    /**
     * Held as ResponseCodeEnum rather than text, so callers compare it with enum constants.
     */
    private ResponseCodeEnum code;
    private String message;
    private T data;

    public ResponseCodeEnum getCode() {
        return code;
    }

    public void setCode(ResponseCodeEnum code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

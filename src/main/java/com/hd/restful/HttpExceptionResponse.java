package com.hd.restful;

/**
 * 接口错误响应: the body of a failed call, e.g. {"code":"00401","message":"..."}.
 */
public class HttpExceptionResponse {

    private String code;
    private String message;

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
}

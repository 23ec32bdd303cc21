package com.hd.restful;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ExceptionHandleTest {

    private static HttpException error(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void jsonErrorBodyIsParsed() {
        HttpExceptionResponse response = ExceptionHandle.getHttpExceptionResponse(error(401, "{\"code\":\"00401\",\"message\":\"token invalid\"}"));
        assertEquals("00401", response.getCode());
        assertEquals("token invalid", response.getMessage());
    }

    @Test
    public void textBodyKeepsHttpCodeAndEmptyOrBinaryBodyGivesNull() {
        HttpExceptionResponse response = ExceptionHandle.getHttpExceptionResponse(error(500, "Internal \"error"));
        assertEquals("500", response.getCode());
        assertEquals("Internal \"error", response.getMessage());
        assertNull(ExceptionHandle.getHttpExceptionResponse(error(502, "")));
        assertNull(ExceptionHandle.getHttpExceptionResponse(error(502, "\u0001\u0002binary")));
    }
}

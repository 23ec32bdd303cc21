/*
 * Maps the server's business status code strings to enum constants and back, with a nested Gson
 * adapter for the conversion. Deserialization compares the incoming text against each constant's
 * value exactly, so "403" and "00403" are different codes and leading zeros matter. Any code that
 * matches no constant becomes UNKNOWN instead of failing the parse.
 */
package com.hd.restful.model;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * describe: Server code business status code
 */

public enum ResponseCodeEnum {

    //Default error
    //默认错误
    UNKNOWN("100"),
    //Success
    //成功
    SUCCESS("00000"),
    //登录失败
    LOGIN_FAILURE("00101"),
    //Account password error
    //账号密码错误
    ACCOUNT_OR_PASSWORD_ERROR("00001"),
    //登录无效authorization
    INVALID_AUTHORIZATION("00103"),
    //登陆token无效
    TOKEN_INVALID("00401"),
    //登陆token过期
    TOKEN_EXPIRED("00403"),
    //重新登陆
    TOKEN_FAIL("00499"),
    //重新登陆
    TOKEN_FAIL2("499"),
    //服务器内部错误
    INTERNAL_SERVER_ERROR("500"),

    ACCESS_REFUSED("403"),

    TIME_OUT("00404"),
    ;

    private String value;

    ResponseCodeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static class JsonAdapter implements JsonSerializer<ResponseCodeEnum>,
            JsonDeserializer<ResponseCodeEnum> {
        @Override
        public ResponseCodeEnum deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // A numeric JSON 500 reads as "500" and matches INTERNAL_SERVER_ERROR. A numeric 0
                // reads as "0" and gives UNKNOWN, not SUCCESS.
                String code = json.getAsString();
                for (ResponseCodeEnum rce : ResponseCodeEnum.values()) {
                    if (TextUtils.equals(rce.getValue(), code)) {
                        return rce;
                    }
                }
            } catch (NumberFormatException e) {
                // ignored
            }
            // Reached when no value equals the code, e.g. "00200" yields UNKNOWN rather than an
            // exception.
            return UNKNOWN;
        }

        @Override
        public JsonElement serialize(ResponseCodeEnum src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the code as a JSON string, so SUCCESS serializes as "00000" and keeps its
            // leading zeros.
            return new JsonPrimitive(src.getValue());
        }
    }
}

/*
 * Builds a loosely typed request body: callers get an instance through create(), add int, long,
 * String or List values by key, and pass param() on as the body.
 */
package com.hd.restful.model;

import java.util.HashMap;
import java.util.List;

/**
 * describe: 网络请求的参数
 */

public class Request {

    public static Request create() {
        return new Request();
    }

    /**
     * A later put with the same key overwrites the earlier value, and the HashMap keeps no
     * insertion order.
     */
    private final HashMap<String, Object> paramMap;

    private Request() {
        this.paramMap = new HashMap<>();
    }

    public void putParam(String key, int value) {
        this.paramMap.put(key, value);
    }

    public void putParam(String key, long value) {
        this.paramMap.put(key, value);
    }

    public void putParam(String key, String value) {
        this.paramMap.put(key, value);
    }

    public void putParam(String key, List<?> value) {
        this.paramMap.put(key, value);
    }

    /**
     * Returns the live map typed as Object, so putParam calls made afterwards still change what
     * was returned.
     */
    public Object param() {
        return this.paramMap;
    }


}

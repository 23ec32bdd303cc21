/*
 * Pairs a request header with an untyped Data payload.
 */
package com.brirador.wygljava.agent.helper;

public class BaseRequest {
    public BaseReqHead Head;
    public Object Data;
}

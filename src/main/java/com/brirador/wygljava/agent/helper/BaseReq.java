/*
 * Outer wrapper holding the single Request object of a request body.
 */
package com.brirador.wygljava.agent.helper;

/**
 * 递交的基础数据结构: {"Request":{"Head":{...},"Data":...}}
 */
public class BaseReq {
    public BaseRequest Request;
}

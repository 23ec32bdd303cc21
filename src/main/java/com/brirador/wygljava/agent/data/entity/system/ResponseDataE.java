/*
 * Keyed by UserID and ApiCode; ResponeseString holds the raw text.
 */
package com.brirador.wygljava.agent.data.entity.system;

/**
 * 本地保存的接口返回串
 */
public class ResponseDataE {
    public int UserID;
    public String ApiCode;
    public String ResponeseString;
}

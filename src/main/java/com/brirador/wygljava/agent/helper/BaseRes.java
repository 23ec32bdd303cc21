/*
 * Response envelope: a head carrying NWExID and a Data block typed as BaseResponseData of Object.
 */
package com.brirador.wygljava.agent.helper;

/**
 * 返回的基础数据结构: {"Response":{"Head":{"NWExID":...},"Data":{...}}}
 */
public class BaseRes {
    public Res Response;

    public static class Res {
        public ResHead Head;
        public BaseResponseData<Object> Data;
    }

    public static class ResHead {
        public String NWExID;
    }
}

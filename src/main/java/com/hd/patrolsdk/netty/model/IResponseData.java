package com.hd.patrolsdk.netty.model;

/**
 * 服务器返回数据的包装类
 */
public interface IResponseData {

}

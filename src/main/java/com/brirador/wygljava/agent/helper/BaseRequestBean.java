/*
 * Generic pair of a typed t value and an untyped Data body.
 */
package com.brirador.wygljava.agent.helper;

/**
 * 一次请求: t 是发出请求的业务 BEAN(带 APICode, 其类型也是返回记录的类型), Data 是请求消息体
 */
public class BaseRequestBean<T> {
	public T t;
	public Object Data;
}

package com.brirador.core.http.interceptor;

public class BaseInterceptor {
}

package com.brirador.wygljava.weex.module;

public class WXOnPageEventModule {
}

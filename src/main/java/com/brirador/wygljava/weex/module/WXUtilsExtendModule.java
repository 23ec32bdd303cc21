package com.brirador.wygljava.weex.module;

public class WXUtilsExtendModule {
}

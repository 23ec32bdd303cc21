package com.brirador.wygljava.weex.adapter;

public class WeexHttpAdapter {
}

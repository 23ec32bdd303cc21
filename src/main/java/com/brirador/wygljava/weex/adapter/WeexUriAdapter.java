package com.brirador.wygljava.weex.adapter;

public class WeexUriAdapter {
}

package com.brirador.wygljava.weex.component;

public class CustomText {
}

package com.brirador.wygljava.weex;

public class Weex {
}
